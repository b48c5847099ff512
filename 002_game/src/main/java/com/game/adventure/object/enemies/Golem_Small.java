/*
 * Abstract stationary enemy that throws bones on a timer and takes several hits to kill. Its
 * static box body has no physics connector, so sprite and body stay where they were placed.
 * startMovement tags the body, activates it and starts the attack timers, and each timer tick
 * calls throwBone(), which subclasses supply. Every collision costs one life, and only the hit
 * that brings life to zero or below finishes it.
 */
package com.game.adventure.object.enemies;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Golem_Small extends EnemyBase
{
	private Player player;
	private GameScene gameScene;
	Random rand = new Random();
	
	int dir = 1;
	
	private int type;
	boolean isPaused = false;
	
	long[] dur, dur2;
	
	public Golem_Small(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vbo, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera, int type, Player player, GameScene gameScene) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
		
		this.gameScene = gameScene;
		this.player = player;
		// Base-class settings for this enemy: not killable, with a start distance of 800.
		isKillable = false;
		distanceStart = 800;
		
		// Shifts the sprite 4 px lower on Y.
		setY(getY() - 4);
	}
	
	private void startAttack()
	{
		// One-shot throw 1 s after start. Together with the 4 s repeating timer below, throws come
		// at 1, 4, 8, 12 s and so on.
		this.registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				throwBone();
			}
		}));
		
		this.registerUpdateHandler(new TimerHandler(4f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				throwBone();
			}
		}));
	}
	
	public abstract void throwBone();
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
		if(isKilledByBullet != 0)
		{
			// A bullet hit only adds a sound; the damage is the same as for any other hit.
			if(ResourcesManager.getInstance().killed_by_bullet_sound != null)
				ResourcesManager.getInstance().killed_by_bullet_sound.play();
		}
		
		decreaseLife(1);
		Log.e("aa", life + "");
		// The enemy finishes only once life runs out: with life 3, the third collision ends it.
		if(life <= 0)
			FinishCollided();
	}
	
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld, final FixtureDef FIXTURE_DEF)
	{
		// With a 64×64 sprite (1 m half-extents), the box spans X -1..1 m and Y about -0.95..0.8
		// m, so it covers the full width and sits slightly low. The vertices run
		// counter-clockwise.
		final float PHYSICS_OFFSET_WIDTH = this.getWidth() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float PHYSICS_OFFSET_HEIGHT = this.getHeight() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		
		final float X1 = (1f) * PHYSICS_OFFSET_WIDTH, Y1 = ((-1f) * PHYSICS_OFFSET_HEIGHT) * 4.4f / 5f;
		final float X2 = (-1) * PHYSICS_OFFSET_WIDTH, Y2 = (1f) * PHYSICS_OFFSET_HEIGHT * 4/5f;
		
		Vector2[] vertices = { new Vector2(X1, Y1 * 5.4f / 5f), new Vector2(X1, Y2), new Vector2(X2, Y2), new Vector2(X2, Y1 * 5.4f / 5f) };
		
		// The body is static and has no PhysicsConnector, so neither body nor sprite moves the
		// other.
		body = PhysicsFactory.createPolygonBody(pPhysicsWorld, this, vertices, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
	}
	
	@Override
	public void startMovement() 
	{
		// The body takes part in contacts from this point on, and it is tagged "ground" at the
		// same moment.
		body.setUserData("ground");
		body.setActive(true);
		startAttack();
	}
}
