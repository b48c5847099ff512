package com.game.adventure;

import android.content.Context;
import android.view.KeyEvent;

import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The player's controls (walk, run, jump, shoot, down arrow and pipes; tmx/level3.tmx) and states
 * (mushroom and star; tmx/level5-6.tmx), played through the HUD and the keys.
 */
public class PlayerTest extends AppTestBase {

	private float vx(Player player) {
		// The body's velocity, in the physics world's units rather than pixels.
		return player.getBody().getLinearVelocity().x;
	}

	@Test
	public void walkAndRunWhileTheCameraFollowsAndKeepsThePlayerOnScreen() {
		Player player = play(3).player;
		touch(TouchEvent.ACTION_DOWN, RIGHT[0], RIGHT[1], 0);
		advance(3);
		// 11 is the walking speed.
		assertEquals(11, vx(player), 0);
		assertTrue(player.getX() > 1300);
		// The camera keeps the running player 600 px from its left edge.
		assertEquals(player.getX() - 600, engine.getCamera().getXMin(), 1);
		touch(TouchEvent.ACTION_UP, RIGHT[0], RIGHT[1], 0);
		advance(0.1f);
		// He stops at once on release.
		assertEquals(0, vx(player), 0);

		// Walking back stops at the left edge of the screen, which stays where it was.
		float screenLeft = engine.getCamera().getXMin();
		hold(LEFT, 3);
		assertEquals(screenLeft, engine.getCamera().getXMin(), 0);
		// He stops within a tile of the screen's left edge.
		assertTrue(player.getX() > screenLeft && player.getX() < screenLeft + 32);

		// D walks right, A walks left.
		key(KeyEvent.KEYCODE_D);
		advance(0.5f);
		assertEquals(11, vx(player), 0);
		key(KeyEvent.KEYCODE_A);
		advance(0.5f);
		assertEquals(-11, vx(player), 0);

		// Holding the shot half runs fast after 0.7 s (a small player fires nothing); 3.5 s after
		// the release the run slows down again.
		hold(shotHalf(), 1);
		assertEquals(-18, vx(player), 0);
		assertEquals(0, flying().size());
		// 3.6 s is just past the 3.5 s after which the run slows.
		advance(3.6f);
		assertEquals(-11, vx(player), 0);
	}

	@Test
	public void jumpHigherWhileHeldAndLandOnTheGround() {
		Player player = play(3).player;
		float ground = player.getY();
		float tapped = peakOfJump(player, 0);
		assertEquals(ground, player.getY(), 0.5f);
		// Exactly one foot contact: he stands on the ground.
		assertEquals(1, player.footContacts);
		float held = peakOfJump(player, 1);
		assertTrue(tapped - ground > 50);
		// Holding the jump for 1 s reaches over 100 px higher than a tap.
		assertTrue(held - ground > tapped - ground + 100);
		assertEquals(ground, player.getY(), 0.5f);
	}

	@Test
	public void shootByTouchInTheFlowerStateAndWithZWhileBulletsAreLeft() {
		// The previous level ended in the flower state with one bullet left.
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
				.putInt("playerState", 2).putInt("playerStateInLevel", 2).putInt("bullets", 1).commit();
		Player player = play(3).player;
		key(KeyEvent.KEYCODE_Z);
		advance(0.2f);
		assertEquals(1, flying().size());
		// A shot appears more than 50 px ahead of him.
		assertTrue(flying().get(0).getX() > player.getX() + 50);
		advance(2);
		// Within 2 s the shot is gone.
		assertEquals(0, flying().size());
		// The one bullet is spent: Z fires no more, but a touch on the shot half does.
		key(KeyEvent.KEYCODE_Z);
		advance(0.2f);
		assertEquals(0, flying().size());
		hold(shotHalf(), 0.1f);
		assertEquals(1, flying().size());
		assertTrue(flying().get(0).getX() > player.getX() + 50);
	}

