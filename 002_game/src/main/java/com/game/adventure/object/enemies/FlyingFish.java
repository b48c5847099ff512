/*
 * Abstract enemy that rises from its spawn height to y=650, hangs there, and sinks back, once for
 * each startMovement call. A chain of entity modifiers moves the sprite, and the chain ends with
 * resetStarted(). onManagedUpdate pulls the kinematic Box2D body to the sprite's height every
 * frame, so collisions follow the tween. Any hit costs one life and ends through the base class;
 * whether a bullet was involved picks which finish runs.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class FlyingFish extends EnemyBase
{
	/**
	 * Collision mask and category bits supplied by the creator, stored as given.
	 */
	short MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING;
	/**
	 * Spawn height; the return tween in startMovement always ends here, so the fish settles back
	 * where it was placed.
	 */
	private float y_init;
	
	public FlyingFish(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vbo, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera, short MASKBITS_ENEMY_SLIDING, short CATEGORYBIT_ENEMY_SLIDING) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
		
		this.MASKBITS_ENEMY_SLIDING = MASKBITS_ENEMY_SLIDING;
		this.CATEGORYBIT_ENEMY_SLIDING = CATEGORYBIT_ENEMY_SLIDING;
		
		startDelayed = true;
		y_init = pY;
		setScale(0.85f);
		
		// Loops every frame of the tile sheet at 120 ms per frame.
		animate(120);
	}
	
	@Override
	public void FinishCollidedFromDestroyableBlock(int direction)
	{
		super.FinishCollidedFromDestroyableBlock(direction);
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
		// A nonzero isKilledByBullet is passed on as the direction of the destroyable-block
		// finish; otherwise the plain FinishCollided path runs.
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
		// Radius is 3.5/5 of half the width, that is 0.35 × width, so a 64 px wide fish gets a
		// 22.4 px circle. The body is kinematic, so gravity never pulls it and only setTransform
		// moves it.
		body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(), 
				((3.5f) * (this.getWidth()/2) / 5f), 
				BodyDef.BodyType.KinematicBody, FIXTURE_DEF);
	
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// Box2D works in metres, so the sprite's pixel Y is divided by 32 pixels per metre. X is
		// left alone, so the body follows only the vertical tween. This is skipped before start
		// and after death, so the body stays put then.
		if(isStarted() && !isDead())
			body.setTransform(body.getPosition().x, (this.getY()/32), 0);
	}
	
	@Override
	public void startMovement() 
	{
		// The duration scales with the distance to 650, which keeps the speed near 400 px/s. From
		// y=50 the rise takes 1.5*(600/600)=1.5 s; from y=350 it takes 0.75 s. The spawn Y must be
		// below 650 for the duration to be positive.
		registerEntityModifier(new MoveYModifier(1.5f*((650 - this.getY())/600f), this.getY(), 650, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// The sound plays only if the resource was loaded, and it fires once at the start
				// of each rise.
				if(ResourcesManager.getInstance().flying_fish_sound != null)
					ResourcesManager.getInstance().flying_fish_sound.play();
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// Half-second hang at the top before falling back.
				registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						// The descent takes a fixed 3.5 s whatever the height, so it is slower
						// than the rise. It starts from the current Y, which is 650 here.
						registerEntityModifier(new MoveYModifier(3.5f, getY(), y_init, new IEntityModifier.IEntityModifierListener()
						{
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
							{
								// One second after landing back at y_init, control returns to
								// EnemyBase through resetStarted().
								registerUpdateHandler(new TimerHandler(1, new ITimerCallback() 
								{
									@Override
									public void onTimePassed(TimerHandler pTimerHandler) 
									{
										resetStarted();
									}
								}));
							}
						}));
					}
				}));
			}
		}));
	}
}
