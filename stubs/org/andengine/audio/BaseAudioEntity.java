/* Stand-in for AndEngine (no registry serves it): what a sound or a music track records of its use (playing or not). Plays no audio. */
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}

	/* No audio plays, so a track never ends on its own. */
	public void setLooping(final boolean pLooping) {
	}
}
