/* Stand-in for AndEngine's TMX extension (no registry serves it): the value of a property read from a TMX map. */
package org.andengine.extension.tmx;

public class TMXProperty {
	private final String mValue;

	public TMXProperty(final String pValue) {
		this.mValue = pValue;
	}

	public String getValue() {
		return this.mValue;
	}
}
