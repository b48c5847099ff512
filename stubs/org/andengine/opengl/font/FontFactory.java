/* Stand-in for AndEngine (no registry serves it): makes Fonts from a Typeface. Renders nothing. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import android.graphics.Typeface;

public class FontFactory {
	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		final BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.DEFAULT);
		// The returned stub Font keeps only the texture: the typeface, size, anti-aliasing and
		// colour are dropped, where AndEngine's Font draws its glyphs with them.
		return new Font(pFontManager, texture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
