/* Stand-in for AndEngine (no registry serves it): a menu item wrapping another; everything goes to the wrapped item, so the
   wrapped item is what sits in the tree, moves and takes touches. Renders nothing. */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public abstract class BaseMenuItemDecorator implements IMenuItem {
	protected final IMenuItem mMenuItem;

	public BaseMenuItemDecorator(final IMenuItem pMenuItem) {
		this.mMenuItem = pMenuItem;
	}

	public IMenuItem getMenuItem() {
		return this.mMenuItem;
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}

	@Override
	public void onSelected() {
		this.mMenuItem.onSelected();
		this.onMenuItemSelected(this.mMenuItem);
	}

	@Override
	public void onUnselected() {
		this.mMenuItem.onUnselected();
		this.onMenuItemUnselected(this.mMenuItem);
	}

	protected abstract void onMenuItemSelected(IMenuItem pMenuItem);

	protected abstract void onMenuItemUnselected(IMenuItem pMenuItem);

	@Override public void onUpdate(final float pSecondsElapsed) { this.mMenuItem.onUpdate(pSecondsElapsed); }
	@Override public void reset() { this.mMenuItem.reset(); }
	@Override public boolean contains(final float pX, final float pY) { return this.mMenuItem.contains(pX, pY); }
	@Override public float[] convertSceneToLocalCoordinates(final float pX, final float pY) { return this.mMenuItem.convertSceneToLocalCoordinates(pX, pY); }
	@Override public float[] convertLocalToSceneCoordinates(final float pX, final float pY) { return this.mMenuItem.convertLocalToSceneCoordinates(pX, pY); }
	@Override public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { return this.mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY); }
	@Override public float getX() { return this.mMenuItem.getX(); }
	@Override public float getY() { return this.mMenuItem.getY(); }
	@Override public void setX(final float pX) { this.mMenuItem.setX(pX); }
	@Override public void setY(final float pY) { this.mMenuItem.setY(pY); }
	@Override public void setPosition(final float pX, final float pY) { this.mMenuItem.setPosition(pX, pY); }
	@Override public float getWidth() { return this.mMenuItem.getWidth(); }
	@Override public float getHeight() { return this.mMenuItem.getHeight(); }
	@Override public float getRotation() { return this.mMenuItem.getRotation(); }
	@Override public void setRotation(final float pRotation) { this.mMenuItem.setRotation(pRotation); }
	@Override public float getScaleX() { return this.mMenuItem.getScaleX(); }
	@Override public float getScaleY() { return this.mMenuItem.getScaleY(); }
	@Override public void setScale(final float pScale) { this.mMenuItem.setScale(pScale); }
	@Override public void setScale(final float pScaleX, final float pScaleY) { this.mMenuItem.setScale(pScaleX, pScaleY); }
	@Override public void setScaleX(final float pScaleX) { this.mMenuItem.setScaleX(pScaleX); }
	@Override public void setScaleY(final float pScaleY) { this.mMenuItem.setScaleY(pScaleY); }
	@Override public float getAlpha() { return this.mMenuItem.getAlpha(); }
	@Override public void setAlpha(final float pAlpha) { this.mMenuItem.setAlpha(pAlpha); }
	@Override public Color getColor() { return this.mMenuItem.getColor(); }
	@Override public void setColor(final Color pColor) { this.mMenuItem.setColor(pColor); }
	@Override public void setColor(final float pRed, final float pGreen, final float pBlue) { this.mMenuItem.setColor(pRed, pGreen, pBlue); }
	@Override public boolean isVisible() { return this.mMenuItem.isVisible(); }
	@Override public void setVisible(final boolean pVisible) { this.mMenuItem.setVisible(pVisible); }
	@Override public boolean isIgnoreUpdate() { return this.mMenuItem.isIgnoreUpdate(); }
	@Override public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mMenuItem.setIgnoreUpdate(pIgnoreUpdate); }
	@Override public boolean isCulled(final Camera pCamera) { return this.mMenuItem.isCulled(pCamera); }
	@Override public IEntity getParent() { return this.mMenuItem.getParent(); }
	@Override public void setParent(final IEntity pParent) { this.mMenuItem.setParent(pParent); }
	@Override public void attachChild(final IEntity pEntity) { this.mMenuItem.attachChild(pEntity); }
	@Override public boolean detachChild(final IEntity pEntity) { return this.mMenuItem.detachChild(pEntity); }
	@Override public void detachChildren() { this.mMenuItem.detachChildren(); }
	@Override public boolean detachSelf() { final IEntity parent = this.getParent(); return parent != null && parent.detachChild(this); }
	@Override public int getZIndex() { return this.mMenuItem.getZIndex(); }
	@Override public void setZIndex(final int pZIndex) { this.mMenuItem.setZIndex(pZIndex); }
	@Override public void sortChildren() { this.mMenuItem.sortChildren(); }
	@Override public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mMenuItem.registerUpdateHandler(pUpdateHandler); }
	@Override public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return this.mMenuItem.unregisterUpdateHandler(pUpdateHandler); }
	@Override public void clearUpdateHandlers() { this.mMenuItem.clearUpdateHandlers(); }
	@Override public void registerEntityModifier(final IEntityModifier pEntityModifier) { this.mMenuItem.registerEntityModifier(pEntityModifier); }
	@Override public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) { return this.mMenuItem.unregisterEntityModifier(pEntityModifier); }
	@Override public void clearEntityModifiers() { this.mMenuItem.clearEntityModifiers(); }
	@Override public Object getUserData() { return this.mMenuItem.getUserData(); }
	@Override public void setUserData(final Object pUserData) { this.mMenuItem.setUserData(pUserData); }
	@Override public boolean collidesWith(final IEntity pOtherEntity) { return this.mMenuItem.collidesWith(pOtherEntity); }
	@Override public float[] getCollisionVertices() { return this.mMenuItem.getCollisionVertices(); }
	@Override public void dispose() { this.mMenuItem.dispose(); }
	@Override public boolean isDisposed() { return this.mMenuItem.isDisposed(); }
}
