/*
 * Runs the AndEngine game activity: it builds a fixed landscape 1200x704 camera, a 60 fps engine,
 * the resource manager and a splash scene that a one-shot 2-second timer replaces with the menu.
 * Remote settings such as banner hiding, the more-games link and ad or analytics identifiers are
 * read from the preferences returned by getShared(), with a default for each key. Audio volumes
 * and game-scene pausing follow the activity lifecycle: onPause mutes both managers and may pause
 * play, and onResume restores the volumes saved in the "sound" preferences. Scenes reach the ad
 * executor, banner calls and key events through this activity.
 */
package com.game.adventure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.unity.ads.AdsExecute;
import com.game.unity.ads.BaseAndroidActivity;
import com.game.unity.ads.Trace;
import com.norravio.shanglongzu.SKT;

import java.io.IOException;
import java.security.MessageDigest;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;

public class GameActivity extends BaseAndroidActivity {

    /**
     * Holds the same value, 0, as the platform's Context.MODE_PRIVATE, so getSharedPreferences in
     * onResume opens private files.
     */
    public final int MODE_PRIVATE = 0;
    private AdsExecute adsExecute;


    @Override
    public void buildParams(Uri.Builder uriBuilder) {
    }

    /**
     * Returns 0 whenever the banner is hidden by configuration; otherwise it returns the stored
     * padding.
     */
    public float padYBanner() {
        if (isHideBanner())
            return 0;
        return padYbaner;
    }

    private float padYbaner = 0;

    @Override
    public int getAdsPosition() {
        return 0;
    }

    /**
     * Only the exact text "true", after trimming, hides the banner. A missing key falls back to
     * "false", and any other value leaves the banner shown.
     */
    private boolean isHideBanner() {
        return "true".equals(getShared().getString("HIDE_BANER", "false").trim());
    }



    private String getMoreGameLink() {
        return getShared().getString("MORE_GAME", "disable").trim();
    }

    @Override
    protected void intitActivityController() {
        Trace.d("========== intitActivityController   =========");
        // tracker and actionUtils do nothing until this executor exists, which is why both check
        // it for null.
        adsExecute = new AdsExecute(this);
    }

