/* Stand-in for AndEngine (no registry serves it): blends an entity's red, green and blue from one colour to another (alpha untouched).
   The colours' values are read when the modifier is made. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ColorModifier extends EntityModifier {
	private final float mFromRed;
	private final float mFromGreen;
	private final float mFromBlue;
	private final float mToRed;
	private final float mToGreen;
	private final float mToBlue;

	public ColorModifier(final float pDuration, final Color pFromColor, final Color pToColor) {
		this(pDuration, pFromColor, pToColor, null, null);
	}

	public ColorModifier(final float pDuration, final Color pFromColor, final Color pToColor, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		this.mFromRed = pFromColor.getRed();
		this.mFromGreen = pFromColor.getGreen();
		this.mFromBlue = pFromColor.getBlue();
		this.mToRed = pToColor.getRed();
		this.mToGreen = pToColor.getGreen();
		this.mToBlue = pToColor.getBlue();
	}

	@Override
	protected void onStarted(final IEntity pItem) {
		pItem.setColor(this.mFromRed, this.mFromGreen, this.mFromBlue);
	}

	@Override
	protected void onProgress(final IEntity pItem, final float pPercentage, final float pSecondsUsed) {
		pItem.setColor(this.mFromRed + (this.mToRed - this.mFromRed) * pPercentage, this.mFromGreen + (this.mToGreen - this.mFromGreen) * pPercentage, this.mFromBlue + (this.mToBlue - this.mFromBlue) * pPercentage);
	}
}
