/* Stand-in for AndEngine's TMX extension (no registry serves it): a property of a tileset tile, named only by the tile listener's signature; the loader reads no tilesets. */
package org.andengine.extension.tmx;

public class TMXTileProperty extends TMXProperty {
	public TMXTileProperty(final String pValue) {
		super(pValue);
	}
}
