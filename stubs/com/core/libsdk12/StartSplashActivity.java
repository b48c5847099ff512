/* Plain stand-in for the ad SDK (no registry serves it): the launcher base; it starts the app's game activity and finishes. Shows no ads. */
package com.core.libsdk12;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class StartSplashActivity extends Activity {
	static final String TAG = "CORESDK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String game = findGameActivity();
		if (game != null) {
			Log.i(TAG, "start " + game);
			startActivity(new Intent().setClassName(this, game));
		}
		finish();
	}

	/* The first activity the manifest declares other than this launcher. */
	private String findGameActivity() {
		try {
			ActivityInfo[] activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo info : activities) {
					if (!info.name.equals(getClass().getName()))
						return info.name;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info", e);
		}
		return null;
	}
}
