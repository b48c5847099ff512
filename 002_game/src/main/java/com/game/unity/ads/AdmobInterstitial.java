/*
 * Wraps interstitial ad calls by forwarding to static SKT hooks. createAndLoad and showAndLoad
 * each end with a fresh ad request, so one more ad is asked for after every create or show.
 */
package com.game.unity.ads;

import android.app.Activity;

import com.norravio.shanglongzu.SKT;

public class AdmobInterstitial {
	private Activity activity;
	/**
	 * Set to false in the constructor; no shown method sets it again.
	 */
	private boolean isLoaded;

	public AdmobInterstitial(Activity activity) {
		this.activity = activity;
		isLoaded = false;
	}

	public void create(final String id) {

	}
	
	
	public void createAndLoad(final String id) {
		create(id);
		SKT.onRequestAd();
	}

	public void loadAd() {
		SKT.onRequestAd();
	}

	public void show() {
		SKT.onShowInteristitial();
	}

	public void showAndLoad() {
		show();
		SKT.onRequestAd();
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void destroy() {
	}

}
