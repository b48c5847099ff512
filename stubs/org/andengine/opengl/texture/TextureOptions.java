/* Stand-in for AndEngine (no registry serves it): the texture filter/wrap presets the game names; nothing reads them, since nothing renders. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, true);
	public static final TextureOptions DEFAULT = NEAREST;

	public TextureOptions(final boolean pBilinear, final boolean pRepeating) {
	}
}
