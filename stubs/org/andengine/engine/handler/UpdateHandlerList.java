/* Stand-in for AndEngine (no registry serves it): a list of update handlers updated in turn; handlers may (un)register handlers while it runs. */
package org.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Last registered first. A handler may clear or shrink the list from its callback, so
		// indexes past the end are skipped; handlers added meanwhile wait for the next frame.
		for (int i = this.size() - 1; i >= 0; i--) {
			if (i < this.size()) {
				this.get(i).onUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * Resets no handler here; AndEngine's list resets each of its handlers.
	 */
	@Override
	public void reset() {
	}
}
