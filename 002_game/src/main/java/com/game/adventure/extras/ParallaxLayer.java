package com.game.adventure.extras;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Background layer whose shapes follow the camera along x, each by its own factor, and repeat
 * across the layer's width. A shape crosses the screen at 1/|factor| of the camera's speed, so a
 * far layer (factor -4) drifts slower than a near one (factor -3). Positions are set on every
 * update from the camera's centre; each shape stands for the copy of it that covers that centre.
 */
public class ParallaxLayer extends Entity {
	private Camera camera;
	// false keeps every shape where it was placed
	private boolean scrollX;
	// the width the copies cover, from the left edge of each shape as placed
	private float width;
	// false moves the shapes without repeating them
	private boolean repeat;
	private ArrayList<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();

	public ParallaxLayer(Camera camera, boolean scrollX, float width, boolean repeat) {
		this.camera = camera;
		this.scrollX = scrollX;
		this.width = width;
		this.repeat = repeat;
	}

	public void attachParallaxEntity(ParallaxEntity parallaxEntity) {
		parallaxEntities.add(parallaxEntity);
		attachChild(parallaxEntity.shape);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (scrollX) {
			for (int i = 0; i < parallaxEntities.size(); i++)
				parallaxEntities.get(i).update(camera.getCenterX(), width, repeat);
		}
	}

	/**
	 * One shape of the layer and its factor.
	 */
	public static class ParallaxEntity {
		private float factor;
		private IEntity shape;
		// false keeps this shape where it was placed
		private boolean scroll;
		// distance from one copy to the next, in shape widths
		private int spacing;
		private float x_init;

		public ParallaxEntity(float factor, IEntity shape, boolean scroll, int spacing) {
			this.factor = factor;
			this.shape = shape;
			this.scroll = scroll;
			this.spacing = spacing;
			x_init = shape.getX();
		}

		private void update(float cameraX, float layerWidth, boolean repeat) {
			if (!scroll)
				return;
			float shapeWidth = shape.getWidth();
			// A factor between -1 and 1 leaves the shape fixed in the world.
			float x = x_init + cameraX * (1 - 1 / Math.max(1, Math.abs(factor)));
			if (repeat) {
				// the copy nearest the camera centre
				float step = shapeWidth * Math.max(1, spacing);
				x += Math.round((cameraX - x) / step) * step;
			}
			// The copies stay inside the layer: centres from x_init to x_init + layerWidth -
			// shapeWidth (just x_init when the layer is narrower than the shape).
			x = Math.max(x_init, Math.min(x_init + layerWidth - shapeWidth, x));
			shape.setX(x);
		}
	}
}
