/*
 * Wraps banner ad calls for an activity: loading and showing are forwarded to static SKT hooks,
 * while the position codes, the ad id and the stored activity are not used by the shown methods.
 * destroy posts an empty task to the activity's UI thread.
 */
package com.game.unity.ads;

import android.app.Activity;

import com.norravio.shanglongzu.SKT;

public class AdmobBanner {
	/**
	 * Only the top and bottom codes are public; the four corner codes stay private to this class.
	 */
	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;
	private static final int POSITION_TOP_LEFT = 2;
	private static final int POSITION_TOP_RIGHT = 3;
	private static final int POSITION_BOTTOM_LEFT = 4;
	private static final int POSITION_BOTTOM_RIGHT = 5;
	private Activity activity;
	public AdmobBanner(Activity activity) {
		this.activity = activity;
	}
	public void createAndLoad(final String id, final int position){
	}

	public void create(final String id, final int position){
	}
	
	public void loadAd() {
		SKT.onRequestAd();
	}
	
	public boolean isShow() {
		return true;
	}

	public void show() {
		SKT.onShowBanner();
	}

	public void hide() {
	}

	public void destroy() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
