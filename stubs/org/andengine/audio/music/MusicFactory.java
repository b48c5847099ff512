/* Stand-in for AndEngine (no registry serves it): makes Music from asset files; the asset must exist. Plays no audio. */
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		// Unlike AndEngine, the manager is not given the new Music.
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		return new Music();
	}
}
