package com.game.adventure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import com.game.adventure.object.enemies.EnemyBase;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;
import com.game.unity.ads.Trace;
import com.talbevex.junglemario.superadventure.world.GameX;
import com.talbevex.junglemario.superadventure.world.SplashScreen;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does (launcher activity, then the activity it starts) in a fresh
 * process, and plays it as a player would: time through the main looper's clock, touches through
 * the engine, keys through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	// The halves of the HUD's move area (400 px wide, centred at 180,150), in camera coordinates.
	protected static final float[] LEFT = { 80, 150 }, RIGHT = { 280, 150 };
	protected ActivityController<GameX> controller;
	protected GameX game;
	protected Engine engine;
	protected ResourcesManager resources;

	@Before
	public void startApp() throws Exception {
		// This must run before any activity is built, because the singletons keep their state from
		// earlier tests in the same run.
		freshProcess();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash must start GameX, and GameX is then built with that very intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameX.class.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(GameX.class, next).setup();
		game = controller.get();
		engine = game.getEngine();
		resources = ResourcesManager.getInstance();
		// In a new process SceneManager reads the engine when it is first used, after prepareManager.
		set(SceneManager.getInstance(), "engine", engine);
	}

	/** The singletons and static switches as a new process has them; Robolectric keeps classes loaded. */
	private static void freshProcess() throws Exception {
		// renew resets only instance fields. Static switches such as these have to be reset by
		// hand below.
		renew(ResourcesManager.getInstance());
		renew(SceneManager.getInstance());
		set(null, Trace.class, "ENABLED", false);
		set(null, Trace.class, "DEBUG", false);
		EnemyBase.velocitySlide = 0;
	}

	private static void renew(Object singleton) throws Exception {
		// The no-argument constructor may be private, hence setAccessible.
		Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
		constructor.setAccessible(true);
		Object fresh = constructor.newInstance();
		for (Field field : singleton.getClass().getDeclaredFields()) {
			// Static fields are skipped, so the singleton object stays the same instance and only
			// its state is replaced.
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				// The fresh object's values are copied by reference; objects they point to are
				// shared, not duplicated.
				field.set(singleton, field.get(fresh));
			}
		}
	}

	/**
	 * The field must be declared on the target's own class. Inherited fields throw
	 * NoSuchFieldException.
	 */
	protected static void set(Object target, String name, Object value) throws Exception {
		set(target, target.getClass(), name, value);
	}

	private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Lets the given seconds of the main looper's clock pass, frame by frame. */
	protected void advance(float seconds) {
		// The cast drops fractions of a millisecond. 1/60 s becomes 16 ms, so 60 such frames pass
		// 960 ms, not a full second.
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
	}

	protected Scene scene() {
		return engine.getScene();
	}

	/** The scene on top: the engine's scene or its innermost child scene. */
	protected Scene topScene() {
		Scene scene = engine.getScene();
		while (scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	protected boolean touch(int action, float cameraX, float cameraY, int pointer) {
		// The pointer id keeps simultaneous fingers apart, such as moving and jumping.
		return engine.onTouch(action, cameraX, cameraY, pointer);
	}

	/** A finger's tap: it lands inside the 1200 x 704 camera. */
	protected void tap(float cameraX, float cameraY) {
		// A point off the 1200 by 704 camera fails the test instead of touching nothing.
		assertTrue("tap at " + cameraX + ", " + cameraY + " lies off the screen", cameraX >= 0 && cameraX <= 1200 && cameraY >= 0 && cameraY <= 704);
		touch(TouchEvent.ACTION_DOWN, cameraX, cameraY, 0);
		touch(TouchEvent.ACTION_UP, cameraX, cameraY, 0);
	}

	/** Camera coordinates of an entity's centre, for the HUD or the scene it is in. */
	protected float[] onScreen(IEntity entity) {
		float[] xy = entity.convertLocalToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
		IEntity root = entity;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		Camera camera = engine.getCamera();
		// HUD entities already sit in camera coordinates. Scene entities are shifted by the
		// camera's minimum. For example, a scene x of 1500 with xMin 1200 gives 300.
		if (root != camera.getHUD()) {
			xy[0] -= camera.getXMin();
			xy[1] -= camera.getYMin();
		}
		return xy;
	}

	protected void tap(IEntity entity) {
		float[] xy = onScreen(entity);
		tap(xy[0], xy[1]);
	}

	/** The visible sprite drawn with the given region, in the scenes shown and the HUD. */
	protected Sprite sprite(ITextureRegion region) {
		for (Sprite sprite : all(Sprite.class)) {
			// This returns the first visible match. Hidden sprites drawn with the same region are
			// passed over.
			if (sprite.getTextureRegion() == region && sprite.isVisible()) {
				return sprite;
			}
		}
		return null;
	}

	protected void tap(ITextureRegion buttonRegion) {
		Sprite button = sprite(buttonRegion);
		assertNotNull("no button shown with that art", button);
		tap(button);
	}

	/** Every entity of the type in the scene, its child scenes and the HUD. */
	protected <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		Scene scene = engine.getScene();
		while (scene != null) {
			collect(scene, type, found);
			// The chain of child scenes is walked down to the innermost one.
			scene = scene.hasChildScene() ? scene.getChildScene() : null;
		}
		if (engine.getCamera().getHUD() != null) {
			collect(engine.getCamera().getHUD(), type, found);
		}
		return found;
	}

	private static <T> void collect(IEntity entity, Class<T> type, List<T> found) {
		// A decorator is replaced by the item it wraps, and the item and its children are searched
		// instead.
		if (entity instanceof BaseMenuItemDecorator) {
			entity = ((BaseMenuItemDecorator) entity).getMenuItem();
		}
		if (type.isInstance(entity)) {
			found.add(type.cast(entity));
		}
		// This fails with a ClassCastException for any IEntity that is not an Entity.
		Entity parent = (Entity) entity;
		for (int i = 0; i < parent.getChildCount(); i++) {
			collect(parent.getChildByIndex(i), type, found);
		}
	}

	/** The texts shown in the scenes and the HUD. */
	protected List<String> texts() {
		List<String> shown = new ArrayList<String>();
		for (Text text : all(Text.class)) {
			shown.add(text.getText().toString());
		}
		return shown;
	}

	/** Fails unless every text is shown. */
	protected void assertShows(String... expected) {
		List<String> shown = texts();
		for (String text : expected) {
			assertTrue(text + " not in " + shown, shown.contains(text));
		}
	}

	/** The level timer's text. */
	protected String timeShown() {
		for (String text : texts()) {
			if (text.startsWith("Time: ")) {
				return text;
			}
		}
		return null;
	}

	/** Lets the clock run until done holds, failing after the given seconds. */
	protected void playUntil(BooleanSupplier done, float maxSeconds) {
		// done is checked before each step, so this returns at once if it already holds. It fails
		// once 0.05 s steps add up to maxSeconds.
		for (float t = 0; !done.getAsBoolean(); t += 0.05f) {
			assertTrue("not reached in " + maxSeconds + " s", t < maxSeconds);
			advance(0.05f);
		}
	}

	/** From the main menu: Play, then the level select once it shows. */
	protected LevelSelectScene openLevelSelect() {
		// 2.1 s is just past the 2 s splash.
		advance(2.1f);
		tap(resources.play_region);
		advance(1);
		assertTrue("level select shown", scene() instanceof LevelSelectScene);
		return (LevelSelectScene) scene();
	}

	/** The level select's button of a level: worlds of 20 in rows of 5 from the top left. */
	protected ButtonSprite levelButton(int level) {
		// For example, level 27 is world 1 with index 6, giving x = 1200 + 300 + 1 * 150 = 1650
		// and y = 590 - 1 * 150 = 440.
		int world = (level - 1) / 20, index = (level - 1) % 20;
		for (ButtonSprite button : all(ButtonSprite.class)) {
			if (button.getTiledTextureRegion() == resources.blank_button_region
					&& button.getX() == world * 1200 + 300 + index % 5 * 150 && button.getY() == 590 - index / 5 * 150) {
				return button;
			}
		}
		return null;
	}

	protected boolean locked(int level) {
		// Tile 2 marks a locked level. A level without a button throws a NullPointerException
		// here.
		return levelButton(level).getCurrentTileIndex() == 2;
	}

	/** Taps an open level in the level select, then waits out the loading and the countdown. */
	protected GameScene playLevel(int level) {
		tap(levelButton(level));
		advance(1);
		assertTrue("game scene shown", scene() instanceof GameScene);
		GameScene gameScene = (GameScene) scene();
		advance(3);
		assertTrue("play begun", gameScene.gameStarted);
		return gameScene;
	}

	/** Saved progress as finished levels leave it: every level before the given one played, its world unlocked. */
	protected void saveProgressUpTo(int level) {
		SharedPreferences.Editor levels = game.getSharedPreferences("levels", Context.MODE_PRIVATE).edit();
		// For example, level 23 saves 20 entries in points0 and 2 in points1, and unlocks world 1.
		// Level 1 saves no entries and unlocks world 0.
		for (int world = 0; world * 20 < level - 1; world++) {
			levels.putString("points" + world, "100,1;".repeat(Math.min(20, level - 1 - world * 20)));
		}
		levels.putBoolean("world_unlocked" + ((level - 1) / 20), true).commit();
	}

	/** Plays a level, opened by the saved progress of the levels before it. */
	protected GameScene play(int level) {
		saveProgressUpTo(level);
		openLevelSelect();
		return playLevel(level);
	}

	/** Touches the camera point for the given seconds. */
	protected void hold(float[] at, float seconds) {
		touch(TouchEvent.ACTION_DOWN, at[0], at[1], 0);
		advance(seconds);
		touch(TouchEvent.ACTION_UP, at[0], at[1], 0);
	}

	/** Holds the move area's right or left half until the player passes x or dies. */
	protected void walkTo(float x) {
		Player player = ((GameScene) scene()).player;
		boolean right = player.getX() < x;
		float[] half = right ? RIGHT : LEFT;
		touch(TouchEvent.ACTION_DOWN, half[0], half[1], 0);
		// This reads as (getX() < x) == right, so it goes on while the player is still on the
		// starting side. The cap is 1800 frames, about 30 s.
		for (int frame = 0; frame < 60 * 30 && player.getX() < x == right && !player.dead; frame++) {
			advance(1 / 60f);
		}
		touch(TouchEvent.ACTION_UP, half[0], half[1], 0);
		advance(0.1f);
	}

	/** Holds the jump half of the jump area, then lets the given time pass. */
	protected void jump(float hold, float after) {
		float[] jump = jumpHalf();
		// The jump is held on pointer 1, so a move held on pointer 0 carries on.
		touch(TouchEvent.ACTION_DOWN, jump[0], jump[1], 1);
		advance(hold);
		touch(TouchEvent.ACTION_UP, jump[0], jump[1], 1);
		advance(after);
	}

	/** Holds the jump half and, after the first seconds given, the given half of the move area for the second. */
	protected void jumpAndMove(float[] direction, float before, float moving) {
		float[] jump = jumpHalf();
		touch(TouchEvent.ACTION_DOWN, jump[0], jump[1], 1);
		advance(before);
		// hold uses pointer 0 while the jump stays pressed on pointer 1.
		hold(direction, moving);
		touch(TouchEvent.ACTION_UP, jump[0], jump[1], 1);
	}

	/** The jump half of the HUD's jump area, in camera coordinates. */
	protected float[] jumpHalf() {
		return onScreen(sprite(resources.jump_arrow_button_region));
	}

	protected float[] shotHalf() {
		return onScreen(sprite(resources.shot_button_region));
	}

	/** The player's bullets in flight. */
	protected List<FlameBullet> flying() {
		List<FlameBullet> flying = all(FlameBullet.class);
		// Bullets with an inactive body stay in the scene but no longer fly.
		flying.removeIf(bullet -> !bullet.body.isActive());
		return flying;
	}

	protected void key(int keyCode) {
		// Only the down event is sent.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
}
