package com.game.adventure;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Golem_Small;
import com.game.adventure.object.enemies.Skeleton;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The bosses of the castle levels: a skeleton of type level / 10 on each of tmx/level10.tmx to
 * level80.tmx (flat arenas), fought by a flower-state player shooting, the level-complete window
 * that unlocks the next world and the game-complete window of type 8; and the snowman of
 * tmx/level23.tmx.
 */
public class BossesTest extends AppTestBase {

	@Test
	public void theFirstBossFightStopsTheTimeAndItsWinEndsTheLevelAndUnlocksTheNextWorld() {
		flowerPlayerFrom(9);
		// Levels 1 to 9 are saved as played, so level 10 can be opened. World 2, with level 21,
		// stays locked until the win.
		saveProgressUpTo(10);
		openLevelSelect();
		assertTrue(locked(21));
		GameScene level = playLevel(10);
		Skeleton boss = all(Skeleton.class).get(0);
		assertTrue(resources.castle_music.isPlaying());

		// Walking right brings the skeleton near: the castle music stops, the boss music starts
		// 0.6 s later, and the time stands still from then on.
		touch(TouchEvent.ACTION_DOWN, RIGHT[0], RIGHT[1], 0);
		// The right half stays held until the boss starts, at most 5 s.
		playUntil(boss::isStarted, 5);
		// The timer text at the fight's start must still show after the win.
		String time = timeShown();
		assertTrue(resources.isBossFight);
		assertFalse(resources.castle_music.isPlaying());
		// 0.9 s covers the 0.6 s delay before the boss music.
		advance(0.9f);
		touch(TouchEvent.ACTION_UP, RIGHT[0], RIGHT[1], 0);
		assertTrue(resources.boss_music.isPlaying());
		assertSame(resources.boss_music, level.music);
		assertEquals(7, boss.life);
		// The skeleton charges left at 9.
		assertEquals(-9, boss.body.getLinearVelocity().x, 0);

		// A hit takes a life and makes the skeleton blink; a second shot during the blink takes none.
		shoot();
		assertEquals(6, boss.life);
		assertTrue(boss.isProtected);
		float alpha = 1;
		// The alpha is sampled over 0.2 s to catch the low point of the blink.
		for (int i = 0; i < 4; i++) {
			advance(0.05f);
			alpha = Math.min(alpha, boss.getAlpha());
		}
		assertTrue(alpha < 0.5f);
		shoot();
		assertEquals(6, boss.life);
		// The blinking skeleton bounces off a player who comes down on it, unharmed.
		Player player = level.player;
		Vector2 at = player.getBody().getPosition().cpy();
		// Pixels become Box2D units by dividing by 32. The player is set 8 px into the top of the
		// skeleton so that contact begins on the next step.
		player.getBody().setTransform(boss.getX() / 32, (boss.getY() + boss.getHeight() / 2 + player.getHeight() / 2 - 8) / 32, 0);
		player.getBody().setLinearVelocity(0, 0);
		advance(1 / 60f);
		// The player bounces up faster than 10 and keeps the flower state.
		assertTrue(player.getBody().getLinearVelocity().y > 10);
		assertEquals(2, player.playerState);
		// The player is put back so the later shots fly from the same place.
		player.getBody().setTransform(at, 0);
		player.getBody().setLinearVelocity(0, 0);
		// Six more hits take the lives from 6 to 0. Before each one, the test waits up to 1.5 s
		// for the blink to end.
		for (int life = 5; life >= 0; life--) {
			playUntil(() -> !boss.isProtected, 1.5f);
			shoot();
			assertEquals(life, boss.life);
		}
		assertTrue(boss.isDead());
		assertEquals(time, timeShown());

		// The death animation, then the level-complete window: 7000 for the boss and 500 per life.
		advance(3);
		assertTrue(texts().contains("Level complete"));
		assertEquals(2, level.player.playerState);
		SharedPreferences levels = prefs("levels");
		assertTrue(levels.getBoolean("world_unlocked1", false));
		assertTrue(levels.getString("points0", "").endsWith(";8000,3;"));
		advance(3);
		tap(resources.selectlevel_button_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
		assertFalse(locked(21));
	}

	@Test
	public void theLastBossWinShowsTheGameCompleteWindowSavesTheStatsAndLeadsToTheLevelSelect() {
		flowerPlayerFrom(79);
		saveProgressUpTo(80);
		openLevelSelect();
		GameScene level = playLevel(80);
		Skeleton boss = all(Skeleton.class).get(0);
		// A shot every half second hits the skeleton and the bones it throws at the player.
		for (int shots = 0; !boss.isDead(); shots++) {
			assertTrue(shots < 40);
			tap(shotHalf()[0], shotHalf()[1]);
			advance(0.5f);
		}
		assertEquals(2, level.player.playerState);

		advance(3);
		assertTrue(texts().containsAll(List.of("Congratulations!", "You finished every level!")));
		// Only Select level: there is no next level.
		assertNull(sprite(resources.arrow150_button_region));
		assertNull(sprite(resources.restart_button_region));
		// points3 holds levels 61 to 80.
		assertEquals("100,1;".repeat(19) + "8000,3;", prefs("levels").getString("points3", ""));
		SharedPreferences stats = prefs("play_games");
		assertEquals(8000, stats.getInt("totalScoreGP", 0));
		assertEquals(80, stats.getInt("levelsFinishedGP", 0));

		tap(resources.selectlevel_button_region);
		advance(0.2f);
		assertTrue(scene() instanceof LevelSelectScene);
		// The level select opens on the last world: level 61's button is at camera x 300.
		assertEquals(300, onScreen(levelButton(61))[0], 0.5f);
	}

	@Test
	public void eachBossTypeHasItsAttack() {
		saveProgressUpTo(80);
		// saveProgressUpTo(80) unlocks only world 3. Worlds 1 and 2 are unlocked here for levels
		// 20 to 60.
		prefs("levels").edit().putBoolean("world_unlocked1", true).putBoolean("world_unlocked2", true).commit();
		openLevelSelect();
		// From the last world back: Select level on the pause scene, and the world arrow.
		for (int level = 80; level >= 20; level -= 10) {
			int type = level / 10;
			playLevel(level);
			Skeleton boss = all(Skeleton.class).get(0);
			if (type == 2 || type == 5) {
				assertEquals(type == 2 ? -13 : -8, boss.body.getLinearVelocity().x, 0);
			} else if (type == 3 || type == 4) {
				// A jump at the player, who is to the left.
				float vy = 0, vx = 0;
				// The test waits up to 5 s for the first frame with an upward speed.
				for (float t = 0; t < 5 && vy == 0; t += 1 / 60f) {
					advance(1 / 60f);
					vy = boss.body.getLinearVelocity().y;
					vx = boss.body.getLinearVelocity().x;
				}
				assertEquals(type == 3 ? 20 : 26, vy, 0);
				assertEquals(-8, vx, 0);
			} else if (type == 6) {
				// After a pause it flies an arc 350 px deep to 700 px left of where it stood.
				float x = boss.getX(), y = boss.getY(), lowest = y;
				// This stops within 1 px of 700 px left of the start, or after 8 s.
				for (float t = 0; t < 8 && boss.getX() > x - 699; t += 0.05f) {
					advance(0.05f);
					lowest = Math.min(lowest, boss.getY());
				}
				assertEquals(x - 700, boss.getX(), 0.1f);
				assertEquals(y, boss.getY(), 0.1f);
				assertEquals(y - 350, lowest, 10);
				// Body position times 32 gives pixels.
				assertEquals(x - 700, boss.body.getPosition().x * 32, 1);
			} else {
				// Type 7 throws one bone, type 8 a burst of three 0.8 s apart; they fly left.
				List<Float> thrown = timesOfNewBones(type == 7 ? 1 : 3, 6);
				if (type == 8) {
					assertEquals(0.8f, thrown.get(1) - thrown.get(0), 0.04f);
					assertEquals(0.8f, thrown.get(2) - thrown.get(1), 0.04f);
				}
				BossBone bone = all(BossBone.class).get(0);
				float x = bone.getX();
				advance(0.3f);
				// About 100 px in 0.3 s, roughly 330 px per second.
				assertEquals(x - 100, bone.getX(), 10);
			}
			tap(resources.pause_button_region);
			tap(resources.selectlevel_button_region);
			advance(0.2f);
			// After levels 70, 50 and 30 the next level is in the world before, so the world arrow
			// is tapped.
			if (level % 20 == 10) {
				tap(80, 370);
				advance(0.4f);
			}
		}
	}

	@Test
	public void theSnowmanIsGroundToStandOnAndThrowsASnowballEveryFourSeconds() {
		saveProgressUpTo(23);
		openLevelSelect();
		Player player = playLevel(23).player;
		Golem_Small snowman = all(Golem_Small.class).get(0);
		assertTrue(snowman.isStarted());
		// Jump onto the snowman from its left.
		jumpAndMove(RIGHT, 0.35f, 0.6f);
		advance(1);
		// Exactly one foot contact: the player stands on the snowman alone.
		assertEquals(1, player.footContacts);
		assertTrue(player.getY() > snowman.getY() + 64);

		// The snowballs roll out to the left below him.
		int before = all(BossBone.class).size();
		// count is a total, so this waits for two snowballs beyond those already out.
		List<Float> thrown = timesOfNewBones(before + 2, 9);
		assertEquals(4, thrown.get(thrown.size() - 1) - thrown.get(thrown.size() - 2), 0.04f);
		assertEquals(resources.snowball_region, all(BossBone.class).get(0).getTiledTextureRegion());
		// One falling-block sound per snowball.
		assertEquals(before + 2, resources.falling_block_sound.getPlayCount());
		advance(3);
		assertFalse(player.dead);
		assertEquals(1, player.footContacts);
	}

	/** Waits until the given number of bones or snowballs is out; the times at which each new one came. */
	private List<Float> timesOfNewBones(int count, float maxSeconds) {
		List<Float> times = new ArrayList<Float>();
		int seen = all(BossBone.class).size();
		// The test steps 0.02 s at a time. Several bones that appear in the same step give a
		// single time.
		for (float t = 0; seen < count; t += 0.02f) {
			assertTrue("not thrown in " + maxSeconds + " s", t < maxSeconds);
			advance(0.02f);
			if (all(BossBone.class).size() > seen) {
				seen = all(BossBone.class).size();
				times.add(t);
			}
		}
		return times;
	}

	/** The previous level ended in the flower state, which the next level keeps. */
	private void flowerPlayerFrom(int previousLevel) {
		// The state is recorded for the previous level, and the next level takes it over.
		prefs("levels").edit().putInt("playerState", 2).putInt("playerStateInLevel", previousLevel).commit();
	}

	/** A tap on the shot half, then the wait until the bullet has hit or flown off. */
	private void shoot() {
		tap(shotHalf()[0], shotHalf()[1]);
		// The wait lasts until no bullet body is active, at most 1 s.
		playUntil(() -> {
			for (FlameBullet bullet : all(FlameBullet.class)) {
				if (bullet.body.isActive()) {
					return false;
				}
			}
			return true;
		}, 1);
	}

	private SharedPreferences prefs(String name) {
		return game.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
