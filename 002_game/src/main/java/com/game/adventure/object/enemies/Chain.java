/*
 * A sprite that starts a looping rotation once it comes within 704 pixels (32*22) to the right of
 * the camera centre. When direction is true the step size and sign are random; otherwise the step
 * is a fixed 11. Subclasses supply Collided, which runs on every update.
 */
package com.game.adventure.object.enemies;

import android.util.Log;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Class for the chain
 *
 */
public abstract class Chain extends Sprite {
	private boolean startedMovement = false;
	private BoundCamera camera;
	boolean direction;
	public Chain(float x, float y, ITextureRegion pTextureRegion,VertexBufferObjectManager vertexBufferObjectManager, BoundCamera camera, boolean direction) {
		super(x, y, pTextureRegion, vertexBufferObjectManager);
		setCullingEnabled(true);
		this.direction = direction;
		this.camera = camera;
		// Shifts the sprite by half its height from the y it was given.
		setY(y-getHeight()/2);
	}

	public abstract void Collided();
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
        // startedMovement lets this block run only once, and the test has no lower bound, so a
        // chain far left of the camera starts as well.
        if (!startedMovement && this.getX() - camera.getCenterX() < 32*22) {
        	startedMovement = true;
        	setRotationCenterY(1f);
			Random rand = new Random();
			Log.e("vv",""+rand.nextInt(2));
			int vr = 1;
			if ((direction && rand.nextInt(2)==1)) vr = -1;
			if (direction){
		        // Each 0.2 s pass rotates by getRotation() plus vr*(12..19), using the rotation at
		        // start. For example, rotation 0, vr -1 and nextInt(8) 3 give -15 degrees per
		        // pass.
		        this.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.2f, getRotation()+vr*(rand.nextInt(8)+12))));
			}else {
			        this.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.2f, getRotation()+vr*(11))));
			}
        }
        Collided();
	}

}
