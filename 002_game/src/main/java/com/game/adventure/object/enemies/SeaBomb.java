/*
 * Abstract floating mine that bobs 20 px up and down and explodes when hit. ManageCollision costs
 * one life, plays the explosion sound and runs the blast frames once. Only when that animation
 * ends is the sprite hidden and the base class's FinishCollided called, so the enemy stays visible
 * for the explosion.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SeaBomb extends EnemyBase
{
	float vel = 3.5f;
	
	public SeaBomb(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vbo, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
		
		// Base-class sound flag turned off; this class plays its own explosion sound on collision.
		playSound = false;
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
		decreaseLife(1);
		
		// Frame 0 keeps the default 0 ms and so is skipped; frames 1–4 show for 100 ms each, a 400
		// ms blast.
		long[] dur = new long[5];
        dur[1] = 100;
        dur[2] = 100;
        dur[3] = 100;
        dur[4] = 100;
		
		if(ResourcesManager.getInstance().expolosion_sound != null)
			ResourcesManager.getInstance().expolosion_sound.play();
        
		// Played once rather than looped, which is why onAnimationFinished fires.
		this.animate(dur, false, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) 
			{
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
			{
				setVisible(false);
				FinishCollided();
			}
		});
	}
	
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef FIXTURE_DEF)
	{
		// The circle is sized from the sprite, and the body is kinematic so gravity does not move
		// it. No PhysicsConnector is registered, so the body stays at the spawn point while the
		// sprite bobs.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this, BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
	}
	
	@Override
	public void startMovement()
	{
		// Start and end Y are read once, here: up 20 px over 1 s and back over 1 s, a 2 s loop
		// around the Y at the time of the call.
		final IEntityModifier[] modifiers = new IEntityModifier[] { new MoveYModifier(1, this.getY(), this.getY() + 20), new MoveYModifier(1, this.getY() + 20, this.getY())};
		
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(modifiers)));
	}
}
