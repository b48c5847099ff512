/*
 * Abstract enemy that hops toward the player on a timer and idles in place between hops.
 * startMovement registers a repeating timer that launches the dynamic polygon body toward the
 * player's side and plays the jump frames. onManagedUpdate detects the landing as zero vertical
 * speed once that animation has stopped, then switches to a slow idle loop. The inherited
 * isJumpingEnemy flag is set on takeoff and cleared on landing, and gameScene is read only to find
 * the player's X.
 */
package com.game.adventure.object.enemies;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Frog extends EnemyBase
{
	/**
	 * Hop direction on X: 1 toward larger X, -1 toward smaller. It multiplies the horizontal
	 * launch speed.
	 */
	int direction = -1;
	GameScene gameScene;
	
	public Frog(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vbo, int life, PhysicsWorld physicsWorld,
			BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera, GameScene gameScene) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
		
		setScale(0.9f);
		setVelocity(10f);
		this.gameScene = gameScene;
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
		decreaseLife(1);
		
		// A nonzero isKilledByBullet is forwarded as the direction of the destroyable-block
		// finish; otherwise the ordinary finish runs.
		if(isKilledByBullet != 0)
		{
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		}
		else
		{
			decreaseLife(1);
			FinishCollided();
		}
	}
	
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef FIXTURE_DEF)
	{
		// Half-extents in metres (pixels / 32). The pentagon is narrower than the sprite and a
		// little wider on the right than the left. With a 64×64 sprite, X1=-0.6, X2=0.7 and
		// Y1=-0.74, the shoulders sit at 0.21 m and the peak at 0.28 m.
		final float PHYSICS_OFFSET_WIDTH = this.getWidth() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float PHYSICS_OFFSET_HEIGHT = this.getHeight() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		
		final float X1 = ((-1f) * PHYSICS_OFFSET_WIDTH) * 3f / 5f, Y1 = ((-1f) * PHYSICS_OFFSET_HEIGHT) * 3.7f / 5f;
		final float X2 = (1f) * PHYSICS_OFFSET_WIDTH * 3.5f / 5f, Y2 = (1f) * PHYSICS_OFFSET_HEIGHT * 3.5f / 5f;
		
		// Vertices run counter-clockwise from the bottom right, the winding Box2D polygons need.
		Vector2[] vertices = 
		{ 
				new Vector2(X2, Y1), 
				new Vector2(X2, (1.5f*Y2)/5f),
				new Vector2(0, (2*Y2)/5f),
				new Vector2(X1, (1.5f*Y2)/5f), 
				new Vector2(X1, Y1)
		};
		
		body = PhysicsFactory.createPolygonBody(pPhysicsWorld, this, vertices, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
	
		if(!isDead())
		{
			// Exactly zero vertical speed with no animation running means the hop is over and the
			// frog is resting. The animation check keeps this from firing while the jump frames
			// still play.
			if(body.getLinearVelocity().y == 0 && !isAnimationRunning())
			{
				isJumpingEnemy = false;
				// A tiny speed whose sign matches the sprite's flip nearly stops the frog without
				// dropping the facing direction.
				setVelocity(0.001f);
				
				if(this.isFlippedHorizontal())
					body.setLinearVelocity(0.001f, 0);
				else
					body.setLinearVelocity(-0.001f, 0);
				
				// Looping two-frame idle on frames 0 and 1, at 150 ms each.
				animate(new long[]{150, 150});
			}
		}
	}
	
	@Override
	public void startMovement() 
	{
		// The first hop comes after 0.5 s. The callback then resets the period to 2 s, so hops
		// follow at 0.5, 2.5, 4.5 s and so on.
		registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				pTimerHandler.setTimerSeconds(2);
				
				if(!isDead())
				{
					isJumpingEnemy = true;
					
					// jump animation shows only the last two frames
					animate(new long[]{0, 0, 200, 200}, false);
					
					// The player's X is sampled only at takeoff, so the frog does not steer in the
					// air.
					if(getX() < gameScene.player.getX())
						direction = 1;
					else
						direction = -1;
				
					setVelocity(10);
					// Launch at 10 m/s upward and 10 m/s toward the player.
					body.setLinearVelocity(new Vector2(direction*10, 10));
				}
			}
		}));
	}
}
