/*
 * The base for animated enemies backed by a Box2D body. The constructor calls the subclass's
 * createPhysicsBody, then tags the body as "enemy", turns off its rotation and leaves it inactive.
 * On every tick onManagedUpdate wakes the enemy when the camera or player comes near, then runs a
 * patrol: it reverses after stopping, holds at least vel, flips the sprite and deactivates far
 * from the player. There are two death paths: FinishCollided freezes the last tile and fades out,
 * and FinishCollidedFromDestroyableBlock flips the body away and scores 100. Subclasses supply
 * createPhysicsBody, startMovement and Collided.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;

/**
 * Base class for the enemies
 *
 */
public abstract class EnemyBase extends AnimatedSprite {

    /**
     * Counted down only by decreaseLife, which records the kill the first time it reaches 0 or
     * below.
     */
    public int life;

    /**
     * Set by createPhysicsBody during the constructor. Most methods use it without a null check,
     * so every subclass must create it.
     */
    public Body body;

    /**
     * The last nonzero x velocity. It keeps its sign across ticks where the body stands still,
     * which lets the update loop tell which way to bounce back.
     */
    private float lastVel;

    private float lastXPos;

    public float vel;

    private Random rand = new Random();

    /**
     * Read once at construction. decreaseLife counts kills on this instance, while other methods
     * fetch gameScene again on each call.
     */
    GameScene scene = ResourcesManager.getInstance().gameScene;

    private boolean startedMovement, dead;

    private boolean suspended;

    /**
     * The body type applied when movement starts. Subclasses create their bodies static until
     * then.
     */
    private BodyDef.BodyType bodyType;

    public boolean startDelayed, isJumpingEnemy, canSlide, isSliding, isKillable, playSound, isProtected;

    /**
     * isKilledByBullet is 0 when no bullet was involved. A nonzero value is used by subclasses as
     * the knock-away direction.
     */
    public int slideDirection, isKilledByBullet;

    /**
     * Static, so it is shared by all enemies, and every constructor resets it to -19.
     */
    public static float velocitySlide;

    private float lastYPos;

    private boolean rotateAfterDie, started;

    /**
     * 180 degrees in radians, applied once to a body knocked away by a bullet.
     */
    float angle;

    /**
     * How far to the right of the camera centre an enemy may be, in pixels, before it starts.
     */
    public float distanceStart;

    private BoundCamera camera;

    /**
     * c'tor
     *
     * @param pX
     *            pos x
     * @param pY
     *            pos y
     * @param pTiledTextureRegion
     * @param vertexBufferObjectManager
     * @param life
     *            no hp the enemy should have
     * @param physicsWorld
     * @param bodyType
     *            box 2d body type
     * @param fixtureDef
     */
    public EnemyBase(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager vertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType,
            FixtureDef fixtureDef, BoundCamera camera) {
        super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
        this.life = life;
        this.camera = camera;
        this.bodyType = bodyType;
        this.startedMovement = false;
        this.dead = false;
        this.suspended = false;
        isKilledByBullet = 0;
        this.canSlide = false;
        isSliding = false;
        slideDirection = 0;
        // Writes the shared static, so the value set by the most recently built enemy applies to
        // all.
        EnemyBase.velocitySlide = -19;
        rotateAfterDie = false;
        angle = MathUtils.degToRad(180f);
        isJumpingEnemy = false;
        isProtected = false;
        started = false;
        startDelayed = false;
        distanceStart = 704;
        isKillable = true;
        playSound = true;

        // This runs while the subclass's own field initializers have not yet run, so
        // createPhysicsBody can only rely on fields set by this point.
        createPhysicsBody(physicsWorld, fixtureDef);
        this.setCullingEnabled(true);
        if (body != null) {
            body.setUserData(new UserDataCustom("enemy", this));
            // The body stays inactive until onManagedUpdate starts the enemy.
            body.setActive(false);
            body.setFixedRotation(true);
        }
        lastYPos = getY();
    }

    public abstract void Collided();

    /**
     * Hook called on every update
     */
    public void CollidedBullet() {
    }

