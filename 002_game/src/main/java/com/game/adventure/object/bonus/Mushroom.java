/*
 * A mushroom power-up that emerges from a block and then walks as a physics body. It first rises
 * 40 pixels over 0.7 seconds. When the rise ends it moves to z-index 3, becomes collidable and
 * gets a fixed-rotation circle body of radius 18 moving at horizontal velocity 5. After that,
 * onManagedUpdate reacts when y grows by more than 3 in a frame, keeps the horizontal speed at
 * least 5 and reverses direction when something stops it. collidedStart deactivates the body, so
 * it relies on the rise having finished.
 */
package com.game.adventure.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Mushroom extends Sprite 
{
	/**
	 * Walking speed in Box2D units per second; also the minimum horizontal speed kept each frame.
	 */
	private float velocity = 5f;
	private Body body;
	/**
	 * Set in the same callback that creates the body, so Collided never runs on a mushroom without
	 * a body.
	 */
	private boolean canCollide = false;
	
	public Mushroom(float pX, float pY, ITextureRegion gtTR, VertexBufferObjectManager pVBOM, final PhysicsWorld physicsWorld, final FixtureDef fD)
	{
		super(pX, pY, gtTR, pVBOM);
		setScale(0.8f);
        registerEntityModifier(new MoveYModifier(0.7f, getY(), 40f + getY(), new IEntityModifier.IEntityModifierListener() 
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
			}
					
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				setZIndex(3);
				// Re-sorts the scene's children so the new z-index takes effect.
				ResourcesManager.getInstance().gameScene.sortChildren();
				canCollide = true;
				// Created at the sprite's position after the rise, with radius 18 in pixels, which
				// PhysicsFactory converts to physics units.
				body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), 18, BodyDef.BodyType.DynamicBody, fD);
				body.setFixedRotation(true);
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(Mushroom.this, body));
				body.setActive(true);
				body.setLinearVelocity(velocity, 0);
			}
		}));
        // Reference x for the 64-pixel grid test, and starting y for the per-frame y comparison.
        initPosX = getX();
        lastYPos = getY();
	}
	public abstract void Collided();
	public void collidedStart()
	{
		setVisible(false);
		body.setActive(false);
		clearEntityModifiers();
		
		clearUpdateHandlers();
		setIgnoreUpdate(true);
	}
	
	/**
	 * Last non-zero horizontal velocity; it stays 0 until the body first moves, which keeps the
	 * turn-around check from firing early.
	 */
	private float lastVel;
	private float initPosX;
	private float lastYPos;
	/**
	 * Set false whenever the y check triggers, and back to true by a one-second timer.
	 */
	boolean canChange = true;
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		if(canCollide)
		{
			Collided();
		}
		if(body != null)
		{
			
			// Triggers when y has grown by more than 3 since the previous frame.
			if(getY() > 3 + lastYPos )
			{
				// Takes the centre's offset from the start x modulo 64. An offset of 70 gives 6,
				// below 32, so the velocity becomes (-5, 9); an offset of 100 gives 36 and the
				// velocity is left alone.
				if ((getX() + getWidth()/2 - initPosX) % 64 < 32)
				{
					if (canChange)
                    {
						body.setLinearVelocity(-velocity, 9f);
                    }
					else if (canChange)
                    {
	                    body.setLinearVelocity(velocity, 9f);
                    }
				}
				canChange = false;
				registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						canChange = true;	
					}
				}));
			}
			
			// Keep the horizontal speed at least at the walking speed
			if (lastVel > 0 && lastVel < velocity)
			{
				// For example, a lastVel of 3 is raised to 5 and written back with the current
				// vertical speed.
				lastVel = velocity;
				body.setLinearVelocity(lastVel, body.getLinearVelocity().y);
			}
			else if (lastVel < 0 && lastVel > -velocity)
			{
				lastVel = -velocity;
				body.setLinearVelocity(lastVel, body.getLinearVelocity().y);
			}
			// Turn around when the horizontal movement was stopped
			if (body.getLinearVelocity().x == 0 && lastVel != 0)
			{
				// Reverses at full speed: a last velocity of 5 becomes -5, and -5 becomes 5.
				body.setLinearVelocity(-velocity * lastVel / Math.abs(lastVel), body.getLinearVelocity().y);
			}
			// Only non-zero speeds are stored, so after a stop lastVel still holds the direction
			// to reverse.
			if(body.getLinearVelocity().x != 0)
				lastVel = body.getLinearVelocity().x;
		}
		// Updated every frame, even before the body exists, so the first walking frame compares
		// against the position at the end of the rise.
		lastYPos = getY();
	}
	
}
