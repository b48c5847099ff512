/*
 * Base game activity that prepares the "keapigames" preferences before the subclass sets up its
 * controller. onCreate stores the two host parts that AdsExecute.getDM joins and increments the
 * launch count. It also enables Trace from values stored earlier. The abstract getters supply ad
 * ids and settings, and buildParams lets a subclass add query parameters to the AdsExecute
 * request.
 */
package com.game.unity.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.andengine.ui.activity.BaseGameActivity;

public abstract class BaseAndroidActivity extends BaseGameActivity {
	private static String SUB_TAG = "PlayerActivity. - ";
	protected SharedPreferences shared;
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The same file name is read by the Utils preference getters, so all of them share this
		// store.
		shared = getSharedPreferences("keapigames", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = shared.edit();
		editor.putString("uthea", "ads");
		editor.putBoolean("enableGS", false);
		// Runs before commit and reads "debugIngame" as already stored, for example from an
		// earlier remote fetch.
		Trace.enable(shared);	 
		// getPlayed still reads the committed count, so a stored 3 becomes 4; the first launch
		// stores 1.
		editor.putInt("played", getPlayed()+1);
		editor.putString("utheb", "host");
		editor.commit();
		// Called after commit so the subclass sees the new count and host values.
		intitActivityController();
		Trace.d(SUB_TAG + " - ===================================onCreated==============================  --");
	}
	protected abstract void intitActivityController();
	public abstract String getAdsLocation();
	public abstract String getRewardVideoAdsLocation();
	public abstract String getGoogleProjectNumber();
	public abstract String getGoogleAnalytics();
	public abstract String getOneSignalAppId();
	public abstract String getInterAds();
	public abstract String getBanerAds();
	public abstract String getRewardAds();
	public abstract int getAdsPosition();
	public abstract void buildParams(Uri.Builder builder);

	public SharedPreferences getShared() {
		return shared;
	}

	public int getPlayed() {
		return getShared().getInt("played", 0);
	}
}
