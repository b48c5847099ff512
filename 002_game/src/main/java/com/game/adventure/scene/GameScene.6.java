package com.game.adventure.scene;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.classic.sboy.adventure.game.R;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.Physics;
import com.game.adventure.object.Player;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.util.modifier.IModifier;

public class GameScene extends BaseScene {
	
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0,
					false, (short) 1,
					(short) 1006, (short) 0);
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0f, 0,
					false, (short) 1,
					(short) 1006, (short) 0);

	private BlockBase[][] blocksArray;

	private HUD gameHUD;

	private Text scoreText;
	private Text timeText;
	private Text coinText;

	public Player player;

	private boolean showHiddenBlocks = false;
	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;
	private int bulletCount = 0;

	private int score = 0;
	private int maximum_score = 1000;

	private int time = 400;

	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<>();

	private int currentLevel;

	private SharedPreferences prefs;

	public Music music;

	private PhysicsWorld physicsWorld;

	private LevelCompleteWindow levelCompleteWindow;

	public boolean pauseTime = false;

	private Rectangle transitionRectangle;

	/**
	 * Guarded on player.dead so that a timeout and a kill landing together produce only one game
	 * over.
	 */
	private void playerDie(boolean animationPlay, boolean timeOut) {
		if(player.dead)
			return;
		
		if (resourcesManager.bossFightSound != null)
			resourcesManager.bossFightSound.pause();

		player.isSwimming = false;

		player.setDead();

		resourcesManager.camera.setChaseEntity(null);

		if (music != null)
			music.pause();

		if (resourcesManager.gameover_sound != null)
			resourcesManager.gameover_sound.play();

		// Moves the HUD out of view instead of detaching it.
		this.gameHUD.setY(-1000);

		// Bullets and power state are reset in the stored preferences, so dying loses both.
		prefs.edit().putInt("bullets", 0).commit();

		// saving player
		prefs.edit().putInt("playerState", 0)
				.commit();
		
		player.getBody().setLinearVelocity(0, 0);
		final int direction = player.isFlippedHorizontal() ? -1 : 1;
		
		player.setProtectedInfinite(true);
		
		// Every fixture becomes a sensor and the body is deactivated. The player stays frozen and
		// stops colliding until the death bounce.
		for(int j =0 ; j < player.getBody().getFixtureList().size(); j++){
		player.getBody().getFixtureList().get(j).setSensor(true);
		}
		player.getBody().setActive(false);
		if(player.playerState == 2)
			player.stopAnimation(23);
		else
			player.stopAnimation(22);
	
		
		// With the animation, the body wakes after 0.8s and is pushed up and away from the way it
		// faced. The game over screen follows at 2.5s. Without it, the screen shows at 1.5s.
		if (animationPlay) {
			registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					player.getBody().setActive(true);
					player.getBody().applyLinearImpulse(new Vector2(-30f * direction, 40f), player.getBody().getWorldCenter());
				}
			}));

			this.registerUpdateHandler(new TimerHandler(2.5f,
					new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							String gameOverReason = resourcesManager.activity.getString1(R.string.gameover);
							if (timeOut)
								gameOverReason = resourcesManager.activity
										.getString1(R.string.timeout);

							setChildScene(new GameOverScene(camera,
									resourcesManager, vbom, GameScene.this,
									engine, currentLevel, gameOverReason),
									false, true, true);
						}
					}));
			return;
		}

		this.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						String gameOverReason = resourcesManager.activity
								.getString1(R.string.gameover);
						if (timeOut)
							gameOverReason = resourcesManager.activity
									.getString1(R.string.timeout);

						setChildScene(new GameOverScene(camera,
								resourcesManager, vbom, GameScene.this,
								engine, currentLevel, gameOverReason),
								false, true, true);
					}
				}));
	}

	private void showHiddenBlocks() {
		for (int i = 0; i < hiddenBlocksArray.size(); i++) {
			hiddenBlocksArray.get(i).setVisible(true);
			hiddenBlocksArray.get(i).body2.setActive(true);
			// A revealed hidden block fills all four cells of its 2x2 footprint before the lines
			// are merged. editLineBodies looks up neighbours through these cells.
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i); 
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			
			editLineBodies(hiddenBlocksArray.get(i), true);
		}
	}

	private void updateTime() {
			// Fires every 0.5s, so each time unit lasts half a second. The starting 400 gives
			// about 200 seconds.
			registerUpdateHandler(new TimerHandler(0.5f, true,
					new ITimerCallback() {

						boolean animationStarted = false;

						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							// While paused the time is not counted down either, because this
							// return comes before time--.
							if (pauseTime)
								return;

							if (time > 0) {
								// The time text starts pulsing and the hurry-up message appears
								// once, when 50 units (about 25s) are left. The animationStarted
								// flag stops this from repeating.
								if (time <= 50 && !animationStarted) {
									timeText.registerEntityModifier(new LoopEntityModifier(
											new SequenceEntityModifier(
													new ScaleModifier(0.9f,
															1f, 1.1f),
													new ScaleModifier(0.9f,
															1.1f, 1f))));
									animationStarted = true;

									final Text hurryUpText = new Text(600, 450,
											resourcesManager.font, resourcesManager.activity.getString1(R.string.hurry_up),
											vbom);
									gameHUD.attachChild(hurryUpText);
									if (resourcesManager.runningtime_sound != null)
										resourcesManager.runningtime_sound
												.play();

									registerEntityModifier(new DelayModifier(
											2f,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													hurryUpText.registerEntityModifier(new AlphaModifier(
															5F, 1, 0));
												}
											}));

								}

								timeText.setText(resourcesManager.activity
										.getString1(R.string.time)
										+ " "
										+ time);
							} else {
								// The handler keeps running after time runs out. Later ticks reach
								// playerDie again, and its dead check makes them do nothing.
								playerDie(true, true);
							}
							time--;
						}
					}));
	}

	public void addToCoin() {

		coinText.setText(resourcesManager.activity.getString1(R.string.coins)
				+ " " + coinsCollected);
		// The scale modifier's listener puts the scale back to 1 when it ends, so the text doesn't
		// stay enlarged.
		coinText.registerEntityModifier(new ScaleModifier(0.5f, 1f, 1.1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						coinText.setScale(1f);
					}
				}));
	}

	public void addToCoinNoAnimation() {
		coinText.setText(resourcesManager.activity.getString1(R.string.coins)
				+ " " + coinsCollected);
	}

	public void addToScore(int i) {
		this.score += i;
		scoreText.setText(resourcesManager.activity.getString1(R.string.score)
				+ " " + score);
		scoreText.registerEntityModifier(new ScaleModifier(0.5f, 1f, 1.1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						scoreText.setScale(1f);
					}
				}));
	}

	public void changeLifes() {

	}

	public void changeBullets(int change) {

	}
	
	/**
	 * Stores the power state, the level it was reached in, and the bullet count, so the next level
	 * can start from them.
	 */
	public void levelFinishPlayer() {
		player.cancelRun();

		resourcesManager.activity.setAdVisible(true);
		levelCompleteWindow.display(this, camera, currentLevel, score,
				maximum_score, coinsCollected, enemiesKilled, blockDestroyed,
				hiddenBlocksFound);

		prefs.edit().putInt("playerState", player.playerState).commit();
		prefs.edit()
				.putInt("playerStateInLevel", currentLevel)
				.commit();
		prefs.edit().putInt("bullets", bulletCount).commit();
	}
	
	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene() {
		camera.setHUD(null);
		// Puts the shared camera back to fixed bounds and centre for the scene that comes next.
		camera.setBounds(0, 0, 1200, 704);
		camera.setChaseEntity(null);
		camera.setCenter(600, 240);
	}

	@Override
	public void createScene() {
		resourcesManager.activity.HideBanner();
	}

	/**
	 * A fade in and out over about 0.7s. Afterwards the rectangle is moved off screen and its
	 * width scaled to 0, so it doesn't block anything until it is used again.
	 */
	public void makeTransition() {
		transitionRectangle.setAlpha(0);
		transitionRectangle.setScaleX(1f);
		transitionRectangle.setPosition(transitionRectangle.getWidth() / 2,
				this.camera.getCenterY());
		transitionRectangle.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.3f, 0f, 1f), new DelayModifier(0.1f),
				new AlphaModifier(0.3f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						transitionRectangle.setPosition(-1000, -1000);
						transitionRectangle.setScaleX(0f);
					}
				})));
	}

	/**
	 * Keeps the merged floor bodies of one row in step when a block appears or goes away. Each
	 * block covers a 2x2 patch of cells, so row neighbours sit at colArray - 2 and colArray + 2,
	 * and every cell a line spans points its lineBody at one shared Body. The colArray + 2 and - 2
	 * lookups run before the bounds checks, so a block at either edge of the grid throws.
	 */
	public void editLineBodies(BlockBase block, boolean built) {

		if (built) {

			// The block only needs line work when it has a neighbour on at least one side. A lone
			// new block is left with the bodies it already has.
			if (blocksArray[block.rowArray][block.colArray + 2] != null || blocksArray[block.rowArray][block.colArray - 2] != null) {
				
				// Neighbour on the right only: build one line from this block to the end of the
				// run on its right.
				if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] == null) {
					if (blocksArray[block.rowArray][block.colArray + 2] != null) {

						int newCol = getLineLength(false, block.colArray,	block.rowArray);

						// Build a new line only when it spans more than one block. For example
						// colArray 4 and newCol 6 give a distance of 2, so the right block's own
						// body is just switched off.
						if (Math.abs(newCol - block.colArray) > 2) {

							Body thebody = Physics.createLineBody(block.rowArray,
									block.colArray, newCol, physicsWorld,
									PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

							// Only the first old line body found is switched off. The rest of the
							// run is taken to share that same body.
							boolean edited = false;
							for (int i = block.colArray; i < newCol; i = i + 2) {
								if (!edited
										&& blocksArray[block.rowArray][i].lineBody != null) {
									blocksArray[block.rowArray][i].lineBody
											.setActive(false);
									edited = true;
								}

								blocksArray[block.rowArray][i].lineBody = thebody;
							}

						} else {
							if (blocksArray[block.rowArray][block.colArray + 2].lineBody != null)
								blocksArray[block.rowArray][block.colArray + 2].lineBody
										.setActive(false);
						}
					}

				} else {
					// Neighbour on the left only: the line runs from the start of the left run
					// through this block, ending at colArray + 2.
					if (block.colArray < blocksArray[0].length - 2
							&& blocksArray[block.rowArray][block.colArray + 2] == null) {

						if (blocksArray[block.rowArray][block.colArray - 2] != null) {

							int newCol = getLineLength(true, block.colArray,
									block.rowArray);

							if (Math.abs(newCol - (block.colArray + 2)) > 2) {

								Body thebody = Physics.createLineBody(block.rowArray,
										newCol, block.colArray + 2, physicsWorld,
										PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

								// The old line of the left run is switched off before its cells
								// are pointed at the longer body.
								if (blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
									blocksArray[block.rowArray][block.colArray - 2].lineBody
											.setActive(false);
								}

								// The loop uses <= so this block's own left column also gets the
								// new body.
								for (int i = newCol; i <= block.colArray; i = i + 2) {
									blocksArray[block.rowArray][i].lineBody = thebody;
								}
							} else {
								if (blocksArray[block.rowArray][block.colArray - 2].lineBody != null)
									blocksArray[block.rowArray][block.colArray - 2].lineBody
											.setActive(false);
							}
						}

					} else {
						int endCol = getLineLength(true, block.colArray,
								block.rowArray);
						int nextCol = getLineLength(false, block.colArray,
								block.rowArray);

						Body thebody = Physics.createLineBody(block.rowArray, endCol,
								nextCol, physicsWorld, PHYSICS_FIXTURE_DEF,
								PHYSICS_SLOPINGFIXTURE_DEF);

						for (int i = endCol; i < nextCol; i = i + 2) {
							// This block's own lineBody is not switched off here. Every other
							// cell's old body is switched off before being replaced.
							if (i != block.colArray
									&& blocksArray[block.rowArray][i].lineBody != null) {

								blocksArray[block.rowArray][i].lineBody
										.setActive(false);
							}

							blocksArray[block.rowArray][i].lineBody = thebody;
						}
					}
				}
			}
		} else {

			// Removal: only a block that is still part of an active line has to split or shrink
			// that line.
			if (block.lineBody != null) {

				if (block.lineBody.isActive()) {

					// With no neighbour on either side the line belonged to this block alone, so
					// switching it off is enough.
					if (blocksArray[block.rowArray][block.colArray + 2] == null	&& blocksArray[block.rowArray][block.colArray - 2] == null) {

						block.lineBody.setActive(false);

					} else {

						if (block.colArray >= 2
								&& blocksArray[block.rowArray][block.colArray - 2] == null) {

							// Removing the left end of a run: rebuild the rest starting at
							// colArray + 2. One block left on its own gets no new line.
							int newCol = getLineLength(false, block.colArray + 2,
									block.rowArray);
							if (Math.abs(newCol - (block.colArray + 2)) > 2) {

								Body thebody = Physics.createLineBody(block.rowArray,
										block.colArray + 2, newCol,
										physicsWorld, PHYSICS_FIXTURE_DEF,
										PHYSICS_SLOPINGFIXTURE_DEF);

								for (int i = block.colArray + 2; i < newCol; i = i + 2)
									blocksArray[block.rowArray][i].lineBody = thebody;
							}

							block.lineBody.setActive(false);

						} else {
							if (block.colArray < blocksArray[0].length - 2
									&& blocksArray[block.rowArray][block.colArray + 2] == null) {

								// Removing the right end: rebuild what is left, ending at
								// colArray.
								int newCol = getLineLength(true,
										block.colArray - 2, block.rowArray);
								if (Math.abs(block.colArray - newCol) > 2) {
									Body thebody = Physics.createLineBody(block.rowArray,
											newCol, block.colArray, physicsWorld,
											PHYSICS_FIXTURE_DEF,
											PHYSICS_SLOPINGFIXTURE_DEF);
									for (int i = newCol; i < block.colArray; i = i + 2)
										blocksArray[block.rowArray][i].lineBody = thebody;

								}

								block.lineBody.setActive(false);

							} else {

								// Removing a middle block splits the run into two separate lines,
								// one on each side. Each side is rebuilt only if it still spans
								// more than one block.
								int newCol = getLineLength(false, block.colArray + 2,	block.rowArray);
								if (Math.abs(newCol - (block.colArray + 2)) > 2) {
									Body thebody = Physics.createLineBody(block.rowArray,
											block.colArray + 2, newCol,
											physicsWorld, PHYSICS_FIXTURE_DEF,
											PHYSICS_SLOPINGFIXTURE_DEF);
									for (int i = block.colArray + 2; i < newCol; i = i + 2)
										blocksArray[block.rowArray][i].lineBody = thebody;

								}

								newCol = getLineLength(true, block.colArray - 2, block.rowArray);
								if (Math.abs(block.colArray - newCol) > 2) {
									Body thebody = Physics.createLineBody(block.rowArray,newCol, block.colArray, physicsWorld,PHYSICS_FIXTURE_DEF,PHYSICS_SLOPINGFIXTURE_DEF);
									for (int i = newCol; i < block.colArray; i = i + 2)
										blocksArray[block.rowArray][i].lineBody = thebody;

								}

								block.lineBody.setActive(false);

							}
						}
					}
				}
			}

			// All four cells of the 2x2 footprint are cleared after the line work. The rebuilding
			// above reads the grid, so doing this first would change what it finds.
			blocksArray[block.rowArray][block.colArray] = null;
			blocksArray[block.rowArray][block.colArray + 1] = null;
			blocksArray[block.rowArray + 1][block.colArray] = null;
			blocksArray[block.rowArray + 1][block.colArray + 1] = null;
		}

	}
}
