/*
 * Plain stand-in for the Android host that starts the program: it does the host's part only. Under
 * Robolectric it starts the launcher activity, follows the activity that one starts, runs the main
 * looper's clock in step with real time and prints each scene as the engine shows it. It also
 * serves the ad host stand-in on loopback with the given settings file while the program runs.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import com.talbevex.junglemario.superadventure.world.SplashScreen;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import adshost.AdsHost;

public class Launcher {
	static float seconds = 5;
	static String settings = "stubs/adshost.properties";

	/** Arguments: the seconds to run (default 5) and the ad host's settings file. */
	public static void main(String[] args) {
		if (args.length > 0) {
			seconds = Float.parseFloat(args[0]);
		}
		if (args.length > 1) {
			settings = args[1];
		}
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			AdsHost host = new AdsHost();
			try {
				host.start(new File(settings));
			} catch (Exception e) {
				System.out.println("ad host not started (" + e + "): the settings fetch fails");
				host = null;
			}
			try {
				Activity launcher = Robolectric.buildActivity(SplashScreen.class).setup().get();
				Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
				System.out.println("started " + launcher.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				BaseGameActivity game = (BaseGameActivity) Robolectric.buildActivity(type, next).setup().get();
				Engine engine = game.getEngine();
				String shown = null;
				for (int ms = 0; ms <= seconds * 1000; ms += 50) {
					String now = describe(engine.getScene());
					if (!now.equals(shown)) {
						System.out.printf("%6.2f s  %s%n", ms / 1000f, now);
						shown = now;
					}
					ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
					// In step with real time, so work on other threads (the settings fetch) keeps pace.
					Thread.sleep(50);
				}
			} finally {
				if (host != null) {
					host.stop();
				}
			}
		}

		private static String describe(Scene scene) {
			if (scene == null) {
				return "no scene";
			}
			String name = scene.getClass().getSimpleName();
			return scene.hasChildScene() ? name + " > " + describe(scene.getChildScene()) : name;
		}
	}
}
