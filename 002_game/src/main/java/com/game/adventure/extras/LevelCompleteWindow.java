/*
 * Shows the end-of-level dialog: a half-transparent panel with three stars, a score that counts
 * up, a best-score line and navigation buttons. The constructor builds the panel and the stars.
 * display saves the level result and the running stats to shared preferences, starts the count-up,
 * adds the buttons through attachButtons and attaches the panel to the scene at the camera center.
 * Level cl is stored at index (cl-1)%20 of world (cl-1)/20. The canExit flag is set by a 2.5 s
 * timer in display, and until then the restart, level-select and next buttons ignore taps.
 */
package com.game.adventure.extras;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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

public class LevelCompleteWindow extends Rectangle
{
/**
 * Half of dialogrectwidth, the horizontal midpoint that buttons and texts are placed around.
 */
private float center;
/**
 * The level's stored best as text; it stays "0" when the level has no entry yet, so
 * Integer.parseInt during the count-up always has a number.
 */
private String bestScore="0";
/**
 * Starts false in display and becomes true 2.5 s later; the three navigation buttons check it on
 * release.
 */
private boolean canExit=false;
private TiledSprite star1,star2,star3;
public Scene  store;

private Activity activity;
public LevelCompleteWindow(VertexBufferObjectManager vbom)
{

	// Both sizes are dialogrectwidth, so this outer rectangle is square; the visible panel is the
	// inner rectangle r, which has the real height.
	super(0, 0, ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, vbom);
	this.setColor(Color.TRANSPARENT);
	activity=ResourcesManager.getInstance().activity;
	float rw=ResourcesManager.getInstance().dialogrectwidth;
	float rh=ResourcesManager.getInstance().dialogrectheight;
	center = rw / 2f;
	// Placed at the middle of the square outer rectangle; this black half-transparent child is
	// what shows as the dialog background.
	Rectangle r = new Rectangle(getWidth() / 2f, getHeight() / 2f, rw,rh ,vbom);
	
	r.setColor(Color.BLACK);
	r.setAlpha(0.5f);
	attachChild(r);
	setAlpha(0);
	
	attachStars(vbom);
	
	
}



/**
 * Builds the restart, level-select and next buttons plus an optional more-games button, attaches
 * them to this panel and registers their touch areas on scene, since a child's touch area only
 * fires once the scene knows it.
 */
private void attachButtons(final ResourcesManager rmanager,final GameScene scene, final int currentLevel)
{
	final VertexBufferObjectManager vbom=rmanager.vbom;
	
	
	// canExecute is set only by a press on this button, so a finger that goes down elsewhere and
	// lifts here does nothing.
	ButtonSprite restartButton=new ButtonSprite(center-200, -20, rmanager.restart_button_region,vbom){
		boolean canExecute=false;
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){	
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			if(pSceneTouchEvent.isActionDown()) 
			{
				if(ResourcesManager.getInstance().bubble_sound!=null)  ResourcesManager.getInstance().bubble_sound.play();
				canExecute=true;
			}
			else if (pSceneTouchEvent.isActionUp()&&canExecute) {
				if(canExit){
				
				// The chase entity is cleared and the bounds and center are set to fixed values
				// before leaving, so the next scene does not start from the old level's camera.
				rmanager.camera.setBounds(0, 0, 1200, 704);
				rmanager.camera.setChaseEntity(null);
				rmanager.camera.setCenter(600, 352);
				
				scene.unloadScene();
				ResourcesManager.getInstance().checkpointReached=false;
				SceneManager.getInstance().restartGameScene(rmanager.engine,currentLevel);}

			}

			return true;
			
		}
};
			
		

			ButtonSprite selectLevelButton=new ButtonSprite(center, -20,rmanager.selectlevel_button_region,vbom){
				boolean canExecute=false;
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){	
					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					if(pSceneTouchEvent.isActionDown()) 
					{
						if(ResourcesManager.getInstance().bubble_sound!=null)  ResourcesManager.getInstance().bubble_sound.play();
						canExecute=true;
					}
					else if (pSceneTouchEvent.isActionUp()&&canExecute) {
						if(canExit){
						
						rmanager.camera.setHUD(null);
						rmanager.camera.setBounds(0, 0, 1200, 704);
						rmanager.camera.setChaseEntity(null);
						rmanager.camera.setCenter(600, 240);
						
						
						// Sets the world to open in level select; for example, level 25 gives
						// (24)/20 = 1.
						ResourcesManager.getInstance().setLevelSelectWorld=(currentLevel-1)/20;
						ResourcesManager.getInstance().unloadGameTextures();
						scene.unloadScene();
						ResourcesManager.getInstance().checkpointReached=false;
						SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);}

					}

