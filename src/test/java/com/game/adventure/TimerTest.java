/*
 * Steps the level clock with advance and reads the on-screen texts to check the countdown from
 * 399, the hurry warning at 50 and the switch to the game over scene when time runs out.
 */
package com.game.adventure;

import com.game.adventure.scene.GameOverScene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Level 32: flat ground, nothing else. The time counts down on a 0.5 s tick that falls midway between these checks. */
public class TimerTest extends AppTestBase {

	@Test
	public void countsDownEveryHalfSecondHurriesAtFiftyAndTimesOut() {
		saveProgressUpTo(32);
		openLevelSelect();
		playLevel(32);
		assertTrue(texts().contains("Time: 399"));
		advance(0.5f);
		assertTrue(texts().contains("Time: 398"));
		// 174 s in all, at two ticks a second, is 348 ticks: 399 − 348 = 51.
		advance(173.5f);
		assertTrue(texts().contains("Time: 51"));
		assertFalse(texts().contains("Hurry up!"));
		assertEquals(0, resources.runningtime_sound.getPlayCount());
		advance(0.5f);
		assertTrue(texts().contains("Time: 50"));
		assertTrue(texts().contains("Hurry up!"));
		advance(25.5f);
		assertFalse(topScene() instanceof GameOverScene);
		advance(2.5f);
		assertTrue(topScene() instanceof GameOverScene);
		assertTrue(texts().contains("Time is up"));
		assertEquals(1, resources.runningtime_sound.getPlayCount());
	}
}
