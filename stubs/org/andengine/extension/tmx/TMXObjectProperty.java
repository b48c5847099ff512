/* Stand-in for AndEngine's TMX extension (no registry serves it): the value of a property of an object in a TMX map. */
package org.andengine.extension.tmx;

public class TMXObjectProperty extends TMXProperty {
	public TMXObjectProperty(final String pValue) {
		super(pValue);
	}
}
