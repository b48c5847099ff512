/*
 * Singleton that owns one instance of each game screen and switches the engine between them. It
 * records which scene and type are current. createSplashScene runs first, and then createMenuScene
 * builds the menu and loading scenes. Every later transition shows the loading scene at once. It
 * then uses a one-shot 0.1 s timer to load resources and build or show the target scene on the
 * update thread.
 */
package com.game.adventure.manager;

import com.game.adventure.base.BaseScene;
import com.game.adventure.scene.GameScene;
import com.game.adventure.scene.LevelSelectScene;
import com.game.adventure.scene.LoadingScene;
import com.game.adventure.scene.MainMenuScene;
import com.game.adventure.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;


public class SceneManager {

    //---------------------------------------------
    // SCENES
    //---------------------------------------------

    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene gameScene;
    private BaseScene levelSelectScene;
    public LoadingScene loadingScene;

    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Stays SCENE_SPLASH until the first setScene call, because createSplashScene does not change
     * it.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    private BaseScene currentScene;

    /**
     * Read when the singleton is built at class initialisation, so ResourcesManager's engine must
     * be set before SceneManager is first used.
     */
    private Engine engine = ResourcesManager.getInstance().engine;

    public enum SceneType {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
        SCENE_LEVELSELECT,

    }

    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------

    public void setScene(BaseScene scene) {
        // Keeps the engine, the current scene and its type in step. The scene passed in must not
        // be null, since its type is read.
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * Maps a type to the stored instance, so that scene must already have been built.
     */
    public void setScene(SceneType sceneType) {
        switch (sceneType) {
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            case SCENE_LEVELSELECT:
                setScene(levelSelectScene);
                break;
            default:
                break;
        }
    }

    /**
     * Unloads the splash textures and disposes the scene, then drops the reference.
     */
    private void disposeSplashScene() {
        ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    /**
     * Builds loadingScene, which every load method below switches to first. The splash is disposed
     * only after the menu has replaced it in the engine.
     */
    public void createMenuScene() {
    	ResourcesManager.getInstance().loadLoadingBack();
        ResourcesManager.getInstance().LoadSounds();
        ResourcesManager.getInstance().LoadFonts();
        ResourcesManager.getInstance().loadMenuResources();
      
        
        ResourcesManager.getInstance().loadSharedGraphics();
        
        menuScene = new MainMenuScene();
        loadingScene = new LoadingScene();
        
        setScene(menuScene);
        disposeSplashScene();
    }

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        // The engine gets the splash through the callback rather than through setScene, so only
        // the current scene is recorded here.
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }

    public SceneType getCurrentSceneType() {
        return currentSceneType;
    }

    public void loadGameScene(final Engine mEngine, final int lvl) {
        loadingScene.changeFrame();
        setScene(loadingScene);
        
        // Only boss levels load extra sounds: 10 or 20 load the 1-2 set, 30 or 40 the 3-4 set, 50
        // and 60 their own sets, and 70 or 80 the 7-8 set. For example, lvl 30 calls
        // loadBoss34Sounds, and any other level loads none.
        if (lvl == 10 || lvl == 20) {
			ResourcesManager.getInstance().loadBoss12Sounds();
		} else if (lvl == 30 || lvl == 40) {
			ResourcesManager.getInstance().loadBoss34Sounds();
		} 
		else if (lvl == 50) {
			ResourcesManager.getInstance().loadBoss5Sounds();
		} else if (lvl == 60) {
			ResourcesManager.getInstance().loadBoss6Sounds();
		} else if (lvl == 70 || lvl == 80) {
			ResourcesManager.getInstance().loadBoss78Sounds();
		} 
        

        ResourcesManager.getInstance().unloadMenuTextures();
        ResourcesManager.getInstance().unloadLevelSelectTextures();
        // Puts the heavy loading off by 0.1 s of engine time so the loading scene is already set.
        // The handler unregisters itself, so it fires once.
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().loadGameResources(lvl);
               
                // Each call builds a new GameScene for the level.
                gameScene = new GameScene(lvl);
                setScene(gameScene);
                
            }
        }));
    }

    public void loadLevelSelectScene(final Engine mEngine) {
        loadingScene.changeFrame();
        setScene(loadingScene);
        // Drops the previous game scene when returning to level select.
        gameScene = null;
        ResourcesManager.getInstance().unloadMenuTextures();

        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);

                // The first visit loads the level-select graphics; later visits call
                // loadLevelSelect instead, yet a new LevelSelectScene is built either way.
                if (levelSelectScene==null)
                	ResourcesManager.getInstance().loadLevelSelectGraphics();
                else
                	ResourcesManager.getInstance().loadLevelSelect();
                
                        levelSelectScene = new LevelSelectScene();
                        setScene(levelSelectScene);

            }
        }));

        // Runs immediately, before the timer has built the level-select scene.
        ResourcesManager.getInstance().activity.actionUtils(
				"loadlvscene");
        
    }

    /**
     * Reuses the existing menu scene and only reloads its textures.
     */
    public void loadMenuScene(final Engine mEngine) {
        loadingScene.changeFrame();
        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().loadMenuTextures();
                setScene(menuScene);
            }
        }));
    }

    /**
     * Loads no resources and reuses whatever the earlier loadGameScene left loaded, building a
     * fresh GameScene for the same level.
     */
    public void restartGameScene(final Engine mEngine, final int lvl){
        loadingScene.changeFrame();
        setScene(loadingScene);
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                gameScene = new GameScene(lvl);
                setScene(gameScene);
            }
        }));
    }

}
