/* Stand-in for AndEngine's TMX extension (no registry serves it): one placed tile of a layer: its global tile id (0 = empty) and its column and row counted from the top left. */
package org.andengine.extension.tmx;

public class TMXTile {
	private final int mTileColumn;
	private final int mTileRow;

	public TMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow) {
		this.mTileColumn = pTileColumn;
		this.mTileRow = pTileRow;
	}

	public int getTileColumn() {
		return this.mTileColumn;
	}

	public int getTileRow() {
		return this.mTileRow;
	}
}
