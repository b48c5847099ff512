/* Stand-in for AndEngine (no registry serves it): render settings. Nothing is rendered, so a setting is taken and has no effect. */
package org.andengine.engine.options;

public class RenderOptions {
	public RenderOptions setDithering(final boolean pDithering) {
		return this;
	}
}
