/* Stand-in for AndEngine (no registry serves it): the math helpers the game calls. */
package org.andengine.util.math;

public final class MathUtils {
	private MathUtils() {
	}

	public static float degToRad(final float pDegree) {
		return (float) (pDegree * Math.PI / 180.0);
	}
}
