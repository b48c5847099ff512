/* Stand-in for AndEngine's TMX extension (no registry serves it): a name/value property of an object in a TMX map. */
package org.andengine.extension.tmx;

public class TMXObjectProperty extends TMXProperty {
	public TMXObjectProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
