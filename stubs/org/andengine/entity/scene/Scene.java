/* Stand-in for AndEngine (no registry serves it): the root of an entity tree the engine updates, with touch areas and an
   optional child scene on top. Touches go to the child scene first (a modal-touch child keeps them all), then to the touch
   areas, last registered first; the first area that contains the point and returns true takes the touch. Invisible areas
   still take touches. With binding on ACTION_DOWN enabled, the area that took a pointer's DOWN also gets that pointer's
   MOVE/UP/CANCEL, even outside it. A modal-update child scene stops this scene's own update. Renders nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;

	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
	}

	// ===========================================================
	// Background (nothing is drawn)
	// ===========================================================

	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	// ===========================================================
	// Child scene
	// ===========================================================

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	/** Not modal: this scene keeps updating and taking touches the child leaves. */
	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	/**
	 * pModalDraw is ignored here, as nothing is drawn; in AndEngine it stops this scene from
	 * drawing while the child scene is set.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
		this.mTouchAreaBindings.clear();
	}

	public ArrayList<ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		if (!pEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/** Dispatches a touch given in this scene's coordinates; returns whether something took it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			if (childScene.onChildSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (this.mChildSceneModalTouch) {
				return false;
			}
		}
		return this.onTouchAreasTouchEvent(pSceneTouchEvent);
	}

	/** A touch handed down from the parent scene, in the parent's coordinates. */
	protected boolean onChildSceneTouchEvent(final TouchEvent pParentSceneTouchEvent) {
		return this.onSceneTouchEvent(pParentSceneTouchEvent);
	}

	private boolean onTouchAreasTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final int pointerID = pSceneTouchEvent.getPointerID();

		if (this.mTouchAreaBindingOnActionDownEnabled && !pSceneTouchEvent.isActionDown()) {
			final ITouchArea boundArea = this.mTouchAreaBindings.get(pointerID);
			if (boundArea != null) {
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if (this.mTouchAreas.contains(boundArea)) {
					final float[] local = boundArea.convertSceneToLocalCoordinates(x, y);
					if (this.onAreaTouched(pSceneTouchEvent, boundArea, local[0], local[1])) {
						return true;
					}
				}
			}
		}

		final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[this.mTouchAreas.size()]);
		for (int i = areas.length - 1; i >= 0; i--) {
			final ITouchArea area = areas[i];
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (this.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
					if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
						this.mTouchAreaBindings.put(pointerID, area);
					}
					return true;
				}
			}
		}
		return false;
	}

	/** Hands the touch to one area; returns whether the area took it. */
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
