package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Fog;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.norravio.shanglongzu.SKT;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.util.adt.color.Color;

/*Scene for managing the levels and Heads Up Display */
public class GameScene extends BaseScene {

	// ENUM
	private enum COLLISION_STATE {
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	}

	// ---------------------------------------------
	// COLLISION CATEGORIES AND MASKS
	// ---------------------------------------------
	public static final short CATEGORYBIT_BONUS = 4;
	/**
	 * Each category is a distinct power of two so Box2D can test it with a bitwise AND against
	 * another fixture's mask; a new category must take an unused bit.
	 */
	public static final short CATEGORYBIT_BULLET = 32;
	public static final short CATEGORYBIT_ENEMY = 8;
	public static final short CATEGORYBIT_ENEMY_BIRD = 64;
	public static final short CATEGORYBIT_ENEMY_BULLET = 1024;
	public static final short CATEGORYBIT_ENEMY_EGG = 512;
	public static final short CATEGORYBIT_ENEMY_OBSTACLE = 16;
	public static final short CATEGORYBIT_ENEMY_SLIDING = 256;
	public static final short CATEGORYBIT_FOOT_SENSOR = 128;
	public static final short CATEGORYBIT_PHYSICS = 1;
	public static final short CATEGORYBIT_PLAYER = 2;
	/**
	 * Each mask is the OR of the categories the fixture may touch, and collision needs both sides
	 * to accept each other. For example 129 = 128 + 1 lets a bonus hit only foot sensors and plain
	 * physics.
	 */
	public static final short MASKBITS_BONUS = 129;
	public static final short MASKBITS_BULLET = 393;
	public static final short MASKBITS_ENEMY = 411;
	public static final short MASKBITS_ENEMY_BIRD = 395;
	public static final short MASKBITS_ENEMY_BULLET = 131;
	public static final short MASKBITS_ENEMY_EGG = 139;
	public static final short MASKBITS_ENEMY_FLYING_DIE = 395;
	public static final short MASKBITS_ENEMY_OBSTACLE = 172;
	public static final short MASKBITS_ENEMY_SLIDING = 459;
	public static final short MASKBITS_FOOT_SENSOR = 1;
	public static final short MASKBITS_LINE = 130;
	/**
	 * 1006 = 512 + 256 + 128 + 64 + 32 + 8 + 4 + 2, so level geometry touches every category
	 * except itself and enemy bullets.
	 */
	public static final short MASKBITS_PHYSICS = 1006;
	public static final short MASKBITS_PHYSICS_PLATFORM = 418;
	/**
	 * 1995 = 1024 + 512 + 256 + 128 + 64 + 8 + 2 + 1, so the player meets enemy fire, eggs,
	 * sliding enemies, birds, plain enemies, ground lines and physics, but not its own bullets,
	 * bonuses or obstacles.
	 */
	public static final short MASKBITS_PLAYER = 1995;

	private static final String SPACE_TEXT = " ";

