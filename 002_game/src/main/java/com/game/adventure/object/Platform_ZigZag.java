package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Platform that, once started, rises from its start height to y 550 and sinks back, over and
 * over, while it also sways 64 pixels to either side of its start x: a zig-zag path. The type and
 * move arguments are not used; the path is always this one.
 */
public abstract class Platform_ZigZag extends MovingPlatform {
	// true while rising, false while sinking
	public boolean goUp;
	private float x_init;
	private float y_init;
	private int directionX;

	public Platform_ZigZag(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN,
			BoundCamera camera, int type, Player player, float move, int currentLevel) {
		super(pX, pY, region, vbom, lvl, physicsWorld, bodyType, FIXTURE_DEF_MAIN, camera, type, player, move, currentLevel);
		x_init = pX;
		y_init = pY;
		goUp = true;
		directionX = 1;
	}

	@Override
	public void startMovement() {
		if (ResourcesManager.getInstance().gameScene.underground_level)

			this.setCurrentTileIndex(3);

		started = true;
		// Vertical speed 6, the push the caller gives a rider while the platform sinks; sideways 2.
		vel = 6;
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The turn happens only once a bound is passed, so the platform can overshoot 550
				// or its start height by one frame's travel before it reverses.
				if (goUp && getY() >= 550)
					goUp = false;
				else if (!goUp && getY() <= y_init)
					goUp = true;

				// The sway turns at x_init ± 64. It starts rightwards because directionX is 1 from
				// the constructor.
				if (getX() >= x_init + 64)
					directionX = -1;
				else if (getX() <= x_init - 64)
					directionX = 1;

				// The velocity is set anew every frame, so the path follows only the two direction
				// flags, whatever touched the body since the last frame.
				body.setLinearVelocity(2 * directionX, goUp ? vel : -vel);
			}

			@Override
			public void reset() {

			}
		});
	}
}
