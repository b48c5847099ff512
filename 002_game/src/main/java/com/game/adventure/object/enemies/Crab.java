/*
 * A walking enemy with a five-point polygon body. It starts at 3.5 units per second to the left
 * with a looping walk animation, and it loses one life on each collision. A nonzero
 * isKilledByBullet value is passed on as the knock-away direction. Otherwise it ends in the
 * flattened last tile through FinishCollided.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Class for the crab enemy
 *
 */
public abstract class Crab extends EnemyBase {

    float vel = 3.5f;

    public Crab(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager vertexBufferObjectManager,
            int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera) {
        super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, camera);
        this.setFlippedHorizontal(true);
        // setVelocity stores vel in EnemyBase as well, where the update loop uses it to hold and
        // reverse speed.
        setVelocity(vel);
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();
        // Both branches take a life first, because FinishCollidedFromDestroyableBlock sets life to
        // 0 without counting the kill.
        if (isKilledByBullet != 0){
            decreaseLife(1);
            this.FinishCollidedFromDestroyableBlock(isKilledByBullet);
        }else{
            decreaseLife(1);
            FinishCollided();
        }
    }

    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
        // The shape scales with the texture. For example, width and height 64 give scalex and
        // scaley 0.96, so the sides sit at ±0.576, the apex at 0.576 and the bottom at -0.672.
        final float scalex = getWidth() * 0.48f / 32;
        final float scaley = getHeight() * 0.48f / 32;

        final float bottom = -(scaley * 3.5f / 5);
        final float top = scaley * 3f / 5;
        final float left = -(scalex * 3f / 5);
        final float right = scalex * 3f / 5;
        // The points run from bottom right, up the right side, to a centre apex, then down the
        // left side, giving a flat base and a pointed top.
        Vector2[] vertices = { new Vector2(right, bottom), new Vector2(right, 0), new Vector2(0, top),
                new Vector2(left, 0), new Vector2(left, bottom), };

        // The body is created static. EnemyBase switches it to the stored body type just before
        // startMovement.
        body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.StaticBody, fixtureDef);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
    }

    /**
     * Get the animation going
     */
    @Override
    public void startMovement() {
        body.setLinearVelocity(new Vector2(-vel, 0));
        // The last frame lasts 0 ms, so it never shows during the walk. FinishCollided sets that
        // last tile directly.
        this.animate(new long[] { 100, 100, 100, 100, 0 });
    }

}
