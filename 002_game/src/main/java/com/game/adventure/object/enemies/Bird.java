/*
 * A flying enemy that, once started, patrols horizontally at a random speed between its spawn X
 * and 600 px to the left of it. Body velocity does the moving, and an update handler flips
 * direction at each end. On collision it loses one life, its fixtures become sensors, the body is
 * moved to the sprite's Y and made dynamic so it falls, and an EnemyBase finish method is picked
 * by isKilledByBullet.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Bird extends EnemyBase {
	
	public boolean started = false;
	
	private float x_init;
	
	public Bird(float pX, float pY, ITiledTextureRegion pTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager,
			int maxHealth, PhysicsWorld engine,BodyDef.BodyType type, FixtureDef def,BoundCamera camera) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager,maxHealth, engine, type, def,camera);
		this.x_init = pX;
	}
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();
		decreaseLife(1);
		for (int i = 0; i < body.getFixtureList().size; i++) {
			body.getFixtureList().get(i).setSensor(true);
		}
		body.setTransform(body.getPosition().x, getY() / 32.0f, 0);
		body.setType(BodyDef.BodyType.DynamicBody);
		if(isKilledByBullet!=0)
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		else
			this.FinishCollided();
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def){
		
		body = PhysicsFactory.createCircleBody(engine, this.getX(), this.getY(), (3.0f*(getWidth()/2)/5) ,BodyDef.BodyType.StaticBody, def);
		engine.registerPhysicsConnector(new PhysicsConnector(this,body,true,true));
	}

	@Override
	public void startMovement() {
		started = true;
		Random rand = new Random();
		// nextFloat is in [0,1), so vel lies in (-6, -4]; a draw of 0.5 gives -5 m/s, about 160 px
		// a second to the left.
		float vel = -(4.0f + (rand.nextFloat()*2));
		body.setLinearVelocity(new Vector2(vel,0));
		this.animate(new long[]{100,100,100,100});
		// fly back and forth between the start position and 600 pixels to the left of it
		Bird.this.registerUpdateHandler(new IUpdateHandler(){

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Between the two ends the handler does nothing and the current velocity is kept.
				// Past either end it reapplies the same inward-turning velocity every frame until
				// the bird is back inside.
				if(Bird.this.getX() <= x_init - 600){
					Bird.this.body.setLinearVelocity(new Vector2(-vel,0));
				}
				else if(Bird.this.getX() >= x_init){
				    Bird.this.body.setLinearVelocity(new Vector2(vel,0));
					
				}
			}

			@Override
			public void reset() {
			
			}
			
		});
	}
}
