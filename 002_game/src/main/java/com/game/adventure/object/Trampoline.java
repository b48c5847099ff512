/*
 * A trampoline sprite whose physics body sinks while a short animation plays, then launches the
 * player upward if they are still on it. Each frame the subclass's Collided hook runs, and start
 * takes the player for one bounce. start records the body's rest height on first use and lowers
 * the body in five small steps. It plays frames 0 to 2 once with a sound, and on finish gives a
 * close enough player a vertical velocity of 60. Half a second later it moves the body back to the
 * rest height.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Trampoline extends AnimatedSprite
{
	/**
	 * Assigned from outside this class; start reads and moves it, so it must be set before start
	 * is called.
	 */
	public Body body;
	/**
	 * The value -99 means the rest height has not been recorded yet. The first start stores the
	 * body's y, so later bounces reset to the original height and not to a sunk one.
	 */
	private float initYPos = -99f;;
	/**
	 * Reset to false by the animation listener in start once the bounce finishes.
	 */
	public boolean isAnimating = false;

	public Trampoline(final float pX, final float pY, final ITiledTextureRegion _ttr, final VertexBufferObjectManager pSpriteGroupVertexBufferObject)
	{	
		super(pX, pY, _ttr, pSpriteGroupVertexBufferObject);
		// Offsets y by half the sprite's height, so pY is not the final centre.
		this.setY(this.getY()+this.getHeight()/2);
	}
	
	public abstract void Collided();
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
		
	}
	
	public void start(final Player player)
	{
		if (initYPos == -99f)
		{
			initYPos = body.getPosition().y;
		}
		// Push the body down in small steps while the trampoline compresses
		registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.05f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Runs at the start of each of the five 0.05 s loops, lowering the body by 0.125
				// each time, 0.625 in total, with rotation forced to 0.
				body.setTransform(body.getPosition().x,body.getPosition().y-0.125f,0f);
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				
			}
		}),5));
		// Frame durations in ms: frame 0 gets no time, frame 1 shows for 50 ms and frame 2 for 200
		// ms, played once because looping is false.
		long[] JFRAME = {0, 50, 200};

		this.animate(JFRAME, false, new IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				if( ResourcesManager.getInstance().trampoline_sound != null)
				{
					 ResourcesManager.getInstance().trampoline_sound.play();
				}
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) 
			{
				
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) 
			{
			}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
			{
				// Returns to the rest frame before testing whether the player is still on the
				// trampoline.
				setCurrentTileIndex(0);
				// Launches only if the sprites overlap and the x positions differ by less than 50.
				// A player at x 130 over a trampoline at 100 is bounced; at 160 they are not.
				if(player.collidesWith(Trampoline.this) && Math.abs(player.getX() - Trampoline.this.getX()) < 50f)
				{
					if( ResourcesManager.getInstance().trampoline_jump_sound != null)
					{
						 ResourcesManager.getInstance().trampoline_jump_sound.play();
					}
					// Replaces both velocity components, so any horizontal motion is cancelled.
					player.getBody().setLinearVelocity(0f, 60f);
				}
				registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() 
				{
				
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
					// Puts the body back at the recorded rest height and keeps its current x.
					body.setTransform(body.getPosition().x, initYPos, 0f);
				}
				
				
				}));
				isAnimating = false;

			}
		});
	}
	
}
