/*
 * Holds one shared set of engine handles, loaded graphics, fonts, sounds, music and cross-scene
 * state that every scene reads from the same instance. prepareManager must run before any loader,
 * because every texture, font, sound and music helper dereferences engine and activity. The
 * loaders create an atlas of the given size per image and record it in that screen's list. Two
 * kinds of release follow: unloadAtlases frees and forgets a list, so the next load builds new
 * atlases, while the menu and level-select unloaders free the GPU textures but keep the list, so
 * their reload methods can upload the same atlases again for the regions that still point into
 * them.
 */
package com.game.adventure.manager;

import android.graphics.Color;
import android.graphics.Typeface;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.game.adventure.GameActivity;
import com.game.adventure.scene.CountDownScene;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The single shared holder of the engine handles, of every texture, font, sound and music the
 * game uses, and of the state the scenes pass to each other. Each image gets its own atlas of the
 * image's size; the atlases are kept in one list per loader so the unload methods can release them
 * and the reload methods can load them again.
 */
public class ResourcesManager {

	/**
	 * Created eagerly when the class loads; its engine handles stay null until prepareManager sets
	 * them.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * Set only by prepareManager; a loader called before it fails on the null engine or activity.
	 */
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;

	// ---------------------------------------------
	// SHARED STATE
	// ---------------------------------------------

	public GameScene gameScene;
	/**
	 * Stored here so other classes can reach the live scenes; this class only clears gameScene
	 * (unloadGameTextures) and resets boss state when it is set (setGameScene).
	 */
	public LevelSelectScene lvlSelectScene;
	public CountDownScene countDownScene;
	public Random random = new Random();
	// A world index (0-based) that the next level select opens on; -1 means no request.
	public int setLevelSelectWorld = -1;
	/**
	 * The checkpoint fields are never reset in this class, so a value persists until another class
	 * overwrites it.
	 */
	public boolean checkpointReached = false;
	public float checkpointPositionX;
	public float checkpointPositionY;
	public int timeCheckpoint;
	public int score;
	public float maxXBounds;
	/**
	 * Starts at 0; this class only stores it.
	 */
	public int currentLevelForLoading = 0;
	public boolean gameFinishedInApp = false;
	/**
	 * Reset to false by setGameScene on every new level.
	 */
	public boolean isBossFight = false;
	/**
	 * Stopped and dropped by setGameScene, so one level's boss sound cannot keep playing in the
	 * next.
	 */
	public Sound bossFightSound;
	public boolean storeOpened = false;
	public boolean isThirdPartyStoreVersion = false;
	public boolean showAppGratisInfo = false;
	public String reward_message = "";
	// The dialog backdrop; the level windows use the width for both sides of their container.
	// 600 keeps their buttons on the screen and the widest button row (x 310-890) on the backdrop;
	// 880 keeps the sound screen's top label (y 1108 - height / 2) on the screen.
	public final float dialogrectwidth = 600;
	public final float dialogrectheight = 880;

	// ---------------------------------------------
	// FONTS
	// ---------------------------------------------

	public Font font;
	public Font fontSmall;
	public Font fontLoad;

	// ---------------------------------------------
	// TEXTURES
	// ---------------------------------------------

	// splash, loading, menu
	public ITextureRegion splash_region;
	/**
	 * Kept in loadingAtlases, which no method here unloads, so it stays for the whole run.
	 */
	public ITextureRegion load_screen_region;
	public ITextureRegion menu_background_region;
	public ITextureRegion play_region;
	/**
	 * One 128 x 128 tile: a tiled region with a single frame.
	 */
	public ITiledTextureRegion menu_effects_region;

	// level select
	public ITiledTextureRegion back_button_region;
	public ITiledTextureRegion change_button_region;
	public ITiledTextureRegion blank_button_region;
	public ITextureRegion castle_lvlselect_region;
	public ITiledTextureRegion stars_levelselect_region;

	// dialogs and windows
	public ITiledTextureRegion restart_button_region;
	public ITiledTextureRegion resume_button_region;
	public ITiledTextureRegion selectlevel_button_region;
	public ITiledTextureRegion more_game_button_region;
	public ITiledTextureRegion arrow150_button_region;
	public ITiledTextureRegion complete_stars_region;
	public ITiledTextureRegion confirmbutton_region;
	public ITiledTextureRegion cancelbutton_region;
	public ITiledTextureRegion slider_button_region;
	public ITextureRegion sound_adjust_region;

