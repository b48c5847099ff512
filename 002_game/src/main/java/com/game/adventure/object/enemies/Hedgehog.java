/*
 * Abstract ground enemy whose static body carries two fixtures: a pentagon shell and a circle
 * below its centre. startMovement requests a leftward velocity of vel and loops the animation. Any
 * hit costs one life and ends through the base class, with the bullet direction deciding which
 * finish runs.
 */
package com.game.adventure.object.enemies;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Hedgehog extends EnemyBase
{
	/**
	 * Speed in metres per second, also handed to EnemyBase through setVelocity.
	 */
	private float vel = 4;
	
	public Hedgehog(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vbo, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);	
	
		setVelocity(vel);
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
		if(isKilledByBullet != 0)
		{
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}
		else
		{
			decreaseLife(1);
			FinishCollided();
		}
	}
	
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef FIXTURE_DEF)
	{
		// Half-extents use 0.35 of the sprite size, in metres. For a 64×64 sprite, X is ±0.7, Y1
		// is -0.91 and Y2 is 0.49; the shoulders sit at 0.245 m and the peak at 0.49 m. The
		// vertices run counter-clockwise.
		final float PHYSICS_OFFSET_WIDTH = this.getWidth() * 0.35f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float PHYSICS_OFFSET_HEIGHT = this.getHeight() * 0.35f / PIXEL_TO_METER_RATIO_DEFAULT;
		
		final float X1 = (-1f) * PHYSICS_OFFSET_WIDTH, Y1 = ((-1f) * PHYSICS_OFFSET_HEIGHT) * 6.5f / 5f;
		final float X2 = (1f) * PHYSICS_OFFSET_WIDTH, Y2 = (1f) * PHYSICS_OFFSET_HEIGHT * 3.5f / 5f;
		
		Vector2[] vertices = { new Vector2(X2, Y1), new Vector2(X2, Y2 * 2.5f / 5), new Vector2(0, Y2), new Vector2(X1, Y2 * 2.5f / 5), new Vector2(X1, Y1) };
		
		body = PhysicsFactory.createPolygonBody(pPhysicsWorld, this, vertices, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		
		// The connector keeps the sprite on the body's position and rotation.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		
		// Second fixture: a 0.5 m circle centred 0.3 m below the body origin.
		final CircleShape circle = new CircleShape();
		
		circle.setRadius(0.5f);
		circle.setPosition(new Vector2(0, -0.3f));
		// The caller's FixtureDef is reused and changed here; afterwards its shape is the circle
		// and isSensor is false, and the caller sees those values too.
		FIXTURE_DEF.shape = circle;
		FIXTURE_DEF.isSensor = false;
		
		body.createFixture(FIXTURE_DEF);
		
		// createFixture copies the shape, so the native circle can be freed right away.
		circle.dispose();
	}
	
	@Override
	public void startMovement()
	{
		// The sign is negative, so the request is toward smaller X.
		body.setLinearVelocity(new Vector2(- vel, 0));
		
		animate(150);
	}


}
