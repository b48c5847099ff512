/* Stand-in for AndEngine (no registry serves it): a texture region cut into tiles; getWidth/getHeight are one tile's size. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
