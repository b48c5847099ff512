/*
 * Plays levels 1 and 2 through the game's scenes with simulated touches and fixed time steps from
 * the shared test base, then checks which scene is on top, where the camera bounds and the HUD
 * sit, which music plays, whether the shown clock moves, and what ends up in the "levels" and
 * "play_games" preferences. Each test reaches a level from the level select, either with playLevel
 * or through a level button followed by started. runToTheFlag steers a run with a predicate that
 * is re-checked as time advances, and completeStars reads the window's star tiles by matching
 * texture regions.
 */
package com.game.adventure;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.adventure.object.bonus.Coin;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.scene.CountDownScene;
import com.game.adventure.scene.GameOverScene;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;
import com.game.adventure.scene.LoadingScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A level played through: its start, pause, death and game over, the finish flag and the level-complete window. */
public class LevelFlowTest extends AppTestBase {

	@Test
	public void levelStartBuildsTheMapCountsDownThenPlayBegins() {
		openLevelSelect();
		tap(levelButton(1));
		assertTrue(scene() instanceof LoadingScene);
		advance(1);
		GameScene level = (GameScene) scene();
		// The right camera bound is the map width level 1 is expected to build, so a map loaded at
		// another size fails here.
		assertEquals(5760, ((BoundCamera) engine.getCamera()).getBoundsXMax(), 0);
		assertEquals(160, level.player.getX(), 0);
		assertEquals(5, all(Coin.class).size());
		assertEquals(1, all(EnemyBase.class).size());
		assertTrue(topScene() instanceof CountDownScene);
		// During the countdown the HUD is parked at y -2000 off screen; it returns to 0 when play
		// begins, and pausing moves it to -1000.
		assertEquals(-2000, engine.getCamera().getHUD().getY(), 0);
		assertFalse(level.gameStarted);

		// 2.6 s is enough to outlast the countdown started by the previous second, so gameStarted
		// flips and the countdown scene leaves the top.
		advance(2.6f);
		assertTrue(level.gameStarted);
		assertSame(level, topScene());
		assertEquals(0, engine.getCamera().getHUD().getY(), 0);
		assertTrue(resources.world1_music.isPlaying());
		// Comparing the clock text a second apart proves the timer runs; the pause test below
		// makes the same check the other way.
		String time = timeShown();
		advance(1);
		assertFalse(time.equals(timeShown()));
	}

