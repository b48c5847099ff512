package com.game.adventure.scene;

import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.classic.sboy.adventure.game.R;
import com.game.adventure.base.BaseScene;
import com.game.adventure.extras.ParallaxLayer;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.DestroyableBlock;
import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.MultiplePlatformsController;
import com.game.adventure.object.MultipleVerticalPlatform;
import com.game.adventure.object.Physics;
import com.game.adventure.object.PlatformMotor;
import com.game.adventure.object.PlatformMotorBig;
import com.game.adventure.object.Platform_ZigZag;
import com.game.adventure.object.Player;
import com.game.adventure.object.StandDestroyableBlock;
import com.game.adventure.object.Trampoline;
import com.game.adventure.object.bonus.Coin;
import com.game.adventure.object.bonus.CoinBlock;
import com.game.adventure.object.bonus.Diamond;
import com.game.adventure.object.bonus.Flower_shot;
import com.game.adventure.object.bonus.Mushroom;
import com.game.adventure.object.bonus.Star;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class GameScene extends BaseScene {
    public TMXTiledMap mTMXTiledMap;

    private Entity behindTMXMap;
    public Player player;
    private BlockBase[][] blocksArray;
    private PhysicsWorld physicsWorld;
    private boolean showHiddenBlocks = false;
    public int coinsCollected = 0;
    public int blockDestroyed = 0;
    public int hiddenBlocksFound = 0;
    private boolean canDestroyBlock = true;
    private boolean canEnterPipe = false;
    private boolean isWaterBonus = false;
    public boolean levelFinished = false;
    private boolean collidedWithTrap=false;
    private int bulletCount = 0;
    private int score = 0;
    private int maximum_score = 1000;
    public boolean pauseTime = false;
    private Text scoreText;
    private int time = 400;
    private float pipeStartX, pipeEndX, pipeEnterX, pipeEndY, maxXBounds,maxXBounds2, cloudsFallX, cloudsFallFinishX;
    private boolean pipeTypeDownArrowEnter;

    public Entity bonusBackEntity;
    public boolean underground_level;

    private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
    private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
    private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

    //bonus types:
    //0 - under
    //1 - clouds
    //2 - water
    public int bonusType = -1;
    private boolean touchingPipeRect1 = false, touchingPipeRect2 = false;
    private int currentLevel;
    SharedPreferences prefsGP;
    private SharedPreferences prefs;
    public Music music;
    // ===========================================================
    // Constants
    // ===========================================================

    public static final FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            0,
            0,
            0f,
            false,
            (short) 1,
            (short) 1006, (short) 0);

    public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            0,
            0,
            0f,
            false,
            (short) 1,
            (short) 418, (short) 0);

    public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            0.1f,
            0,
            0f,
            false,
            (short) 1,
            (short) 418, (short) 0);
    public final static FixtureDef PHYSICS_SLOPINGFIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0,
            0f, false, (short) 1,
            (short) 1006, (short) 0);

    public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0,
            0,
            1f,
            false,
            (short) 2,
            (short) 1995, (short) 0);

    public static final FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0f,
            false, (short) 2,
            (short) 130,
            (short) 0);

    public final static FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0,
            1f, 0f, false, (short) 16,
            (short) 172,
            (short) 0);

    public static final FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory
            .createFixtureDef(0, 0, 0f, true,
                    (short) 128,
                    (short) 1,
                    (short) 0);

    private void loadLevel(int levelNumber) {
        behindTMXMap = new Entity();
        // // MAP // //


        try {

            final TMXLoader tmxLoader = new TMXLoader(ResourcesManager.getInstance().activity.getAssets(), ResourcesManager.getInstance().activity.getTextureManager(), TextureOptions.BILINEAR, vbom, new TMXLoader.ITMXTilePropertiesListener() {
                @Override
                public void onTMXTileWithPropertiesCreated(TMXTiledMap pTMXTiledMap, TMXLayer
                        pTMXLayer, TMXTile pTMXTile, TMXProperties<TMXTileProperty> pTMXTileProperties) {
                }
            });

            // Levels are read from assets/tmx/levelN.tmx. For example, levelNumber 3 loads
            // tmx/level3.tmx.
            mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level" + levelNumber + ".tmx");

            // The offset centre is set to (0, 0) so the map's bottom-left corner sits at the scene
            // origin. The 704 - y conversions below rely on that.
            mTMXTiledMap.setOffsetCenter(0, 0);

        } catch (final TMXLoadException e) {
            // A load failure is only logged. Everything after this reads mTMXTiledMap as it now
            // stands.
            Debug.e(e);
        }



        // The background and the behind-map entity are attached before the map. Objects added to
        // behindTMXMap, such as emerging mushrooms and stars, are therefore drawn under the tiles.
        createBackground();
        attachChild(behindTMXMap);
        attachChild(mTMXTiledMap);

        // Rows come first, then columns, both counted from the top of the map. A block at tile row
        // r and column c is stored in blocksArray[r][c].
        blocksArray = new BlockBase[mTMXTiledMap.getTileRows()][mTMXTiledMap.getTileColumns()];

        // The camera bounds cover the whole map in pixels. For example, 300 columns × 32 px by 22
        // rows × 32 px gives 9600 × 704.
        camera.setBounds(0, 0, mTMXTiledMap.getTileColumns() * mTMXTiledMap.getTileWidth(), mTMXTiledMap.getTileRows()
                * mTMXTiledMap.getTileHeight());

        // maxXBounds starts as the right edge of the whole map. A hidden bonus entrance can later
        // lower it to the x of the entrance.
        maxXBounds = camera.getBoundsXMax();
        resourcesManager.maxXBounds = maxXBounds;
        camera.setBoundsEnabled(true);

        // // END OF MAP // //

        ArrayList<TMXObjectGroup> objectsGroupArray = mTMXTiledMap.getTMXObjectGroups();

        // Only trap bodies use this fixture, and each trap turns it into a sensor.
        FixtureDef FIXTURE_BRIDGE = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.5f);
        for (TMXObjectGroup objectsGroup : objectsGroupArray) {
            ArrayList<TMXObject> objectsList = objectsGroup.getTMXObjects();

            if (objectsGroup.getName().equals("physics")) {
                for (TMXObject object : objectsList) {
                    // Every physics shape gets two thin 4 × 32 static "enemy_obstacle" boxes. One
                    // sits 2 px past each side, centred 16 px above the flipped y. They mark edges
                    // for enemies that walk on the shape.
                    Physics.createBody(object, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPINGFIXTURE_DEF);

                    // The TMX y runs down from the top, while the scene y runs up. 704 - y
                    // converts between them, so levels are laid out for a height of 704 px.
                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() + 2, 704 - object.getY() + 16, 4, 32,
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() - 2, 704 - object.getY() + 16, 4, 32,
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
                }
            } else if (objectsGroup.getName().equals("coins")) {
                int i = 0;
                for (final TMXObject object : objectsList) {
                    // Every map coin adds 50 to the reachable maximum, matching the 50 that
                    // addToScore gives on pickup.
                    maximum_score += 50;
                    // The first coin gets up = true and the next one false, alternating through
                    // the group.
                    final boolean up = i++ % 2 == 0;
                    attachChild(new Coin(0 + object.getX(), 704 - object.getY(), resourcesManager.coin_region, vbom, up) {
                        boolean collided = false;
                        @Override
                        public void Collided() {
                            // Off-screen coins are skipped, so they can only be picked up while
                            // visible.
                            if (isCulled(camera))
                                return;
                            // The collided latch makes sure a coin scores only once, even if the
                            // overlap lasts several frames.
                            if (!collided && player.collidesWith(this) && !player.dead) {
                                collidedStart();
                                collided = true;
                                if (resourcesManager.coin_sound != null)
                                    resourcesManager.coin_sound.play();

                                addToScore(50);
                            }
                        }
                    });
                }

            } else if (objectsGroup.getName().equals("hidden_bonus_level")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();

                    // Any bonus-level object with more than two properties marks the whole level
                    // as underground.
                    if(properties.size()>2){
                        Log.e("b","aa");
                        underground_level=true;
                    }

                    if (properties.size() != 0) {


                        // Property 0 says what the object is. For "isHiddenBonus", property 1
                        // gives the bonus kind: "under", "cloud" or "water".
                        if (properties.get(0).getValue().equals("isHiddenBonus")) {
                            // maxXBounds2 is the map's right edge minus one 32 px tile. Balloon
                            // rides use it as the far limit.
                            maxXBounds2 = camera.getBoundsXMax() - 32;
                            // The camera is cut off at the bonus entrance, so the bonus area past
                            // it cannot be seen during normal play. After a checkpoint, the left
                            // bound the checkpoint set is kept.
                            if (resourcesManager.checkpointReached)
                                camera.setBounds(camera.getBoundsXMin(), 0, object.getX(), camera.getBoundsYMax());
                            else
                                camera.setBounds(0, 0, object.getX(), camera.getBoundsYMax());
                            if (properties.get(1).getValue().equals("under")) {
                                bonusType = 0;
                                // spritesCount is computed but not used below.
                                final int spritesCount = (int) ((maxXBounds - object.getX()) / 1200);
                                // The layer spans from the entrance to the map's end. For example,
                                // 300 columns × 32 minus an entrance at x 8000 gives a 1600 px
                                // layer.
                                ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 32 - object.getX(), true);

                                Sprite background = new Sprite(600, 352, 1200,
                                        704, ResourcesManager.getInstance().background_under_bonus, vbom);

                                // The 1200 px wide background is placed so its left edge lines up
                                // with the entrance x.
                                background.setX(object.getX() + 600);
                                final ParallaxLayer.ParallaxEntity parallaxEntity = new ParallaxLayer.ParallaxEntity(-2f, background, true, 1);
                                parallaxLayer.attachParallaxEntity(parallaxEntity);
                                bonusBackEntity.attachChild(parallaxLayer);
                            } else if (properties.get(1).getValue().equals("cloud")) {

                                bonusType = 1;
                                // The sky rectangle is centred between the entrance and the old
                                // right edge and covers that whole width. For example, with an
                                // entrance at 8000 and an edge at 9600, it is centred at 8800 and
                                // 1600 wide.
                                Rectangle cloudsBackground = new Rectangle(object.getX() + (maxXBounds - object.getX()) / 2, 350, maxXBounds - object.getX(), 800, vbom);
                                bonusBackEntity.attachChild(cloudsBackground);
                                cloudsBackground.setCullingEnabled(true);
                                cloudsBackground.setColor(0.20392157f, 0.7372549f, 0.93333334f);


                                // One cloud per full 500 px of bonus width. For example, a 1600 px
                                // width gives 3 clouds, at entrance + 500, + 1000 and + 1500, each
                                // at a random height from 400 to 599 px.
                                final int cloudsCount = (int) ((maxXBounds - object.getX()) / 500);
                                final Random cloudsRandom = new Random();
                                for (int c = 0; c < cloudsCount; c++) {
                                    TiledSprite cloud = new TiledSprite(object.getX() + 500 * (c + 1), 400 + cloudsRandom.nextInt(200), resourcesManager.clouds_bonus_region, vbom);
                                    bonusBackEntity.attachChild(cloud);
                                    // Each cloud randomly uses tile 0 or tile 1 of the cloud
                                    // region.
                                    cloud.setCurrentTileIndex(cloudsRandom.nextInt(2));
                                    cloud.setCullingEnabled(true);
                                }
                            }

                            // This check stands alone and is not part of the else-if chain above.
                            // It compares the same property again.
                            if (properties.get(1).getValue().equals("water")) {
                                bonusType = 2;
                                isWaterBonus = true;
                                // The texture size is stretched to the bonus width before the
                                // sprite is built, so the sea spans it.
                                resourcesManager.sea_back_region.setTextureSize(maxXBounds - object.getX(), 512);
                                Sprite waterBack = new Sprite(object.getX() + (maxXBounds - object.getX()) / 2, 350, maxXBounds - object.getX(), 720, resourcesManager.sea_back_region, vbom);
                                bonusBackEntity.attachChild(waterBack);

                                final int seaMiddleCount = (int) ((maxXBounds - object.getX()) / 800);
                                final Random seaMiddleRandom = new Random();

                            }

                            // Done last on purpose: the bonus code above needs the old right edge.
                            // From here on, maxXBounds marks the bonus entrance for everything
                            // that reads it, including the resources manager.
                            maxXBounds = object.getX();
                            resourcesManager.maxXBounds = maxXBounds;
                        } else if (properties.get(0).getValue().equals("enter")) {
                            // The start of the pipe is recorded for pipe entry; only the player
                            // code reads it.
                            pipeStartX = object.getX();
                            final Rectangle pipeRect = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    // The trigger is an invisible 2 × 10 rectangle. It only counts
                                    // when the player also stands within 20 px of it horizontally.
                                    if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - getX()) < 20) {
                                        // canEnterPipe is shared by both pipe rectangles. The
                                        // first one touched wins and sets the direction. A
                                        // pipe-down entry sets pipeTypeDownArrowEnter to true, an
                                        // exit pipe sets it to false.
                                        if (!canEnterPipe) {
                                            pipeTypeDownArrowEnter = true;
                                            canEnterPipe = true;
                                            touchingPipeRect1 = true;
                                        }
                                    } else {
                                        touchingPipeRect1 = false;
                                        // The flag clears only when neither rectangle is touched.
                                        // Leaving one pipe while standing on the other keeps entry
                                        // possible.
                                        if (canEnterPipe && !touchingPipeRect2) {
                                            canEnterPipe = false;
                                        }
                                    }

                                }
                            };
                            pipeRect.setVisible(false);
                            attachChild(pipeRect);

                        } else if (properties.get(0).getValue().equals("spawn")) {
                            pipeEndX = object.getX();

                            // The spawn y is kept as the raw TMX value, with no 704 flip, unlike
                            // the other positions.
                            pipeEndY = object.getY();
                        } else if (properties.get(0).getValue().equals("fall")) {
                            pipeEnterX = object.getX();
                        } else if (properties.get(0).getValue().equals("clouds_finish")) {
                            cloudsFallFinishX = object.getX();

                        } else if (properties.get(0).getValue().equals("exit")) {
                            // This is the exit-pipe twin of the "enter" rectangle. It uses the
                            // same 20 px tolerance, but with the direction flag false.
                            final Rectangle pipeRect2 = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - getX()) < 20) {
                                        if (!canEnterPipe) {
                                            pipeTypeDownArrowEnter = false;
                                            canEnterPipe = true;
                                            touchingPipeRect2 = true;
                                        }
                                    } else {
                                        touchingPipeRect2 = false;
                                        if (canEnterPipe && !touchingPipeRect1) {
                                            canEnterPipe = false;
                                        }
                                    }
                                }
                            };
                            pipeRect2.setVisible(false);
                            attachChild(pipeRect2);
                        }else if (properties.get(0).getValue().equals("clouds_exit")) {
                            // The rectangle is centred on the object's width. The TMX x is its
                            // left edge.
                            Rectangle clouds_exit_rect = new Rectangle(object.getX()+object.getWidth()/2, 704 - object.getY(), object.getWidth(), 10, vbom) {
                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    // No latch here. animateExitClouds is called on every frame
                                    // that the player overlaps the rectangle.
                                    if (player.collidesWith(this)) {
                                        player.animateExitClouds(cloudsFallFinishX, 800, maxXBounds);
                                    }
                                }
                            };
                            clouds_exit_rect.setVisible(false);
                            attachChild(clouds_exit_rect);
                        }else  if (properties.get(0).getValue().equals("clouds_enter")) {
                            cloudsFallX=object.getX();
                        }
                    }
                }
            } else if (objectsGroup.getName().equals("checkpoint")) {
                for (final TMXObject object : objectsList) {

                    // This is a 10 × 800 invisible post at the object's x, centred on half the
                    // camera height, so it catches the player at any height.
                    final Rectangle rect1 = new Rectangle(object.getX(), camera.getHeight() / 2, 10, 800, vbom);
                    rect1.registerUpdateHandler(new IUpdateHandler() {
                         boolean collided = false;

                        @Override
                        public void onUpdate(float pSecondsElapsed) {
                            // The checkpoint fires once per run. If it was already reached on an
                            // earlier attempt, it does nothing.
                            if (!resourcesManager.checkpointReached && !collided && rect1.collidesWith(player) && !player.dead) {
                                // Saved in physics units: pixels / 32. For example, x 3200 becomes
                                // 100. The y adds half the player's height so that the restored
                                // body stands on the flipped object y.
                                resourcesManager.checkpointPositionX = rect1.getX() / 32;
                                resourcesManager.checkpointPositionY = (704 - object.getY() + player.getHeight() / 2) / 32;
                                resourcesManager.checkpointReached = true;
                                // The time left and the score are saved alongside, for restoring
                                // on restart.
                                resourcesManager.timeCheckpoint = time;
                                resourcesManager.score = score;
                                // commit() writes to storage before returning, on this thread,
                                // inside the frame update.
                                prefsGP.edit().putInt("coinsCollectedGP", coinsCollected).commit();
                                collided=true;
                            }
                        }

                        @Override
                        public void reset() {

                        }
                    });
                    rect1.setVisible(false);
                    attachChild(rect1);
                }
            }
            else if (objectsGroup.getName().equals("stand_destroy_blocks")) {
                for (TMXObject object : objectsList) {
                    // The TMX y is the object's bottom edge. Dividing by 32 and taking 1 gives the
                    // top row of a 2 × 2 tile block. For example, x 96, y 160 gives col 2, row 4,
                    // and the block covers rows 4–5 and cols 2–3.
                    int row = (int) (object.getY() / 32 - 1);
                    int col = (int) (object.getX() / 32 - 1);
                    object.getTMXObjectProperties();
                    StandDestroyableBlock block = new StandDestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.stand_destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;
                        private boolean canCoin = true;
                        private boolean lastCoin = false;
                        private float y = getY();
                        private boolean released = false;

                        @Override
                        public void Collided() {

                            // The release only happens when the player is above the block's top,
                            // by centre y, and within half the player's width + 2 px horizontally.
                            if (player.collidesWith(this) && !player.dead && (player.getY() > getY() + getHeight()) && (Math.abs(player.getX() - getX()) < player.getWidth() / 2 + 2)) {
                                afterCollision(GameScene.this);
                                released = true;
                            }
                        }

                    };
                    // One block object fills all four of its 32 px cells, so lookups by any cell
                    // reach it. An object on the last row or column would index out of range.
                    blocksArray[row][col] = block;
                    blocksArray[row][col + 1] = block;
                    blocksArray[row + 1][col] = block;
                    blocksArray[row + 1][col + 1] = block;
                    block.rowArray = row;
                    block.colArray = col;
                    attachChild(block);
                }
            }
            else if (objectsGroup.getName().equals("destroyable_blocks")) {

                for (TMXObject object : objectsList) {
                    // Same 2 × 2 cell mapping as for stand_destroy_blocks.
                    int row = (int) (object.getY() / 32 - 1);
                    int col = (int) (object.getX() / 32 - 1);
                    final TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();

                    final TMXObject objectf = object;
                    DestroyableBlock block = new DestroyableBlock(0 + object.getX(), 704 - object.getY(), resourcesManager.destroyblock_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;
                        private boolean canCoin = true;
                        private boolean lastCoin = false;
                        private float y = getY();

                        @Override
                        public void Collided() {
                            // Hits on blocks that are off-screen are ignored.
                            if (isCulled(camera))
                                return;
                            // Both sides of the || say the same thing: not yet touched and back at
                            // rest height (y equal to its starting value). The hit counts only
                            // while the block is not bouncing, the player is moving up or holding
                            // still, the player's centre is below the block's, and it is within
                            // half the block width.
                            if (canDestroyBlock && (player.playerState > 0 && !touched && getY() == y
                                    || player.playerState == 0 && !touched && getY() == y) && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0 && player.getY() < getY() && (Math.abs(player.getX() - getX()) < getWidth() / 2) && !player.dead) {
                                final TMXProperties<TMXObjectProperty> properties = objectf.getTMXObjectProperties();
                                // canDestroyBlock is shared by all blocks, so only one block
                                // reacts to a hit at a time. This method never sets it back to
                                // true.
                                canDestroyBlock = false;
                                // A big player (state > 0) hitting a plain block marks it as done.
                                // Property 0 is the tile type, so size 1 means a plain block.
                                if (player.playerState > 0 && properties.size() == 1) {
                                    touched = true;
                                }
                                if (properties.size() > 1) {
                                    // Coin blocks give a coin on every hit while canCoin is true.
                                    // The 3 s timer set further down turns canCoin off.
                                    if (properties.get(1).getValue().equals("coin")) {
                                        if (canCoin) {
                                            if (resourcesManager.hitblock_sound != null)
                                                resourcesManager.hitblock_sound.play();
                                            coinsCollected += 1;
                                            addToCoin();
                                            // The coin sound plays 0.1 s after the hit sound, so
                                            // the two do not overlap.
                                            registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                                @Override
                                                public void onTimePassed(final TimerHandler pTimerHandler) {
                                                    if (resourcesManager.coin_sound != null)
                                                        resourcesManager.coin_sound.play();
                                                }
                                            }));
                                            // The popped coin starts 20 px above the block's top
                                            // edge, plus half the coin's height.
                                            GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                            addToScore(50);

                                        } else {
                                            // (type + 1) * 3 - 2 equals type * 3 + 1, the used-up
                                            // frame. For example, type 2 gives 7.
                                            setCurrentTileIndex((type + 1) * 3 - 2);
                                            touched = true;
                                            // The hit after canCoin runs out still gives one final
                                            // coin, and lastCoin stops any more.
                                            if (!lastCoin) {
                                                coinsCollected += 1;
                                                addToCoin();
                                                if (resourcesManager.hitblock_sound != null)
                                                    resourcesManager.hitblock_sound.play();
                                                registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                                    @Override
                                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                                        if (resourcesManager.coin_sound != null)
                                                            resourcesManager.coin_sound.play();
                                                    }
                                                }));
                                                GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                                addToScore(50);
                                                lastCoin = true;
                                            }
                                        }
                                    } else {
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        if (properties.get(1).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            // This bonus fixture uses category 4 with its own
                                            // collision mask. The same pair is used for every
                                            // bonus item in this method.
                                            Star star = new Star(getX() + 1, getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(1).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Diamond star = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(star);
                                        } else if (properties.get(1).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            // A small player gets a mushroom; a player who is
                                            // already big gets a fire flower instead.
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, (short) 4,
                                                        (short) 129,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(m);
                                            } else {
                                                final Flower_shot star = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            // Flower power-up: a small player goes up one state;
                                                            // a big player gets increasePlayerState(2).
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(star);
                                            }
                                        } else if (properties.get(1).getValue().equals("baloon")) {
                                            // The balloon starts at y 800, above the 704 px level,
                                            // and floats down over 2 s to 160 px above the block.
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            // Scaling from y = 0 makes the breathing pulse grow
                                            // and shrink from the balloon's bottom edge.
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();

                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    // The ride trigger is only armed once the balloon
                                                    // has settled, so it cannot be boarded on the way
                                                    // down.
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            // Boarding requires the player's centre to be above
                                                            // the balloon's bottom edge. The latch limits it to
                                                            // one ride per balloon.
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                // The ride takes the player to the clouds-enter x.
                                                                // It uses the bonus entrance and the map edge, minus
                                                                // one tile, as limits.
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            // A loop of 1 s growing to 105 % and 1 s shrinking to
                                            // 95 % gives the idle pulse.
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }
                                // This second pass over the same properties handles the block
                                // itself, after the bonus was spawned.
                                if (properties.size() > 1) {
                                    if (properties.get(1).getValue().equals("coin")) {
                                        afterCollision(false);
                                        // Each coin hit starts its own 3 s timer. Once the first
                                        // one fires, canCoin stays false.
                                        registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                canCoin = false;
                                            }
                                        }));
                                    } else {
                                        touched = true;
                                        afterCollision(false);

                                        // Non-coin bonus blocks switch to the used-up frame, type
                                        // * 3 + 1, and take no more hits.
                                        setCurrentTileIndex(type * 3 + 1);
                                    }
                                } else {
                                    // Plain block: a big player breaks it, a small player only
                                    // bumps it.
                                    if (player.playerState > 0) {
                                        blockDestroyed++;
                                        addToScore(10);
                                        afterCollision(true);
                                        if (resourcesManager.block_destroyed_sound != null)
                                            resourcesManager.block_destroyed_sound.play();
                                        animateDestoryElements(getX(), getY(), type);
                                        // The block's line bodies are removed along with it.
                                        editLineBodies(this, false);

                                        // Row - 2 is the cell above this 2-row block, because rows
                                        // count down from the top. If that cell is empty, a 64 ×
                                        // 32 enemy obstacle takes the block's place one tile above
                                        // its centre. Blocks in the top two rows are skipped.
                                        if (row > 1 && blocksArray[row - 2][col] == null)
                                            PhysicsFactory.createBoxBody(physicsWorld, getX(), getY() + getWidth() / 2 + 16, 64, 32,
                                                    BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                                    } else {
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();

                                        afterCollision(false);
                                    }
                                }
                            }

                        }
                    };
                    if (properties.size() > 0) {
                        // Property 0 must be an integer tile type. Anything else makes parseInt
                        // throw. With no properties, the type is 0.
                        block.type = Integer.parseInt(properties.get(0).getValue());
                    } else {
                        block.type = 0;
                    }

                    if (properties.size() > 1) {
                        // Bonus blocks are drawn above plain blocks: z 2 against 1.
                        block.setZIndex(2);
                        if (properties.get(1).getValue().equals("coin")) {
                            // The reachable maximum grows by what each block can give: coin blocks
                            // 500, star 250, diamond 350, mushroom 100.
                            maximum_score += 500;
                        } else if (properties.get(1).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(1).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(1).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    } else {
                        block.setZIndex(1);
                    }
                    // Each type has 3 frames in a row. Frame type * 3 is the normal look; for
                    // example, type 2 starts at frame 6.
                    block.setCurrentTileIndex(block.type * 3);
                    blocksArray[row][col] = block;
                    blocksArray[row][col + 1] = block;
                    blocksArray[row + 1][col] = block;
                    blocksArray[row + 1][col + 1] = block;
                    block.rowArray = row;
                    block.colArray = col;
                    attachChild(block);

                }
            } else if (objectsGroup.getName().equals("bonus_blocks")) {

                for (TMXObject object : objectsList) {
                    // Same 2 × 2 cell mapping as for destroyable blocks. Here property 0 names the
                    // bonus.
                    int row = (int) (object.getY() / 32 - 1);
                    int col = (int) (object.getX() / 32 - 1);
                    BlockBonus bonus = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;

                        @Override
                        public void Collided() {
                            if (isCulled(camera))
                                return;
                            // Same hit rules as for destroyable blocks, but a bonus block reacts
                            // once and then stays marked as touched.
                            if (canDestroyBlock && !touched && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0 &&
                                    player.getY() < getY() && (Math.abs(player.getX() - getX()) < getWidth() / 2) &&
                                    !player.dead) {
                                touched = true;
                                canDestroyBlock = false;

                                TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                                if (properties.size() != 0) {
                                    if (properties.get(0).getValue().equals("coin")) {
                                        coinsCollected++;
                                        addToCoin();
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                if (resourcesManager.coin_sound != null)
                                                    resourcesManager.coin_sound.play();
                                            }
                                        }));
                                        GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                        addToScore(50);
                                    } else {
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        if (properties.get(0).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Star star = new Star(getX() + 1, getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Diamond star = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, (short) 4,
                                                        (short) 129,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this) &&
                                                                !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                // z 0 plus sortChildren puts the mushroom under
                                                // blocks with a higher z while it emerges.
                                                m.setZIndex(0);
                                                GameScene.this.attachChild(m);
                                                GameScene.this.sortChildren();
                                            } else {
                                                final Flower_shot star = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this) &&
                                                                !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(star);

                                            }
                                        } else if (properties.get(0).getValue().equals("baloon")) {
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();
                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }


                                // afterCollision runs for every counted hit, whatever the
                                // contents.
                                afterCollision();


                            }
                        }
                    };

                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {

                        // Bonus blocks add their content to the reachable maximum. A coin here
                        // counts 50, because it gives a single coin.
                        if (properties.get(0).getValue().equals("coin")) {
                            maximum_score += 50;
                        } else if (properties.get(0).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(0).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(0).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    }
                    bonus.setZIndex(2);


                    blocksArray[row][col] = bonus;
                    blocksArray[row][col + 1] = bonus;
                    blocksArray[row + 1][col] = bonus;
                    blocksArray[row + 1][col + 1] = bonus;
                    bonus.rowArray = row;
                    bonus.colArray = col;
                    attachChild(bonus);

                }
            } else if (objectsGroup.getName().equals("hidden_blocks")) {

                for (TMXObject object : objectsList) {
                    int row = (int) (object.getY() / 32 - 1);
                    int col = (int) (object.getX() / 32 - 1);
                    // The cells are recorded at load, but blocksArray is left empty until the
                    // block is found. Until then, it does not count as a solid cell.
                    hiddenBlocksCols.add(col);
                    hiddenBlocksRows.add(row);
                    BlockBonus bonus = new BlockBonus(0 + object.getX(), 704 - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                        private boolean touched = false;

                        @Override
                        public void Collided() {
                            if (isCulled(camera))
                                return;
                            // A hidden block is triggered only from below. The player's top third,
                            // scaled by scaleY, must be more than 32 px below the block's centre,
                            // and the player's centre must be within 16 px horizontally.
                            if (canDestroyBlock && !touched && player.collidesWith(this)
                                    && player.getBody().getLinearVelocity().y >= 0
                                    && player.getY() - player.getHeight() / 2 + player.getHeight() / 3 * player.getScaleY() < getY() - 32
                                    && Math.abs(player.getX() - getX()) <= 32 / 2 && !player.dead) {
                                touched = true;
                                canDestroyBlock = false;

                                // While hidden blocks are not yet shown, finding one fills its
                                // four cells and adds its line bodies, so it becomes solid from
                                // now on.
                                if(!showHiddenBlocks) {
                                    blocksArray[row][col] = this;
                                    blocksArray[row][col + 1] = this;
                                    blocksArray[row + 1][col] = this;
                                    blocksArray[row + 1][col + 1] = this;
                                    editLineBodies(this, true);
                                }

                                stopAnimation();
                                // The last frame of the block is the used-up look.
                                setCurrentTileIndex(getTileCount() - 1);
                                setVisible(true);
                                TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                                if (properties.size() != 0) {
                                    if (properties.get(0).getValue().equals("coin")) {
                                        coinsCollected++;
                                        addToCoin();
                                        if (resourcesManager.hitblock_sound != null)
                                            resourcesManager.hitblock_sound.play();
                                        registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                                            @Override
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                if (resourcesManager.coin_sound != null)
                                                    resourcesManager.coin_sound.play();
                                            }
                                        }));
                                        GameScene.this.attachChild(new CoinBlock(getX(), getY() + getHeight() / 2 + resourcesManager.coin_region.getHeight() / 2 + 20, resourcesManager.coin_region, vbom));
                                        addToScore(50);
                                    } else {
                                        resourcesManager.hitblock_sound.play();
                                        if (properties.get(0).getValue().equals("star")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Star star = new Star(getX(), getY() + 11, resourcesManager.bonus_star_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    1f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)
                                            ) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        addToScore(250);
                                                        player.setProtectedByStar(50);
                                                    }
                                                }
                                            };

                                            behindTMXMap.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("diamond")) {
                                            if (resourcesManager.bonus_sound != null)
                                                resourcesManager.bonus_sound.play();
                                            Diamond star = new Diamond(getX() + 1, getY() + getHeight() / 2 + 20, resourcesManager.diamond_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                    0.6f, 0f, false, (short) 4,
                                                    (short) 129,
                                                    (short) 0)) {
                                                boolean collided = false;

                                                @Override
                                                public void Collided() {
                                                    if (!collided && player.collidesWith(this)
                                                            && !player.dead) {
                                                        collidedStart();
                                                        collided = true;
                                                        if(resourcesManager.bonus_sound != null)
                                                            resourcesManager.bonus_sound.play();
                                                        addToScore(350);
                                                    }
                                                }
                                            };
                                            GameScene.this.attachChild(star);
                                        } else if (properties.get(0).getValue().equals("mush")) {
                                            if (resourcesManager.mushroom_appear_sound != null)
                                                resourcesManager.mushroom_appear_sound.play();
                                            if (player.playerState == 0) {
                                                Mushroom m = new Mushroom(getX(), getY() + 10, resourcesManager.mushroom_region, vbom, physicsWorld, PhysicsFactory.createFixtureDef(0,
                                                        0, 0f, false, (short) 4,
                                                        (short) 129,
                                                        (short) 0)) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead) {
                                                            collidedStart();
                                                            collided = true;
                                                            player.increasePlayerState(1);
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(m);
                                            } else {
                                                final Flower_shot star = new Flower_shot(getX(), getY() + 11, resourcesManager.flower_shot_region, vbom) {
                                                    boolean collided = false;

                                                    @Override
                                                    public void Collided() {
                                                        if (!collided && player.collidesWith(this)
                                                                && !player.dead && player.getY() >= getY() && player.getX() + 10 > getX() - getWidth() / 2 &&
                                                                player.getX() - 10 < getX() + getWidth() / 2) {
                                                            collidedStart();
                                                            collided = true;
                                                            if (player.playerState == 0) {
                                                                player.increasePlayerState(1);
                                                            } else if (player.playerState > 0) {
                                                                player.increasePlayerState(2);
                                                            }
                                                            player.startAnimation();
                                                            changeBullets(10);
                                                            addToScore(100);
                                                        }
                                                    }
                                                };
                                                behindTMXMap.attachChild(star);
                                            }
                                        } else if (properties.get(0).getValue().equals("baloon")) {
                                            final Sprite baloon = new Sprite(getX(), 800, resourcesManager.baloon_region, vbom);
                                            baloon.setScaleCenterY(0);
                                            if (resourcesManager.baloon_sound != null)
                                                resourcesManager.baloon_sound.play();
                                            baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), getY() + 160, new IEntityModifier.IEntityModifierListener() {
                                                @Override
                                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                    baloon.registerUpdateHandler(new IUpdateHandler() {
                                                        boolean collided = false;

                                                        @Override
                                                        public void onUpdate(float pSecondsElapsed) {
                                                            if (!collided && baloon.collidesWith(player) && player.getY() > baloon.getY() - baloon.getHeight() / 2 && !player.dead) {
                                                                collided = true;
                                                                Log.e("aa", "balon");
                                                                baloon.registerEntityModifier(new MoveYModifier(2, baloon.getY(), 900));
                                                                player.animateBaloon(baloon, 2, cloudsFallX, 500, maxXBounds, maxXBounds2);
                                                            }
                                                        }

                                                        @Override
                                                        public void reset() {

                                                        }
                                                    });

                                                }
                                            }));
                                            IEntityModifier sm1 = new ScaleModifier(1, 0.95f, 1.05f);
                                            IEntityModifier sm2 = new ScaleModifier(1, 1.05f, 0.95f);
                                            baloon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(sm1, sm2)));
                                            GameScene.this.attachChild(baloon);
                                        }
                                    }
                                }

                                // Each hidden block adds to hiddenBlocksFound once, because
                                // touched stops a second trigger.
                                hiddenBlocksFound++;
                                body2.setActive(true);

                                // afterCollision only runs when hidden blocks were already set to
                                // be shown.
                                if (showHiddenBlocks) {
                                    afterCollision();
                                }

                            }
                        }
                    };

                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {
                        if (properties.get(0).getValue().equals("coin")) {
                            maximum_score += 50;
                        } else if (properties.get(0).getValue().equals("star")) {
                            maximum_score += 250;
                        } else if (properties.get(0).getValue().equals("diamond")) {
                            maximum_score += 350;
                        } else if (properties.get(0).getValue().equals("mush")) {
                            maximum_score += 100;
                        }
                    }
                    hiddenBlocksArray.add(bonus);

                    bonus.setZIndex(2);
                    // Hidden blocks start invisible with an inactive body, so the player passes
                    // through them until they are found.
                    bonus.setVisible(false);
                    bonus.body.setActive(false);
                    bonus.rowArray = row;
                    bonus.colArray = col;
                    attachChild(bonus);

                }
            } else if (objectsGroup.getName().equals("finish")) {
                // Only the first finish object is used. The finish adds 2500 to the reachable
                // maximum, the top flag bonus.
                if (objectsList.size() > 0) {
                    maximum_score += 2500;
                    TMXObject object = objectsList.get(0);

                    final Sprite flag1 = new Sprite(object.getX(), 704 - object.getY(), resourcesManager.flag1_region, vbom);
                    // Both flag sprites are built from the object's position: the pole is lifted
                    // by half its height so its base sits on the flipped y.
                    flag1.setY(flag1.getY() + flag1.getHeight() / 2);
                    final AnimatedSprite flag2 = new AnimatedSprite(object.getX(), 0, resourcesManager.flag2_region, vbom);
                    flag2.setX(flag2.getX() - flag2.getWidth() / 2);
                    flag2.setFlippedHorizontal(true);
                    final float fy = flag1.getY();
                    // The cloth starts 128 - 3 px below the top of the pole.
                    flag2.setY(flag1.getY() + flag1.getHeight() / 2 - flag2.getHeight() / 2 - 128 + 3);
                    flag2.animate(180);
                    flag1.registerUpdateHandler(new IUpdateHandler() {
                        boolean collided = false;

                        @Override
                        public void onUpdate(float pSecondsElapsed) {
                            if (!collided && flag1.collidesWith(player) && !player.dead) {
                                // The finish only counts once the player's centre is past the
                                // pole's x minus a quarter of the player's width.
                                if (player.getX() > flag1.getX()-player.getWidth()/4) {
                                    Log.e("aa", "flaga");
                                    // The body is deactivated and the physics link removed, so the
                                    // scripted slide down the pole controls the sprite.
                                    player.getBody().setActive(false);
                                    resourcesManager.score = score;
                                    flag2.registerEntityModifier(new MoveYModifier(1, flag2.getY(), 40 + (fy - flag1.getHeight() / 2 + flag2.getHeight() / 2)));
                                    player.unregisterPhysicsConnector();
                                    // The player is kept at least 100 px below the top of the
                                    // pole, and is placed 24 px (small) or 28 px (big) to the left
                                    // of it.
                                    if (player.getY() > flag1.getY() + flag1.getHeight() / 2 - 100)
                                        player.setY(flag1.getY() + flag1.getHeight() / 2 - 100);
                                    if (player.playerState < 1)
                                        player.setX(flag1.getX() - 24);
                                    else
                                        player.setX(flag1.getX() - 28);
                                    pauseTime = true;
                                    levelFinished = true;
                                    player.setJumpTileIndex();
                                    player.animateLevelFinish(fy - flag1.getHeight() / 2 + player.getHeight() / 2 - 5, GameScene.this);
                                    if (music != null)
                                        music.pause();
                                    if (resourcesManager.flag_down_sound != null)
                                        resourcesManager.flag_down_sound.play();
                                    player.setProtectedInfinite(true);
                                    // Each life left is worth 500 points before the height bonus.
                                    score += player.getLifes() * 500;

                                    collided = true;

                                    Log.e("dupa", player.getY() + "   " + flag2.getY());

                                    // The height bonus comes from the player's y divided by the
                                    // cloth's y. For example, 690 / 700 ≈ 0.986 is above 0.97 and
                                    // gives 2500, while 600 / 700 ≈ 0.857 gives 2000.
                                    final float ratio = (player.getY() / flag2.getY());
                                    Log.e("scorecounter", ratio + "");

                                    // "12345678" sets how many characters the text can hold; it is
                                    // replaced by the award right away.
                                    final Text scoreText = new Text(player.getX() + 100, player.getY(), resourcesManager.fontSmall, "12345678", vbom);
                                    if (ratio > 0.97f) {
                                        addToScore(2500);
                                        scoreText.setText("2500");

                                    } else if (ratio > 0.84f) {
                                        addToScore(2000);
                                        scoreText.setText("2000");

                                    } else if (ratio > 0.71f) {
                                        addToScore(1500);
                                        scoreText.setText("1500");

                                    } else if (ratio > 0.58f) {
                                        addToScore(1000);
                                        scoreText.setText("1000");
                                    } else {
                                        addToScore(500);
                                        scoreText.setText("500");
                                    }
                                    // The award text rises 130 px over 1 s, then fades out in 0.3
                                    // s.
                                    scoreText.registerEntityModifier(new MoveYModifier(1, scoreText.getY(), 130 + scoreText.getY(), new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            scoreText.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
                                        }
                                    }));


                                    attachChild(scoreText);
                                }
                            }
                        }

                        @Override

                        public void reset() {
                        }
                    });
                    // A 64 × 32 ground box sits under the pole base so the player can stand there.
                    PhysicsFactory.createBoxBody(physicsWorld, object.getX(), 704 - object.getY() + 16, 64, 32,
                            BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF).setUserData("ground");
                    flag1.setCullingEnabled(true);
                    flag2.setCullingEnabled(true);
                    // The house sits 400 px right of the pole, with its bottom edge on the pole's
                    // ground line.
                    Sprite flag_house = new Sprite(object.getX() + 400,
                            704 - object.getY() + resourcesManager.house_region.getHeight() / 2,
                            resourcesManager.house_region, vbom);
                    flag_house.setCullingEnabled(true);
                    attachChild(flag_house);
                    attachChild(flag1);
                    attachChild(flag2);
                }
            } else if (objectsGroup.getName().equals("enemies_obstacles")) {
                for (TMXObject object : objectsList) {
                    // TMX rectangles are converted from top-left and y-down to a centre in the
                    // scene's y-up coordinates: x + w / 2, 704 - y - h / 2.
                    PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, object.getWidth(), object.getHeight(),
                            BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");

                }
            } else if (objectsGroup.getName().equals("enemies")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    if (properties.size() != 0) {
                        // Enemies are only created when property 0 gives a name; objects without
                        // properties are skipped.
                        createEnemy(object, properties.get(0).getValue());
                    }
                }
            } else if (objectsGroup.getName().equals("player")) {
                // Only the first object in the "player" group is used. An empty group makes get(0)
                // throw.
                TMXObject object = objectsList.get(0);

                // The saved player state is kept only if it was saved in the level just before
                // this one, or in this one or a later one. For example, a state saved in level 3
                // is dropped when level 5 starts, because 3 + 1 < 5, and the player starts at
                // state 0.
                int pState = prefs.getInt("playerState", 0);
                if (prefs.getInt("playerStateInLevel", 0) + 1 < currentLevel)
                    pState = 0;

                player = new Player(object.getX(), 704 - object.getY(), vbom, camera, physicsWorld, PLAYER_FIXTURE_DEF, LINE_FIXTURE_DEF, FOOT_SENSOR_FIXTURE_DEF, (short) 1995, (short) 2,
                        pState) {

                    @Override
                    public void onDie() {
                        // Moves the body to y = -12.5 in physics units, which is -400 px at 32 px
                        // per unit, well below the floor. The death handling then starts from
                        // off-screen.
                        player.getBody().setTransform(player.getBody().getPosition().x, -12.5f, 0);
                        playerDie(false, false);
                    }

                    @Override
                    protected void onManagedUpdate(float pSecondsElapsed) {
                        super.onManagedUpdate(pSecondsElapsed);
                        // collidedWithTrap is only read here; contact with "trap" bodies must set
                        // it. While the player is protected, nothing happens. Otherwise one life
                        // is taken per frame until setProtected(8) starts a new protection.
                        if (collidedWithTrap && !player.isProtected()) {
                            if (player.decreaseLife() == 0) {
                                if (music != null)
                                    music.pause();
                                playerDie(true, false);
                            } else {
                                player.setProtected(8);
                                changeLifes();
                            }
                        }
                    }
                    @Override
                    protected void preDraw(GLState pGLState, Camera pCamera) {
                        super.preDraw(pGLState, pCamera);
                        // Dithering is switched on just for the player's draw.
                        pGLState.enableDither();
                    }
                };

                // A checkpoint restart puts the body at the saved position in physics units, then
                // multiplies by 32 to place the sprite in pixels. The camera is allowed to start
                // 600 px left of the player.
                if (resourcesManager.checkpointReached) {
                    player.setLifeStart(2);
                    player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX, resourcesManager.checkpointPositionY),0 );
                    player.setPosition(player.getBody().getPosition().x * 32, player.getBody().getPosition().y * 32);
                    camera.setBounds(player.getX() - 600, 0, maxXBounds, mTMXTiledMap.getTileRows()
                            * mTMXTiledMap.getTileHeight());

                    player.updateLineBody();
                    score=resourcesManager.score;
                    // scoreText must already exist when loadLevel runs. This branch reads it
                    // directly.
                    scoreText.setText(resourcesManager.activity.getString1(R.string.score) + " " + score);
                }


                // The countdown overlay lines up with the camera's left bound. On a checkpoint
                // restart that bound was just moved.
                ResourcesManager.getInstance().countDownScene.setX(camera.getBoundsXMin());
            } else if (objectsGroup.getName().equals("trampoline")) {
                for (TMXObject object : objectsList) {

                    Trampoline trampoline = new Trampoline(object.getX() + 0, 704 - object.getY() - 32, resourcesManager.trampoline_region, vbom) {
                        @Override
                        public void Collided() {
                            // The bounce needs the player's bottom to be less than 5 px below the
                            // trampoline's top while falling. The 0.02 s timer then checks again
                            // before calling start(), so a passing graze does not launch.
                            if (!isAnimating && player.getY() - player.getHeight() / 2 + getHeight() / 2 + 5 > getY() &&
                                    player.getBody().getLinearVelocity().y < 0 && !player.dead) {
                                isAnimating = true;
                                final Trampoline tr = this;
                                registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        if (player.collidesWith(tr) && player.getY() > tr.getY() + tr.getHeight() && Math.abs(player.getX() - tr.getX()) < 50) {
                                            isAnimating = true;
                                            start(player);
                                        } else {
                                            isAnimating = false;
                                        }
                                    }
                                }));

                            }
                        }
                    };

                    // The solid part of the trampoline is 3/5 of its height and shifted 10 px up.
                    // Its "physics" user data makes it count as ground.
                    final Body body = PhysicsFactory.createBoxBody(physicsWorld, trampoline.getX(), trampoline.getY() + 10, trampoline.getWidth(), 3 * (trampoline.getHeight() / 5), BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                    body.setUserData("physics");
                    trampoline.body = body;
                    attachChild(trampoline);
                }
            } else if (objectsGroup.getName().equals("trap")) {
                for (TMXObject object : objectsList) {
                    Body body = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, object.getWidth(), object.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_BRIDGE);
                    body.setUserData("trap");
                    // The trap's only fixture is turned into a sensor: it reports contact but does
                    // not block movement.
                    Fixture fixture = (Fixture) body.getFixtureList().get(0);
                    fixture.setSensor(true);
                }
            } else if (objectsGroup.getName().equals("platform_horizontal")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    // The default travel distance is 12.5, unless property 0 gives a float value.
                    float distance = 25f / 2;
                    if (properties.size() != 0) {
                        distance = Float.parseFloat(properties.get(0).getValue());
                    }
                    // The platform gets the value `player` holds right now. If this group comes
                    // before "player" in the map, that value is null. The same holds for every
                    // platform group below.
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player, distance, currentLevel) {
                        // xx holds the platform's x from the end of the previous frame. The
                        // difference carries a player standing on the platform, as long as run is
                        // not enabled. The body is moved too, so physics does not pull the player
                        // back.
                        float xx = getX();
                        @Override
                        public void Collided() {
                            if(player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                player.setX(player.getX()+(getX()-xx));
                                player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                            }
                        }

                        @Override
                        protected void onManagedUpdate(float pSecondsElapsed) {
                            super.onManagedUpdate(pSecondsElapsed);
                            xx=getX();
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_vertical")) {
                for (TMXObject object : objectsList) {
                    TMXProperties<TMXObjectProperty> properties = object.getTMXObjectProperties();
                    // Vertical platforms move 18 by default, unless property 0 gives another
                    // value.
                    float distance = 18f;
                    if (properties.size() != 0) {
                        distance = Float.parseFloat(properties.get(0).getValue());
                    }
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, distance, currentLevel) {
                        boolean col = false;
                        @Override
                        public void Collided() {
                            if(player.collidesWith(this) && player.onGround && !player.dead) {
                                // While the platform goes down, a grounded player is given the
                                // platform's own downward speed once per landing. Without that,
                                // the player would lose contact and bounce. col resets when the
                                // contact ends.
                                if(!col && body.getLinearVelocity().y<0){
                                    player.getBody().setLinearVelocity(new Vector2(0,-vel));
                                    body.setLinearVelocity(new Vector2(0,-vel));
                                    col=true;
                                }
                            }else col=false;
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_vertical_multiple")) {
                for (TMXObject object : objectsList) {
                    MultiplePlatformsController mpc = new MultiplePlatformsController();
                    MultipleVerticalPlatform[] platforms = mpc.load(object, object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0,currentLevel);

                    for(int i=0;i<platforms.length;i++) {

                        platforms[i].setZIndex(2);
                        attachChild(platforms[i]);
                    }
                }
            } else if (objectsGroup.getName().equals("platform_zigzag")) {
                for (TMXObject object : objectsList) {
                    float startx = object.getX();
                    // Zig-zag platforms always start at y 50; only the x comes from the map.
                    Platform_ZigZag platform = new Platform_ZigZag(startx+object.getWidth()/2, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0,currentLevel) {
                        boolean col = false;
                        float xx=getX();
                        @Override
                        public void Collided() {
                            if(player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                player.setX(player.getX()+(getX()-xx));
                                player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                            }


                            // While going down, a grounded rider gets a fixed push of -6 once per
                            // landing.
                            if (!goUp && player.collidesWith(this) && player.onGround && !player.dead) {
                                if (!col && body.getLinearVelocity().y < 0) {
                                    player.getBody().setLinearVelocity(new Vector2(0, -6));
                                    col = true;
                                }
                            } else col = false;
                        }

                        @Override
                        protected void onManagedUpdate(float pSecondsElapsed) {
                            super.onManagedUpdate(pSecondsElapsed);
                            xx=getX();
                        }
                    };

                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_gravity")) {
                for (TMXObject object : objectsList) {
                    MovingPlatform platform = new MovingPlatform(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {

                        @Override
                        public void Collided() {
                            // Landing on a gravity platform, with the player's feet on top and not
                            // moving up, turns it into a dynamic body 0.05 s later. Its modifiers
                            // are cleared first, so it falls freely.
                            if (player.collidesWith(this) && player.getY() - player.getHeight() / 2 + getHeight() / 2 + 5 > getY() && player.getBody().getLinearVelocity().y <= 0 && !player.dead) {

                                registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        clearEntityModifiers();
                                        body.setType(BodyDef.BodyType.DynamicBody);
                                    }
                                }));

                            }
                        }
                    };


                    platform.setZIndex(2);
                    attachChild(platform);
                }
            } else if (objectsGroup.getName().equals("platform_motor")) {
                for (TMXObject object : objectsList) {
                    // The motor platform is a dynamic body with a small density, 0.1, so it takes
                    // part in the physics simulation.
                    PlatformMotor platform = new PlatformMotor(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, PHYSICS_PLATFORM_JOINT_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {

                        @Override
                        public void Collided() {
                            if (player.collidesWith(this)) {
                                clearEntityModifiers();
                            }
                        }
                    };
                    platform.setZIndex(2);
                    attachChild(platform);

                }
            } else if (objectsGroup.getName().equals("platform_motor_big")) {
                for (TMXObject object : objectsList) {
                    PlatformMotorBig platform =
                            new PlatformMotorBig(object.getX() + object.getWidth() / 2, 704 - object.getY() - object.getHeight() / 2, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, this, currentLevel) {
                                boolean col = false;
                                float xx=getX();
                                @Override
                                public void Collided() {

                                    if (player.collidesWith(this) && !player.runEnabled() &&player.getY()-player.getHeight()/2+getHeight()/2+5>getY() && !player.dead){
                                        player.setX(player.getX()+(getX()-xx));
                                        player.getBody().setTransform(new Vector2(player.getX()/32,player.getY()/32),0);
                                    }
                                }

                                @Override
                                protected void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    xx=getX();
                                }
                            };

                    // Unlike the other platforms, the big motor platform is given no z-index here.
                    attachChild(platform);

                }
            }
        }

        // This needs the map to contain a "player" object group. Without one, player is still null
        // here and this line throws.
        player.setZIndex(3);
        attachChild(player);
        // The bullet count comes from saved preferences; changeBullets(0) then shows it without
        // changing it.
        bulletCount = prefs.getInt("bullets", 0);
        changeBullets(0);
    }
}
