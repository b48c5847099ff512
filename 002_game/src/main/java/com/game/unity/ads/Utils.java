/*
 * Static Android helpers shared by the ad code. The preference getters read the same "keapigames"
 * file that BaseAndroidActivity fills. Device, version and package helpers feed the AdsExecute
 * request. Other helpers check connectivity, launch apps or the store, send or compose SMS, and
 * show toasts, with UI work posted to the activity's UI thread.
 */
package com.game.unity.ads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class Utils {
	/**
	 * Null or empty gives "". Only the first character changes, so "samsung" becomes "Samsung" and
	 * "Pixel" is returned as is.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; startActivity throws
	 * ActivityNotFoundException if nothing handles the SMS type.
	 */
	public static void composeMessage(final Activity activity, final String phoneNumber, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", text); 
				sendIntent.putExtra("address", phoneNumber);
				sendIntent.setType("vnd.android-dir/mms-sms");
				activity.startActivity(sendIntent);
			}});
	}
	private static String GOOGLE_ACCOUNT_TYPE = "com.google";
	/**
	 * The permission is checked for this app's own package. "Unknown" is returned when it is
	 * missing or when no account matches.
	 */
	public static String getAccountName(Context context) {
		int hasGetAccountsPermission = context.getPackageManager()
    .checkPermission(android.Manifest.permission.GET_ACCOUNTS,
    		Utils.getPackageName(context));
		if (hasGetAccountsPermission == PackageManager.PERMISSION_GRANTED) {

		 AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
		
		for(int i=0;i<accounts.length;i++){
			if(accounts[i].name==null || !accounts[i].name.equals("")) {
				return accounts[i].name;
				
			}
		}
		}else {
			Trace.e("need permission granted: GET_ACCOUNTS ");
		}
		return "Unknown";
	}


	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getAppLable(Context context) {
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm
					.getApplicationInfo(context.getApplicationInfo().packageName,
							0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return (String) (ai != null ? pm
				.getApplicationLabel(ai) : null);
	}

	/**
	 * Requires the manifest label to be a string resource. A literal label leaves labelRes at 0,
	 * and getString then throws.
	 */
	public static String getApplicationName(Context context) {
		return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * fetch preference
	 */
	public static boolean getBoolean(Context activity, String key,
			boolean defaultVl) {
		// AdsExecute stores fetched values as strings. Reading such a key with getBoolean, getInt,
		// getLong or getFloat throws ClassCastException, so use getString for them.
		SharedPreferences sp = activity.getSharedPreferences("keapigames",
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultVl);
	}

	public static String getCountry(Context mContext) {
		Configuration cfg = mContext.getResources().getConfiguration();
		return cfg.locale.getCountry();
	}

	/**
	 * Any exception, such as a missing phone permission, falls back to ANDROID_ID. A null from the
	 * telephony call is returned as is.
	 */
	public static String getDeviceID(Context mContext) {
		String deviceId = null;
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = TelephonyMgr.getDeviceId();
		} catch (Exception e) {
			deviceId = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
	/**
	 * The prefix test is case-sensitive. Manufacturer "samsung" with model "SM-G960F" gives
	 * "Samsung SM-G960F", and model "samsung X" gives "Samsung X".
	 */
	public static String getDeviceName() {
		 String manufacturer = Build.MANUFACTURER;
		 String model = Build.MODEL;
		 if (model.startsWith(manufacturer)) {
		 return capitalize(model);
		 } else {
		 return capitalize(manufacturer) + " " + model;
		 }
		}

	/**
	 * fetch preference
	 */
	public static float getFloat(Context activity, String key, float defaultVl) {
		SharedPreferences sp = activity.getSharedPreferences("keapigames",
				Context.MODE_PRIVATE);
		return sp.getFloat(key, defaultVl);
	}

	/**
	 * fetch preference
	 */
	public static int getInt(Context activity, String key, int defaultVl) {
		SharedPreferences sp = activity.getSharedPreferences("keapigames",
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultVl);
	}

	public static String getLanguage(Context mContext) {
		Configuration cfg = mContext.getResources().getConfiguration();
		return cfg.locale.getLanguage();
	}
	
	/**
	 * fetch preference
	 */
	public static long getLong(Context activity, String key, long defaultVl) {
		SharedPreferences sp = activity.getSharedPreferences("keapigames",
				Context.MODE_PRIVATE);
		return sp.getLong(key, defaultVl);
	}


	/**
	 * On failure an empty PackageInfo is returned, so getVersionCode yields 0 and getVersionName
	 * yields null instead of "unknow".
	 */
	public static PackageInfo getPackageInfo(Context act) {
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
		}
		catch (Exception e) {
		}
		return packageInfo;
	}
	
	public static String getPackageName(Context act) {
		return act.getPackageName();
	}
	

	/**
	 * fetch preference
	 */
	public static String getString(Context activity, String key,
			String defaultVl) {
		SharedPreferences sp = activity.getSharedPreferences("keapigames",
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultVl);
	}

	/**
	 * AdsExecute compares this value with the served VERSION_CODE and also sends it as the
	 * "version" parameter.
	 */
	public static int getVersionCode(Context act) {
		int code = 0;

		try {
			code = getPackageInfo(act).versionCode;
		}
		catch (Exception e) {
		}
		return code;
	}
	
	public static String getVersionName(Context act) {
		String version = "unknow";

		try {
			version = getPackageInfo(act).versionName;
		}
		catch (Exception e) {
		}
		return version;
	}
	
	/**
	 * Logs through Trace.a, which prints only when tracing is enabled at level 6 or higher.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		    PackageManager pm = context.getPackageManager();
		    boolean installed = false;
		    try {
		       pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		       installed = true;
		    } catch (PackageManager.NameNotFoundException e) {
		       installed = false;
		    }
		    Trace.a("packageName: "+packageName + " |isAppInstalled : " + installed);
		    return installed; 
		}
	/**
	 * Any exception is logged and reported as not connected.
	 */
	public static boolean isNetworkConnected(Context act){
		try {
			// without the INTERNET permission the network state is not checked
			if (act.getPackageManager().checkPermission(android.Manifest.permission.INTERNET, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
		        return true;
		    }
			
			
			ConnectivityManager conn = null;
			NetworkInfo network = null;

			conn = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Only mobile and Wi-Fi are checked, in that order. A device connected only through
			// another type, such as Ethernet, gets false.
			network = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (network != null) {
				if (network.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
			network = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (network != null) {
				if (network.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
			return false;
		}
		catch (Exception e) {
			Trace.e("isNetworkConnected",e);
		}
		return false;
	}
	
	/**
	 * Lauch an app
	 * 
	 * @param packageName
	 */
	public static void lauch(Activity act, String packageName) {
		// A null launch intent means the package is missing or has no launcher activity, so the
		// store page opens instead.
		final Intent LaunchIntent = act.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (LaunchIntent != null) {
			LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(LaunchIntent);
		} else
			openMarket(act, packageName);

	}
	/**
	 * open market to download game
	 * @param act
	 * @param packageName
	 */
	public static void openMarket(Activity act, String packageName) {
		try {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
		}catch(ActivityNotFoundException anfe) {
			// Used when no app handles market: links. If this browser intent also has no handler,
			// the exception reaches the caller.
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));
		}

	}
	/**
	 * Runs on the UI thread. On failure, the two error toasts are queued one after the other.
	 */
	public static void sendSMSMessage(final Activity activity,final String phoneNumber,final String messageBody) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(phoneNumber, null, messageBody, null, null);
					toast(activity, "Message Sent!");
				} catch (Exception e) {
					toast(activity, "Error has been Occurred!\n" + e.getMessage());

					toast(activity, "Cannot send SMS to " + phoneNumber);
					Log.d("Unity", e.getStackTrace().toString());
				}
			}
		});
	}
	/**
	 * Logging happens on the calling thread, while the toast is posted to the UI thread, so any
	 * thread may call this.
	 */
	public static void toast(final Activity callerActivity,
			final String message) {
		Log.d("showMessage", "message:  " + message);
		callerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(callerActivity, message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public static void toastLong(final Activity callerActivity,
			final String message) {
		Log.d("showMessage", "message:  " + message);
		callerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(callerActivity, message, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

}
