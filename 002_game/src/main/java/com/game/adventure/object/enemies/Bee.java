/*
 * An enemy that, after startMovement and a half-second wait, climbs 10 px per frame toward smaller
 * Y. Once it is past the player's Y while the player's vertical velocity is not negative, it
 * dashes 2000 px left half a second later. Its static Box2D circle is pinned to the sprite each
 * frame, so motion comes from setY and entity modifiers rather than physics. On collision it loses
 * one life, becomes a falling sensor, and ends through an EnemyBase finish method picked by
 * isKilledByBullet.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Bee extends EnemyBase {
	
	private boolean canKill = false;
	public boolean started = false;
	boolean startedAttack = false;
	public GameScene gameScene;

	public Bee(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int maxHealth, PhysicsWorld engine,
			BodyDef.BodyType type, FixtureDef def,BoundCamera camera,final GameScene gameScene) {

		super(pX, pY, pTextureRegion, pVertexBufferObjectManager,maxHealth, engine, type, def,camera);
	
		this.gameScene = gameScene;
		
	}
	
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();

		
		decreaseLife(1);
		// Turning every fixture into a sensor lets the dying bee pass through other bodies, and a
		// dynamic body is moved by gravity, which the physics connector then copies onto the
		// sprite.
		for (int i = 0; i < body.getFixtureList().size; i++) {
			body.getFixtureList().get(i).setSensor(true);
		}
		body.setType(BodyDef.BodyType.DynamicBody);
		if(isKilledByBullet!=0)
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		else
			this.FinishCollided();
		
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def){
		// Radius is 3.5*(width/2)/5, that is 0.35 of the width; a 100 px wide sprite gets a 35 px
		// circle. The connector copies body position and rotation onto the sprite.
		body = PhysicsFactory.createCircleBody(engine, getX(), getY(), (3.5f*(getWidth()/2)/5) ,BodyDef.BodyType.StaticBody, def);
		engine.registerPhysicsConnector(new PhysicsConnector(this,body,true,true));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Dividing by 32 converts sprite pixels to Box2D metres, so the static body follows
		// whatever moved the sprite this frame.
		body.setTransform(getX() / 32.0f,
				getY() / 32.0f, 0);
	}


	@Override
	public void startMovement() {
		canKill = true;
		started = true;
		this.animate(new long[]{120,120,120,120,120,120,0});
		
		if(!isDead()){
			this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					Bee.this.registerUpdateHandler(new IUpdateHandler() {
						@Override
						public void onUpdate(float pSecondsElapsed) {

								if(!startedAttack){
									// At 60 frames per second this climb is 600 px a second, and
									// it stops as soon as startedAttack is set.
									setY(getY()-10);
								
							}
							body.setTransform(getX()/32.0f, getY() / 32.0f, 0);
						       
									// once the bee is above the player and the player is not falling, dash left after a short delay
									if(Bee.this.getY() < gameScene.player.getY() &&  gameScene.player.getBody().getLinearVelocity().y>=0.0f &&  !startedAttack){
										if(!isDead())
											Bee.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
												@Override
												public void onTimePassed(TimerHandler pTimerHandler) {
													if(!isDead())
														Bee.this.registerEntityModifier(new MoveXModifier(4, Bee.this.getX(), Bee.this.getX() - 2000,new IEntityModifier.IEntityModifierListener() {
															
															@Override
															public void onModifierStarted(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																if (ResourcesManager.getInstance().ghost_sound!=null)ResourcesManager.getInstance().ghost_sound.play();
																
															}
															
															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {
																body.setTransform(getX()/32.0f, getY() / 32.0f, 0);
															}
														}));
												}
											}));
										
										// Setting the flag right after scheduling means only one
										// delayed dash is ever queued, and the climb ends at the
										// same moment.
										startedAttack = true;
									}
						}

						@Override
						public void reset() {
						
						}
						
					});
				}
				
			}));
		}
	}
}
