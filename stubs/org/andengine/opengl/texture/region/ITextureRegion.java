/* Stand-in for AndEngine (no registry serves it): a rectangle of a texture; its size is a sprite's default size. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	void setTextureSize(float pTextureWidth, float pTextureHeight);
}
