/* Stand-in for AndEngine's TMX extension (no registry serves it): a list of properties in the order the map file gives them. */
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T extends TMXProperty> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
