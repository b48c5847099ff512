/*
 * A coin that pops out of a block with a looping spin animation. It rises 80 pixels over 0.3
 * seconds with a cubic ease-out and falls back over 0.3 seconds with an ease-in. Then it hides
 * itself and stops updating, with no collision hook or physics body.
 */
package com.game.adventure.object.bonus;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class CoinBlock extends AnimatedSprite 
{
	public CoinBlock(float pX, float pY, ITiledTextureRegion gtTR, VertexBufferObjectManager pVBOM) 
	{
		super(pX, pY, gtTR, pVBOM);
		// Only the first four frames get time, 40 ms each; the last four have zero duration.
		long[] JFRAME = {40, 40, 40, 40, 0, 0, 0, 0};
		animate(JFRAME);
		setCullingEnabled(true);
		// Both moves use the y read at construction, so the coin returns to its start: y 100 goes
		// to 180 and back to 100.
		IEntityModifier [] iem = {
				new MoveYModifier(0.3f, getY(), getY() + 80f, org.andengine.util.modifier.ease.EaseCubicOut.getInstance()),
				new MoveYModifier(0.3f, getY() + 80, getY(), new IEntityModifier.IEntityModifierListener() 
			{
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
				{
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
				{
					// Ends the effect; the entity stays attached but is neither updated nor drawn.
					pItem.setIgnoreUpdate(true);
					pItem.setVisible(false);
				}
			}, org.andengine.util.modifier.ease.EaseCubicIn.getInstance()),
			};
		registerEntityModifier(new SequenceEntityModifier(iem));
	}
}
