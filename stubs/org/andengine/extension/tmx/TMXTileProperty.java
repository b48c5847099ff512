/* Stand-in for AndEngine's TMX extension (no registry serves it): a name/value property of a tileset tile in a TMX map. */
package org.andengine.extension.tmx;

public class TMXTileProperty extends TMXProperty {
	public TMXTileProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