					return true;
					
				}
		};


		ButtonSprite nextButton=new ButtonSprite(center+200, -20, rmanager.arrow150_button_region,vbom){
			boolean canExecute=false;
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){	
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown()) 
				{
					if(ResourcesManager.getInstance().bubble_sound!=null)  ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
				}
				else if (pSceneTouchEvent.isActionUp()&&canExecute) {
					if(canExit){
					
					rmanager.camera.setBounds(0, 0, 1200, 704);
					rmanager.camera.setChaseEntity(null);
					rmanager.camera.setCenter(600, 352);
					
					ResourcesManager.getInstance().unloadGameTextures();
					scene.unloadScene();
					ResourcesManager.getInstance().checkpointReached=false;
					// Loads level cl+1, so the next button after level 20 opens index 0 of world
					// 1.
					SceneManager.getInstance().loadGameScene(rmanager.engine,currentLevel+1);}

				}

				return true;
				
			}
	};

				
				
				attachChild(restartButton);
				attachChild(selectLevelButton);
				attachChild(nextButton);
				// Unlike the other three buttons, this one does not check canExit and resets
				// canExecute, so each use needs a new press.
				ButtonSprite more_game=new ButtonSprite(0, 200, rmanager.more_game_button_region,vbom){
					boolean canExecute=false;
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY){	
						super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
						if(pSceneTouchEvent.isActionDown()) 
						{
							if(rmanager.bubble_sound!=null) ResourcesManager.getInstance().bubble_sound.play();
							canExecute=true;
						}
						else if (pSceneTouchEvent.isActionUp()&&canExecute) {
							canExecute=false;
							ResourcesManager.getInstance().activity.moreGameButtonClick();
						}
						return true;
					}
				};
				attachChild(more_game);	
				// Registered only when visibleMoreGame() is true, so a hidden button cannot catch
				// taps.
				if(rmanager.activity.visibleMoreGame()) scene.registerTouchArea(more_game);
				more_game.setVisible(rmanager.activity.visibleMoreGame());
				
				
			scene.registerTouchArea(restartButton);
			scene.registerTouchArea(selectLevelButton);
			scene.registerTouchArea(nextButton);

			
			
	
}


/**
 * Three stars at fixed positions; display shows tile 0 for a lit star and tile 1 for an unlit one.
 */
private void attachStars(VertexBufferObjectManager vbom){
	star1=new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region,vbom);
	star2=new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region,vbom);
	star3=new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region,vbom);
	this.attachChild(star1);
	this.attachChild(star2);
	this.attachChild(star3);
}

/**
 * Saves and shows the result of level cl. Each call attaches new texts and buttons, so a second
 * call on the same instance would stack a second set.
 */
