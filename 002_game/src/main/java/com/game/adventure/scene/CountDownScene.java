/*
 * Shows a countdown overlay over a parent scene: a faint white layer, black bars at the top and
 * bottom, and a centred label. The constructor builds these entities once, and start() must be
 * called afterwards because it sets the parent and music used by the end callback. Each start()
 * call resets the label and bar positions, waits 1.5 seconds, then slides the bars off screen over
 * one second. When the lower bar's slide finishes, it restarts the music, removes the overlay from
 * the parent, marks the game as started, puts the HUD back at Y 0 and hides the ad.
 */
package com.game.adventure.scene;

import com.talbevex.junglemario.superadventure.world.R;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class CountDownScene extends Scene {

	private Scene parent;
	private CountDownScene thisScene=this;
	private Rectangle rect1;
	private Rectangle rect2;
	private Text text;
	private Music music;
	private int x=3;
	
	public CountDownScene(ResourcesManager resourcesManager,VertexBufferObjectManager vbom,final Scene p, Music m) {
		ResourcesManager.getInstance().activity.setAdVisible(true);
		setBackgroundEnabled(false);
		Rectangle whiteLayer=new Rectangle(600,350,1200,800,vbom);
		whiteLayer.setColor(Color.WHITE);
		whiteLayer.setAlpha(0.3f);
		this.attachChild(whiteLayer);
		rect1 = new Rectangle(600,604,1200,200, vbom);
		rect1.setColor(Color.BLACK);
		
		rect2 = new Rectangle(600,100,1200,200, vbom);
		rect2.setColor(Color.BLACK);

		this.attachChild(rect1);
		this.attachChild(rect2);

		// The long placeholder number makes the initial string long enough that later setText
		// calls with a real count fit, since an AndEngine Text keeps the character capacity it was
		// created with.
		text=new Text(600,352,resourcesManager.font, resourcesManager.activity.getString1(R.string.count_down_scene_text)+" 99999999", new TextOptions(HorizontalAlign.CENTER), vbom);
		this.attachChild(text);
        
	}
	
	public void start(final Scene p, Music m,final int c){
		parent=p;
		music = m;
		text.setText(ResourcesManager.getInstance().activity.getString1(R.string.count_down_scene_text)+" "+c);
		// The previous run's modifiers left the bars off screen, so both are moved back to their
		// covering positions before each new run.
		rect1.setY(604);
		rect2.setY(100);
		// After a short pause, slide the black bars away and start the game
		registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() 
	    {
	          @Override
	          public void onTimePassed(final TimerHandler pTimerHandler) 
	          {
	        	  // The top bar moves up by its height of 200, from 604 to 804, and the bottom bar
	        	  // moves down from 100 to -100, so both clear the view.
	        	  rect1.registerEntityModifier(new MoveYModifier(1.0f, rect1.getY(), rect1.getY()+rect1.getHeight()));
	        	  // Only this modifier has a listener; both slides last one second, so the bars
	        	  // finish together.
	        	  rect2.registerEntityModifier(new MoveYModifier(1.0f, rect2.getY(), rect2.getY()-rect2.getHeight()
	        					  ,  new IEntityModifier.IEntityModifierListener() 
	        	   		        {
	        	   		              
	        	   		              @Override
	        	   		              public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	        	   		              {
	        	   		 
	        	   		              }
	        	   		              @Override
	        	   		              public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	        	   		              {
	        	   		            	// Music is optional; with null the overlay still closes
	        	   		            	// and the game starts silently.
	        	   		            	if(music!=null){
	        	   		            	music.seekTo(0);
	                                 	music.play();
	        	   		            	}
	       	   		            	// Removes this overlay from the scene passed to start(), which
	       	   		            	// must be the scene showing it as a child.
	       	   		            	parent.clearChildScene();
	       	   		            	ResourcesManager.getInstance().gameScene.gameStarted=true;
	       	   		            	ResourcesManager.getInstance().camera.getHUD().setY(0);
	       	   		            	ResourcesManager.getInstance().activity.setAdVisible(false);
	        	   		              }
	        	   		        }));
	        }            
	        
	    }));

	}

}
