/*
 * Builds the world-and-level picker: a wide dithered background and one 1200-pixel page per world
 * of 20 levels, each page holding a 5 by 4 grid of level buttons plus arrows that slide between
 * pages. createScene must set up the billing preferences and the root entity before createLevels
 * runs, because the lock checks and the back button use them. Saved progress in the "levels"
 * preferences decides which buttons are locked, which show stars, and which page is shown first.
 * Tapping a level stores its number in the resources manager and hands off to the game scene;
 * updateUnlockedWorlds can later unlock a world's first button after a purchase.
 */
package com.game.adventure.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.GameActivity;
import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class LevelSelectScene extends BaseScene
{
	/**
	 * First button (row 0, column 0) of each world, indexed by world; updateUnlockedWorlds changes
	 * these in place.
	 */
	private ButtonSprite[] worldButtons;
	private Sprite bg;
	/**
	 * Index of the page on screen; the arrows step it by one and createLevels sets the starting
	 * page.
	 */
	private int currentWorld;
	/**
	 * Holds every page's buttons, texts and arrows, so sliding this one entity by 1200 switches
	 * worlds.
	 */
	private Entity entity;
	/**
	 * Root under the scene holding the back button and the pages entity; cancelButton makes it
	 * visible.
	 */
	private Entity all;
	private SharedPreferences inAppBillingPreferences;
	/**
	 * Cleared while a slide animation runs and set again when the background's slide finishes.
	 */
	boolean canChangeWorld = true;

	private Music music;


	private void createBackground()
	{
		// 5000 px wide and centred at x 2475; each world scroll shifts it by 1250, a different
		// step from the 1200 used for the pages, so the background moves at its own rate.
		bg = new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		attachChild(bg);
	}

	private void createLevels()
	{
		entity = new Entity();

		ButtonSprite backButton = new ButtonSprite(120, 120, resourcesManager.back_button_region, vbom)
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch (pSceneTouchEvent.getAction())
				{
					// Unloads the level-select textures, clears the manager's reference to this
					// scene and unloads it before the menu scene is loaded.
					case TouchEvent.ACTION_UP:
						resourcesManager.activity.setAdVisible(false);

						resourcesManager.getInstance().unloadLevelSelectTextures();
						resourcesManager.lvlSelectScene = null;
						resourcesManager.unloadScene(LevelSelectScene.this);
						SceneManager.getInstance().loadMenuScene(engine);
						break;
					case TouchEvent.ACTION_DOWN:
						if (resourcesManager.bubble_sound != null)
							resourcesManager.bubble_sound.play();

				}
				return true;
			}
		};
		all.attachChild(backButton);
		registerTouchArea(backButton);
		GameActivity gActivity = ResourcesManager.getInstance().activity;
		SharedPreferences preferences = gActivity.getSharedPreferences("levels", gActivity.MODE_PRIVATE);

		// The number of worlds is the level count divided by 20, rounded up: 65 levels gives 3
		// full worlds plus a 5-level remainder, so 4 worlds.
		int levels = Integer.parseInt(resourcesManager.activity.getString1(R.string.show_levels_count));
		int worlds = levels / 20;
		if (levels % 20 > 0)
			worlds++;

		worldButtons = new ButtonSprite[worlds];
		int freeLock = 0;
		if (resourcesManager.activity.isFreeLock())
			freeLock = 1;

		// Page to open on: one past the last fully played world that is not the final one, e.g.
		// worlds 0 and 1 each holding 20 saved entries gives 2.
		int openedWorlds = 0;
		for (int i = 0; i < worlds; i++)
		{
			// A left arrow only from the second page on and a right arrow only up to the
			// second-to-last page, so the pages cannot slide past either end.
			if (i > 0)
			{
				ButtonSprite leftArrow = new ButtonSprite(i * 1200 + 80, 370, resourcesManager.change_button_region, vbom)
				{
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

						switch (pSceneTouchEvent.getAction())
						{
							case TouchEvent.ACTION_UP:
								// currentWorld changes at once, but canChangeWorld stays false
								// until the background slide finishes; a tap before that is ignored.
								if (!canChangeWorld)
									break;
								currentWorld--;

								canChangeWorld=false;
							    // The pages slide 1200 to the right with no listener; only the
							    // background's slide re-enables the arrows, and both run for 0.35
							    // s, so they end together.
							    entity.registerEntityModifier(new MoveXModifier(0.35f,entity.getX(),entity.getX()+1200,EaseStrongOut.getInstance()));
							    bg.registerEntityModifier(new MoveXModifier(0.35f,bg.getX(),bg.getX()+1250,new IEntityModifier.IEntityModifierListener()
								{
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
									{
										
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
									{
										canChangeWorld=true;
									}
								},EaseStrongOut.getInstance()));

								break;
							case TouchEvent.ACTION_DOWN:
								if (resourcesManager.bubble_sound != null)
									resourcesManager.bubble_sound.play();

						}

						return true;
					}
				};

				entity.attachChild(leftArrow);
				registerTouchArea(leftArrow);
			}

			if (i < worlds - 1)
			{
				ButtonSprite rightArrow = new ButtonSprite(i * 1200 + 1120, 370, resourcesManager.change_button_region, vbom)
				{
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					{
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						switch (pSceneTouchEvent.getAction())
						{
							case TouchEvent.ACTION_UP:
								if (!canChangeWorld)
									break;
								currentWorld++;
								
								canChangeWorld=false;
							    entity.registerEntityModifier(new MoveXModifier(0.35f,entity.getX(),entity.getX()-1200,EaseStrongOut.getInstance()));
							    bg.registerEntityModifier(new MoveXModifier(0.35f,bg.getX(),bg.getX()-1250,new IEntityModifier.IEntityModifierListener()
								{
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
									{
										
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
									{
										canChangeWorld=true;										
									}
								},EaseStrongOut.getInstance()));


								break;
							case TouchEvent.ACTION_DOWN:
								if (resourcesManager.bubble_sound != null)
									resourcesManager.bubble_sound.play();

						}

						return true;
					}
				};
				rightArrow.setFlippedHorizontal(true);
				entity.attachChild(rightArrow);
				registerTouchArea(rightArrow);

			}

			// Page caption, e.g. world 2 reads "41 - 60".
			Text level = new Text(i * 1200 + 385, 640, resourcesManager.font, (i * 20 + 1) + " - " + (i * 20 + 20), vbom);
			level.setScale(0.75f);

			// Saved entries for world i, separated by ';'; a missing key gives "", which splits to
			// a single empty element, and the lock checks below test for that.
			String[] levels_string = preferences.getString("points" + i, "").split(";");
			if (i != worlds - 1 && resourcesManager.setLevelSelectWorld < 0 && levels_string.length >= 20)
				openedWorlds = i + 1;

			// m is the row and n the column; the level number is i*20 + n+1 + m*5, so world 1, row
			// 2, column 3 is 20 + 4 + 10 = 34, drawn at x 1200+300+450 and y 590-300.
			for (int m = 0; m < 4; m++)
				for (int n = 0; n < 5; n++)
				{
					// levels counts down once per button, so the last world gets only the
					// remaining levels, e.g. 5 buttons in a 65-level game.
					if (levels > 0)
					{
						final int worldIndex = i;
						final int column = n;
						final int row = m;
						final ButtonSprite but = new ButtonSprite(i * 1200 + 300 + n * 150, 590 - m * 150, resourcesManager.blank_button_region, vbom)
						{
							// Set only by a press that started on this button, so a release whose
							// press began elsewhere does not launch a level.
							boolean canExecute=false;
							@Override
							public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
							{
								super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
								switch (pSceneTouchEvent.getAction())
								{
									case TouchEvent.ACTION_DOWN:
										if (resourcesManager.bubble_sound != null)
											resourcesManager.bubble_sound.play();
										canExecute=true;
										break;
									case TouchEvent.ACTION_UP:
										if(canExecute){
										if (music != null)
											music.pause();
										resourcesManager.lvlSelectScene = null;
										resourcesManager.unloadScene(LevelSelectScene.this);
										// Stored for LoadingScene.changeFrame, which picks its
										// background frame from this number.
										resourcesManager.currentLevelForLoading = worldIndex * 20 + (column + 1) + row * 5;
										SceneManager.getInstance().loadGameScene(engine, worldIndex * 20 + (column + 1) + row * 5);
										}
										break;
									default:
										return false;

								}

								return true;
							}
						};
						// Kept so updateUnlockedWorlds can reach each world's first button.
						if (m == 0 && n == 0)
							worldButtons[i] = but;
						entity.attachChild(but);
						// Enters the lock checks when the level is its world's first, the world
						// has saved entries, or free lock is on; otherwise the else below locks
						// it.
						if (i * 20 + (n + 1) + m * 5 == i * 20 + 1 || levels_string.length != 1 || !levels_string[0].equals("") || freeLock == 1||i*20+(n+1)+m * 5<=0)
						{
							// Tile 2 is the locked look; levels up to the saved entry count plus
							// one stay open, e.g. 3 entries in world 0 open levels 1 to 4 and lock
							// level 5 onward.
							if (levels_string.length + i * 20 + 1 < i * 20 + (n + 1) + m * 5 && freeLock == 0&&i*20+(n+1)+m * 5>0)
							{
								but.setCurrentTileIndex(2);
							}
							else
							{
								// Worlds after the first also need an unlock flag in either the
								// levels or the billing preferences, unless free lock is set.
								if (i != 0 && !preferences.getBoolean("world_unlocked" + i, false) && !inAppBillingPreferences.getBoolean("world_unlocked" + i, false) && freeLock == 0)
								{
									but.setCurrentTileIndex(2);
								}
								else
								{
									
									// Only unlocked buttons get a touch area, so locked ones never
									// reach the touch handler.
									registerTouchArea(but);
									// Levels whose number mod 20 is 0 or 10 (10, 20, 30 and so on)
									// show a castle instead of a number.
									if ((i * 20 + (n + 1) + m * 5)%20==0||(i * 20 + (n + 1) + m * 5)%20==10)
									{
										Sprite blankCastle=new Sprite(but.getX(), but.getY(),resourcesManager.castle_lvlselect_region, vbom);
										entity.attachChild(blankCastle);
									}
									else
									{
										Text lvlNum = new Text(but.getX(), but.getY() - 5, resourcesManager.font, String.valueOf((i * 20 + (n + 1) + m * 5)), vbom);
										lvlNum.setScale(0.75f);
										entity.attachChild(lvlNum);
									}

									// Stars appear only for levels that have a saved entry; entry
									// index m*5+n is the level's position within its world.
									if (levels_string.length + i * 20 >= i * 20 + (n + 1) + m * 5&&!levels_string[0].equals(""))
									{
										TiledSprite stars = new TiledSprite(but.getX(), but.getY() - 50, resourcesManager.stars_levelselect_region, vbom);
										String st = levels_string[m * 5 + n].split(",")[1];// second field is the star count

										// Star counts other than 1, 2 or 3 leave the sprite on its
										// default tile.
										if (st.equals("1"))
											stars.setCurrentTileIndex(0);
										else if (st.equals("2"))
											stars.setCurrentTileIndex(1);
										else if (st.equals("3"))
											stars.setCurrentTileIndex(2);
										entity.attachChild(stars);
									}
								}
							}

						}
						else
						{// nothing played in this world yet: only its first level is open
							but.setCurrentTileIndex(2);
						}
						levels--;
					}
				}
		}
		// With no requested world, opens on the furthest completed page; the pages shift by 1200
		// and the background by 1250 per world, matching the arrow slides.
		if(resourcesManager.setLevelSelectWorld<0){
		entity.setX(entity.getX() - openedWorlds * 1200);
		bg.setX(bg.getX() - openedWorlds * 1250);
		currentWorld = openedWorlds;
		Log.e("aa", "curr " + currentWorld);}
		else if(resourcesManager.setLevelSelectWorld>=0)
		{
			Log.e("", "dd"+resourcesManager.setLevelSelectWorld+"");
			entity.setX(entity.getX() - resourcesManager.setLevelSelectWorld * 1200);
			bg.setX(bg.getX() - resourcesManager.setLevelSelectWorld * 1250);
			currentWorld=resourcesManager.setLevelSelectWorld;
		}
		// Reset so a requested world applies to one scene build only.
		resourcesManager.setLevelSelectWorld=-1;
		
		all.attachChild(entity);

		this.attachChild(all);

		// Binds each touch to the area pressed on ACTION_DOWN, so later events of that touch go to
		// the same button.
		setTouchAreaBindingOnActionDownEnabled(true);

	}

	/**
	 * Reads the billing flags for worlds 1 to 3 and, for each first button still on the locked
	 * tile, switches it to tile 0, registers it and adds a label; it indexes 1 to 3 directly, so
	 * it needs at least four worlds, and it changes only each world's first button.
	 */
	public void updateUnlockedWorlds()
	{

		if (inAppBillingPreferences.getBoolean("world_unlocked1", false) && worldButtons[1].getCurrentTileIndex() == 2)
		{
			worldButtons[1].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[1]);
			Text lvlNum = new Text(worldButtons[1].getX(), worldButtons[1].getY() - 5, resourcesManager.font, "20", vbom);
			lvlNum.setScale(0.75f);
			entity.attachChild(lvlNum);
		}
		if (inAppBillingPreferences.getBoolean("world_unlocked2", false) && worldButtons[2].getCurrentTileIndex() == 2)
		{
			worldButtons[2].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[2]);
			Text lvlNum = new Text(worldButtons[2].getX(), worldButtons[2].getY() - 5, resourcesManager.font, "40", vbom);
			lvlNum.setScale(0.75f);
			entity.attachChild(lvlNum);
		}
		if (inAppBillingPreferences.getBoolean("world_unlocked3", false) && worldButtons[3].getCurrentTileIndex() == 2)
		{
			worldButtons[3].setCurrentTileIndex(0);
			registerTouchArea(worldButtons[3]);
			Text lvlNum = new Text(worldButtons[3].getX(), worldButtons[3].getY() - 5, resourcesManager.font, "60", vbom);
			lvlNum.setScale(0.75f);
			entity.attachChild(lvlNum);
		}
	}

	public void cancelButton()
	{
		// Shows the root entity that holds the back button and all pages.
		all.setVisible(true);
	}

	@Override
	public void createScene()
	{
		ResourcesManager.getInstance().activity.actionUtils("level");

		// The billing preferences and the root entity must exist before createLevels, which reads
		// the first for world locks and attaches the back button to the second.
		inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Activity.MODE_PRIVATE);
		currentWorld = 0;
		resourcesManager.activity.setAdVisible(true);
		resourcesManager.gameFinishedInApp = true;
		all = new Entity();

		// The background must exist before createLevels, which shifts it to the starting world.
		createBackground();
		createLevels();
		music = ResourcesManager.getInstance().menu_music;
		// Restarts the menu music from the beginning only if it is not already playing, so music
		// that is still running carries on.
		if (music != null&&!music.isPlaying())
		{
			music.seekTo(0);
			music.play();
		}
		// Registered after building; the back button and the level buttons set this back to null
		// when leaving.
		resourcesManager.lvlSelectScene = this;
		resourcesManager.activity.ShowBanner();
	}

	@Override
	public void onBackKeyPressed()
	{
		if (resourcesManager.bubble_sound != null)
			resourcesManager.bubble_sound.play();
		resourcesManager.activity.setAdVisible(false);
		resourcesManager.getInstance().unloadLevelSelectTextures();
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LEVELSELECT;
	}

	@Override
	public void disposeScene()
	{
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event)
	{
		return false;
	}

}
