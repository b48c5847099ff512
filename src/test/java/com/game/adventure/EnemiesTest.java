package com.game.adventure;

import android.content.Context;

import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.Bee;
import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.Bird;
import com.game.adventure.object.enemies.BirdVertical;
import com.game.adventure.object.enemies.Cactus;
import com.game.adventure.object.enemies.Chain;
import com.game.adventure.object.enemies.Crab;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.object.enemies.FallingBlockEnemy;
import com.game.adventure.object.enemies.Fireball;
import com.game.adventure.object.enemies.FlyingFish;
import com.game.adventure.object.enemies.Frog;
import com.game.adventure.object.enemies.Hedgehog;
import com.game.adventure.object.enemies.Octopus;
import com.game.adventure.object.enemies.Saw;
import com.game.adventure.object.enemies.SeaBomb;
import com.game.adventure.object.enemies.SeaFish;
import com.game.adventure.object.enemies.Snail;
import com.game.adventure.object.enemies.Spider;
import com.game.adventure.object.enemies.Turtle;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Enemies from the maps' enemies group, met as a player meets them with the HUD: every non-boss
 * name on a ledge over the player's way, starting near and stopped far behind (tmx/level15.tmx);
 * stomps and shells (level16); shots of the flower state (level17); the fireball, the chain, the
 * saw and a trap hurting (level18, level19).
 */
public class EnemiesTest extends AppTestBase {
	/**
	 * Kept in a field because jumpOn reads the player through it.
	 */
	private GameScene gs;

	@Test
	public void everyNameMakesItsEnemyThatStartsWhenNearAndStopsFarBehind() {
		gs = play(15);
		// On the ledge from x 1500, 250 px apart, in the map's order; none is within 704 px
		// ahead of the camera centre yet, so none has started.
		Class<?>[] lane = { Beetle.class, Snail.class, Turtle.class, Hedgehog.class, FallingBlockEnemy.class,
				FlyingFish.class, SeaBomb.class, SeaFish.class, Crab.class, Octopus.class, Spider.class, Spider.class,
				BirdVertical.class, Frog.class, Saw.class, Cactus.class };
		List<EnemyBase> enemies = new ArrayList<EnemyBase>();
		for (int i = 0; i < lane.length; i++) {
			// Enemy i stands at 1500 + 250 * i; at() matches x within 1 px.
			EnemyBase enemy = (EnemyBase) at(EnemyBase.class, 1500 + 250 * i);
			// The message names the expected class, so a failure shows which slot of the lane is
			// wrong.
			assertTrue(lane[i].getSimpleName(), lane[i].isInstance(enemy));
			assertFalse(enemy.isStarted());
			enemies.add(enemy);
		}
		assertTrue(at(Chain.class, 5500) != null && at(Chain.class, 5750) != null);
		assertTrue(at(Fireball.class, 6000) != null);
		EnemyBase bird = (EnemyBase) at(Bird.class, 9000), bee = (EnemyBase) at(Bee.class, 9300);

		// The camera centre 650 px short of the worm starts it, not the snail behind it.
		walkTo(1500 - 650);
		assertTrue(enemies.get(0).isStarted());
		assertFalse(enemies.get(1).isStarted());
		// The falling block waits for the player to come within 128 px.
		walkTo(2500 - 200);
		assertTrue(enemies.get(3).isStarted());
		assertFalse(enemies.get(4).isStarted());

		// 1300 px past the last of them, all but the block that fell and became ground are stopped.
		walkTo(5250 + 1350);
		assertFalse(gs.player.dead);
		for (EnemyBase enemy : enemies) {
			if (enemy instanceof FallingBlockEnemy) {
				// A block that has fallen does not die; its body's user data turns to "ground".
				assertEquals("ground", enemy.body.getUserData());
			} else {
				// The message names the superclass, which tells the enemy kinds apart on failure.
				assertTrue(enemy.getClass().getSuperclass().getSimpleName(), enemy.isDead() && !enemy.isVisible() && !enemy.body.isActive());
			}
		}
		// At 9000 and 9300 these are still far ahead of the camera, so neither has ever started.
		assertFalse(bird.isStarted() || bee.isStarted());
		// Stopped, not killed: a kill would have scored.
		assertShows("Score: 0");
	}

	@Test
	public void stompsKillAWormAndShellASnailWhoseKickedShellKillsTheTurtle() {
		gs = play(16);
		Player player = gs.player;
		EnemyBase worm = all(Beetle.class).get(0), snail = all(Snail.class).get(0), turtle = all(Turtle.class).get(0);
		jumpOn(worm);
		advance(1);
		assertTrue(worm.isDead());
		assertFalse(player.dead);
		assertShows("Score: 100");

		// The snail goes into its shell and rests; the player steers off it in the bounce.
		jumpOn(snail);
		// Steering left during the bounce lands the player behind the shell, not on it again.
		hold(LEFT, 0.4f);
		advance(0.6f);
		assertFalse(snail.isDead());
		// The last tile of the snail is its shell frame.
		assertEquals(snail.getTileCount() - 1, snail.getCurrentTileIndex());
		assertTrue(snail.getX() > player.getX());
		assertFalse(snail.isSliding);
		assertShows("Score: 200");

		// Walking into the shell kicks it to the right, where it runs over the turtle.
		touch(TouchEvent.ACTION_DOWN, RIGHT[0], RIGHT[1], 0);
		// Up to 2 s of frames, stopping as soon as the walk-in kicks the shell.
		for (int frame = 0; frame < 120 && !snail.isSliding; frame++) {
			advance(1 / 60f);
		}
		touch(TouchEvent.ACTION_UP, RIGHT[0], RIGHT[1], 0);
		assertTrue(snail.isSliding);
		advance(1);
		// Above 18, the player's fast-run speed, so the shell outruns him.
		assertTrue(snail.body.getLinearVelocity().x > 18);
		assertTrue(turtle.isDead());
		assertFalse(player.dead);
		assertShows("Score: 300");
	}

