/* Stand-in for AndEngine's TMX extension (no registry serves it): a name/value property of a layer in a TMX map. */
package org.andengine.extension.tmx;

public class TMXLayerProperty extends TMXProperty {
	public TMXLayerProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
