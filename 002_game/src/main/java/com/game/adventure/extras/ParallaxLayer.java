package com.game.adventure.extras;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Background layer whose shapes follow the camera along x, each by its own factor, and repeat
 * across the layer's width. A shape crosses the screen at 1/|factor| of the camera's speed, so the
 * level's backdrop (factor -4) drifts slower than the bonus area's (factor -2). Positions are set on every
 * update from the camera's centre; each shape stands for the copy of it that covers that centre.
 */
public class ParallaxLayer extends Entity {
	private Camera camera;
	// the width the copies cover, from the left edge of each shape as placed
	private float width;
	private ArrayList<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();

	public ParallaxLayer(Camera camera, boolean scrollX, float width, boolean repeat) {
		this.camera = camera;
		this.width = width;
	}

	public void attachParallaxEntity(ParallaxEntity parallaxEntity) {
		parallaxEntities.add(parallaxEntity);
		attachChild(parallaxEntity.shape);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Each frame places every shape again from the camera's centre, so no error builds up from
		// frame to frame.
		for (int i = 0; i < parallaxEntities.size(); i++)
			parallaxEntities.get(i).update(camera.getCenterX(), width);
	}

	/**
	 * One shape of the layer and its factor.
	 */
	public static class ParallaxEntity {
		private float factor;
		private IEntity shape;
		private float x_init;

		/**
		 * The factor must be nonzero, since 1 / |factor| would be infinite. With |factor| 1 the
		 * shape stays fixed in the world and crosses the screen at the camera's full speed.
		 */
		public ParallaxEntity(float factor, IEntity shape, boolean scroll, int spacing) {
			this.factor = factor;
			this.shape = shape;
			// The shape's position is read once, here, so place the shape before wrapping it.
			x_init = shape.getX();
		}

		private void update(float cameraX, float layerWidth) {
			float shapeWidth = shape.getWidth();
			// For example, with factor -4 and the camera centre at 400, x = x_init + 400 * 0.75 =
			// x_init + 300. The shape moves 300 while the camera moves 400, so it slides 100
			// across the screen.
			float x = x_init + cameraX * (1 - 1 / Math.abs(factor));
			// the copy nearest the camera centre
			x += Math.round((cameraX - x) / shapeWidth) * shapeWidth;
			// The copies stay inside the layer: centres from x_init to x_init + layerWidth -
			// shapeWidth (just x_init when the layer is narrower than the shape).
			x = Math.max(x_init, Math.min(x_init + layerWidth - shapeWidth, x));
			shape.setX(x);
		}
	}
}
