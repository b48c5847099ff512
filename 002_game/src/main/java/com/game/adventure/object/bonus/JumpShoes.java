/*
 * A jump-shoes bonus released as a dynamic physics body that vanishes after 7 seconds if not
 * collected. The subclass's Collided hook runs each frame. collidedStart hides the sprite,
 * deactivates the body and removes modifiers, handlers and further updates. Removing the handlers
 * also cancels the pending timeout.
 */
package com.game.adventure.object.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class JumpShoes extends AnimatedSprite {

	private Body body;
	
	public JumpShoes(float pX, float pY, ITiledTextureRegion gtTR, VertexBufferObjectManager pVBOM, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) 
	{
		super(pX, pY, gtTR, pVBOM);
		setCullingEnabled(true);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		// This two-argument connector copies rotation as well as position, so the sprite turns
		// with the body.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,body));	
		// Starts with a vertical velocity of 15; gravity and collisions in the physics world act
		// on it from there.
		body.setLinearVelocity(new Vector2(0f, 15f));
		registerUpdateHandler(new TimerHandler(7f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The timeout runs the same teardown as collidedStart, so an uncollected item ends
				// in the same state.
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
		clearUpdateHandlers();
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
