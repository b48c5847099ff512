/*
 * Runs the player character as an animated sprite tied to a Box2D body. The constructor scales the
 * sprite to its size state and builds a dynamic polygon body with a foot fixture, plus a vertical
 * line body. It then registers a PhysicsConnector whose per-frame update applies running speed,
 * extra fall speed, damping, death below the screen and camera scrolling. Callers such as setRun,
 * jump, addJump and cancelRun only set flags or velocities that this update and the footContacts
 * and jumpedCount counters act on. Size changes rebuild the body fixture and play scale or
 * tile-swap animations that freeze movement until done. Pipe, balloon, cloud and level-finish
 * sequences make the body kinematic, chain modifiers and timers, swap the scene's shared music and
 * camera bounds, and restore dynamic physics at the end.
 */
package com.game.adventure.object;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Abstract only because onDie, called when the sprite falls below the bottom edge, is left to
 * subclasses.
 */
public abstract class Player extends AnimatedSprite{
	private Body body;
	/**
	 * The main collision polygon. ResizePlayerBody destroys it and stores the replacement here, so
	 * it must keep pointing at the body's current shape fixture.
	 */
	Fixture bodyFixture;
	
	private BoundCamera camera;
	public boolean bonusExit=false;
	
	public Rectangle playerRect;
	private boolean canRun=false;
	private boolean direction=true;
	private boolean fastRun=false;
	private boolean highJump=false; 
	public boolean resizing=false;
	/**
	 * Used as a flag rather than a count: increaseFootContacts sets 1 and decreaseFootContacts
	 * sets 0. Several exit sequences force it to 1 so the player counts as standing on arrival.
	 */
	public int footContacts=0;
	/**
	 * Jumps and bounces since the last foot contact. jump only launches while it is 0, and
	 * increaseFootContacts clears it.
	 */
	private long jumpedCount=0;
	/**
	 * Set to 2 by the constructor and to 0 by setDead. Running, jumping, bouncing and cancelRun
	 * all require it above zero.
	 */
	private int lifes =0;
	private boolean isProtected=false;
	private boolean isProtectedStar=false;
	
