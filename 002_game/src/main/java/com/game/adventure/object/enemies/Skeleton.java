/*
 * Runs a boss enemy whose hitbox, scale, health, attack pattern and death animation are picked by
 * the enemyType number, with cases 1 to 8 handled. The constructor builds an inactive static
 * polygon body; startMovement activates it, swaps the scene music for the boss track and calls
 * startAttack, which after 0.8 s sets the boss's life and registers that type's walking, jumping,
 * flying or bone-throwing handlers. ManageCollision removes one life per unprotected hit, and at
 * zero skeltonDie clears every handler and modifier, plays the death frames once and then calls
 * the subclass's onDie. The handlers share the dir, isPaused and dur fields and play sounds held
 * by the ResourcesManager singleton.
 */
package com.game.adventure.object.enemies;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Skeleton extends EnemyBase {

	/**
	 * Chooses the hitbox, scale, attack pattern, health and death frames; pairs such as 1/2 and
	 * 3/4 share code and differ only in their numbers.
	 */
	private int type;
	private GameScene gameScene;
	private Player player;
	Random rand = new Random();
	/**
	 * Jump direction for types 3 and 4: -1 when the player is left of the boss, otherwise 1; it
	 * multiplies the horizontal jump speed.
	 */
	int dir = 1;
	/**
	 * True from the start of a type 3 or 4 wind-up until the jump launches 0.5 s later; while it
	 * is set, the per-frame handler does not restart the walk animation.
	 */
	boolean isPaused = false;
	/**
	 * When true, each hit that leaves life above zero starts a one-second blink during which
	 * further hits cost no life.
	 */
	private boolean protect;

	public Skeleton(float x, float y, ITiledTextureRegion region,
			VertexBufferObjectManager vbo, int initialLife, PhysicsWorld physicsWorld,
			BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera,
			int enemyType, Player player, GameScene gameScene, boolean protect) {
		super(x, y, region, vbo, initialLife, physicsWorld, bodyType, fixtureDef, camera);
		this.gameScene = gameScene;
		this.player = player;
		this.type = enemyType;
		this.protect = protect;
		// Scale is applied about local y 0: types 2 and 4 grow to 1.2, types 7 and 8 shrink to
		// 0.8, and every other type keeps scale 1.
		setScaleCenterY(0);
		if (enemyType == 2 || enemyType == 4) {
			this.setScale(1.2f);
		} else if (enemyType == 7 || enemyType == 8) {
			this.setScale(0.8f);
		}
		// The body has to exist before the user data and flags below are set; it stays inactive,
		// so Box2D neither simulates nor collides it until startMovement activates it.
		createPhysicsBody2(physicsWorld, fixtureDef);

		body.setUserData(new UserDataCustom("enemy", this));

		body.setActive(false);
		// Fixed rotation keeps the rectangular hitbox upright, which matches the connector that
		// copies position but not rotation to the sprite.
		body.setFixedRotation(true);
	}

	/**
	 * dur holds the current walk or flight frame durations; the type 3 and 4 per-frame handlers
	 * replay the same array after each landing.
	 */
	long[] dur, dur2;

	private void createPhysicsBody2(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
		// Half the sprite size in physics units at 32 pixels per metre. A 64-pixel-wide sprite
		// gives halfWidth = 1, so rightX = 0.6 and leftX = -0.6.
		float halfWidth = 0.5f * getWidth() / 32.0f;
		float halfHeight = 0.5f * getHeight() / 32.0f;
		// Horizontal edges and the top sit at 3/5 of the half size, and the bottom at 4.4/5; for a
		// 64 by 64 sprite that gives topY = 0.6 and bottomY = -0.88.
		float leftX = -halfWidth * 3 / 5;
		float rightX = halfWidth * 3 / 5;
		float topY = halfHeight * 3 / 5;
		float bottomY = -halfHeight * 4.4f / 5;
		// For that 64-pixel sprite: types 1 and 2 widen to ±0.72 with the top at 0.42; types 3 and
		// 4 use ±0.6 with the same top; type 5 doubles the depth to -1.76 and keeps the full top
		// of 0.6; type 6 scales all four edges by 0.9; every other type narrows to ±0.48 with its
		// bottom at -0.924.
		Log.e("aa", "" + type);
		// Each boss type gets its own hitbox shape
		body = PhysicsFactory.createPolygonBody(physicsWorld, this,
				type == 1 || type == 2 ? new Vector2[] {
						new Vector2(6 * rightX / 5, bottomY),
						new Vector2(rightX * 6 / 5, topY * 0.7f),
						new Vector2(6 * leftX / 5, topY * 0.7f),
						new Vector2(leftX * 6 / 5, bottomY) } : type == 3
						|| type == 4 ? new Vector2[] {
						new Vector2(rightX, bottomY),
						new Vector2(rightX, topY * 0.7f),
						new Vector2(leftX, topY * 0.7f),
						new Vector2(leftX, bottomY) } : type == 5 ? new Vector2[] {
						new Vector2(rightX, bottomY * 2),
						new Vector2(rightX, topY), new Vector2(leftX, topY),
						new Vector2(leftX, bottomY * 2) } : type == 6 ? new Vector2[] {
						new Vector2(rightX, bottomY * 0.9f),
						new Vector2(rightX, topY * 0.9f),
						new Vector2(leftX, topY * 0.9f),
						new Vector2(leftX, bottomY * 0.9f) }
						: new Vector2[] {
								new Vector2(rightX * 4 / 5, bottomY * 1.05f),
								new Vector2(rightX * 4 / 5, topY * 0.7f),
								new Vector2(leftX * 4 / 5, topY * 0.7f),
								new Vector2(leftX * 4 / 5, bottomY * 1.05f) },
				BodyType.StaticBody, fixtureDef);
		// The body starts static; only type 6 (kinematic in startMovement) and types 5 and 6 on
		// death (dynamic) change body type.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body,
				true, false));
	}

	// The body is built in createPhysicsBody2 once the boss type is known
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) {
	}

	/**
	 * Silences the fight sounds, builds a frame-duration array for the type, marks the boss dead,
	 * strips all handlers and modifiers, and plays the death frames once before handing off to
	 * onDie.
	 */
	private void skeltonDie() {
		ResourcesManager resMan = ResourcesManager.getInstance();
		if (resMan.bossFightSound != null) {
			resMan.bossFightSound.pause();
		}
		if (type == 1 || type == 2) {
			resMan.boss1_walk_music.stop();
			// Frames 0 to 4 stay at zero duration; frames 5 to 8 get 150 ms and frame 9 gets 2000
			// ms, so the scheduled time is 4 × 150 + 2000 = 2600 ms.
			dieDurations = new long[10];
			for (int i = 5; i < 9; i++) {
				dieDurations[i] = 150;
				dieDurations[9] = 2000;
			}
		} else if (type == 3 || type == 4) {
			// Any exception from stopping the walk sound is ignored, so the rest of the death
			// sequence still runs.
			try {
				resMan.boss2_walk_music.stop();
			} catch (Exception e) {
			}
			// Types 3 to 6 use eight frames: 5 and 6 at 150 ms and 7 at 2000 ms, 2300 ms in total.
			dieDurations = new long[8];
			for (int i = 5; i < 7; i++)
				dieDurations[i] = 150;
			dieDurations[7] = 2000;
		} else if (type == 5 || type == 6) {
			// A dynamic body responds to the world's gravity and collisions, so a type 5 or 6
			// boss, including the kinematic flyer, can drop once dead.
			body.setType(BodyType.DynamicBody);

			dieDurations = new long[8];
			for (int i = 5; i < 7; i++)
				dieDurations[i] = 150;
			dieDurations[7] = 2000;
		} else if (type == 7 || type == 8) {
			// Types 7 and 8 have thirteen frames: 0 to 7 stay at zero, 8 to 11 run 150 ms each and
			// 12 runs 2000 ms, 2600 ms in total.
			dieDurations = new long[13];
			for (int i = 8; i < 12; i++)
				dieDurations[i] = 150;
			dieDurations[12] = 2000;
		}
		this.setDead();
		// Stops horizontal travel but keeps the vertical speed, so a body already moving
		// vertically carries on.
		body.setLinearVelocity(0, body.getLinearVelocity().y);
		// Clearing modifiers and handlers stops the attack timers, the type 6 path loop and any
		// protection blink; setAlpha(1) then restores full opacity in case a blink stopped
		// mid-fade.
		clearEntityModifiers();
		clearUpdateHandlers();
		setAlpha(1);
		gameScene.pauseTime = true;
		stopAnimation();
		// Passing false plays the death frames once; onDie is called only when the whole sequence,
		// including the final 2000 ms frame, has finished.
		animate(dieDurations, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				onDie();
			}
		});
	}

	public abstract void onDie();

	/**
	 * After a 0.8 s delay it assigns life and behaviour for the type; because life is assigned
	 * here, any life lost during the delay is overwritten.
	 */
	private void startAttack() {
		 gameScene.pauseTime = true;
		registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				switch (type) {
				case 1:
					// Type 1 has 7 life, five 100 ms walk frames and a horizontal speed of -9,
					// with its walk sound looping as the fight sound.
					life = 7;
					dur = new long[5];
					for (int i = 0; i < 5; i++)
						dur[i] = 100;
					animate(dur);
					body.setLinearVelocity(new Vector2(-9f, 0));
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss1_walk_music;
					if (ResourcesManager.getInstance().boss1_walk_music != null) {
						ResourcesManager.getInstance().boss1_walk_music
								.setLooping(true);
						ResourcesManager.getInstance().boss1_walk_music.play();
					}
					break;
				case 2:
					// Type 2 is type 1 with 10 life and a faster speed of -13.
					life = 10;
					dur = new long[5];
					for (int i = 0; i < 5; i++)
						dur[i] = 100;
					animate(dur);
					body.setLinearVelocity(new Vector2(-13f, 0));
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss1_walk_music;
					if (ResourcesManager.getInstance().boss1_walk_music != null) {
						ResourcesManager.getInstance().boss1_walk_music
								.setLooping(true);
						ResourcesManager.getInstance().boss1_walk_music.play();
					}
					break;
				case 3:
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss2_walk_music;
					life = 8;
					dur = new long[4];
					for (int i = 0; i < 4; i++)
						dur[i] = 80;
					animate(dur);
					body.setLinearVelocity(new Vector2(-8f, 0));
					if (ResourcesManager.getInstance().boss2_walk_music != null) {
						ResourcesManager.getInstance().boss2_walk_music.play();
					}
					// Each frame: while the vertical velocity is nonzero it holds tile 4; once it
					// is zero and no wind-up is pending, it faces right when dir is 1, replays the
					// plant and walk sounds while the player lives, and restarts the walk
					// animation. The isAnimationRunning check keeps the animation from restarting
					// every frame.
					registerUpdateHandler(new IUpdateHandler() {

						@Override
						public void reset() {
						}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							if (body.getLinearVelocity().y != 0) {
								if (isAnimationRunning()) {
									stopAnimation();
									setCurrentTileIndex(4);
								}
								return;
							}
							if (!isAnimationRunning() && !isPaused) {
								if (dir == 1) {
									setFlippedHorizontal(true);
								}
								if (!player.dead) {
									if (ResourcesManager.getInstance().boss2_plant_music != null) {
										ResourcesManager
												.getInstance().boss2_plant_music
												.play();
									}
									if (ResourcesManager.getInstance().boss2_walk_music != null) {
										ResourcesManager
												.getInstance().boss2_walk_music
												.play();
									}
								}
								animate(dur);
							}
						}
					});
					// First fires after 1.5 s; it then resets its own interval to 4.5 s. Each
					// firing aims dir at the player, freezes on tile 4 with isPaused set, swaps
					// the walk sound for the wind-up sound, and half a second later launches the
					// jump and clears isPaused.
					registerUpdateHandler(new TimerHandler(1.5f, true,
							new ITimerCallback() {

								boolean flip = false;

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									if (!player.dead) {
										pTimerHandler.setTimerSeconds(4.5f);
										if (player.getX() < getX()) {
											dir = -1;
										} else {
											dir = 1;
											setFlippedHorizontal(true);
										}
										stopAnimation();
										isPaused = true;
										setCurrentTileIndex(4);
										if (ResourcesManager.getInstance().boss2_walk_music != null) {
											ResourcesManager
													.getInstance().boss2_walk_music
													.stop();
										}
										if (ResourcesManager
												.getInstance().boss2_start_attack_music != null) {
											ResourcesManager
													.getInstance().boss2_start_attack_music
													.play();
										}
										// Almost stops horizontal motion during the 0.5 s wind-up
										// while keeping the sign of dir and a zero vertical
										// velocity.
										body.setLinearVelocity(0.001f * dir, 0);
										registerUpdateHandler(new TimerHandler(
												0.5f, new ITimerCallback() {

													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														if (ResourcesManager
																.getInstance().boss2_jump_music != null) {
															ResourcesManager
																	.getInstance().boss2_jump_music
																	.play();
														}
														// Example: with the player to the left, dir is -1
														// and the launch velocity is (-8, 20).
														body.setLinearVelocity(
																dir * 8, 20);
														isPaused = false;
													}
												}));
									}
								}
							}));
					break;
				case 4:
					// Type 4 repeats the type 3 pattern with 12 life, a 3.5 s repeat interval and
					// a higher launch of 26.
					life = 12;
					dur = new long[4];
					for (int i = 0; i < 4; i++)
						dur[i] = 80;
					animate(dur);
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss2_walk_music;
					if (ResourcesManager.getInstance().boss2_walk_music != null) {
						ResourcesManager.getInstance().boss2_walk_music.play();
					}

					body.setLinearVelocity(new Vector2(-8f, 0));
					registerUpdateHandler(new IUpdateHandler() {

						@Override
						public void reset() {
						}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							if (body.getLinearVelocity().y != 0) {
								if (isAnimationRunning()) {
									stopAnimation();
									setCurrentTileIndex(4);
								}
								return;
							}
							if (!isAnimationRunning() && !isPaused) {
								if (dir == 1) {
									setFlippedHorizontal(true);
								}
								if (!player.dead) {
									if (ResourcesManager.getInstance().boss2_plant_music != null) {
										ResourcesManager
												.getInstance().boss2_plant_music
												.play();
									}
									if (ResourcesManager.getInstance().boss2_walk_music != null) {
										ResourcesManager
												.getInstance().boss2_walk_music
												.play();
									}
								}
								animate(dur);
							}
						}
					});
					registerUpdateHandler(new TimerHandler(1.5f, true,
							new ITimerCallback() {

								boolean flip = false;

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									if (!player.dead) {
										pTimerHandler.setTimerSeconds(3.5f);
										if (player.getX() < getX()) {
											dir = -1;
										} else {
											dir = 1;
											setFlippedHorizontal(true);
										}
										stopAnimation();
										isPaused = true;
										setCurrentTileIndex(4);
										if (ResourcesManager.getInstance().boss2_walk_music != null) {
											ResourcesManager
													.getInstance().boss2_walk_music
													.stop();
										}
										if (ResourcesManager
												.getInstance().boss2_start_attack_music != null) {
											ResourcesManager
													.getInstance().boss2_start_attack_music
													.play();
										}
										body.setLinearVelocity(0.001f * dir, 0);
										registerUpdateHandler(new TimerHandler(
												0.5f, new ITimerCallback() {

													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														if (ResourcesManager
																.getInstance().boss2_jump_music != null) {
															ResourcesManager
																	.getInstance().boss2_jump_music
																	.play();
														}
														body.setLinearVelocity(
																dir * 8, 26);
														isPaused = false;
													}
												}));
									}
								}
							}));
					break;
				case 5:
					// Type 5 has 8 life and five 60 ms frames, with its sound looping; it sets
					// horizontal speed -8 and keeps whatever vertical velocity it has.
					life = 8;
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss5_sound_music;
					if (ResourcesManager.getInstance().boss5_sound_music != null) {
						ResourcesManager.getInstance().boss5_sound_music
								.setLooping(true);

						ResourcesManager.getInstance().boss5_sound_music.play();
					}
					dur = new long[5];
					for (int i = 0; i < 5; i++)
						dur[i] = 60;
					body.setLinearVelocity(new Vector2(-8f, body
							.getLinearVelocity().y));
					animate(dur);
					break;
				case 6:
					life = 8;
					dur = new long[4];
					for (int i = 0; i < 4; i++)
						dur[i] = 80;
					ResourcesManager.getInstance().bossFightSound = ResourcesManager
							.getInstance().boss6_sound_music;
					// The path is fixed at the position the boss has when the 0.8 s delay ends, so
					// it shuttles between that point and 700 pixels to the left, reaching y - 350
					// at x - 350.
					float x = getX(), y = getY();
					// Arc to the left, then the same arc back in reverse
					final PathModifier.Path path = new PathModifier.Path(
							9).to(x, y).to(x - 50, y - 100).to(x - 100, y - 200)
							.to(x - 200, y - 300).to(x - 350, y - 350)
							.to(x - 500, y - 300).to(x - 600, y - 200)
							.to(x - 650, y - 100).to(x - 700, y);
					// path2 holds the same nine points in reverse order, so the return leg
					// retraces the outward arc.
					final PathModifier.Path path2 = new PathModifier.Path(
							path.getSize());
					for (int i = path.getSize() - 1; i >= 0; i--) {
						path2.to(path.getCoordinatesX()[i],
								path.getCoordinatesY()[i]);
					}
					// The outer loop has no count. Each 4 s delay, when it ends, registers its own
					// 2 s PathModifier, which runs alongside the next delay, so one
					// outward-and-back cycle takes 8 s. Once the player is dead neither leg
					// starts, but the delays keep looping.
					registerEntityModifier(new LoopEntityModifier(
							new SequenceEntityModifier(new DelayModifier(4f,
									new IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											if (player.dead)
												return;
											registerEntityModifier(new PathModifier(
													2f, path,
													new IEntityModifierListener() {

														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															if (ResourcesManager
																	.getInstance().boss6_sound_music != null)
																ResourcesManager
																		.getInstance().boss6_sound_music
																		.play();
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															body.setLinearVelocity(
																	0.001f, 0);
														}
													}));
										}

									}), new DelayModifier(4,
									new IEntityModifierListener() {

										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											if (player.dead)
												return;
											registerEntityModifier(new PathModifier(
													2f, path2,
													new IEntityModifierListener() {

														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															if (ResourcesManager
																	.getInstance().boss6_sound_music != null)
																ResourcesManager
																		.getInstance().boss6_sound_music
																		.play();
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															body.setLinearVelocity(
																	-0.001f, 0);

														}
													}));
										}
									}))));
					registerUpdateHandler(new IUpdateHandler() {

						@Override
						public void reset() {
						}

						@Override
						public void onUpdate(float pSecondsElapsed) {
							// Keep the body in sync with the sprite moved by the path
							if (!isDead()) {
								// The 32 divisor matches the pixels-per-metre ratio used for the
								// hitbox; a sprite at (320, 160) puts the body at (10, 5).
								body.setTransform(getX() / 32.0f,
										getY() / 32.0f, 0);
							}
						}

					});
					animate(dur);
					break;
				case 7:
					dur = new long[2];
					for (int i = 0; i < 2; i++)
						dur[i] = 160;
					animate(dur);
					life = 8;
					// Type 7 throws its first bone after 1.5 s, then one every 4 s while the
					// player lives.
					registerUpdateHandler(new TimerHandler(1.5f, true,
							new ITimerCallback() {

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									if (!player.dead) {
										pTimerHandler.setTimerSeconds(4f);
										throwBone();
									}
								}
							}));
					break;
				case 8:
					dur = new long[2];
					for (int i = 0; i < 2; i++)
						dur[i] = 160;
					animate(dur);
					life = 10;
					registerUpdateHandler(new TimerHandler(1.5f, true,
							new ITimerCallback() {

								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									if (!player.dead) {
										pTimerHandler.setTimerSeconds(4.8f);
										// Each firing loops a 0.8 s delay three times and throws a
										// bone as each delay starts, so bones leave at 0, 0.8 and
										// 1.6 s; the 2.4 s burst ends before the next firing 4.8 s
										// later.
										registerEntityModifier(new LoopEntityModifier(
												new DelayModifier(0.8f,
														new IEntityModifierListener() {

															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																throwBone();
															}

															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
															}
														}), 3));
									}
								}
							}));
					break;

				}
			}
		}));
	}

	public abstract void throwBone();

	private long[] dieDurations;

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		// A hit during the blink still passes through super.ManageCollision but costs no life and
		// starts no new blink.
		if (!isProtected)
			decreaseLife(1);
		// The <= test also covers life that has already dropped below zero.
		if (life <= 0) {
			skeltonDie();
		} else {
			if (this.protect && !isProtected) {
				// Blink while invulnerable for a short time
				isProtected = true;
				IEntityModifier[] modifiers = new IEntityModifier[2];
				modifiers[0] = new AlphaModifier(0.1f, 1, 0);
				modifiers[1] = new AlphaModifier(0.1f, 0, 1);
				// Five loops of a 0.1 s fade-out plus a 0.1 s fade-in give one second of
				// protection; the listener clears isProtected when the loop ends.
				registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(modifiers), 5,
						new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								isProtected = false;
							}
						}));
			}
		}
	}

	@Override
	public void startMovement() {
		// A kinematic body ignores gravity and follows the setTransform calls from the type 6
		// per-frame handler.
		if (type == 6) {
			body.setType(BodyType.KinematicBody);

		}
		body.setActive(true);
		ResourcesManager.getInstance().isBossFight = true;
		ResourcesManager.getInstance().gameScene.music.pause();
		// Points the scene's music reference at the boss track and rewinds it; playback starts 0.6
		// s later through the timer below.
		ResourcesManager.getInstance().gameScene.music = ResourcesManager
				.getInstance().boss_music;
		ResourcesManager.getInstance().boss_music
				.seekTo(0);
		registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (ResourcesManager.getInstance().gameScene.music != null) {
					ResourcesManager.getInstance().gameScene.music
							.play();
				}
			}
		}));
		
		// The 0.8 s delay inside startAttack is longer than the 0.6 s music timer, so the attack
		// pattern begins after the boss music starts.
		startAttack();
	}
}
