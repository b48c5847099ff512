package com.game.adventure;

import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.MultipleVerticalPlatform;
import com.game.adventure.object.Player;

import org.andengine.entity.IEntity;
import org.junit.Test;

import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Moving platforms carrying the player set down on them (tmx/level21.tmx: one platform of each
 * kind, 1400 px apart, each starting once the camera comes near it).
 */
public class PlatformsTest extends AppTestBase {
	private Player player;

	@Test
	public void eachKindOfPlatformCarriesThePlayerStandingOnIt() {
		saveProgressUpTo(21);
		openLevelSelect();
		player = playLevel(21).player;
		// Sorted by x: horizontal, vertical, zigzag, motor, motor big, gravity.
		List<MovingPlatform> platforms = all(MovingPlatform.class);
		// Sorted by x because the order all() returns them in is not relied on.
		platforms.sort(Comparator.comparing(IEntity::getX));
		List<MultipleVerticalPlatform> column = all(MultipleVerticalPlatform.class);
		// A level of the second world shows the second platform tile.
		for (MovingPlatform platform : platforms) {
			assertEquals(1, platform.getCurrentTileIndex());
		}
		assertEquals(1, column.get(0).getCurrentTileIndex());

		ride(platforms.get(0), 1);
		// The vertical one rises its 8 tiles from where it stands, then comes back down with its rider.
		assertEquals(platforms.get(1).getY() + 256, ride(platforms.get(1), 3), 8);

		// The column goes down; the platform leaving the screen goes back above the top one.
		MultipleVerticalPlatform lowest = column.get(0);
		ride(column.get(1), 1);
		column.sort(Comparator.comparing(IEntity::getY));
		// Sorted by y the top platform comes last; the one that was lowest is now there.
		assertSame(lowest, column.get(4));

		ride(platforms.get(2), 2);
		ride(platforms.get(3), 2);
		ride(platforms.get(4), 1);
		// The gravity platform falls with its rider.
		ride(platforms.get(5), 0.3f);
	}

	/**
	 * Sets the player down on the platform, then lets the seconds pass in steps of 0.1 s, each moving
	 * the player as far as the platform (in y up to the short lag when a lift turns down); fails
	 * unless the platform went more than a tile in all; returns the highest y the platform reached.
	 */
	private float ride(IEntity platform, float seconds) {
		// The body works in metres of 32 px; 56 px above the platform's centre sets him down on
		// it.
		player.getBody().setTransform(platform.getX() / 32, (platform.getY() + 56) / 32, 0);
		player.getBody().setLinearVelocity(0, 0);
		// 0.2 s for him to settle on the platform before measuring.
		advance(0.2f);
		float path = 0, highest = platform.getY();
		// seconds * 10 steps of 0.1 s each.
		for (int i = 0; i < Math.round(seconds * 10); i++) {
			float x = platform.getX(), y = platform.getY(), px = player.getX(), py = player.getY();
			advance(0.1f);
			highest = Math.max(highest, platform.getY());
			assertEquals(platform.getX() - x, player.getX() - px, 1);
			// y gets 8 px of tolerance for the lag when a lift turns down; x gets only 1.
			assertEquals(platform.getY() - y, player.getY() - py, 8);
			path += Math.abs(platform.getX() - x) + Math.abs(platform.getY() - y);
		}
		// More than a tile, 32 px, so a platform that never moved fails.
		assertTrue("the platform went " + path + " px", path > 32);
		return highest;
	}
}
