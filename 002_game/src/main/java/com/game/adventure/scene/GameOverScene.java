/*
 * Builds the game-over dialog that sits over a GameScene: a half-transparent black panel centred
 * on the camera, with the given message and restart, select-level and more-games buttons. The
 * constructor stores its collaborators, reports the "over" action and then builds the dialog,
 * which fades in over one second. Restart resets the camera, unloads the game scene and this
 * dialog, and restarts the same level. Select-level also clears the HUD, unloads game textures and
 * the checkpoint flag, picks the level-select world from the level number, and opens level
 * selection. Each button plays the bubble sound on touch-down, when that sound is loaded, and acts
 * on touch-up.
 */
package com.game.adventure.scene;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.norravio.shanglongzu.SKT;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class GameOverScene extends Scene
{
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom; 
	private GameScene parentScene;
	private Engine engine;
	private int currentLevel;
	private String textString;
	
	public GameOverScene(BoundCamera pCamera,
			ResourcesManager pResourcesManager,
			VertexBufferObjectManager pVbom,
			GameScene pParentScene,
			Engine pEngine, int cl, String s) {
		this.camera=pCamera;
    	this.resourcesManager=pResourcesManager;
    	this.vbom=pVbom;
    	this.parentScene=pParentScene;
    	this.engine=pEngine;
    	this.currentLevel=cl;
    	this.textString=s;
    	ResourcesManager.getInstance().activity.actionUtils("over");
    	createScene();
	}
	
	
    public void createScene()
    {
    	SKT.onGameOver();
    	resourcesManager.gameFinishedInApp=true;
    	resourcesManager.activity.setAdVisible(true);
        setBackgroundEnabled(false);
        Entity dialogrect = new Entity();
        // The camera may have been chasing the player, so the dialog is placed at the camera's
        // current centre rather than a fixed point.
        dialogrect.setPosition(camera.getCenterX(), camera.getCenterY());
        Rectangle rect=new Rectangle(0,0,resourcesManager.dialogrectwidth,resourcesManager.dialogrectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);;
        // Starts fully transparent; the AlphaModifier at the end animates this alpha from 0 to 1
        // over one second.
        dialogrect.setAlpha(0);
        dialogrect.attachChild(rect);
        dialogrect.attachChild(new Text(0, 0, resourcesManager.font, textString, vbom));
        
        ButtonSprite restart = new ButtonSprite(-120, -250, resourcesManager.restart_button_region, vbom)
        {  
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp())
                {
                	// Restores the fixed 1200 by 704 bounds and stops chasing before the scene
                	// change, so the next scene starts from a set view centred at 600, 352.
                	camera.setBounds(0, 0, 1200, 704);
                	camera.setChaseEntity(null);
                	camera.setCenter(600, 352);
                	parentScene.unloadScene();
                	resourcesManager.unloadScene(GameOverScene.this);                	               	
                	SceneManager.getInstance().restartGameScene(engine, currentLevel);
                }
                else if (pSceneTouchEvent.isActionDown())
                {
                	if(resourcesManager.bubble_sound!=null){
        	    		resourcesManager.bubble_sound.play();
        	    		SKT.onPlayAgain();
        	    	}
                }
                return super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);    
            }      
        };
        
        ButtonSprite select_level = new ButtonSprite(120, -250, resourcesManager.selectlevel_button_region, vbom)
        {  
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionUp())
                {
                	camera.setHUD(null);
                	camera.setBounds(0, 0, 1200, 704);
                	camera.setChaseEntity(null);
                	camera.setCenter(600, 240);
                	// Integer division groups levels in twenties: levels 1 to 20 give world 0,
                	// level 21 gives 1, level 40 gives 1, level 41 gives 2.
                	resourcesManager.setLevelSelectWorld = (currentLevel-1)/20;
                	// Only this path unloads game textures; the restart path goes straight to
                	// restartGameScene without doing so.
                	ResourcesManager.getInstance().unloadGameTextures();
                	parentScene.unloadScene();
                	resourcesManager.unloadScene(GameOverScene.this);
                	// Only this path clears the checkpoint flag; restarting the level leaves it as
                	// it is.
                	resourcesManager.checkpointReached=false;
                	SceneManager.getInstance().loadLevelSelectScene(engine);
                }
                else if (pSceneTouchEvent.isActionDown())
                {
                	if(resourcesManager.bubble_sound!=null){
        	    		resourcesManager.bubble_sound.play();
        	    		SKT.onGameMenuHome();
        	    	}
                }
                return super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);    
            }      
        };
        if(resourcesManager.isThirdPartyStoreVersion){}
        ButtonSprite more_game_button = new ButtonSprite(0, 200, resourcesManager.more_game_button_region, vbom)
        {
        	// Set on touch-down and cleared on touch-up, so the click action runs only for an up
        	// that follows a down on this button, and only once per press.
        	boolean canExecute=false;
			@Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
                super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown())
                {
                	if(resourcesManager.bubble_sound!=null){
            				ResourcesManager.getInstance().bubble_sound.play();
            			}	                    	
                	canExecute=true;
                }
                else if (pSceneTouchEvent.isActionUp()&&canExecute)
                {
                	canExecute=false;
                	ResourcesManager.getInstance().activity.moreGameButtonClick();		                	
                }
                // Always consumes the touch; a hidden button is not registered, so it takes none.
                return true;    
            }      
        };
        dialogrect.attachChild(more_game_button);
        // The button is always attached, but it takes touches and is shown only when
        // visibleMoreGame() returns true.
        if(resourcesManager.activity.visibleMoreGame()) this.registerTouchArea(more_game_button);
        more_game_button.setVisible(resourcesManager.activity.visibleMoreGame());
        
        this.registerTouchArea(restart);
        this.registerTouchArea(select_level);
        dialogrect.attachChild(restart);
        dialogrect.attachChild(select_level);
        // With binding enabled, move and up events after a touch-down go to the button that
        // received the down even if the finger slides off, so each button's isActionUp branch sees
        // the release of its own press.
        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.attachChild(dialogrect);
        dialogrect.registerEntityModifier(new AlphaModifier(1, 0, 1));

    }
    
}
