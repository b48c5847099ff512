/*
 * Block that either bounces or breaks when a subclass's Collided, polled every frame from
 * onManagedUpdate, calls afterCollision. It owns two static "ground" box bodies at the same spot.
 * body is active, and body2 stays inactive except during a hit, when it is shifted by a few pixels
 * and then restored to initPos. A break hides the sprite at once but keeps body solid for about
 * 0.3 s longer.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class DestroyableBlock extends BlockBase {
	public Body body;
	public Body body2;
	/**
	 * The value -999 marks that the resting y has not been recorded yet.
	 */
	public float py = -999;
	public float initPos;
	public int type;

	public DestroyableBlock(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF_MAIN) {
		super(pX, pY, region, vbom);
		setCullingEnabled(true);
		this.py = py; 
		createPhysicsBody(physicsWorld, FIXTURE_DEF_MAIN);
		initPos = body.getPosition().y;
	}
	public abstract void Collided();
	public void afterCollision(boolean destroy) {
		// Records the sprite's resting y on the first hit only, so a hit that arrives mid-bounce
		// still animates back to the original height rather than the shifted one.
		if (py == -999)
			py = getY();
		if (!destroy) {
			body2.setActive(true);

			// A bounce shifts body2 by 10 px, converted to meters with the ratio of 32 px per
			// meter.
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + (10f / 32f), 0);
			IEntityModifier[] modifs = new IEntityModifier[2];
			// The sprite goes py, then py + 20, then back to py, at 0.1 s per leg, and body2 is
			// reset when the second leg ends.
			modifs[0] = new MoveYModifier(0.1f, py, py + 20);
			modifs[1] = new MoveYModifier(0.1f, py + 20, py, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					body2.setTransform(body2.getPosition().x, initPos, 0);
			
					body2.setActive(false);

				}

			});
			registerEntityModifier(new SequenceEntityModifier(modifs));
		} else {
			// Break path: the sprite is hidden now and body2 is shifted by 15 px for 0.1 s. After
			// that, body2 is restored and switched off, and a 0.2 s timer switches body off.
			setVisible(false);
			body2.setActive(true);
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + (15f / 32f), 0);

			 registerEntityModifier( new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					body2.setTransform(body2.getPosition().x, initPos, 0);
					// The main body stays active until 0.1 s + 0.2 s after the hit, so it keeps
					// blocking for that long after the sprite vanishes.
					registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {

							body.setActive(false);

						}
					}));

					
					body2.setActive(false);
				
				}
			}));

		}

	}

	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF_MAIN) {
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, FIXTURE_DEF_MAIN);
		body.setUserData("ground");

		body2 = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, FIXTURE_DEF_MAIN);
		body2.setUserData("ground");
		body2.setActive(false);

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
}
