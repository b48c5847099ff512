/* Stand-in for AndEngine (no registry serves it): a camera whose centre, when bounds are enabled, is kept so that the view
   stays inside the bounds (centred on the bounds where they are smaller than the view). Renders nothing. */
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	/** Takes effect at the next setCenter (or chase update). */
	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public float getBoundsXMin() {
		return this.mBoundsXMin;
	}

	public float getBoundsXMax() {
		return this.mBoundsXMax;
	}

	public float getBoundsYMax() {
		return this.mBoundsYMax;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		float centerX = pCenterX;
		float centerY = pCenterY;
		if (this.mBoundsEnabled) {
			centerX = BoundCamera.clamp(centerX, this.mBoundsXMin, this.mBoundsXMax, this.getWidth());
			centerY = BoundCamera.clamp(centerY, this.mBoundsYMin, this.mBoundsYMax, this.getHeight());
		}
		super.setCenter(centerX, centerY);
	}

	private static float clamp(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
