/*
 * Builds the pause overlay shown over a game scene. The overlay is a half-transparent black panel
 * at the camera centre, with a pause caption, resume, restart and level-select buttons, and a
 * more-games button shown only when the activity allows it. Creating it calls SKT.onGamePause,
 * shows ads and fades the group in over one second. The three main buttons play the click sound on
 * touch-down and act on touch-up. Resume detaches the overlay and resumes audio. Restart and level
 * select both reset the camera and unload the parent game scene before asking SceneManager for the
 * next scene.
 */
package com.game.adventure.scene;

import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.norravio.shanglongzu.SKT;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

class PauseScene extends Scene {
	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom;
	private GameScene parentScene;
	private Engine engine;
	private int currentLevel;
	private Music music;
	
	/**
	 * createScene runs before music is assigned; the buttons read music only when touched, by
	 * which time it has been set.
	 */
	public PauseScene(BoundCamera cam, ResourcesManager res, VertexBufferObjectManager vertexBufferObjectManager, GameScene scene, Engine eng, int level, Music mzk) {
		camera = cam;
		resourcesManager = res;
		vbom = vertexBufferObjectManager;
		parentScene = scene;
		engine = eng;
		currentLevel = level;
		createScene();
		music = mzk;
	}

	public void createScene() {
		SKT.onGamePause();
		resourcesManager.activity.setAdVisible(true);
		setBackgroundEnabled(false);
		
		Entity subEntity = new Entity();
		// Every overlay element is a child of this entity, so button offsets such as (-200, -250)
		// are measured from the camera centre at the moment of pausing.
		subEntity.setPosition(camera.getCenterX(), camera.getCenterY());
		// The entity starts fully transparent; the AlphaModifier registered at the end raises it
		// from 0 to 1 over one second.
		subEntity.setAlpha(0f);
		Rectangle dialog = new Rectangle(0, 0, resourcesManager.dialogrectwidth, resourcesManager.dialogrectheight, vbom);
		dialog.setColor(Color.BLACK);
		dialog.setAlpha(0.5f);
		subEntity.attachChild(dialog);
		
		final Text pause = new Text(0, 0, resourcesManager.font, resourcesManager.activity.getString1(R.string.pause), vbom);
		subEntity.attachChild(pause);
		
		ButtonSprite resume = new ButtonSprite(-200, -250, resourcesManager.resume_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionUp()) {
					// The overlay is unloaded and the parent's child scene cleared so the game
					// scene takes input again, and the HUD is moved back to y = 0.
					resourcesManager.unloadScene(PauseScene.this);
					parentScene.clearChildScene();
					camera.getHUD().setY(0f);
					if (music!=null)
						music.resume();
					resourcesManager.activity.setAdVisible(false);
					if (resourcesManager.isBossFight) {
						// Any exception from resuming the boss-fight sound is ignored, so the rest
						// of the resume still completes.
						try {
							resourcesManager.bossFightSound.resume();
						} catch (Exception e) {
						}
					}
				} else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null) {
					resourcesManager.bubble_sound.play();
					SKT.onGameResume();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		ButtonSprite restart = new ButtonSprite(0, -250, resourcesManager.restart_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				if (pSceneTouchEvent.isActionUp()) {
					// The camera is reset to a 1200x704 area centred at (600, 352) with no chase
					// target before the game scene is unloaded and rebuilt.
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 352);

					parentScene.unloadScene();
					resourcesManager.unloadScene(PauseScene.this);

					// The checkpoint flag is cleared before the same level number is restarted.
					resourcesManager.checkpointReached = false;
					SceneManager.getInstance().restartGameScene(engine, currentLevel);

				} else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null) {
					resourcesManager.bubble_sound.play();
					SKT.onPlayAgain();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		ButtonSprite selectlevel = new ButtonSprite(200, -250, resourcesManager.selectlevel_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				if (pSceneTouchEvent.isActionUp()) {
					camera.setHUD(null);
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 240);

					// Integer division groups levels by twenties: levels 1 to 20 give 0, level 21
					// gives 1, level 45 gives (44)/20 = 2.
					resourcesManager.setLevelSelectWorld = (currentLevel-1)/20;
					resourcesManager.getInstance().unloadGameTextures();

					parentScene.unloadScene();
					resourcesManager.unloadScene(PauseScene.this);

					resourcesManager.checkpointReached = false;
					// Game textures and the game scene are released and gameFinishedInApp is set
					// before level select is loaded.
					resourcesManager.gameFinishedInApp = true;

					SceneManager.getInstance().loadLevelSelectScene(engine);
				} else if (pSceneTouchEvent.isActionDown() && resourcesManager.bubble_sound != null) {
					resourcesManager.bubble_sound.play();
					SKT.onGameMenuHome();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		if (resourcesManager.isThirdPartyStoreVersion) {
		}

		ButtonSprite moregame = new ButtonSprite(0, 250, resourcesManager.more_game_button_region, vbom) {
			// Set on touch-down and cleared on touch-up, so an up triggers moreGameButtonClick
			// only when a down came first.
			boolean canExecute = false;
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null) {
						ResourcesManager.getInstance().bubble_sound.play();
					}
					canExecute = true;
				} else if (pSceneTouchEvent.isActionUp() && canExecute) {
					canExecute = false;
					ResourcesManager.getInstance().activity.moreGameButtonClick();
				}
				// Always consumes the touch, so areas underneath never receive it; a hidden button
				// is not registered, so it takes none.
				return true;
			}
		};
		subEntity.attachChild(moregame);
		// The button is registered for touches only when visibleMoreGame() is true, and its
		// visibility follows the same check.
		if (resourcesManager.activity.visibleMoreGame()) registerTouchArea(moregame);
		moregame.setVisible(resourcesManager.activity.visibleMoreGame());

		registerTouchArea(resume);
		registerTouchArea(restart);
		registerTouchArea(selectlevel);
		
		subEntity.attachChild(resume);
		subEntity.attachChild(restart);
		subEntity.attachChild(selectlevel);
		
		// Binding on action down keeps later move and up events going to the button that received
		// the down.
		setTouchAreaBindingOnActionDownEnabled(true);
		attachChild(subEntity);
		
		subEntity.registerEntityModifier(new AlphaModifier(1f, 0f, 1f));
	}
}
