/* Stand-in for AndEngine (no registry serves it): repeats a modifier loopCount times in all, or forever (no count, or -1). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Unlike AndEngine's LoopEntityModifier, this stub takes no loop listener, so nothing is told when
 * each pass starts or ends; only the start and finish of the whole run reach the listener.
 */
public class LoopEntityModifier implements IEntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private IEntityModifierListener mEntityModifierListener;
	private int mLoop;
	private boolean mStarted;
	private boolean mFinished;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS, null);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		this(pEntityModifier, pLoopCount, null);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount, final IEntityModifierListener pListener) {
		this.mModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
		this.mEntityModifierListener = pListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mModifier.reset();
		this.mLoop = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierStarted(this, pItem);
			}
		}
		float used = 0;
		while (!this.mFinished) {
			final float step = this.mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				if (this.mEntityModifierListener != null) {
					this.mEntityModifierListener.onModifierFinished(this, pItem);
				}
			} else {
				this.mModifier.reset();
				if (step <= 0) {
					// A loop that takes no time runs once per update, not endlessly.
					break;
				}
			}
		}
		return used;
	}
}
