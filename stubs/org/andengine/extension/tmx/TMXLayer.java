/* Stand-in for AndEngine's TMX extension (no registry serves it): a tile layer of a TMX map, an entity covering the whole map that holds its grid of tiles (row 0 = top). Renders nothing. */
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

public class TMXLayer extends Entity {
	private final String mName;
	private final int mTileColumns;
	private final int mTileRows;
	private final TMXTile[][] mTMXTiles;
	private final TMXProperties<TMXLayerProperty> mTMXLayerProperties = new TMXProperties<TMXLayerProperty>();

	public TMXLayer(final TMXTiledMap pTMXTiledMap, final String pName, final int pTileColumns, final int pTileRows) {
		super(pTMXTiledMap.getWidth() * 0.5f, pTMXTiledMap.getHeight() * 0.5f, pTMXTiledMap.getWidth(), pTMXTiledMap.getHeight());
		this.mName = pName;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTMXTiles = new TMXTile[pTileRows][pTileColumns];
	}

	public String getName() {
		return this.mName;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	void setTMXTile(final TMXTile pTMXTile) {
		this.mTMXTiles[pTMXTile.getTileRow()][pTMXTile.getTileColumn()] = pTMXTile;
	}

	public TMXProperties<TMXLayerProperty> getTMXLayerProperties() {
		return this.mTMXLayerProperties;
	}
}