	// game HUD
	public ITextureRegion dpad;
	public ITiledTextureRegion dpad_button;
	public ITiledTextureRegion down_button_region;
	public ITiledTextureRegion jump_arrow_button_region;
	public ITiledTextureRegion shot_button_region;
	public ITiledTextureRegion pause_button_region;

	// level world, blocks, bonuses, player
	public List<ITextureRegion> backgroundRegions = new ArrayList<ITextureRegion>();
	public ITextureRegion background_under_bonus;
	public ITiledTextureRegion clouds_bonus_region;
	public ITextureRegion sea_back_region;
	public ITiledTextureRegion coin_region;
	public ITiledTextureRegion destroyblock_region;
	public ITiledTextureRegion stand_destroyblock_region;
	public ITiledTextureRegion bonus_block_region;
	public ITiledTextureRegion bonus_star_region;
	public ITiledTextureRegion diamond_region;
	public ITextureRegion mushroom_region;
	public ITiledTextureRegion flower_shot_region;
	public ITextureRegion baloon_region;
	public ITextureRegion flag1_region;
	public ITiledTextureRegion flag2_region;
	public ITextureRegion house_region;
	public ITiledTextureRegion trampoline_region;
	public ITiledTextureRegion platforms_region;
	public ITiledTextureRegion flame_bullet_region;
	public ITextureRegion swim_bubble_region;
	public ITiledTextureRegion player_region;

	// enemies
	public ITiledTextureRegion beetle_region;
	public ITiledTextureRegion snail_region;
	public ITiledTextureRegion turtle_region;
	public ITiledTextureRegion hedgehog_region;
	public ITiledTextureRegion falling_block_enemy_region;
	public ITiledTextureRegion flying_fish_enemy_region;
	public ITiledTextureRegion sea_bomb_region;
	public ITiledTextureRegion sea_fish_region;
	public ITiledTextureRegion crab_region;
	public ITiledTextureRegion octopus_region;
	public ITiledTextureRegion spider_region;
	public ITiledTextureRegion bird_region;
	public ITiledTextureRegion egg_region;
	public ITiledTextureRegion vbird_region;
	public ITiledTextureRegion bee_region;
	public ITiledTextureRegion frog_region;
	public ITextureRegion chain_region;
	public ITextureRegion chain2_region;
	public ITiledTextureRegion fireball_enemy_region;
	public ITiledTextureRegion saw_region;
	public ITiledTextureRegion cactus_region;
	public ITiledTextureRegion skeleton_region;
	public ITiledTextureRegion boss_bone_region;
	public ITiledTextureRegion cannon_region;
	public ITiledTextureRegion snowball_region;

	// ---------------------------------------------
	// SOUNDS AND MUSIC
	// ---------------------------------------------

	public Sound bubble_sound;
	public Sound coin_sound;
	public Sound hitblock_sound;
	public Sound bonus_sound;
	public Sound mushroom_appear_sound;
	public Sound baloon_sound;
	public Sound block_destroyed_sound;
	public Sound flag_down_sound;
	public Sound levelcomplete_sound;
	public Sound gameover_sound;
	public Sound runningtime_sound;
	public Sound shot_sound;
	public Sound bird_stone_sound;
	public Sound killed_by_bullet_sound;
	public Sound falling_block_sound;
	public Sound hit_sound;
	public Sound jump_sound;
	public Sound jump_water_sound;
	public Sound pipe_enter_sound;
	public Sound player_decrease_size;
	public Sound mushroom_catch_sound;
	public Sound trampoline_sound;
	public Sound trampoline_jump_sound;
	public Sound iceblock3_sound;
	public Sound sliding_bounce_sound;
	public Sound ghost_sound;
	public Sound flying_fish_sound;
	public Sound expolosion_sound;
	public Sound highScore_sound;

