package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Raft: once started, it moves right at speed 4 while the player stands on it and stops when the
 * player leaves it or it reaches the right edge of the map. The scene gives the live player (the
 * player argument is null when the map lists the platforms first) and the map width. Pass type 2
 * so the base class adds no motion of its own.
 */
public abstract class PlatformMotorBig extends MovingPlatform {
	private GameScene gameScene;
	private float x_end;

	public PlatformMotorBig(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN,
			BoundCamera camera, int type, Player player, float move, GameScene gameScene, int currentLevel) {
		super(pX, pY, region, vbom, lvl, physicsWorld, bodyType, FIXTURE_DEF_MAIN, camera, type, player, move, currentLevel);
		this.gameScene = gameScene;
	}

	@Override
	public void startMovement() {
		super.startMovement();
		// 4 m/s is 128 px/s at 32 px per metre.
		vel = 4;
		// getX is the platform's centre, so stopping at the map width minus half the platform
		// keeps its right edge on the map. For example, 100 columns and a width of 128 give 3200 -
		// 64 = 3136.
		x_end = gameScene.mTMXTiledMap.getTileColumns() * 32 - getWidth() / 2;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (started) {
			// The player is read from the scene on every frame, because the one passed to the
			// constructor may be null.
			Player player = gameScene.player;
			// Ridden: touching it with the feet above its top, as the scene's rider check.
			boolean ridden = player != null && !player.dead && player.collidesWith(this) && player.getY() - player.getHeight() / 2 + getHeight() / 2 + 5 > getY();
			if (ridden && getX() < x_end)
				body.setLinearVelocity(vel, 0);
			else
				body.setLinearVelocity(0, 0);
		}
	}
}
