/*
 * Platform sprite with a box body tagged "ground" that waits until the game has started and the
 * sprite is near the camera, then moves back and forth along one axis. Each frame, onManagedUpdate
 * does the one-time activation check and always calls the subclass's Collided. startMovement picks
 * a speed and registers an update handler that flips the velocity at the ends of the run. Type 1
 * moves vertically, type 0 horizontally, and type 2 never moves. The run length is the move
 * argument times 32 px.
 */
package com.game.adventure.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MovingPlatform extends AnimatedSprite {
	public float vel;
	private float y_init;
	private float x_init;
	private boolean startedMovement;
	private BoundCamera	camera;
	public boolean started;
	public Body	body;
	private float travelDistance;
	/**
	 * 1 while heading toward the far end (x_init or y_init plus travelDistance) and -1 while
	 * heading back. This keeps each end's turn from firing on consecutive frames.
	 */
	private int direction;
	private Player player;
	private int type;
	private BodyDef.BodyType bodyType;
	private int lvl = -1;

	public MovingPlatform(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN,
			BoundCamera camera, int type, Player player, float move, int currentLevel) {
		super(pX, pY, region, vbom);
		this.type = type;

		this.camera = camera;
		this.bodyType = bodyType;
		this.lvl = currentLevel;

		// Tile choice: 3 underground, 4 when currentLevel is a multiple of 10, else
		// currentLevel / 20 (e.g. 45 gives tile 2).
		if (currentLevel > 0) {
			if (ResourcesManager.getInstance().gameScene.underground_level)

				this.setCurrentTileIndex(3);
			else if (currentLevel % 10 == 0) {
				this.setCurrentTileIndex(4);
			} else
				this.setCurrentTileIndex(currentLevel / 20);

		}

		startedMovement = false;
		started = false;
		direction = 1;
		stopAnimation();
		
		x_init = pX;
		y_init = pY;

		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, FIXTURE_DEF_MAIN);

		setCullingEnabled(true);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setUserData("ground");
		this.player = player;
		// With move = 4 the run is 128 px, so a horizontal platform created at x 100 turns at x
		// 228 and again once it is back below 100.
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
		// Underground levels force tile 3 again when motion starts.
		if (ResourcesManager.getInstance().gameScene.underground_level)

			this.setCurrentTileIndex(3);

		started = true;
		if (type != 2) {
			// The speed is drawn once per platform from [6, 8) m/s and reused for every leg in
			// both directions.
			vel = 6 + 2 * new Random().nextFloat();
		
			// Type 1 starts along +y and type 0 along +x, both heading for the far end first.
			if (type == 1)
				body.setLinearVelocity(new Vector2(0, vel));
			else if (type == 0)
				body.setLinearVelocity(new Vector2(vel, 0));

			registerUpdateHandler(new IUpdateHandler() {
				// Makes the stop at the far end run once per visit. It is set back to true when
				// the platform passes back below y_init.
				boolean can = true;
				@Override
				public void onUpdate(float pSecondsElapsed) {
					if (type == 1) {
						// Vertical travel runs between y_init and y_init + travelDistance.
						if (getY() >= y_init + travelDistance && direction == 1) {
							if (can) {
								// At the far end the platform halts, and a player touching it has
								// its vertical speed zeroed along with it.
								body.setLinearVelocity(0, 0);
								if (player.collidesWith(MovingPlatform.this)) {
									player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 0);
								}
								can = false;
							}
							// The reverse is delayed 0.02 s. When it fires, the platform heads
							// back at -vel and a touching player gets the same y speed, so both
							// move together.
							registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {

								@Override
								public void onTimePassed(final TimerHandler pTimerHandler) {

									body.setLinearVelocity(new Vector2(0, -vel));

									if (player.collidesWith(MovingPlatform.this)) {
										player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, -vel);
									}

								}
							}));
							// This is set in the same frame as the timer, so only one reversal
							// timer is registered per visit to the far end.
							direction = -1;

						} else if (getY() < y_init && direction == -1) {
							can = true;
							body.setLinearVelocity(new Vector2(0, vel));

							direction = 1;
						}
					} else {
						// Horizontal travel runs between x_init and x_init + travelDistance;
						// direction stops the same edge from firing twice.
						if (getX() < x_init && direction == -1) {
							body.setLinearVelocity(new Vector2(vel, 0));

							direction = 1;
						} else if (getX() >= x_init + travelDistance && direction == 1) {

							body.setLinearVelocity(new Vector2(-vel, 0));
							direction = -1;

						}
					}

				}

				@Override
				public void reset() {

				}
			});

		}

	}


}
