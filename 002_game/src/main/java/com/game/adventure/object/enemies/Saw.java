/*
 * Abstract hazard that spins in place: a static circle body that cannot be killed, with a looping
 * rotation on the sprite. A collision adds nothing beyond what the base class does.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Saw extends EnemyBase
{
	public Saw(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vbo, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
	
		isKillable = false;
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
	}
	
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef FIXTURE_DEF)
	{
		// Radius is 0.4 × width, for example 25.6 px for a 64 px saw, a little inside the sprite's
		// half-width.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(), 
				((4) * (this.getWidth()) / 10f), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
	
		// Both update flags are false, so the body never overwrites the sprite's position or
		// rotation, and the rotation modifier stays in effect.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, false, false));

		
	}
	
	@Override
	public void startMovement()
	{
		// Turns 20° every 0.15 s, repeated forever, which is about 133° per second.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.15f, -20)));
	}
}
