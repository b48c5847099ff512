package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import com.badlogic.gdx.physics.box2d.Body;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.LevelCompleteWindow;
import com.game.adventure.object.FlameBullet;
import com.game.adventure.object.Player;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTiledMap;

public class GameScene extends BaseScene
{

	// --- VARIABLES
	private enum COLLISION_STATE {
		PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
	};

	private int currentLevel;

	/** The map with all the tiles */
	public TMXTiledMap mTMXTiledMap;
	private ButtonSprite pauseSprite;
	private Rectangle transitionRectangle;	
	private HUD gameHUD;
	private Text timeText;
	private Text coinText;
	private Text scoreText;
	private PhysicsWorld physicsWorld;
	public Music music;
	private LevelCompleteWindow levelCompleteWindow;
	public boolean levelFinished = false;
	private boolean showHiddenBlocks = false;
	
	private ArrayList<FlameBullet> activeBullets;
	private int bulletCount = 0;
	
	// --- PLAYER INFO
	public Player player;
	
	SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		
		// If LEFT is pressed
		if ( keyCode == KeyEvent.KEYCODE_A )
		{
			// If the action is canceled
			if ( event.isCanceled() )
			{
				// Cancel the movement
				player.cancelRun();
			}
			
			switch ( event.getAction() )
			{
			// Move Left
			case KeyEvent.ACTION_DOWN:
				player.setRun(false);
				player.startAnimation();
				break;

			// Stop Movement
			case KeyEvent.ACTION_CANCEL:
				player.cancelRun();
				break;
				
			// For LEFT, any action other than down or cancel, key release included, stops the run.
			case KeyEvent.ACTION_MULTIPLE:
			default:
				player.cancelRun();
				break;
			}
		}
		
		// If RIGHT is pressed
		else if ( keyCode == KeyEvent.KEYCODE_D )
		{
			switch ( event.getAction() )
			{
			// Move Right
			case KeyEvent.ACTION_DOWN:
				player.setRun(true);
				player.startAnimation();
				break;

			// Stop Movement
			case KeyEvent.ACTION_CANCEL:
				player.cancelRun();
				break;
				
			// For RIGHT, releasing the key does not stop the run.
			case KeyEvent.ACTION_UP:

			default:
				break;
			}
		}
		
		// Consumed without any action
		else if ( keyCode == KeyEvent.KEYCODE_C )
		{
			switch ( event.getAction() )
			{
			case KeyEvent.ACTION_DOWN:
				break;

			case KeyEvent.ACTION_CANCEL:
				break;
				
			case KeyEvent.ACTION_MULTIPLE:

			default:
				break;
			}
		}
		
		else if ( keyCode == KeyEvent.KEYCODE_Z )
		{
			switch ( event.getAction() )
			{
			// Fire the first inactive bullet
			case KeyEvent.ACTION_DOWN:
				// Firing needs a bullet left in the count and an inactive pooled body; the pool is
				// never grown here, so if every body is active the press does nothing and the
				// count stays unchanged.
				if(bulletCount > 0)
				{
					for(int i = 0; i < activeBullets.size(); i++)
					{
						Body body = activeBullets.get(i).body;
						if(!body.isActive())
						{
							if(resourcesManager.shot_sound != null)
								resourcesManager.shot_sound.play();
							
							activeBullets.get(i).setVisible(true);
							body.setActive(true);
							float initVelocity = 15f; 
							activeBullets.get(i).setFlippedHorizontal(false);
							if(player.isFlippedHorizontal())
							{
								initVelocity = -initVelocity;
							}
							// Box2D positions are in meters while sprite coordinates are in
							// pixels, hence the division by 32; the bullet spawns 15 pixels ahead
							// of the player on the side it faces.
							body.setTransform((player.getX()+initVelocity)/32, player.getY()/32, 0.0f);
							activeBullets.get(i).setCanUpdate();
							activeBullets.get(i).initVelocity = initVelocity;
							activeBullets.get(i).stopAnimation();
							activeBullets.get(i).setCurrentTileIndex(0);
							// The sign of the horizontal speed follows the player's facing, so a
							// flipped player fires left; the vertical component is a fixed 3.
							body.setLinearVelocity(initVelocity, 3);
							changeBullets(-1);
							// Leaves the loop so one key press activates at most one bullet.
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		// Every key is reported as consumed, including ones not handled above.
		return true;
	}
	
	public void pauseScene()
	{
		// Pausing is ignored once the level has finished.
		if(!levelFinished)
		{
			// Moves the HUD off screen while the pause scene is shown.
			gameHUD.setY(-1000f);			
			setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, currentLevel, music), false, true, true);
		}
	}
	
	public void sortLayers()
	{
		// Puts the map in front of the player; sortChildren is needed for the new Z indexes to
		// take effect.
		mTMXTiledMap.setZIndex(1);
		player.setZIndex(0);
		sortChildren();
	}
	
	public void sortLayersBack()
	{
		mTMXTiledMap.setZIndex(0);
		player.setZIndex(3);
		sortChildren();
	}
	
	public void unloadScene()
	{
		// Any exception stops the remaining steps silently, so a failure early on skips the later
		// ones, the bullet list clear included.
		try{
			resourcesManager.unloadTMXMap(mTMXTiledMap);
			resourcesManager.unloadScene(this);
			resourcesManager.unloadPhysics(physicsWorld);
			levelCompleteWindow.detachChildren();
			levelCompleteWindow.detachSelf();
			levelCompleteWindow = null;
			activeBullets.clear();
		}
		catch(Exception ex){ }
	}
	
	public void updateInAppBillingEvents()
	{
		// Each purchased item is applied once, and its flag is then reset so the same item is not
		// applied again.
		if(inAppBillingPreferences.getBoolean("mushroom", false))
		{
			player.increasePlayerState(1);
			inAppBillingPreferences.edit().putBoolean("mushroom", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("flower", false))
		{
			player.increasePlayerState(1);
			player.increasePlayerState(2);
			inAppBillingPreferences.edit().putBoolean("flower", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("star", false))
		{
			player.setProtectedByStar(50);
			inAppBillingPreferences.edit().putBoolean("star", false).commit();
		}
		if(inAppBillingPreferences.getBoolean("hidden_block", false))
		{
			showHiddenBlocks = true;
			showHiddenBlocks();
			inAppBillingPreferences.edit().putBoolean("hidden_block", false).commit();
		}
	}
	
	public void updatePositionByAds()
	{
		// Moves the HUD down by the banner padding so the banner does not cover it; each text is
		// placed 350 pixels to the right of the one before it.
		pauseSprite.setPosition(80f, 650f- resourcesManager.activity.padYBanner());
		scoreText.setPosition(180f, 630f- resourcesManager.activity.padYBanner());		
		timeText.setPosition(scoreText.getX()+200f+150f, 630f- resourcesManager.activity.padYBanner());		
		coinText.setPosition(timeText.getX()+200f+150f, 630f- resourcesManager.activity.padYBanner());	
	}
	
	public void updateTransitionRectPosition()
	{
		transitionRectangle.setPosition(camera.getCenterX(), camera.getCenterY());
	}
}
