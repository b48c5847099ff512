/* Stand-in for AndEngine (no registry serves it): strong (quintic) ease-out, 1 - (1-p)^5. */
package org.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {
	private static EaseStrongOut INSTANCE;

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseStrongOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float q = 1 - pSecondsElapsed / pDuration;
		return 1 - q * q * q * q * q;
	}
}
