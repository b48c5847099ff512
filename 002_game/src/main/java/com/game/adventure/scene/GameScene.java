/*
 * Runs one playable level. The constructor builds the touch HUD, a fixed-step Box2D world and its
 * contact listener, and the TMX map with every named object group in it, then shows a loading
 * child scene and a countdown child scene before the half-second level clock starts. Map objects
 * become anonymous subclasses whose Collided methods share state held on this scene: player, the
 * activeBullets pool, score, canDestroyBlock and collidedWithEnemy. The contact listener only sets
 * flags, and those Collided methods act on them. Bricks live in blocksArray in 32-pixel cells, and
 * editLineBodies rebuilds the merged floor bodies along a row whenever a brick appears or breaks.
 * Death, pause and level end each show a child scene and write the player's size, bullets and
 * coins to SharedPreferences.
 */
package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.GameCompleteWindow;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.extras.UserDataCustom;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.DestroyableBlock;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Fog;
import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.MultiplePlatformsController;
import com.game.adventure.object.MultipleVerticalPlatform;
import com.game.adventure.object.Physics;
import com.game.adventure.object.PlatformMotor;
import com.game.adventure.object.PlatformMotorBig;
import com.game.adventure.object.Platform_ZigZag;
import com.game.adventure.object.Player;
import com.game.adventure.object.StandDestroyableBlock;
import com.game.adventure.object.Trampoline;
import com.game.adventure.object.bonus.Coin;
import com.game.adventure.object.bonus.CoinBlock;
import com.game.adventure.object.bonus.Diamond;
import com.game.adventure.object.bonus.Flower_shot;
import com.game.adventure.object.bonus.Mushroom;
import com.game.adventure.object.bonus.Star;
import com.game.adventure.object.enemies.Bee;
import com.game.adventure.object.enemies.Beetle;
import com.game.adventure.object.enemies.Bird;
import com.game.adventure.object.enemies.BirdVertical;
import com.game.adventure.object.enemies.BossBone;
import com.game.adventure.object.enemies.Cactus;
import com.game.adventure.object.enemies.Chain;
import com.game.adventure.object.enemies.Crab;
import com.game.adventure.object.enemies.Egg;
import com.game.adventure.object.enemies.EnemyBase;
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
import com.norravio.shanglongzu.SKT;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/*Scene for managing the levels and Heads Up Display */
public class GameScene extends BaseScene {

	// ENUM
	private enum COLLISION_STATE {
		/**
		 * Result codes of EnemyCollisionDetection. Each Collided switch that uses it sets its own
		 * collided flag to true on PLAYER_DIE and ENEMY_DIE, back to false on NO_COLLISION, and
		 * leaves it alone on DEFAULT. That flag is passed back in as ignoreCollision, so a single
		 * touch can hurt or be hurt only once, until a NO_COLLISION result clears it.
		 */
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	}

	// ---------------------------------------------
	// COLLISION CATEGORIES AND MASKS
	// ---------------------------------------------
	public static final short CATEGORYBIT_BONUS = 4;
	/**
	 * Each category is one distinct bit (1, 2, 4 … 1024), so a fixture belongs to exactly one
	 * group. Box2D lets two fixtures touch only when each one's mask holds the other's category
	 * bit. Every mask below is therefore a sum of these bits, and a pair must agree both ways
	 * before any contact happens.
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
	 * 129 = FOOT_SENSOR 128 + PHYSICS 1. Bonus items rest on solid ground but get no physical
	 * contact with the player's body (category 2) or with enemies. Pickups are detected by sprite
	 * overlap in each item's Collided method instead.
	 */
	public static final short MASKBITS_BONUS = 129;
	/**
	 * 393 = ENEMY_SLIDING 256 + FOOT_SENSOR 128 + ENEMY 8 + PHYSICS 1. Birds, eggs and enemy
	 * projectiles are not in it, so fireballs pass through them physically. They are hit only
	 * through the collidesWith loops in each enemy's Collided.
	 */
	public static final short MASKBITS_BULLET = 393;
	/**
	 * 411 = ENEMY_SLIDING 256 + FOOT_SENSOR 128 + ENEMY_OBSTACLE 16 + ENEMY 8 + PLAYER 2 + PHYSICS
	 * 1. Of the enemy masks, only this one includes ENEMY_OBSTACLE. Walking enemies therefore turn
	 * at the invisible enemy_obstacle boxes, while shells, birds and eggs pass them.
	 */
	public static final short MASKBITS_ENEMY = 411;
	/**
	 * 395 is the walking-enemy mask 411 minus ENEMY_OBSTACLE 16, so flying enemies ignore the edge
	 * boxes that turn walkers around.
	 */
	public static final short MASKBITS_ENEMY_BIRD = 395;
	/**
	 * 131 = FOOT_SENSOR 128 + PLAYER 2 + PHYSICS 1. MASKBITS_PHYSICS leaves out 1024, and the foot
	 * sensor's mask is 1, so in practice only the player's body ever touches a body with this
	 * mask.
	 */
	public static final short MASKBITS_ENEMY_BULLET = 131;
	/**
	 * 139 = FOOT_SENSOR 128 + ENEMY 8 + PLAYER 2 + PHYSICS 1. Eggs land on ground, because 1006
	 * includes 512, and they meet the player. Walking enemies still pass through eggs, because 411
	 * lacks 512.
	 */
	public static final short MASKBITS_ENEMY_EGG = 139;
	/**
	 * Same value as MASKBITS_ENEMY_BIRD (395).
	 */
	public static final short MASKBITS_ENEMY_FLYING_DIE = 395;
	/**
	 * 172 = FOOT_SENSOR 128 + BULLET 32 + ENEMY 8 + BONUS 4. PLAYER (2) is absent, so the player
	 * walks straight through these boxes. The foot sensor's mask of 1 keeps the foot sensor from
	 * ever reporting them.
	 */
	public static final short MASKBITS_ENEMY_OBSTACLE = 172;
	/**
	 * 459 = 256 + 128 + ENEMY_BIRD 64 + 8 + 2 + 1. This is MASKBITS_ENEMY with birds added and
	 * ENEMY_OBSTACLE removed. Bodies using it run past the edge boxes and can also meet
	 * bird-category fixtures, since the bird mask 395 includes 256.
	 */
	public static final short MASKBITS_ENEMY_SLIDING = 459;
	/**
	 * PHYSICS only. The foot sensor reports contact with solid level bodies and nothing else, and
	 * the ground checks in beginContact and endContact rely on that.
	 */
	public static final short MASKBITS_FOOT_SENSOR = 1;
	/**
	 * 130 = FOOT_SENSOR 128 + PLAYER 2.
	 */
	public static final short MASKBITS_LINE = 130;
	/**
	 * 1006 = 512 + 256 + 128 + 64 + 32 + 8 + 4 + 2, which is every category except PHYSICS itself,
	 * ENEMY_OBSTACLE and ENEMY_BULLET. Level geometry therefore never collides with other
	 * geometry, with the edge boxes or with enemy projectiles.
	 */
	public static final short MASKBITS_PHYSICS = 1006;
	/**
	 * 418 = ENEMY_SLIDING 256 + FOOT_SENSOR 128 + BULLET 32 + PLAYER 2. Moving platforms carry the
	 * player and stop bullets and sliding bodies. Walking enemies (8), birds, eggs and bonuses
	 * fall through them.
	 */
	public static final short MASKBITS_PHYSICS_PLATFORM = 418;
	/**
	 * 1995 = 1024 + 512 + 256 + 128 + 64 + 8 + 2 + 1, which is everything except BONUS, BULLET and
	 * ENEMY_OBSTACLE. The player is not blocked by pickups, by its own fireballs or by the enemy
	 * edge boxes.
	 */
	public static final short MASKBITS_PLAYER = 1995;

	private static final String SPACE_TEXT = " ";

