/* Stand-in for AndEngine (no registry serves it): a node of the scene tree. Positions are AnchorCenter: (x, y) is the
   anchor point (the centre by default) in the parent's space, whose origin is the parent's bottom-left corner; y grows upward. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

public interface IEntity extends IUpdateHandler, ITouchArea {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setScaleY(float pScaleY);

	float getAlpha();

	void setAlpha(float pAlpha);

	Color getColor();

	void setColor(Color pColor);

	void setColor(float pRed, float pGreen, float pBlue);

	boolean isVisible();

	void setVisible(boolean pVisible);

	boolean isIgnoreUpdate();

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	boolean isCulled(Camera pCamera);

	IEntity getParent();

	/** Called by attachChild/detachChild; not for direct use. */
	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	int getZIndex();

	void setZIndex(int pZIndex);

	void sortChildren();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void clearUpdateHandlers();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	Object getUserData();

	void setUserData(Object pUserData);

	boolean collidesWith(IEntity pOtherEntity);

	/** The outline used by collidesWith: x,y pairs in scene coordinates. */
	float[] getCollisionVertices();

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	void dispose();

	boolean isDisposed();
}
