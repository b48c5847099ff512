package com.game.adventure.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Lift: a dynamic platform on a motorised slide joint to a fixed anchor. The joint holds it up
 * from the start; once started, its motor moves it up 128 pixels (4 tiles) and back down, over and
 * over, pushing a rider along. Pass type 2 so the base class adds no motion of its own.
 */
public abstract class PlatformMotor extends MovingPlatform {
	private PrismaticJoint joint;

	public PlatformMotor(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN,
			BoundCamera camera, int type, Player player, float move, int currentLevel) {
		super(pX, pY, region, vbom, lvl, physicsWorld, bodyType, FIXTURE_DEF_MAIN, camera, type, player, move, currentLevel);

		// A BodyDef is static by default; the anchor has no fixture, so it touches nothing.
		Body anchor = body.getWorld().createBody(new BodyDef());
		PrismaticJointDef jointDef = new PrismaticJointDef();
		// The axis (0, 1) is vertical. Translation 0 is the starting position, so the limits of 0
		// to 4 only let the platform rise from where it was placed.
		jointDef.initialize(anchor, body, body.getWorldCenter(), new Vector2(0, 1));
		jointDef.enableLimit = true;
		jointDef.lowerTranslation = 0;
		// Joint limits are in metres. With AndEngine's default of 32 px per metre, 128 / 32 gives
		// 4 m, which is 128 px.
		jointDef.upperTranslation = 128 / 32f;
		// The motor stands still until startMovement, holding the platform against gravity and a
		// rider's weight.
		jointDef.enableMotor = true;
		jointDef.maxMotorForce = 1000;
		jointDef.motorSpeed = 0;
		joint = (PrismaticJoint) body.getWorld().createJoint(jointDef);
	}

	@Override
	public void startMovement() {
		super.startMovement();
		// Prismatic motor speed is in metres per second. At 2 m/s the 4 m climb takes about 2 s
		// each way.
		vel = 2;
		joint.setMotorSpeed(vel);
		// Each call registers one more handler, so call startMovement once per platform.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The limits stop it a hair short, so it turns within 0.05 m of them.
				if (joint.getJointTranslation() >= joint.getUpperLimit() - 0.05f)
					joint.setMotorSpeed(-vel);
				else if (joint.getJointTranslation() <= joint.getLowerLimit() + 0.05f)
					joint.setMotorSpeed(vel);
			}

			@Override
			public void reset() {

			}
		});
	}
}
