package com.game.adventure;

import com.game.adventure.object.Player;
import com.game.adventure.object.Trampoline;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A trampoline on the ground, reached with a jump from beside it (tmx/level8.tmx). */
public class TrampolineTest extends AppTestBase {
	private Player player;

	@Test
	public void landingOnTheTrampolineBouncesThePlayerFarHigherThanAJump() {
		saveProgressUpTo(8);
		openLevelSelect();
		player = playLevel(8).player;
		Trampoline trampoline = all(Trampoline.class).get(0);
		float rest = trampoline.body.getPosition().y;
		// A held jump, moving right for 0.3 s, comes down on the trampoline: it sinks 5 steps of
		// 0.125 m and throws him up at 60, far higher than the jump went; 0.5 s later it is back.
		jumpAndMove(RIGHT, 0.2f, 0.3f);
		float jumped = player.getY();
		// Steps of 0.05 s until the bounce sound plays (at most 1.5 s), keeping the plain jump's
		// peak.
		for (int i = 0; i < 30 && resources.trampoline_jump_sound.getPlayCount() == 0; i++) {
			jumped = Math.max(jumped, player.getY());
			advance(0.05f);
		}
		assertEquals(1, resources.trampoline_sound.getPlayCount());
		assertEquals(1, resources.trampoline_jump_sound.getPlayCount());
		// Delta 0: the bounce sets the vertical velocity to exactly 60.
		assertEquals(60, player.getBody().getLinearVelocity().y, 0);
		// 5 × 0.125 = 0.625 below the rest height.
		assertEquals(rest - 5 * 0.125f, trampoline.body.getPosition().y, 0.001f);

		float bounced = player.getY();
		// 16 × 0.05 = 0.8 s, more than the 0.5 s the trampoline takes to return.
		for (int i = 0; i < 16; i++) {
			advance(0.05f);
			bounced = Math.max(bounced, player.getY());
		}
		assertTrue(bounced > jumped + 150);
		assertEquals(rest, trampoline.body.getPosition().y, 0);
	}
}