public void display( final GameScene scene,Camera camera ,final int cl,final int score,final int maxScore,int coins,int enemieskilled,int blocks,int coinblocks) 
{
	
canExit=false;
	this.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback()
	{                      
	public void onTimePassed(final TimerHandler pTimerHandler)
	{ 
		
		
		ResourcesManager.getInstance().activity.actionUtils("win");
		canExit=true;
	}
	
	}));


	ResourcesManager.getInstance().gameFinishedInApp=true;
	bestScore="0";
	SharedPreferences app_preferences = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
	

	// Each world's entry stores one "score,stars" pair per finished level, separated by ';'
	String[] split_score;
	// Reads this world's result string. For example, cl = 21 reads "points1", and "".split(";")
	// gives one empty entry.
	String points = app_preferences.getString("points"+(cl-1)/20, "");
	 split_score = points.split(";");
	 SharedPreferences statsPreferences = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
		// This is 1 only when this level has no stored entry yet, because the loop below counts
		// entries before the new one is saved. For example, a first finish of level 3 with "a;b;"
		// stored gives a length of 2, which is less than 3, so 1 plus the loop's 2 makes 3.
		int levelsFinished=split_score.length<(cl-1)%20+1||split_score[0].equals("")?1:0;
		int totalScore=score;
		int coinsCollected=coins;
		int stomped=enemieskilled;
		int destroyed=blocks;
		int secret=coinblocks;
		 SharedPreferences.Editor editor = statsPreferences.edit();

		 
		 
		 
		 // The totals add this run to the stored values, but coinsCollected is written as this
		 // run's coins only.
		 totalScore+=statsPreferences.getInt("totalScoreGP",0);
		 stomped+=			 statsPreferences.getInt("enemiesKilledGP",0);
		 destroyed+=		statsPreferences.getInt("blocksDestroyedGP",0);
			secret+=statsPreferences.getInt("hiddenBlocksGP",0);
			// This counts finished levels across worlds 0 to 3 by the number of entries in each
			// world string. It reads the entries before this level's new one is saved below, so a
			// first finish starts the count at 1. The totals are written once, on the last pass.
			for(int t=0;t<4;t++){
		String points1 = app_preferences.getString("points"+t, "");
		if(!points1.equals("")){String[] split_score1 = points1.split(";");
		levelsFinished+=split_score1.length;
		}
		
		if(t==3){
			Log.e("aa",""+levelsFinished);
		
		
		editor.putInt("levelsFinishedGP",levelsFinished);
		editor.putInt("totalScoreGP",totalScore);
		editor.putInt("coinsCollectedGP",coinsCollected);
		editor.putInt("enemiesKilledGP",stomped);
		editor.putInt("blocksDestroyedGP",destroyed);
		editor.putInt("hiddenBlocksGP",secret);
		editor.commit();
		}
		
		}
	
	
	
	int w1=(cl-1)%20+1;
	
	int world=(cl-1)/20;

	
	// A level without an entry is appended to the end of the world string, so entries stay in
	// order only when levels are finished in sequence.
	if(split_score.length<w1||split_score[0].equals("")){
		
		int point = score;
		String stars="1";
		// For example, with maxScore 1000, a score of 700 passes 600 but not 800, so it gets 2
		// stars; 800 or more gets 3.
		if(point>=6.0f*maxScore/10.0f) { stars="2";if(point>=8.0f*maxScore/10.0f) stars="3"; };
		points=points+point+","+stars+";";
		
		
		
		
	}else{ 
		// Only a higher score replaces the entry; the whole string is then rebuilt with ';' after
		// each entry.
		bestScore=split_score[(cl-1)%20].split(",")[0];
		if((score)>Integer.valueOf(bestScore)){
			int point = score;
			String stars="1";
			if(point>=6.0f*maxScore/10.0f) { stars="2";if(point>=8.0f*maxScore/10.0f) stars="3"; };
			split_score[(cl-1)%20]=point+","+stars;
			String newPoints="";
			for(String s:split_score){
				 newPoints=newPoints+s+";";
			}
			points=newPoints;
			
		 }
		
	}
	// Saved even when unchanged, which rewrites the same string.
	app_preferences.edit().putString("points"+world, points).commit();
	
	{

		
		
		// The first star is always lit; the count-up lights the other two as it passes 60% and 80%
		// of maxScore.
		star1.setCurrentTileIndex(0);
	
		star2.setCurrentTileIndex(1);
		star3.setCurrentTileIndex(1);
		
		
		final Text levelCompleteText=new Text(center, 400, ResourcesManager.getInstance().font,ResourcesManager.getInstance().activity.getString1(R.string.levelcomplete), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		levelCompleteText.setScale(0.85f);
		
		this.attachChild(levelCompleteText);
		// The 20-character placeholder reserves text capacity so that longer scores fit later; it
		// is replaced at once by "0".
		final Text scoreText=new Text(center-150, 260, ResourcesManager.getInstance().font,"00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		scoreText.setScale(0.85f);
		scoreText.setText("0");
		this.attachChild(scoreText);
		final Text bestText=new Text(center, 130, ResourcesManager.getInstance().font,"00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		bestText.setScale(0.7f);
		bestText.setText("");
		this.attachChild(bestText);
		// Counts the score up in steps and lights the stars as thresholds are passed
		scoreText.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback()
		{int step=Math.max(1, score/40);
		int shownScore=0;
			 public void onTimePassed(final TimerHandler pTimerHandler)
			 {
				
				  // step = max(1, score/40) makes the count take about 40 ticks of 0.05 s. For
				  // example, a score of 1000 gives steps of 25.
				  shownScore+=step;
				  
				
				
					// The stars are checked before the clamp below, so they compare the value that
					// may have passed the score.
					if(shownScore>=6.0f*maxScore/10.0f){
						star2.setCurrentTileIndex(0);
						if(shownScore>=8.0f*maxScore/10.0f)
					star3.setCurrentTileIndex(0);
					
				}
					// The clamp happens on the tick after the count passes the score. With score
					// 1000 and step 25, tick 40 shows 1000 and tick 41 reaches 1025, is clamped to
					// 1000 and ends the count.
					if(shownScore>score){
						shownScore=score;
						
						// bestScore is the best from before this run, so a strictly higher score
						// triggers the new-high text and a sound 0.5 s later.
						if(score>Integer.parseInt(bestScore)){
							
							registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
						{                      
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							if(ResourcesManager.getInstance().highScore_sound!=null) ResourcesManager.getInstance().highScore_sound.play();
						}
						}));
							bestText.setText(ResourcesManager.getInstance().activity.getString1(R.string.newhigh));
						}
						else bestText.setText(ResourcesManager.getInstance().activity.getString1(R.string.highscore)+" "+Integer.parseInt(bestScore));
						// Removes the repeating timer so the count stops; the setText below still
						// runs once more with the clamped value.
						scoreText.clearUpdateHandlers();
					
					
				}
					
					scoreText.setText(ResourcesManager.getInstance().activity.getString1(R.string.score)+"\t\t\t"+"\n"+shownScore);
			 }
	  		}));
		
		attachButtons(ResourcesManager.getInstance(), scene, cl);
				camera.setHUD(null);
			camera.setChaseEntity(null);
			Log.e("a",camera.getCenterX()+"  "+camera.getCenterY());
			// Centered on the camera and raised by 80, after the HUD and chase entity are cleared
			// so the panel stays where it is placed.
			setPosition(camera.getCenterX(),80+camera.getCenterY());
			scene.registerTouchArea(star1);
			scene.attachChild(this);
	}
	
}
}