    private BoundCamera camera;

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Caps the update rate at 60 frames per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // log the signing key hash
        try {
            // Digests each signing certificate with SHA (SHA-1) and logs the result as Base64. Any
            // failure is swallowed, so engine options are still built.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
        // The camera covers 1200x704 world units with bounds off. FillResolutionPolicy stretches
        // that view to fill the whole surface.
        this.camera = new BoundCamera(0, 0, 1200, 704);
        this.camera.setBoundsEnabled(false);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), this.camera);
        // A failure while setting audio, wake-lock, touch or dithering options is ignored, and the
        // options built so far are returned.
        try {
            engineOptions.getAudioOptions().setNeedsMusic(true);
            engineOptions.getAudioOptions().setNeedsSound(true);
            engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
            engineOptions.getTouchOptions().setNeedsMultiTouch(true);
            engineOptions.getRenderOptions().setDithering(true);
        } catch (Exception e) {
        }
        return engineOptions;
    }


    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // AndEngine calls onCreateEngineOptions before this method, so the camera passed here
        // already exists. prepareManager has to run before any scene calls
        // ResourcesManager.getInstance().
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        pOnCreateResourcesCallback.onCreateResourcesFinished();

    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);

    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        mEngine.registerUpdateHandler(new FPSLogger());

        // A non-repeating timer (false) fires once after 2 seconds. It unregisters itself first
        // and then swaps in the menu scene.
        TimerHandler splashTimerHandler = new TimerHandler(2, false, new ITimerCallback() {

            public void onTimePassed(final TimerHandler pTimerHandler) {

                mEngine.unregisterUpdateHandler(pTimerHandler);
                SceneManager.getInstance().createMenuScene();

            }
        });
        mEngine.registerUpdateHandler(splashTimerHandler);
        pOnPopulateSceneCallback.onPopulateSceneFinished();

    }



    public void setAdVisible(boolean visible) {
    }

    public void moreGameButtonClick() {
        SKT.onShowMore();
    }

    @Override
    protected void onDestroy() {
        System.exit(0);
        super.onDestroy();
    }

    public void achievementsButtonClick() {
    }

    /**
     * Forwards only after intitActivityController has created the executor; earlier calls are
     * dropped.
     */
    public void tracker(String key) {
        if (adsExecute != null)
            adsExecute.tracker(key);
    }


    public void actionUtils(String key) {
        if (adsExecute != null)
            adsExecute.actionUtils(key);
    }

    public void leaderboardsButtonClick() {

    }


    @Override
    protected void onResume() {
        synchronized (this) {
            super.onResume();
            try {
                // Restores the volumes saved under "sound", defaulting to 0.25 for music and 1 for
                // effects, which undoes the muting done in onPause. Errors, for example when the
                // engine is not ready, are swallowed.
                mEngine.getMusicManager().setMasterVolume(getSharedPreferences("sound", MODE_PRIVATE).getFloat("sound_music", 0.25f));
                mEngine.getSoundManager().setMasterVolume(getSharedPreferences("sound", MODE_PRIVATE).getFloat("sound_effects", 1f));
            } catch (Exception e) {


            }
            // Billing events are refreshed only while the game is not marked finished;
            // GameCompleteWindow.display sets that flag.
            if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp)
                ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();
            if (ResourcesManager.getInstance().lvlSelectScene != null)
                ResourcesManager.getInstance().lvlSelectScene.updateUnlockedWorlds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public String getAdsLocation() {
        return getShared().getString("ADMOB_LOCATION", "over win pause".trim());
    }

    public String getString1(int resId) {
        return null;
    }

    /**
     * No active network gives a null NetworkInfo, which counts as disconnected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isFreeLock()
    {

        String freeLockkk = getShared().getString("freeLock", "false").trim();
        return "true".equals(freeLockkk);
    }

    public void ShowBanner() {
        SKT.onShowBanner();

    }


    public void HideBanner() {

        SKT.onHideBanner();
    }



    public boolean visibleMoreGame() {
        if (getMoreGameLink() == null || getMoreGameLink().equals("") || getMoreGameLink().equals("disable"))
            return false;
        return true;

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes to the current scene's onBackKeyPressed, and every other key goes to
        // onKeyPressed. Exceptions, such as those raised when no scene is current yet, are
        // swallowed. The method returns false, reporting the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            } catch (Exception e) {
            }
        } else {
            try {
                SceneManager.getInstance().getCurrentScene().onKeyPressed(keyCode, event);
            } catch (Exception e) {
            }
        }
        return false;
    }


    @Override
    public String getOneSignalAppId() {
        // Each identifier getter reads one key from getShared() and falls back to its own default
        // when the key is absent.
        return getShared().getString("ONE_SIGNAL_APP_ID", "YOUR_ONE_SIGNAL_APP_ID").trim();
    }

    @Override
    public String getGoogleProjectNumber() {
        return getShared().getString("GOOGLE_PROJECT_NUMBER", "YOUR_GOOGLE_PROJECT_NUMBER").trim();
    }


    @Override
    public String getBanerAds() {
        return getShared().getString("YOUR_AD_UNIT_ID", "disable".trim());
    }


    @Override
    public String getInterAds() {

        return getShared().getString("YOUR_AD_INTERSTITIAL_ID", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".trim());
    }

    @Override
    public String getGoogleAnalytics() {
        return getShared().getString("ANALYTICS", "disable").trim();
    }


    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Mutes both managers while paused; onResume restores the saved levels.
            mEngine.getMusicManager().setMasterVolume(0);
            mEngine.getSoundManager().setMasterVolume(0);

        } catch (Exception e) {
        }
        // Pauses only mid-play: a scene exists, the player is alive, the level is unfinished and
        // the store is not open.
        if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameScene.player.dead && !ResourcesManager.getInstance().gameScene.levelFinished && !ResourcesManager.getInstance().storeOpened) {
            ResourcesManager.getInstance().gameScene.pauseScene();
        }
    }

    @Override
    public String getRewardAds() {
        return getShared().getString("ADMOB_REWARD_ID", "disable").trim();
    }

    @Override
    public String getRewardVideoAdsLocation() {

        return getShared().getString("ADMOB_REWARD_LOCATION", "disable").trim();
    }

}
