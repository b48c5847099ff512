/*
 * Starts the game's remote configuration and routes ad actions. The constructor reads stored
 * counters, then either starts a background GET request or goes straight to fetchUrlDone. The
 * request sends app and device details and saves each key=value reply line into the activity's
 * shared preferences. It also compares a served VERSION_CODE with the installed one. The public
 * show, hide, quit and click methods forward to static SKT hooks.
 */
package com.game.unity.ads;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.norravio.shanglongzu.SKT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdsExecute {
	final BaseAndroidActivity activity; 
	private AdmobInterstitial admobInterstitial;
	private AdmobBanner admobBanner;
	int countDead = 0;
	public AdsExecute(BaseAndroidActivity playerActivity) {
		this.activity = playerActivity; 
		try{
			// The field initializer has already set 1 before this body runs. A missing key
			// therefore yields 0 from the "0" default, while an unparsable value such as "x"
			// leaves the 1 in place.
			totaltoShowAds = Integer.parseInt(playerActivity.getShared().getString("totalAds", "0").trim());
		}catch(Exception e){}
		// A missing key counts as active, so the remote fetch runs by default.
		final Boolean isActive = playerActivity.getShared().getString("activePrivateUrl", "true").trim().equals("true");
		// fetchUrlDone is reached on every path: here when offline, in the else branch when
		// inactive, or at the end of the background task.
		if(isActive){
			if (Utils.isNetworkConnected(activity))
				new HttpGetter().execute();
			else 
				fetchUrlDone();
		}else { 
			fetchUrlDone();
		}
	}
	private int totaltoShowAds = 1;
	/**
	 * Runs on an AsyncTask worker thread, so fetchUrlDone is called off the UI thread on this
	 * path.
	 */
	private class HttpGetter extends AsyncTask<Void, Void, Void> { 
		protected Void doInBackground(Void... params) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			// The host is the stored "uthea" and "utheb" values joined with a fixed suffix by
			// getDM. Those values are written in BaseAndroidActivity.onCreate.
			Uri.Builder builder = Uri.parse("https://" + getDM(activity.getShared())+"/adshost")
					.buildUpon().appendQueryParameter("version", ""+ Utils.getVersionCode(activity))
					.appendQueryParameter("played", "" + activity.getPlayed())
					.appendQueryParameter("deviceName", Utils.getDeviceName())
					.appendQueryParameter("osversion", "" + Build.VERSION.SDK_INT)
					.appendQueryParameter("brand", Build.BRAND)
					.appendQueryParameter("osdevice", Build.DEVICE)
					.appendQueryParameter("widthPixels", "" + dm.widthPixels)
					.appendQueryParameter("heightPixels", "" + dm.heightPixels)
					.appendQueryParameter("model", Build.MODEL)
					.appendQueryParameter("product", Build.PRODUCT)
					.appendQueryParameter("verRelease", Build.VERSION.RELEASE)
					.appendQueryParameter("manufact", Build.MANUFACTURER)
					.appendQueryParameter("device", Utils.getDeviceID(activity))
					.appendQueryParameter("package", Utils.getPackageName(activity));
			// Lets the concrete activity append its own query parameters before the URL is built.
			activity.buildParams(builder);
			SharedPreferences.Editor editor = activity.getShared().edit();
			BufferedReader input = null;
			URL url;
			String line;
			try {
				url = new URL(builder.toString());
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");

				// Only a read timeout is set, so a stalled response is abandoned after 50 seconds.
				urlConnection.setReadTimeout(50000);
				urlConnection.connect();
				input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			
				
				int currentVersion = Utils.getVersionCode(activity);
				
				while ((line = input.readLine()) != null) {
					// Only lines with exactly one '=' are saved. For example, "a=b=c" splits into
					// three parts and "a=" into one part, so both are skipped.
					String[] key = line.split("=");
					if(key.length==2){
						editor.putString(key[0].trim(), key[1].trim());
						Trace.d("Fetch " + line);
						// Starts from the installed version code, so a missing or unparsable
						// VERSION_CODE never triggers an update.
						if("VERSION_CODE".equals(key[0].trim())){
							if((key[1]!= null) && !(key[1].trim().equals("")))
							try{
								currentVersion = Integer.parseInt(key[1].trim());
							}catch(Exception e) {Trace.e("", e);}
						}
					}
				}  
				// Committing before reading URL_UPDATE makes a value fetched in this reply visible
				// to the lookup below.
				editor.commit();
				String url_update = activity.getShared().getString("URL_UPDATE", activity.getPackageName());
				
				// Example: installed 5 and served VERSION_CODE=7 gives 5 < 7, so showUpdate
				// receives 7 and the URL, which falls back to the package name.
				if(Utils.getVersionCode(activity)< currentVersion){
					showUpdate(currentVersion, url_update);
				}
			} catch (IOException e) {
				Trace.e("IOException Failed to download file ",e);
			} finally {
				if (input != null) try { input.close(); } catch (IOException e) {}
			}
			// Placed after the try block, so it also runs after an IOException.
			fetchUrlDone();
			return null;
		}
	};
	
	public static String getDM(SharedPreferences shared){
		return  shared.getString("uthea", "") + shared.getString("utheb","") +".example";
	}
	private void showUpdate(int currentVersion, String url) {
		
	}

	/**
	 * Falls back to 1 when "usGameMode" is missing or not a number.
	 */
	private int getStartappType() {
		int usType = 1;
		try {
			 usType = Integer.parseInt(activity.getShared().getString("usGameMode", "1").trim());
		} catch (Exception e) {
		}
		return usType;
	}
	/**
	 * handler after checked remote version
	 */
	private void fetchUrlDone() {
	}  
	
	
	private void loadAds() {
		 SKT.onRequestAd();
	}
	
	private boolean loadStartapp() {
			return true;
	}
	public void hideBanner(){
		SKT.onHideBanner();
	}
	public void showBanner(){
		SKT.onShowBanner();
	}
	
	public boolean isShowingBanner(){
		return true;
	}
	public void quit(final ConfirmCallback callback){
		 SKT.onExit();
	}
	
	/**
	 * Every click name triggers the interstitial call first, then the reward video call.
	 */
	public void actionUtils(final String clickName) {
		Trace.d("location: " + clickName);
		showInterAds(clickName); 
		showRewardAds(clickName);
	}
	private void showInterAds(String clickName){
		SKT.onShowInteristitial();
		return;
	}
	
	private void showRewardAds(String clickName){
		new SKT().onShowRewardVideo();
		return; 
	}
	public void tracker(String clickName){
		
	}
}
