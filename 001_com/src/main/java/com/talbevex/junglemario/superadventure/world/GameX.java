/*
 * Game activity that registers itself as the SKT target and turns some game events into calls on a
 * CORESDK object. onCreate fills two maps from assets before the superclass runs: string.data maps
 * integer ids back to key names, and source.data maps key names to text. getString1 resolves an id
 * through both maps. Game over and a levelcomplete lookup share one ad counter, while pause uses
 * its own.
 */
package com.talbevex.junglemario.superadventure.world;

import android.os.Bundle;
import android.text.TextUtils;

import com.core.libsdk12.CORESDK;
import com.game.adventure.GameActivity;
import com.norravio.shanglongzu.AbsSKT;
import com.norravio.shanglongzu.SKT;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class GameX extends GameActivity implements AbsSKT{
	/**
	 * This stays null before onCreate or if construction throws, which is why every use below is
	 * null-checked.
	 */
	private CORESDK mCORESDK;

	Properties properties;
	HashMap<Integer, String> mapStrings;

	Properties propertiesSource;
	HashMap<String, String> mapStringsSource;
	/**
	 * Shared through showAD by onGameOver and levelcomplete lookups in getString1.
	 */
	int countover=0;
	/**
	 * Never reset, so it only grows.
	 */
	int countpause=0;
	protected void onCreate(Bundle savedInstanceState) {
		// Both maps are built before super.onCreate, so they already exist while the superclass
		// code runs.
		loadData();
		loadDataSource();
		super.onCreate(savedInstanceState);
		try {

			// SKT.init runs before the SDK is built. An exception is swallowed, which leaves
			// mCORESDK null and makes every SDK call below a no-op.
			SKT.init(this);
			mCORESDK = new CORESDK(this);
		} catch (Exception e) {
		}
	}

	private void loadData() {
		properties = new Properties();
		mapStrings = new HashMap<Integer, String>();
		// A missing or unreadable asset is only logged and leaves the map empty instead of failing
		// onCreate.
		try (InputStream in = getAssets().open("string.data")) {
			properties.load(in);
			Enumeration<Object> keys = properties.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = properties.getProperty(key);
				if (!TextUtils.isEmpty(value)) {
					// Semicolons are removed anywhere in the value, so a line such as name=12;
					// parses to 12 and maps 12 back to name.
					String s = value.replace(";", "").trim();
					try {
						// A value that is not an int is logged and skipped. If two keys share a
						// number, the one enumerated last wins, and Properties gives no defined
						// order.
						int keyres = Integer.parseInt(s);
						mapStrings.put(keyres, key);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadDataSource() {
		propertiesSource = new Properties();
		mapStringsSource = new HashMap<String, String>();
		try (InputStream in = getAssets().open("source.data")) {
			propertiesSource.load(in);
			Enumeration<Object> keys = propertiesSource.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = propertiesSource.getProperty(key);
				if (!TextUtils.isEmpty(value)) {
					// Only trimmed, non-empty values are stored; a name with no entry here makes
					// getString1 return "".
					mapStringsSource.put(key, value.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the id up in string.data's reverse map, then by that name in source.data. An id
	 * missing from string.data, or a known name with no source.data entry, returns "".
	 */
	public String getString1(int resid) {

		String res = mapStrings.get(resid);
		String stringapp = mapStringsSource.get(res);
		// Every lookup of this id advances the same ad cycle as game over, so repeated lookups
		// show ads repeatedly.
		if ("levelcomplete".equals(res)) {
			showAD();
		}
		return stringapp != null ? stringapp : "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCORESDK != null) {
			mCORESDK.onDestroySDK();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCORESDK != null) {
			mCORESDK.onResumeSDK();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCORESDK != null) {
			mCORESDK.onPauseSDK();
		}
	}

	@Override
	public void onExit() {
		// This only delegates to showExit. With no SDK, the exit request is ignored.
		if (mCORESDK != null) {
			mCORESDK.showExit();
		}

	}

	@Override
	public void onRate() {

	}

	@Override
	public void onShare() {

	}

	@Override
	public void onGameOver() {
		showAD();

	}

	/**
	 * Cycles by countover: calls 1 to 3 show a popup, call 4 shows a video and resets to 0, so the
	 * fifth call shows a popup again.
	 */
	private void showAD() {
		countover++;
		if(countover<=3){
			if(mCORESDK!=null){
				mCORESDK.showPopup();
			}
		}else{
			countover=0;
			if(mCORESDK!=null){
				mCORESDK.showVideo();
			}
		}
	}
	@Override
	public void onGamePause() {
		countpause++;
		// Pauses 2, 4, 6 and so on show a popup, and odd-numbered pauses show nothing.
		if(countpause%2==0){
			if(mCORESDK!=null){
				mCORESDK.showPopup();
			}
		}

	}

	/**
	 * From here to the end, every override has an empty body, so these SKT events are accepted and
	 * ignored.
	 */
	@Override
	public void onGameResume() {

	}

	@Override
	public void onGameNextLevel() {

	}

	@Override
	public void onShowInteristitial() {

	}

	@Override
	public void onShowBanner(int position) {

	}

	@Override
	public void onShowBanner() {

	}

	@Override
	public void onHideBanner() {

	}

	@Override
	public void onShowMore() {

	}

	@Override
	public void onShowAd(String type) {

	}

	@Override
	public void onGameMenuHome() {

	}

	@Override
	public void onBuy(String product) {

	}

	@Override
	public void onBuy(int product) {

	}

	@Override
	public void onShowVideo(int product) {

	}

	@Override
	public void onShowVideo(String product) {

	}

	@Override
	public void onShowVideo() {

	}

	@Override
	public void onShowRewardVideo() {

	}

	@Override
	public void onRequestAd() {

	}

	@Override
	public void onPlayAgain() {

	}

	@Override
	public void onShowToast() {

	}

	@Override
	public void openURL() {

	}

}
