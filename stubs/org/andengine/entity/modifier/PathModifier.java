/* Stand-in for AndEngine (no registry serves it): moves an entity along a polyline at constant speed over the duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's PathModifier, which throws IllegalArgumentException for a path of fewer than
 * two points, this stub accepts any path: with one point it only places the entity there on start,
 * and with none it does nothing.
 */
public class PathModifier extends EntityModifier {
	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener) {
		this(pDuration, pPath, pListener, null);
	}

	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener, pEaseFunction);
		this.mPath = pPath;
	}

	@Override
	protected void onStarted(final IEntity pItem) {
		if (this.mPath.mSize > 0) {
			pItem.setPosition(this.mPath.mCoordinatesX[0], this.mPath.mCoordinatesY[0]);
		}
	}

	@Override
	protected void onProgress(final IEntity pItem, final float pPercentage, final float pSecondsUsed) {
		final float[] xs = this.mPath.mCoordinatesX;
		final float[] ys = this.mPath.mCoordinatesY;
		final int last = this.mPath.mSize - 1;
		float distance = this.mPath.getLength() * pPercentage;
		for (int i = 0; i < last; i++) {
			final float segment = this.mPath.getSegmentLength(i);
			if (distance <= segment || i == last - 1) {
				final float t = segment <= 0 ? 1 : Math.min(1, distance / segment);
				pItem.setPosition(xs[i] + (xs[i + 1] - xs[i]) * t, ys[i] + (ys[i + 1] - ys[i]) * t);
				return;
			}
			distance -= segment;
		}
	}

	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mSize;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mSize] = pX;
			this.mCoordinatesY[this.mSize] = pY;
			this.mSize++;
			return this;
		}

		public int getSize() {
			return this.mSize;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}

		public float getSegmentLength(final int pIndex) {
			final float dx = this.mCoordinatesX[pIndex + 1] - this.mCoordinatesX[pIndex];
			final float dy = this.mCoordinatesY[pIndex + 1] - this.mCoordinatesY[pIndex];
			return (float) Math.sqrt(dx * dx + dy * dy);
		}

		public float getLength() {
			float length = 0;
			for (int i = 0; i < this.mSize - 1; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}
}
