/*
 * Declares the callbacks that SKT's forwarding methods relay to one registered implementation:
 * game progress events, ad, banner and video requests, purchases by String or int id, and app
 * actions such as exit, rate, share and opening a URL.
 */
package com.norravio.shanglongzu;

public interface AbsSKT {
	public void onShowToast();
	public void openURL();
	public void onExit();
	public void onRate();
	public void onShare();
	public void onGameOver();
	public void onGamePause();
	public void onGameResume();
	public void onGameNextLevel();
	public void onShowInteristitial();
	/**
	 * The int position is passed through unchanged; the no-argument overload below leaves
	 * placement to the implementation.
	 */
	public void onShowBanner(int position);
	public void onShowBanner();
	public void onHideBanner();
	public void onShowMore();

	public void onShowAd(String type) ;
	public void onGameMenuHome();
	public void onBuy(String product);
	public void onBuy(int product);
	public void onShowVideo(int product);
	public void onShowVideo(String product);
	public void onShowVideo();
	public void onShowRewardVideo();
	public void onRequestAd();
	public void onPlayAgain();
}
