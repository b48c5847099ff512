/*
 * Shows a single dithered splash sprite centred at (600, 352). The sprite starts at scale 0 and,
 * 0.2 seconds after creation, springs to 1.1 over 1.8 seconds with an elastic ease-out. The back
 * key is ignored. Disposal detaches and disposes the sprite first and then the scene itself.
 */
package com.game.adventure.scene;

import android.view.KeyEvent;

import com.game.adventure.base.BaseScene;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseElasticOut;

public class SplashScene extends BaseScene {

	private Sprite splash;

	@Override
	public void createScene() {
		splash = new Sprite(600, 352, resourcesManager.splash_region, vbom) {
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		splash.setScale(0);
		// Constructed without a repeat flag, the timer fires once, 0.2 s after registration.
		registerUpdateHandler(new TimerHandler(.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				splash.registerEntityModifier(new ScaleModifier(1.8f, 0, 1.1f,
						EaseElasticOut.getInstance()));
			}
		}));

		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed() {
		return;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		// The sprite is detached and disposed before the scene detaches and disposes itself, so
		// nothing is left attached to a disposed parent.
		splash.detachSelf();
		splash.dispose();
		this.detachSelf();
		this.dispose();
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}
}
