/* Stand-in for AndEngine (no registry serves it): a texture atlas; loading and unloading it do nothing, since nothing renders. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	/**
	 * This loads nothing, whereas AndEngine's atlas hands itself to its TextureManager to be
	 * loaded.
	 */
	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}
}
