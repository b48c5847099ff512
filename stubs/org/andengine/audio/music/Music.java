/* Stand-in for AndEngine (no registry serves it): a music track that records whether it plays. Plays no audio. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	/* No audio plays, so there is no position to move. */
	public void seekTo(final int pMilliseconds) {
	}
}
