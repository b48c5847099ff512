/* Stand-in for AndEngine (no registry serves it): whether the game needs music and sound. */
package org.andengine.engine.options;

public class AudioOptions {
	/**
	 * Both setters ignore their argument here; AndEngine stores it.
	 */
	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}
}
