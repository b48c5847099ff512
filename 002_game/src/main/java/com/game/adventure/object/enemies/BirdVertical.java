/*
 * An enemy that, once started, bobs 200 px along Y and back in a 3.6 second loop driven by entity
 * modifiers, while its static Box2D circle is snapped to the sprite each frame. On collision the
 * loop is cleared and one life is lost. The body then becomes a dynamic sensor at the sprite's Y,
 * and an EnemyBase finish method is picked by isKilledByBullet.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BirdVertical extends EnemyBase {

	public boolean started = false;
	
	private float x_init;
	

	public BirdVertical(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,int maxHealth, PhysicsWorld engine, BodyDef.BodyType type, FixtureDef def,BoundCamera camera) {

		super(pX, pY, pTextureRegion, pVertexBufferObjectManager,maxHealth, engine, type, def,camera);
		this.x_init = pX;
	}
	
	
	
	@Override 
	public void ManageCollision(){
		super.ManageCollision();
		// Clearing the modifiers first stops the bob from moving the sprite once the body takes
		// over.
		clearEntityModifiers();
		decreaseLife(1);
		for (int i = 0; i < body.getFixtureList().size; i++) {
			body.getFixtureList().get(i).setSensor(true);
		}
		// Keeping the body's X but taking the sprite's Y makes the fall start from where the bird
		// is drawn.
		body.setTransform(body.getPosition().x, getY() / 32.0f, 0);
		body.setType(BodyDef.BodyType.DynamicBody);
		if(isKilledByBullet!=0)
			FinishCollidedFromDestroyableBlock(isKilledByBullet);
		else
			this.FinishCollided();
		
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld engine, FixtureDef def){
		body = PhysicsFactory.createCircleBody(engine, this.getX(), this.getY(), (4.0f*(getWidth()/2)/5) ,BodyDef.BodyType.StaticBody, def);
		engine.registerPhysicsConnector(new PhysicsConnector(this,body,true,true));
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			// The sync stops once isDead is true, leaving the dynamic body free to fall and carry
			// the sprite along through the connector.
			if(!isDead())body.setTransform(getX()/32.0f, getY() / 32.0f, 0);
	}
	
	@Override
	public void startMovement() {
		started = true;
		
		this.animate(new long[]{120,120,120});
		// Both legs use the Y at the time of the call, so the loop always returns to the starting
		// height.
		IEntityModifier[] mod = {
				 new MoveYModifier(1.8f, getY(), getY()+200),
				 new MoveYModifier(1.8f, getY()+200, getY())
		};
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(mod)));
	}
}
