/* Stand-in for AndEngine (no registry serves it): cubic ease-out, 1 - (1-p)^3. */
package org.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
	private static EaseCubicOut INSTANCE;

	private EaseCubicOut() {
	}

	public static EaseCubicOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseCubicOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float q = 1 - pSecondsElapsed / pDuration;
		return 1 - q * q * q;
	}
}