	/**
	 * Every track is made looping by the music helper; LoadSounds turns looping off again for
	 * star_music only.
	 */
	public Music menu_music;
	public Music world1_music;
	public Music castle_music;
	public Music star_music;
	public Music clouds_music;
	public Music underground_music;
	public Music water_music;
	public Music boss_music;

	// boss sounds, loaded only for the boss levels
	public Sound boss1_walk_music;
	public Sound boss2_walk_music;
	public Sound boss2_plant_music;
	public Sound boss2_start_attack_music;
	public Sound boss2_jump_music;
	public Sound boss5_sound_music;
	public Sound boss6_sound_music;
	public Sound boss7_catch_music;
	public Sound boss7_shot_music;

	// ---------------------------------------------
	// ATLASES, ONE LIST PER LOADER
	// ---------------------------------------------

	private final List<BitmapTextureAtlas> splashAtlases = new ArrayList<BitmapTextureAtlas>();
	/**
	 * Every region loaded by one loader lands in one of these lists; which list decides whether a
	 * later unload forgets the atlas or keeps it for reloading.
	 */
	private final List<BitmapTextureAtlas> loadingAtlases = new ArrayList<BitmapTextureAtlas>();
	private final List<BitmapTextureAtlas> menuAtlases = new ArrayList<BitmapTextureAtlas>();
	private final List<BitmapTextureAtlas> sharedAtlases = new ArrayList<BitmapTextureAtlas>();
	private final List<BitmapTextureAtlas> levelSelectAtlases = new ArrayList<BitmapTextureAtlas>();
	private final List<BitmapTextureAtlas> gameAtlases = new ArrayList<BitmapTextureAtlas>();

	// ---------------------------------------------
	// CLASS LOGIC
	// ---------------------------------------------

