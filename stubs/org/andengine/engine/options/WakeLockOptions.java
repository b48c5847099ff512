/* Stand-in for AndEngine (no registry serves it): how the engine keeps the screen awake. */
package org.andengine.engine.options;

public enum WakeLockOptions {
	BRIGHT,
	SCREEN_BRIGHT,
	SCREEN_DIM,
	SCREEN_ON
}
