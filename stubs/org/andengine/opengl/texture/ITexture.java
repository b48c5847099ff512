/* Stand-in for AndEngine (no registry serves it): a texture's size and loaded state. Renders nothing. */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	TextureOptions getTextureOptions();

	void load();

	void unload();

	boolean isLoadedToHardware();
}
