package com.game.unity.ads;

import android.content.SharedPreferences;
import android.util.Log;

public class Trace {
	public static boolean DEBUG = false;
	private static boolean ENABLED = false;
	/**
	 * LEVEL stays 0 unless DEBUG was true when enable() ran, so a(), f() and i() log only in that
	 * case.
	 */
	private static int LEVEL = 0; //defaul level is 0
	public static String TAG = "[Google Dez]";
	static final long started = System.currentTimeMillis();

	/**
	 * ghi log khi bat nhat, thong tin cho architect
	 */
	public static void a(String msg){
		if(ENABLED) {
			if(LEVEL>=6) {
				Log.d(TAG, in() + ' ' + msg);
			}
		}
	}
	
	/**
	 * ghi log thong tin bat nhat, thong tin cho leader
	 */
	public static void f(String msg){
		if(ENABLED) {
			if(LEVEL>=5) {
				Log.d(TAG, in() + ' ' + msg);
			}
		}
	}

	/**
	 * ghi log trao doi, giao tiep giua server va client
	 */
	public static void i(String msg){
		if(ENABLED) {
			if(LEVEL>=3) {
				Log.d(TAG, in() + ' ' + msg);
			}
		}
	}
	
	/**
	 * ghi log tu nap tu bien cua client
	 */
	public static void d(String msg){

		// d() and both e() overloads ignore LEVEL and log whenever ENABLED.
		if(ENABLED) {
				Log.d(TAG, in() + ' ' + msg);
			}
	}
	
	/**
	 * ghi log loi bat nhat
	 */
	public static void e(String msg){
		if(ENABLED) {
				Log.e(TAG, in() + " ERROR:" + msg);
			}
	}

	/**
	 * The figure is milliseconds elapsed since this class was loaded.
	 */
	private static String in() { 
		return "in: "+(System.currentTimeMillis()-started)+"s "; 
	}

	
	/**
	 * Ghi thong bao loi bat nhat throw
	 * @param message
	 * @param tr
	 */
	public static void e(String message, Throwable tr){

		if(ENABLED) {
				Log.e(TAG, in() + ' ' + message, tr);
			}
	}
	/**
	 * DEBUG must be set before this call to take effect.
	 */
	public static void enable(SharedPreferences shared) {
		try {
			if(DEBUG) {
				ENABLED = true;
				LEVEL = 50;
			}else 
				ENABLED = Boolean.parseBoolean(shared.getString("debugIngame", "false").trim());
		} catch (Exception e) {}
	}
}
