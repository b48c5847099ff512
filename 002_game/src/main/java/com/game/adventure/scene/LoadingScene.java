/*
 * Shows a loading screen: the same 5000-wide dithered background as the level picker with a
 * "Loading..." caption, which changeFrame shifts to the frame for the world of the level being
 * loaded.
 */
package com.game.adventure.scene;

import android.view.KeyEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;

public class LoadingScene extends BaseScene
{
	Sprite bg;

	/**
	 * Each 20-level world moves the background 1250 left from 2475, as the level picker does;
	 * level 34 gives 1225. bg is created in createScene, so this must be called after it.
	 */
	public void changeFrame()
	{
		int lvl = resourcesManager.currentLevelForLoading;
		if (lvl <= 20)
			bg.setX(2475);
		else if (lvl > 20 && lvl <= 40)
			bg.setX(1225);
		else if (lvl > 40 && lvl <= 60)
			bg.setX(-25);
		else if (lvl > 60)
			bg.setX(-1275);
	}

	@Override
	public void createScene()
	{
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
		Text loadingText = new Text(600, 352, resourcesManager.fontLoad, "Loading...", vbom);
		attachChild(loadingText);
	}

	@Override
	public void onBackKeyPressed()
	{
		// The back key is ignored while loading.
		return;
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LOADING;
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
