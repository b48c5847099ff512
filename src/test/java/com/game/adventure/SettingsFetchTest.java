package com.game.adventure;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import adshost.AdsHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** AdsExecute's settings fetch from the ad host at start, stored in keapigames and read by the game. */
public class SettingsFetchTest extends AppTestBase {
	/**
	 * Outer rule: the folder is deleted only after the inner after() has stopped the host.
	 */
	private final TemporaryFolder folder = new TemporaryFolder();
	private final AdsHost host = new AdsHost();

	/** Runs before the base's start: the fetch's AsyncTask completes within onCreate; the host stops after each test. */
	@Rule
	public final RuleChain rules = RuleChain.outerRule(folder).around(new ExternalResource() {
		@Override
		protected void before() {
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		}

		@Override
		protected void after() {
			host.stop();
		}
	});

	@Test
	public void fetchedSettingsAreStoredAndTakeEffect() throws Exception {
		File settings = folder.newFile("adshost.properties");
		// The spaces around '=' are expected to be trimmed from key and value; "broken=a=b" has
		// two '=' and must not be stored.
		Files.write(settings.toPath(), Arrays.asList("freeLock=true", "MORE_GAME = more", "debugIngame=true", "broken=a=b"));
		host.start(settings);
		// The host must be up before this start, since the fetch runs while the app starts.
		restart();
		SharedPreferences shared = game.getSharedPreferences("keapigames", Context.MODE_PRIVATE);
		assertEquals("true", shared.getString("freeLock", null));
		assertEquals("more", shared.getString("MORE_GAME", null));
		assertFalse(shared.contains("broken"));
		// The trace switch is read before the fetch: logging starts with the next start.
		assertTrue(ShadowLog.getLogsForTag("[Google Dez]").isEmpty());
		// This start reads the debugIngame=true that the first start stored, so the tag now logs.
		restart();
		assertFalse(ShadowLog.getLogsForTag("[Google Dez]").isEmpty());

		openLevelSelect();
		playLevel(1);
		tap(resources.pause_button_region);
		assertNotNull("more-games button shown", sprite(resources.more_game_button_region));
	}

	@Test
	public void withoutTheHostNothingIsStoredAndTheGameGoesOn() {
		SharedPreferences shared = game.getSharedPreferences("keapigames", Context.MODE_PRIVATE);
		// Without the host, only these keys are present and no fetched key is added.
		assertEquals(new HashSet<String>(Arrays.asList("uthea", "utheb", "enableGS", "played")), shared.getAll().keySet());
		openLevelSelect();
		playLevel(1);
		tap(resources.pause_button_region);
		assertNull(sprite(resources.more_game_button_region));
	}

	/** The next start of the program, as after the process ended: the running activity stops first. */
	private void restart() throws Exception {
		controller.pause().stop();
		startApp();
	}
}
