/*
 * A flower bonus that grows out of a block before it can be collected. It starts at 20 percent
 * scale and grows to full size in 0.2 seconds while rising 48 pixels over 0.6 seconds.
 * onManagedUpdate calls the subclass's Collided hook only after the rise ends. collidedStart hides
 * it and stops modifiers, handlers and updates.
 */
package com.game.adventure.object.bonus;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Flower_shot extends AnimatedSprite {
	
	/**
	 * Stays false during the 0.6 s rise, so the flower cannot be picked up while still emerging.
	 */
	private boolean canCollide = false;

	public Flower_shot(float pX, float pY, ITiledTextureRegion FTR, VertexBufferObjectManager pVBOM) 
	{
		super(pX, pY, FTR, pVBOM);
		// Three 150 ms frames and a 600 ms hold on the fourth, looping.
		long[] JFRAME = {150, 150, 150, 600};
		animate(JFRAME);
		// Set before the ScaleModifier starts, so the first drawn frame is already small.
		setScale(0.2f);
		registerEntityModifier(new ScaleModifier(0.2f, 0.2f, 1f));
		registerEntityModifier(new MoveYModifier(0.6f, getY(), getY()+48f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				canCollide = true;
				
			}
		}));
	}
	
	public abstract void Collided();
	
	public void collidedStart()
	{
		setVisible(false);
		clearEntityModifiers();
		clearUpdateHandlers();
		setIgnoreUpdate(true);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		if(canCollide)
			Collided();

	}

	
	
}
