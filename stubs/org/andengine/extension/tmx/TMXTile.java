/* Stand-in for AndEngine's TMX extension (no registry serves it): a placed tile of a layer, named only by the tile listener's signature; the loader reads no tiles. */
package org.andengine.extension.tmx;

public class TMXTile {
}
