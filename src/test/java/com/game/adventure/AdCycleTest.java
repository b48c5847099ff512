package com.game.adventure;

import com.game.adventure.scene.GameOverScene;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** GameX's ads through the ad SDK: game overs and level completes share one popup x3, video cycle; every second pause shows a popup. */
public class AdCycleTest extends AppTestBase {

	@Test
	public void levelCompleteAndGameOversShowPopupThreeTimesThenAVideoAndAgain() {
		openLevelSelect();
		GameScene level = playLevel(1);
		float[] jump = jumpButton();
		// Right on the move area, jumping all the way to the flag.
		touch(TouchEvent.ACTION_DOWN, 300, 150, 0);
		// At most 40 jumps of 0.7 s each, 28 s in all, to reach the flag.
		for (int i = 0; i < 40 && !level.levelFinished; i++) {
			touch(TouchEvent.ACTION_DOWN, jump[0], jump[1], 1);
			advance(0.6f);
			touch(TouchEvent.ACTION_UP, jump[0], jump[1], 1);
			advance(0.1f);
		}
		touch(TouchEvent.ACTION_UP, 300, 150, 0);
		assertTrue("flag reached", level.levelFinished);
		advance(5);
		// The level complete is the first call of the shared cycle.
		assertEquals(Arrays.asList("showPopup"), adCalls());
		// Four deaths after the level complete make calls two to five: popup, popup, video, then
		// the cycle starts again with a popup.
		for (int deaths = 0; deaths < 4; deaths++) {
			tap(resources.restart_button_region);
			advance(4);
			// Straight on into the worm: one hit ends a small player's run.
			touch(TouchEvent.ACTION_DOWN, 300, 150, 0);
			advance(9);
			touch(TouchEvent.ACTION_UP, 300, 150, 0);
			assertTrue("game over shown", topScene() instanceof GameOverScene);
			advance(1.1f);
		}
		assertEquals(Arrays.asList("showPopup", "showPopup", "showPopup", "showVideo", "showPopup"), adCalls());
	}

	@Test
	public void everySecondPauseShowsAPopup() {
		openLevelSelect();
		playLevel(1);
		for (int pause = 1; pause <= 3; pause++) {
			tap(resources.pause_button_region);
			advance(1.1f);
			// Integer division: pauses 1, 2 and 3 expect 0, 1 and 1 calls.
			assertEquals(pause / 2, adCalls().size());
			tap(resources.resume_button_region);
			advance(0.5f);
		}
		assertEquals(Arrays.asList("showPopup"), adCalls());
	}

	/** Camera coordinates of the jump half of the HUD's tilted jump area. */
	private float[] jumpButton() {
		for (Rectangle area : all(Rectangle.class)) {
			// The jump area is the only HUD rectangle of 360 by 160. The local point 300,80 lies
			// in its right part at half height.
			if (area.getWidth() == 360 && area.getHeight() == 160) {
				return area.convertLocalToSceneCoordinates(300, 80);
			}
		}
		throw new AssertionError("no jump area on the HUD");
	}

	private List<String> adCalls() {
		// Ad calls are the messages under the log tag CORESDK that start with "show".
		return ShadowLog.getLogsForTag("CORESDK").stream().map(l -> l.msg).filter(m -> m.startsWith("show")).collect(Collectors.toList());
	}
}
