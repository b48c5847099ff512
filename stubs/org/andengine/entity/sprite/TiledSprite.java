/* Stand-in for AndEngine (no registry serves it): a sprite showing one tile of a tiled region; a plain region counts as one
   tile. Setting a tile index outside 0..tileCount-1 throws, as looking that tile up would on a device. Renders nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public TiledSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** For subclasses that also take untiled regions (one tile). */
	protected TiledSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public ITiledTextureRegion getTiledTextureRegion() {
		return this.mTextureRegion instanceof ITiledTextureRegion ? (ITiledTextureRegion) this.mTextureRegion : null;
	}

	public int getTileCount() {
		return this.mTextureRegion instanceof ITiledTextureRegion ? ((ITiledTextureRegion) this.mTextureRegion).getTileCount() : 1;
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
