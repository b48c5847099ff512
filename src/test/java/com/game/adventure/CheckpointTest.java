package com.game.adventure;

import com.game.adventure.scene.GameOverScene;
import com.game.adventure.scene.GameScene;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Level 31: a coin block above the start, the checkpoint post at x 480, a coin at 640, the ground ends at 960. */
public class CheckpointTest extends AppTestBase {

	@Test
	public void gameOverRestartResumesAtTheCheckpointAndPauseRestartClearsIt() {
		// Level 31 has to be unlocked before the level select will start it.
		saveProgressUpTo(31);
		openLevelSelect();
		playLevel(31);
		tap(resources.jump_arrow_button_region); // the coin block: 1 coin, 50 points
		advance(1);
		touch(TouchEvent.ACTION_DOWN, 330, 150, 0); // run right past the checkpoint and the coin into the pit
		advance(5);
		touch(TouchEvent.ACTION_UP, 330, 150, 0);
		assertTrue(topScene() instanceof GameOverScene);
		// Two coins at 50 points each: the block's coin and the one at 640, both taken before the
		// pit.
		assertTrue(texts().containsAll(List.of("Score: 100", "Coins: 2")));

		tap(resources.restart_button_region);
		advance(4);
		GameScene resumed = (GameScene) scene();
		assertEquals(480, resumed.player.getX(), 1);
		// Score and coins go back to what they were at the post, so the coin at 640, taken after
		// it, is lost.
		assertTrue(texts().containsAll(List.of("Score: 50", "Coins: 1")));

		// Any other way out, here the pause scene's Restart, starts the level over.
		tap(resources.pause_button_region);
		tap(resources.restart_button_region);
		advance(4);
		// x 160 is where the player stands at a level's start.
		assertEquals(160, ((GameScene) scene()).player.getX(), 1);
		assertTrue(texts().contains("Score: 0"));
	}
}
