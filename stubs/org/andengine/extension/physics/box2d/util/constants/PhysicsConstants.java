/* Stand-in for AndEngine's physics extension (no registry serves it): the pixel-to-metre ratio. */
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