	public static ResourcesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Must be called before any load method, since region, tiled, font, sound and music all use
	 * engine and activity.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}

	public void loadSplashScreen() {
		// 480 x 240 atlas with the image at its top-left corner; the given size must be at least
		// the image's.
		splash_region = region(splashAtlases, "splash.png", 480, 240);
	}

	public void unloadSplashScreen() {
		// Frees and forgets the atlas, then drops the region so nothing keeps a handle into a
		// released texture.
		unloadAtlases(splashAtlases);
		splash_region = null;
	}

	/** The loading background stays loaded for the whole run: every scene change shows it. */
	public void loadLoadingBack() {
		load_screen_region = region(loadingAtlases, "load_screen.png", 400, 72);
	}

	/** All sounds and music except the boss sounds, once per run. */
	public void LoadSounds() {
		// Each call goes through sound(), which throws IllegalStateException on a missing file, so
		// a single absent asset stops the loading of all later sounds and music.
		bubble_sound = sound("bubble.wav");
		coin_sound = sound("coin.wav");
		hitblock_sound = sound("hitblock.wav");
		bonus_sound = sound("bonus.wav");
		mushroom_appear_sound = sound("mushroom_appear.wav");
		baloon_sound = sound("baloon.wav");
		block_destroyed_sound = sound("block_destroyed.wav");
		flag_down_sound = sound("flag_down.wav");
		levelcomplete_sound = sound("levelcomplete.wav");
		gameover_sound = sound("gameover.wav");
		runningtime_sound = sound("runningtime.wav");
		shot_sound = sound("shot.wav");
		bird_stone_sound = sound("bird_stone.wav");
		killed_by_bullet_sound = sound("killed_by_bullet.wav");
		falling_block_sound = sound("falling_block.wav");
		hit_sound = sound("hit.wav");
		jump_sound = sound("jump.wav");
		jump_water_sound = sound("jump_water.wav");
		pipe_enter_sound = sound("pipe_enter.wav");
		player_decrease_size = sound("player_decrease_size.wav");
		mushroom_catch_sound = sound("mushroom_catch.wav");
		trampoline_sound = sound("trampoline.wav");
		trampoline_jump_sound = sound("trampoline_jump.wav");
		iceblock3_sound = sound("iceblock3.wav");
		sliding_bounce_sound = sound("sliding_bounce.wav");
		ghost_sound = sound("ghost.wav");
		flying_fish_sound = sound("flying_fish.wav");
		expolosion_sound = sound("expolosion.wav");
		highScore_sound = sound("highScore.wav");

		// Music comes from mfx/ and loops; sounds come from sfx/.
		menu_music = music("menu.wav");
		world1_music = music("world1.wav");
		castle_music = music("castle.wav");
		star_music = music("star.wav");
		// The star's track ends with its protection: the game stops it only when the star ends early.
		star_music.setLooping(false);
		clouds_music = music("clouds.wav");
		underground_music = music("underground.wav");
		water_music = music("water.wav");
		boss_music = music("boss.wav");
	}

	public void LoadFonts() {
		// Sizes 48, 32 and 56 all share the same bold default typeface, antialiasing and white
		// colour; each font gets its own 512 x 512 texture.
		font = font(48);
		fontSmall = font(32);
		fontLoad = font(56);
	}

	public void loadMenuResources() {
		// menuAtlases is never cleared in this class, so calling this twice would add a second set
		// of atlases that unloadMenuTextures and loadMenuTextures then also handle.
		menu_background_region = region(menuAtlases, "menu_background.png", 300, 176);
		play_region = region(menuAtlases, "play.png", 240, 100);
		menu_effects_region = tiled(menuAtlases, "menu_effects.png", 128, 128, 1, 1);
	}

	/** The menu scene is kept, so its regions stay and only their atlases are loaded again. */
	public void loadMenuTextures() {
		// Uploads the same atlas objects that loadMenuResources created, so the existing regions
		// draw again.
		loadAtlases(menuAtlases);
	}

	public void unloadMenuTextures() {
		// Unlike unloadAtlases, the list is kept, which is what lets loadMenuTextures reload these
		// atlases later.
		for (BitmapTextureAtlas atlas : menuAtlases)
			atlas.unload();
	}

	/** Graphics of the pause, game-over and level windows; never unloaded. */
	public void loadSharedGraphics() {
		// 540 x 90 split into 3 columns gives three 180 x 90 frames per button.
		restart_button_region = tiled(sharedAtlases, "restart_button.png", 540, 90, 3, 1);
		resume_button_region = tiled(sharedAtlases, "resume_button.png", 540, 90, 3, 1);
		selectlevel_button_region = tiled(sharedAtlases, "selectlevel_button.png", 540, 90, 3, 1);
		more_game_button_region = tiled(sharedAtlases, "more_game_button.png", 540, 90, 3, 1);
		arrow150_button_region = tiled(sharedAtlases, "arrow150_button.png", 450, 90, 3, 1);
		// 192 x 96 over 2 columns: two 96 x 96 frames.
		complete_stars_region = tiled(sharedAtlases, "complete_stars.png", 192, 96, 2, 1);
		confirmbutton_region = tiled(sharedAtlases, "confirmbutton.png", 450, 90, 3, 1);
		cancelbutton_region = tiled(sharedAtlases, "cancelbutton.png", 450, 90, 3, 1);
		// 144 x 48 over 3 columns: three 48 x 48 frames.
		slider_button_region = tiled(sharedAtlases, "slider_button.png", 144, 48, 3, 1);
		sound_adjust_region = region(sharedAtlases, "sound_adjust.png", 400, 24);
	}

	/** First visit of level select in this run. */
	public void loadLevelSelectGraphics() {
		// 360 x 120 over 3 columns: three 120 x 120 frames.
		back_button_region = tiled(levelSelectAtlases, "back_button.png", 360, 120, 3, 1);
		change_button_region = tiled(levelSelectAtlases, "change_button.png", 288, 128, 3, 1);
		blank_button_region = tiled(levelSelectAtlases, "blank_button.png", 360, 120, 3, 1);
		castle_lvlselect_region = region(levelSelectAtlases, "castle_lvlselect.png", 96, 96);
		// 360 x 40 over 3 columns: three 120 x 40 frames.
		stars_levelselect_region = tiled(levelSelectAtlases, "stars_levelselect.png", 360, 40, 3, 1);
	}

	/** Later visits of level select: the regions exist, their atlases are loaded again. */
	public void loadLevelSelect() {
		loadAtlases(levelSelectAtlases);
	}

	public void unloadLevelSelectTextures() {
		// The list is kept so loadLevelSelect can upload the same atlases again.
		for (BitmapTextureAtlas atlas : levelSelectAtlases)
			atlas.unload();
	}

	public void loadBoss12Sounds() {
		// The null check makes repeat calls do nothing; nothing in this class releases the sound,
		// so once loaded it stays for the run.
		if (boss1_walk_music == null)
			boss1_walk_music = sound("boss1_walk.wav");
	}

	public void loadBoss34Sounds() {
		// Only boss2_walk_music is tested, so all four sounds load together, the first time only.
		if (boss2_walk_music == null) {
			boss2_walk_music = sound("boss2_walk.wav");
			boss2_plant_music = sound("boss2_plant.wav");
			boss2_start_attack_music = sound("boss2_start_attack.wav");
			boss2_jump_music = sound("boss2_jump.wav");
		}
	}

	public void loadBoss5Sounds() {
		if (boss5_sound_music == null)
			boss5_sound_music = sound("boss5_sound.wav");
	}

	public void loadBoss6Sounds() {
		if (boss6_sound_music == null)
			boss6_sound_music = sound("boss6_sound.wav");
	}

	public void loadBoss78Sounds() {
		// Both sounds load together, guarded by the first one being null.
		if (boss7_catch_music == null) {
			boss7_catch_music = sound("boss7_catch.wav");
			boss7_shot_music = sound("boss7_shot.wav");
		}
	}

	/** Everything a level, its HUD and its objects draw. */
	public void loadGameResources(int lvl) {
		// Releases and forgets the previous level's atlases first, so loading a level again, as on
		// a restart, does not pile up atlases in gameAtlases.
		unloadAtlases(gameAtlases);

		// 360 x 140 single image; the HUD buttons below are split into equal frames by their
		// column and row counts.
		dpad = region(gameAtlases, "dpad.png", 360, 140);
		dpad_button = tiled(gameAtlases, "dpad_button.png", 128, 96, 2, 1);
		down_button_region = tiled(gameAtlases, "down_button.png", 192, 48, 3, 1);
		jump_arrow_button_region = tiled(gameAtlases, "jump_arrow_button.png", 240, 120, 2, 1);
		shot_button_region = tiled(gameAtlases, "shot_button.png", 240, 120, 2, 1);
		pause_button_region = tiled(gameAtlases, "pause_button.png", 330, 80, 3, 1);

		// A new list instead of clearing the old one, so after this call it holds just the one
		// background region.
		backgroundRegions = new ArrayList<ITextureRegion>();
		backgroundRegions.add(region(gameAtlases, "background.png", 300, 176));
		background_under_bonus = region(gameAtlases, "background_under_bonus.png", 300, 176);
		clouds_bonus_region = tiled(gameAtlases, "clouds_bonus.png", 384, 96, 2, 1);
		// Repeating wrap lets the texture tile across a sprite wider than 64; OpenGL ES 2 repeat
		// wrapping needs power-of-two sizes such as 64 x 64.
		sea_back_region = region(gameAtlases, "sea_back.png", 64, 64, TextureOptions.REPEATING_BILINEAR);
		// 384 / 8 gives eight 48 x 48 coin frames.
		coin_region = tiled(gameAtlases, "coin.png", 384, 48, 8, 1);
		// 192 x 256 over 3 columns and 4 rows: twelve 64 x 64 frames.
		destroyblock_region = tiled(gameAtlases, "destroyblock.png", 192, 256, 3, 4);
		stand_destroyblock_region = tiled(gameAtlases, "stand_destroyblock.png", 192, 64, 3, 1);
		bonus_block_region = tiled(gameAtlases, "bonus_block.png", 384, 64, 6, 1);
		bonus_star_region = tiled(gameAtlases, "bonus_star.png", 256, 64, 4, 1);
		diamond_region = tiled(gameAtlases, "diamond.png", 96, 48, 2, 1);
		mushroom_region = region(gameAtlases, "mushroom.png", 48, 48);
		flower_shot_region = tiled(gameAtlases, "flower_shot.png", 192, 48, 4, 1);
		baloon_region = region(gameAtlases, "baloon.png", 64, 96);
		flag1_region = region(gameAtlases, "flag1.png", 16, 320);
		flag2_region = tiled(gameAtlases, "flag2.png", 128, 48, 2, 1);
		house_region = region(gameAtlases, "house.png", 256, 256);
		trampoline_region = tiled(gameAtlases, "trampoline.png", 192, 64, 3, 1);
		// One column, five rows: five 128 x 32 platform frames stacked vertically.
		platforms_region = tiled(gameAtlases, "platforms.png", 128, 160, 1, 5);
		flame_bullet_region = tiled(gameAtlases, "flame_bullet.png", 128, 32, 4, 1);
		swim_bubble_region = region(gameAtlases, "swim_bubble.png", 16, 16);
		// 1088 / 17 and 176 / 2 give 34 frames of 64 x 88.
		player_region = tiled(gameAtlases, "player.png", 1088, 176, 17, 2);

		beetle_region = tiled(gameAtlases, "beetle.png", 576, 64, 9, 1);
		snail_region = tiled(gameAtlases, "snail.png", 320, 64, 5, 1);
		turtle_region = tiled(gameAtlases, "turtle.png", 256, 80, 4, 1);
		hedgehog_region = tiled(gameAtlases, "hedgehog.png", 128, 48, 2, 1);
		falling_block_enemy_region = tiled(gameAtlases, "falling_block_enemy.png", 768, 128, 6, 1);
		flying_fish_enemy_region = tiled(gameAtlases, "flying_fish_enemy.png", 128, 64, 2, 1);
		sea_bomb_region = tiled(gameAtlases, "sea_bomb.png", 320, 64, 5, 1);
		sea_fish_region = tiled(gameAtlases, "sea_fish.png", 320, 48, 4, 1);
		crab_region = tiled(gameAtlases, "crab.png", 400, 64, 5, 1);
		octopus_region = tiled(gameAtlases, "octopus.png", 128, 80, 2, 1);
		spider_region = tiled(gameAtlases, "spider.png", 192, 64, 3, 1);
		bird_region = tiled(gameAtlases, "bird.png", 640, 64, 8, 1);
		egg_region = tiled(gameAtlases, "egg.png", 24, 32, 1, 1);
		vbird_region = tiled(gameAtlases, "vbird.png", 240, 64, 3, 1);
		bee_region = tiled(gameAtlases, "bee.png", 448, 64, 7, 1);
		frog_region = tiled(gameAtlases, "frog.png", 256, 64, 4, 1);
		chain_region = region(gameAtlases, "chain.png", 32, 256);
		chain2_region = region(gameAtlases, "chain2.png", 32, 256);
		fireball_enemy_region = tiled(gameAtlases, "fireball_enemy.png", 96, 48, 2, 1);
		saw_region = tiled(gameAtlases, "saw.png", 96, 96, 1, 1);
		cactus_region = tiled(gameAtlases, "cactus.png", 128, 96, 2, 1);
		// One 13-tile sheet serves every boss type (types 7 and 8 need the most tiles).
		skeleton_region = tiled(gameAtlases, "skeleton.png", 1664, 128, 13, 1);
		// Single 48 x 48 frame; the sheet above gives 1664 / 13 = 128-pixel-wide frames.
		boss_bone_region = tiled(gameAtlases, "boss_bone.png", 48, 48, 1, 1);
		cannon_region = tiled(gameAtlases, "cannon.png", 640, 128, 5, 1);
		snowball_region = tiled(gameAtlases, "snowball.png", 48, 48, 1, 1);
	}

	/**
	 * Releases what loadGameResources loaded and forgets the level, so nothing (such as the
	 * auto-pause in GameActivity.onPause) acts on it afterwards. Fonts, sounds, the loading
	 * background and the shared graphics stay.
	 */
	public void unloadGameTextures() {
		// Frees and forgets every atlas of the level, then drops the scene reference.
		unloadAtlases(gameAtlases);
		gameScene = null;
	}

	/** A new level starts without the boss state of an earlier one; the boss sets it again. */
	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
		// Stopped before the reference is dropped; once nulled, nothing could stop a sound still
		// playing.
		if (bossFightSound != null)
			bossFightSound.stop();
		bossFightSound = null;
		isBossFight = false;
	}

	/**
	 * Tears a scene down without touching textures, which a restart reuses. Child scenes are only
	 * cleared, not disposed, because the loading and countdown scenes are shared.
	 */
	public void unloadScene(Scene scene) {
		// Clears the child scene, touch areas, update handlers, modifiers and children; the
		// entities are detached, not disposed, and the scene object itself remains usable, just
		// empty.
		scene.clearChildScene();
		scene.clearTouchAreas();
		scene.clearUpdateHandlers();
		scene.clearEntityModifiers();
		scene.detachChildren();
	}

	/** Takes the level's map out of its scene. */
	public void unloadTMXMap(TMXTiledMap map) {
		// Null is allowed so a teardown works even when no map was loaded.
		if (map == null)
			return;
		map.detachSelf();
	}

	/**
	 * Stops the level's physics: no entity follows a body any more, no contact reaches the game,
	 * and every body is destroyed. Calling it again on the same world does nothing more.
	 */
	public void unloadPhysics(PhysicsWorld physicsWorld) {
		// Connectors go first so no entity reads a body's position after that body is destroyed
		// below.
		physicsWorld.clearPhysicsConnectors();
		// Box2D reports ending contacts when a touching body is destroyed; removing the listener
		// first keeps those reports from reaching the game during teardown.
		physicsWorld.setContactListener(null);
		// Copies the bodies into an array first, because destroying them while walking the world's
		// own body list would break the walk.
		Array<Body> bodies = new Array<Body>();
		physicsWorld.getBodies(bodies);
		for (Body body : bodies)
			physicsWorld.destroyBody(body);
	}

	// ---------------------------------------------
	// HELPERS
	// ---------------------------------------------

	private ITextureRegion region(List<BitmapTextureAtlas> atlases, String file, int width, int height) {
		// Plain images use bilinear filtering; only sea_back_region passes its own options.
		return region(atlases, file, width, height, TextureOptions.BILINEAR);
	}

	private ITextureRegion region(List<BitmapTextureAtlas> atlases, String file, int width, int height, TextureOptions options) {
		// The asset base path is a static setting of the factory, so it is set on every call in
		// case other code changed it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The atlas is exactly the given size and holds one image at 0, 0, so these numbers must
		// match or exceed the image's pixel size.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), width, height, options);
		ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, file, 0, 0);
		// Loaded after the region is created so the upload includes the image placed at 0, 0.
		atlas.load();
		// Recorded so the list's unload or reload methods can reach this atlas.
		atlases.add(atlas);
		return region;
	}

	private ITiledTextureRegion tiled(List<BitmapTextureAtlas> atlases, String file, int width, int height, int columns, int rows) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), width, height, TextureOptions.BILINEAR);
		// The atlas is cut into columns x rows equal frames, for example 540 / 3 = 180 pixels wide
		// each.
		ITiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, file, 0, 0, columns, rows);
		atlas.load();
		atlases.add(atlas);
		return region;
	}

	private void loadAtlases(List<BitmapTextureAtlas> atlases) {
		// Reloads without changing the list, so regions made earlier stay valid.
		for (BitmapTextureAtlas atlas : atlases)
			atlas.load();
	}

	private void unloadAtlases(List<BitmapTextureAtlas> atlases) {
		for (BitmapTextureAtlas atlas : atlases)
			atlas.unload();
		// Cleared after unloading so the next load starts from an empty list instead of reloading
		// released atlases.
		atlases.clear();
	}

	private Font font(float size) {
		Font f = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 512, 512,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, Color.WHITE);
		// Uploads the font texture now instead of waiting for first use.
		f.load();
		return f;
	}

	/** A missing sound file is a broken build, so it fails loudly instead of leaving a null. */
	private Sound sound(String file) {
		// Sounds are read from the sfx/ asset folder.
		SoundFactory.setAssetBasePath("sfx/");
		try {
			return SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, file);
		} catch (IOException e) {
			throw new IllegalStateException("Missing sound asset sfx/" + file, e);
		}
	}

	private Music music(String file) {
		MusicFactory.setAssetBasePath("mfx/");
		try {
			Music m = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, file);
			// Every track loops by default; callers switch this off where a track should end, as
			// LoadSounds does for star_music.
			m.setLooping(true);
			return m;
		} catch (IOException e) {
			throw new IllegalStateException("Missing music asset mfx/" + file, e);
		}
	}
}
