/* Stand-in for AndEngine (no registry serves it): a node of the scene tree. Positions are AnchorCenter: (x, y) is the
   anchor point (the centre by default) in the parent's space, whose origin is the parent's bottom-left corner; y grows upward. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.ITouchArea;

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

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	void setVisible(boolean pVisible);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	IEntity getParent();

	/** Called by attachChild/detachChild; not for direct use. */
	void setParent(IEntity pParent);

	boolean detachChild(IEntity pEntity);

	int getZIndex();

	/** The outline used by collidesWith: x,y pairs in scene coordinates. */
	float[] getCollisionVertices();

	float[] convertLocalToSceneCoordinates(float pX, float pY);
}
