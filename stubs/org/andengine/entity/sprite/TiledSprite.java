/* Stand-in for AndEngine (no registry serves it): a sprite showing one tile of a tiled region. Setting a tile index outside
   0..tileCount-1 throws, as looking that tile up would on a device. Renders nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public ITiledTextureRegion getTiledTextureRegion() {
		return (ITiledTextureRegion) this.mTextureRegion;
	}

	public int getTileCount() {
		return this.getTiledTextureRegion().getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= this.getTileCount()) {
			throw new ArrayIndexOutOfBoundsException("Tile index " + pCurrentTileIndex + " is outside 0.." + (this.getTileCount() - 1) + " of " + this.getClass().getName());
		}
		this.mCurrentTileIndex = pCurrentTileIndex;
	}
}
