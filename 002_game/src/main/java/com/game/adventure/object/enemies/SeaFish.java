package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Fish of the sea bonus: once started it swims back and forth between its start x and 400 pixels
 * to the left of it at a random speed. Shot or hit, it stops and sinks.
 */
public abstract class SeaFish extends EnemyBase {

	private float x_init;

	public SeaFish(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
			int maxHealth, PhysicsWorld engine, BodyDef.BodyType type, FixtureDef def, BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, maxHealth, engine, type, def, camera);
		this.x_init = pX;
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();
		decreaseLife(1);
		// It sinks through everything: its fixtures become sensors and the body dynamic.
		for (int i = 0; i < body.getFixtureList().size; i++) {
			body.getFixtureList().get(i).setSensor(true);
		}
		body.setType(BodyDef.BodyType.DynamicBody);
		// A nonzero isKilledByBullet takes the other finishing path and is passed on to it.
		if (isKilledByBullet != 0)
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		else
			this.FinishCollided();
	}

	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def) {
		// Radius is 3/5 of half the width. Static until the base class gives it its type on start.
		body = PhysicsFactory.createCircleBody(engine, this.getX(), this.getY(), (3.0f * (getWidth() / 2) / 5), BodyDef.BodyType.StaticBody, def);
		// The two true arguments let the body drive both the sprite's position and its rotation.
		engine.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
	}

	@Override
	public void startMovement() {
		// Speed is between 2 and 3 units per second, negative so it starts moving left.
		final float vel = -(2.0f + new Random().nextFloat());
		// vel is drawn once per start, so the fish swims both ways at the same speed. For example,
		// -2.5 gives 2.5 to the left and 2.5 to the right.
		body.setLinearVelocity(new Vector2(vel, 0));
		// Every tile but the last, which the base class keeps as the dead frame.
		long[] durations = new long[getTileCount()];
		for (int i = 0; i < durations.length - 1; i++)
			durations[i] = 150;
		this.animate(durations);
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// A dead fish keeps this handler but is no longer steered, so it sinks freely.
				if (isDead())
					return;
				// It turns right at 400 pixels left of its start and turns left again at its
				// start. It never swims to the right of x_init by more than one frame's travel.
				if (getX() <= x_init - 400)
					body.setLinearVelocity(new Vector2(-vel, 0));
				else if (getX() >= x_init)
					body.setLinearVelocity(new Vector2(vel, 0));
			}

			@Override
			public void reset() {

			}
		});
	}
}
