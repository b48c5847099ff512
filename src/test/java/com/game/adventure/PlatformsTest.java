package com.game.adventure;

import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.MultipleVerticalPlatform;
import com.game.adventure.object.Player;

import org.andengine.entity.IEntity;
import org.junit.Test;

import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
		platforms.sort(Comparator.comparing(IEntity::getX));
		List<MultipleVerticalPlatform> column = all(MultipleVerticalPlatform.class);
		// A level of the second world shows the second platform tile.
		for (MovingPlatform platform : platforms) {
			assertEquals(1, platform.getCurrentTileIndex());
		}
		assertEquals(1, column.get(0).getCurrentTileIndex());

		assertTrue(ride(platforms.get(0), 1)[0] > 150);
		// The vertical one rises from y 144 to 576 (18 tiles), then comes back down with its rider.
		assertTrue(ride(platforms.get(1), 3)[1] > 450);
		assertTrue(player.getY() < 576);

		// The column goes down at 6; the platform leaving the screen goes 250 px above the top one.
		ride(column.get(1), 1);
		column.sort(Comparator.comparing(IEntity::getY));
		assertTrue(column.get(4).getY() > 1000);
		for (int i = 1; i < 5; i++) {
			assertEquals(250, column.get(i).getY() - column.get(i - 1).getY(), 1);
		}

		// The zigzag sways along x while it rises from y 50; the motor lift rises 128 px at 2.
		float[] zigzag = ride(platforms.get(2), 2);
		assertTrue(zigzag[0] > 100 && zigzag[1] > 300);
		assertEquals(128, ride(platforms.get(3), 2)[1], 16);
		// The big motor platform waits for its rider, then moves right at 4.
		assertEquals(7600, platforms.get(4).getX(), 0);
		assertEquals(128, ride(platforms.get(4), 1)[0], 2);
		// The gravity platform falls once the player stands on it.
		assertEquals(208, platforms.get(5).getY(), 0);
		assertTrue(ride(platforms.get(5), 0.3f)[1] > 100);
	}

	/**
	 * Sets the player down on the platform, then lets the seconds pass in steps of 0.1 s, each moving
	 * the player as far as the platform (in y up to the short lag when a lift turns down); returns
	 * the platform's path along x and along y.
	 */
	private float[] ride(IEntity platform, float seconds) {
		player.getBody().setTransform(platform.getX() / 32, (platform.getY() + 56) / 32, 0);
		player.getBody().setLinearVelocity(0, 0);
		advance(0.2f);
		float[] path = new float[2];
		for (int i = 0; i < Math.round(seconds * 10); i++) {
			float x = platform.getX(), y = platform.getY(), px = player.getX(), py = player.getY();
			advance(0.1f);
			assertEquals(platform.getX() - x, player.getX() - px, 1);
			assertEquals(platform.getY() - y, player.getY() - py, 8);
			path[0] += Math.abs(platform.getX() - x);
			path[1] += Math.abs(platform.getY() - y);
		}
		return path;
	}
}
