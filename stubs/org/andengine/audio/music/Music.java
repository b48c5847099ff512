/* Stand-in for AndEngine (no registry serves it): a music track that records its state (playing, paused, looping, position, volume, released). Plays no audio. */
package org.andengine.audio.music;

public class Music {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private float mVolume = 1.0f;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private int mPosition;
	private boolean mReleased;

	public Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isPaused() {
		return this.mPaused;
	}

	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		this.mPlaying = false;
		this.mPaused = true;
	}

	public void resume() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
		this.mPosition = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public int getPosition() {
		return this.mPosition;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	/* The volume heard: the track's own volume times the manager's master volume. */
	public float getActualVolume() {
		return this.mVolume * this.mMusicManager.getMasterVolume();
	}

	public void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public boolean isReleased() {
		return this.mReleased;
	}
}
