/* Stand-in for AndEngine (no registry serves it): a sound effect that records whether it plays and how often it was played. Plays no audio. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	private int mPlayCount;

	@Override
	public void play() {
		super.play();
		// AndEngine's Sound keeps no play count; tests read this one.
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
