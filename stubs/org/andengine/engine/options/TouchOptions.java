/* Stand-in for AndEngine (no registry serves it): whether the game wants multi-touch (touches here are always per pointer). */
package org.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		return this;
	}
}