	@Test
	public void downArrowSquatsAndPipesLeadIntoTheBonusAreaAndBack() {
		GameScene gameScene = play(3);
		Player player = gameScene.player;
		BoundCamera camera = (BoundCamera) engine.getCamera();
		float[] down = onScreen(sprite(resources.down_button_region));
		touch(TouchEvent.ACTION_DOWN, down[0], down[1], 0);
		// Tile 32 is the squat frame, shown only while the arrow is held.
		assertEquals(32, player.getCurrentTileIndex());
		touch(TouchEvent.ACTION_UP, down[0], down[1], 0);
		assertEquals(0, player.getCurrentTileIndex());

		// Walk onto the pipe at x 800 and go down: the underground bonus area past x 2400.
		hold(RIGHT, 1.2f);
		tap(down[0], down[1]);
		advance(3);
		assertTrue(gameScene.bonusBackEntity.isVisible());
		assertTrue(resources.underground_music.isPlaying());
		assertFalse(resources.world1_music.isPlaying());
		assertEquals(2560, player.getX(), 1);
		// Below ground the camera's left bound moves to 2464, 64 px past 2400, and the view starts
		// there.
		assertEquals(2400 + 64, camera.getBoundsXMin(), 0);
		assertEquals(2400 + 64, camera.getXMin(), 0);
		assertEquals(1, player.footContacts);

		// The exit pipe brings the player back out at x 1200.
		tap(down[0], down[1]);
		advance(4);
		assertFalse(gameScene.bonusBackEntity.isVisible());
		assertTrue(resources.world1_music.isPlaying());
		assertFalse(resources.underground_music.isPlaying());
		assertEquals(1200, player.getX(), 1);
		// Back outside, the camera again keeps him 600 px from its left edge: 1200 - 600.
		assertEquals(600, camera.getXMin(), 0);
		assertEquals(1, player.footContacts);
	}

	@Test
	public void aMushroomTurnsAtTheWallThenGrowsThePlayerAndGivesBullets() {
		Player player = play(5).player;
		// The mushroom comes out of the block above, turns at the wall and reaches the player; it
		// also gives bullets for the Z key.
		hold(jumpHalf(), 0.1f);
		advance(4);
		// State 1 is big.
		assertEquals(1, player.playerState);
		key(KeyEvent.KEYCODE_Z);
		// Z fires at once, with no advance in between.
		assertEquals(1, flying().size());
	}

	@Test
	public void aStarProtectsAndChangesTheMusicForItsTime() {
		GameScene gameScene = play(6);
		Player player = gameScene.player;
		EnemyBase worm = all(EnemyBase.class).get(0);
		// The star rises out of the block above; jump from beside the block to catch it.
		hold(jumpHalf(), 0.1f);
		hold(RIGHT, 0.3f);
		advance(1);
		// A jump to the left from beside the block, through where the star rises.
		jumpAndMove(LEFT, 0.35f, 0.65f);
		advance(1);
		assertTrue(player.isProtectedByStar());
		assertTrue(resources.star_music.isPlaying());
		assertFalse(resources.world1_music.isPlaying());

		// The worm dies on touching the protected player, who stays small and alive.
		hold(RIGHT, 1.5f);
		advance(2);
		assertTrue(worm.isDead());
		assertFalse(player.dead);
		// 12 s more outlasts the star's time.
		advance(12);
		assertFalse(player.isProtected());
		assertTrue(resources.world1_music.isPlaying());
		// The scene's music goes back to the world's.
		assertEquals(resources.world1_music, gameScene.music);
	}

	/** Presses the jump half for the given seconds and returns the highest point before landing. */
	private float peakOfJump(Player player, float holdSeconds) {
		float[] jump = jumpHalf();
		// Pointer id 1 for the jump touch.
		touch(TouchEvent.ACTION_DOWN, jump[0], jump[1], 1);
		float peak = player.getY();
		for (int i = 0; i < 40; i++) {
			// Releases after holdSeconds * 20 steps of 0.05 s: 0 lets go before the first step, 1
			// after 1 s. Any other hold has to be a whole number of steps, or the release never
			// comes.
			if (i == holdSeconds * 20) {
				touch(TouchEvent.ACTION_UP, jump[0], jump[1], 1);
			}
			advance(0.05f);
			peak = Math.max(peak, player.getY());
		}
		return peak;
	}
}
