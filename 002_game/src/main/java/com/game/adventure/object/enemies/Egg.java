/*
 * An enemy that moves its sprite through a modifier and drags its Box2D body along with it,
 * instead of linking them with a physics connector. startMovement replaces all modifiers and
 * handlers with an 800-pixel Y move lasting 1.5 s, and the egg dies when that move ends. If 0.1 s
 * passes before startMovement clears the timer, canKill turns on and the egg also dies on any tick
 * where the body has no vertical velocity.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * Class for the egg enemy
 *
 */
public abstract class Egg extends EnemyBase {

    private boolean canKill = false;

    public Egg(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager,
            int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera) {
        super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, camera);
        // canKill only becomes true if this timer fires before startMovement's clearUpdateHandlers
        // removes it.
        this.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                canKill = true;
            }
        }));
        // With isKillable false, a bullet kill through FinishCollidedFromDestroyableBlock falls
        // back to ManageCollision.
        isKillable = false;
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        decreaseLife(1);
        FinishCollided();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.game.adventure.object.enemies.EnemyBase#createPhysicsBody(org.andengine
     * .extension.physics.box2d.PhysicsWorld,
     * com.badlogic.gdx.physics.box2d.FixtureDef)
     */
    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        // The radius is four fifths of half the width. For example, a 40-pixel-wide sprite gets a
        // radius of 16. No physics connector is registered, so onManagedUpdate places the body
        // instead.
        body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), (4 * (getWidth() / 2) / 5), BodyDef.BodyType.StaticBody,
                fixtureDef);
        // Bullet mode makes Box2D use continuous collision checks for this body, so fast moves do
        // not tunnel through other bodies.
        body.setBullet(true);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!isDead())
            // move the box2d body to the position of the sprite
            body.setTransform(getX() / 32f,
                    getY() / 32f, 0);
        // The body is only moved by setTransform, so its vertical velocity stays whatever Box2D
        // last left it.
        if (canKill && body.getLinearVelocity().y == 0) {
            decreaseLife(1);
            FinishCollided();
        }
    }

    @Override
    public void startMovement() {
        this.clearEntityModifiers();
        this.clearUpdateHandlers();
        // The target is this.getY() - 800, read when the modifier is built, so the move always
        // covers 800 pixels.
        this.registerEntityModifier(new MoveYModifier(1.5f, this.getY(), this.getY() - 800, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                decreaseLife(1);
                FinishCollided();
            }
        }));
    }

}
