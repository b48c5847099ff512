/*
 * A static ground block that breaks in stages when something collides with it. Each frame
 * onManagedUpdate calls the subclass's Collided hook, and afterCollision schedules a 0.3 second
 * delay whose end calls updateState. animationRunning keeps a second delay from being queued while
 * one is pending. updateState moves the tile index forward with a sound on each step. Once the
 * index has reached 2, it hides the block, deactivates its body and updates the scene and player
 * so the block no longer counts as ground.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class StandDestroyableBlock extends BlockBase
{
	/**
	 * Static box body whose user data "ground" marks the block as floor for collision code.
	 */
	public Body body;
	public boolean clearUpdate = false;
	public int type;
	public boolean touched = false;
	public float py = -999;
	/**
	 * True while a delay from afterCollision is running, so only one state step is queued at a
	 * time.
	 */
	boolean animationRunning;
	int counter = 0;
	public float initPos;
	public Body body2;
	
	public StandDestroyableBlock(float pX, float pY, final ITiledTextureRegion _ttr, final VertexBufferObjectManager pSpriteGroupVertexBufferObject, PhysicsWorld physicsWorld, final FixtureDef fdef)
	{	
		super(pX, pY, _ttr, pSpriteGroupVertexBufferObject);
		setCullingEnabled(true);
		py = py;
		createPhysicsBody(physicsWorld, fdef);
		// Read after createPhysicsBody because body is null until that call has run.
		initPos = body.getPosition().y;
	}
	
	private void updateState(GameScene gs)
	{
		// Starting at tile 0, the index goes 0 to 1 and then 1 to 2 over two calls; the third
		// call, at index 2, takes the destroy branch.
		if (this.getCurrentTileIndex() < (2))
		{
			setCurrentTileIndex(getCurrentTileIndex()+1);
			if(getCurrentTileIndex() == 0)
			{
				if( ResourcesManager.getInstance().iceblock3_sound != null)
				{
					 ResourcesManager.getInstance().iceblock3_sound.play();
				}
			}
			else
			{
				if( ResourcesManager.getInstance().iceblock3_sound != null)
				{
					 ResourcesManager.getInstance().iceblock3_sound.play();
				}
			}
		}
		else
		{
			if( ResourcesManager.getInstance().iceblock3_sound != null)
			{
				 ResourcesManager.getInstance().iceblock3_sound.play();
			}
			// The block stops drawing and colliding, then the scene and player are told that this
			// foothold is gone. beginBeforeEnd is clamped so it never goes below zero.
			setVisible(false);
			body.setActive(false);
			gs.editLineBodies(this, false);
			gs.player.decreaseFootContacts();
			gs.beginBeforeEnd--;
			if(gs.beginBeforeEnd < 0) gs.beginBeforeEnd = 0;
			
			gs.player.setJumpTileIndex();
		}
	}
	
	public abstract void Collided();
	public void afterCollision(final GameScene gs)
	{
		// Ignores calls while a delay is already running or once the block is hidden, so the
		// per-frame Collided checks during the 0.3 s wait do not stack extra steps.
		if(animationRunning == false && this.isVisible())
		{
			registerEntityModifier(new DelayModifier(0.3f,new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					animationRunning = true;
					
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					updateState(gs);
					animationRunning = false;
				}
			}));}
		}
	
	public void createPhysicsBody(final PhysicsWorld physicsWorld, final FixtureDef fdef)
	{
		// StaticBody, so physics never moves the block, and no PhysicsConnector is registered for
		// it.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fdef);
		body.setUserData("ground");
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// The collision check runs each frame after the base update has advanced modifiers and
		// handlers.
		Collided();
	}
	
	
}
