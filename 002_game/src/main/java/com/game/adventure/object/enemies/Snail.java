/*
 * Abstract walking enemy with a freeze-and-slide cycle. A collision that is not from a bullet
 * removes a point while life is above one. At one life the enemy freezes on its last tile frame,
 * and a 4-second timer gives back a point and resumes walking unless it has died. A hit while on
 * that frame starts a fast slide through setRunningFast, which moves every fixture onto the
 * sliding filter, and a further hit stops the slide. velocityX carries the horizontal speed from a
 * freeze into startMovement.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Snail extends EnemyBase {

    /**
     * Walking speed as a Box2D body velocity; velocityX starts from it and is later overwritten by
     * freezes, slides and stops.
     */
    private float velocitySlow = -3f;
    private float velocityX = velocitySlow;
    /**
     * Collision mask and category put on every fixture once the enemy starts sliding.
     */
    short MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING;

    public Snail(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager vertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,  short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING, BoundCamera boundCamera) {
        super(x, y, region, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, boundCamera);
        this.MASKBITS_ENEMY_SLIDING = MASKBITS_ENEMY_SLIDING;
        this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
        // velocityX is -3 here, so setVelocity receives 3.
        setVelocity(-velocityX);
        canSlide = true;
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        if (life > 1) {
            decreaseLife(1);
        }
        // Once life is 1 the check above leaves it there, so repeated hits cycle through freeze,
        // slide and stop instead of lowering life.
        if (life == 1 && isKilledByBullet == 0) {
            if (getCurrentTileIndex() != getTileCount() - 1) {
                setSuspended(true);
                // Saves the horizontal speed so startMovement resumes in the same direction; the
                // vertical speed is kept so the enemy can still fall.
                velocityX = body.getLinearVelocity().x;
                body.setLinearVelocity(0, body.getLinearVelocity().y);
                stopAnimation();
                setCurrentTileIndex(getTileCount() - 1);
                // After 4 seconds life returns to 2, so the next hit brings it back to 1 and
                // freezes it again.
                registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        if (!isDead()) {
                            life++;
                            startMovement();
                            setSuspended(false);
                        }
                    }
                }));
            } else {
                if (!isSliding) {
                    setRunningFast();
                } else {
                    // Zeroes the stored and body velocity and clears isSliding while the last
                    // frame stays shown, so the next hit starts a new slide.
                    velocityX = 0.0f;
                    setVelocity(velocityX);
                    body.setActive(false);
                    body.setLinearVelocity(new Vector2(velocityX, 0));
                    isSliding = false;
                    body.setActive(true);
                }
            }
        } else if (isKilledByBullet != 0) {
            // A bullet hit at life 1 takes the last point and ends the enemy with the bullet's
            // direction.
            decreaseLife(1);
            FinishCollidedFromDestroyableBlock(isKilledByBullet);
        }
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixtureDef) {
        float posMultiplier = 0.48f, upHeightFifths = 3f;
        float characterUpHeight, characterDownHeight, characterLeftWidth, characterRightWidth;

        //calculations
        characterRightWidth = getWidth() * posMultiplier / 32f;
        characterLeftWidth = -characterRightWidth;
        // For a 64 by 64 sprite each half-extent starts at 64 × 0.48 / 32 = 0.96; the scaling
        // below gives top 0.576, bottom -0.7296, left -0.864 and right 0.768.
        characterUpHeight = getHeight() * posMultiplier / 32f;
        characterDownHeight = -characterUpHeight;
        characterUpHeight = characterUpHeight * upHeightFifths / 5;
        characterDownHeight = characterDownHeight * 3.8f / 5;
        characterLeftWidth = characterLeftWidth * 4.5f / 5;
        characterRightWidth = characterRightWidth * 4 / 5;

        // A static pentagon: a flat bottom, straight sides up to 0.6 of the top, and a peak at x =
        // 0.
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, new Vector2[]{
                new Vector2(characterRightWidth, characterDownHeight),
                new Vector2(characterRightWidth, characterUpHeight * 3 / 5),
                new Vector2(0, characterUpHeight),
                new Vector2(characterLeftWidth, characterUpHeight * 3 / 5),
                new Vector2(characterLeftWidth, characterDownHeight)
        }, BodyDef.BodyType.StaticBody, objectFixtureDef);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

        // A circle of radius 0.5, centred 0.34 below the body origin, rounds the underside.
        CircleShape circle = new CircleShape();
        circle.setRadius(0.5f);
        circle.setPosition(new Vector2(0, -0.34f));
        // The caller's FixtureDef is changed in place: its shape becomes this circle and isSensor
        // becomes false.
        objectFixtureDef.shape = circle;
        objectFixtureDef.isSensor = false;
        body.createFixture(objectFixtureDef);
        // The shape is copied into the fixture, so the native CircleShape is freed right after
        // createFixture.
        circle.dispose();
    }

    @Override
    public void setRunningFast() {
        super.setRunningFast();
        // Drops the pending recovery timer, so it cannot restart walking during a slide.
        clearUpdateHandlers();
        setSuspended(false);
        body.setActive(true);
        velocityX = (slideDirection) * velocitySlide;
        setVelocity(-velocitySlide);
        body.setLinearVelocity(new Vector2(velocityX, 0));

        // The filter read from the first fixture is set on every fixture, the circle included.
        Filter filterData = body.getFixtureList().get(0).getFilterData();
        filterData.maskBits = MASKBITS_ENEMY_SLIDING;
        filterData.categoryBits = CATEGORYBIT_ENEMY_SLIDING;
        for (int i = 0; i < body.getFixtureList().size; ++i) {
            body.getFixtureList().get(i).setFilterData(filterData);
        }
        isSliding = true;
    }

    @Override
    public void startMovement(){
        body.setActive(true);
        // Applies the saved velocityX with zero vertical speed.
        body.setLinearVelocity(new Vector2(velocityX, 0));
        animate(new long[]{200, 200, 200, 200});
    }
}