	@Test
	public void pauseButtonOpensThePauseSceneWithResumeRestartAndSelectLevel() {
		openLevelSelect();
		GameScene level = playLevel(1);
		tap(resources.pause_button_region);
		assertTrue(texts().contains("Pause"));
		assertEquals(-1000, engine.getCamera().getHUD().getY(), 0);
		assertFalse(resources.world1_music.isPlaying());
		String time = timeShown();
		advance(1);
		// While paused, a full second leaves the clock text unchanged.
		assertEquals(time, timeShown());

		tap(resources.resume_button_region);
		assertSame(level, topScene());
		assertEquals(0, engine.getCamera().getHUD().getY(), 0);
		assertTrue(resources.world1_music.isPlaying());
		advance(1);
		assertFalse(time.equals(timeShown()));

		tap(resources.pause_button_region);
		tap(resources.restart_button_region);
		assertTrue(scene() instanceof LoadingScene);
		advance(1);
		assertNotSame(level, scene());
		assertTrue(texts().contains("Level 1"));
		advance(3);

		tap(resources.pause_button_region);
		tap(resources.selectlevel_button_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
	}

	@Test
	public void touchingTheEnemyOrFallingEndsInTheGameOverScene() {
		// A single saved entry for level 1, in score,stars form, is enough to open level 2 for the
		// second half of this test.
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit().putString("points0", "4000,2;").commit();
		openLevelSelect();
		GameScene level = playLevel(1);
		// Holding (330, 150) walks the player right until the game-over scene shows or the 10 s
		// limit runs out.
		touch(TouchEvent.ACTION_DOWN, 330, 150, 0);
		playUntil(() -> topScene() instanceof GameOverScene, 10);
		touch(TouchEvent.ACTION_UP, 330, 150, 0);
		// The player ended left of the enemy, so the death came from touching it and not from some
		// later hazard.
		assertTrue(level.player.getX() < all(EnemyBase.class).get(0).getX());
		assertTrue(texts().contains("Game over"));
		// More games is off: its hidden button takes no touch.
		float[] moreGames = onScreen(all(ButtonSprite.class).stream().filter(button -> button.getTiledTextureRegion() == resources.more_game_button_region).findFirst().get());
		// touch returns false here, meaning no handler took the press on the hidden More games
		// button.
		assertFalse(touch(TouchEvent.ACTION_DOWN, moreGames[0], moreGames[1], 0));
		touch(TouchEvent.ACTION_UP, moreGames[0], moreGames[1], 0);
		// A game over writes the small state 0 back to the saved playerState; -1 as the default
		// would expose a missing write.
		assertEquals(0, game.getSharedPreferences("levels", Context.MODE_PRIVATE).getInt("playerState", -1));
		tap(resources.selectlevel_button_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);

		// Level 2 (a test map) has a pit at its left edge.
		level = playLevel(2);
		// A hold at x 130 walks left into the pit, and a player below y 0 has fallen out of the
		// map.
		touch(TouchEvent.ACTION_DOWN, 130, 150, 0);
		playUntil(() -> topScene() instanceof GameOverScene, 5);
		touch(TouchEvent.ACTION_UP, 130, 150, 0);
		assertTrue(level.player.getY() < 0);
		tap(resources.restart_button_region);
		assertTrue(scene() instanceof LoadingScene);
		advance(1);
		assertNotSame(level, scene());
		assertTrue(texts().contains("Level 2"));
	}

	@Test
	public void finishFlagShowsTheLevelCompleteWindowSavesThePointsAndOpensTheNextLevel() {
		openLevelSelect();
		runToTheFlag(playLevel(1));
		// Score: 5 coins 250, two lives 1000, the top of the pole 2500.
		assertTrue(texts().containsAll(List.of("Level complete", "Score:\t\t\t\n3750", "New high score!")));
		// All three tiles are 0, so three stars are lit, which matches the 3 saved after the score
		// below.
		assertEquals(List.of(0, 0, 0), completeStars());
		assertEquals("3750,3;", game.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points0", ""));
		SharedPreferences stats = game.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		assertEquals(3750, stats.getInt("totalScoreGP", 0));
		assertEquals(5, stats.getInt("coinsCollectedGP", 0));

		tap(resources.arrow150_button_region);
		runToTheFlag(started(2));
		// The replay of level 2 scores 3500 again, so the window shows the earlier run as the high
		// score and points0 keeps a single entry for level 2.
		tap(resources.restart_button_region);
		runToTheFlag(started(2));
		assertTrue(texts().contains("High score: 3500"));
		tap(resources.selectlevel_button_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
		assertEquals("3750,3;3500,3;", game.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points0", ""));
		// With two levels completed, level 4's button shows tile 2 and level 3's does not, marking
		// 3 open and 4 locked.
		assertFalse(levelButton(3).getCurrentTileIndex() == 2);
		assertTrue(levelButton(4).getCurrentTileIndex() == 2);
	}

	/** Waits out the loading and the countdown of the level a button started. */
	private GameScene started(int level) {
		advance(1);
		assertTrue(texts().contains("Level " + level));
		advance(3);
		return (GameScene) scene();
	}

	/** Holds right on the move area, jumps over the enemies ahead and at the flag, then waits for the window's buttons. */
	private void runToTheFlag(GameScene level) {
		touch(TouchEvent.ACTION_DOWN, 330, 150, 0);
		// The flag's x is read once, before the run; the predicate then decides, each time it is
		// evaluated, whether to jump.
		float flagX = sprite(resources.flag1_region).getX();
		playUntil(() -> {
			if (level.levelFinished) {
				return true;
			}
			float x = level.player.getX();
			boolean enemyAhead = false;
			for (EnemyBase enemy : all(EnemyBase.class)) {
				// Only enemies strictly ahead and within 300 px count; an enemy already passed
				// never causes a jump.
				enemyAhead |= enemy.getX() > x && enemy.getX() - x < 300;
			}
			// Jumping inside 150 px of the flag makes the player hit the pole high up, which earns
			// the pole bonus in the expected score.
			if (enemyAhead || flagX - x < 150) {
				jump(0.3f, 0);
			}
			return false;
		}, 20);
		touch(TouchEvent.ACTION_UP, 330, 150, 0);
		// Seven seconds cover the finish animation up to the level-complete window's buttons.
		advance(7);
	}

	/** The level-complete window's stars: tile 0 lit, 1 unlit. */
	private List<Integer> completeStars() {
		List<Integer> tiles = new ArrayList<Integer>();
		for (TiledSprite star : all(TiledSprite.class)) {
			// Stars are found by identity of their texture region, so any other tiled sprite on
			// screen is ignored.
			if (star.getTiledTextureRegion() == resources.complete_stars_region) {
				tiles.add(star.getCurrentTileIndex());
			}
		}
		return tiles;
	}
}
