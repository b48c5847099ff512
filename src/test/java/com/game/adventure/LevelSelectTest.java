/*
 * Checks the path from the main menu to the level select and what the level select shows from
 * saved preferences, namely open or locked buttons, star tiles under buttons and the world shown
 * first, then checks arrow sliding between worlds and both ways back to the menu. Progress is
 * seeded straight into preferences before the level select is opened.
 */
package com.game.adventure;

import android.content.Context;
import android.view.KeyEvent;

import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;
import com.game.adventure.scene.LoadingScene;
import com.game.adventure.scene.MainMenuScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main menu's Play, and the level select: locks and stars from the saved points, worlds, arrows, back. */
public class LevelSelectTest extends AppTestBase {

	@Test
	public void playOnTheMenuShowsTheLoadingThenTheLevelSelect() {
		// After 2.1 s the menu music is playing, and it carries on through the loading into the
		// level select.
		advance(2.1f);
		assertTrue(resources.menu_music.isPlaying());
		tap(resources.play_region);
		assertTrue(scene() instanceof LoadingScene);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
		assertTrue(resources.menu_music.isPlaying());
	}

	@Test
	public void savedPointsAndWorldUnlocksOpenLevelsAndShowStars() {
		// Two saved entries open levels 1 to 3, while the two world flags, stored in two different
		// preference files, open the first levels of worlds 1 and 2 (21 and 41); 61 stays locked
		// because no flag is set for world 3.
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
				.putString("points0", "3000,3;1200,1;").putBoolean("world_unlocked1", true).commit();
		game.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("world_unlocked2", true).commit();
		Scene levelSelect = openLevelSelect();
		for (int open : new int[] {1, 2, 3, 21, 41}) {
			assertFalse("level " + open, locked(open));
		}
		for (int closed : new int[] {4, 22, 42, 61}) {
			assertTrue("level " + closed, locked(closed));
		}
		// Level 1 was saved with 3 stars, giving tile 2, level 2 with 1 star, giving tile 0, and
		// level 3 has no entry, so it gets -1.
		assertEquals(2, stars(1));
		assertEquals(0, stars(2));
		assertEquals(-1, stars(3));

		// A tap on locked level 4 starts nothing; after half a second the same level select is
		// still showing.
		tap(levelButton(4));
		advance(0.5f);
		assertSame(levelSelect, scene());

		// The right arrow of world 0 slides world 1 in, the left arrow of world 1 slides it back; a
		// second tap during the slide is ignored.
		ButtonSprite right = all(ButtonSprite.class).stream().filter(arrow -> arrow.getTiledTextureRegion() == resources.change_button_region && arrow.getX() == 1120).findFirst().get();
		tap(right);
		advance(0.05f);
		tap(right);
		advance(0.4f);
		// The second tap 0.05 s into the slide is ignored, so level 21's button stops at screen x
		// 300 instead of sliding a second world over.
		assertEquals(300, onScreen(levelButton(21))[0], 0.5f);
		tap(80, 370);
		advance(0.4f);
		assertEquals(300, onScreen(levelButton(1))[0], 0.5f);

		tap(levelButton(2));
		assertTrue(scene() instanceof LoadingScene);
		advance(1);
		assertTrue(scene() instanceof GameScene);
		assertTrue(texts().contains("Level 2"));
	}

	@Test
	public void freeLockOpensEveryLevelAndAFullWorldOpensTheNext() {
		game.getSharedPreferences("keapigames", Context.MODE_PRIVATE).edit().putString("freeLock", "true").commit();
		StringBuilder world0 = new StringBuilder();
		// Twenty one-star entries complete world 0, so the level select opens on world 1, with
		// level 21 at screen x 300, and freeLock keeps every later level open.
		for (int i = 0; i < 20; i++) {
			world0.append("1000,1;");
		}
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putString("points0", world0.toString()).commit();
		openLevelSelect();
		assertEquals(300, onScreen(levelButton(21))[0], 0.5f);
		for (int level : new int[] {21, 22, 40, 61, 80}) {
			assertFalse("level " + level, locked(level));
		}
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMenu() {
		openLevelSelect();
		tap(resources.back_button_region);
		assertTrue(scene() instanceof LoadingScene);
		advance(0.2f);
		assertTrue(scene() instanceof MainMenuScene);

		tap(resources.play_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
		key(KeyEvent.KEYCODE_BACK);
		advance(0.2f);
		assertTrue(scene() instanceof MainMenuScene);
	}

	/** The star tile under a level's button (0..2 for 1..3 stars), or -1 without stars. */
	private int stars(int level) {
		ButtonSprite button = levelButton(level);
		for (TiledSprite stars : all(TiledSprite.class)) {
			if (stars.getTiledTextureRegion() == resources.stars_levelselect_region
					&& stars.getX() == button.getX() && stars.getY() == button.getY() - 50) {
				return stars.getCurrentTileIndex();
			}
		}
		return -1;
	}
}
