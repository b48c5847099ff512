/*
 * An animated coin that adds to the scene's coin count when collected. It caches the game scene at
 * construction and calls the subclass's Collided hook each frame. collidedStart increments
 * coinsCollected, calls addToCoin, then hides the coin and stops its updates, so Collided cannot
 * count it twice.
 */
package com.game.adventure.object.bonus;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Coin extends AnimatedSprite {

	private boolean bounce;
	GameScene gs;
	public Coin(float pX, float pY, ITiledTextureRegion gtTR, VertexBufferObjectManager pVBOM, boolean b) 
	{
		super(pX, pY, gtTR, pVBOM);
		setCullingEnabled(true);
		// Four 200 ms frames followed by four frames of 0 ms that get no time; animate(long[])
		// loops.
		long[] JFRAME = {200, 200, 200, 200, 0, 0, 0, 0};
		animate(JFRAME);
		// Read once here, so a coin must be built after gameScene is set in ResourcesManager.
		gs = ResourcesManager.getInstance().gameScene;
	}
	
	public abstract void Collided();
	
	public void collidedStart()
	{
		gs.coinsCollected++;
		gs.addToCoin();
		clearEntityModifiers();
		setVisible(false);
		setIgnoreUpdate(true);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) 
	{
		
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}

	
}
