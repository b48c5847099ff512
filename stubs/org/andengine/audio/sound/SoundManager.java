/* Stand-in for AndEngine (no registry serves it): holds the master sound volume (default 1). No real audio. */
package org.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	/**
	 * Unlike AndEngine, this changes no sound's volume.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
