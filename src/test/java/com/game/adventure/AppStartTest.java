package com.game.adventure;

import android.content.Context;
import android.view.KeyEvent;

import com.game.adventure.scene.MainMenuScene;
import com.game.adventure.scene.SplashScene;

import org.andengine.entity.scene.menu.MenuScene;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start, the texts from the string tables, and Back on the menu reaching the ad SDK's exit. */
public class AppStartTest extends AppTestBase {

	@Test
	public void splashThenMenuAfterTwoSecondsAndLaunchCounted() {
		assertTrue(scene() instanceof SplashScene);
		// The splash is still up at 1.5 s and gone by 2.1 s.
		advance(1.5f);
		assertTrue(scene() instanceof SplashScene);
		advance(0.6f);
		assertTrue(scene() instanceof MainMenuScene);
		assertTrue(scene().getChildScene() instanceof MenuScene);
		assertEquals(1, game.getSharedPreferences("keapigames", Context.MODE_PRIVATE).getInt("played", 0));
	}

	@Test
	public void shownTextsComeFromTheStringTables() {
		openLevelSelect();
		// show_levels_count = 80: four worlds of 20 buttons.
		assertTrue(levelButton(80) != null);
		// There is no button past the 80th level.
		assertTrue(levelButton(81) == null);
		tap(levelButton(1));
		advance(1);
		assertTrue(texts().contains("Level 1"));
		// The level title shows first. The HUD texts appear 3 s later, once play has begun.
		advance(3);
		assertTrue(texts().contains("Score: 0"));
		assertTrue(texts().contains("Coins: 0"));
		// An id that string.data does not name gives no text.
		assertEquals("", game.getString1(0));
	}

	@Test
	public void backOnTheMenuExitsThroughTheAdSdk() {
		// 2.1 s gets past the splash, so Back reaches the main menu.
		advance(2.1f);
		assertFalse(game.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("CORESDK").stream().anyMatch(l -> l.msg.equals("showExit")));
	}
}
