/*
 * A falling-block trap. It waits, showing tile 1 and with a static 124x128 box body, until the
 * player comes within 128 pixels horizontally. It then turns dynamic and gets a vertical impulse
 * of -20. On the first later tick where it has no vertical velocity, it turns static, is tagged
 * "ground" and takes the landed collision bits. After that it stops updating for good. A collision
 * sets the block dead, turns its body off and plays a one-shot animation, then hides it.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Class for the falling block trap
 *
 */
public abstract class FallingBlockEnemy extends EnemyBase {

    /**
     * The collision filter bits applied to every fixture once the block has landed.
     */
    short MASKBITS_LANDED, CATEGORYBIT_LANDED;

    /**
     * c'tor
     *
     * @param pX
     * @param pY
     * @param pTiledTextureRegion
     * @param vertexBufferObjectManager
     * @param camera
     * @param life
     * @param physicsWorld
     * @param bodyType
     * @param fixtureDef
     */
    public FallingBlockEnemy(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager vertexBufferObjectManager, final int life, final PhysicsWorld physicsWorld,
            final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final BoundCamera camera,
            final short MASKBITS_LANDED, final short CATEGORYBIT_LANDED) {
        super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, camera);
        this.MASKBITS_LANDED = MASKBITS_LANDED;
        this.CATEGORYBIT_LANDED = CATEGORYBIT_LANDED;
        // startDelayed means the player's distance, not the camera's, starts the fall.
        startDelayed = true;
        this.setCurrentTileIndex(1);
        // With isKillable false, a bullet routes through ManageCollision instead of the
        // knock-away.
        this.isKillable = false;

    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        if (ResourcesManager.getInstance().killed_by_bullet_sound != null)
            ResourcesManager.getInstance().killed_by_bullet_sound.play();
        // setDead does not call decreaseLife, so destroying the block adds nothing to
        // enemiesKilled.
        setDead();
        body.setLinearVelocity(0, 0);
        stopAnimation();

        // The first two frames last 0 ms, so the one-shot animation shows from the third tile on.
        // It does not loop, and it ends by hiding the block and stopping updates.
        animate(new long[] { 0, 0, 100, 100, 100, 100 }, false, new AnimatedSprite.IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                setVisible(false);
                setIgnoreUpdate(true);

            }
        });
        // The body turns off at once, while the animation keeps playing.
        body.setActive(false);

    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        // The box size is fixed, whatever the texture's size.
        body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), 124, 128, BodyDef.BodyType.StaticBody,
                fixtureDef);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // The start impulse changes velocity at once, so this check does not fire on the tick the
        // fall begins.
        if (this.isStarted() && !isDead() && body.getLinearVelocity().y == 0) {
            if (ResourcesManager.getInstance().falling_block_sound != null)
                ResourcesManager.getInstance().falling_block_sound.play();
            body.setType(BodyDef.BodyType.StaticBody);
            // Set collision bits
            Filter filter = body.getFixtureList().get(0).getFilterData();
            filter.maskBits = MASKBITS_LANDED;
            filter.categoryBits = CATEGORYBIT_LANDED;

            this.setCurrentTileIndex(0);
            // This replaces the "enemy" tag that EnemyBase set on the body with the string
            // "ground".
            body.setUserData("ground");
            // now set the new bits
            for (int i = 0; i < body.getFixtureList().size; i++)
                body.getFixtureList().get(i).setFilterData(filter);
            this.clearEntityModifiers();
            this.clearUpdateHandlers();
            // Ignoring updates makes landing run only once and also stops the base patrol logic.
            this.setIgnoreUpdate(true);
        }

    }

    @Override
    public void startMovement() {
        body.setType(BodyDef.BodyType.DynamicBody);
        // It becomes dynamic here, although onManagedUpdate has just set it to the stored body
        // type.
        body.applyLinearImpulse(new Vector2(0, -20), new Vector2(body.getWorldCenter()), true);

    }

}
