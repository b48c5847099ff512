/* Stand-in for AndEngine (no registry serves it): a modifier that moves one value from a start to an end value. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanModifier extends EntityModifier {
	protected final float mFromValue;
	protected final float mToValue;

	protected SingleValueSpanModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	@Override
	protected void onStarted(final IEntity pItem) {
		this.onSetValue(pItem, this.mFromValue);
	}

	@Override
	protected void onProgress(final IEntity pItem, final float pPercentage, final float pSecondsUsed) {
		this.onSetValue(pItem, this.mFromValue + (this.mToValue - this.mFromValue) * pPercentage);
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);
}
