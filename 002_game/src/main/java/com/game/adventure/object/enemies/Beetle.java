/*
 * A ground enemy, scaled to 0.85 and mirrored, whose Box2D body is a five-point polygon plus a
 * circle fixture near its bottom. startMovement gives the body a leftward speed of vel metres per
 * second and starts a nine-entry frame animation. Any collision costs one life and ends through an
 * EnemyBase finish method picked by isKilledByBullet.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Beetle extends EnemyBase {
	
	float vel = 3.5f;

	public Beetle(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,int maxHealth, PhysicsWorld engine, BodyDef.BodyType type, FixtureDef def,BoundCamera camera) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager,maxHealth, engine, type, def,camera);
		this.setScale(0.85f);
		this.setFlippedHorizontal(true);
		this.setVelocity(vel);
	}
	
	
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();
		if(isKilledByBullet!=0){
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);

			}
		else{	
			decreaseLife(1);	
			this.FinishCollided();
		}
			
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def){
		// These are half-extents in metres: a 64 px sprite gives 64*0.48/32 = 0.96, putting the
		// vertices at x ±0.576, the apex at y 0.576 and the base at y -0.672, a house-shaped
		// outline.
		float newwidth = (this.getWidth()*0.48f)/32.0f;
		float newheight = (this.getHeight()*0.48f)/32.0f;
		float lower = -newheight*3.5f/5.0f;
		
		Vector2[] v = new Vector2[] {
			new Vector2(newwidth*3.0f/5.0f, lower),
			new Vector2(newwidth*3.0f/5.0f, 0),
			new Vector2(0,newheight*3.0f/5.0f),
			new Vector2(-newwidth*3.0f/5.0f, 0),
			new Vector2(-newwidth*3.0f/5.0f, lower)
		};
		
		body = PhysicsFactory.createPolygonBody(engine, this, v, BodyDef.BodyType.StaticBody, def);
		engine.registerPhysicsConnector(new PhysicsConnector(this,body));
		CircleShape circle = new CircleShape();
		circle.setRadius(0.5f);
		circle.setPosition(new Vector2(0,-0.26f));
		// This overwrites shape and isSensor on the caller's FixtureDef; the 0.5 m circle sits
		// 0.26 m below the body origin.
		def.shape = circle;
		def.isSensor = false;
		body.createFixture(def);
		// Box2D copies the shape into the fixture, so the CircleShape can be freed here.
		circle.dispose();
		
	}


	@Override
	public void startMovement() {
		body.setLinearVelocity(new Vector2(-vel,0));
		this.animate(new long[]{60,60,60,60,60,60,60,60,0});
		
	}

	
}
