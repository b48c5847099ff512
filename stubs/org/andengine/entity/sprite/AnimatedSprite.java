/* Stand-in for AndEngine (no registry serves it): a tiled sprite that steps through tiles on the update clock. Frame i shows
   tile firstTile+i for durations[i] ms; 0 ms frames are skipped. A loop count of -1 (or loop=true) repeats forever; a count
   of n plays the frames n+1 times (loop=false is a count of 0: once). Renders nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long[] mFrameDurations;
	private long[] mFrameEndTimes;
	private long mAnimationDuration;
	private int mFirstTileIndex;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private double mAnimationProgress;
	private int mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;
	private int mAnimationGeneration;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	// ===========================================================
	// animate overloads
	// ===========================================================

	/** Every tile, each for pFrameDurationEach ms, forever. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[this.getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, 0, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations) {
		this.animate(pFrameDurations, 0, LOOP_CONTINUOUS, null);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		this.animate(pFrameDurations, 0, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, LOOP_CONTINUOUS, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, pLoopCount, pAnimationListener);
	}

	/** Tiles pFirstTileIndex..pLastTileIndex, one duration per tile. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length) {
			throw new IllegalArgumentException("pFrameDurations must have length " + (pLastTileIndex - pFirstTileIndex + 1) + " for tiles " + pFirstTileIndex + ".." + pLastTileIndex + "!");
		}
		this.animate(pFrameDurations, pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	private void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrameEndTimes = new long[pFrameDurations.length];
		long total = 0;
		for (int i = 0; i < pFrameDurations.length; i++) {
			total += pFrameDurations[i];
			this.mFrameEndTimes[i] = total;
		}
		this.mAnimationDuration = total;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mCurrentFrameIndex = -1;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
		this.mAnimationGeneration++;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	// ===========================================================
	// Update
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.onUpdateAnimation(pSecondsElapsed);
		}
	}

	private void onUpdateAnimation(final float pSecondsElapsed) {
		final IAnimationListener listener = this.mAnimationListener;
		final int generation = this.mAnimationGeneration;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
			}
			if (!this.mAnimationRunning || this.mAnimationGeneration != generation) {
				return;
			}
			this.showFrame(this.calculateFrameIndex(0));
		}
		if (this.mAnimationDuration <= 0) {
			return;
		}
		this.mAnimationProgress += pSecondsElapsed * 1000.0;
		while (this.mAnimationProgress > this.mAnimationDuration) {
			this.mAnimationProgress -= this.mAnimationDuration;
			if (this.mLoopCount != LOOP_CONTINUOUS) {
				this.mRemainingLoopCount--;
				if (this.mRemainingLoopCount < 0) {
					// The last frame stays shown.
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			}
			if (!this.mAnimationRunning || this.mAnimationGeneration != generation) {
				// A callback stopped the animation or started another one.
				return;
			}
		}
		this.showFrame(this.calculateFrameIndex(this.mAnimationProgress));
	}

	/** The first frame still running at pProgress ms; 0 ms frames never are. */
	private int calculateFrameIndex(final double pProgress) {
		for (int i = 0; i < this.mFrameEndTimes.length; i++) {
			if (this.mFrameEndTimes[i] > pProgress) {
				return i;
			}
		}
		for (int i = this.mFrameDurations.length - 1; i >= 0; i--) {
			if (this.mFrameDurations[i] > 0) {
				return i;
			}
		}
		return this.mFrameDurations.length - 1;
	}

	private void showFrame(final int pFrameIndex) {
		if (pFrameIndex < 0 || pFrameIndex == this.mCurrentFrameIndex) {
			return;
		}
		final int oldFrameIndex = this.mCurrentFrameIndex;
		this.mCurrentFrameIndex = pFrameIndex;
		this.setCurrentTileIndex(this.mFirstTileIndex + pFrameIndex);
		if (this.mAnimationListener != null) {
			this.mAnimationListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
