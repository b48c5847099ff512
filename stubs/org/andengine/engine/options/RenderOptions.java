/* Stand-in for AndEngine (no registry serves it): render settings (recorded only; nothing is rendered). */
package org.andengine.engine.options;

public class RenderOptions {
	public RenderOptions setDithering(final boolean pDithering) {
		return this;
	}
}
