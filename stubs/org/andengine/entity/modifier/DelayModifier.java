/* Stand-in for AndEngine (no registry serves it): waits, changing nothing (used in sequences and loops). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
	}

	@Override
	protected void onProgress(final IEntity pItem, final float pPercentage, final float pSecondsUsed) {
	}
}