	public boolean jumped=false;
	public boolean onGround=false;
	public boolean dead=false;
	/**
	 * Horizontal speeds in physics units per second: 5 when swimming with contact, 8 when swimming
	 * without, 11 when walking (18 after setRunFast). setRunFaster adds 4 to whichever applies.
	 */
	private int swimmoveSpeed=5;
	private int swimmoveSpeed2=8;
	private int moveSpeed = 11;
	public int playerState=0; // 0-regular, 1 - super, 2 - flower
	public boolean wasBodyInactive = false;
	/**
	 * The small state uses a non-uniform scale and the bigger states a uniform 0.9. The resize
	 * animations interpolate between these values.
	 */
	private float smallXScale = 0.75f;
	private float smallYScale = 0.55f;
	private float bigScale=0.9f;
	public boolean isSwimming = false;
	private boolean isInPipe=false;
	public boolean isInPipe2 = false;
	private boolean lowered=false;
	float velTest = 1.0f;
	long aDur = 60;
	/**
	 * Running-cycle frame durations. dur1, dur3 and dur5 give frame 0 no time and frames 1–8 60,
	 * 30 or 100 ms. dur2, dur4 and dur6 give frames 0–11 no time and frames 12–19 the same paces,
	 * for the flower state.
	 */
	long[] dur1 = new long[] {0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
	long[] dur2 = new long[] {0,0,0,0,0,0,0,0,0,0,0,0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
	long bDur = 30;
	long[] dur3 = new long[] {0,0+bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
	long[] dur4 = new long[] {0,0,0,0,0,0,0,0,0,0,0,0,0+bDur,0+bDur,0+bDur,0+bDur,bDur+0,0+bDur,0+bDur,0+bDur};
	long cDur=100;
	long[] dur5 = new long[]{0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	long[] dur6 = new long[] {0,0,0,0,0,0,0,0,0,0,0,0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	/**
	 * Collision filter saved from the constructor so ResizePlayerBody can give the rebuilt fixture
	 * the same category and mask.
	 */
	private short MASKBITS;
	private short CATEGORYBIT;
	PhysicsConnector connector;
	
	boolean levelFinished=false;
	/**
	 * Upward launch speed for jumps and bounces. enemyBounce raises it to distance2 (40) while
	 * highJump is on. distanceSwimm is the speed of each stroke under water.
	 */
	int distance=20;
	int distanceSwimm=17;
	int distance2=40;
	/**
	 * Sprite Y at takeoff; addJump stops boosting once the sprite is 163 pixels above it.
	 */
	float jumpStart=0;
	boolean canJumpHigh=false;
	public boolean jumpReleased=false;
	//for resizing
	private Vector2 velocityOnStop = new Vector2();
	/**
	 * True between stopBody and resumeBody. addJump is refused while it is set, and the resize
	 * listeners use it to decide whether to resume.
	 */
	private boolean pausedBody=false;
	/**
	 * Holds the scene track saved when star protection starts. gameMusicBack likewise holds the
	 * track that was playing before a bonus area, restored on exit.
	 */
	Music gameMusic;
	private Music gameMusicBack;
	private PhysicsWorld physicsWorld;
	private Body lineBody;
	private Body body2;
	private Body bodySmall;
	
	
	/**
	 * The body is created at once, the camera starts chasing this sprite and lives are set to 2.
	 * Scale center Y 0 makes size changes grow the sprite from its bottom edge.
	 */
	public Player(float pX, float pY, VertexBufferObjectManager vbo,BoundCamera camera,PhysicsWorld physicsWorld,FixtureDef playerFixture,FixtureDef lineFixture,FixtureDef footFixture, 
			short MaskBits,short CategBit, int state) 
	{
		super(pX, pY, ResourcesManager.getInstance().player_region, vbo);
		this.physicsWorld=physicsWorld;
		this.MASKBITS=MaskBits;
		this.CATEGORYBIT=CategBit;
		this.playerState=state;
		this.setScaleCenterY(0);
		if(playerState > 0){
		    this.setScale(bigScale);
		}else{
			this.setScaleX(smallXScale);
			this.setScaleY(smallYScale);
		}
		
		// Invisible child rectangle, half the sprite's width and 70% of its height, centred 10
		// pixels below the middle. Alpha 0 hides it while it stays attached.
		playerRect = new Rectangle(getWidth()/2,getHeight()/2-10 , getWidth()*.5f, getHeight()*.7f,vbo);
		playerRect.setAlpha(0);
		attachChild(playerRect);
		
		createPhysics(camera,physicsWorld, playerFixture,lineFixture,footFixture);
		
		camera.setChaseEntity(this);
		lifes = 2;
		
	}
	private void createPhysics(final BoundCamera camera,PhysicsWorld physicsWorld,FixtureDef playerFixture,FixtureDef lineDef,FixtureDef footDef)
	{
		this.camera=camera;
		// small is true only for state 0, so the collision polygon matches the starting size.
		body = createPhysicsBody(physicsWorld,playerFixture,!(playerState>0));
		
		body.setUserData("player");
		// Fixed rotation keeps the upright box from tipping. Bullet mode turns on continuous
		// collision for fast falls.
		body.setFixedRotation(true);
		body.getFixtureList().get(0).setUserData("playerBody");
		body.setBullet(true);
		
		// Foot fixture: a box 1.212 by 0.625 physics units centred 1.36 units below the body
		// centre, tagged "foot". The shape can be disposed once createFixture has copied it.
		final PolygonShape footShape = new PolygonShape();
		footShape.setAsBox(.606f, .3125f, new Vector2(0,-1.36f), 0);
		footDef.shape = footShape;
		body.createFixture(footDef).setUserData("foot");
		footShape.dispose();
		

		// A vertical line from y 0 to 2000 pixels. Its X is moved to the camera's left bound
		// whenever that bound advances, so it stays at the left edge of the scrolled area.
		lineBody=PhysicsFactory.createLineBody(physicsWorld, 0, 0, 0, 2000, lineDef);
		lineBody.setUserData("line");
		
		// Copies body position (not rotation) to the sprite, then runs the per-frame player logic
		// below.
		connector = new PhysicsConnector(this, body,true,false)
		{
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				super.onUpdate(pSecondsElapsed);
				// Advances the chasing camera with a fixed 0.1 s step on every physics update.
				camera.onUpdate(.1f);
				// Once the sprite's Y drops to half its height below zero, onDie is called on
				// every update until dead is set. The check is skipped while isInPipe2 is set.
				if(!isInPipe2 && !dead && getY() <= 0-getHeight()/2)
				{
					onDie();
				}
				
				// While moving down, damping is removed and, out of water, 1.5 is taken from
				// vertical speed each update, so falls speed up beyond gravity. Otherwise damping
				// 3 applies, unless a resize is running.
				if(body.getLinearVelocity().y<0 && body.isActive() && body.getType()==BodyType.DynamicBody)
				{
					body.setLinearDamping(0);
					if(!isSwimming)
					body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y-1.5f);
				}
				else if (!resizing)
				{
					body.setLinearDamping(3);
				}

				// Horizontal speed is overwritten every update while running. Example: walking
				// right with fastRun gives 11 + 4 = 15, and walking left gives -15. Kinematic or
				// inactive bodies are left alone so pipe and resize sequences keep control.
				if(canRun && lifes >0)
				{
					int speedBoost=0;
					if (fastRun)
					{
						speedBoost=4;
					}
					if(body.isActive() && body.getType()==BodyType.DynamicBody)
					{

						if(!direction)
						{
							if(isSwimming){
								if(footContacts > 0)
									body.setLinearVelocity(new Vector2(-(speedBoost+swimmoveSpeed), body.getLinearVelocity().y));
								else	body.setLinearVelocity(new Vector2(-(speedBoost+swimmoveSpeed2), body.getLinearVelocity().y));
							}else {
								body.setLinearVelocity(new Vector2(-(speedBoost+moveSpeed), body.getLinearVelocity().y));
							}
							setFlippedHorizontal(true);
						}
						else
						{
							if(isSwimming){
								if(footContacts > 0)
									body.setLinearVelocity(new Vector2((speedBoost+swimmoveSpeed), body.getLinearVelocity().y));
								else
									body.setLinearVelocity(new Vector2((speedBoost+swimmoveSpeed2), body.getLinearVelocity().y));
							}else {
								body.setLinearVelocity(new Vector2((speedBoost + moveSpeed), body.getLinearVelocity().y));
							}
							// Only rightward movement scrolls, and the left bound never moves
							// back. Example: X 1000, left bound 300 and right bound 3000 give a
							// new left bound of 400, and the line body moves to 400/32 = 12.5
							// units.
							if (getX() > 600 && camera.getBoundsXMin() < getX() - 600 && getX() < camera.getBoundsXMax()- 600)
							{
								camera.setBounds(getX() - 600, 0,
										camera.getBoundsXMax(), camera.getBoundsYMax());
								lineBody.setTransform(new Vector2(
										camera.getBoundsXMin()/ 32,
										lineBody.getWorldCenter().y), 0);
							}
							setFlippedHorizontal(false);
						}

					}
				}

				
				
			}
		};

		physicsWorld.registerPhysicsConnector(connector);
	}
	
	/**
	 * Builds a rectangle 0.68 wx wide whose bottom lies 0.98 hy below the centre. Small bodies end
	 * at the centre (top 0); big ones reach 0.56 hy above it. The sprite size is divided by 32,
	 * giving physics units.
	 */
	private Body createPhysicsBody(PhysicsWorld physicsWorld,FixtureDef playerFixture,boolean small)
	{
		Vector2[] playerVertices;
		float heightOffset = 0f;
		if(!small)
			heightOffset=0.56f;
		float wx = (.6f * getWidth() / 32);
		float hy = (.45f * getHeight() / 32);
		float topY = hy*heightOffset;
		float bottomY = -hy*4.9f/5;
		float leftX = -wx*1.7f/5;
		float rightX = wx*1.7f/5;
		playerVertices = new Vector2[] {
				new Vector2(rightX,bottomY),   					   	
				new Vector2(rightX,topY   + .00000000f),    		
				new Vector2(leftX,topY    + .00000000f), 			
				new Vector2(leftX,bottomY)
		};
		Body playerBody;

			playerBody = PhysicsFactory.createPolygonBody(physicsWorld, this,playerVertices,BodyType.DynamicBody, playerFixture);
			// Kept so ResizePlayerBody can later destroy exactly this fixture while the foot
			// fixture stays.
			bodyFixture = playerBody.getFixtureList().get(0);

		return playerBody;
	}
	
	/**
	 * Horizontal speed is dropped and only the saved vertical speed comes back, so a resize in
	 * mid-air continues the jump or fall.
	 */
	private void resumeBody()
	{
		body.setLinearVelocity(0, velocityOnStop.y);
		body.setType(BodyType.DynamicBody);
		pausedBody=false;
	}
	/**
	 * Saves the velocity, then makes the body kinematic with zero velocity, which holds it in
	 * place against gravity until resumeBody.
	 */
	private void stopBody()
	{
		pausedBody=true;
		velocityOnStop=new Vector2(body.getLinearVelocity());
		body.setType(BodyType.KinematicBody);
		body.setLinearVelocity(0, 0);
	}
	
	/**
	 * Swaps only the main polygon; the body and foot fixture stay. It starts the matching
	 * animation (mode 1 shrinks, mode 0 grows), then builds the new fixture with the saved filter
	 * bits, friction 1 and no bounce.
	 */
	public void ResizePlayerBody(boolean small)
	{
		body.destroyFixture(bodyFixture);
		float heightOffset = 0f;
		if(small){
			startStateUpAnimation(1);
		}
		else{
			heightOffset=0.56f;
			startStateUpAnimation(0);
		}
		float wx = (.6f * getWidth() / 32);
		float hy = (.45f * getHeight() / 32);
		float topY = hy*heightOffset;
		float bottomY = -hy*4.9f/5;
		float leftX = -wx*1.7f/5;
		float rightX = wx*1.7f/5;
		

		Vector2[] playerVertices = {				   					   	
				new Vector2(rightX,bottomY),   					   				
				new Vector2(rightX,topY   + .00000000f),    		
				new Vector2(leftX,topY    + .00000000f), 			
				new Vector2(leftX,bottomY)
		};
		
		PolygonShape polygonShape =new PolygonShape();
		FixtureDef playerFixture = new FixtureDef();
		polygonShape.set(playerVertices);
		playerFixture.shape = polygonShape;
	
	
		playerFixture.filter.categoryBits=CATEGORYBIT;
		playerFixture.filter.maskBits=MASKBITS;
		playerFixture.isSensor = false;
		playerFixture.friction=1f;
		playerFixture.restitution=0.0f;
		
		bodyFixture= body.createFixture(playerFixture);
		bodyFixture.setUserData("playerBody");
		
		polygonShape.dispose();
		
	}
	
	/**
	 * Meant to be called repeatedly while a jump is held. It resets vertical speed to distance
	 * only for a jump started by jump(), while rising faster than 3 and less than 163 pixels above
	 * jumpStart, and not when swimming, resizing or paused. Example: a takeoff at Y 200 is boosted
	 * until Y 363.
	 */
	public void addJump()
	{
		if (isSwimming || resizing || pausedBody || !canJumpHigh ||
				(getY()-jumpStart >= 163) || body.getLinearVelocity().y<=3)
		{

		} 
		else
		{
				body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distance));
		}
	}
	
	/**
	 * Carries the player up with the balloon, then after a scene transition places them at
	 * newX,newY in the bonus area with clouds music and new camera bounds. Protection and
	 * isInPipe2 stay on throughout, so no hit or fall death applies. The previous track goes to
	 * gameMusicBack for animateExitClouds.
	 */
	public void animateBaloon(Sprite sPos,float duration,final float newX,final float newY, final float maxXBounds, final float maxXBounds2)
	{
		finishProtectByStarNow();
		setProtectedInfinite(true);
		if(ResourcesManager.getInstance().baloon_sound!=null)
			ResourcesManager.getInstance().baloon_sound.play();
		isInPipe=true;
		isInPipe2=true;
		body.setType(BodyType.KinematicBody);
		
		cancelRun();
		float mRX,mRY;
		// Offsets place the sprite against sPos and differ between the small and big states.
		if(playerState<1){
			mRX=sPos.getX()-29;
			mRY=(37+(sPos.getY() - getHeight()/2));
		}
		else{
			mRX=sPos.getX()-31;
			mRY=(16+(sPos.getY() - getHeight()/2));
		}
			
		body.setTransform(mRX/32, mRY/32, 0);
		setY(mRY);
		setX(mRX);
		setFlippedHorizontal(false);
		// Target Y is 900 minus the sprite's distance below sPos.
		mRY=(900-(sPos.getY() - getY()));
		
		registerEntityModifier(new MoveYModifier(duration, getY(), mRY, new IEntityModifierListener()
		{

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{
				// Moves the body to where the modifier left the sprite before the transition
				// starts.
				body.setTransform(getX()/32,getY()/32,0);
				ResourcesManager.getInstance().gameScene.makeTransition();
				
				// The area swap runs 0.3 s after makeTransition is called.
				registerUpdateHandler(new TimerHandler(0.3f,new ITimerCallback()
				{
					public void onTimePassed(TimerHandler pTimerHandler) 
					{	
						gameMusicBack=ResourcesManager.getInstance().gameScene.music;
						if(ResourcesManager.getInstance().gameScene.music != null)
							ResourcesManager.getInstance().gameScene.music.pause();   
						ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().clouds_music;
						if(ResourcesManager.getInstance().gameScene.music != null)
							ResourcesManager.getInstance().gameScene.music.seekTo(0);   
						if(!dead && ResourcesManager.getInstance().gameScene.music != null)
							ResourcesManager.getInstance().gameScene.music.play();
						
						ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
						body.setTransform(newX/32, newY/32, 0);
						body.setType(BodyType.DynamicBody);
						Log.e("a", maxXBounds+"  "+maxXBounds2);
						// Left bound sits 64 pixels past maxXBounds; right bound is maxXBounds2.
						camera.setBounds(64+maxXBounds, 0, maxXBounds2, camera.getBoundsYMax());
						isInPipe=false;
						isInPipe2=false;
						setProtectedInfinite(false);
					}
				}));	
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{
				setJumpTileIndex();
			}
		}));
	}

	/**
	 * Ignored while another pipe or balloon sequence holds isInPipe2. Sinks the sprite 150 pixels
	 * over 1.5 s in the squat frame. 0.3 s after makeTransition, it switches to the bonus track
	 * and drops the body at newX and a height of 750 pixels.
	 */
	public void animateEnterPipe(final float newX,final float maxXBounds, final GameScene gs, final float maxXBounds2)
	{
		

		if(!isInPipe2)
		{
			finishProtectByStarNow();
			if(ResourcesManager.getInstance().pipe_enter_sound!=null)
				ResourcesManager.getInstance().pipe_enter_sound.play();
			
			
			body.setType(BodyType.KinematicBody);
			isInPipe2=true;
			isInPipe=true;
			setProtectedInfinite(true);
			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()-150, new IEntityModifierListener()
			{
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
				{
					body.setTransform(getX()/32,getY()/32,0);
					ResourcesManager.getInstance().gameScene.makeTransition();
					
					registerUpdateHandler(new TimerHandler(0.3f,new ITimerCallback()
					{
						public void onTimePassed(TimerHandler pTimerHandler) 
						{
							ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
							gameMusicBack=ResourcesManager.getInstance().gameScene.music;
							if(ResourcesManager.getInstance().gameScene.music != null)
								ResourcesManager.getInstance().gameScene.music.pause();
							// bonusType 0 chooses underground music and 2 water music. Any other
							// value keeps the current track, which is rewound and played again.
							if(gs.bonusType==0)
								ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().underground_music;
							else if(gs.bonusType==2)
								ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().water_music;
							if(ResourcesManager.getInstance().gameScene.music != null)
								ResourcesManager.getInstance().gameScene.music.seekTo(0);   
							if(!dead && ResourcesManager.getInstance().gameScene.music != null)
								ResourcesManager.getInstance().gameScene.music.play();
							
							body.setType(BodyType.DynamicBody);
							Log.e("", maxXBounds+" "+maxXBounds2);
							camera.setBounds(64+maxXBounds, 0, maxXBounds2, camera.getBoundsYMax());
							Log.e("aa",newX+"");
							body.setTransform(newX/32,750f/32,0);
							gs.sortLayersBack();
							isInPipe2=false;
								// Outside water footContacts is forced to 1, so a following jump()
								// is not refused for lack of contact.
								if(isSwimming)
									setJumpTileIndex();
								else{
									footContacts = 1;
									setJumpTileIndex();
								}
									
							setProtectedInfinite(false);
						}
					}));	

				}
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
				{
					setSquatTileIndex();
				}
			}));

		}
	}