    public void FinishCollided() {
        body.setLinearVelocity(0, 0);
        stopAnimation();
        // The last tile of the sheet serves as the defeated frame.
        setCurrentTileIndex(getTileCount() - 1);
        // Set collision bits (delete collision)
        Filter filter = body.getFixtureList().get(0).getFilterData();
        filter.maskBits = 139;
        filter.categoryBits = 512;
        // now set the new bits
        for (int i = 0; i < body.getFixtureList().size; i++)
            body.getFixtureList().get(i).setFilterData(filter);

        // after 2 seconds fade out, then hide and disable
        this.registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                EnemyBase.this.registerEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.00f, new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        body.setActive(false);
                        setVisible(false);
                        setIgnoreUpdate(true);
                    }
                }));
            }
        }));
    }

    /**
     * Finish collision by fireball that bumps up and under
     *
     * @param direction
     *            of bullet left(-1) or right(+1)
     */
    public void FinishCollidedFromDestroyableBlock(final int direction) {
        // Non-killable enemies skip this knock-away and take their normal collision handling
        // instead.
        if (this.isKillable) {
            // The sound plays only when the enemy is on screen and the sound is loaded.
            if (!isCulled(camera) && ResourcesManager.getInstance().killed_by_bullet_sound != null)
                ResourcesManager.getInstance().killed_by_bullet_sound.play();
            this.rotateAfterDie = true;
            // life and dead are set directly, so enemiesKilled is not incremented here. Crab, for
            // example, calls decreaseLife before this.
            this.life = 0;
            dead = true;

            // Box2D allows no such change inside a contact callback (a sliding shell or a trap
            // finishes an enemy from beginContact); the body then stays as it is.
            if (!body.getWorld().isLocked()) {
                body.setActive(true);
                body.setType(BodyDef.BodyType.DynamicBody);
            }
            // Velocity and impulse calls are allowed even when the world is locked, so the
            // knock-away still runs. Then onManagedUpdate, in its dead branch, turns the body by
            // 180 degrees once and speeds up negative vertical velocity by 10% per tick.
            body.setLinearVelocity(0, 0);
            this.clearEntityModifiers();
            this.clearUpdateHandlers();
            stopAnimation();

            if (canSlide) setCurrentTileIndex(getTileCount() - 1);
            else setCurrentTileIndex(0);

            // disable collisions for body
            for (int i = 0; i < body.getFixtureList().size; i++)
                body.getFixtureList().get(i).setSensor(true);

            // push the object away depending on direction
            if (direction <= 0) body.applyLinearImpulse(new Vector2(4, 10), body.getWorldCenter(), true);
            else if (direction > 0) body.applyLinearImpulse(new Vector2(-4, 10), body.getWorldCenter(), true);
            // add score
            ResourcesManager.getInstance().gameScene.addToScore(100);
        } else this.ManageCollision();

    }

    /**
     * Manage collision (game)
     */
    public void ManageCollision() {
        // No hit sound for bullet kills, for enemies with playSound off, or for non-killable
        // enemies.
        if (isKilledByBullet == 0 && playSound && isKillable && ResourcesManager.getInstance().hit_sound != null)
            ResourcesManager.getInstance().hit_sound.play();
    }

    /**
     * Add the physics body
     *
     * @param physicsWorld
     * @param fixtureDef
     */
    public abstract void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef);

    /**
     * Deactivate the enemy
     */
    public void deactivate() {
        // Marks the enemy dead without calling decreaseLife, so it does not count as a kill.
        setDead();
        body.setLinearVelocity(0, 0);
        stopAnimation();
        setVisible(false);
        // stop updating
        setIgnoreUpdate(true);
        // disable physics
        body.setActive(false);
    }

    public void decreaseLife(int amount) {
        // The guard keeps the kill count to one. For example, from life 1, decreaseLife(1) counts
        // a kill and later calls change nothing.
        if (life > 0) {
            life -= amount;
            if (life <= 0) {
                scene.enemiesKilled++;
                dead = true;
            }
        }
    }

    /**
     * is dead
     *
     * @return
     */
    public boolean isDead() {
        return dead;
    }

    /**
     * started the object yet?
     *
     * @return
     */
    public boolean isStarted() {
        return startedMovement;
    }

    /**
     * is object suspended
     *
     * @return
     */
    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Called on every engine tick
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Camera-started enemies wake while x minus the camera centre lies between -600 and
        // distanceStart. With the centre at 400 and the default 704, that is x from -200 to 1104.
        if (!this.startDelayed && !this.startedMovement && (this.getX() - camera.getCenterX()) < distanceStart &&
                ((this.getX() - camera.getCenterX()) > -600)) {
            this.startedMovement = true;
            // The type and active state are set before startMovement, because subclasses push
            // velocity or impulses onto the body there.
            body.setType(bodyType);
            body.setActive(true);
            startMovement();
        } else if (!isDead() && startDelayed && !this.startedMovement && Math.abs(this.getX() - ResourcesManager.getInstance().gameScene.player.getX()) < 128) {
            this.startedMovement = true;
            body.setType(bodyType);
            body.setActive(true);
            startMovement();
        } else if (startedMovement) {
            // Dead or suspended enemies skip the patrol, but Collided still runs below.
            if (isSuspended() || isDead()) {
                // if it is suspended or dead
                if (this.isDead()) {
                    if (this.rotateAfterDie) {
                        this.body.setTransform(this.body.getPosition(), this.angle);
                        this.rotateAfterDie = false;
                    }
                    if (body.getLinearVelocity().y < 0) body.setLinearVelocity(body.getLinearVelocity().x,
                            body.getLinearVelocity().y * 1.1f);
                }
            } else {
                // we now have the actual enemies
                // if object is sliding and far away, delete
                if (Math.abs(this.getX() - ResourcesManager.getInstance().gameScene.player.getX()) > 1300 && isSliding) this.deactivate();
                else // if not sliding and far behind the player, delete
                if (!isSliding && this.getX() - ResourcesManager.getInstance().gameScene.player.getX() < -1300) this.deactivate();


                else {
                    // An x velocity of exactly 0 after moving means the body was stopped, for
                    // example by a wall, so it is sent the other way at full speed. For example,
                    // vel 3.5 and lastVel -2 give +3.5.
                    if (vel != 0 && body.getLinearVelocity().x == 0 && lastVel != 0) {
                        // if the body collides and recoils and is sliding, check
                        // if the sliding flag is on
                        if (isSliding && !isCulled(camera) && ResourcesManager.getInstance().sliding_bounce_sound != null) {
                            ResourcesManager.getInstance().sliding_bounce_sound.play();
                        }
                        body.setLinearVelocity(-vel * lastVel / Math.abs(lastVel),
                                body.getLinearVelocity().y);
                    }

                    // check if the enemy was pushed up, then destroy
                    if (body.getType() != BodyDef.BodyType.KinematicBody &&
                            body.getType() != BodyDef.BodyType.StaticBody &&
                            this.getY() > (this.lastYPos + 2) &&
                            body.getLinearVelocity().y <= 0 && !isJumpingEnemy)
                        this.FinishCollidedFromDestroyableBlock(-1);

                    // Facing follows the sign of x velocity. A body at rest counts as facing left.
                    if (body.getLinearVelocity().x > 0) {
                        this.setFlippedHorizontal(true);
                    } else this.setFlippedHorizontal(false);

                    // Speed never drops below vel in the facing direction, so a resting body
                    // starts moving at -vel.
                    if (!this.isFlippedHorizontal() &&
                            (body.getLinearVelocity().x > -vel))
                        body.setLinearVelocity(-vel, body.getLinearVelocity().y);
                    else if (this.isFlippedHorizontal() && (body.getLinearVelocity().x < vel))
                        body.setLinearVelocity(vel, body.getLinearVelocity().y);
                    // A sliding body's negative vertical velocity grows by 10% per tick.
                    if (isSliding && body.getLinearVelocity().y < 0)
                        body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y * 1.1f);

                }
            }

            this.Collided();

        }
        // lastVel only takes nonzero values, so the reversal check above still knows the last
        // direction.
        if (body != null && body.getLinearVelocity().x != 0)
            this.lastVel = body.getLinearVelocity().x;
        // This runs on every tick, even before the enemy has started.
        this.CollidedBullet();
        // Compared on the next tick by the knock-out check.
        lastYPos = this.getY();
        lastXPos = this.getX();

    }

    public void resetStarted() {
        // Lets the start checks in onManagedUpdate fire again.
        this.startedMovement = false;
    }

    public void setBodyType(BodyDef.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * die
     */
    public void setDead() {
        this.dead = true;
    }

    public void setKilledByBullet(int d) {
        this.isKilledByBullet = d;
    }

    public void setRunningFast() {
    }

    /**
     * start the object
     */
    public void setStarted() {
        // Marks the enemy started without changing the body type, activating it or calling
        // startMovement.
        this.startedMovement = true;
    }

    /**
     * suspend the movement of the object
     *
     * @param suspended
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setVelocity(float vel) {
        this.vel = vel;
    }

    /**
     * start the animation when enemy is near
     */
    public abstract void startMovement();

}
