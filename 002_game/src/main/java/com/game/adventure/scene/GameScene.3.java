package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.GameCompleteWindow;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.Bee;
import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.Bird;
import com.game.adventure.object.enemies.BirdVertical;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Cactus;
import com.game.adventure.object.enemies.Chain;
import com.game.adventure.object.enemies.Crab;
import com.game.adventure.object.enemies.Egg;
import com.game.adventure.object.enemies.FallingBlockEnemy;
import com.game.adventure.object.enemies.Fireball;
import com.game.adventure.object.enemies.FlyingFish;
import com.game.adventure.object.enemies.Frog;
import com.game.adventure.object.enemies.Golem_Small;
import com.game.adventure.object.enemies.Hedgehog;
import com.game.adventure.object.enemies.Octopus;
import com.game.adventure.object.enemies.Saw;
import com.game.adventure.object.enemies.SeaBomb;
import com.game.adventure.object.enemies.SeaFish;
import com.game.adventure.object.enemies.Skeleton;
import com.game.adventure.object.enemies.Snail;
import com.game.adventure.object.enemies.Spider;
import com.game.adventure.object.enemies.Turtle;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;

public class GameScene extends BaseScene
{
	public Player player;
	private Entity behindTMXMap;

	public int coinsCollected = 0;
	public int enemiesKilled = 0;
	public int blockDestroyed = 0;
	public int hiddenBlocksFound = 0;
	public boolean gameStarted = false;
	public boolean levelFinished = false;
	private int bulletCount = 0;
	private int score = 0;
	private int maximum_score = 1000;
	public boolean pauseTime = false;
	private int currentLevel;
	public Music music;

	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 0x01, (short) 1006, (short) 0);

	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 0x08, (short) 0x019B, (short) 0);

	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 0x08, (short) 0x01CB, (short) 0);

	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 0x0400, (short) 0x0083, (short) 0);

	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 0x40, (short) 0x018B, (short) 0);

	public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 512, (short) 139, (short) 0);

	private PhysicsWorld physicsWorld;

	private LevelCompleteWindow levelCompleteWindow;

	private enum COLLISION_STATE{PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT}

	private ArrayList<FlameBullet> activeBullets;

	private void createEnemy(TMXObject tmxObject, final String EnemyName)
	{
		// Every created enemy raises the reachable maximum score by 100; hazards that give no
		// points undo this below.
		maximum_score += 100;
		if(EnemyName.equals("worm"))
		{
			// Map objects use a top-left origin with y down; this converts to the object's centre
			// in scene coordinates with y up, assuming a map height of 704. An object at y 640
			// with height 64 gets centre y 32.
			Beetle enemy = new Beetle(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.beetle_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							// collided carries over between calls so that one sustained contact is
							// handled once; it resets only when the detection reports no contact.
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;break;
								case ENEMY_DIE: collided = true; break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							// Each bullet that touches a living enemy kills it and is used up; the
							// isActive check stops a spent bullet from killing twice.
							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									// The horizontal offset to the player is passed on kill.
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("snail"))
		{
			Snail enemy = new Snail(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.snail_region, vbom, 2, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 0x0100, camera)
					{
						boolean collided = false;
						boolean playerDie = false;

						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true; break;
								case ENEMY_DIE: collided = true; break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("turtle"))
		{
			Turtle enemy = new Turtle(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.turtle_region, vbom, 2, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 0x0100, camera)
					{
						boolean collided = false;
						boolean playerDie = false;

						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							// Turtle bullets are absorbed without hurting the turtle.
							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
									activeBullets.get(i).deactivateBullet();
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("hedgehog"))
		{
			Hedgehog enemy = new Hedgehog(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.hedgehog_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							// Hedgehog bullets are absorbed without hurting the hedgehog.
							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
									activeBullets.get(i).deactivateBullet();
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("fblock"))
		{
			// Falling blocks give no kill points, so the 100 added above is taken back.
			maximum_score -= 100;
			FallingBlockEnemy enemy = new FallingBlockEnemy(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.falling_block_enemy_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, (short) 1006, (short) 0x0001)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
									activeBullets.get(i).deactivateBullet();
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}
		else if(EnemyName.equals("ffish"))
		{
			FlyingFish enemy = new FlyingFish(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.flying_fish_enemy_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, (short) 1006, (short) 0x0001)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}
						}

						// The flying fish checks bullets in its own bullet callback instead of in
						// Collided.
						public void CollidedBullet()
						{
							super.CollidedBullet();

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									// setStarted is called before the kill so a fish that was hit
									// before it began moving is still handled as an active enemy.
									setStarted();
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("sea_bomb"))
		{
			SeaBomb enemy = new SeaBomb(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.sea_bomb_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera )
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								// Touching a sea bomb also sets it off, whatever the player's
								// state.
								case PLAYER_DIE: 
									ManageCollision();
									collided = true;  
									break;

								case ENEMY_DIE: collided = true;  
								break;

								case NO_COLLISION: collided = false; 
								break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									// Sea bombs add score directly instead of going through
									// setKilledByBullet.
									addToScore(100);
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("sea_fish"))
		{
			SeaFish enemy = new SeaFish(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.sea_fish_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("crab"))
		{
			Crab enemy = new Crab(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.crab_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}
		else if(EnemyName.equals("octopus"))
		{
			Octopus enemy = new Octopus(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.octopus_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_BULLET_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, false))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}
		else if(EnemyName.equals("spider"))
		{
			Spider enemy = new Spider(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.spider_region, vbom, 2, physicsWorld, BodyType.KinematicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 0x0100, camera, false)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							// The spider's thread hurts the player only while the spider has more
							// than one life and the player is within 10 units horizontally of it.
							if(player.collidesWith(getLine()) && Math.abs(player.getX() - getX()) < 10 && life > 1)
							{
								// A star-protected player breaks the thread and scores 100 instead
								// of being hurt.
								if(player.isProtectedByStar()) 
								{
									ManageCollision();
									collided = true;
									addToScore(100);
								}
								else if(!player.isProtected())
								{
									ManageCollision();
									// Losing the last life pauses the music and ends the run;
									// otherwise the player loses a life and is protected for 8.
									if (player.decreaseLife() == 0) 
									{
										if (music != null)
											music.pause();
										playerDie(true, false);
									} 
									else 
									{
										changeLifes();
										player.setProtected(8);
									}
									collided = true;
								}
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if (!isDead() && activeBullets.get(i).body.isActive()) 
								{
									// A bullet can hit either the spider's body or, while life is
									// above 1, its thread.
									if (collidesWith(activeBullets.get(i)) || ( life > 1 && getLine().collidesWith(activeBullets.get(i)))) 
									{
										addToScore(100);
										ManageCollision();
										activeBullets.get(i).deactivateBullet();
									}	
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}
		else if(EnemyName.equals("spider_white"))
		{
			Spider enemy = new Spider(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.spider_region, vbom, 2, physicsWorld, BodyType.KinematicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 0x0100, camera, true)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							if(player.collidesWith(getLine()) && Math.abs(player.getX() - getX()) < 10 && life > 1)
							{
								if(player.isProtectedByStar()) 
								{
									ManageCollision();
									collided = true;
									addToScore(100);
								}
								else if(!player.isProtected())
								{
									ManageCollision();
									if (player.decreaseLife() == 0) 
									{
										if (music != null)
											music.pause();
										playerDie(true, false);
									} 
									else 
									{
										changeLifes();
										player.setProtected(8);
									}
									collided = true;
								}
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if (!isDead() && activeBullets.get(i).body.isActive()) 
								{
									if (collidesWith(activeBullets.get(i)) || ( life > 1 && getLine().collidesWith(activeBullets.get(i)))) 
									{
										addToScore(100);
										ManageCollision();
										activeBullets.get(i).deactivateBullet();
									}	
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("bird"))
		{
			// The bird is placed from the scene's width and height rather than the object's,
			// unlike the other enemies.
			final Bird bird = new Bird(tmxObject.getX() - getWidth()/2, 704 - tmxObject.getY() - getHeight() / 2,resourcesManager.bird_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
					// every 4 seconds a started, living bird plays its drop animation and then drops an egg
					bird.registerUpdateHandler(new TimerHandler(4, true, new ITimerCallback() 
					{
						public void onTimePassed(TimerHandler pTimerHandler)
						{
							if(bird.started && !bird.isDead())
							{
								// Only frames 4 to 7 get a duration, so the drop animation plays
								// those four frames at 100 ms each, 3 times.
								long durations[] = new long[8];
								durations[4] = 100;
								durations[5] = 100;
								durations[6] = 100;
								durations[7] = 100;
								// Computed but not used by the calls below.
								int tileIndex = bird.getCurrentTileIndex() + 4;
								bird.animate(durations, 3, new IAnimationListener() 
								{									
									public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
									public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
									public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}									
									public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
									{
										// Goes back from the drop frames to the flying frames, 4
										// lower, and resumes the flying loop.
										bird.setCurrentTileIndex(bird.getCurrentTileIndex() - 4);
										long animationduration[] = new long[4];
										animationduration[0] = animationduration[1] = 100;
										animationduration[2] = animationduration[3] = 100;
										bird.animate(animationduration);
										// The egg appears a third of the bird's height below its
										// centre and faces the same way.
										Egg egg = new Egg(bird.getX(), bird.getY() - bird.getHeight() / 3, resourcesManager.egg_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_EGG_FIXTURE_DEF, camera)
												{
													boolean collided = false;

													public void Collided() 
													{
														switch(EnemyCollisionDetection(player, this, collided, false))
														{
															case PLAYER_DIE: collided = true;  break;
															case ENEMY_DIE: collided = true;  break;
															case NO_COLLISION: collided = false; break;
															default: break;
														}


														for(int i = 0; i < activeBullets.size(); i++)
														{
															if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
															{
																addToScore(100);
																ManageCollision();
																activeBullets.get(i).deactivateBullet();
															}
														}
													}
												};	
										if(bird.isFlippedHorizontal())		
											egg.setFlippedHorizontal(true);
										// The drop sound plays only while the bird is on screen.
										if(!bird.isCulled(camera) && resourcesManager.bird_stone_sound != null)
											resourcesManager.bird_stone_sound.play();
										attachChild(egg);
									}
								});
							}												
						}			
					}));
			bird.setZIndex(2);
			attachChild(bird); 
		}
		else if(EnemyName.equals("vbird"))
		{
			BirdVertical enemy = new BirdVertical(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.vbird_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}


							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("bee"))
		{
			Bee enemy = new Bee(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.bee_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, this)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}


							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i))) 
								{
									setKilledByBullet((int) (player.getX() - getX()));
									// A shot bee stops its scripted path and becomes a dynamic
									// body so it falls. Scene coordinates are divided by 32 to get
									// physics-world units.
									clearEntityModifiers();
									body.setTransform(getX()/32, getY()/32, 0);
									body.setType(BodyType.DynamicBody);
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}

		else if(EnemyName.equals("frog"))
		{
			Frog enemy = new Frog(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.frog_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_SLIDING_FIXTURE_DEF, camera, this)
					{
						boolean collided = false;
						public void Collided()
						{
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;  break;
								case ENEMY_DIE: collided = true;  break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}


							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
									ManageCollision();
									activeBullets.get(i).deactivateBullet();
								}
							}
						}						
					};
					enemy.setZIndex(2);
					attachChild(enemy); 
		}


		else if(EnemyName.equals("chain"))
		{
			// Chains cannot be killed, so they do not count toward the maximum score.
			maximum_score -= 100;
			Chain chain = new Chain(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.chain_region, this.vbom, camera, true)
			{
				public void Collided()
				{
					// Chains only hurt while on screen and while the player has neither star nor
					// hit protection; they never die themselves.
					if(!isCulled(camera) && collidesWith(player.playerRect) && !player.isProtectedByStar() && !player.isProtected())
					{
						if (player.decreaseLife() == 0)
						{
							if(music != null)
								music.pause();
							playerDie(true, false);
						}
						else
						{
							changeLifes();
							player.setProtected(8);
						}
					}

				}
			};
			chain.setZIndex(2);
			attachChild(chain);
		}

		else if(EnemyName.equals("chain2"))
		{
			maximum_score -= 100;
			Chain chain = new Chain(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.chain2_region, this.vbom, camera, false)
			{
				public void Collided()
				{
					if(!isCulled(camera) && collidesWith(player.playerRect) && !player.isProtectedByStar() && !player.isProtected())
					{
						if (player.decreaseLife() == 0)
						{
							if(music != null)
								music.pause();
							playerDie(true, false);
						}
						else
						{
							changeLifes();
							player.setProtected(8);
						}
					}

				}
			};
			chain.setZIndex(2);
			attachChild(chain);
		}

		else if(EnemyName.equals("fireball"))
		{
			// Fireballs cannot be killed, so they do not count toward the maximum score.
			maximum_score -= 100;
			Fireball fireball = new Fireball(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.fireball_enemy_region, vbom, camera)
					{
						public void Collided()
						{
							// Besides overlapping, the player must be within 0.8 of the fireball's
							// width horizontally, which narrows the hit area.
							if(!isCulled(camera) && collidesWith(player) && Math.abs(player.getX() - getX()) < 0.8f * getWidth() && !player.isProtectedByStar() && !player.isProtected())
							{
								if (player.decreaseLife() == 0)
								{
									if(music != null)
										music.pause();
									playerDie(true, false);
								}
								else
								{
									changeLifes();
									player.setProtected(8);
								}
							}
						}
					};
			fireball.setZIndex(2);
			attachChild(fireball);
		}

		else if(EnemyName.equals("saw"))
		{
			// Saws cannot be killed, so they do not count toward the maximum score.
			maximum_score -= 100;
			Saw saw = new Saw(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.saw_region, vbom, 1, physicsWorld, BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera){
				boolean collided = false;
				public void Collided() {
					switch (EnemyCollisionDetection(player, this, collided, false)) {
						case PLAYER_DIE:
							collided = true;
							break;
						case ENEMY_DIE:
							collided = true;
							break;
						case NO_COLLISION:
							collided = false;
							break;
						default:
							break;
					}
				}
			};
			saw.setZIndex(2);
			// Saws and cacti go on the layer behind the map, so map tiles draw over them.
			behindTMXMap.attachChild(saw);
		}

		else if(EnemyName.equals("cactus"))
		{
			Cactus cactus = new Cactus(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.cactus_region, vbom, 1, physicsWorld, BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera, this)
			{
				boolean collided = false;
				public void Collided() 
				{
					switch (EnemyCollisionDetection(player, this, collided, false)) 
					{
						case PLAYER_DIE: collided = true; break;
						case ENEMY_DIE: collided = true; break;
						case NO_COLLISION: collided = false; break;
						default: break;
					}

					for(int i = 0; i < activeBullets.size(); i++)
					{
						if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
						{
							if(resourcesManager.killed_by_bullet_sound != null)
								resourcesManager.killed_by_bullet_sound.play();
							addToScore(100);
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}
				}
			};
			// The cactus plays the bullet-kill sound itself in its loop, so its own sound is
			// turned off.
			cactus.playSound = false;
			behindTMXMap.attachChild(cactus);
		}
		
		else if(EnemyName.equals("skeleton"))
		{
			// Skeleton levels add 7000 to the reachable score (plus the 100 added on entry),
			// matching the 7000 bonus awarded in onDie.
			maximum_score += 7000;
			// The second map-object property is read as the boss type; parseInt throws if it is
			// missing or not a number, and the type 8 boss ends the game instead of the level.
			final int type = Integer.parseInt(tmxObject.getTMXObjectProperties().get(1).getValue());
			Skeleton enemy = new Skeleton(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.skeleton_region, vbom, 5, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, type, player, this, true)
			{
				boolean collided = false;
				public void Collided() 
				{
					switch(EnemyCollisionDetection(player, this, collided, true))
					{
						case PLAYER_DIE: collided = true;  break;
						case ENEMY_DIE: collided = true;  break;
						case NO_COLLISION: collided = false; break;
						default: break;
					}

					for(int i = 0; i < activeBullets.size(); i++)
					{
						if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
						{
							ManageCollision();
							activeBullets.get(i).deactivateBullet();
						}
					}

				}
				
				public void onDie()
				{
					// Marks the level finished and freezes the timer before the end-of-level work
					// below.
					levelFinished = true;
					SharedPreferences levelPreferences = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
					// Levels are grouped 21 per world for the unlock key: level 20 maps to world
					// 1, level 21 to world 2, level 42 to world 3.
					int world = (currentLevel / 21) + 1;
					// commit writes synchronously, so the unlock is stored before the completion
					// window is shown.
					levelPreferences.edit().putBoolean("world_unlocked" + world, true).commit();
					pauseTime = true;
					// Type 8 shows the game-complete window; every other skeleton type shows the
					// normal level-complete window with the same scoring.
					if(type == 8)
					
					{
						GameCompleteWindow gameCompleteWindow = new GameCompleteWindow(vbom);
						addToScore(7000);
						player.cancelRun();
						if(music != null)
							music.pause();
						if(resourcesManager.levelcomplete_sound!=null)
							resourcesManager.levelcomplete_sound.play();
						player.setProtectedInfinite(true);
						// Each remaining life adds 500 to the score after the 7000 bonus, e.g. 3
						// lives give 1500 more; this goes straight into score rather than through
						// addToScore.
						score += player.getLifes() * 500;
						resourcesManager.activity.setAdVisible(true);
						gameCompleteWindow.display(GameScene.this, camera, currentLevel, score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
						// The bullet count carries over to the next level through the "levels"
						// preferences.
						levelPreferences.edit().putInt("bullets", bulletCount).commit();
						if(currentLevel % 20 != 0)
							Log.e("Boss", "Next world unlocked");
						// Updates stop after the window is shown so nothing else in the scene can
						// change score or kill the player.
						setIgnoreUpdate(true);
					}
					else
					{
				    
					    addToScore(7000);
					    player.cancelRun();
					    if(music != null)
					    	music.pause();
					    if(resourcesManager.levelcomplete_sound!=null)
						resourcesManager.levelcomplete_sound.play();
					    player.setProtectedInfinite(true);
					    score += player.getLifes() * 500;
					    resourcesManager.activity.setAdVisible(true);
						levelCompleteWindow.display(GameScene.this, camera, currentLevel, score,  maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
						levelPreferences.edit().putInt("bullets", bulletCount).commit();
						if(currentLevel % 20 != 0)
							Log.e("Boss", "Next world unlocked");
						setIgnoreUpdate(true);
					}
				}
				
				public void throwBone()
				{
					// The throw animation uses frames 2 to 7 at 150 ms each; frames 0 and 1 get
					// zero duration.
					stopAnimation();
					long durations1[] = new long[8];
					durations1[2] = durations1[3] = 150;
					durations1[4] = durations1[5] = 150;
					durations1[6] = durations1[7] = 150;
					animate(durations1, false, new IAnimationListener() {
						
						public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) 
						{
							if(resourcesManager.boss7_catch_music != null)
								resourcesManager.boss7_catch_music.play();
						}
						
						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
						
						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) 
						{
							// The bone is released on frame 6 of the throw, from the skeleton's
							// leading side 40 units below its centre.
							if(pNewFrameIndex == 6)
							{
								if(resourcesManager.boss7_shot_music != null)
									resourcesManager.boss7_shot_music.play();
								BossBone bone = new BossBone(getX() - getWidth() / 2, getY() - 40, resourcesManager.boss_bone_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BULLET_FIXTURE_DEF, camera)
										{
											public void Collided()
											{
												switch(EnemyCollisionDetection(player, this, collided, true))
												{
													case PLAYER_DIE: collided = true;  break;
													case ENEMY_DIE: collided = true;  break;
													case NO_COLLISION: collided = false; break;
													default: break;
												}
												
												for(int i = 0; i < activeBullets.size(); i++)
												{
													if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
													{
														setKilledByBullet((int) (player.getX() - getX()));
														ManageCollision();
														activeBullets.get(i).deactivateBullet();
													}
												}
											}
												
										};
								GameScene.this.attachChild(bone);
							}
						}
						
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
						{
							// After the throw the skeleton goes back to a two-frame idle loop.
							long durations[] = {160, 160};
							animate(durations);
						}
					});
				}
			};
			enemy.setZIndex(2);
			attachChild(enemy); 
		}
		
		else if(EnemyName.equals("snowman"))
		{
			// The snowman adds a further 100 on top of the 100 added on entry, 200 in all.
			maximum_score += 100;
			Golem_Small boss = new Golem_Small(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.cannon_region, vbom, 2, physicsWorld, BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0, player, this)
			{
				boolean collided = false;
				public void Collided() 
				{

				}
				
				public void throwBone()
				{
					// The snowman throws only while it has more than one life.
					if(life > 1)
					{
						long durations[] = {150, 150, 150, 150, 150};
						animate(durations, false, new IAnimationListener() {
						
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
							
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
							
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) 
							{

							}
							
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
							{
								// The throw sound plays only when the snowman is on screen and the
								// game has begun.
								if(!isCulled(camera) && gameStarted && resourcesManager.falling_block_sound != null)
									resourcesManager.falling_block_sound.play();
								BossBone bone = new BossBone(getX() - getWidth()/2 - resourcesManager.snowball_region.getWidth() / 4, getY(), resourcesManager.snowball_region, vbom, 1, physicsWorld, BodyType.KinematicBody, ENEMY_BULLET_FIXTURE_DEF, camera)
								{
									public void Collided()
									{
										switch(EnemyCollisionDetection(player, this, collided, true))
										{
											case PLAYER_DIE: collided = true;  break;
											case ENEMY_DIE: collided = true;  break;
											case NO_COLLISION: collided = false; break;
											default: break;
										}
										
										for(int i = 0; i < activeBullets.size(); i++)
										{
											if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
											{
												// A snowball shot down passes -1 instead of a player
												// offset.
												setKilledByBullet(-1);
												ManageCollision();
												activeBullets.get(i).deactivateBullet();
											}
										}
									}
										
								};
								bone.setScale(0.7f);
								GameScene.this.attachChild(bone);
								// Returns to frame 0 after the throw.
								stopAnimation(0);
							}
						});
					}
				}
			};
			boss.setZIndex(2);
			attachChild(boss);
		}
	}

}
