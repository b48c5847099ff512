/*
 * Checks that pausing the activity opens the pause scene and mutes music and effects, and that
 * resuming keeps the game paused while restoring both master volumes from the saved sound
 * preferences.
 */
package com.game.adventure;

import android.content.Context;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppLifecycleTest extends AppTestBase {

	@Test
	public void pausingTheAppPausesTheLevelAndMutesResumingRestoresTheSavedVolumes() {
		// As the sound screen saves them.
		game.getSharedPreferences("sound", Context.MODE_PRIVATE).edit()
				.putFloat("sound_music", 0.6f).putFloat("sound_effects", 0.3f).commit();
		openLevelSelect();
		playLevel(1);

		controller.pause();
		assertEquals("PauseScene", topScene().getClass().getSimpleName());
		assertEquals(0, engine.getMusicManager().getMasterVolume(), 0);
		assertEquals(0, engine.getSoundManager().getMasterVolume(), 0);

		controller.resume();
		// The level stays paused after the app resumes; only the volumes come back.
		assertEquals("PauseScene", topScene().getClass().getSimpleName());
		assertEquals(0.6f, engine.getMusicManager().getMasterVolume(), 0);
		assertEquals(0.3f, engine.getSoundManager().getMasterVolume(), 0);
	}
}
