/*
 * Bonus block that plays a looping idle animation and owns two static box bodies the size of the
 * sprite, both tagged "ground". The first body is active from the start. The second stays inactive
 * until afterCollision turns it on for one short bounce. Every frame, onManagedUpdate calls the
 * subclass's Collided, which decides when to call afterCollision.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class BlockBonus extends BlockBase {
	public Body body;
	public Body body2;
	public float initPos;

	public BlockBonus(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF_MAIN) {
		super(pX, pY, region, vbom);
		
		// Frames 0 to 3 show for 110 ms each and frame 4 for 1000 ms; animate with an array
		// repeats in a loop.
		final long frameDuration[] = new long[6];
		frameDuration[0] = 110;
		frameDuration[1] = 110;
		frameDuration[2] = 110;
		frameDuration[3] = 110;
		frameDuration[4] = 1000;

		setCullingEnabled(true);
		animate(frameDuration);
		createPhysicsBody(physicsWorld, FIXTURE_DEF_MAIN);
		// Body positions are in meters. Both bodies are created at the same spot, so this y later
		// returns body2 to its rest height.
		initPos = body.getPosition().y ;
	}
	public abstract void Collided();
	public void afterCollision() {
		final float y = getY();
		body2.setActive(true);
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// When the return leg starts, the idle animation stops, body is forced active, the
				// sprite is made visible and tile 5 is kept as the hit frame.
				stopAnimation();
				body.setActive(true);
				setVisible(true);
				setCurrentTileIndex(5);

			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// From here the block ignores updates, so neither its animation nor Collided runs
				// again and no second bounce can start.
				pItem.setIgnoreUpdate(true);
				body2.setTransform(body2.getPosition().x, initPos, 0);
				body2.setActive(false);

			}
		};
		// lift the second body by 15 pixels (in physics units) while the block bounces
		body2.setTransform(body2.getPosition().x, body2.getPosition().y + (15f / 32f), 0);
		IEntityModifier[] modifs = new IEntityModifier[2];
		// The sprite goes y, then y + 20, then back to y, at 0.1 s per leg.
		modifs[0] = new MoveYModifier(0.1f, y, y + 20);
		modifs[1] = new MoveYModifier(0.1f, y + 20, y, listener);
		registerEntityModifier(new SequenceEntityModifier(modifs));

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
