/*
 * Builds the main menu: a dithered full-screen background, a menu child scene holding one scaled
 * play button, and ten effect sprites that pulse in and out on random delays while spinning. On
 * creation it counts starts in the "sound" preferences and fills in missing music and effect
 * volumes with defaults. It then applies those volumes to the engine, may show a reward dialog on
 * the UI thread, starts the menu music, creates the countdown scene and counts plays in the
 * "play_games" preferences. Menu clicks reach onMenuItemClicked, which plays a click sound and
 * then switches on the item ID.
 */
package com.game.adventure.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import com.game.adventure.GameActivity;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.SoundAdjustScreen;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.norravio.shanglongzu.SKT;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	private MenuScene menuChildScene;
	/**
	 * Item IDs run consecutively from 0 (PLAY 0 through OTHER 6) and are the values
	 * onMenuItemClicked switches on; createMenuChildScene adds an item only for MENU_PLAY.
	 */
	private final int MENU_PLAY = 0;
	private final int MENU_OPTIONS = MENU_PLAY + 1;
	private final int MENU_EXIT = MENU_OPTIONS + 1;
	private final int MENU_SOUND = MENU_EXIT + 1;
	private final int MENU_RATE = MENU_SOUND + 1;
	private final int MENU_SHARE = MENU_RATE + 1;
	private final int MENU_OTHER = MENU_SHARE + 1;

	private Music music;

	private SharedPreferences prefs;

	SequenceEntityModifier modifier = null;

	private void createBackground() {
		// Centred at (600, 352) with size 1200x704, so it fills an area of those dimensions;
		// dithering is enabled before every draw to soften colour banding in the gradient-heavy
		// image.
		Sprite bg = new Sprite(600, 352, 1200, 704, resourcesManager.menu_background_region, vbom) {
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		attachChild(bg);
	}

	private void createMenuChildScene(){
		menuChildScene = new MenuScene(camera);
		
		final SpriteMenuItem playMenuItem = new SpriteMenuItem(MENU_PLAY, resourcesManager.play_region, vbom);
		// The decorator scales the play item to 1.1 while it is selected and back to 1 otherwise.
		IMenuItem scaleMenuItem = new ScaleMenuItemDecorator(playMenuItem, 1.1f, 1);
		menuChildScene.addMenuItem(scaleMenuItem);

		// The fixed position is set after buildAnimations, so (600, 130) is the position the item
		// keeps.
		menuChildScene.buildAnimations();
		// With its own background off, the menu scene lets the parent's background sprite and
		// gears show through.
		menuChildScene.setBackgroundEnabled(false);

		scaleMenuItem.setPosition(600, 130);
		menuChildScene.setOnMenuItemClickListener(this);

		// gearX holds the x positions and gearY the y positions; both arrays must be the same
		// length, because the loop indexes them together.
		float[] gearX = new float[] { 410, 314, 450, 530, 670, 750, 890, 640, 320, 790 };
		float[] gearY = new float[] { 530, 370, 430, 370, 460, 370, 470, 360, 460, 450 };
		for (int i = 0; i < gearX.length; i++) {
			AnimatedSprite gear = new AnimatedSprite(gearX[i], gearY[i], resourcesManager.menu_effects_region, vbom);
			// Each gear starts at scale 0, so it is invisible until its first grow step runs.
			gear.setScale(0);
			attachChild(gear);
			Random rand = new Random();
			// The first factor is 1 or 2 and the second lies in [1, 2), so delay lies in [1, 4)
			// seconds; e.g. nextInt 1 and nextFloat 0.5 give 2 * 1.5 = 3 seconds.
			float delay = (rand.nextInt(2) + 1) * (1 + rand.nextFloat());
			
			// One cycle waits delay seconds, grows from 0 to 0.35 over 0.6 s, then shrinks back to
			// 0 over 0.6 s; the attached listener takes no action on start or finish.
			SequenceEntityModifier mod = new SequenceEntityModifier(new DelayModifier(delay), new ScaleModifier(0.6f, 0, 0.35f),
					new ScaleModifier(0.6f, 0.35f, 0, new IEntityModifier.IEntityModifierListener() {

						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {


						}
					}));
			// Looping repeats the whole sequence, delay included, so each gear keeps its own
			// random rhythm.
			LoopEntityModifier modLoop = new LoopEntityModifier(mod);
			
			// delta lies in [1, 3) degrees per 0.06 s step; e.g. 2.5 degrees every 0.06 s is about
			// 41.7 degrees per second.
			float delta = rand.nextInt(2) + 1;
			delta += rand.nextFloat();
			RotationByModifier rot = new RotationByModifier(0.06f, delta);
			// The rotation loop and the scale loop are registered on the same sprite and run at
			// the same time.
			gear.registerEntityModifier(new LoopEntityModifier(rot));
			gear.registerEntityModifier(modLoop);
		}
		// Set as a child scene, the menu sits above this scene's background and gears and receives
		// their touches first.
		setChildScene(menuChildScene);
	}

	@Override
	public void createScene() {
		// Hides ads for as long as the menu is shown.
		resourcesManager.activity.setAdVisible(false);
		setTouchAreaBindingOnActionDownEnabled(true);

		createBackground();
		createMenuChildScene();

		// Clears any chase target so the camera follows no entity while the menu is shown.
		camera.setChaseEntity(null);

		prefs = resourcesManager.getInstance().activity.getSharedPreferences("sound", activity.MODE_PRIVATE);

		// The counter reads 0 when the key is absent, so the first creation stores 1 and each
		// later one adds 1.
		prefs.edit().putInt("firstStart", prefs.getInt("firstStart", 0) + 1).commit();

		//Defaults
		if (prefs.getFloat("sound_music", -100) < 0) {
			// Using -100 as the read default marks a missing key; a missing key or any negative
			// stored value is replaced, by 0.2 for music and 1.0 for effects.
			prefs.edit().putFloat("sound_music", 0.2f).commit();
		}
		if (prefs.getFloat("sound_effects", -100) < 0) {
			prefs.edit().putFloat("sound_effects", 1.0f).commit();
		}

		// The stored volumes become master volumes for the engine's music and sound managers.
		resourcesManager.getInstance().engine.getMusicManager().setMasterVolume(prefs.getFloat("sound_music", 1.0f));
		resourcesManager.getInstance().engine.getSoundManager().setMasterVolume(prefs.getFloat("sound_effects", 1.0f));


		if (resourcesManager.showAppGratisInfo){
			// The dialog is posted to the Android UI thread because it cannot be built on the
			// engine's update thread.
			resourcesManager.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(resourcesManager.activity);
					builder.setTitle("Congrats!");
					builder.setMessage(resourcesManager.reward_message);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.show();
				}
			});
		}     

		music = resourcesManager.getInstance().menu_music;
		// Playing only when not already playing means returning to the menu does not restart the
		// track.
		if ((music!=null) && (!music.isPlaying()))
			music.play();



		//Countdown scene
		resourcesManager.getInstance().countDownScene = new CountDownScene(resourcesManager, vbom, this, music);

		//game plays stats
		SharedPreferences timesPlayedPrefs = resourcesManager.getInstance().activity.getSharedPreferences("play_games", activity.MODE_PRIVATE);
		// Counted in a separate "play_games" preferences file, incremented by one on each menu
		// creation.
		timesPlayedPrefs.edit().putInt("timesPlayedGP", timesPlayedPrefs.getInt("timesPlayedGP", 0)+1).commit();
	}


	@Override
	public void onBackKeyPressed() {
		SKT.onExit();
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// The click sound plays before the switch, so it sounds for every item, including IDs that
		// return false.
		if (resourcesManager.bubble_sound != null)
			resourcesManager.bubble_sound.play();
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			// Menu textures are released before the level-select scene is loaded.
			resourcesManager.getInstance().unloadMenuTextures();
			SceneManager.getInstance().loadLevelSelectScene(engine);
			return true;
		case MENU_OPTIONS:
			return true;
		case MENU_EXIT:
			System.exit(0);
			return true;
		case MENU_RATE:
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			return true;
		case MENU_SOUND:
			// The sound adjuster replaces the menu as this scene's child scene and is handed the
			// menu child scene.
			SoundAdjustScreen saScreen = new SoundAdjustScreen(vbom, this, menuChildScene);
			MainMenuScene.this.setChildScene(saScreen);
			return true;

		default:
			// Unknown IDs return false, leaving the click unhandled.
			return false;
		}
	}

	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}
}
