/*
 * A bonus item released as a spinning dynamic physics body that disappears by itself after 5
 * seconds. Each frame it calls the subclass's Collided hook. collidedStart hides the sprite,
 * deactivates the body and stops all modifiers, timers and updates. The timer calls collidedStart
 * when it fires, and Collided can call it too.
 */
package com.game.adventure.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BulletBonus extends AnimatedSprite {

	private Body body;
	
	public BulletBonus(float pX, float pY, ITiledTextureRegion gtTR, VertexBufferObjectManager pVBOM, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) 
	{
		super(pX, pY, gtTR, pVBOM);
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		// The connector copies body position to the sprite but not rotation (true, false), so the
		// spin comes only from the modifier below.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,body, true,false));	
		// Starts with a vertical velocity of 15 in Box2D units per second.
		body.setLinearVelocity(new Vector2(0f, 15f));
		// Turns 30 degrees every 0.03 s, about 1000 degrees per second, with no end.
		registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.03f, 30f)));
		registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				collidedStart();
			}
		}));
		
	}
	
	public abstract void Collided();
	
	public void collidedStart()
	{
		setVisible(false);
		body.setActive(false);
		clearEntityModifiers();
		
		// Clearing handlers also removes the 5 s timer, so if collidedStart runs early the timeout
		// never fires.
		clearUpdateHandlers();
		// With updates ignored, onManagedUpdate and so Collided stop running for this sprite.
		setIgnoreUpdate(true);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) 
	{
		
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}

	
}
