package com.game.adventure;


import android.content.Context;

import com.game.adventure.object.BlockBase;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Coins and blocks met as a player meets them, walking and jumping with the HUD's move and jump
 * areas. Blocks stand 2 x 2 tiles over the floor, their bottom 96 px above it.
 */
public class BlocksTest extends AppTestBase {
	private GameScene gs;

	@Test
	public void coinsAddToCountAndScoreAndCarryToTheNextLevel() {
		gs = play(11);
		walkTo(500);
		// Three coins of 50 points each.
		assertShows("Coins: 3", "Score: 150");
		walkTo(900);
		// The 8 s are for the level-complete window. Its next-level arrow leads to a new
		// GameScene.
		advance(8);
		tap(resources.arrow150_button_region);
		advance(5);
		assertTrue(scene() instanceof GameScene && scene() != gs);
		// Coins carry over to the next level; the score starts again at 0.
		assertShows("Coins: 3", "Score: 0");
	}

	@Test
	public void bonusBlocksGiveTheirContentOnce() {
		gs = play(12);
		hitFromBelow(320);
		assertShows("Coins: 1", "Score: 50");
		// Tile 5 marks a used bonus block.
		assertEquals(5, block(320).getCurrentTileIndex());
		hitFromBelow(320);
		assertShows("Coins: 1", "Score: 50");
		// A diamond rises over its block: the player catches it landing on top.
		hitFromBelow(832);
		climbOnto(832);
		// The diamond adds 350 to the coin's 50.
		assertShows("Score: 400");
		// A mushroom walks off to the right and makes the small player big; the next one is a flower.
		hitFromBelow(1088);
		walkTo(1250);
		advance(1.5f);
		assertEquals(1, gs.player.playerState);
		hitFromBelow(1344);
		climbOnto(1344);
		assertEquals(2, gs.player.playerState);
		assertShows("Score: 600");
		// A balloon comes down over its block and carries off the player who jumps to it.
		hitFromBelow(1600);
		advance(2);
		climbOnto(1600);
		advance(3);
		// The clouds music plays while the balloon carries the player.
		assertTrue(resources.clouds_music.isPlaying());
	}

	@Test
	public void destroyableBlocksBreakUnderABigPlayerAndPayTheirContent() {
		gs = play(13);
		hitFromBelow(320);
		// A small player's hit leaves the plain block whole and scores nothing.
		assertTrue(block(320).isVisible());
		assertShows("Score: 0");
		hitFromBelow(640);
		assertEquals(4, block(640).getCurrentTileIndex());
		walkTo(800);
		advance(1.5f);
		assertEquals(1, gs.player.playerState);
		assertShows("Score: 100");
		// Big now: the plain block (type 0) breaks, its pieces fly up.
		walkTo(320);
		jump(0.3f, 0);
		assertFalse(block(320).isVisible());
		// Four pieces fly up past the block's bottom at 224.
		assertEquals(4, piecesAbove(224));
		advance(1);
		// Breaking the block paid 10.
		assertShows("Score: 110");
		// The line over the pair was rebuilt: the player jumps up through the gap, and scores nothing more.
		jump(0.5f, 0);
		assertTrue(gs.player.getY() > 224);
		advance(1);
		assertShows("Score: 110");
		// A coin block pays on each hit until 3 s after the first, then once more and is used up.
		hitFromBelow(1024);
		hitFromBelow(1024);
		// Two hits within 3 s give a coin and 100 points in all: 110 becomes 210.
		assertShows("Coins: 2", "Score: 210");
		advance(3);
		hitFromBelow(1024);
		hitFromBelow(1024);
		// After the 3 s only one more hit pays. The fourth adds nothing and leaves tile 7.
		assertShows("Coins: 3", "Score: 260");
		assertEquals(7, block(1024).getCurrentTileIndex());
	}

	@Test
	public void hiddenBlocksAppearAndCrumblingBlocksBreakUnderThePlayer() {
		gs = play(14);
		assertFalse(block(384).isVisible());
		hitFromBelow(384);
		assertTrue(block(384).isVisible());
		assertShows("Coins: 1", "Score: 50");
		climbOnto(384);
		assertTrue("stands on the found block", gs.player.getY() > 224);
		walkTo(320);
		List<Integer> stages = new ArrayList<Integer>();
		// At most 120 frames, 2 s. Each tile index is recorded once, in the order first seen.
		for (int frame = 0; frame < 120 && block(320).isVisible(); frame++) {
			if (!stages.contains(block(320).getCurrentTileIndex())) {
				stages.add(block(320).getCurrentTileIndex());
			}
			advance(1 / 60f);
		}
		assertEquals(Arrays.asList(0, 1, 2), stages);
		assertFalse(block(320).isVisible());
		advance(1);
		assertTrue("fell to the floor", gs.player.getY() < 150);
	}

	@Test
	public void blocksAtTheEdgesOfTheGridAreFoundAndBroken() {
		game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit()
				.putInt("playerState", 1).putInt("playerStateInLevel", 9).commit();
		gs = play(9);
		hitFromBelow(64);
		assertTrue(block(64).isVisible());
		assertShows("Coins: 1");
		// The big player breaks the block in the grid's last two columns.
		hitFromBelow(1248);
		assertFalse(block(1248).isVisible());
		assertTrue(block(1184).isVisible());
	}

	private BlockBase block(float x) {
		for (BlockBase block : all(BlockBase.class)) {
			if (block.getX() == x) {
				return block;
			}
		}
		throw new AssertionError("no block at " + x);
	}

	private int piecesAbove(float y) {
		int pieces = 0;
		for (TiledSprite sprite : all(TiledSprite.class)) {
			// Pieces share the block region but are not BlockBase, which keeps the blocks
			// themselves out of the count.
			if (sprite.getTiledTextureRegion() == resources.destroyblock_region && !(sprite instanceof BlockBase) && sprite.getY() > y) {
				pieces++;
			}
		}
		return pieces;
	}

	private float[] hudButton(ITiledTextureRegion region, boolean flipped) {
		for (TiledSprite sprite : all(TiledSprite.class)) {
			// The left button is the dpad art flipped horizontally.
			if (sprite.getTiledTextureRegion() == region && sprite.isFlippedHorizontal() == flipped) {
				return onScreen(sprite);
			}
		}
		throw new AssertionError("no such HUD button");
	}

	private void hitFromBelow(float x) {
		walkTo(x);
		// The jump is held 0.3 s, then 0.6 s lets the player land.
		jump(0.3f, 0.6f);
	}

	/** Jumps from the right of a block and steers left onto it. */
	private void climbOnto(float x) {
		walkTo(x + 100);
		jump(0.5f, 0);
		float[] left = hudButton(resources.dpad_button, true);
		touch(TouchEvent.ACTION_DOWN, left[0], left[1], 0);
		// This stops within 10 px of the block's x, or after 60 frames.
		for (int frame = 0; frame < 60 && gs.player.getX() > x + 10; frame++) {
			advance(1 / 60f);
		}
		touch(TouchEvent.ACTION_UP, left[0], left[1], 0);
		advance(1);
	}
}
