/* Stand-in for AndEngine (no registry serves it): elastic ease-out (overshoots, then settles at 1). */
package org.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {
	private static EaseElasticOut INSTANCE;

	private EaseElasticOut() {
	}

	public static EaseElasticOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseElasticOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		if (p <= 0) {
			return 0;
		}
		if (p >= 1) {
			return 1;
		}
		final double period = 0.3;
		final double s = period / 4;
		return (float) (Math.pow(2, -10 * p) * Math.sin((p - s) * (2 * Math.PI) / period) + 1);
	}
}
