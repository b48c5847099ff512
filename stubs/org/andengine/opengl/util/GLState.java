/* Stand-in for AndEngine (no registry serves it): the GL state handed to draw hooks; records only the dither flag. Renders nothing. */
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled;

	/** Returns whether the flag changed. */
	public boolean enableDither() {
		final boolean changed = !this.mDitherEnabled;
		this.mDitherEnabled = true;
		return changed;
	}
}
