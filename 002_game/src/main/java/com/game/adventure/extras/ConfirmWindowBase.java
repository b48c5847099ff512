/*
 * Shows a modal confirmation overlay with two buttons over the current scene. Confirm clears every
 * saved level entry in the "levels" preferences, unloads the scene and opens level selection.
 * Cancel removes the overlay and its touch areas on the update thread and resets the supplied
 * entity's Y to 0. The constructor already registers both buttons as touch areas, and display then
 * adds a title, clears the camera's HUD and chase target and centres the window on the camera.
 */
package com.game.adventure.extras;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class ConfirmWindowBase extends Rectangle
{
	private float centerX, centerY;
	private TiledSprite star1,star2,star3;
	private String bestScore="0";

	private Entity all;
	public ConfirmWindowBase(VertexBufferObjectManager vbo,final Scene scene,Entity all)
	{
		
		// The rectangle itself is transparent and serves only as the parent that positions the
		// backdrop and buttons.
		super(0, 0,ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, vbo);
		this.setColor(Color.TRANSPARENT);
		
		final float WIDTH = ResourcesManager.getInstance().dialogrectwidth;
		final float HEIGHT =ResourcesManager.getInstance().dialogrectheight;
		centerX = WIDTH / 2;
		centerY = HEIGHT / 2;
		
		// SET BACKGROUND
		final Rectangle backgroundRect = new Rectangle(this.getWidth()/2, this.getHeight()/2, WIDTH, HEIGHT, vbo);
		backgroundRect.setColor(Color.BLACK);
		backgroundRect.setAlpha(.5f);
		attachChild(backgroundRect);
		
		// Kept so that cancel can put this entity back at Y 0 when the overlay closes.
		this.all=all;
		
		
		// ATTACH AND REGISTER CONFIRM & CANCEL BUTTONS
		this.attachButtons(ResourcesManager.getInstance(), scene);

	}
	
	private void attachButtons(final ResourcesManager rmanager,final Scene scene)
	{

		
		final VertexBufferObjectManager vbom = rmanager.vbom;
	
		// Confirm acts on a touch-up only when the press began on this button.
		ButtonSprite confirmButton = new ButtonSprite(centerX+120, centerY-400, rmanager.confirmbutton_region, vbom)
		{
			// Set on touch-down and cleared as soon as confirm runs, so a single press triggers
			// the reset at most once.
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp() && canExecute)
				{
					canExecute=false;
					// clear all saved level progress
					rmanager.activity.getSharedPreferences("levels", 0).edit().clear().commit();
					// The current scene is unloaded before level selection loads, so the old
					// scene's resources are released first.
					ResourcesManager.getInstance().unloadScene(scene);
					SceneManager.getInstance().loadLevelSelectScene( rmanager.engine);
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					canExecute=true;
					if(ResourcesManager.getInstance().bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
					
				}
				
					return true;
			}
		};
		// Cancel reacts to any touch-up over it and does not check whether the press began on the
		// button.
		ButtonSprite cancelButton = new ButtonSprite(centerX-120	, centerY-400, rmanager.cancelbutton_region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp())
				{

					// Detaching is deferred to the update thread so the scene graph is not changed
					// while touch events are being dispatched. Both buttons leave the scene's touch
					// areas with the window.
					final ButtonSprite cancel = this;
					rmanager.engine.runOnUpdateThread(new Runnable() {
						 
			            @Override
			            public void run() {		
							
							scene.unregisterTouchArea(confirmButton);
							scene.unregisterTouchArea(cancel);
							scene.detachChild(ConfirmWindowBase.this);
				            all.setY(0);
			            }
			        });		
					
				
				}
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
					
				}
					return true;
			}
		};
		
		// Both buttons are registered here in the constructor, so they accept touches even before
		// display attaches the window to the scene.
		this.attachChild(confirmButton);
		this.attachChild(cancelButton);
		
		scene.registerTouchArea(confirmButton);
		scene.registerTouchArea(cancelButton);
		
	
	}
	
/**
 * The title text is empty, and the window is centred on the camera's current centre. Clearing the
 * HUD hides on-screen controls, and clearing the chase entity stops the camera from following the
 * player while the dialog is open.
 */
public void display(Scene scene,  Camera camera)
{
	Text title = new Text(296, centerY-100, ResourcesManager.getInstance().font, "", new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
	title.setScale(.85f);
	this.attachChild(title);
	
	camera.setHUD(null);

	camera.setChaseEntity(null);
   setPosition(camera.getCenterX(),camera.getCenterY());
    scene.attachChild(this);
}

}
