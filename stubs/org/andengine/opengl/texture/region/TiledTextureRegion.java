/* Stand-in for AndEngine (no registry serves it): a texture rectangle cut into cols x rows equal tiles; its width and height are one tile's. Renders nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private float mTileWidth;
	private float mTileHeight;

	public TiledTextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final int pTileColumns, final int pTileRows) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTextureWidth / pTileColumns;
		this.mTileHeight = pTextureHeight / pTileRows;
	}

	@Override
	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	@Override
	public float getWidth() {
		return this.mTileWidth;
	}

	@Override
	public float getHeight() {
		return this.mTileHeight;
	}

	@Override
	public void setTextureSize(final float pTextureWidth, final float pTextureHeight) {
		this.mTileWidth = pTextureWidth;
		this.mTileHeight = pTextureHeight;
	}
}
