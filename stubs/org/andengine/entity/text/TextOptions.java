/* Stand-in for AndEngine (no registry serves it): options of a Text (only the horizontal alignment). */
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions() {
		this(HorizontalAlign.LEFT);
	}

	/**
	 * The alignment is ignored here; AndEngine's TextOptions keeps it.
	 */
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
