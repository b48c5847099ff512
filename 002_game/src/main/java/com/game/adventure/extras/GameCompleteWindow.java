/*
 * Builds the end-of-game window and saves the result when display runs. Scores are stored in the
 * "levels" preferences as one string per world of 20 levels, holding "score,stars;" entries in
 * level order, while running totals for enemies, blocks, hidden blocks and score go to the
 * "play_games" preferences. display sets canExit, computes stars from the score's share of the
 * level total and writes both preference sets. It then adds the title and description texts and
 * the buttons and positions the window above the camera centre. Button actions require canExit, so
 * they take effect only after display has run.
 */
package com.game.adventure.extras;

import android.content.SharedPreferences;
import android.util.Log;

import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.Camera;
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

public class GameCompleteWindow extends Rectangle
{
	private float center;
	private TiledSprite star1,star2,star3;
	private String bestScore="0";
	/**
	 * Set only in display, so a button does nothing if it is released on a window that was never
	 * displayed.
	 */
	private boolean canExit=false;
	public Scene store;
	
	public GameCompleteWindow(VertexBufferObjectManager vbo)
	{
		
		// The height passed here is dialogrectwidth; the backdrop below uses dialogrectheight.
		super(0, 0,ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, vbo);
		this.setColor(Color.TRANSPARENT);
		
		final float WIDTH = ResourcesManager.getInstance().dialogrectwidth;
		final float HEIGHT =ResourcesManager.getInstance().dialogrectheight;
		center = WIDTH / 2;
		
		// SET BACKGROUND
		final Rectangle backgroundRect = new Rectangle(this.getWidth()/2, this.getHeight()/2, WIDTH, HEIGHT, vbo);
		backgroundRect.setColor(Color.BLACK);
		backgroundRect.setAlpha(.5f);
		attachChild(backgroundRect);
		// Alpha 0 is set on the transparent parent rectangle only, not on its children.
		setAlpha(0);
		
		// ATTACH STARS
		this.attachStars(vbo);

	}
	private void attachButtons(final ResourcesManager rmanager,final GameScene scene, final int currentLevel)
	{

		// RESTART BUTTON
		final VertexBufferObjectManager vbom = rmanager.vbom;
		ButtonSprite restart = new ButtonSprite(center-200	, -20, rmanager.restart_button_region, vbom)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown() )
				{
					canExecute=true;
					if(ResourcesManager.getInstance().bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
				}
				else if(pSceneTouchEvent.isActionUp()	&& canExecute)
				{
					
					if(canExit)
					{
						
						
						rmanager.camera.setBounds(0, 0, 1200, 704);
						rmanager.camera.setChaseEntity(null);
						rmanager.camera.setCenter(1200 * .5f, 704 * .5f);
						scene.unloadScene();
						ResourcesManager.getInstance().checkpointReached=false;
						SceneManager.getInstance().restartGameScene(rmanager.engine,currentLevel);
						
					}
					
					
				}
					return true;
			}
		};
		// SELECT LEVEL BUTTON
		final ButtonSprite selectLevel = new ButtonSprite(center	, -20, rmanager.selectlevel_button_region, vbom)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if( pSceneTouchEvent.isActionDown())
				{
					canExecute=true;
					if(ResourcesManager.getInstance().bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
					
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute)					
				{
					
					if(canExit)
					{
					
						rmanager.camera.setHUD(null);
						rmanager.camera.setBounds(0, 0, 1200, 704);
						rmanager.camera.setChaseEntity(null);
						rmanager.camera.setCenter(1200 * .5f, 240);
						
						// Converts a level to a 0-based world of 20 levels; for example, level 25
						// gives (25 - 1) / 20 = 1.
						ResourcesManager.getInstance().setLevelSelectWorld=(currentLevel - 1) / 20;
						
						
						ResourcesManager.getInstance().unloadGameTextures();
						scene.unloadScene();
						ResourcesManager.getInstance().checkpointReached=false;
						SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
						
					}
					
				}
					
					return true;
			}
		};
		final ButtonSprite nextLevel = new ButtonSprite(center+200	, -20, rmanager.arrow150_button_region, vbom)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					canExecute=true;
					
					if(ResourcesManager.getInstance().bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
					
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute)
				{
					
			
					
					if(canExit)
					{
						rmanager.camera.setBounds(0, 0, 1200, 704);
						rmanager.camera.setChaseEntity(null);
						rmanager.camera.setCenter(1200 * .5f, 704 * .5f);
						ResourcesManager.getInstance().unloadGameTextures();
						scene.unloadScene();
						ResourcesManager.getInstance().checkpointReached=false;
					    SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel + 1);
						
					}
					
				}
					return true;
			}
		};
		attachChild(selectLevel);
		// canExecute is reset on every touch-up, so the link opens only for a press that began on
		// this button.
		ButtonSprite moreGame = new ButtonSprite(0, 250, rmanager.more_game_button_region, vbom)
		{
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown( ))
				{
					canExecute=true;
					if(rmanager.bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
				}
				else if(pSceneTouchEvent.isActionUp()	)
				{
					if(canExecute)
					ResourcesManager.getInstance().activity.moreGameButtonClick();
					canExecute=false;
						
				}
					return true;
			}
		};
		this.attachChild(moreGame);
		
		// Registered and made visible only when the activity reports a more-games link, so the
		// hidden button cannot be tapped.
		if(rmanager.activity.visibleMoreGame()) scene.registerTouchArea(moreGame);
		moreGame.setVisible(rmanager.activity.visibleMoreGame());
		scene.registerTouchArea(selectLevel);
	
	}

	private void attachStars(VertexBufferObjectManager _vbo)
	{
		star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, _vbo);
		star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, _vbo);
		star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, _vbo);
		
		attachChild(star1);
		attachChild(star2);
		attachChild(star3);
	}
	
