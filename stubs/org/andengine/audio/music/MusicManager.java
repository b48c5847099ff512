/* Stand-in for AndEngine (no registry serves it): holds the master music volume (default 1). No real audio. */
package org.andengine.audio.music;

public class MusicManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	/**
	 * Unlike AndEngine, this changes no track's volume.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
