/* Stand-in for AndEngine's TMX extension (no registry serves it): a tile layer of a TMX map, named only by the tile listener's signature; the loader reads no layers. */
package org.andengine.extension.tmx;

public class TMXLayer {
}
