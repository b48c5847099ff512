/*
 * Abstract enemy that hops upward toward the player's side and floats down slowly. startMovement
 * only raises the started flag; all behaviour lives in onManagedUpdate. Each frame it damps the
 * fall, re-arms jumping after a 50 px drop, and launches a new jump when the octopus is well below
 * the player or near the bottom. The player is looked up lazily from the game scene, and any hit
 * costs one life and ends through the base class.
 */
package com.game.adventure.object.enemies;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Octopus extends EnemyBase
{
	/**
	 * Set by startMovement; until then onManagedUpdate does nothing beyond the player lookup.
	 */
	boolean started;
	Player player;
	/**
	 * The Y where the current fall began; canJump turns back on once the octopus is more than 50
	 * px below it.
	 */
	float posFall;
	
	float vel = 3.5f;
	/**
	 * Gates the below-the-player jump so it fires once per fall; the near-bottom jump ignores this
	 * flag.
	 */
	boolean canJump = true;
	
	public Octopus(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vbo, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType pBodyType, FixtureDef pFixtureDef, BoundCamera camera) 
	{
		super(pX, pY, pTextureRegion, vbo, life, physicsWorld, pBodyType, pFixtureDef, camera);
	}
	
	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		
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
		final float PHYSICS_OFFSET_WIDTH = this.getWidth() * 0.48f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float PHYSICS_OFFSET_HEIGHT = this.getHeight() * 0.48f / PIXEL_TO_METER_RATIO_DEFAULT;
		
		final float Y1 = ((-1f) * PHYSICS_OFFSET_HEIGHT) * 1.5f /5f;
		final float X1 = (-1f) * PHYSICS_OFFSET_WIDTH * 3/5f, X2 = (1f) * PHYSICS_OFFSET_WIDTH * 3/5f;
		
		Vector2[] vertices = { new Vector2(X2, Y1), new Vector2(X2, 0), new Vector2(0, PHYSICS_OFFSET_HEIGHT), new Vector2(X1, 0), new Vector2(X1, Y1) };
		
		body = PhysicsFactory.createPolygonBody(pPhysicsWorld, this, vertices, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		if(!isDead())
		{
			// Fetched on the first live frame rather than in the constructor.
			if(player == null)
				player =ResourcesManager.getInstance().gameScene.player;
			
			if(started)
			{
				// A negative vertical speed means falling, since jumps launch with a positive Y
				// speed. Multiplying that speed by 0.9 every frame holds the descent down: -10
				// becomes -9 on the next frame.
				if(body.getLinearVelocity().y < 0)
				{
					// Tile 1 is the jump pose; the first falling frame records where the fall
					// started and switches to tile 0.
					if(getCurrentTileIndex() == 1)
					{
						posFall = this.getY();
						setCurrentTileIndex(0);	
					}
					
					// while falling, almost stop horizontally and slow the descent
					if(this.isFlippedHorizontal())
						body.setLinearVelocity(0.000001f, 0.9f*body.getLinearVelocity().y);
					else
						body.setLinearVelocity(-0.000001f, 0.9f*body.getLinearVelocity().y);
					
					if(posFall - this.getY() > 50)
						canJump = true;
				}
					
				// Jumps when all of these hold: more than 128 px below the player, under y=400 and
				// re-armed. It also jumps whenever the bottom edge drops below y=64, whatever
				// canJump says. It never jumps while the player's bonusExit is set.
				if(((this.getY() < player.getY() - 128 && this.getY() < 400 && canJump) || (this.getY() < (64 + this.getHeight()/2f))) && !ResourcesManager.getInstance().gameScene.player.bonusExit)
				{
					// Horizontal speed grows with the distance to the player, capped at 250 px and
					// scaled to 0..11 m/s: 100 px gives 4.4, and 400 px gives 11.
					double dis = Math.abs(player.getX() - this.getX()); 
					if(dis > 250)
						dis = 250;
					dis = (dis * 11) / 250;
					
					if(this.getX() < player.getX())
					{
						body.setLinearVelocity((float)dis, 21);
						this.setCurrentTileIndex(1);
					}
					else
					{
						body.setLinearVelocity(- (float)dis, 21);
						this.setCurrentTileIndex(1);
					}
					
					// Stays disarmed until the next fall of more than 50 px.
					canJump = false;
				}
			}
		}
	}
	
	@Override
	public void startMovement()
	{
		started = true;
	}
}
