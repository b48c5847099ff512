/* Stand-in for AndEngine (no registry serves it): turns an entity by a number of degrees over the duration, relative to its current rotation. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
	private final float mRotation;

	public RotationByModifier(final float pDuration, final float pRotation) {
		this(pDuration, pRotation, null);
	}

	public RotationByModifier(final float pDuration, final float pRotation, final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		this.mRotation = pRotation;
	}

	@Override
	protected void onProgress(final IEntity pItem, final float pPercentage, final float pSecondsUsed) {
		final float share = this.mDuration <= 0 ? 1 : pSecondsUsed / this.mDuration;
		pItem.setRotation(pItem.getRotation() + this.mRotation * share);
	}
}
