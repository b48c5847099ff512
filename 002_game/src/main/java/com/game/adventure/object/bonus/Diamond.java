/*
 * A floating diamond bonus that rises 80 pixels in one second, then bobs 7 pixels up and down
 * every second. A 10 second timer hides it if it has not been collected. The subclass's Collided
 * hook runs each frame. collidedStart clears modifiers and timers, so neither the bobbing nor the
 * timeout acts after pickup.
 */
package com.game.adventure.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Diamond extends AnimatedSprite {

	private Body body;
	
	public Diamond(float pX, float pY, ITiledTextureRegion gtTR, VertexBufferObjectManager pVBOM, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) 
	{
		super(pX, pY, gtTR, pVBOM);
		// Loops through every tile at 150 ms per frame.
		animate(150);
		setCullingEnabled(true);
		registerEntityModifier(new MoveYModifier(1f, getY(), 80f + getY(), new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Hover up and down once the rise is done
				IEntityModifier[] iem = {
				new MoveYModifier(0.5f, getY(), getY() + 7f),
				new MoveYModifier(0.5f, getY() + 7f, getY()),
				};
				registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(iem)));
			}
		}));
		// After 10 s the diamond is hidden and frozen. Modifiers are not cleared, but ignoring
		// updates stops them from advancing.
		registerUpdateHandler(new TimerHandler(10f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setVisible(false);
				
				setIgnoreUpdate(true);
			}
		}));
		
	}
	
	public abstract void Collided();
	
	public void collidedStart()
	{
		clearEntityModifiers();
		setVisible(false);
		clearEntityModifiers();
		
		// Removing handlers also cancels the 10 s timeout.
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
