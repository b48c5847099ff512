/*
 * Keeps one AbsSKT implementation in a static field and relays each call to it after a null check.
 * Callers can report events without holding the implementation. Until init runs, or after release,
 * every method here silently does nothing. Most forwarders are static, but onShowRewardVideo and
 * openURL are instance methods, so they are reached through an SKT object.
 */
package com.norravio.shanglongzu;

public class SKT {
    private static final boolean DEBUG = false;
    public static String TAG = "Xudhfh";
    /**
     * This is the single shared target for every forwarder. It is public, so it can also be
     * assigned or cleared directly without going through init or release.
     */
    public static AbsSKT absSDK = null;

    /**
     * A later call replaces the earlier target, so only the most recent implementation receives
     * events.
     */
    public static void init(AbsSKT abs_sdk) {
        absSDK = abs_sdk;
    }

    /**
     * Clearing the field turns every forwarder into a no-op and drops this static reference to the
     * implementation.
     */
    public static void release() {
        absSDK = null;
    }

    public static void onExit() {
        if (absSDK != null) {
            absSDK.onExit();
        }
    }

    public static void onRate() {
        if (absSDK != null) {
            absSDK.onRate();
        }
    }

    public static void onShare() {
        if (absSDK != null) {
            absSDK.onShare();
        }
    }

    public static void onGameOver() {
        if (absSDK != null) {
            absSDK.onGameOver();
        }
    }

    public static void onGamePause() {
        if (absSDK != null) {
            absSDK.onGamePause();
        }
    }

    public static void onGameResume() {
        if (absSDK != null) {
            absSDK.onGameResume();
        }
    }

    public static void onGameNextLevel() {
        if (absSDK != null) {
            absSDK.onGameNextLevel();
        }
    }

    public static void onShowInteristitial() {
        if (absSDK != null) {
            absSDK.onShowInteristitial();
        }
    }

    public static void onShowBanner(int position) {
        if (absSDK != null) {
            absSDK.onShowBanner(position);
        }
    }

    public static void onShowBanner() {
        if (absSDK != null) {
            absSDK.onShowBanner();
        }
    }

    public static void onHideBanner() {
        if (absSDK != null) {
            absSDK.onHideBanner();
        }
    }

    public static void onShowMore() {
        if (absSDK != null) {
            absSDK.onShowMore();
        }
    }

    public static void onShowAd(String type) {
        if (absSDK != null) {
            absSDK.onShowAd(type);
        }
    }

    public static void onGameMenuHome() {
        if (absSDK != null) {
            absSDK.onGameMenuHome();
        }
    }

    /**
     * String and int product ids go to separate interface overloads, so the implementation must
     * handle both forms.
     */
    public static void onBuy(String product) {
        if (absSDK != null) {
            absSDK.onBuy(product);
        }
    }
    public static void onBuy(int product) {
        if (absSDK != null) {
            absSDK.onBuy(product);
        }
    }
    public static void onShowVideo(int product) {
        if (absSDK != null) {
            absSDK.onShowVideo(product);
        }
    }
    public static void onShowVideo(String product) {
        if (absSDK != null) {
            absSDK.onShowVideo(product);
        }
    }
    public static void onShowVideo(){
        if (absSDK != null) {
            absSDK.onShowVideo();
        }
    }
    /**
     * This is an instance method, unlike its neighbours, so a static call through the class will
     * not reach it.
     */
    public void onShowRewardVideo(){
        if (absSDK != null) {
            absSDK.onShowRewardVideo();
        }
    }
    public static void onRequestAd(){
        if (absSDK != null) {
            absSDK.onRequestAd();
        }
    }
    public static void onPlayAgain(){
        if (absSDK != null) {
            absSDK.onPlayAgain();
        }
    }
    public static void onShowToast(){
        if (absSDK != null) {
            absSDK.onShowToast();
        }
    }
    /**
     * Also an instance method, so it needs an SKT instance just like onShowRewardVideo.
     */
    public void openURL(){
        if (absSDK != null) {
            absSDK.openURL();
        }
    }
}
