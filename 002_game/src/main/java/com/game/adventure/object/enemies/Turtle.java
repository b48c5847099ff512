/*
 * Abstract walking enemy, drawn at 1.1 scale, with a freeze-and-slide cycle. A collision that is
 * not from a bullet lowers life while it is above one. At one life the enemy freezes on its last
 * tile frame, and a 4-second timer restores a point and resumes walking unless it has died. A hit
 * while frozen starts a slide through setRunningFast, which cancels that timer and moves all
 * fixtures onto the sliding filter, and a hit during the slide stops it. velocityX keeps the
 * horizontal speed across these states.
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

public abstract class Turtle extends EnemyBase {

    /**
     * Walking speed as a Box2D body velocity; velocityX starts here and is replaced on a freeze,
     * slide or stop.
     */
    private float velocitySlow = -4f;
    private float velocityX = velocitySlow;
    /**
     * Collision mask and category given to every fixture when sliding starts.
     */
    short MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING;

    public Turtle(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager vertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef,  short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING, BoundCamera boundCamera) {
        super(x, y, region, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, boundCamera);
        setScale(1.1f);
        this.MASKBITS_ENEMY_SLIDING = MASKBITS_ENEMY_SLIDING;
        this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
        // velocityX is -4 here, so setVelocity receives 4.
        setVelocity(-velocityX);
        canSlide = true;
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        if (life > 1) {
            decreaseLife(1);
        }
        // With life held at 1 by the check above, further hits cycle through freeze, slide and
        // stop rather than killing the turtle.
        if (life == 1 && isKilledByBullet == 0) {
            if (getCurrentTileIndex() != getTileCount() - 1) {
                setSuspended(true);
                // Stores the horizontal speed for startMovement and keeps the vertical speed so
                // gravity still acts.
                velocityX = body.getLinearVelocity().x;
                body.setLinearVelocity(0, body.getLinearVelocity().y);
                stopAnimation();
                setCurrentTileIndex(getTileCount() - 1);
                // When it fires, life goes back to 2, so the next hit freezes it again; a slide
                // started first removes this timer.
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
                    // Stops the slide and clears isSliding while the last frame stays shown, so
                    // another hit slides again.
                    velocityX = 0.0f;
                    setVelocity(velocityX);
                    body.setActive(false);
                    body.setLinearVelocity(new Vector2(velocityX, 0));
                    isSliding = false;
                    body.setActive(true);
                }
            }
        } else if (isKilledByBullet != 0) {
            // A bullet hit at 1 life removes the last point and ends it with that direction.
            decreaseLife(1);
            FinishCollidedFromDestroyableBlock(isKilledByBullet);
        }
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixtureDef) {
        float posMultiplier = 0.48f, upHeightFifths = 3.4f;
        float characterUpHeight, characterDownHeight, characterLeftWidth, characterRightWidth;

        //calculations
        characterRightWidth = getWidth() * posMultiplier / 32f;
        characterLeftWidth = -characterRightWidth;
        // For a 64 by 64 sprite the half-extents start at 0.96. The top becomes 0.96 × 3.4 / 5 =
        // 0.6528, the bottom stays -0.96, the left is -0.864 and the right is 0.768.
        characterUpHeight = getHeight() * posMultiplier / 32f;
        characterDownHeight = -characterUpHeight;
        characterUpHeight = characterUpHeight * upHeightFifths / 5;
        characterDownHeight = characterDownHeight * 1f;
        characterLeftWidth = characterLeftWidth * 4.5f / 5;
        characterRightWidth = characterRightWidth * 4 / 5;

        // Static pentagon whose sides rise to 0.6 of the top (0.39168 in the example) before
        // meeting at the centre peak.
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, new Vector2[]{
                new Vector2(characterRightWidth, characterDownHeight),
                new Vector2(characterRightWidth, characterUpHeight * 3 / 5),
                new Vector2(0, characterUpHeight),
                new Vector2(characterLeftWidth, characterUpHeight * 3 / 5),
                new Vector2(characterLeftWidth, characterDownHeight)
        }, BodyDef.BodyType.StaticBody, objectFixtureDef);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

        // A circle of radius 0.5, centred 0.1 below the origin, adds a rounded lower fixture.
        CircleShape circle = new CircleShape();
        circle.setRadius(0.5f);
        circle.setPosition(new Vector2(0, -0.1f));
        // The passed FixtureDef keeps this circle shape and isSensor false after the call.
        objectFixtureDef.shape = circle;
        objectFixtureDef.isSensor = false;
        body.createFixture(objectFixtureDef);
        // Freed after createFixture, which copies the shape into the fixture.
        circle.dispose();
    }

    @Override
    public void setRunningFast() {
        super.setRunningFast();
        // Cancels the pending recovery timer so it cannot end the slide.
        clearUpdateHandlers();
        setSuspended(false);
        body.setActive(true);
        // slideDirection scales velocitySlide; for example, -1 gives -velocitySlide, moving left.
        velocityX = (slideDirection) * velocitySlide;
        setVelocity(-velocitySlide);
        body.setLinearVelocity(new Vector2(velocityX, 0));

        // The edited filter from the first fixture is set on all fixtures, so the circle and the
        // polygon collide alike.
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
        // Resumes with the stored velocityX and no vertical speed; the three frames play at 200 ms
        // each.
        body.setLinearVelocity(new Vector2(velocityX, 0));
        animate(new long[]{200, 200, 200});
    }
}
