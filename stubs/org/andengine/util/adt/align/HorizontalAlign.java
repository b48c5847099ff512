/* Stand-in for AndEngine (no registry serves it): horizontal text alignment. Renders nothing. */
package org.andengine.util.adt.align;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}
