/* Stand-in for AndEngine (no registry serves it): the game loop. While started it ticks on the main looper (an
   android.os.Handler) at its frame rate, so a test's looper clock (e.g. ShadowLooper.idleFor) drives it. Each frame, with
   the seconds since the last one: queued runOnUpdateThread runnables, the engine's update handlers, the scene (children,
   child scenes), then the camera (its HUD, then the chase entity). Touches enter through onTouch. Renders nothing. */
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine, which updates on its own update thread, this loop ticks on the main looper:
 * nothing advances unless that looper's clock moves.
 */
public class Engine implements View.OnTouchListener {
	public static final int DEFAULT_FRAMES_PER_SECOND = 60;

	private final Camera mCamera;
	private Scene mScene;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final double mFrameIntervalMillis;
	private Handler mHandler;
	private boolean mRunning;
	private long mLastTickMillis;
	private double mNextFrameMillis;

	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, DEFAULT_FRAMES_PER_SECOND);
	}

	protected Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		this.mCamera = pEngineOptions.getCamera();
		this.mFrameIntervalMillis = 1000.0 / pFramesPerSecond;
	}

	// ===========================================================
	// Getters
	// ===========================================================

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	// ===========================================================
	// Update handlers and the update "thread"
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	// ===========================================================
	// Loop
	// ===========================================================

	/** Starts ticking on the main looper (again after stop). */
	public void start() {
		if (this.mRunning) {
			return;
		}
		if (this.mHandler == null) {
			this.mHandler = new Handler(Looper.getMainLooper());
		}
		this.mRunning = true;
		this.mLastTickMillis = SystemClock.uptimeMillis();
		this.mNextFrameMillis = this.mLastTickMillis;
		this.scheduleNextFrame(this.mLastTickMillis);
	}

	/** Stops ticking; nothing is updated until start. */
	public void stop() {
		if (!this.mRunning) {
			return;
		}
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrameRunnable);
	}

	private void scheduleNextFrame(final long pNowMillis) {
		this.mNextFrameMillis += this.mFrameIntervalMillis;
		if (this.mNextFrameMillis <= pNowMillis) {
			// Fell behind (a long pause of the clock): carry on from now, one frame per interval.
			this.mNextFrameMillis = pNowMillis + this.mFrameIntervalMillis;
		}
		this.mHandler.postAtTime(this.mFrameRunnable, Math.round(this.mNextFrameMillis));
	}

	private void onFrame() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;
		this.scheduleNextFrame(now);
		this.onUpdate(secondsElapsed);
	}

	/** One frame: runnables, update handlers, scene, camera (with its HUD). The looper calls it; tests may too. */
	public void onUpdate(final float pSecondsElapsed) {
		// AndEngine updates the camera before the scene; here the scene goes first, then the
		// camera.
		this.runUpdateThreadRunnables();
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		if (this.mCamera != null) {
			this.mCamera.onUpdate(pSecondsElapsed);
		}
	}

	private void runUpdateThreadRunnables() {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			if (this.mUpdateThreadRunnables.isEmpty()) {
				return;
			}
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	/**
	 * A touch of one pointer at (pX, pY) in camera coordinates (0..camera width from the left, 0..camera height from the
	 * bottom). It goes to the camera's HUD first (camera coordinates), then to the scene (scene coordinates: the camera's
	 * position added). Returns whether something took it. pAction is TouchEvent.ACTION_DOWN/UP/MOVE/CANCEL.
	 */
	public boolean onTouch(final int pAction, final float pX, final float pY, final int pPointerID) {
		final HUD hud = this.mCamera == null ? null : this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(pAction, pX, pY, pPointerID))) {
			return true;
		}
		final Scene scene = this.mScene;
		if (scene == null) {
			return false;
		}
		final float offsetX = this.mCamera == null ? 0 : this.mCamera.getXMin();
		final float offsetY = this.mCamera == null ? 0 : this.mCamera.getYMin();
		return scene.onSceneTouchEvent(new TouchEvent(pAction, offsetX + pX, offsetY + pY, pPointerID));
	}

	/**
	 * A touch on the view showing the game: view pixels (y down) are scaled to camera coordinates (y up); a view without a
	 * size counts as the camera's size. Each pointer the event is about is dispatched as its own touch.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final float cameraWidth = this.mCamera == null ? pView.getWidth() : this.mCamera.getWidth();
		final float cameraHeight = this.mCamera == null ? pView.getHeight() : this.mCamera.getHeight();
		final float viewWidth = pView.getWidth() > 0 ? pView.getWidth() : cameraWidth;
		final float viewHeight = pView.getHeight() > 0 ? pView.getHeight() : cameraHeight;
		final float scaleX = viewWidth > 0 ? cameraWidth / viewWidth : 1;
		final float scaleY = viewHeight > 0 ? cameraHeight / viewHeight : 1;

		boolean handled = false;
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				handled = this.dispatchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY, cameraHeight);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				handled = this.dispatchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY, cameraHeight);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				final int action = pMotionEvent.getActionMasked() == MotionEvent.ACTION_MOVE ? TouchEvent.ACTION_MOVE : TouchEvent.ACTION_CANCEL;
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					handled |= this.dispatchPointer(pMotionEvent, i, action, scaleX, scaleY, cameraHeight);
				}
				break;
			default:
				break;
		}
		return handled;
	}

	private boolean dispatchPointer(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final float pScaleX, final float pScaleY, final float pCameraHeight) {
		final float x = pMotionEvent.getX(pPointerIndex) * pScaleX;
		final float y = pCameraHeight - pMotionEvent.getY(pPointerIndex) * pScaleY;
		return this.onTouch(pAction, x, y, pMotionEvent.getPointerId(pPointerIndex));
	}
}
