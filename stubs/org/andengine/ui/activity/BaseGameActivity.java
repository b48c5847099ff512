/* Stand-in for AndEngine (no registry serves it): the activity that runs the engine. onCreate makes the engine
   (onCreateEngine(onCreateEngineOptions())) and a plain content view that passes its touches to the engine. The first
   onResume builds the game, as the engine does once its surface exists: onCreateResources -> onCreateScene -> (the scene
   becomes the engine's scene) -> onPopulateScene -> the engine starts ticking. Later onResume calls restart the engine;
   onPause and onDestroy stop it. Renders nothing. */
package org.andengine.ui.activity;

import java.io.IOException;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends BaseActivity implements IGameInterface {
	protected Engine mEngine;
	private View mRenderView;
	private boolean mGameCreationStarted;
	private boolean mGameCreated;
	private boolean mActivityResumed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.mRenderView = new RenderView(this, this.mEngine);
		this.setContentView(this.mRenderView);
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		this.mActivityResumed = true;
		if (!this.mGameCreationStarted) {
			this.mGameCreationStarted = true;
			this.onCreateGame();
		} else if (this.mGameCreated) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mActivityResumed = false;
		this.onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				BaseGameActivity.this.onGameCreated();
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final IOException e) {
					throw new IllegalStateException("onPopulateScene failed", e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
				} catch (final IOException e) {
					throw new IllegalStateException("onCreateScene failed", e);
				}
			}
		};
		// A failure in any of the three creation steps here escapes onResume as an unchecked
		// exception, whereas AndEngine catches it and logs it through Debug.
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch (final IOException e) {
			throw new IllegalStateException("onCreateResources failed", e);
		}
	}

	/** The chain is done: the game runs, unless the activity was paused meanwhile. */
	protected void onGameCreated() {
		this.mGameCreated = true;
		if (this.mActivityResumed) {
			this.onResumeGame();
		}
	}

	protected void onResumeGame() {
		this.mEngine.start();
	}

	protected void onPauseGame() {
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	/** The content view: draws nothing and passes its touches to the engine. */
	private static class RenderView extends View {
		private final Engine mEngine;

		RenderView(final Context pContext, final Engine pEngine) {
			super(pContext);
			this.mEngine = pEngine;
		}

		@Override
		public boolean onTouchEvent(final MotionEvent pMotionEvent) {
			this.mEngine.onTouch(this, pMotionEvent);
			return true;
		}
	}
}
