/*
 * A thrown bone that, once started, spins 30 degrees every 0.1 second and slides 10 px left every
 * 0.03 second. Its static Box2D circle is placed from the sprite each frame, with no physics
 * connector. Each frame also polls the subclass's Collided; once the bone is left of the camera
 * centre and culled, it clears its modifiers and handlers and stops updating. Any hit clears its
 * motion, costs one life, sends it 800 px along Y over 1.5 seconds and ends with FinishCollided.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BossBone extends EnemyBase {
	private boolean startedMovement = false;
	private BoundCamera camera;
	private PhysicsWorld physicsWorld;

	public BossBone(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			int maxHealth, PhysicsWorld engine, BodyDef.BodyType type, FixtureDef def,
			BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager, maxHealth, engine, type, def,camera);
		this.camera = camera;
		this.physicsWorld = engine;
		this.distanceStart = 1200;
		this.playSound = false;
	}
	
	@Override
	public abstract void Collided();
	
	@Override 
	public void FinishCollidedFromDestroyableBlock(int pisKilledByBullet){
		super.FinishCollidedFromDestroyableBlock(pisKilledByBullet);
		clearEntityModifiers();
		clearUpdateHandlers();
		decreaseLife(1); 
		registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()-800));
		
		this.FinishCollided();
	}
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();
		if(isKilledByBullet!=0){
			// The sound depends on what hit the bone, and each one plays only if it was loaded.
			if (ResourcesManager.getInstance().killed_by_bullet_sound!=null)
				ResourcesManager.getInstance().killed_by_bullet_sound.play();}
		else{
			if (ResourcesManager.getInstance().hit_sound!=null)
					ResourcesManager.getInstance().hit_sound.play();}
		
		// Clearing the handlers also removes the leftward-slide timer, so only the 800 px Y move
		// remains.
		clearEntityModifiers();
		clearUpdateHandlers();
		decreaseLife(1);
		registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()-800));
		
		this.FinishCollided();
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def) {
		body = PhysicsFactory.createCircleBody(engine, this.getX(), this.getY(),(4.5f*(getWidth()/2)/5), BodyDef.BodyType.StaticBody, def);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The body X is offset half a sprite width to the left of getX before the pixel-to-metre
		// conversion.
		body.setTransform((getX() - getWidth()/2)/ 32.0f, (getY()) / 32.0f,0);
		
		this.Collided();
		// stop updating once the bone has passed the camera center and left the screen
		if(getX()<camera.getCenterX() && this.isCulled(camera)){
		    clearEntityModifiers();
		    clearUpdateHandlers();
		    this.setIgnoreUpdate(true);
		}
	}
	
	@Override
	public void startMovement() {
		this.registerEntityModifier(new LoopEntityModifier(
				                new RotationByModifier(0.1f, -30)));
		// Ten pixels every 0.03 seconds is about 333 px a second.
		this.registerUpdateHandler(new TimerHandler(0.03f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				setX(getX()-10);
			}
		}));
	}

}