	@Test
	public void shotsKillAWormWhileTheHedgehogTakesThemUnharmed() {
		// The previous level ended in the flower state.
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
				.putInt("playerState", 2).putInt("playerStateInLevel", 17).commit();
		gs = play(17);
		EnemyBase worm = all(Beetle.class).get(0), hedgehog = all(Hedgehog.class).get(0);
		// A 0.1 s touch on the shot half fires a single shot.
		hold(shotHalf(), 0.1f);
		advance(0.5f);
		assertTrue(worm.isDead());
		// The shot that hit the worm is gone.
		assertEquals(0, flying().size());
		assertShows("Score: 100");

		// The next shot ends at the hedgehog, which walks on.
		for (int frame = 0; frame < 60 * 5 && hedgehog.getX() - gs.player.getX() > 400; frame++) {
			advance(1 / 60f);
		}
		hold(shotHalf(), 0.1f);
		float end = 0;
		// Keeps the shot's last x before it vanishes; gives up after 1 s.
		for (int frame = 0; frame < 60 && !flying().isEmpty(); frame++) {
			end = flying().get(0).getX();
			advance(1 / 60f);
		}
		assertEquals(hedgehog.getX(), end, 64);
		assertFalse(hedgehog.isDead());
		// Still walking left, towards the player, after taking the shot.
		assertTrue(hedgehog.body.getLinearVelocity().x < 0);
		// Unchanged from the worm's 100: a shot on the hedgehog scores nothing.
		assertShows("Score: 100");
	}

	@Test
	public void theFireballShrinksTheBigPlayerAndTheChainKillsHimSmall() {
		Player player = playBig(18);
		// Under the fireball at x 800, it hits him as it rises.
		walkTo(800);
		// Up to 8 s for the fireball to reach him; state 1 is big, 0 small.
		for (int frame = 0; frame < 60 * 8 && player.playerState == 1; frame++) {
			advance(1 / 60f);
		}
		assertEquals(0, player.playerState);
		// The protection after shrinking is what lets him reach the chain alive.
		assertTrue(player.isProtected());
		assertFalse(player.dead);
		// At the pivot of the chain swinging round x 1400, it hits him once the protection is over.
		walkTo(1400);
		for (int frame = 0; frame < 60 * 8 && !player.dead; frame++) {
			advance(1 / 60f);
		}
		assertTrue(player.dead);
		// He dies within 256 px of the pivot, not somewhere on the way to it.
		assertEquals(1400, player.getX(), 256);
	}

	@Test
	public void theSawShrinksTheBigPlayerAndATrapKillsHimSmall() {
		Player player = playBig(19);
		// The saw at x 700 shrinks him, so the trap (x 1400 to 1464) kills him as he walks in.
		walkTo(760);
		walkTo(1432);
		assertTrue(player.dead);
		// The trap spans 1400 to 1464; his x counts from his centre, so he is in it once his right
		// half overlaps it.
		assertTrue(player.getX() > 1400 - player.getWidth() / 2 && player.getX() < 1464);
	}

	/** Plays the level with a big player, as the level before it ended. */
	private Player playBig(int level) {
		// The state is saved for this very level, as a finished previous level would leave it.
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
				.putInt("playerState", 1).putInt("playerStateInLevel", level).commit();
		gs = play(level);
		// Fails early if the saved state was not taken over.
		assertEquals(1, gs.player.playerState);
		return gs.player;
	}

	/** Waits for the enemy walking at the player to come near, then jumps and lands on it. */
	private void jumpOn(EnemyBase enemy) {
		// Up to 10 s, until the enemy is within 90 px, close enough to land on.
		for (int frame = 0; frame < 60 * 10 && enemy.getX() - gs.player.getX() > 90; frame++) {
			advance(1 / 60f);
		}
		hold(jumpHalf(), 0.1f);
		// Up to 1 s, ending once the stomp either killed it or shelled it.
		for (int frame = 0; frame < 60 && !enemy.isDead() && !enemy.isSuspended(); frame++) {
			advance(1 / 60f);
		}
	}

	/** The entity of the type whose x is within 1 px of the given one. */
	private <T extends IEntity> IEntity at(Class<T> type, float x) {
		for (T entity : all(type)) {
			if (Math.abs(entity.getX() - x) < 1) {
				return entity;
			}
		}
		// A missing entity fails the test naming the type and x, rather than returning null.
		throw new AssertionError("no " + type.getSimpleName() + " at " + x);
	}
}