	// ---------------------------------------------
	// FIXTURE DEFINITIONS
	// ---------------------------------------------
	public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short) 0);
	/**
	 * The arguments follow PhysicsFactory.createFixtureDef(density, elasticity, friction, sensor,
	 * category, mask, group). This platform variant differs from PHYSICS_FIXTURE_DEF only in its
	 * mask, 418 instead of 1006.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f,
			false, CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS_PLATFORM, (short) 0);
	/**
	 * Same as the platform definition but with density 0.1. The dynamic PlatformMotor body in
	 * loadLevel is its only user in this class, and the density gives that body a nonzero mass.
	 */
	public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0.0f,
			0.0f, false, CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS_PLATFORM, (short) 0);
	/**
	 * Same values as PHYSICS_FIXTURE_DEF. Physics.createBody and Physics.createLineBody take it as
	 * their second fixture definition.
	 */
	public static final FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_PHYSICS, MASKBITS_PHYSICS, (short) 0);
	/**
	 * Friction 1.0 is the only nonzero friction among these static definitions. The player's main
	 * fixture uses category PLAYER and mask 1995.
	 */
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 1.0f, false,
			CATEGORYBIT_PLAYER, MASKBITS_PLAYER, (short) 0);
	/**
	 * Also category PLAYER, but with the narrow mask 130. Player receives it alongside its main
	 * and foot definitions.
	 */
	public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_PLAYER, MASKBITS_LINE, (short) 0);
	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_BONUS, MASKBITS_BONUS, (short) 0);
	/**
	 * Walking enemies: zero density, bounce and friction, category ENEMY and mask 411.
	 */
	public static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_ENEMY, MASKBITS_ENEMY, (short) 0);
	/**
	 * Keeps the ENEMY category but uses the sliding mask 459, so a body built with it ignores the
	 * enemy edge boxes. The frog is created with it.
	 */
	public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_ENEMY, MASKBITS_ENEMY_SLIDING, (short) 0);
	/**
	 * Category ENEMY with mask 395, which is the walking mask without ENEMY_OBSTACLE.
	 */
	public static final FixtureDef ENEMY_FLYING_DIE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f,
			false, CATEGORYBIT_ENEMY, MASKBITS_ENEMY_FLYING_DIE, (short) 0);
	/**
	 * Used for the octopus and for the bones and snowballs thrown by bosses. With mask 131, and
	 * with 1024 missing from the ground mask, ground bodies never collide with them.
	 */
	public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_ENEMY_BULLET, MASKBITS_ENEMY_BULLET, (short) 0);
	/**
	 * Elasticity 1.0, so a walking enemy that runs into one of these edge boxes rebounds with its
	 * speed instead of stopping against it.
	 */
	public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false,
			CATEGORYBIT_ENEMY_OBSTACLE, MASKBITS_ENEMY_OBSTACLE, (short) 0);
	/**
	 * Elasticity 1.0 lets fireballs bounce. beginContact also sets an upward speed of 8 whenever a
	 * bullet body meets a body tagged ground or physics, which keeps a fireball hopping along the
	 * floor.
	 */
	public static final FixtureDef BULLET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false,
			CATEGORYBIT_BULLET, MASKBITS_BULLET, (short) 0);
	/**
	 * Flying enemies: category ENEMY_BIRD, mask 395.
	 */
	public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_ENEMY_BIRD, MASKBITS_ENEMY_BIRD, (short) 0);
	/**
	 * Eggs dropped by birds: category ENEMY_EGG, mask 139.
	 */
	public static final FixtureDef ENEMY_EGG_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false,
			CATEGORYBIT_ENEMY_EGG, MASKBITS_ENEMY_EGG, (short) 0);
	/**
	 * The only sensor definition here. The foot fixture reports begin and end of contact without
	 * pushing anything, and its mask lets it see PHYSICS bodies only.
	 */
	public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, true,
			CATEGORYBIT_FOOT_SENSOR, MASKBITS_FOOT_SENSOR, (short) 0);

	// ---------------------------------------------
	// HUD
	// ---------------------------------------------
	private HUD gameHUD;

	/**
	 * HUD labels. Each Text is created with a long placeholder string because AndEngine sizes a
	 * Text's character buffer from its initial text, and a later setText cannot show more
	 * characters than that.
	 */
	private Text scoreText, timeText, coinText;
	private Text gameOverText;

	/**
	 * Pause button; releasing it opens the pause child scene.
	 */
	private ButtonSprite pauseSprite;
	/**
	 * The d-pad arrows are two-tile sprites: tile 1 shows the pressed state and tile 0 the
	 * released state, as the move pad's touch handler sets them.
	 */
	private TiledSprite leftArrow;
	private TiledSprite rightArrow;
	private ButtonSprite downArrow;
	/**
	 * Jump and shot buttons sit inside the rotated jump pad and, like the arrows, switch to tile 1
	 * while their half of the pad is held.
	 */
	private TiledSprite jumpArrow;
	private TiledSprite shotArrow;

	// ---------------------------------------------
	// LEVEL
	// ---------------------------------------------
	private ArrayList<FlameBullet> activeBullets;
	/**
	 * Attached before the TMX map, so whatever goes in here (stars, mushrooms, flowers, saws,
	 * cacti) is drawn behind the tiles.
	 */
	private Entity behindTMXMap;
	/**
	 * Brick grid indexed [row][column] in 32-pixel cells, with row 0 at the top of the map. Each
	 * brick fills a 2x2 patch, so the same object sits in four cells. A null cell is empty, and
	 * the line-body code walks the grid two columns (one brick) at a time.
	 */
	private BlockBase[][] blocksArray;
	// BG Bonus
	public Entity bonusBackEntity;
	/**
	 * cloudsFallFinishX comes from a clouds_finish object and cloudsFallX from a clouds_enter
	 * object. Both are handed to Player animations for the cloud bonus.
	 */
	private float cloudsFallFinishX;
	private float cloudsFallX;
	private Fog fog;
	/** The map with all the tiles */
	public TMXTiledMap mTMXTiledMap;
	/**
	 * Right edge the camera may scroll to. It starts as the map width, and a hidden_bonus_level
	 * object cuts it to that object's x, so the camera cannot scroll from the main level into the
	 * bonus area on the right.
	 */
	private float maxXBounds;
	/**
	 * Map width minus 32, saved before maxXBounds is cut. The pipe and balloon animations receive
	 * it together with maxXBounds.
	 */
	private float maxXBounds2;
	/**
	 * Fixed-step world built in createPhysics. Every body in the level, including the debris and
	 * bullet pools, is created in it.
	 */
	private PhysicsWorld physicsWorld;
	/**
	 * Pipe data read from the hidden_bonus_level group. pipeEndX and pipeEndY come from the spawn
	 * object and stay in raw TMX coordinates (not flipped); pipeEnterX comes from fall and
	 * pipeStartX from enter.
	 */
	private float pipeEndX;
	private float pipeEndY;
	private float pipeEnterX;
	private float pipeStartX;
	/**
	 * True when the entrance rectangle granted pipe use, false when the exit rectangle did. The
	 * down button reads it to choose between entering and leaving.
	 */
	private boolean pipeTypeDownArrowEnter;
	// --- PLAYER INFO
	public Player player;
	private Body starBody;

	/**
	 * Set when any hidden_bonus_level object carries more than two properties.
	 */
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

	/**
	 * Allows one block hit per landing. A block that reacts sets it false, and every
	 * foot-to-ground begin contact sets it true again.
	 */
	private boolean canDestroyBlock = true;
	/**
	 * Held true by the invisible pipe rectangles while the player stands at one of them.
	 */
	private boolean canEnterPipe = false;
	/**
	 * Set by a water bonus area. Entering the pipe then sets player.isSwimming, and leaving
	 * through the exit clears it.
	 */
	private boolean isWaterBonus = false;
	/**
	 * Brick type used for the pool's starting debris tile: type 1 gives tile 1 * 3 - 1 = 2.
	 */
	private int destroyableType = 1;
	/**
	 * The snowman plays its throw sound only once this is true.
	 */
	public boolean gameStarted = false;
	/**
	 * Set by the finish flag and by the skeleton boss when it dies. pauseScene refuses to pause
	 * once it is true.
	 */
	public boolean levelFinished = false;
	private boolean hold = false;
	/**
	 * True between the player's begin and end contact with a trap sensor. The player's
	 * onManagedUpdate takes a life on each update while it stays true and the player is
	 * unprotected.
	 */
	private boolean collidedWithTrap = false;
	/**
	 * The physics half of enemy damage. beginContact sets it when the player's body meets an enemy
	 * body, and endContact or a stomp clears it. EnemyCollisionDetection acts only while it is
	 * true.
	 */
	private boolean collidedWithEnemy = false;
	/**
	 * Fireball ammunition. The keyboard fire key requires it to be positive, both fire paths spend
	 * one, pickups add ten, and it is loaded from and saved to the levels preferences.
	 */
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

	/**
	 * Parallel lists: index i in each list describes the same hidden block, so all three must be
	 * appended together and in the same order.
	 */
	private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
	private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
	private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

	// Bonus type
	//bonus types:
	//0 - under
	//1 - clouds
	//2 - water
	public int bonusType = -1;

	/**
	 * Which pipe rectangle currently overlaps the player. Each rectangle clears canEnterPipe on
	 * leaving only if the other one is not still touching.
	 */
	private boolean touchingPipeRect1 = false;
	private boolean touchingPipeRect2 = false;

	long startTime = 0L;
	boolean a = true;

	// Counts overlapping foot-ground contacts so that landing and leaving are handled only once
	public int beginBeforeEnd = 0;

	private boolean aaaa = false;

	// Index of the next pool entry in destroyElements
	int destroyableCounter = 0;

	/**
	 * Field initialisers run after super(lvl) returns, so resourcesManager must already be set by
	 * then. The flags stored here are read and cleared by updateInAppBillingEvents.
	 */
	SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences(
			"in_app_billing_prefs", Context.MODE_PRIVATE);

	/**
	 * Level number passed to the constructor. It selects the map file, the music, the world to
	 * unlock and how saved player state is carried over.
	 */
	private int currentLevel;

	// SharedPreferences
	SharedPreferences prefsGP;

	/**
	 * The levels preferences: saved player state, the level it was saved in, bullet count and
	 * world unlock flags.
	 */
	private SharedPreferences prefs;

	public Music music;

	/**
	 * Created once in the constructor and shown by levelFinishPlayer and by the death of a
	 * non-final skeleton boss.
	 */
	private LevelCompleteWindow levelCompleteWindow;

	/**
	 * Black strip 30000 px wide used by makeTransition. Between transitions it is parked at
	 * (-1000, -1000).
	 */
	private Rectangle transitionRectangle;

	// ---------------------------------------------
	// SCENE FUNCTIONS
	// ---------------------------------------------
	public GameScene(int lvl) {
		super(lvl);

		// We reveal the Ad banner
		SKT.onShowBanner(1);

		currentLevel = lvl;

		// The play_games preferences carry the coin total across a checkpoint restart: the
		// checkpoint handler writes coinsCollectedGP, and the line below reads it back.
		prefsGP = ResourcesManager.getInstance().activity
				.getSharedPreferences("play_games", Context.MODE_PRIVATE);

		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels",
				Context.MODE_PRIVATE);

		// We set the scene to the ResourcesManager
		ResourcesManager.getInstance().setGameScene(this);

		coinsCollected = prefsGP.getInt("coinsCollectedGP", 0);

		// Cleared at the start of every level.
		resourcesManager.gameFinishedInApp = false;

		// Levels 10, 20, 30 and so on get the castle track. For example, 20 % 10 is 0, so level 20
		// gets castle music, while level 21 gets the world track.
		if (lvl % 10 == 0) {
			// we set the castle music for this scene
			music = resourcesManager.castle_music;
		} else {
			// We set the level music for this scene
			music = ResourcesManager.getInstance().world1_music;
		}

		// Rewinding makes each attempt start the track from the beginning. The build steps below
		// depend on their order. The HUD must exist before loadLevel, whose checkpoint branch
		// writes scoreText. Physics must exist before any body is made.
		// createLinePhysicsOverBlocks reads the grid that loadLevel fills.
		// updateInAppBillingEvents needs the player and the hidden-block lists.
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
		// Culling lets the engine skip drawing the strip while it is outside the camera view.
		transitionRectangle.setCullingEnabled(true);
		// Z-index 10 keeps the strip above the player (3) and every other layer, but only once
		// sortChildren runs; setting the z-index alone changes nothing.
		transitionRectangle.setZIndex(10);
		transitionRectangle.setColor(Color.BLACK);
		attachChild(transitionRectangle);
		sortChildren();

		// We show the loading scene first
		SceneManager.getInstance().loadingScene.setX(camera.getBoundsXMin());
		// The loading scene is shifted to the camera's current left bound, which after a
		// checkpoint respawn is no longer 0.
		setChildScene(SceneManager.getInstance().loadingScene);

		// After a short delay we replace the loading scene with the countdown
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			// One-shot timer on this scene that swaps the loading scene for the countdown 0.2 s
			// later. The single-argument setChildScene above leaves this scene updating, so the
			// timer runs.
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				// The loading scene must be removed before the countdown can become the child
				// scene.
				clearChildScene();

				// We call the countdown scene
				SceneManager.getInstance().loadingScene.setX(0);
				// The arguments after the scene are modal draw, modal update and modal touch. With
				// modal update on, this scene's own update handlers stop until the child is
				// cleared, so physics and every registered timer wait, including the clock started
				// right after.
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
	 * overlap but nothing happened or a protected enemy bounced the player off. A null player or
	 * enemy counts as no collision.
	 */
	private COLLISION_STATE EnemyCollisionDetection(Player player, EnemyBase base, boolean ignoreCollision,
			boolean canStomp) {
		COLLISION_STATE state;
		// Both checks are needed. collidesWith tests sprite overlap, while collidedWithEnemy,
		// tested below, reflects the Box2D contact reported by the contact listener.
		if (base != null && player != null && player.collidesWith(base)) {
			if (!base.isProtected) {
				// ignoreCollision is the caller's collided flag. An enemy that has already hurt
				// the player, or was just killed, during this touch does nothing more until a
				// NO_COLLISION result clears the flag.
				if (collidedWithEnemy && !ignoreCollision && !base.isDead() && !player.dead) {
					// The player falls on top of the enemy fast enough
					boolean stomped = canStomp
							&& 5.0f + (player.getY() - player.getHeight() / 2 + base.getHeight() / 2) > base.getY()
							&& player.getBody().getLinearVelocity().y < -8.0f;
					// A stomp needs three things: canStomp; the player's bottom plus the enemy's
					// half height plus 5 above the enemy centre; and a downward speed past 8 m/s.
					// Example: player y 100, height 64, enemy height 32, enemy y 80 gives 100 - 32
					// + 16 + 5 = 89 > 80, so a fast enough fall counts.
					if (player.isProtectedByStar() || stomped) {
						if (stomped) {
							// Clearing the contact flag makes the rest of this touch harmless
							// until a new begin contact, so the bounce cannot be followed by
							// damage from the same enemy.
							player.enemyBounce();
							collidedWithEnemy = false;
						}
						// Sliding enemies are told which side they were hit from: -1 when the
						// player is left of the enemy centre, 1 otherwise.
						if (base.canSlide) {
							if (player.getX() < base.getX()) {
								base.slideDirection = -1;
							} else {
								base.slideDirection = 1;
							}
						}
						// Under a star the enemy dies through the block-hit path with -1. A plain
						// stomp lets the enemy's own ManageCollision decide what happens.
						if (player.isProtectedByStar()) {
							base.FinishCollidedFromDestroyableBlock(-1);
						} else {
							base.ManageCollision();
						}
						// Both the star kill and the stomp give 100 points, even when the enemy
						// survives.
						addToScore(100);
						// Enemies that are not killable report NO_COLLISION, which resets the
						// caller's flag so that the next stomp counts as well.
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
					// Suspended enemies and a protected player skip damage and fall through to
					// DEFAULT.
					if (!base.isSuspended() && !player.isProtected()) {
						// decreaseLife returns the lives left. 0 starts the death sequence with
						// the fall animation; any other count grants setProtected(8), so the
						// touches that follow are ignored for a while.
						if (player.decreaseLife() == 0) {
							if (music != null) {
								music.pause();
							}
							playerDie(true, false);
						} else {
							changeLifes();
							player.setProtected(8);
						}
						// Reported even when the player survived with a life lost, so the caller
						// stops this enemy from hurting again until the two separate.
						return COLLISION_STATE.PLAYER_DIE;
					}
				}
			} else {
				// A protected enemy can neither be hurt nor hurt the player; touching it only
				// bounces the player off.
				player.enemyBounce();
			}
			// Overlap without an outcome gives DEFAULT, which leaves the caller's collided flag as
			// it was.
			state = COLLISION_STATE.DEFAULT;
		} else {
			// No sprite overlap, or a null player or enemy, lets the caller reset its flag.
			state = COLLISION_STATE.NO_COLLISION;
		}
		return state;
	}

	/**
	 * Flings four debris pieces from a broken brick centred at (x, y). Sets come from the
	 * destroyElements pool in round-robin order, so a fifth break reuses the set launched by the
	 * first.
	 */
	private void animateDestoryElements(float x, float y, int rows) {
		Body body[] = destroyElements.get(destroyableCounter);
		// With four sets the counter runs 0, 1, 2, 3, 0, and so on.
		destroyableCounter = (++destroyableCounter) % destroyElements.size();
		// Each brick type owns three tiles: whole 3t, empty 3t + 1 and debris 3t + 2. (t + 1) * 3
		// - 1 picks the debris tile; type 1 gives 5.
		rows = (rows + 1) * 3 - 1; // to get the frame number
		for (int f = 0; f < body.length; f++) {
			// initDestroyElements stored each piece's sprite as its body's user data.
			TiledSprite sprite = (TiledSprite) body[f].getUserData();
			sprite.setCurrentTileIndex(rows);
			// Pieces start at the four quarter-centres ±16 px, divided by 32 to get metres; x 320,
			// y 480 puts piece 0 at (9.5, 15.5). The top pair leaves at 17 m/s and the bottom pair
			// at 14 m/s, each moving 2 m/s outward, with opposite spin on the left and right.
			if (f == 0) {
				body[f].setTransform((x - 16) / 32, (y + 16) / 32, 0);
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

    /**
     * Builds the world's contact listener. Apart from enemy-on-enemy hits and shells meeting
     * traps, it only sets flags that other methods read later: landing state, collidedWithTrap and
     * collidedWithEnemy. Body user data is either a tag string or a UserDataCustom wrapping an
     * enemy, and each pair is tested in both fixture orders because Box2D does not fix which
     * fixture is A.
     */
    private ContactListener contactListener() {
        return new ContactListener() {
            public void beginContact(Contact contact) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();
                // Bodies without user data are skipped. A body whose data is neither a known tag
                // nor a UserDataCustom matches no branch.
                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;


                // Only the player's foot fixture counts here; the player's main body touching
                // ground does nothing in this branch.
                if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("ground")) {
                    if (fixtureB.getUserData().toString().equals("foot")) {
                        // Reset on every foot-to-ground begin, even a second, overlapping one, so
                        // each landing allows one new block hit.
                        canDestroyBlock = true;
                        // beginBeforeEnd counts open foot-ground contacts. On two ground bodies at
                        // once, the first begin runs the landing code (counter 1) and the second
                        // only counts (2). Leaving one lowers the counter to 1 with no effect, and
                        // the last end, seen at 1, runs the take-off code.
                        if (beginBeforeEnd == 0) { // allow only once beginContact for player belongs to ground
                            player.increaseFootContacts();
                            player.onGround = true;
                            player.jumped = false;
                            player.stopAnimation();
                            // The idle frame is shown only when the player has no horizontal speed
                            // and still has lives.
                            if (fixtureB.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0)
                                player.setIdleTileIndex();
                            // A player who lands while running resumes the run animation that
                            // stopAnimation just ended.
                            if (player.isRunning() && !player.isAnimationRunning())
                                player.startAnimation();

                        }
                        beginBeforeEnd++;
                    }

                } else if (fixtureA.getBody().getUserData().equals("player") && fixtureB.getBody().getUserData().equals("ground")) {
                    // Mirror of the branch above with fixtures A and B swapped.
                    if (fixtureA.getUserData().toString().equals("foot")) {
                        canDestroyBlock = true;
                        if (beginBeforeEnd == 0) { // allow only once beginContact for player belongs to ground
                            player.increaseFootContacts();
                            player.onGround = true;
                            player.jumped = false;
                            player.stopAnimation();
                            if (fixtureA.getBody().getLinearVelocity().x == 0 && player.getLifes() > 0)
                                player.setIdleTileIndex();
                            if (player.isRunning() && !player.isAnimationRunning())
                                player.startAnimation();
                        }
                        beginBeforeEnd++;

                    }
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap")) {
                    // player belong to trap
                    collidedWithTrap = true;

                } else if (fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player")) {
                    // player belong to trap
                    collidedWithTrap = true;
                }

                // STARS START
                else if (fixtureB.getBody().getUserData().equals("star") && fixtureA.getBody().getUserData().equals("ground")) {
                    // A star becomes a sensor while its centre is below the ground body's centre
                    // by more than both fixtures' radii, so it passes up through ground from
                    // underneath. From above it collides and bounces on its elasticity of 1.
                    if (fixtureB.getBody().getPosition().y < (fixtureA.getBody().getPosition().y - fixtureA.getBody().getFixtureList().get(0).getShape().getRadius() - fixtureB.getBody().getFixtureList().get(0).getShape().getRadius()))
                        fixtureB.getBody().getFixtureList().get(0).setSensor(true);
                    else fixtureB.getBody().getFixtureList().get(0).setSensor(false);
                } else if (fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("star")) {
                    if (fixtureA.getBody().getPosition().y < (fixtureB.getBody().getPosition().y - fixtureB.getBody().getFixtureList().get(0).getShape().getRadius() - fixtureA.getBody().getFixtureList().get(0).getShape().getRadius()))
                        fixtureA.getBody().getFixtureList().get(0).setSensor(true);
                    else fixtureA.getBody().getFixtureList().get(0).setSensor(false);
                }
                // STARS END


                else if (fixtureB.getBody().getUserData().equals("bullet") && (fixtureA.getBody().getUserData().equals("ground") || fixtureA.getBody().getUserData().equals("physics"))) {
                    // if hit the ground or block on scene
                    fixtureB.getBody().setLinearVelocity(new Vector2(fixtureB.getBody().getLinearVelocity().x, 8));
                } else if ((fixtureB.getBody().getUserData().equals("ground") || fixtureB.getBody().getUserData().equals("physics")) && fixtureA.getBody().getUserData().equals("bullet")) {
                    // if hit the ground or block on scene
                    fixtureA.getBody().setLinearVelocity(new Vector2(fixtureA.getBody().getLinearVelocity().x, 8));
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    // Only the flag is set here. preSolve switches off the physical response, and
                    // EnemyCollisionDetection decides damage later.
                    collidedWithEnemy = true;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    collidedWithEnemy = true;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("trap")) {
                    // A sliding enemy that runs into a trap sensor dies through the block-hit path
                    // and stops sliding.
                    UserDataCustom userDataCustom = (UserDataCustom) fixtureB.getBody().getUserData();
                    EnemyBase enemy = userDataCustom.getObject();
                    if (enemy.isSliding) {
                        enemy.FinishCollidedFromDestroyableBlock(-1);
                        enemy.isSliding = false;
                    }
                } else if (fixtureA.getBody().getUserData() instanceof UserDataCustom && fixtureB.getBody().getUserData().equals("trap")) {
                    UserDataCustom userDataCustom = (UserDataCustom) fixtureA.getBody().getUserData();
                    EnemyBase enemy = userDataCustom.getObject();
                    if (enemy.isSliding) {
                        enemy.FinishCollidedFromDestroyableBlock(-1);
                        enemy.isSliding = false;
                    }
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    // Enemy meets enemy: a sliding one kills the other, two sliding ones kill each
                    // other, and two walkers both turn around.
                    Log.e("aa", "kolizja");
                    UserDataCustom userDataCustom1 = (UserDataCustom) fixtureA.getBody().getUserData();
                    EnemyBase e1 = userDataCustom1.getObject();

                    UserDataCustom userDataCustom = (UserDataCustom) fixtureB.getBody().getUserData();
                    EnemyBase e2 = userDataCustom.getObject();

                    // Dead enemies are skipped so an enemy is not finished twice.
                    if (e1.isSliding && e2.isSliding) {
                        if (!e1.isDead()) {
                            e1.FinishCollidedFromDestroyableBlock(-1);
                        }
                        if (!e2.isDead()) {
                            e2.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else if (e1.isSliding) {
                        if (!e2.isDead()) {
                            e2.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else if (e2.isSliding) {
                        Log.e("1", "e2 slide");
                        if (!e1.isDead()) {
                            e1.FinishCollidedFromDestroyableBlock(-1);
                        }
                    } else {
                        // bumping together
                        if (!e1.isDead() && !e2.isDead()) {
                            // Turning around keeps the vertical speed and negates the horizontal
                            // one; (2, -1) becomes (-2, -1).
                            fixtureA.getBody().setLinearVelocity(-fixtureA.getBody().getLinearVelocity().x, fixtureA.getBody().getLinearVelocity().y);
                            fixtureB.getBody().setLinearVelocity(-fixtureB.getBody().getLinearVelocity().x, fixtureB.getBody().getLinearVelocity().y);
                        }
                    }
                }


            }

            // Mirrors beginContact: closes foot-ground contacts, clears the trap flag when the
            // player leaves a trap, and clears collidedWithEnemy when the player separates from an
            // enemy.
            public void endContact(Contact contact) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();
                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;

                if (fixtureA.getBody().getUserData().equals("ground") && fixtureB.getBody().getUserData().equals("player")) {
                    // Ignored once the player has no lives or its body is inactive, so the death
                    // sequence does not trigger take-off animations.
                    if (fixtureB.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive()) {


                        // Only the last open ground contact makes the player airborne.
                        if (beginBeforeEnd == 1) {
                            player.onGround = false;
                            player.decreaseFootContacts();
                            player.stopAnimation();
                            if (player.getLifes() > 0) {
                                // jumped tells a jump from walking off an edge: a jump plays its
                                // animation, while walking off only shows the jump frame.
                                if (player.jumped) {
                                    player.animateJump();
                                    player.jumped = false;
                                } else {
                                    player.setJumpTileIndex();
                                    // At move speed 2, walking off an edge replaces the vertical
                                    // speed with 3.8 m/s upward.
                                    if (player.getMoveSpeed() == 2)
                                        player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f); // decrease so fast jump
                                }
                            }

                        }
                        beginBeforeEnd--;
                        // The clamp keeps an unmatched end from leaving the counter negative,
                        // which would stop the next landing from passing the == 0 test in
                        // beginContact.
                        if (beginBeforeEnd < 0)
                            beginBeforeEnd = 0;
                    }
                } else if (fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("player")) {
                    if (fixtureA.getUserData().toString().equals("foot") && player.getLifes() > 0 && player.getBody().isActive()) {


                        if (beginBeforeEnd == 1) {
                            player.onGround = false;
                            player.decreaseFootContacts();
                            player.stopAnimation();
                            if (player.getLifes() > 0) {
                                if (player.jumped) {
                                    player.animateJump();
                                    player.jumped = false;
                                } else {
                                    player.setJumpTileIndex();
                                    if (player.getMoveSpeed() == 2)
                                        player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 3.8f); // decrease so fast jump
                                }
                            }

                        }
                        beginBeforeEnd--;
                        if (beginBeforeEnd < 0)
                            beginBeforeEnd = 0;
                    }


                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap")) { // End contact

                    // player belong to trap
                    collidedWithTrap = false;
                } else if (fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player")) { // End contact

                    // player belong to trap
                    collidedWithTrap = false;
                } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    collidedWithEnemy = false;
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    collidedWithEnemy = false;
                }

            }

            // Runs before the solver for each touching pair. Disabling a player-enemy contact lets
            // the two overlap without pushing, but only for that step, so it is repeated on every
            // step they touch.
            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();

                if (fixtureA == null || fixtureB == null)
                    return;

                if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null)
                    return;

                if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
                    contact.setEnabled(false);
                } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
                    contact.setEnabled(false);
                }

            }

            // Nothing is needed after solving.
            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
    }

    /**
     * Builds the scrolling backdrop from ResourcesManager.backgroundRegions, then the empty,
     * hidden container for the bonus-area backdrop.
     */
    private void createBackground() {

        // Layer width is twice the map width in pixels; 200 columns give 200 * 2 * 32 = 12800.
        int l = mTMXTiledMap.getTileColumns(); // width
        l = l * 2;
        l = l * 32;
        final ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, l, true);


        // Layers are added from the last region to the first. The speed value starts at -4 and
        // grows by 0.5 per layer, so with three regions, region 2 gets -4, region 1 gets -3.5 and
        // region 0 gets -3.
        float OFFSET_CAMERA = -4f, modifySpeedForLayer = 0f;
        // REVERSE For
        for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--) {
            // Each layer is one 1200 x 704 sprite centred at (600, 352).
            final Sprite backgroundLayer01 = new Sprite(600f, 352f, 1200f, 704f, ResourcesManager.getInstance().backgroundRegions.get(i), vbom);
            parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(OFFSET_CAMERA + modifySpeedForLayer, backgroundLayer01, true, 1));
            modifySpeedForLayer += 0.5f;
        }
        attachChild(parallaxLayer);

        // BONUS big block background
        bonusBackEntity = new Entity(0, 0);
        // Starts hidden; the hidden_bonus_level branch of loadLevel fills it.
        bonusBackEntity.setVisible(false);
        attachChild(bonusBackEntity);

    }

	/**
	 * Builds one enemy from a TMX object by name. Each enemy is an anonymous subclass whose
	 * Collided runs EnemyCollisionDetection and, for most kinds, scans the bullet pool. Positions
	 * convert the TMX top-left box to a centre with y flipped: x 320, y 600, 32 x 32 gives (336,
	 * 88). An unknown name creates nothing but still adds 100 to maximum_score.
	 */
	private void createEnemy(TMXObject tmxObject, final String EnemyName)
	{
		// Every enemy adds 100 to the best possible score. Hazards that give no points (fblock,
		// chain, chain2, fireball, saw) subtract it again in their branches.
		maximum_score += 100;
		if(EnemyName.equals("worm"))
		{
			Beetle enemy = new Beetle(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.beetle_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera)
					{
						boolean collided = false;
						public void Collided()
						{
							// canStomp is true, so jumping on a worm works.
							switch(EnemyCollisionDetection(player, this, collided, true))
							{
								case PLAYER_DIE: collided = true;break;
								case ENEMY_DIE: collided = true; break;
								case NO_COLLISION: collided = false; break;
								default: break;
							}

							// Any active pooled bullet overlapping a living worm kills it, passing
							// the player's signed x distance to setKilledByBullet, and the bullet
							// goes back to the pool.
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

		else if(EnemyName.equals("snail"))
		{
			// The snail also receives the sliding mask and category as extra constructor
			// arguments, on top of the walking fixture.
			Snail enemy = new Snail(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.snail_region, vbom, 2, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera)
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
			Turtle enemy = new Turtle(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.turtle_region, vbom, 2, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera)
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

							// Bullets hitting a turtle are absorbed: they are deactivated without
							// harming it.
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
							// canStomp is false, so landing on a hedgehog hurts the player like a
							// side touch.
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

		else if(EnemyName.equals("fblock"))
		{
			// The falling block is a hazard only, so its 100 points are taken off the maximum
			// again.
			maximum_score -= 100;
			// The extra mask and category arguments are MASKBITS_PHYSICS and CATEGORYBIT_PHYSICS.
			FallingBlockEnemy enemy = new FallingBlockEnemy(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.falling_block_enemy_region, vbom, 1, physicsWorld, BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, MASKBITS_PHYSICS, CATEGORYBIT_PHYSICS)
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
			// Kinematic body with the bird fixture. The trailing (short) 1006 and 0x0001 have the
			// same values as MASKBITS_PHYSICS and CATEGORYBIT_PHYSICS.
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

						// Bullet hits on the flying fish are handled in CollidedBullet rather than
						// Collided, and setStarted is called before ManageCollision.
						public void CollidedBullet()
						{
							super.CollidedBullet();

							for(int i = 0; i < activeBullets.size(); i++)
							{
								if(!isDead() && activeBullets.get(i).body.isActive() && collidesWith(activeBullets.get(i)))
								{
									setKilledByBullet((int) (player.getX() - getX()));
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
								// A sea bomb that hurts the player also runs its own
								// ManageCollision, so the hit uses it up.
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
									// A shot sea bomb gives 100 points here directly instead of
									// through setKilledByBullet.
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
							// canStomp is false, as for the hedgehog.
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
			// The octopus uses the enemy-bullet fixture, so ground bodies do not collide with it.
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
			// Kinematic spider with a line sprite from getLine. The last argument false selects
			// this variant; spider_white below passes true.
			Spider enemy = new Spider(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.spider_region, vbom, 2, physicsWorld, BodyType.KinematicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera, false)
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

							// Touching the line also counts, while life > 1 and the player is
							// within 10 px of the spider's x. A star kills the spider; otherwise
							// an unprotected player loses a life and the spider runs
							// ManageCollision as well.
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
									// While life > 1, a bullet hitting either the spider or its
									// line scores 100.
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
			Spider enemy = new Spider(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.spider_region, vbom, 2, physicsWorld, BodyType.KinematicBody, ENEMY_FIXTURE_DEF, MASKBITS_ENEMY_SLIDING, CATEGORYBIT_ENEMY_SLIDING, camera, true)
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

							// Same line rule as the plain spider.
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
								// Frames 0 to 3 get zero duration and frames 4 to 7 get 100 ms
								// each.
								long durations[] = new long[8];
								durations[4] = 100;
								durations[5] = 100;
								durations[6] = 100;
								durations[7] = 100;
								int tileIndex = bird.getCurrentTileIndex() + 4;
								bird.animate(durations, 3, new IAnimationListener() 
								{									
									public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
									public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
									public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}									
									public void onAnimationFinished(AnimatedSprite pAnimatedSprite) 
									{
										// Steps back four tiles to the matching flight frame, then
										// resumes a four-frame 100 ms flight loop.
										bird.setCurrentTileIndex(bird.getCurrentTileIndex() - 4);
										long animationduration[] = new long[4];
										animationduration[0] = animationduration[1] = 100;
										animationduration[2] = animationduration[3] = 100;
										bird.animate(animationduration);
										// The egg starts a third of the bird's height below its
										// centre and faces the same way as the bird.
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
									clearEntityModifiers();
									// A shot bee stops its movement modifiers, moves its body to
									// the sprite position in metres and becomes dynamic, so it
									// falls under gravity.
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
			// The frog uses ENEMY_SLIDING_FIXTURE_DEF, so the edge boxes do not turn it.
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
			maximum_score -= 100;
			Chain chain = new Chain(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.chain_region, this.vbom, camera, true)
			{
				public void Collided()
				{
					// Chains bypass EnemyCollisionDetection: only an on-screen overlap with
					// player.playerRect matters. They cannot be stomped or shot, and an
					// unprotected player without a star loses a life.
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
			maximum_score -= 100;
			Fireball fireball = new Fireball(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2,resourcesManager.fireball_enemy_region, vbom, camera)
					{
						public void Collided()
						{
							// Besides overlap, the player's x must be within 0.8 of the fireball's
							// width from its centre; with width 40 that is 32 px.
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
			maximum_score -= 100;
			// Static saw attached to behindTMXMap, so it draws behind the tiles. It has no bullet
			// loop, so bullets neither hurt it nor are spent on it.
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
			// Also static and drawn behind the tiles. A shot plays the bullet sound here and
			// scores 100.
			cactus.playSound = false;
			behindTMXMap.attachChild(cactus);
		}
		
		else if(EnemyName.equals("skeleton"))
		{
			// Boss: 7000 on top of the usual 100, matching the 7000 that onDie adds.
			maximum_score += 7000;
			// The boss type is the integer in the object's second property. A missing or
			// non-numeric value throws while the level loads.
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
					// Boss death ends the level like the flag does: the clock stops and the world
					// unlock is written right away.
					levelFinished = true;
					SharedPreferences levelPreferences = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
					// World number is currentLevel / 21 + 1 in integer maths, so level 20 unlocks
					// world1 and level 40 unlocks world2.
					int world = (currentLevel / 21) + 1;
					levelPreferences.edit().putBoolean("world_unlocked" + world, true).commit();
					pauseTime = true;
					// Type 8 shows the game-complete window; any other type shows the
					// level-complete window. Both paths add 7000 points and 500 per remaining
					// life, and both save bulletCount.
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
						// Added straight to score rather than through addToScore, so the HUD label
						// keeps its previous value.
						score += player.getLifes() * 500;
						resourcesManager.activity.setAdVisible(true);
						gameCompleteWindow.display(GameScene.this, camera, currentLevel, score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
						levelPreferences.edit().putInt("bullets", bulletCount).commit();
						if(currentLevel % 20 != 0)
							Log.e("Boss", "Next world unlocked");
						// Stops this boss's own updates once it is dead.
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
				
				// Plays the throw animation once. Frame 6 spawns the bone, and at the end the boss
				// returns to a two-frame 160 ms loop.
				public void throwBone()
				{
					stopAnimation();
					// Frames 0 and 1 get zero duration; frames 2 to 7 last 150 ms each.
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
							if(pNewFrameIndex == 6)
							{
								if(resourcesManager.boss7_shot_music != null)
									resourcesManager.boss7_shot_music.play();
								// The bone starts at the boss's left edge, 40 px below its centre.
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
			// Another 100 on top of the usual 100 per enemy.
			maximum_score += 100;
			Golem_Small boss = new Golem_Small(tmxObject.getX() + tmxObject.getWidth()/2, 704 - tmxObject.getY() - tmxObject.getHeight()/2, resourcesManager.cannon_region, vbom, 2, physicsWorld, BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0, player, this)
			{
				boolean collided = false;
				// Touching the snowman itself has no effect.
				public void Collided() 
				{

				}
				
				public void throwBone()
				{
					// Throws only while life > 1.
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
								// The sound plays only when the snowman is on screen and
								// gameStarted is set.
								if(!isCulled(camera) && gameStarted && resourcesManager.falling_block_sound != null)
									resourcesManager.falling_block_sound.play();
								// The snowball starts a quarter of its texture width left of the
								// snowman's left edge, at the snowman's centre height, scaled to
								// 0.7.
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
												// A shot snowball passes -1 to setKilledByBullet
												// instead of the player's distance.
												setKilledByBullet(-1);
												ManageCollision();
												activeBullets.get(i).deactivateBullet();
											}
										}
									}
										
								};
								bone.setScale(0.7f);
								GameScene.this.attachChild(bone);
								// Stops on frame 0 after each throw.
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

	/**
	 * Builds the touch HUD: a move pad on the left, a rotated jump and shot pad on the right, a
	 * pause button, and the score, time and coin labels. Pad handlers drive the player directly
	 * and send a run command only when the touched half changes.
	 */
	private void createHUD() {

		gameHUD = new HUD();

		// 400 x 160 move pad centred at (180, 150). Its left half runs left and its right half
		// runs right.
		Rectangle moveArea = new Rectangle(180, 150, 400, 160, vbom) {

			// 0 means not touched, 1 the left half and 2 the right half.
			int area = 0;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
				case TouchEvent.ACTION_MOVE:

					if (pTouchAreaLocalX < this.getWidth() / 2) {
						// Commands go out only on a change of half. Dragging inside the left half
						// sends setRun(false) once, and crossing into the right half sends
						// setRun(true) once.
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

				case TouchEvent.ACTION_UP:
					// Lifting the finger stops running and shows both arrows released.
					area = 0;

					player.cancelRun();
					rightArrow.setCurrentTileIndex(0);
					leftArrow.setCurrentTileIndex(0);

					break;

				}
				// Returning true consumes every touch on the pad.
				return true;
			}

		};

		moveArea.setColor(Color.TRANSPARENT);

		Sprite keys = new Sprite(moveArea.getWidth() / 2,
				moveArea.getHeight() / 2, resourcesManager.dpad, vbom);

		// Arrows sit 35 px in from each side of the d-pad image, which is centred in the move pad.
		rightArrow = new TiledSprite(keys.getWidth() - 35, keys.getHeight()/2,
				resourcesManager.dpad_button, vbom);
		rightArrow.setAlpha(0.4f);

		leftArrow = new TiledSprite(35, keys.getHeight()/2,
				resourcesManager.dpad_button, vbom);
		leftArrow.setFlippedHorizontal(true);
		leftArrow.setAlpha(0.4f);

		// The down button is a child of the d-pad, 20 px from its bottom edge.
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

					// At a pipe, the rectangle that granted it fixed the direction. Entering first
					// moves the player behind the tiles through sortLayers; leaving goes to the
					// spawn point.
					if (canEnterPipe) {
						if (pipeTypeDownArrowEnter) {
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
					// On release the idle frame returns only if the player is not in the pipe and
					// has at least one foot contact.
					if (!player.isInPipe2)
						if (player.footContacts > 0)
							player.setIdleTileIndex();
					break;

				}
				return true;

			}

		};
		downArrow.setAlpha(0.4f);

		// 360 x 160 pad at (1020, 110), later moved 20 right and 50 up to (1040, 160) and rotated
		// -45 degrees. Local x below 180 is the shot half; above it is the jump half.
		Rectangle jumpArea = new Rectangle(1020, 110, 360, 160, vbom) {

			// touched records whether the shot half was pressed. canShot allows one shot per touch
			// and is reset on release.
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
		                              // Drops this pad's pending timers, including the repeating
		                              // jump booster started from the jump half.
		                              this.clearUpdateHandlers();
		                              area = 1;
		                              touched=true;
		                              // Holding the shot half for 0.7 s switches the player to
		                              // fast running, unless swimming.
		                              registerUpdateHandler(new TimerHandler(0.7f,new ITimerCallback() {
		                                        
		                                        @Override
		                                        public void onTimePassed(TimerHandler pTimerHandler) {
		                                              if(touched==true && !player.isSwimming)
                                                        {
		                                                   player.setRunFast();
		                                              }
		
		                                        }
		                              }));
		
		                              // Only playerState 2 fires, and only once per touch. The
		                              // first inactive bullet in the pool is launched.
		                              if (player.playerState == 2 && canShot) {
		                                        canShot = false;
		                                        for (int i = 0; i < activeBullets.size(); i++) {
		                                              Body body = activeBullets.get(i).body;
		                                              if (!body.isActive()) {
		                                                   player.startShotAnimation();
		                                                   if(resourcesManager.shot_sound!=null)
		                                                	   resourcesManager.shot_sound.play();
		                                                   activeBullets.get(i).setVisible(true);
		                                                   body.setActive(true);
		                                                   activeBullets.get(i).setScale(0.8f);
		                                                   // 25 m/s toward the facing side, starting 25 px
		                                                   // ahead of the player; at x 400 facing left, the
		                                                   // body goes to 375 / 32 = 11.72 m.
		                                                   float initVelocity = 25;
		                                                   activeBullets.get(i).setFlippedHorizontal(false);
		                                                   if (player.isFlippedHorizontal()) {
		                                                        initVelocity = -25;
		                                                        activeBullets.get(i).setFlippedHorizontal(true);
		                                                   }
		                                                   body.setTransform((player.getX() + initVelocity)
		                                                                / 32f, player.getY()/ 32f, 0);
		                                                   activeBullets.get(i).setCanUpdate();
		                                                   activeBullets.get(i).initVelocity = initVelocity;
		                                                   activeBullets.get(i).stopAnimation();
		                                                   activeBullets.get(i).setCurrentTileIndex(0);
		                                                   body.setLinearVelocity(initVelocity, 0);
		                                                   activeBullets.get(i).startRotation(initVelocity);
		                                                   // Spends one from bulletCount.
		                                                   changeBullets(-1);
		                                                   break;
		                                              }
		                                        }
		                              }
		                        }
                        } else {
						// The jump half reacts only on entering it, and only while the player is
						// not resizing.
						if (area == 1 || area == 0)
							if (!player.resizing) {
								jumpArrow.setCurrentTileIndex(1);
								shotArrow.setCurrentTileIndex(0);
								area = 2;
								touched = false;
								// If the shot half is not pressed within the next 3.5 s, fast
								// running ends with setRunSlow.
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
								// Every 0.01 s while the jump half is held, addJump runs. Release
								// clears this timer, so the length of the press decides how many
								// calls run.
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
					// Release resets the pad, clears all its timers and schedules the same 3.5 s
					// slow-down check.
					canShot = true;
					area = 0;
					jumpArrow.setCurrentTileIndex(0);
					shotArrow.setCurrentTileIndex(0);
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

		// The pad turns -45 degrees, and its buttons get the opposite rotation so they stay
		// upright on screen.
		jumpArea.setRotation(-45);
		jumpArrow.setRotation(-jumpArea.getRotation());
		shotArrow.setRotation(-jumpArea.getRotation());

		// Top-left pause button, lowered by the banner padding.
		pauseSprite = new ButtonSprite(80, 650-resourcesManager.activity.padYBanner(),
				resourcesManager.pause_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Release hides the HUD off-screen, pauses any boss track, shows the pause scene
				// modally and pauses the music. A press only plays a sound.
				if (pSceneTouchEvent.isActionUp()) {
					gameHUD.setY(-1000);
					if(resourcesManager.isBossFight)
					{
						// A failure while pausing the boss sound is ignored.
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
				// The event still reaches ButtonSprite so that its pressed state updates.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		pauseSprite.setScale(0.9f);

		// The placeholder reserves room for 16 characters; the real label is set right after.
		scoreText = new Text(180, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, "Score:0123456789",
				new TextOptions(HorizontalAlign.LEFT), vbom);
		scoreText.setAnchorCenter(0, 0);
	
		scoreText.setText(resourcesManager.activity.getString1(R.string.score)+ " " + "0");
		
		// timeText x = 200 + 180 + 150 = 530, and coinText follows at 200 + 530 + 150 = 880. All
		// three labels sit at y 630 minus the banner padding.
		timeText = new Text(200 + scoreText.getX() + 150, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, resourcesManager.activity.getString1(R.string.time) + " " + time,
				new TextOptions(HorizontalAlign.LEFT), vbom);
		timeText.setAnchorCenter(0, 0);
		gameHUD.attachChild(timeText);
		// The placeholder plus the coin count reserves room for a long coin label before the real
		// text is set.
		coinText = new Text(200 + timeText.getX() + 150, 630-resourcesManager.activity.padYBanner(),
				resourcesManager.fontSmall, "Coins:XXXXXXXXXXXXXXXXXXXX" +coinsCollected,
				new TextOptions(HorizontalAlign.LEFT), vbom);
		coinText.setText(resourcesManager.activity.getString1(R.string.coins)+ " " + coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);
		
		// With this binding on, a finger that went down on a pad keeps feeding that pad while it
		// moves, even outside its area.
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

	/**
	 * Gives each run of two or more bricks with open space above one merged line body along its
	 * top, plus an enemy edge box just outside each end. A lone brick gets nothing here.
	 */
	private void createLinePhysicsOverBlocks() {
		for (int row = 2; row < blocksArray.length; row++) {
			for (int column = 0; column < blocksArray[0].length; column++) {
				BlockBase block = blocksArray[row][column];
				// Testing the cell above also skips the lower half of each brick, since the row
				// above it holds the same brick.
				if (block != null && (blocksArray[row - 1][column] == null)) {
					int endIndex = getLineLength(false, column, row);
					// Example: top-open bricks at columns 10, 12 and 14 of row 8 give endIndex 16.
					// 16 - 10 = 6 > 2, so a line spans columns 10 to 16, with edge boxes at x 318
					// and 514 and y 704 - 256 + 16 = 464. A single brick gives 2 and is skipped.
					if (endIndex - column > 2) {
						Body lineBody = Physics.createLineBody(row, column,
								endIndex, physicsWorld,
								PHYSICS_FIXTURE_DEF,
								PHYSICS_SLOPINGFIXTURE_DEF);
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
						// Only the left cell of each brick gets lineBody; editLineBodies reads it
						// only at even steps from a run start.
						for (; column < endIndex; column += 2) {
							blocksArray[row][column].lineBody = lineBody;
						}
					}
					// Jumps past the run; the loop's increment then moves one column further.
					column = endIndex;
				}
			}
		}
	}

	private void createPhysics() {
		// 60 fixed steps per second, gravity 35 m/s² downward (y points up), sleeping off, 8
		// velocity and 3 position iterations.
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -35), false, 8, 3);
		physicsWorld.setContactListener(contactListener());
		// Registered on this scene, so physics stops while a modal child scene such as pause or
		// the countdown is up.
		registerUpdateHandler(physicsWorld);
	}

	/**
	 * Finds the end of the brick run through column index in row rowIndex, stepping two cells (one
	 * brick) at a time. Forward it returns the first column after the run; backward it returns the
	 * run's first column. With bricks at 4, 6 and 8, forward from 4 gives 10; backward from 8
	 * visits 8, 6 and 4, finds 2 empty and returns 4.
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
			// Undoes the last step; a run that reaches column 0 ends at -2 and comes back to 0.
			endIndex += 2;
		} else {
			// The forward search stops at the grid edge: a run ending at the last brick of a
			// 100-column map returns 100.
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

	/**
	 * Fills the fireball pool with ten bullets. A bullet whose body is inactive is free, and both
	 * fire paths take the first free one.
	 */
	private void initBullets() {
		activeBullets = new ArrayList<FlameBullet>();
		for (int i = 0; i < 10; i++) {
			FlameBullet bullet = new FlameBullet(100, 100,
					resourcesManager.flame_bullet_region, vbom, physicsWorld,
					BULLET_FIXTURE_DEF) {
				@Override
				public void update() {
					// Only a launched bullet is checked, since firing calls setCanUpdate.
					if (canUpdate() && body.isActive()) {
						// A fireball is spent once its horizontal speed stops or turns against the
						// firing direction, for example after bouncing off a wall with its
						// elasticity of 1.
						if ((initVelocity < 0 && body.getLinearVelocity().x >= 0)
								|| (initVelocity > 0 && body.getLinearVelocity().x <= 0))
							deactivateBullet();

						// It is also spent once it is more than 650 px left or right of the camera
						// centre.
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

	/**
	 * Creates four sets of four debris pieces for animateDestoryElements. Each piece starts
	 * off-screen at (-100, -100), scaled to 0.3.
	 */
	private void initDestroyElements() {
		for (int i = 0; i < 4; i++) {
			Body bodies[] = new Body[4];
			for (int j = 0; j < 4; j++) {
				TiledSprite sprite = new TiledSprite(-100, -100,
						resourcesManager.destroyblock_region, vbom);
				sprite.setCurrentTileIndex(destroyableType * 3 - 1);
				sprite.setZIndex(3);
				sprite.setScale(0.3f);
				attachChild(sprite);
				// Category and mask 0 make the pieces collide with nothing, so they only fall
				// under gravity.
				FixtureDef physicsDef = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short)0, (short)0, (short)0);
				Body body = PhysicsFactory.createBoxBody(physicsWorld, sprite,
						BodyDef.BodyType.DynamicBody, physicsDef);
				// The connector moves each sprite with its body.
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(
						sprite, body));
				body.setUserData(sprite);
				bodies[j] = body;
			}
			destroyElements.add(bodies);
		}
	}

    /**
     * Loads tmx/level<n>.tmx (level 5 reads tmx/level5.tmx) and turns each named object group into
     * game objects, bodies and grid entries, adding to maximum_score as it goes. Group names that
     * are not listed are ignored. The player is attached last.
     */
    private void loadLevel(int levelNumber) {
        behindTMXMap = new Entity();
        // // MAP // //


        try {

            // Tile properties are not used; the listener is empty.
            final TMXLoader tmxLoader = new TMXLoader(ResourcesManager.getInstance().activity.getAssets(), ResourcesManager.getInstance().activity.getTextureManager(), TextureOptions.BILINEAR, vbom, new TMXLoader.ITMXTilePropertiesListener() {
                @Override
                public void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer
                        pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties) {
                }
            });

            mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level" + levelNumber + ".tmx");

            // Anchors the map at its bottom-left corner so map pixels match scene coordinates.
            mTMXTiledMap.setOffsetCenter(0, 0);

        } catch (final TMXLoadException e) {
            // A load failure is only logged here; every step below uses the map.
            Debug.e(e);
        }



        // Attach order sets drawing order for equal z-index: background first, then behindTMXMap,
        // then the tile map.
        createBackground();
        attachChild(behindTMXMap);
        attachChild(mTMXTiledMap);

        // One cell per map tile; the rest of the code treats cells as 32 px.
        blocksArray = new BlockBase[mTMXTiledMap.getTileRows()][mTMXTiledMap.getTileColumns()];

        // The camera is limited to the whole map until a hidden bonus area cuts its right edge.
        camera.setBounds(0, 0, mTMXTiledMap.getTileColumns() * mTMXTiledMap.getTileWidth(), mTMXTiledMap.getTileRows()
                * mTMXTiledMap.getTileHeight());

        // Shared with ResourcesManager so other classes read the same right limit.
        maxXBounds = camera.getBoundsXMax();
        resourcesManager.maxXBounds = maxXBounds;
        camera.setBoundsEnabled(true);

        // // END OF MAP // //

        ArrayList<TMXObjectGroup> objectsGroupArray = mTMXTiledMap.getTMXObjectGroups();

        // Friction 0.5, used only for the trap sensors below.
        FixtureDef FIXTURE_BRIDGE = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.5f);
        // Object handlers run later, but some constructors (skeleton, snowman, platforms) take
        // player right away. The player group must therefore come earlier in the map for them to
        // receive it.
        for (TMXObjectGroup objectsGroup : objectsGroupArray) {
            ArrayList<TMXObject> objectsList = objectsGroup.getTMXObjects();

            if (objectsGroup.getName().equals("physics")) {
                for (TMXObject object : objectsList) {
                    // Each solid object also gets two 4 x 32 edge boxes 2 px outside its left and
                    // right ends, covering the 32 px above its top, so enemies walking on it turn
                    // at the edge. For x 64, width 128, y 600 the boxes sit at (194, 120) and (62,
                    // 120).
                    Physics.createBody(object, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() + 2, 704 - object.getY() + 16, 4, 32,
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() - 2, 704 - object.getY() + 16, 4, 32,
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
                }
            } else if (objectsGroup.getName().equals("coins")) {
                int i = 0;
                for (final TMXObject object : objectsList) {
                    maximum_score += 50;
                    // Each coin adds 50 to the maximum, and coins alternate the up flag: the
                    // first, third, fifth and so on get true.
                    final boolean up = i++ % 2 == 0;
                    attachChild(new Coin(0 + object.getX(), 704 - object.getY(), resourcesManager.coin_region, vbom, up) {
                        boolean collided = false;
                        @Override
                        public void Collided() {
                            // Off-screen coins are skipped. Each coin counts once, and only for a
                            // living player.
                            if (isCulled(camera))
                                return;
                            if (!collided && player.collidesWith(this) && !player.dead) {
                                collidedStart();
                                collided = true;
                                if (resourcesManager.coin_sound != null)
                                    resourcesManager.coin_sound.play();

                                addToScore(50);
                            }
                        }
                    });
                }

            } else if (objectsGroup.getName().equals("hidden_bonus_level")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();

                    // More than two properties marks an underground level.
                    if(properties.size()>2){
                        Log.e("b","aa");
                        underground_level=true;
                    }

                    if (properties.size() != 0) {


                        // The first property names the role of each object in this group.
                        if (properties.get(0).getValue().equals("isHiddenBonus")) {
                            // The full width minus 32 is saved before the camera's right edge is
                            // cut to this object's x. A checkpoint respawn keeps its shifted left
                            // edge.
                            maxXBounds2 = camera.getBoundsXMax() - 32;
                            if (resourcesManager.checkpointReached)
                                camera.setBounds(camera.getBoundsXMin(), 0, object.getX(), camera.getBoundsYMax());
                            else
                                camera.setBounds(0, 0, object.getX(), camera.getBoundsYMax());
                            if (properties.get(1).getValue().equals("under")) {
                                bonusType = 0;
                                final int spritesCount = (int) ((maxXBounds - object.getX()) / 1200);
                                // The bonus backdrop spans from this object to the map end. The
                                // sprite is moved to x + 600 so its left edge starts at the bonus
                                // area.
                                ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 32 - object.getX(), true);

                                Sprite background = new Sprite(600, 352, 1200,
                                        704, ResourcesManager.getInstance().background_under_bonus, vbom);

                                background.setX(object.getX() + 600);
                                parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-2f, background, true, 1));
                                bonusBackEntity.attachChild(parallaxLayer);
                            } else if (properties.get(1).getValue().equals("cloud")) {

                                bonusType = 1;
                                // Cloud area: a sky-coloured rectangle as wide as the bonus area,
                                // centred on it.
                                Rectangle cloudsBackground = new Rectangle(object.getX() + (maxXBounds - object.getX()) / 2, 350, maxXBounds - object.getX(), 800, vbom);
                                bonusBackEntity.attachChild(cloudsBackground);
                                cloudsBackground.setCullingEnabled(true);
                                cloudsBackground.setColor(0.20392157f, 0.7372549f, 0.93333334f);


                                // One cloud per 500 px: a 2400 px area gets 4, at x + 500, + 1000,
                                // + 1500 and + 2000, each at a random y from 400 to 599 with a
                                // random tile 0 or 1.
                                final int cloudsCount = (int) ((maxXBounds - object.getX()) / 500);
                                final Random cloudsRandom = new Random();
                                for (int c = 0; c < cloudsCount; c++) {
                                    TiledSprite cloud = new TiledSprite(object.getX() + 500 * (c + 1), 400 + cloudsRandom.nextInt(200), resourcesManager.clouds_bonus_region, vbom);
                                    bonusBackEntity.attachChild(cloud);
                                    cloud.setCurrentTileIndex(cloudsRandom.nextInt(2));
                                    cloud.setCullingEnabled(true);
                                }
                            }

                            // Checked apart from the under and cloud chain. A water area also sets
                            // isWaterBonus, which the down button uses to switch swimming on and
                            // off.
                            if (properties.get(1).getValue().equals("water")) {
                                bonusType = 2;
                                isWaterBonus = true;
                                resourcesManager.sea_back_region.setTextureSize(maxXBounds - object.getX(), 512);
                                Sprite waterBack = new Sprite(object.getX() + (maxXBounds - object.getX()) / 2, 350, maxXBounds - object.getX(), 720, resourcesManager.sea_back_region, vbom);
                                bonusBackEntity.attachChild(waterBack);

                                final int seaMiddleCount = (int) ((maxXBounds - object.getX()) / 800);
                                final Random seaMiddleRandom = new Random();

                            }

                            // From here on, the level's right limit is the start of the bonus
                            // area.
                            maxXBounds = object.getX();
                            resourcesManager.maxXBounds = maxXBounds;
                        } else if (properties.get(0).getValue().equals("enter")) {
                            pipeStartX = object.getX();
                            // Invisible 2 x 10 pipe entrance. While the living player overlaps it
                            // within 20 px, it grants canEnterPipe as an entry; leaving clears it
                            // unless the exit rectangle still holds it.
                            final Rectangle pipeRect = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - getX()) < 20) {
                                        if (!canEnterPipe) {
                                            pipeTypeDownArrowEnter = true;
                                            canEnterPipe = true;
                                            touchingPipeRect1 = true;
                                        }
                                    } else {
                                        touchingPipeRect1 = false;
                                        if (canEnterPipe && !touchingPipeRect2) {
                                            canEnterPipe = false;
                                        }
                                    }

                                }
                            };
                            pipeRect.setVisible(false);
                            attachChild(pipeRect);

                        } else if (properties.get(0).getValue().equals("spawn")) {
                            // Spawn point for leaving the pipe, kept in raw TMX coordinates.
                            pipeEndX = object.getX();

                            pipeEndY = object.getY();
                        } else if (properties.get(0).getValue().equals("fall")) {
                            pipeEnterX = object.getX();
                        } else if (properties.get(0).getValue().equals("clouds_finish")) {
                            cloudsFallFinishX = object.getX();

                        } else if (properties.get(0).getValue().equals("exit")) {
                            // Exit rectangle: same logic as the entrance, but it grants an exit.
                            final Rectangle pipeRect2 = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - getX()) < 20) {
                                        if (!canEnterPipe) {
                                            pipeTypeDownArrowEnter = false;
                                            canEnterPipe = true;
                                            touchingPipeRect2 = true;
                                        }
                                    } else {
                                        touchingPipeRect2 = false;
                                        if (canEnterPipe && !touchingPipeRect1) {
                                            canEnterPipe = false;
                                        }
                                    }
                                }
                            };
                            pipeRect2.setVisible(false);
                            attachChild(pipeRect2);
                        }else if (properties.get(0).getValue().equals("clouds_exit")) {
                            // Touching this strip starts the player's exit from the cloud area
                            // toward cloudsFallFinishX.
                            Rectangle clouds_exit_rect = new Rectangle(object.getX()+object.getWidth()/2, 704 - object.getY(), object.getWidth(), 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    if (player.collidesWith(this)) {
                                        player.animateExitClouds(cloudsFallFinishX, 800, maxXBounds);
                                    }
                                }
                            };
                            clouds_exit_rect.setVisible(false);
                            attachChild(clouds_exit_rect);
                        }else  if (properties.get(0).getValue().equals("clouds_enter")) {
                            cloudsFallX=object.getX();
                        }
                    }
                }
            } else if (objectsGroup.getName().equals("checkpoint")) {
                for (final TMXObject object : objectsList) {

                    // A 10 x 800 invisible post at half the camera height, tall enough to catch
                    // the player at any height.
                    final Rectangle rect1 = new Rectangle(object.getX(), camera.getHeight() / 2, 10, 800, vbom);
                    rect1.registerUpdateHandler(new IUpdateHandler() {
                         boolean collided = false;

                        @Override
                        public void onUpdate(float pSecondsElapsed) {
                            // Saves a respawn state once per checkpoint, and only if no checkpoint
                            // has been reached yet: position in metres, clock, score and the coin
                            // total.
                            if (!resourcesManager.checkpointReached && !collided && rect1.collidesWith(player) && !player.dead) {
                                resourcesManager.checkpointPositionX = rect1.getX() / 32;
                                // Places the player's centre half its height above the object:
                                // object y 576 and height 64 give (128 + 32) / 32 = 5 m.
                                resourcesManager.checkpointPositionY = (704 - object.getY() + player.getHeight() / 2) / 32;
                                resourcesManager.checkpointReached = true;
                                resourcesManager.timeCheckpoint = time;
                                resourcesManager.score = score;
                                prefsGP.edit().putInt("coinsCollectedGP", coinsCollected).commit();
                                collided=true;
                            }
                        }

                        @Override
                        public void reset() {

                        }
                    });
                    rect1.setVisible(false);
                    attachChild(rect1);
                }
            }
            else if (objectsGroup.getName().equals("stand_destroy_blocks")) {
                for (TMXObject object : objectsList) {
                    // The object point is the brick's centre. Centre (320, 480) gives row 14 and
                    // column 9, so the brick covers rows 14-15 and columns 9-10 and is drawn at
                    // (320, 224).
                    int row = object.getY() / 32 - 1;
                    int col = object.getX() / 32 - 1;
                    object.getTMXObjectProperties();
                    StandDestroyableBlock block = new StandDestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.stand_destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;
                        private boolean canCoin = true;
                        private boolean lastCoin = false;
                        private float y = getY();
                        private boolean released = false;

                        @Override
                        public void Collided() {

                            // Fires when the living player is above the brick's top and within
                            // half the player's width plus 2 px of the brick centre.
                            if (player.collidesWith(this) && !player.dead && (player.getY() > getY() + getHeight()) && (Math.abs(player.getX() - getX()) < player.getWidth() / 2 + 2)) {
                                afterCollision(GameScene.this);
                                released = true;
                            }
                        }

                    };
                    blocksArray[row][col] = block;
                    blocksArray[row][col + 1] = block;
                    blocksArray[row + 1][col] = block;
                    blocksArray[row + 1][col + 1] = block;
                    block.rowArray = row;
                    block.colArray = col;
                    attachChild(block);
                }
            }
            else if (objectsGroup.getName().equals("destroyable_blocks")) {

                for (TMXObject object : objectsList) {
                    int row = object.getY() / 32 - 1;
                    int col = object.getX() / 32 - 1;
                    final TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();

                    final TMXObject objectf = object;
                    // Breakable or content-holding brick. Its first property is the tile type and
                    // its second, if any, the content; for type t the tiles are 3t whole, 3t + 1
                    // empty and 3t + 2 debris.
                    DestroyableBlock block = new DestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;
                        private boolean canCoin = true;
                        private boolean lastCoin = false;
                        // Rest height: a hit is accepted only while getY() equals it.
                        private float y = getY();

                        @Override
                        public void Collided() {
                            if (isCulled(camera))
                                return;
                            // A hit needs all of these: a block hit still free this landing, the
                            // brick untouched and at rest, overlap, the player moving up or still
                            // and below the brick centre, within half the brick width
                            // horizontally, and alive.
                            if (canDestroyBlock && (player.playerState > 0 && !touched && getY() == y
                                    || player.playerState == 0 && !touched && getY() == y) && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0 && player.getY() < getY() && (Math.abs(player.getX() - getX()) < getWidth() / 2) && !player.dead) {
                                final TMXProperties<TMXObjectProperty> properties = objectf.getTMXObjectProperties();
                                canDestroyBlock = false;
                                // A big player will break a plain brick, so it is marked touched
                                // at once.
                                if (player.playerState > 0 && properties.size() == 1) {
                                    touched = true;
                                }
                                if (properties.size() > 1) {
                                    if (properties.get(1).getValue().equals("coin")) {
                                        // A coin brick pays a coin on every hit during the 3 s
                                        // window that starts with its first hit. After the window
                                        // it pays one last coin and shows its empty tile, (type +
                                        // 1) * 3 - 2, which is 3t + 1.
                                        if (canCoin) {
                                            if (resourcesManager.hitblock_sound != null)
                                                resourcesManager.hitblock_sound.play();
                                            coinsCollected += 1;
                                            addToCoin();
                                            // The coin sound follows the hit sound by 0.1 s.
                                            registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                                @Override
                                                public void onTimePassed(final TimerHandler pTimerHandler) {
                                                    if (resourcesManager.coin_sound != null)
                                                        resourcesManager.coin_sound.play();
                                                }
                                            }));
                                            // The coin pops up 20 px above the brick top plus half
                                            // a coin height.
                                            GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                            addToScore(50);

                                        } else {
                                            setCurrentTileIndex((type + 1) * 3 - 2);
                                            touched = true;
                                            if (!lastCoin) {
                                                coinsCollected += 1;
                                                addToCoin();
                                                if (resourcesManager.hitblock_sound != null)
                                                    resourcesManager.hitblock_sound.play();
                                                registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                                    @Override
                                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                                        if (resourcesManager.coin_sound != null)
                                                            resourcesManager.coin_sound.play();
                                                    }
                                                }));
                                                GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                                addToScore(50);
                                                lastCoin = true;
                                            }
                                        }
                                    } else {
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        if (properties.get(1).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            // Star: elasticity 1 makes it bounce. Collecting it
                                            // gives 250 points and setProtectedByStar(50).
                                            Star star = new Star(getX() + 1, getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(1).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            // Diamond: elasticity 0.6, worth 350.
                                            Diamond diamond = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(diamond);
                                        } else if (properties.get(1).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            // A small player gets a mushroom; a bigger one gets a
                                            // flower.
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, CATEGORYBIT_BONUS,
                                                        MASKBITS_BONUS,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            // Mushroom: grow one step, add ten bullets and 100
                                                            // points.
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(m);
                                            } else {
                                                final Flower_shot flowerShot = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        // The flower counts only with the player at or above
                                                        // its centre and within half its width plus 10 px.
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            // State 0 goes to 1, and any larger state goes to 2.
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(flowerShot);
                                            }
                                        } else if (properties.get(1).getValue().equals("baloon")) {
                                            // Balloon: appears at y 800, above the 704-high map,
                                            // sinks over 2 s to 160 px above the brick, then waits
                                            // for the player to land on it.
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            // Scaling from the bottom edge makes the pulse stretch
                                            // upward.
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();

                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            // Once the living player is above its lower half,
                                                            // the balloon rises to 900 over 2 s and carries the
                                                            // player toward cloudsFallX.
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            // Endless pulse: 0.95 to 1.05 over 1 s, and back.
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }
                                if (properties.size() > 1) {
                                    if (properties.get(1).getValue().equals("coin")) {
                                        // Each coin hit starts its own 3 s timer; the first one to
                                        // finish closes the window.
                                        afterCollision(false);
                                        registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                canCoin = false;
                                            }
                                        }));
                                    } else {
                                        touched = true;
                                        afterCollision(false);

                                        // Empty tile 3t + 1 for a spent content brick.
                                        setCurrentTileIndex(type * 3 + 1);
                                    }
                                } else {
                                    if (player.playerState > 0) {
                                        // A big player breaks a plain brick: counters, 10 points
                                        // and debris, and the brick leaves the grid and the merged
                                        // line bodies.
                                        blockDestroyed++;
                                        addToScore(10);
                                        afterCollision(true);
                                        if (resourcesManager.block_destroyed_sound != null)
                                            resourcesManager.block_destroyed_sound.play();
                                        animateDestoryElements(getX(), getY(), type);
                                        editLineBodies(this, false);

                                        // If no brick sits directly above (row - 2), a 64 x 32
                                        // edge box fills the space above the old top, so enemies
                                        // walking along this row turn back at the gap.
                                        if (row > 1 && blocksArray[row - 2][col] == null)
                                            PhysicsFactory.createBoxBody(physicsWorld, getX(), getY() + getWidth() / 2 + 16, 64, 32,
                                                    BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                                    } else {
                                        // A small player only bumps the brick.
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();

                                        afterCollision(false);
                                    }
                                }
                            }

                        }
                    };
                    if (properties.size() > 0) {
                        // The type comes from the first property, 0 without one; a non-numeric
                        // value throws.
                        block.type = Integer.parseInt(properties.get(0).getValue());
                    } else {
                        block.type = 0;
                    }

                    // Content bricks draw at z 2 and raise the best score: coin 500, star 250,
                    // diamond 350, mushroom 100. Plain bricks draw at z 1.
                    if (properties.size() > 1) {
                        block.setZIndex(2);
                        if (properties.get(1).getValue().equals("coin")) {
                            maximum_score += 500;
                        } else if (properties.get(1).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(1).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(1).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    } else {
                        block.setZIndex(1);
                    }
                    // Whole tile 3t.
                    block.setCurrentTileIndex(block.type * 3);
                    blocksArray[row][col] = block;
                    blocksArray[row][col + 1] = block;
                    blocksArray[row + 1][col] = block;
                    blocksArray[row + 1][col + 1] = block;
                    block.rowArray = row;
                    block.colArray = col;
                    attachChild(block);

                }
            } else if (objectsGroup.getName().equals("bonus_blocks")) {

                for (TMXObject object : objectsList) {
                    int row = object.getY() / 32 - 1;
                    int col = object.getX() / 32 - 1;
                    // Single-use bonus block. Its first property is the content, with the same
                    // rewards as a content brick, and it calls afterCollision() once the content
                    // is out.
                    BlockBonus bonus = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;

                        @Override
                        public void Collided() {
                            if (isCulled(camera))
                                return;
                            if (canDestroyBlock && !touched && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0 &&
                                    player.getY() < getY() && (Math.abs(player.getX() - getX()) < getWidth() / 2) &&
                                    !player.dead) {
                                touched = true;
                                canDestroyBlock = false;

                                TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                                if (properties.size() != 0) {
                                    // A coin bonus block pays a single coin.
                                    if (properties.get(0).getValue().equals("coin")) {
                                        coinsCollected++;
                                        addToCoin();
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                if (resourcesManager.coin_sound != null)
                                                    resourcesManager.coin_sound.play();
                                            }
                                        }));
                                        GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                        addToScore(50);
                                    } else {
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        if (properties.get(0).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Star star = new Star(getX() + 1, getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Diamond diamond = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(diamond);
                                        } else if (properties.get(0).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, CATEGORYBIT_BONUS,
                                                        MASKBITS_BONUS,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this) &&
                                                                !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                // Unlike the other branches, this mushroom is
                                                // attached to the scene at z 0, and the scene is
                                                // re-sorted.
                                                m.setZIndex(0);
                                                GameScene.this.attachChild(m);
                                                GameScene.this.sortChildren();
                                            } else {
                                                final Flower_shot flowerShot = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this) &&
                                                                !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(flowerShot);

                                            }
                                        } else if (properties.get(0).getValue().equals("baloon")) {
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();
                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }


                                afterCollision();


                            }
                        }
                    };

                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {

                        if (properties.get(0).getValue().equals("coin")) {
                            maximum_score += 50;
                        } else if (properties.get(0).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(0).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(0).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    }
                    bonus.setZIndex(2);


                    blocksArray[row][col] = bonus;
                    blocksArray[row][col + 1] = bonus;
                    blocksArray[row + 1][col] = bonus;
                    blocksArray[row + 1][col + 1] = bonus;
                    bonus.rowArray = row;
                    bonus.colArray = col;
                    attachChild(bonus);

                }
            } else if (objectsGroup.getName().equals("hidden_blocks")) {

                // Hidden blocks start invisible, with an inactive body and out of the grid. Their
                // cells are recorded so they can be inserted later.
                for (TMXObject object : objectsList) {
                    int row = object.getY() / 32 - 1;
                    int col = object.getX() / 32 - 1;
                    hiddenBlocksCols.add(col);
                    hiddenBlocksRows.add(row);
                    BlockBonus bonus = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;

                        @Override
                        public void Collided() {
                            if (isCulled(camera))
                                return;
                            // Stricter test than for other blocks: the player's centre minus half
                            // its height plus a third of its scaled height must be below the block
                            // bottom (y - 32), with the player within 16 px horizontally. For
                            // player y 100 and height 64: 100 - 32 + 21.3 = 89.3, so a block
                            // centred above 121.3 can be hit.
                            if (canDestroyBlock && !touched && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0
                                    && player.getY() - player.getHeight() / 2 + player.getHeight() / 3 * player.getScaleY() < getY() - 32
                                    && Math.abs(player.getX() - getX()) <= 32 / 2 && !player.dead) {
                                touched = true;
                                canDestroyBlock = false;

                                // Blocks already revealed by showHiddenBlocks are in the grid.
                                // Otherwise the block is inserted now and the line bodies are
                                // rebuilt around it.
                                if(!showHiddenBlocks) {
                                    blocksArray[row][col] = this;
                                    blocksArray[row][col + 1] = this;
                                    blocksArray[row + 1][col] = this;
                                    blocksArray[row + 1][col + 1] = this;
                                    editLineBodies(this, true);
                                }

                                stopAnimation();
                                // The last tile marks the block as used.
                                setCurrentTileIndex(getTileCount() - 1);
                                setVisible(true);
                                TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                                if (properties.size() != 0) {
                                    if (properties.get(0).getValue().equals("coin")) {
                                        coinsCollected++;
                                        addToCoin();
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                if (resourcesManager.coin_sound != null)
                                                    resourcesManager.coin_sound.play();
                                            }
                                        }));
                                        GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                        addToScore(50);
                                    } else {
                                        resourcesManager.hitblock_sound.play();
                                        if (properties.get(0).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Star star = new Star(getX(), getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)
                                            ) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Diamond diamond = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, CATEGORYBIT_BONUS,
                                                    MASKBITS_BONUS,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(diamond);
                                        } else if (properties.get(0).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, CATEGORYBIT_BONUS,
                                                        MASKBITS_BONUS,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(m);
                                            } else {
                                                final Flower_shot flowerShot = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(flowerShot);
                                            }
                                        } else if (properties.get(0).getValue().equals("baloon")) {
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();
                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }

                                // Counts the find; body2 makes the block solid from now on.
                                hiddenBlocksFound++;
                                body2.setActive(true);

                                // afterCollision runs only for blocks revealed in advance.
                                if (showHiddenBlocks) {
                                    afterCollision();
                                }

                            }
                        }
                    };

                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {
                        if (properties.get(0).getValue().equals("coin")) {
                            maximum_score += 50;
                        } else if (properties.get(0).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(0).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(0).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    }
                    hiddenBlocksArray.add(bonus);

                    bonus.setZIndex(2);
                    // Starts invisible with its main body off.
                    bonus.setVisible(false);
                    bonus.body.setActive(false);
                    bonus.rowArray = row;
                    bonus.colArray = col;
                    attachChild(bonus);

                }
            } else if (objectsGroup.getName().equals("finish")) {
                // Only the first finish object is used, and it adds 2500 to the maximum.
                if (objectsList.size() > 0) {
                    maximum_score += 2500;
                    TMXObject object = objectsList.get(0);

                    final Sprite flag1 = new Sprite(object.getX(), 704 - object.getY(), resourcesManager.flag1_region, vbom);
                    // Pole raised so that its bottom sits on the object point.
                    flag1.setY(flag1.getY() + flag1.getHeight() / 2);
                    final AnimatedSprite flag2 = new AnimatedSprite(object.getX(), 0, resourcesManager.flag2_region, vbom);
                    flag2.setX(flag2.getX() - flag2.getWidth() / 2);
                    flag2.setFlippedHorizontal(true);
                    final float fy = flag1.getY();
                    // The banner's top edge starts 125 px (128 - 3) below the pole top.
                    flag2.setY(flag1.getY() + flag1.getHeight() / 2 - flag2.getHeight() / 2 - 128 + 3);
                    flag2.animate(180);
                    flag1.registerUpdateHandler(new IUpdateHandler() {
                        boolean collided = false;

                        @Override
                        public void onUpdate(float pSecondsElapsed) {
                            // Triggers once, when the living player's x passes the pole minus a
                            // quarter of the player's width.
                            if (!collided && flag1.collidesWith(player) && !player.dead) {
                                if (player.getX() > flag1.getX()-player.getWidth()/4) {
                                    Log.e("aa", "flaga");
                                    // Physics is switched off and the connector dropped, so the
                                    // slide down the pole is animated on the sprite alone.
                                    player.getBody().setActive(false);
                                    resourcesManager.score = score;
                                    flag2.registerEntityModifier(new MoveYModifier(1, flag2.getY(), 40 + (fy - flag1.getHeight() / 2 + flag2.getHeight() / 2)));
                                    player.unregisterPhysicsConnector();
                                    // The player is placed no higher than 100 px below the pole
                                    // top, and 24 px (small) or 28 px left of the pole.
                                    if (player.getY() > flag1.getY() + flag1.getHeight() / 2 - 100)
                                        player.setY(flag1.getY() + flag1.getHeight() / 2 - 100);
                                    if (player.playerState < 1)
                                        player.setX(flag1.getX() - 24);
                                    else
                                        player.setX(flag1.getX() - 28);
                                    pauseTime = true;
                                    levelFinished = true;
                                    player.setJumpTileIndex();
                                    player.animateLevelFinish(fy - flag1.getHeight() / 2 + player.getHeight() / 2 - 5, GameScene.this);
                                    if (music != null)
                                        music.pause();
                                    if (resourcesManager.flag_down_sound != null)
                                        resourcesManager.flag_down_sound.play();
                                    player.setProtectedInfinite(true);
                                    // 500 per remaining life, added straight to score.
                                    score += player.getLifes() * 500;

                                    collided = true;

                                    Log.e("dupa", player.getY() + "   " + flag2.getY());

                                    // Height bonus from player y over banner y: above 0.97 gives
                                    // 2500, above 0.84 gives 2000, above 0.71 gives 1500, above
                                    // 0.58 gives 1000, otherwise 500. A ratio of 0.9 gives 2000.
                                    final float ratio = (player.getY() / flag2.getY());
                                    Log.e("scorecounter", ratio + "");

                                    // The 8-character placeholder fits every bonus label. The
                                    // label rises 130 px in 1 s, then fades out over 0.3 s.
                                    final Text scoreText = new Text(player.getX() + 100, player.getY(), resourcesManager.fontSmall, "12345678", vbom);
                                    if (ratio > 0.97f) {
                                        addToScore(2500);
                                        scoreText.setText("2500");

                                    } else if (ratio > 0.84f) {
                                        addToScore(2000);
                                        scoreText.setText("2000");

                                    } else if (ratio > 0.71f) {
                                        addToScore(1500);
                                        scoreText.setText("1500");

                                    } else if (ratio > 0.58f) {
                                        addToScore(1000);
                                        scoreText.setText("1000");
                                    } else {
                                        addToScore(500);
                                        scoreText.setText("500");
                                    }
                                    scoreText.registerEntityModifier(new MoveYModifier(1, scoreText.getY(), 130 + scoreText.getY(), new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            scoreText.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
                                        }
                                    }));


                                    attachChild(scoreText);
                                }
                            }
                        }

                        @Override

                        public void reset() {
                        }
                    });
                    // A 64 x 32 ground box at the pole base lets the foot sensor land there.
                    PhysicsFactory.createBoxBody(physicsWorld, object.getX(), 704 - object.getY() + 16, 64, 32,
                            BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF).setUserData("ground");
                    flag1.setCullingEnabled(true);
                    flag2.setCullingEnabled(true);
                    // House 400 px to the right of the pole.
                    Sprite flag_house = new Sprite(object.getX() + 400,
                            704 - object.getY() + resourcesManager.house_region.getHeight() / 2,
                            resourcesManager.house_region, vbom);
                    flag_house.setCullingEnabled(true);
                    attachChild(flag_house);
                    attachChild(flag1);
                    attachChild(flag2);
                }
            } else if (objectsGroup.getName().equals("enemies_obstacles")) {
                for (TMXObject object : objectsList) {
                    // Edge boxes placed directly in the map, converted from top-left boxes to
                    // centres.
                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, object.getWidth(), object.getHeight(),
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                }
            } else if (objectsGroup.getName().equals("enemies")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {
                        // The first property is the enemy name; objects without properties are
                        // skipped.
                        createEnemy(object, properties.get(0).getValue());
                    }
                }
            } else if (objectsGroup.getName().equals("player")) {
                TMXObject object = objectsList.get(0);

                // The saved size carries over only from the level just before. Saved at level 4,
                // level 5 keeps it (5 < 5 is false), while level 7 resets it (5 < 7).
                int pState = prefs.getInt("playerState", 0);
                if (prefs.getInt("playerStateInLevel", 0) + 1 < currentLevel)
                    pState = 0;

                player = new Player(object.getX(), 704 - object.getY(), vbom, camera, physicsWorld, PLAYER_FIXTURE_DEF, LINE_FIXTURE_DEF, FOOT_SENSOR_FIXTURE_DEF, MASKBITS_PLAYER, CATEGORYBIT_PLAYER,
                        pState) {

                    @Override
                    public void onDie() {
                        // Falling below the map puts the body at y -12.5 m (-400 px) and ends the
                        // run without the bounce animation.
                        player.getBody().setTransform(player.getBody().getPosition().x, -12.5f, 0);
                        playerDie(false, false);
                    }

                    @Override
                    protected void onManagedUpdate(float pSecondsElapsed) {
                        super.onManagedUpdate(pSecondsElapsed);
                        // While on a trap and unprotected, the player loses one life and
                        // protection is set at once, so the updates that follow skip this check
                        // until protection ends.
                        if (collidedWithTrap && !player.isProtected()) {
                            if (player.decreaseLife() == 0) {
                                if (music != null)
                                    music.pause();
                                playerDie(true, false);
                            } else {
                                player.setProtected(8);
                                changeLifes();
                            }
                        }
                    }
                    @Override
                    protected void preDraw(GLState pGLState, Camera pCamera) {
                        super.preDraw(pGLState, pCamera);
                        // Dithering is enabled for drawing the player.
                        pGLState.enableDither();
                    }
                };

                // Checkpoint respawn: the body moves to the saved metres, the sprite to metres ×
                // 32, and the camera's left bound to 600 px left of the player (x 3200 gives
                // 2600). The score is restored from ResourcesManager.
                if (resourcesManager.checkpointReached) {
                    player.setLifeStart(2);
                    player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX, resourcesManager.checkpointPositionY),0 );
                    player.setPosition(player.getBody().getPosition().x * 32, player.getBody().getPosition().y * 32);
                    camera.setBounds(player.getX() - 600, 0, maxXBounds, mTMXTiledMap.getTileRows()
                            * mTMXTiledMap.getTileHeight());

                    player.updateLineBody();
                    score=resourcesManager.score;
                    scoreText.setText(resourcesManager.activity.getString1(R.string.score) + " " + score);
                }


                // The countdown scene follows the camera's left bound.
                ResourcesManager.getInstance().countDownScene.setX(camera.getBoundsXMin());
            } else if (objectsGroup.getName().equals("trampoline")) {
                for (TMXObject object : objectsList) {

                    // The trampoline is drawn 32 px below the object point.
                    Trampoline trampoline = new Trampoline(object.getX() + 0, 704 - object.getY() - 32, resourcesManager.trampoline_region, vbom) {
                        @Override
                        public void Collided() {
                            // Only a falling player whose bottom is near the top starts it. 0.02 s
                            // later, overlap, height and a 50 px horizontal range are checked
                            // again before launching.
                            if (!isAnimating && player.getY() - player.getHeight() / 2 + getHeight() / 2 + 5 > getY() &&
                                    player.getBody().getLinearVelocity().y < 0 && !player.dead) {
                                isAnimating = true;
                                final Trampoline tr = this;
                                registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        if (player.collidesWith(tr) && player.getY() > tr.getY() + tr.getHeight() && Math.abs(player.getX() - tr.getX()) < 50) {
                                            isAnimating = true;
                                            start(player);
                                        } else {
                                            isAnimating = false;
                                        }
                                    }
                                }));

                            }
                        }
                    };

                    // Its solid body is 3/5 of its height, 10 px above its centre. It is tagged
                    // physics, so bullets bounce off it, but the foot-sensor landing code, which
                    // needs ground, does not run on it.
                    final Body body = PhysicsFactory.createBoxBody(physicsWorld, trampoline.getX(), trampoline.getY() + 10, trampoline.getWidth(), 3 * (trampoline.getHeight() / 5), BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                    body.setUserData("physics");
                    trampoline.body = body;
                    attachChild(trampoline);
                }
            } else if (objectsGroup.getName().equals("trap")) {
                for (TMXObject object : objectsList) {
                    // Trap areas are static sensors tagged trap; they only toggle
                    // collidedWithTrap.
                    Body body = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, object.getWidth(), object.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_BRIDGE);
                    body.setUserData("trap");
                    Fixture fixture = body.getFixtureList().get(0);
                    fixture.setSensor(true);
                }
            } else if (objectsGroup.getName().equals("platform_horizontal")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    // Default travel is 12.5 unless the first property gives another number.
                    float distance = 25f / 2;
                    if (properties.size() != 0) {
                        distance = Float.parseFloat(properties.get(0).getValue());
                    }
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player, distance, currentLevel) {
                        // Platform x after the last update. Collided shifts a standing,
                        // non-running player by the platform's movement since then; 400 to 403
                        // moves the player 3 px.
                        float xx = getX();
                        @Override
                        public void Collided() {
                            if(player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                player.setX(player.getX()+(getX()-xx));
                                player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                            }
                        }

                        @Override
                        protected void onManagedUpdate(float pSecondsElapsed) {
                            super.onManagedUpdate(pSecondsElapsed);
                            // Recorded after super has moved the platform.
                            xx=getX();
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_vertical")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    // Default travel is 18.
                    float distance = 18f;
                    if (properties.size() != 0) {
                        distance = Float.parseFloat(properties.get(0).getValue());
                    }
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, distance, currentLevel) {
                        boolean col = false;
                        @Override
                        public void Collided() {
                            // When a grounded player is on it while it moves down, player and
                            // platform are both set once to a vertical speed of -vel. col re-arms
                            // when the player leaves.
                            if(player.collidesWith(this) && player.onGround && !player.dead) {
                                if(!col && body.getLinearVelocity().y<0){
                                    player.getBody().setLinearVelocity(new Vector2(0,-vel));
                                    body.setLinearVelocity(new Vector2(0,-vel));
                                    col=true;
                                }
                            }else col=false;
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_vertical_multiple")) {
                for (TMXObject object : objectsList) {
                    MultiplePlatformsController mpc = new MultiplePlatformsController();
                    // One map object yields several vertical platforms from the controller.
                    MultipleVerticalPlatform[] platforms = mpc.load(object, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0,currentLevel);

                    for(int i=0;i<platforms.length;i++) {

                        platforms[i].setZIndex(2);
                        attachChild(platforms[i]);
                    }
                }
            } else if (objectsGroup.getName().equals("platform_zigzag")) {
                for (TMXObject object : objectsList) {
                    float startx = object.getX();
                    // Zigzag platform starting at y 50.
                    Platform_ZigZag platform = new Platform_ZigZag(startx+object.getWidth()/2, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0,currentLevel) {
                        boolean col = false;
                        float xx=getX();
                        @Override
                        public void Collided() {
                            if(player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                player.setX(player.getX()+(getX()-xx));
                                player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                            }


                            // While it is not going up, a grounded player on it is pushed down at
                            // 6 m/s, once per landing.
                            if (!goUp && player.collidesWith(this) && player.onGround && !player.dead) {
                                if (!col && body.getLinearVelocity().y < 0) {
                                    player.getBody().setLinearVelocity(new Vector2(0, -6));
                                    col = true;
                                }
                            } else col = false;
                        }

                        @Override
                        protected void onManagedUpdate(float pSecondsElapsed) {
                            super.onManagedUpdate(pSecondsElapsed);
                            xx=getX();
                        }
                    };

                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_gravity")) {
                for (TMXObject object : objectsList) {
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {

                        @Override
                        public void Collided() {
                            // A player landing on it turns it into a dynamic body 0.05 s later, so
                            // it drops.
                            if (player.collidesWith(this) && player.getY() - player.getHeight() / 2 + getHeight() / 2 + 5 > getY() && player.getBody().getLinearVelocity().y <= 0 && !player.dead) {

                                registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        clearEntityModifiers();
                                        body.setType(BodyDef.BodyType.DynamicBody);
                                    }
                                }));

                            }
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_motor")) {
                for (TMXObject object : objectsList) {
                    // Dynamic motor platform; touching it clears its entity modifiers.
                    PlatformMotor platform = new PlatformMotor(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, PHYSICS_PLATFORM_JOINT_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {

                        @Override
                        public void Collided() {
                            if (player.collidesWith(this)) {
                                clearEntityModifiers();
                            }
                        }
                    };
                    platform.setZIndex(2);
                    attachChild(platform);

                }
            } else if (objectsGroup.getName().equals("platform_motor_big")) {
                for (TMXObject object : objectsList) {
                    PlatformMotorBig platform =
                            new PlatformMotorBig(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, this, currentLevel) {
                                boolean col = false;
                                float xx=getX();
                                @Override
                                public void Collided() {

                                    if (player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                        player.setX(player.getX()+(getX()-xx));
                                        player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                                    }
                                }

                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    xx=getX();
                                }
                            };

                    attachChild(platform);

                }
            }
        }

        // The player is attached last at z 3, above the objects at z 2.
        player.setZIndex(3);
        attachChild(player);
        // The bullet count comes from saved preferences; changeBullets(0) adds nothing to it, and
        // no HUD text shows it.
        bulletCount = prefs.getInt("bullets", 0);
        changeBullets(0);
    }

	/**
	 * Runs the death sequence once: sounds, HUD hidden, saved bullets and size reset, the body
	 * frozen as a sensor, and a game-over child scene after a delay. animationPlay adds the
	 * knock-back, and timeOut picks the time-out message.
	 */
	private void playerDie(boolean animationPlay, boolean timeOut) {
		// Repeated calls, such as the clock ticking on after time runs out, return here.
		if(player.dead)
			return;
		
		if (resourcesManager.bossFightSound != null)
			resourcesManager.bossFightSound.pause();

		player.isSwimming = false;

		player.setDead();

		// The camera stops following the player.
		resourcesManager.camera.setChaseEntity(null);

		if (music != null)
			music.pause();

		if (resourcesManager.gameover_sound != null)
			resourcesManager.gameover_sound.play();

		this.gameHUD.setY(-1000);

		// A death loses the saved bullets and size.
		prefs.edit().putInt("bullets", 0).commit();

		// saving player
		prefs.edit().putInt("playerState", 0)
				.commit();
		
		player.getBody().setLinearVelocity(0, 0);
		final int direction = player.isFlippedHorizontal() ? -1 : 1;
		
		player.setProtectedInfinite(true);
		
		// All fixtures become sensors so the body falls through the level once it moves again.
		for(int j =0 ; j < player.getBody().getFixtureList().size; j++){
		player.getBody().getFixtureList().get(j).setSensor(true);
		}
		player.getBody().setActive(false);
		// Death frame 23 for state 2, 22 otherwise.
		if(player.playerState == 2)
			player.stopAnimation(23);
		else
			player.stopAnimation(22);
	
		
		if (animationPlay) {
			// After 0.8 s the body is woken and pushed up and back with the impulse (-30 ×
			// direction, 40), where direction is -1 when facing left.
			registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					player.getBody().setActive(true);
					player.getBody().applyLinearImpulse(new Vector2(-30f * direction, 40f), player.getBody().getWorldCenter(), true);
				}
			}));

			// Game over comes 2.5 s after death with the animation, or 1.5 s after without it.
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

	/**
	 * Reveals every hidden block at once: visible, solid and placed in the grid. The grid is
	 * filled before editLineBodies, which reads the neighbouring cells.
	 */
	private void showHiddenBlocks() {
		for (int i = 0; i < hiddenBlocksArray.size(); i++) {
			hiddenBlocksArray.get(i).setVisible(true);
			hiddenBlocksArray.get(i).body2.setActive(true);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i); 
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			
			editLineBodies(hiddenBlocksArray.get(i), true);
		}
	}

	/**
	 * Level clock. Every 0.5 s of scene time, time drops by one unless pauseTime is set, so the
	 * default 400 lasts 200 s; paused ticks do not count.
	 */
	private void updateTime() {
			registerUpdateHandler(new TimerHandler(0.5f, true,
					new ITimerCallback() {

						boolean animationStarted = false;

						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							if (pauseTime)
								return;

							if (time > 0) {
								// At 50 or less, once: the label starts a 0.9 s pulse loop, and a
								// hurry-up text appears at (600, 450) and fades over 5 s after a 2
								// s delay.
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

									// The delay modifier is registered on the scene itself only to
									// time the fade.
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
								// At 0 the player dies with the time-out message. The clock keeps
								// ticking, but playerDie returns early after the first call.
								playerDie(true, true);
							}
							time--;
						}
					}));
	}

	/**
	 * Refreshes the coin label and pulses it up to 1.1 over 0.5 s, then snaps back to 1.
	 */
	public void addToCoin() {

		coinText.setText(resourcesManager.activity.getString1(R.string.coins)
				+ " " + coinsCollected);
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

	/**
	 * Same refresh without the pulse.
	 */
	public void addToCoinNoAnimation() {
		coinText.setText(resourcesManager.activity.getString1(R.string.coins)
				+ " " + coinsCollected);
	}

	/**
	 * Adds to score, refreshes the label and gives it the same pulse as the coin label.
	 */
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

	/**
	 * change may be negative; no bounds are applied.
	 */
	public void changeBullets(int change) {
		bulletCount += change;
	}
	
	/**
	 * Shows the level-complete window and saves size, this level's number and bullets; the player
	 * setup of the next level reads them.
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
		// Resets the shared camera to a 1200 x 704 view centred at (600, 240), with no HUD and no
		// follow target.
		camera.setHUD(null);
		camera.setBounds(0, 0, 1200, 704);
		camera.setChaseEntity(null);
		camera.setCenter(600, 240);
	}

	@Override
	public void createScene() {
		resourcesManager.activity.HideBanner();
	}

	/**
	 * Moves the strip to x = width / 2 (15000) so it spans 0 to 30000, fades it in over 0.3 s,
	 * holds for 0.1 s, fades it out over 0.3 s, then parks it.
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
	 * and every cell a line spans points its lineBody at one shared Body. A block at either edge of
	 * the grid has no neighbour on that side.
	 */
	public void editLineBodies(BlockBase block, boolean built) {

		if (built) {

			// A new brick with no neighbour on either side gets no line.
			if ((block.colArray < blocksArray[0].length - 2 && blocksArray[block.rowArray][block.colArray + 2] != null) || (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null)) {
				
				// Left side empty and right brick present: the new brick starts a run. With a new
				// brick at 8 and bricks at 10 and 12, the forward search gives 14 and a new line
				// spans 8 to 14. The first old line found, the 10-12 line, is switched off.
				if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] == null) {
					if (blocksArray[block.rowArray][block.colArray + 2] != null) {

						int newCol = getLineLength(false, block.colArray,	block.rowArray);

						if (Math.abs(newCol - block.colArray) > 2) {

							Body thebody = Physics.createLineBody(block.rowArray,
									block.colArray, newCol, physicsWorld,
									PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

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
					// Right side empty and left brick present: the new brick ends a run. The line
					// spans the run start to colArray + 2, and the left neighbour's old line is
					// switched off.
					if (block.colArray < blocksArray[0].length - 2
							&& blocksArray[block.rowArray][block.colArray + 2] == null) {

						if (blocksArray[block.rowArray][block.colArray - 2] != null) {

							int newCol = getLineLength(true, block.colArray,
									block.rowArray);

							if (Math.abs(newCol - (block.colArray + 2)) > 2) {

								Body thebody = Physics.createLineBody(block.rowArray,
										newCol, block.colArray + 2, physicsWorld,
										PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

								if (blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
									blocksArray[block.rowArray][block.colArray - 2].lineBody
											.setActive(false);
								}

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
						// Bricks on both sides: one line joins the two runs, and every old line
						// except the new brick's own is switched off.
						int endCol = getLineLength(true, block.colArray,
								block.rowArray);
						int nextCol = getLineLength(false, block.colArray,
								block.rowArray);

						Body thebody = Physics.createLineBody(block.rowArray, endCol,
								nextCol, physicsWorld, PHYSICS_FIXTURE_DEF,
								PHYSICS_SLOPINGFIXTURE_DEF);

						for (int i = endCol; i < nextCol; i = i + 2) {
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

			// Removal: only a brick with an active line needs new lines; the grid cells are
			// cleared at the end either way.
			if (block.lineBody != null) {

				if (block.lineBody.isActive()) {

					// No neighbours: the line is just switched off.
					if ((block.colArray >= blocksArray[0].length - 2 || blocksArray[block.rowArray][block.colArray + 2] == null) && (block.colArray < 2 || blocksArray[block.rowArray][block.colArray - 2] == null)) {

						block.lineBody.setActive(false);

					} else {

						// The brick started its run, so the rest gets a new line if more than one
						// brick remains.
						if (block.colArray >= 2
								&& blocksArray[block.rowArray][block.colArray - 2] == null) {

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
							// The brick ended its run, so the rest gets a new line if more than
							// one brick remains.
							if (block.colArray < blocksArray[0].length - 2
									&& blocksArray[block.rowArray][block.colArray + 2] == null) {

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

			// Cells are cleared after the lines are rebuilt; the searches above start at colArray
			// + 2 and colArray - 2, so they never include the removed brick.
			blocksArray[block.rowArray][block.colArray] = null;
			blocksArray[block.rowArray][block.colArray + 1] = null;
			blocksArray[block.rowArray + 1][block.colArray] = null;
			blocksArray[block.rowArray + 1][block.colArray + 1] = null;
		}

	}

	/**
	 * Keyboard play: A runs left, D runs right, Z fires and C is swallowed. Every key reports as
	 * handled.
	 */
	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		
		// If LEFT is pressed
		if ( keyCode == KeyEvent.KEYCODE_A )
		{
			// If the action is canceled
			if ( event.isCanceled() )
			{
				// Cancel the movement
				player.cancelRun();
			}
			
			// A stops running on any action other than down.
			switch ( event.getAction() )
			{
			// Move Left
			case KeyEvent.ACTION_DOWN:
				player.setRun(false);
				player.startAnimation();
				break;

			// Stop Movement
			case android.view.MotionEvent.ACTION_CANCEL:
				player.cancelRun();
				break;
				
			case KeyEvent.ACTION_MULTIPLE:
			default:
				player.cancelRun();
				break;
			}
		}
		
		// If RIGHT is pressed
		else if ( keyCode == KeyEvent.KEYCODE_D )
		{
			switch ( event.getAction() )
			{
			// Move Right
			case KeyEvent.ACTION_DOWN:
				player.setRun(true);
				player.startAnimation();
				break;

			// Stop Movement
			case android.view.MotionEvent.ACTION_CANCEL:
				player.cancelRun();
				break;
				
			// Releasing D does not stop the run.
			case KeyEvent.ACTION_UP:

			default:
				break;
			}
		}
		
		// Consumed without any action
		else if ( keyCode == KeyEvent.KEYCODE_C )
		{
			switch ( event.getAction() )
			{
			case KeyEvent.ACTION_DOWN:
				break;

			case android.view.MotionEvent.ACTION_CANCEL:
				break;
				
			case KeyEvent.ACTION_MULTIPLE:

			default:
				break;
			}
		}
		
		else if ( keyCode == KeyEvent.KEYCODE_Z )
		{
			switch ( event.getAction() )
			{
			// Fire the first inactive bullet
			case KeyEvent.ACTION_DOWN:
				// Z fires only with ammunition left. The first free pooled bullet leaves at 15 m/s
				// toward the facing side with 3 m/s upward, starting 15 px ahead of the player.
				if(bulletCount > 0)
				{
					for(int i = 0; i < activeBullets.size(); i++)
					{
						Body body = activeBullets.get(i).body;
						if(!body.isActive())
						{
							if(resourcesManager.shot_sound != null)
								resourcesManager.shot_sound.play();
							
							activeBullets.get(i).setVisible(true);
							body.setActive(true);
							float initVelocity = 15f; 
							activeBullets.get(i).setFlippedHorizontal(false);
							if(player.isFlippedHorizontal())
							{
								initVelocity = -initVelocity;
							}
							body.setTransform((player.getX()+initVelocity)/32, player.getY()/32, 0.0f);
							activeBullets.get(i).setCanUpdate();
							activeBullets.get(i).initVelocity = initVelocity;
							activeBullets.get(i).stopAnimation();
							activeBullets.get(i).setCurrentTileIndex(0);
							body.setLinearVelocity(initVelocity, 3);
							changeBullets(-1);
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Pause entry point used from outside the HUD button; it does nothing once the level is
	 * finished.
	 */
	public void pauseScene()
	{
		if(!levelFinished)
		{
			gameHUD.setY(-1000f);			
			setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, currentLevel, music), false, true, true);
		}
	}
	
	/**
	 * Puts the player behind the tile map, as the down button does before entering a pipe;
	 * sortLayersBack restores z 3.
	 */
	public void sortLayers()
	{
		mTMXTiledMap.setZIndex(1);
		player.setZIndex(0);
		sortChildren();
	}
	
	public void sortLayersBack()
	{
		mTMXTiledMap.setZIndex(0);
		player.setZIndex(3);
		sortChildren();
	}
	
	/**
	 * Frees the map, scene and physics resources. An exception in any step skips the remaining
	 * steps silently.
	 */
	public void unloadScene()
	{
		try{
			resourcesManager.unloadTMXMap(mTMXTiledMap);
			resourcesManager.unloadScene(this);
			resourcesManager.unloadPhysics(physicsWorld);
			levelCompleteWindow.detachChildren();
			levelCompleteWindow.detachSelf();
			levelCompleteWindow = null;
			activeBullets.clear();
		}
		catch(Exception ex){ }
	}
	
	/**
	 * Applies purchased boosts stored as flags. Each flag is cleared right after it is applied, so
	 * it takes effect in one level only.
	 */
	public void updateInAppBillingEvents()
	{
		if(inAppBillingPreferences.getBoolean("mushroom", false))
		{
			player.increasePlayerState(1);
			inAppBillingPreferences.edit().putBoolean("mushroom", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("flower", false))
		{
			// Flower: grow to state 1, then to state 2.
			player.increasePlayerState(1);
			player.increasePlayerState(2);
			inAppBillingPreferences.edit().putBoolean("flower", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("star", false))
		{
			player.setProtectedByStar(50);
			inAppBillingPreferences.edit().putBoolean("star", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("hidden_block", false))
		{
			// The field is set before the reveal so that later hits on these blocks skip inserting
			// them again.
			showHiddenBlocks = true;
			showHiddenBlocks();
			inAppBillingPreferences.edit().putBoolean("hidden_block", false).commit();
		}
	}
	
	/**
	 * Repeats the HUD layout with the current banner padding: score at 180, time at 530, coins at
	 * 880.
	 */
	public void updatePositionByAds()
	{
		pauseSprite.setPosition(80f, 650f- resourcesManager.activity.padYBanner());
		scoreText.setPosition(180f, 630f- resourcesManager.activity.padYBanner());		
		timeText.setPosition(scoreText.getX()+200f+150f, 630f- resourcesManager.activity.padYBanner());		
		coinText.setPosition(timeText.getX()+200f+150f, 630f- resourcesManager.activity.padYBanner());	
	}
	
	public void updateTransitionRectPosition()
	{
		// Centres the strip on the camera.
		transitionRectangle.setPosition(camera.getCenterX(), camera.getCenterY());
	}
}
