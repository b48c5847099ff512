package com.game.adventure.scene;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.classic.sboy.adventure.game.R;
import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Physics;
import com.game.adventure.object.Player;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameScene extends BaseScene {

	public Player player;

	/**
	 * The last three arguments are the collision category, mask and group bits. Changing them
	 * changes which fixtures collide with which.
	 */
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0f, 0f, false, (short) 1, (short) 1006, (short) 0);
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0f, false, (short) 1, (short) 1006, (short) 0);
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1f, 0f, false, (short) 16, (short) 172, (short) 0);
	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1f, 0f, false, (short) 32, (short) 393, (short) 0);

	private ButtonSprite pauseSprite;
	private HUD gameHUD;
	private Text scoreText;
	private ButtonSprite downArrow;
	private TiledSprite leftArrow;
	private TiledSprite rightArrow;
	private TiledSprite jumpArrow;
	private TiledSprite shotArrow;
	private Text timeText, coinText;
	public int coinsCollected=0;
	private boolean canEnterPipe = false;
	private boolean isWaterBonus = false;
	private int destroyableType = 1;
	private int score = 0;
	private int time = 400;

	private PhysicsWorld physicsWorld;
	private BlockBase[][] blocksArray;
	private ArrayList<FlameBullet> activeBullets;
	private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>();

	private float pipeEndX, pipeEndY,pipeEnterX,maxXBounds,maxXBounds2;
	private boolean pipeTypeDownArrowEnter;
	private int currentLevel;
	
	public Music music;

	private void createHUD() {

		gameHUD = new HUD();

		Rectangle moveArea = new Rectangle(180, 150, 400, 160, vbom) {

			int area = 0;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
				case TouchEvent.ACTION_MOVE:

					// The move area is split at half its width, left for one direction and right
					// for the other. area remembers the current half, so ACTION_MOVE inside the
					// same half does not restart the animation every frame.
					if (pTouchAreaLocalX < this.getWidth() / 2) {
						if (area == 2 || area == 0) {

							rightArrow.setCurrentTileIndex(0);
							leftArrow.setCurrentTileIndex(1);
							area = 1;

							player.setRun(false);
							player.startAnimation();

						}
					} else if (area == 1 || area == 0) {

						rightArrow.setCurrentTileIndex(1);
						leftArrow.setCurrentTileIndex(0);
						area = 2;

						player.setRun(true);
						player.startAnimation();

					}
					break;

				// Releasing resets area to 0, so the next touch in either half takes effect.
				case TouchEvent.ACTION_UP:
					area = 0;

					player.cancelRun();
					rightArrow.setCurrentTileIndex(0);
					leftArrow.setCurrentTileIndex(0);

					break;

				}
				return true;
			}

		};

		moveArea.setColor(Color.TRANSPARENT);

		Sprite keys = new Sprite(moveArea.getWidth() / 2,
				moveArea.getHeight() / 2, resourcesManager.dpad, vbom);

		rightArrow = new TiledSprite(keys.getWidth() - 35, keys.getHeight()/2,
				resourcesManager.dpad_button, vbom);
		rightArrow.setAlpha(0.4f);

		leftArrow = new TiledSprite(35, keys.getHeight()/2,
				resourcesManager.dpad_button, vbom);
		leftArrow.setFlippedHorizontal(true);
		leftArrow.setAlpha(0.4f);

		downArrow = new ButtonSprite(keys.getWidth() / 2, 20,
				resourcesManager.down_button_region, vbom) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					player.setSquatTileIndex();

					if (canEnterPipe) {
						if (pipeTypeDownArrowEnter) {
							// Layers are sorted before the enter-pipe animation starts.
							sortLayers();
							player.animateEnterPipe(pipeEnterX, maxXBounds,
									GameScene.this, maxXBounds2);
							if(isWaterBonus)
								player.isSwimming=true;
						} else {
								player.animateExitPipe(pipeEndX, pipeEndY,
									maxXBounds, GameScene.this);
								if(isWaterBonus)
									player.isSwimming=false;
						}
					}
					break;
				case TouchEvent.ACTION_UP:
					// The idle frame is set only when the player is on the ground and not inside a
					// pipe. Otherwise the squat or pipe state is kept.
					if (!player.isInPipe2)
						if (player.footContacts > 0)
							player.setIdleTileIndex();
					break;

				}
				return true;

			}

		};
		downArrow.setAlpha(0.4f);

		Rectangle jumpArea = new Rectangle(1020, 110, 360, 160, vbom) {

			int area = 0;
			boolean touched = false;
			boolean canShot = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
				case TouchEvent.ACTION_MOVE:

                        if (pTouchAreaLocalX < this.getWidth() / 2) {
		                        if (area == 2 || area == 0) {
		
		                              jumpArrow.setCurrentTileIndex(0);
		                              shotArrow.setCurrentTileIndex(1);
		                              // This removes timers left by earlier presses, including the
		                              // repeating addJump handler. Without it, the jump would keep
		                              // growing after switching to the shoot side.
		                              this.clearUpdateHandlers();
		                              area = 1;
		                              touched=true;
		                              // After 0.7 s this switches to fast running, but only if the
		                              // press is still marked touched and the player is not
		                              // swimming.
		                              registerUpdateHandler(new TimerHandler(0.7f,new ITimerCallback() {
		                                        
		                                        @Override
		                                        public void onTimePassed(TimerHandler pTimerHandler) {
		                                              if(touched==true && !player.isSwimming)
                                                        {
		                                                   player.setRunFast();
		                                              }
		
		                                        }
		                              }));
		
		                              // canShot limits a hold to one shot. Only ACTION_UP sets it
		                              // back to true.
		                              if (player.playerState == 2 && canShot) {
		                                        canShot = false;
		                                        // Bullets come from a fixed pool of 10, and an
		                                        // inactive body marks a free slot. If all are in
		                                        // flight, the press fires nothing.
		                                        for (int i = 0; i < activeBullets.size(); i++) {
		                                              Body body = activeBullets.get(i).body;
		                                              if (!body.isActive()) {
		                                                   player.startShotAnimation();
		                                                   if(resourcesManager.shot_sound!=null)
		                                                	   resourcesManager.shot_sound.play();
		                                                   activeBullets.get(i).setVisible(true);
		                                                   body.setActive(true);
		                                                   activeBullets.get(i).setScale(0.8f);
		                                                   float initVelocity = 25;
		                                                   activeBullets.get(i).setFlippedHorizontal(false);
		                                                   if (player.isFlippedHorizontal()) {
		                                                        initVelocity = -25;
		                                                        activeBullets.get(i).setFlippedHorizontal(true);
		                                                   }
		                                                   // Box2D works in meters, so pixel coordinates are
		                                                   // divided by 32, the AndEngine default
		                                                   // pixel-to-meter ratio. The bullet spawns 25 px
		                                                   // ahead of the player, on the side it faces.
		                                                   body.setTransform((player.getX() + initVelocity)
		                                                                / 32f, player.getY()/ 32f, 0);
		                                                   activeBullets.get(i).setCanUpdate();
		                                                   activeBullets.get(i).initVelocity = initVelocity;
		                                                   activeBullets.get(i).stopAnimation();
		                                                   activeBullets.get(i).setCurrentTileIndex(0);
		                                                   body.setLinearVelocity(initVelocity, 0);
		                                                   activeBullets.get(i).startRotation(initVelocity);
		                                                   changeBullets(-1);
		                                                   break;
		                                              }
		                                        }
		                              }
		                        }
                        } else {
						if (area == 1 || area == 0)
							if (!player.resizing) {
								jumpArrow.setCurrentTileIndex(1);
								shotArrow.setCurrentTileIndex(0);
								area = 2;
								touched = false;
								// If no new press on the left half sets touched again within 3.5
								// s, running drops back to slow.
								registerUpdateHandler(new TimerHandler(3.5f,new ITimerCallback() {
										@Override
										public void onTimePassed(TimerHandler pTimerHandler) {
											if(touched==false)
											{
												player.setRunSlow();
												touched=true;
											}

										}
								}));
								// This repeats every 0.01 s for as long as the finger stays down.
								// It stops only when clearUpdateHandlers runs on ACTION_UP or on a
								// switch to the left half.
								registerUpdateHandler(new TimerHandler(0.01f, true,new ITimerCallback() {

									@Override
									public void onTimePassed(TimerHandler pTimerHandler) {
										player.addJump();
									}
								}));
								player.jump(1);
							}
                        }
					break;

				case TouchEvent.ACTION_UP:
					canShot = true;
					area = 0;
					jumpArrow.setCurrentTileIndex(0);
					shotArrow.setCurrentTileIndex(0);
					// Clearing first stops the jump repeat and any pending timers before the
					// slow-down timer is rearmed.
					this.clearUpdateHandlers();
					touched = false;
					registerUpdateHandler(new TimerHandler(3.5f,new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if(touched==false)
							{
								player.setRunSlow();
								touched=true;
							}

						}
					}));
					break;
				}
				return true;
			}

		};
		// These offsets are applied after construction, so the touch area ends up 20 px right and
		// 50 px up from its constructor position.
		jumpArea.setY(jumpArea.getY() + 50);
		jumpArea.setX(jumpArea.getX() + 20);
		jumpArea.setColor(Color.TRANSPARENT);

		 jumpArrow = new TiledSprite(3*(jumpArea.getWidth() / 4),
		 jumpArea.getHeight() / 2,
		 resourcesManager.jump_arrow_button_region, vbom);
		 jumpArrow.setAlpha(0.4f);


		 shotArrow = new TiledSprite(jumpArea.getWidth() / 4,
		 jumpArea.getHeight() / 2, resourcesManager.shot_button_region,
		 vbom);
		 shotArrow.setAlpha(0.4f);

		// The jump area is tilted 45 degrees. Its child icons are rotated back by the same amount
		// so they stay upright.
		jumpArea.setRotation(-45);
		jumpArrow.setRotation(-jumpArea.getRotation());
		shotArrow.setRotation(-jumpArea.getRotation());

		pauseSprite = new ButtonSprite(80, 650-resourcesManager.activity.padYBanner(),
				resourcesManager.pause_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// While paused, the HUD is moved far off-screen instead of being detached.
					gameHUD.setY(-1000);
					if(resourcesManager.isBossFight)
					{
						// Any exception from pausing the boss sound is swallowed, so the pause
						// scene still opens.
						try{
						 resourcesManager.bossFightSound.pause();
						}catch(Exception ex){}
					}
					setChildScene(new PauseScene(camera, resourcesManager,
							vbom,GameScene.this, engine,currentLevel,music), false, true, true);
					if(music!=null)
						music.pause();
					ResourcesManager.getInstance().activity.actionUtils("pause");
				} else if (pSceneTouchEvent.isActionDown()) {
					if(resourcesManager.bubble_sound!=null)
						resourcesManager.bubble_sound.play();
				}
				// The base handler still runs for both up and down events, so the button's pressed
				// state keeps updating.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		pauseSprite.setScale(0.9f);

		scoreText = new Text(180, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, "Score:0123456789",
				new TextOptions(HorizontalAlign.LEFT), vbom);
		scoreText.setAnchorCenter(0, 0);
	
		scoreText.setText(resourcesManager.activity.getString1(R.string.score)+ " " + "0");
		
		timeText = new Text(200 + scoreText.getX() + 150, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, resourcesManager.activity.getString1(R.string.time) + " " + time,
				new TextOptions(HorizontalAlign.LEFT), vbom);
		timeText.setAnchorCenter(0, 0);
		gameHUD.attachChild(timeText);
		coinText = new Text(200 + timeText.getX() + 150, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, "Coins:XXXXXXXXXXXXXXXXXXXX" +coinsCollected,
				new TextOptions(HorizontalAlign.LEFT), vbom);
		coinText.setText(resourcesManager.activity.getString1(R.string.coins)+ " " + coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);
		
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(pauseSprite);
		gameHUD.registerTouchArea(jumpArea);
		gameHUD.registerTouchArea(moveArea);
		gameHUD.registerTouchArea(downArrow);

		keys.attachChild(leftArrow);
		keys.attachChild(rightArrow);
		keys.attachChild(downArrow);
		keys.setAlpha(0.4f);

		moveArea.attachChild(keys);
		jumpArea.attachChild(jumpArrow);
		jumpArea.attachChild(shotArrow);
		gameHUD.attachChild(pauseSprite);
		gameHUD.attachChild(scoreText);
		gameHUD.attachChild(jumpArea);
		gameHUD.attachChild(moveArea);
		camera.setHUD(gameHUD);
	}

	private void createLinePhysicsOverBlocks() {
		for (int row = 2; row < blocksArray.length; row++) {
			for (int column = 0; column < blocksArray[0].length; column++) {
				BlockBase block = blocksArray[row][column];
				// Row starts at 2 so that row - 1 is always a valid index. Only blocks with empty
				// space directly above them start a surface line.
				if (block != null && (blocksArray[row - 1][column] == null)) {
					int endIndex = getLineLength(false, column, row);
					// A gap of more than 2 index units means at least two blocks in the run. A
					// single block gets no line body and no obstacles.
					if (endIndex - column > 2) {
						Body lineBody = Physics.createLineBody(row, column,
								endIndex, physicsWorld,
								PHYSICS_FIXTURE_DEF,
								PHYSICS_SLOPINGFIXTURE_DEF);
						// The vertical position flips the row index to world space, with 16 added
						// to centre the box on the row. For example, row 5 gives 704 - 160 + 16 =
						// 560. The thin 4x32 boxes sit just outside both ends of the run.
						Body enemy_obstacle1 = PhysicsFactory
								.createBoxBody(physicsWorld, column * 32
										- 2, 704 - row * 32 + 16, 4,
										32,
										BodyDef.BodyType.StaticBody,
										ENEMY_OBSTACLE_FIXTURE_DEF);
						enemy_obstacle1.setUserData("enemy_obstacle");
						Body enemy_obstacle2 = PhysicsFactory
								.createBoxBody(physicsWorld, endIndex * 32
										+ 2, 704 - row * 32 + 16, 4,
										32,
										BodyDef.BodyType.StaticBody,
										ENEMY_OBSTACLE_FIXTURE_DEF);
						enemy_obstacle2.setUserData("enemy_obstacle");
						// Blocks sit on every second column index, so the walk steps by 2. It
						// leaves column equal to endIndex.
						for (; column < endIndex; column += 2) {
							blocksArray[row][column].lineBody = lineBody;
						}
					}
					// Jumping column to endIndex, plus the outer loop's ++, resumes the scan just
					// past the run. Already covered blocks are not revisited.
					column = endIndex;
				}
			}
		}
	}

	private void createPhysics() {
		// The world steps at a fixed 60 steps per second, with gravity of -35 m/s² on y and 8
		// velocity and 3 position iterations.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -35), false, 8, 3);
		physicsWorld.setContactListener(contactListener());
		registerUpdateHandler(physicsWorld);
	}

	/**
	 * Searching backward returns the first block index of the run. Searching forward returns the
	 * index one step past the last block, so the end is exclusive. The backward loop can overshoot
	 * below 0, and the += 2 afterwards restores the last valid position.
	 */
	private int getLineLength(boolean searchFromStart, int index, int rowIndex) {
		int endIndex = index;
		if (searchFromStart) {
			while (endIndex >= 0) {
				BlockBase block = blocksArray[rowIndex][endIndex];
				if (block == null)
					break;
				else
					endIndex -= 2;
			}
			endIndex += 2;
		} else {
			while (endIndex < blocksArray[0].length) {
				BlockBase block = blocksArray[rowIndex][endIndex];
				if (block == null)
					break;
				else
					endIndex += 2;
			}
		}
		return endIndex;
	}

	private void initBullets() {
		activeBullets = new ArrayList<FlameBullet>();
		for (int i = 0; i < 10; i++) {
			FlameBullet bullet = new FlameBullet(100, 100,
					resourcesManager.flame_bullet_region, vbom, physicsWorld,
					BULLET_FIXTURE_DEF) {
				@Override
				public void update() {
					if (canUpdate() && body.isActive()) {
						// A bullet is retired once its horizontal velocity stops or turns against
						// its launch direction, which covers hitting something or bouncing back.
						// It is also retired once it is more than 650 px from the camera centre.
						if ((initVelocity < 0 && body.getLinearVelocity().x >= 0)
								|| (initVelocity > 0 && body.getLinearVelocity().x <= 0))
							deactivateBullet();

						if (this.getX() > camera.getCenterX() + 650
								|| this.getX() < camera.getCenterX() - 650)
							deactivateBullet();
					}
				}
			};
			bullet.setScale(0.8f);
			bullet.setZIndex(3);
			attachChild(bullet);
			activeBullets.add(bullet);
		}
	}

	private void initDestroyElements() {
		// This prepares 4 sets of 4 fragment bodies, each linked to its sprite through a connector
		// and its user data.
		for (int i = 0; i < 4; i++) {
			Body bl[] = new Body[4];
			for (int j = 0; j < 4; j++) {
				TiledSprite sprite = new TiledSprite(-100, -100,
						resourcesManager.destroyblock_region, vbom);
				// For example, destroyableType 1 selects tile 2, and each type is 3 tiles further
				// along.
				sprite.setCurrentTileIndex(destroyableType * 3 - 1);
				sprite.setZIndex(3);
				sprite.setScale(0.3f);
				attachChild(sprite);
				// Category and mask are both 0, so the fragments collide with nothing and only
				// fall under gravity.
				FixtureDef physicsDef = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short)0, (short)0, (short)0);
				Body b1 = PhysicsFactory.createBoxBody(physicsWorld, sprite,
						BodyDef.BodyType.DynamicBody, physicsDef);
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(
						sprite, b1));
				b1.setUserData(sprite);
				bl[j] = b1;
			}
			destroyElements.add(bl);
		}
	}
}
