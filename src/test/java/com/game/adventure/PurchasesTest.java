/*
 * Checks that flags a purchase leaves in the billing preferences while the app is paused are
 * applied to the level already on screen at resume, and that each is reset to false so it applies
 * once.
 */
package com.game.adventure;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.adventure.object.BlockBonus;
import com.game.adventure.scene.GameScene;

import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Level 33: flat ground and one hidden block. The store writes its flags while the app is away. */
public class PurchasesTest extends AppTestBase {

	@Test
	public void purchasedItemsApplyToTheRunningLevelOnceWhenTheAppResumes() {
		saveProgressUpTo(33);
		openLevelSelect();
		GameScene level = playLevel(33);
		BlockBonus hidden = all(BlockBonus.class).get(0);
		assertFalse(hidden.isVisible());
		SharedPreferences store = game.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);

		controller.pause();
		store.edit().putBoolean("mushroom", true).putBoolean("star", true).putBoolean("hidden_block", true).commit();
		controller.resume();
		assertEquals(1, level.player.playerState);
		assertTrue(level.player.isProtectedByStar());
		assertTrue(hidden.isVisible());
		// Every stored value, whatever its key, must now be false, so the set of values is just
		// {false}.
		assertEquals(Set.of(false), Set.copyOf(store.getAll().values()));

		controller.pause();
		store.edit().putBoolean("flower", true).commit();
		controller.resume();
		// The flower lifts the state to 2, from the 1 the mushroom gave.
		assertEquals(2, level.player.playerState);
		assertFalse(store.getBoolean("flower", true));
	}
}