	/**
	 * Has no entry animation: it transitions at once. After 0.3 s it hides the bonus background,
	 * stops the player at newX,newY and restores the gameMusicBack track. The camera's left bound
	 * is set 600 pixels behind newX.
	 */
	public void animateExitClouds(final float newX, final float newY, final float maxXBounds)
	{
		isInPipe2=true;
		body.setTransform(getX()/32,getY()/32,0);
		ResourcesManager.getInstance().gameScene.makeTransition();
		registerUpdateHandler(new TimerHandler(0.3f,new ITimerCallback()
		{
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
				body.setTransform(newX/32,newY/32,0);
				cancelRun();
				body.setLinearVelocity(0, 0);
				if(ResourcesManager.getInstance().gameScene.music != null)
					ResourcesManager.getInstance().gameScene.music.pause();
				ResourcesManager.getInstance().gameScene.music = gameMusicBack;
				if(ResourcesManager.getInstance().gameScene.music != null)
					ResourcesManager.getInstance().gameScene.music.seekTo(0);   
				if(!dead && ResourcesManager.getInstance().gameScene.music != null)
					ResourcesManager.getInstance().gameScene.music.play();
				camera.setBounds(newX-600, 0, maxXBounds, camera.getBoundsYMax());	
				updateLineBody();
				isInPipe2 = false;
				footContacts = 1;
			}
		}));		
	}
	
	/**
	 * Sinks into the pipe over 1.5 s and restores the saved music. After the transition it places
	 * the body at newX,newY and rises out of the destination pipe, then returns to dynamic physics
	 * and sets bonusExit.
	 */
	public void animateExitPipe(final float newX, final float newY,final float maxXBounds, final GameScene gs)
	{

		if(!isInPipe2)
		{
			if(ResourcesManager.getInstance().pipe_enter_sound!=null)
				ResourcesManager.getInstance().pipe_enter_sound.play();
			body.setType(BodyType.KinematicBody);
			cancelRun();
			setSquatTileIndex();
			isInPipe2 = true;
			setProtectedInfinite(true);
			Log.e("aa", "exiting");
			gs.sortLayers();
			registerEntityModifier(new MoveYModifier(1.5f, getY(), getY()-150, new IEntityModifierListener()
			{
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
				{
					if(ResourcesManager.getInstance().gameScene.music != null)
						ResourcesManager.getInstance().gameScene.music.pause();
					ResourcesManager.getInstance().gameScene.music = gameMusicBack;
					if(ResourcesManager.getInstance().gameScene.music != null)
						ResourcesManager.getInstance().gameScene.music.seekTo(0);   
					if(!dead && ResourcesManager.getInstance().gameScene.music != null)
						ResourcesManager.getInstance().gameScene.music.play();
					
					body.setTransform(getX()/32,getY()/32,0);
					ResourcesManager.getInstance().gameScene.makeTransition();
					
					registerUpdateHandler(new TimerHandler(0.3f,new ITimerCallback()
					{
						public void onTimePassed(TimerHandler pTimerHandler) 
						{
							body.setTransform(newX/32,newY/32,0);
							camera.setBounds(newX-600, 0, maxXBounds, camera.getBoundsYMax());	
							updateLineBody();

							// Rises 192 pixels, from (992-420)-newY to 60+(992-288)-newY. For
							// example, newY 300 goes from 272 to 464.
							registerEntityModifier(new MoveYModifier(1.5f, (992-420)-newY, 60+((992-288)-newY), new IEntityModifierListener()
							{
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
								{
									ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
									body.setTransform(newX/32, getY()/32,0);
									body.setType(BodyType.DynamicBody);
									
									gs.sortLayersBack();
									setProtectedInfinite(false);
									isInPipe=false;
									isInPipe2 = false;
									footContacts = 1;
									setIdleTileIndex();
									setProtectedInfinite(false);
									ResourcesManager.getInstance().gameScene.player.bonusExit=true;
								}
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
								{
									setIdleTileIndex();
								}
							}));
							
						}
					}));
					
					
				}
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
				{
					setSquatTileIndex();
				}
			}));
		}
	}
	
	/**
	 * In water it loops the four-frame stroke (24–27, or 28–31 for flower) at 120 ms per frame,
	 * starting only if nothing is animating. On land it shows jump frame 9 or 20, and only for a
	 * dynamic body.
	 */
	public void animateJump()
	{
		if(isSwimming)
		{
			if(playerState==2){
				long[] dur=new long[] {120,120,120,120};
				if(!isAnimationRunning())
					animate(dur,28,31,true);
			}
			else
			{
				long[] dur=new long[] {120,120,120,120};
				if(!isAnimationRunning())
					animate(dur,24,27,true);
			}
		}
		else
			if(body.getType()==BodyType.DynamicBody)
			{
				if(playerState==2){
					setCurrentTileIndex(20);
				}
				else
				setCurrentTileIndex(9);
			}
	}
	
	/**
	 * Disables the body and lowers the sprite to newY at 300 pixels per second; for example, 600
	 * pixels takes 2 s. It then walks 431 pixels right (423 when small) in 1 s, fades over 1.5 s
	 * and calls gs.levelFinishPlayer 1.5 s later.
	 */
	public  void animateLevelFinish(final float newY,final GameScene gs)
	{
		finishProtectByStarNow();
		camera.setHUD(null);
		// levelFinished makes startAnimation use the 60 ms cycle whatever moveSpeed is.
		levelFinished=true;
		cancelRun();
		body.setActive(false);
		float speed=300;
		float d =  getY() - newY;
		float time = d/speed;
		Log.e("aa", newY+" "+getY());
		registerEntityModifier(new MoveYModifier(time, getY(), newY, new IEntityModifierListener()
		{
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
			{
				// Forced to 1 because startAnimation plays the walk cycle only with foot contact.
				footContacts=1;
				startAnimation();
				float moveX=431;
				if(playerState<1)
					moveX=423;
				
				if(ResourcesManager.getInstance().levelcomplete_sound!=null)
					ResourcesManager.getInstance().levelcomplete_sound.play();
				registerEntityModifier(new MoveXModifier(1f, getX(), moveX+getX(), new IEntityModifierListener()
				{

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
					{
						registerEntityModifier(new AlphaModifier(1.5f,1f,0f));
						stopAnimation();
						setIdleTileIndex();
						registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
						{
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) 
							{
								gs.levelFinishPlayer();
								
							}
						}));
					}
					

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) 
					{

					}
				}));

			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
			{

			}
		}));
	}
	/**
	 * Stops horizontal movement but keeps vertical speed, and sets the idle frame only on the
	 * ground. With no lives left it does nothing.
	 */
	public void cancelRun()
	{
		if(lifes >0)
		{
			canRun = false;
			if(onGround)
			{
				if(playerState==2)
					stopAnimation(11);
				else 
					stopAnimation(0);
			}
			body.setLinearVelocity(new Vector2(0,body.getLinearVelocity().y));
		}
	}
	public void decreaseFootContacts()
	{

		footContacts=0;
		if(footContacts<0)
			footContacts=0;
	}
	/**
	 * A hit costs size here, not a life. A big or flower player shrinks to state 0 and 1 is
	 * returned; a small player gets 0 and nothing changes.
	 */
	public int decreaseLife()
	{
	    if(playerState > 0)
	    {
	        decreasePlayerState(1);
	        return 1;
	    }else
	    {
	    	return 0;
	    }
	}
	/**
	 * Only value 1 is handled. It sets state 0 and rebuilds the small body from any previous
	 * state.
	 */
	public void decreasePlayerState(int value){
		
		if(value == 1)
		{
		    if(ResourcesManager.getInstance().player_decrease_size!=null)
				ResourcesManager.getInstance().player_decrease_size.play();
			playerState = 0;
			ResizePlayerBody(true);
		}
	}
	/**
	 * Launches upward at distance with or without ground contact, counts as a jump and blocks
	 * addJump for this arc. Skipped with no lives or under star protection.
	 */
	public void enemyBounce()
	{
		if(lifes > 0 && !isProtectedStar)
		{	
			jumpedCount++;
			canJumpHigh = false;  
			if(highJump)
			{
				// While highJump is active, the bounce and every later jump use the larger value;
				// the high-jump timer puts the normal one back.
				distance=distance2;
			}
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distance));
			if(playerState==2)
				stopAnimation(20);
			else stopAnimation(9);
		}
	}
	/**
	 * Ends star protection at once and restores the saved track rewound but not playing. The
	 * colour loop keeps running, but its finish listener skips cleanup because isProtectedStar is
	 * already false.
	 */
	public void finishProtectByStarNow()
	{
		if(isProtectedStar)
		{
			if(ResourcesManager.getInstance().star_music!=null)
				ResourcesManager.getInstance().star_music.pause();
			isProtectedStar=false;
			isProtected=false;
			ResourcesManager.getInstance().gameScene.music = gameMusic;
			if(ResourcesManager.getInstance().gameScene.music != null)
				ResourcesManager.getInstance().gameScene.music.seekTo(0);
		}
	}
	public  abstract  void onDie();
	public Body getBody()
	{
		return body;
	}
	public int getLifes()
	{
		return lifes;
	}
	/**
	 * Returns a speed level, not a velocity: 1 for the normal 11, and 2 for anything else,
	 * including the 0 held during resizing.
	 */
	public int getMoveSpeed()
	{
		return (moveSpeed == 11) ? 1 : 2;
	}
	/**
	 * Sets contact and re-arms jump() by clearing jumpedCount.
	 */
	public void increaseFootContacts()
	{
	
		footContacts = 1;
		jumpedCount = 0;
	}
	/**
	 * Value 1 starts the grow animation, rebuilds the body big and sets state 1. Value 2 keeps the
	 * body and only swaps tile sets. Other values only play the sound.
	 */
	public void increasePlayerState(int value){
		if(ResourcesManager.getInstance().mushroom_catch_sound!=null)
			ResourcesManager.getInstance().mushroom_catch_sound.play();
		if(value == 1)
		{
			ResizePlayerBody(false);
			playerState=1;
		} else if(value == 2)
		{
			// Called before playerState changes, so the loop count reads the old state: 5 flips
			// from state 0 or 1, 4 from state 2.
			startStateUpAnimation(2);
			playerState = 2;

		}
	}
	public int increseLife()
	{
		return ++lifes;
	}
	public boolean isProtected()
	{
		return isProtected;
	}
	public boolean isProtectedByStar()
	{
		return isProtectedStar;
	}
	public boolean isRunning()
	{	
		return canRun;
	}
	
	/**
	 * Returns true only when a jump is already counted and contact still holds; every other path
	 * returns false. In water each call is a stroke that needs no contact: a bubble rises 600
	 * pixels from the player's Y over 2 s, and vertical speed becomes distanceSwimm. On land a
	 * jump starts only with jumpedCount 0, contact and lives.
	 */
	public boolean jump(int musicPlay)
	{
		if(isSwimming)
		{
			float posX;
			posX=(getX()+getWidth()/3);
			if(isFlippedHorizontal())
				posX=(getX()-getWidth()/3);
			final Sprite bubble = new Sprite(posX,getY() + 
					getHeight(), ResourcesManager.getInstance().swim_bubble_region, ResourcesManager.getInstance().vbom);
			bubble.setCullingEnabled(true);
			bubble.registerEntityModifier(new MoveYModifier(2,getY(), 600+getY(), new IEntityModifierListener()
			{
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{
					bubble.setVisible(false);
				}
			}));
			bubble.setScale(0.9f);
			ResourcesManager.getInstance().gameScene.attachChild(bubble);
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, (distanceSwimm+0)));
			animateJump();
			if(ResourcesManager.getInstance().jump_water_sound!=null)
				ResourcesManager.getInstance().jump_water_sound.play();
			return false;
		}
		
		// A press in the air after a jump also ends any addJump extension.
		if(footContacts < 1 && jumpedCount > 0)
		{
			canJumpHigh = false;
			return false;
		}
		else if(jumpedCount > 0)
		{
			return true;
		}else if(jumpedCount == 0 && footContacts > 0 && lifes > 0)
		{	
			jumpStart= getY();
			jumped=true;
			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, distance));
			jumpedCount++;
			canJumpHigh = true;
			if(musicPlay == 1)
		        if(ResourcesManager.getInstance().jump_sound!=null)
		        	ResourcesManager.getInstance().jump_sound.play();
			return false;
		}
		return false;

	}
	
	/**
	 * Plays the hit sound only if the body is still moving down at the time of the call.
	 */
	public void playLandSound()
	{
		if(body.getLinearVelocity().y < 0)
		{
			if(ResourcesManager.getInstance().hit_sound!=null)
				ResourcesManager.getInstance().hit_sound.play();
		}
	}
	public boolean runEnabled()
	{
		return canRun;
	}
	/**
	 * Zero lives disables running, jumping, bouncing and cancelRun. dead stops repeated onDie
	 * calls and blocks music restarts.
	 */
	public void setDead()
	{
		lifes=0;
		dead=true;
	}
	public void setDynamicBody()
	{
		body.setType(BodyType.DynamicBody);
	}
	public void setIdleTileIndex()
	{
		if(playerState==2)
			setCurrentTileIndex(11);
		else
			setCurrentTileIndex(0);
	}
	/**
	 * Arms highJump for 15 s. A second call adds another timer, and whichever fires first ends the
	 * effect and resets distance to 20.
	 */
	public void setJumpHigh()
	{
		highJump=true;
		registerUpdateHandler(new TimerHandler(15, new ITimerCallback()
		{
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				highJump=false;
				distance=20;
				
			}
		}));
	}
	/**
	 * Shows the jump frame only for a dynamic body: a still frame on land, the stroke loop in
	 * water.
	 */
	public void setJumpTileIndex()
	{
		if(!isSwimming)
		if(body.getType()==BodyType.DynamicBody)
		{
			if(playerState==2){
				setCurrentTileIndex(20);
			}
			else
			setCurrentTileIndex(9);
		}
		if(isSwimming)
			if(body.getType()==BodyType.DynamicBody)
				animateJump();
	}
	public void setLifeStart(int lifes)
	{
		this.lifes=lifes;
	}
	/**
	 * Blinks alpha 1→0→1 every 0.2 s for times cycles, then clears isProtected; for example, times
	 * 10 lasts 2 s.
	 */
	public void setProtected(int times)
	{
		isProtected=true;
		registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(.1f, 1f, 0f),
				new AlphaModifier(.1f, 0f, 1f)), times, new IEntityModifierListener()
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{	

			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{	
				isProtected=false;
			}
		}));
		
	}
	/**
	 * Saves the current track in gameMusic and switches the scene to star music, which plays when
	 * the colour loop starts. Each cycle goes to pink and back in 0.3 s, so times 20 lasts 6 s. At
	 * the end the star music pauses and protection clears; the saved track resumes 0.6 s later if
	 * the level runs and the player lives.
	 */
	public void setProtectedByStar(int times)
	{
		gameMusic = ResourcesManager.getInstance().gameScene.music;
		if(ResourcesManager.getInstance().gameScene.music != null)
			ResourcesManager.getInstance().gameScene.music.pause();
		ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().star_music;
		if(ResourcesManager.getInstance().gameScene.music != null)
			ResourcesManager.getInstance().star_music.seekTo(0);
		
		isProtected=true;
		isProtectedStar=true; 
		registerEntityModifier(new LoopEntityModifier( new SequenceEntityModifier(
				new ColorModifier(.15f, this.getColor(), Color.PINK),
				new ColorModifier(.15f,Color.PINK ,this.getColor())), times, new IEntityModifierListener()
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{	
				   if(ResourcesManager.getInstance().star_music!=null)
				ResourcesManager.getInstance().star_music.play();
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) 
			{	
				if(isProtectedStar)
				{
					if(ResourcesManager.getInstance().star_music!=null)
						ResourcesManager.getInstance().star_music.pause();
					isProtectedStar=false;
					isProtected = false;
					ResourcesManager.getInstance().gameScene.music = gameMusic;
					
					registerUpdateHandler(new TimerHandler(0.6f,new ITimerCallback()
					{
						public void onTimePassed(TimerHandler pTimerHandler) 
						{	
							if(ResourcesManager.getInstance().gameScene.music!=null)
								ResourcesManager.getInstance().gameScene.music.seekTo(0);
							
							if(!ResourcesManager.getInstance().gameScene.levelFinished && !dead && ResourcesManager.getInstance().gameScene.music != null)
								ResourcesManager.getInstance().gameScene.music.resume();
						}
					}));	

				}
			}
		}));
		
	}
	/**
	 * Sets the shared flag directly, with no timer. It overrides whatever blink or star protection
	 * set.
	 */
	public void setProtectedInfinite(boolean enabled)
	{
		isProtected=enabled;
	}

	/**
	 * true runs right, false left; the connector applies the speed on the next update.
	 */
	public void setRun(boolean direction)
	{	
		this.direction = direction;
		canRun = true;
	}
	/**
	 * Skipped while a resize holds moveSpeed at 0. A running animation is restarted so it picks
	 * the 30 ms table now that moveSpeed is not 11.
	 */
	public void setRunFast()
	{
		if(moveSpeed!=0)
			moveSpeed = 18;
		if(isAnimationRunning())
			startAnimation();
	}
	/**
	 * Adds 4 to running speed for 15 s. Repeated calls add timers, and the earliest one ends the
	 * boost.
	 */
	public void setRunFaster()
	{
		fastRun=true;
		registerUpdateHandler(new TimerHandler(15, new ITimerCallback()
		{
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) 
			{
				fastRun = false;
				
			}
		}));
	}
	public void setRunSlow()
	{
		if(moveSpeed!=0)
			moveSpeed = 11;
		if(isAnimationRunning())
			startAnimation();
		
	}
	/**
	 * Resumes running in the last direction given to setRun.
	 */
	public void setRunning()
	{	
		canRun = true;
	}
	/**
	 * Squat frames 32 (normal) and 33 (flower) are shown only with foot contact.
	 */
	public void setSquatTileIndex()
	{
		Log.e("aa","foot "+footContacts);
		if(footContacts > 0)
		{
			if(playerState==2)
				setCurrentTileIndex(33);
			else setCurrentTileIndex(32);
		}
	}

	/**
	 * With contact, lives and no resize it plays the run cycle. Flower uses the 12–19 tables,
	 * others 1–8. Paces are 100 ms in water, 60 ms at moveSpeed 11 or after level finish, and 30
	 * ms otherwise.
	 */
	public void startAnimation()
	{
		if(footContacts >= 1 && lifes > 0 && !resizing)
		{
			
			if(playerState == 2)
			{
				if(isSwimming)
				{
					animate(dur6);
				}
				else
				{
					if(moveSpeed==11 || levelFinished)
						animate(dur2);
					else
					animate(dur4);
				}
			}
			else
			{
				if(isSwimming)
				{
					animate(dur5);
				}
				else 
				{
					if(moveSpeed==11 || levelFinished)
						animate(dur1);
					else
				    	animate(dur3);
				}
			}
				

		}
		else if(isSwimming)
		{
			// Without contact in water the stroke plays once, not looping. It restarts when
			// lowered is set, which a shrink in water does so the small frames take over at once.
			if(playerState == 2)
			{
				long[] dur=new long[] {120,120,120,120};
				if(!isAnimationRunning() || lowered)
				{	animate(dur,28,31,false);
					lowered=false;
				}
			}
			else
			{
				long[] dur=new long[] {120,120,120,120};
				if(!isAnimationRunning() || lowered)
				{	animate(dur,24,27,false);
					lowered=false;
				}
			}
			
		}
	}
	/**
	 * Shows throw frame 10 or 21 for 0.16 s. Moving on flat ground it then returns to the run
	 * cycle, and moving in the air to the jump frame. Standing still it shows the earlier frame
	 * while airborne, or idle when at rest or if the earlier frame was a throw frame. In water it
	 * runs only with contact.
	 */
	public void startShotAnimation()
	{
		if(!isSwimming || footContacts==1)
		{
			final int tileIndex = getCurrentTileIndex();
			stopAnimation();
			if(playerState == 2)
				setCurrentTileIndex(21);
			else setCurrentTileIndex(10);
		    registerUpdateHandler(new TimerHandler(0.16f,new ITimerCallback()
			{
			    
				public void onTimePassed(TimerHandler pTimerHandler) 
				{	
					if(body.getLinearVelocity().x!=0){
					
						if(body.getLinearVelocity().y==0)
							startAnimation();
						else setJumpTileIndex();
					}
					else if(tileIndex != 21 && tileIndex!=10)
					{
						if(body.getLinearVelocity().y==0)
						{
							if(playerState==2)
								setCurrentTileIndex(11);
							else
							 setCurrentTileIndex(0);
						}
						else
							setCurrentTileIndex(tileIndex);
					}else {if(playerState==2)setCurrentTileIndex(11);else setCurrentTileIndex(0);}
				}
			}));
		}
	
	}
	/**
	 * Sets resizing and protection for all modes. Each animated mode zeroes moveSpeed and either
	 * freezes the frame or, on jump frame 9 or 20, stops the body. When the loop ends the body
	 * resumes, moveSpeed is restored and running restarts the cycle.
	 */
	public void startStateUpAnimation(int mode)
	{

		resizing=true;
		setProtectedInfinite(true);
		// Mode 0 grows: three 0.12 s cycles going big→small→big, ending at bigScale after 0.36 s.
		if(mode==0){
			registerEntityModifier(
					new LoopEntityModifier( new SequenceEntityModifier(
							new ScaleModifier(0.06f,bigScale,smallXScale,bigScale,smallYScale), 
							new ScaleModifier(0.06f,smallXScale,bigScale,smallYScale,bigScale)

							), 3, new IEntityModifierListener()
			{

				// Captured when the listener is built, before onModifierStarted zeroes moveSpeed,
				// so the speed in force at the call comes back.
				int lastMove = moveSpeed;
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{	
					
					moveSpeed=0;
					Log.e("", body.getLinearVelocity().y+"");
					if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20)
						stopAnimation(getCurrentTileIndex());
					else stopBody();
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{	
					if(pausedBody)
						resumeBody();
					moveSpeed =lastMove;
					resizing=false;
					if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
						startAnimation();
				}
			}));
		}
		else if(mode==1)
		{
			// Swimming without contact skips the animation: the scale changes at once, resizing
			// clears, and the small stroke frames start through lowered.
			if(isSwimming && footContacts<=0)
			{
				setScaleX(smallXScale);
				setScaleY(smallYScale);
				lowered=true;
				startAnimation();
				resizing=false;
				
			}
			else
			{
				registerEntityModifier(
						new LoopEntityModifier( new SequenceEntityModifier(
								new ScaleModifier(0.06f,smallXScale,bigScale,smallYScale,bigScale), 
								new ScaleModifier(0.06f,bigScale,smallXScale,bigScale,smallYScale)

								), 3, new IEntityModifierListener()
				{

					int lastMove = moveSpeed;
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) 
					{	
						
						moveSpeed=0;
						// x%11 maps flower frames to their normal ones, e.g. 20 becomes 9 and 11
						// becomes 0.
						setCurrentTileIndex(getCurrentTileIndex()%11);
						
						Log.e("", body.getLinearVelocity().y+"");
						if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20)
							stopAnimation(getCurrentTileIndex());
						else stopBody();

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) 
					{	
						if(pausedBody)
							resumeBody();
						
						moveSpeed=lastMove;
						resizing=false;
						if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
							startAnimation();
					}
				}));
			}
		}
		else if(mode==2){
			// Mode 2 keeps scale and flips between normal and flower frames every 0.1 s;
			// (index+11)%22 turns 9 into 20 and 20 into 9. Five flips from state 0 or 1 end on the
			// flower frame, and four from state 2 end where they began.
			registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.1f,new IEntityModifierListener()
			{
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
				{
					 setCurrentTileIndex((getCurrentTileIndex()+11)%22);
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
				{
				}
			}),(playerState==2) ? 4 : 5, new IEntityModifierListener()
			{

				int lastMove = moveSpeed;
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{	
					
					moveSpeed=0;
					Log.e("", body.getLinearVelocity().y+"");
					if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20)
						stopAnimation(getCurrentTileIndex());
					else stopBody();
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) 
				{	
					if(pausedBody)
						resumeBody();
					moveSpeed =lastMove;
					resizing=false;
					if(getCurrentTileIndex()!=9 && getCurrentTileIndex()!=20 && canRun)
						startAnimation();
				}
			}));
		}	
		
		// Protection lasts 1 s from the call in every mode, so in the instant water shrink it
		// outlasts the resize.
		registerUpdateHandler(new TimerHandler(1,new ITimerCallback()
		{
			public void onTimePassed(TimerHandler pTimerHandler) 
			{	
				setProtectedInfinite(false);
			}
			}));
	}
	
	/**
	 * After this, body moves no longer reach the sprite, and the running, falling and camera logic
	 * stop.
	 */
	public void unregisterPhysicsConnector()
	{
		physicsWorld.unregisterPhysicsConnector(connector);
	}
	/**
	 * Moves the line body to the camera's current left bound; needed after setBounds calls made
	 * outside the connector's scrolling code.
	 */
	public void updateLineBody()
	{
		lineBody.setTransform(new Vector2(camera.getBoundsXMin()/32,lineBody.getWorldCenter().y), 0);
	}
}
