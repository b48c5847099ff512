/* Stand-in for AndEngine (no registry serves it): a font over a texture; loading it loads the texture. Renders nothing. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

import android.graphics.Typeface;

public class Font implements IFont {
	private final ITexture mTexture;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
	}

	public void load() {
		// Only the texture is loaded, whereas AndEngine's Font also registers itself with its
		// FontManager.
		this.mTexture.load();
	}
}