	// ---------------------------------------------
	// FIXTURE DEFINITIONS
	// ---------------------------------------------
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 1, (short) 1006, (short) 0);
	/**
	 * These definitions repeat the category and mask values as literals, so a change to a constant
	 * above must be copied here by hand.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f,
			false, (short) 1, (short) 418, (short) 0);
	public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0.0f,
			0.0f, false, (short) 1, (short) 418, (short) 0);
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 1, (short) 1006, (short) 0);
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 1.0f, false,
			(short) 2, (short) 1995, (short) 0);
	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 2, (short) 130, (short) 0);
	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 4, (short) 129, (short) 0);
	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 8, (short) 411, (short) 0);
	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 8, (short) 459, (short) 0);
	public static final FixtureDef ENEMY_FLYING_DIE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f,
			false, (short) 8, (short) 459, (short) 0);
	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 1024, (short) 131, (short) 0);
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false,
			(short) 16, (short) 172, (short) 0);
	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false,
			(short) 32, (short) 393, (short) 0);
	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 64, (short) 395, (short) 0);
	public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			(short) 512, (short) 139, (short) 0);
	/**
	 * A sensor fixture reports contacts but never pushes bodies. Mask 1 means it only notices
	 * plain physics, which is how ground contact is detected.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, true,
			(short) 128, (short) 1, (short) 0);

	// ---------------------------------------------
	// HUD
	// ---------------------------------------------
	private HUD gameHUD;

	private Text scoreText, timeText, coinText;
	private Text gameOverText;

	private ButtonSprite pauseSprite;
	private TiledSprite leftArrow;
	private TiledSprite rightArrow;
	private ButtonSprite downArrow;
	private TiledSprite jumpArrow;
	private TiledSprite shotArrow;

	// ---------------------------------------------
	// LEVEL
	// ---------------------------------------------
	private ArrayList<FlameBullet> activeBullets;
	private Entity behindTMXMap;
	private BlockBase[][] blocksArray;
	public Entity bonusBackEntity;
	private float cloudsFallFinishX;
	private float cloudsFallX;
	private Fog fog;
	public TMXTiledMap mTMXTiledMap;
	private float maxXBounds;
	private float maxXBounds2;
	private PhysicsWorld physicsWorld;
	private float pipeEndX;
	private float pipeEndY;
	private float pipeEnterX;
	private float pipeStartX;
	private boolean pipeTypeDownArrowEnter;
	public Player player;
	private Body starBody;

	public boolean underground_level;

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean showHiddenBlocks = false;

	// The coins collected by the player
	public int coinsCollected = 0;

	// The enemies killed by the player
	public int enemiesKilled = 0;

	// The bricks destroyed by the player
	public int blockDestroyed = 0;

	// The hidden bricks found
	public int hiddenBlocksFound = 0;

	private boolean canDestroyBlock = true;
	private boolean canEnterPipe = false;
	private boolean isWaterBonus = false;
	private int destroyableType = 1;
	public boolean gameStarted = false;
	public boolean levelFinished = false;
	private boolean hold = false;
	private boolean collidedWithTrap = false;
	private boolean collidedWithEnemy = false;
	private int bulletCount = 0;
	private boolean collidedWithVertical = false;

	// The current score
	private int score = 0;

	private boolean first = true;

	// The maximum possible score that we can achieve
	private int maximum_score = 1000;

	// Mentiones if the time has been paused
	public boolean pauseTime = false;

	// Time is the value
	private int time = 400;

	// Gameover
	private boolean gameOverDisplayed = false;

	// Pools of falling pieces shown when a block is destroyed
	private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>();

	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

	// Bonus type
	public int bonusType = -1;

	private boolean touchingPipeRect1 = false;
	private boolean touchingPipeRect2 = false;

	long startTime = 0L;
	boolean a = true;

	public int beginBeforeEnd = 0;

	private boolean aaaa = false;

	// Index of the next pool entry in destroyElements
	int destroyableCounter = 0;

	SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences(
			"in_app_billing_prefs", Context.MODE_PRIVATE);

	private int currentLevel;

	// SharedPreferences
	SharedPreferences prefsGP;

	private SharedPreferences prefs;

	public Music music;

	private LevelCompleteWindow levelCompleteWindow;

	private Rectangle transitionRectangle;

	// ---------------------------------------------
	// SCENE FUNCTIONS
	// ---------------------------------------------
	public GameScene(int lvl) {
		super(lvl);

		// We reveal the Ad banner
		SKT.onShowBanner(1);

		currentLevel = lvl;

		// The coin count is read from these preferences just below, so they must be opened before
		// that read.
		prefsGP = ResourcesManager.getInstance().activity
				.getSharedPreferences("play_games", Context.MODE_PRIVATE);

		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels",
				Context.MODE_PRIVATE);

		// We set the scene to the ResourcesManager
		ResourcesManager.getInstance().setGameScene(this);

		coinsCollected = prefsGP.getInt("coinsCollectedGP", 0);

		resourcesManager.gameFinishedInApp = false;

		// Every tenth level (10, 20, ...) plays the castle track.
		if (lvl % 10 == 0) {
			// we set the castle music for this scene
			music = resourcesManager.castle_music;
		} else {
			// We set the level music for this scene
			music = ResourcesManager.getInstance().world1_music;
		}

		if (music != null) {
			// We rewind the music
			music.seekTo(0);
		}

		// We create the HUD
		createHUD();

		// We create the 'level complete' window
		levelCompleteWindow = new LevelCompleteWindow(vbom);

		// Physics
		createPhysics();

		// We load all the game tiles
		loadLevel(currentLevel);

		// We make the line object for the ground
		createLinePhysicsOverBlocks();

		// We init the bullets
		initBullets();

		// We init the block destroy elements
		initDestroyElements();

		// We apply the in-app billing state
		updateInAppBillingEvents();

		// We move the HUD out of sight until the countdown starts
		ResourcesManager.getInstance().camera.getHUD().setY(-2000.0f);

		// Black rectangle covering the level during the transition
		transitionRectangle = new Rectangle(-1000.0f, -1000.0f, 30000.0f, 704.0f, vbom);
		// The rectangle is drawn above the level only after sortChildren applies its z-index of
		// 10.
		transitionRectangle.setCullingEnabled(true);
		transitionRectangle.setZIndex(10);
		transitionRectangle.setColor(Color.BLACK);
		attachChild(transitionRectangle);
		sortChildren();

		// We show the loading scene first
		SceneManager.getInstance().loadingScene.setX(camera.getBoundsXMin());
		setChildScene(SceneManager.getInstance().loadingScene);

		// After a short delay we replace the loading scene with the countdown
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				clearChildScene();

				// We call the countdown scene
				SceneManager.getInstance().loadingScene.setX(0);
				setChildScene(ResourcesManager.getInstance().countDownScene,
						false, true, true);

				// We start the countDown
				ResourcesManager.getInstance().countDownScene.start(
						GameScene.this, music, lvl);

				// We start the timer too
				updateTime();

			}

		}));

	}

	/**
	 * Returns PLAYER_DIE when the player lost a life, ENEMY_DIE when the enemy was hit or kicked,
	 * NO_COLLISION when nothing touched or a stomp left the enemy alive, and DEFAULT when they
	 * overlap but nothing happened. A null player or enemy counts as no collision.
	 */
	private COLLISION_STATE EnemyCollisionDetection(Player player, EnemyBase base, boolean ignoreCollision,
			boolean canStomp) {
		COLLISION_STATE state;
		if (base != null && player != null && player.collidesWith(base) && !base.isProtected) {
			if (!base.isProtected) {
				// The hit is handled only while collidedWithEnemy is set. A stomp clears it, so
				// one fall cannot count twice.
				if (collidedWithEnemy && !ignoreCollision && !base.isDead() && !player.dead) {
					// The player falls on top of the enemy fast enough
					boolean stomped = canStomp
							&& 5.0f + (player.getY() - player.getHeight() / 2 + base.getHeight() / 2) > base.getY()
							&& player.getBody().getLinearVelocity().y < -8.0f;
					if (player.isProtectedByStar() || stomped) {
						if (stomped) {
							player.enemyBounce();
							collidedWithEnemy = false;
						}
						// The slide direction points away from the player, so a hit enemy slides
						// off the side it was struck from.
						if (base.canSlide) {
							if (player.getX() < base.getX()) {
								base.slideDirection = -1;
							} else {
								base.slideDirection = 1;
							}
						}
						if (player.isProtectedByStar()) {
							base.FinishCollidedFromDestroyableBlock(-1);
						} else {
							base.ManageCollision();
						}
						addToScore(100);
						return base.isKillable ? COLLISION_STATE.ENEMY_DIE : COLLISION_STATE.NO_COLLISION;
					}
					// A resting shell gets kicked away
					if (base.canSlide && base.getCurrentTileIndex() == base.getTileCount() - 1 && !base.isSliding) {
						if (player.getX() < base.getX()) {
							base.slideDirection = -1;
						} else {
							base.slideDirection = 1;
						}
						base.ManageCollision();
						return COLLISION_STATE.ENEMY_DIE;
					}
					// Suspended enemies and a protected player take no damage.
					if (!base.isSuspended() && !player.isProtected()) {
						if (player.decreaseLife() == 0) {
							if (music != null) {
								music.pause();
							}
							playerDie(true, false);
						} else {
							changeLifes();
							// Gives temporary protection so the same contact does not remove
							// another life on the next check.
							player.setProtected(8);
						}
						return COLLISION_STATE.PLAYER_DIE;
					}
				}
			} else {
				player.enemyBounce();
			}
			state = COLLISION_STATE.DEFAULT;
		} else {
			state = COLLISION_STATE.NO_COLLISION;
		}
		return state;
	}

	/**
	 * Reuses the pool entries in turn, so destroyElements must not be empty. When more blocks
	 * break than the pool holds, older pieces are taken over while they are still flying.
	 */
	private void animateDestoryElements(float x, float y, int rows) {
		Body body[] = destroyElements.get(destroyableCounter);
		destroyableCounter = (++destroyableCounter) % destroyElements.size();
		// Each row of the sheet has three frames, and the last frame of the row is used: row 0
		// gives frame 2, row 1 gives frame 5.
		rows = (rows + 1) * 3 - 1; // to get the frame number
		for (int f = 0; f < body.length; f++) {
			TiledSprite sprite = (TiledSprite) body[f].getUserData();
			sprite.setCurrentTileIndex(rows);
			if (f == 0) {
				// Pixel positions are divided by 32 to get physics units. The pieces spread 16
				// pixels each way from the block centre, one to each quarter.
				body[f].setTransform((x - 16) / 32, (y + 16) / 32, 0);
				// Pieces with a positive y offset are launched faster (17) than the others (14),
				// and left and right pieces spin in opposite directions.
				body[f].setLinearVelocity(-2, 17);
				body[f].setAngularVelocity(7);
			} else if (f == 1) {
				body[f].setTransform((x + 16) / 32, (y + 16) / 32, 0);
				body[f].setLinearVelocity(2, 17);
				body[f].setAngularVelocity(-7);
			} else if (f == 2) {
				body[f].setTransform((x - 16) / 32, (y - 16) / 32, 0);
				body[f].setLinearVelocity(-2, 14);
				body[f].setAngularVelocity(7f);
			} else {
				body[f].setTransform((x + 16) / 32, (y - 16) / 32, 0);
				body[f].setLinearVelocity(2, 14);
				body[f].setAngularVelocity(-7f);
			}
		}
	}
}
