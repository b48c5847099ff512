/*
 * Bullet sprite driven by a dynamic box body tagged "bullet" that starts invisible and inactive. A
 * physics connector copies the body's position, but not its rotation, to the sprite. Each frame
 * runs the subclass's update and then, while the body moves with negative y velocity, adds a
 * further -1.5 to that velocity. deactivateBullet switches the body off and plays a scaled-up
 * burst, and canUpdate is false while it plays.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FlameBullet extends AnimatedSprite {
	public Body body;
	/**
	 * False only while the deactivation burst plays; setCanUpdate forces it back to true.
	 */
	private boolean canUpdate = true;
	public float initVelocity;

	public FlameBullet(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager vbo, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF_BULLET) {
		super(x, y, region, vbo);
		setCullingEnabled(true);
		setVisible(false);
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_BULLET);
		body.setUserData("bullet");
		body.setActive(false);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}
	public boolean canUpdate() {
		return canUpdate;
	}

	public void deactivateBullet() {
		final long frameDuration[] = new long[4];
		frameDuration[1] = 100;
		frameDuration[2] = 100;
		frameDuration[3] = 100;

			body.setActive(false);
		clearEntityModifiers();
		// animate with an array loops, so the end of the first loop is where the burst is stopped
		// by hand and the sprite is reset to tile 0, hidden and set back to scale 1.
		animate(frameDuration, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				canUpdate = false;
				setScale(2);

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				stopAnimation();
				setCurrentTileIndex(0);
				setVisible(false);
				setScale(1);
				canUpdate = true;

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

			}

		});
	}

	public abstract void update();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		update();

		// The boost is applied once per frame: a y velocity of -2 becomes -3.5, then -5, while
		// positive y velocity is left alone.
		if (body.getLinearVelocity().y < 0) {
			body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y - 1.5f);
		}

	}
	public void startRotation(float x) {

	}
	public void setCanUpdate() {
		canUpdate = true;
	}

}
