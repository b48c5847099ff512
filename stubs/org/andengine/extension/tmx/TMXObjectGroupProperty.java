/* Stand-in for AndEngine's TMX extension (no registry serves it): a name/value property of an object group in a TMX map. */
package org.andengine.extension.tmx;

public class TMXObjectGroupProperty extends TMXProperty {
	public TMXObjectGroupProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
