/*
 * An enemy that pops out periodically: after a random delay under half a second, a repeating timer
 * runs a 4 second sequence of a 105 px move along Y, a 2 second hold and the return. The timer
 * starts a sequence only when the player is more than 86 px away horizontally. The Box2D circle
 * does not drive the sprite; instead each frame copies the sprite's Y into the body so the hitbox
 * rides the pop. Any hit, including one routed through the destroyable-block path, costs one life,
 * deactivates the body, stops all motion and fades the cactus out over 0.2 seconds.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Cactus extends EnemyBase {
	
	private SequenceEntityModifier moveY = null;
	private TimerHandler timer = null;
	private float init_y;
	GameScene gameScene;

	public Cactus(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int life, PhysicsWorld engine, BodyDef.BodyType type, FixtureDef def,BoundCamera camera,GameScene gameScene) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life, engine,
				type, def,camera);
		this.setScale(0.9f);
		this.init_y = pY;
		this.gameScene = gameScene;
	}

	@Override 
	public void FinishCollidedFromDestroyableBlock(int pisKilledByBullet){
		super.FinishCollidedFromDestroyableBlock(pisKilledByBullet);
		ManageCollision();
	}
	
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();
		decreaseLife(1);
		stopAnimation(0);
		// An inactive Box2D body takes part in no collisions, so the fading cactus cannot be hit
		// again.
		body.setActive(false);
		clearEntityModifiers();
		clearUpdateHandlers();
		this.registerEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.0f));
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def){
		body = PhysicsFactory.createCircleBody(engine, getX(), getY(), (3.0f*this.getWidth()/10) ,BodyDef.BodyType.StaticBody, def);
		engine.registerPhysicsConnector(new PhysicsConnector(this,body,false,false));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!isDead())body.setTransform(new Vector2(body.getPosition().x,(getY()/ 32.0f)), 0);
	}

	@Override
	public void startMovement() {
		
		this.animate(150);
		
		// A start delay in [0, 0.5) seconds puts separate cacti out of phase with each other.
		this.registerUpdateHandler(new TimerHandler(ResourcesManager.getInstance().random.nextFloat()/2 , new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				Cactus.this.registerUpdateHandler(new TimerHandler(1.5f, true,new ITimerCallback(){
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// pop up only while the player is not standing right next to the cactus
						if(Math.abs(gameScene.player.getX()-Cactus.this.getX())>86){
						    // Clearing first keeps a new pop from stacking on one still running.
						    Cactus.this.clearEntityModifiers();
							Cactus.this.moveY = new SequenceEntityModifier(
								new MoveYModifier(1, Cactus.this.init_y, Cactus.this.init_y + 105),
								new DelayModifier(2),
								new MoveYModifier(1, Cactus.this.init_y + 105, Cactus.this.init_y));
							Cactus.this.registerEntityModifier(Cactus.this.moveY);
							
							// After the first pop the period stays at 6 seconds for good, so the
							// next check comes after the 4 second sequence plus a 2 second rest.
							// Before any pop, a nearby player just means another check 1.5 seconds
							// later.
							pTimerHandler.setTimerSeconds(6);
						}
					}

				}));
			}
		}));
	}
}
