/*
 * Platform with a box body tagged "ground" that, once the game has started and its x is within
 * -600 and 704 px of the camera centre, switches its body to the given type and moves at a
 * constant 6 m/s in negative y. Nothing in the class reverses or stops it;
 * MultiplePlatformsController repositions instances that pass y -50. onManagedUpdate runs the
 * activation check once and calls the subclass's Collided every frame.
 */
package com.game.adventure.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MultipleVerticalPlatform extends AnimatedSprite {
	public float vel;
	private float y_init;
	private float x_init;
	/**
	 * Set on the first activation, so the type switch and startMovement run only once.
	 */
	private boolean startedMovement;
	private BoundCamera	camera;
	public boolean started;
	public Body	body;
	private float travelDistance;
	private Player player;
	private int type;
	private BodyDef.BodyType bodyType;

	public MultipleVerticalPlatform(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN,
			BoundCamera camera, int type, Player player, float move) {
		super(pX, pY, region, vbom);
		this.type = type;
		this.camera = camera;
		this.bodyType = bodyType;
		startedMovement = false;
		started = false;
		stopAnimation();
	
		// Tile 0 is the default; the caller or startMovement may replace it, with 3 on underground
		// levels.
		this.setCurrentTileIndex(0);
		x_init = pX;
		y_init = pY;

		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, FIXTURE_DEF_MAIN);

		setCullingEnabled(true);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setUserData("ground");
		this.player = player;
		travelDistance = 32 * move;

	}

	public abstract void Collided();
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);
		if (ResourcesManager.getInstance().gameScene.gameStarted)
			if (!startedMovement && (getX() - camera.getCenterX()) < 704 && (getX() - camera.getCenterX()) > -600) {
				startedMovement = true;
			
				 body.setType(bodyType);
				startMovement();
			}

		Collided();
	}

	public void startMovement() {
		if (ResourcesManager.getInstance().gameScene.underground_level)

			setCurrentTileIndex(3);

		started = true;
		
		// The velocity is set once. A kinematic body keeps it, because gravity and contacts do not
		// change a kinematic body's velocity.
		body.setLinearVelocity(new Vector2(0,-6));
		

	}


}