public void display(GameScene scene, Camera camera, int currentMap,int playerTotalScore, int total, int coinsCollected, int enemiesKilled, int blocksDestroyed, int hiddenBlocksFound)
{
	   
	// Unlocks the button actions and stops in-app billing events from refreshing in
	// GameActivity.onResume.
	this.canExit = true;
	
	ResourcesManager.getInstance().gameFinishedInApp=true;
	bestScore="0";
	SharedPreferences pref = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
	// Levels 1 to 20 use key "points0" and level 25 uses "points1". A missing key gives "", which
	// splits into a single empty element.
	String bScore =  pref.getString("points"+(currentMap - 1) / 20, "");
	
	String e[] = bScore.split(";");
	SharedPreferences pref2 = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
	SharedPreferences.Editor editor = pref2.edit();
	
	// Enemies, blocks, hidden blocks and score are added to the stored totals.
	int totalScoreGP = playerTotalScore + pref2.getInt("totalScoreGP", 0); 
	int enemiesKilledGP = enemiesKilled + pref2.getInt("enemiesKilledGP", 0);
	int blocksDestroyedGP = blocksDestroyed + pref2.getInt("blocksDestroyedGP", 0);
	int hiddenBlocksGP = hiddenBlocksFound + pref2.getInt("hiddenBlocksGP", 0);
	//count levels finished; this level's first finish is not saved yet, so it starts the count at 1
    int levelsFinished = e.length >= (currentMap - 1) % 20+1 && !e[0].equals("") ? 0 : 1;
    // Scans the keys "points0" to "points3" and adds the number of saved entries in each to the
    // count.
    for(int i = 0; i < 4; i++)
    {
    	String lvlsFinish = pref.getString("points"+i, "");
    	if(lvlsFinish.equals("")) continue;
    	String f[] = lvlsFinish.split(";");
    	levelsFinished += f.length;
    }
    Log.e("aa", ""+levelsFinished);
    editor.putInt("levelsFinishedGP", levelsFinished);
	editor.putInt("totalScoreGP", totalScoreGP);
	// Unlike the other statistics, the coin count is stored as this run's value rather than added
	// to a total.
	editor.putInt("coinsCollectedGP", coinsCollected);
	editor.putInt("enemiesKilledGP", enemiesKilledGP);
	editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
	editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
	editor.commit();
	
	// An entry already exists when the world string is non-empty and long enough to reach this
	// level's index; for level 25 the index is (25 - 1) % 20 = 4, so at least 5 entries are
	// needed.
	if( e.length >= (currentMap - 1) % 20+1 && !e[0].equals(""))
	{
		 
		// The saved best is the part before the comma. The entry is rewritten only when the new
		// score is strictly higher.
		bestScore=e[(currentMap - 1) % 20].split(",")[0];
		if(playerTotalScore >  Integer.valueOf(bestScore))
		{
			String star="1";
			// A replacement entry gets 2 stars from 60% of total and 3 from 75%; with a total of
			// 1000, a score of 700 earns 2 stars and 750 earns 3.
			if(playerTotalScore>=6f*total/10f){
				star="2";
				if(playerTotalScore>=7.5f*total/10f)
					star="3";
			}
			e[(currentMap - 1) % 20]=playerTotalScore+","+star;
			bScore ="";
			// Rejoins every entry with a trailing ";", keeping the same format as the saved
			// string.
			for(int t=0;t<e.length;t++)
			{
				bScore+=e[t]+";";
			}
		}
		
	}else
	{
		
		// A first finish needs 80% for 3 stars; with a total of 1000, a score of 780 earns 2
		// stars.
		String star="1";
		if(playerTotalScore>=6f*total/10f){
			star="2";
			if(playerTotalScore>=8f*total/10f)
				star="3";
		}
			
		// Appends the new entry at the end of the world's string, where its position matches the
		// level's index.
		bScore +=playerTotalScore+","+star+";";
	}
	// Writes the world string, changed or not, back under the key read above.
	ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0).edit().putString("points"+(currentMap - 1) / 20, bScore).commit();	
	
	 final  Text gameoverTitle = new Text(center, 400, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString1(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
	 gameoverTitle.setScale(.75f);
		attachChild(gameoverTitle);
		final Text gameoverDescription = new Text(center, 220, ResourcesManager.getInstance().font,ResourcesManager.getInstance().activity.getString1(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		gameoverDescription.setScale(.6f);
		attachChild(gameoverDescription);
		
			attachButtons(ResourcesManager.getInstance(), scene,currentMap);

		// Clears the HUD and the chase target so the camera holds still under the window.
		camera.setHUD(null);
	
		camera.setChaseEntity(null);
		Log.e("a", camera.getCenterX()+"  " + camera.getCenterY());
	   // Places the window 80 units above the camera centre before attaching it to the scene.
	   setPosition(camera.getCenterX(),80+camera.getCenterY());
	   scene.registerTouchArea(star1);
	    scene.attachChild(this);
}	
}
