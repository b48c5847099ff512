/* Stand-in for AndEngine (no registry serves it): a camera scene of menu items. Each added item is attached and registered
   as a touch area; a touch down (or a move onto an item) selects it, an up on it unselects it and calls the click listener
   with it, a cancel or a touch elsewhere unselects it. buildAnimations lays the items out in a centred column. Renders nothing. */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** Stacks the items top to bottom, centred on the camera. */
	public void buildAnimations() {
		// Items are placed at once with no animation, unlike AndEngine's MenuScene, which hands
		// this layout to its menu scene animator.
		float totalHeight = 0;
		for (final IMenuItem item : this.mMenuItems) {
			totalHeight += item.getHeight();
		}
		final float centerX = this.mCamera.getWidth() * 0.5f;
		final float centerY = this.mCamera.getHeight() * 0.5f;
		float top = centerY + totalHeight * 0.5f;
		for (final IMenuItem item : this.mMenuItems) {
			item.setPosition(centerX, top - item.getHeight() * 0.5f);
			top -= item.getHeight();
		}
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (!handled && this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
			this.mSelectedMenuItem = null;
		}
		return handled;
	}

	@Override
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (!(pTouchArea instanceof IMenuItem)) {
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if (this.mSelectedMenuItem != menuItem) {
					if (this.mSelectedMenuItem != null) {
						this.mSelectedMenuItem.onUnselected();
					}
					this.mSelectedMenuItem = menuItem;
					menuItem.onSelected();
				}
				return true;
			case TouchEvent.ACTION_UP:
				if (this.mSelectedMenuItem != null) {
					this.mSelectedMenuItem.onUnselected();
					this.mSelectedMenuItem = null;
				}
				if (this.mOnMenuItemClickListener != null) {
					return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return true;
			default:
				if (this.mSelectedMenuItem != null) {
					this.mSelectedMenuItem.onUnselected();
					this.mSelectedMenuItem = null;
				}
				return true;
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
