/* Plain stand-in for the ad SDK (no registry serves it): logs each call under the tag "CORESDK"; the exit dialog finishes the activity at once. Shows no ads. */
package com.core.libsdk12;

import android.app.Activity;
import android.util.Log;

public class CORESDK {
	private final Activity activity;

	public CORESDK(Activity activity) {
		this.activity = activity;
	}

	public void showPopup() {
		Log.i(StartSplashActivity.TAG, "showPopup");
	}

	public void showVideo() {
		Log.i(StartSplashActivity.TAG, "showVideo");
	}

	public void onResumeSDK() {
		Log.i(StartSplashActivity.TAG, "onResumeSDK");
	}

	public void onPauseSDK() {
		Log.i(StartSplashActivity.TAG, "onPauseSDK");
	}

	public void onDestroySDK() {
		Log.i(StartSplashActivity.TAG, "onDestroySDK");
	}

	public void showExit() {
		Log.i(StartSplashActivity.TAG, "showExit");
		activity.finish();
	}
}
