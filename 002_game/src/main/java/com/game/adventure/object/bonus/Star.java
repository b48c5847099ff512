/*
 * A bonus sprite that grows from 0.2 to 0.8 scale and slides 90 px along Y over one second, then
 * bobs 10 px back and forth forever; canCollide turns true only when that slide ends. Every frame
 * onManagedUpdate polls the subclass's Collided. collidedStart is the shutdown step: it hides the
 * star and stops all further updates, including those Collided calls.
 */
package com.game.adventure.object.bonus;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Star extends AnimatedSprite {
	
	private Body starBody;
	private boolean canCollide = false;
	
	public Star (final float pX, final float pY, final ITiledTextureRegion pTextureRegion,final VertexBufferObjectManager pVertexBufferObjectManager, final PhysicsWorld physicsWorld, final FixtureDef pFixtureDef) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		this.animate(new long[]{150, 150, 150,600}); 
		this.setCullingEnabled(true);
		this.setScale(0.2f);
		this.registerEntityModifier(new ScaleModifier(0.2f, 0.2f, 0.8f));
		// The listener's getY() calls run when the slide finishes, so the bobbing loop is centred
		// on the position reached after the 90 px move, one 1.6 second cycle made of two 0.8
		// second legs.
		this.registerEntityModifier(new MoveYModifier(1, getY(), getY() +90,new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				canCollide = true;
				// after rising, keep bobbing up and down around the reached position
				Star.this.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new MoveYModifier(0.8f, getY(), getY()+10),
					new MoveYModifier(0.8f, getY() + 10 , getY()))));
			  
				
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				
				
			}
			
		}));	
	}
	
	public abstract void Collided() ;

	public void collidedStart(){
		this.setVisible(false);
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		// With updates ignored, onManagedUpdate is no longer invoked, so Collided stops being
		// polled.
		this.setIgnoreUpdate(true);
	}
	
	public Body getBody(){
		return this.starBody;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
}
