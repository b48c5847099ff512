package com.game.adventure.base;

import android.view.KeyEvent;

import com.game.adventure.GameActivity;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base of the game's scenes: it hands them the shared engine handles from the resources manager.
 */
public abstract class BaseScene extends Scene {

	/**
	 * These handles are copied from ResourcesManager once, at construction.
	 * ResourcesManager.prepareManager must already have run, or every one of them is null.
	 */
	protected Engine engine;
	protected GameActivity activity;
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected BoundCamera camera;

	/** Takes the shared handles and builds the scene through createScene. */
	public BaseScene() {
		// The handles are taken first because createScene runs next and may use any of them.
		takeHandles();
		// createScene runs inside this constructor, before the subclass's field initializers and
		// constructor body. A value it stores in a subclass field that has an initializer is
		// overwritten when that initializer runs.
		createScene();
	}

	/**
	 * For the game scene, whose own constructor builds the level; createScene is not called here.
	 */
	public BaseScene(int lvl) {
		takeHandles();
	}

	private void takeHandles() {
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();

	public abstract boolean onKeyPressed(int keyCode, KeyEvent event);
}
