/*
 * Shows a half-transparent sound dialog with two draggable sliders, one for sound-effect volume
 * and one for music volume. Each slider's x position maps linearly onto a 0..1 volume: dragging
 * sets the engine's master volume live, and releasing saves the value in the "sound" preferences.
 * The constructor builds the dialog and then calls display, which moves both knobs to their saved
 * positions, adds the labels and centres the dialog on the camera. The confirm button puts the
 * passed-in menu back as the child scene of the parent scene.
 */
package com.game.adventure.extras;

import android.content.SharedPreferences;

import com.game.adventure.GameActivity;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * Holds the widgets and saved settings of the dialog; the slider bounds xMin and xMax are set in
 * the constructor before the knobs are created.
 */
public class SoundAdjustScreen extends Scene {
	private String bestScore = "0";
	private Rectangle rect;
	/**
	 * Only centerY gets 400 here; centerX stays 0 until the constructor sets it to half the dialog
	 * width.
	 */
	private float centerX, centerY = 400;
	private MenuScene all;
	private Text titletext, titletext1;

	private TiledSprite star1, star2, star3;

	private ButtonSprite sfx;
	private ButtonSprite mfx;
	private SharedPreferences prefs;

	public SoundAdjustScreen(final VertexBufferObjectManager vbom, Scene m,
			MenuScene all) {
		setBackgroundEnabled(false);
		this.all = all;
		// Both slider values live in this private preferences file under "sound_effects" and
		// "sound_music", each stored as a fraction from 0 to 1.
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences(
				"sound", ResourcesManager.getInstance().activity.MODE_PRIVATE);
		// With binding on action down, the knob that got the down event keeps getting the move and
		// up events even when the finger slides off it, which dragging needs.
		setTouchAreaBindingOnActionDownEnabled(true);
		final float rectWidth = ResourcesManager.getInstance().dialogrectwidth;
		final float rectHeight = ResourcesManager.getInstance().dialogrectheight;
		centerX = rectWidth / 2;
		// Every widget is attached to this rectangle, so its coordinates are relative to the
		// dialog and not to the scene.
		rect = new Rectangle(0, 0, rectWidth, rectHeight, vbom);

		rect.setColor(Color.BLACK);
		rect.setAlpha(.5f);
		attachChild(rect);

		Sprite c1 = new Sprite(centerX, centerY + 280,
				ResourcesManager.getInstance().sound_adjust_region,
				vbom);

		Sprite c2 = new Sprite(centerX, centerY + 115,
				ResourcesManager.getInstance().sound_adjust_region,
				vbom);

		rect.attachChild(c1);

		rect.attachChild(c2);

		// Sits 130 units below centerY, which puts it under both slider rows.
		ButtonSprite confirmButton = new ButtonSprite(centerX, centerY - 130,
				ResourcesManager.getInstance().confirmbutton_region, vbom) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
				// The child-scene swap is posted to the update thread rather than done inside the
				// touch callback, which itself runs while the scene is handling touches.
				if (pSceneTouchEvent.isActionUp()) {

					ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							m.setChildScene(SoundAdjustScreen.this.all);
						}
					});

				} else if (pSceneTouchEvent.isActionDown()) {

					// The press sound is skipped when it has not been loaded.
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();

				}

				// Returning true consumes the touch, so nothing under the button sees it.
				return true;
			}

		};

		// slider track spans 400 px; its position maps to a volume of 0..1
		xMin = (int) (centerX - 200);
		// Example: with a dialog width of 800, centerX is 400, xMin is 200 and xMax is 600.
		xMax = (int) (centerX + 200);
				// The start x is xMin plus the saved fraction times 400. A saved 0.25 gives 200 +
				// 100 = 300 when centerX is 400, and with nothing saved the knob starts at the
				// right end.
				sfx = new ButtonSprite(centerX - 200
								+ prefs.getFloat("sound_effects", 1)
								* 400,
						centerY + 280,
						ResourcesManager.getInstance().slider_button_region,
						ResourcesManager.getInstance().vbom) {
					// A drag is only followed after this knob has seen an action down.
					boolean canMove = false;

					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionDown()) {
							canMove = true;
						} else if (pSceneTouchEvent.isActionMove()) {
							if (canMove && this.getX() >= xMin && this.getX() <= xMax) {
								// The touch x minus 300 is clamped into [xMin, xMax], so the knob
								// never leaves the track.
								if (pSceneTouchEvent.getX() - 300 < xMin)
									this.setX(xMin);
								else if (pSceneTouchEvent.getX() - 300 > xMax)
									this.setX(xMax);
								else
									this.setX(pSceneTouchEvent.getX() - 300);
								// The volume comes from the knob position: with x at 500 and xMin
								// at 200, (500 − 200) / 400 gives 0.75.
								ResourcesManager.getInstance().engine.getSoundManager()
										.setMasterVolume((this.getX() - xMin) / 400);
							}
						} else if (!pSceneTouchEvent.isActionDown()) {
							canMove = false;
							prefs.edit()
									.putFloat("sound_effects",
											(this.getX() - xMin) / 400).commit();
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
					}

				};

					// Same slider logic as the effects knob, but it drives the music manager and
					// the "sound_music" key, one row lower.
					mfx = new ButtonSprite(centerX - 200
								+ prefs.getFloat("sound_music", 1)
								* 400,
						centerY + 115,
						ResourcesManager.getInstance().slider_button_region,
						ResourcesManager.getInstance().vbom) {
					boolean canMove = false;

					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionDown()) {
							canMove = true;
						} else if (pSceneTouchEvent.isActionMove()) {
							if (canMove && this.getX() >= xMin && this.getX() <= xMax) {
								if (pSceneTouchEvent.getX() - 300 < xMin)
									this.setX(xMin);
								else if (pSceneTouchEvent.getX() - 300 > xMax)
									this.setX(xMax);
								else
									this.setX(pSceneTouchEvent.getX() - 300);
								ResourcesManager.getInstance().engine.getMusicManager()
										.setMasterVolume((this.getX() - xMin) / 400);
							}
						} else if (!pSceneTouchEvent.isActionDown()) {
							canMove = false;
							prefs.edit()
									.putFloat("sound_music",
											(this.getX() - xMin) / 400).commit();
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
					}

				};

			rect.attachChild(sfx);
			
			rect.attachChild(mfx);

		// Registering the knobs is what makes the scene deliver touches to their onAreaTouched
		// overrides.
		this.registerTouchArea(sfx);
		this.registerTouchArea(mfx);

		{
			rect.attachChild(confirmButton);
			this.registerTouchArea(confirmButton);
		}

		// Must come after sfx and mfx are created, because display positions them.
		display(m, ResourcesManager.getInstance().camera, all);

	}

	/**
	 * Re-reads both saved values and places the knobs with the same xMin + fraction × 400 mapping.
	 * If no music value is saved, the music knob sits at 0.3 of the track. It also detaches the
	 * camera from the HUD and the chased entity, adds the MFX and SFX labels and centres the
	 * dialog.
	 */
	public void display(Scene m, Camera camera, MenuScene all) {

		this.all = all;
		mfx.setX((centerX - 200
				+ prefs.getFloat("sound_music", 0.3f) * 400));
		sfx.setX((centerX - 200
				+ prefs.getFloat("sound_effects", 1) * 400));
		m.setTouchAreaBindingOnActionDownEnabled(true);

		camera.setHUD(null);
		camera.setChaseEntity(null);

		titletext = new Text(centerX - 160, centerY + 172,
				ResourcesManager.getInstance().font, "MFX", new TextOptions(
						HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		titletext.setScale(0.55f);
		rect.attachChild(titletext);
		
		titletext1 = new Text(centerX - 160, centerY + 336,
				ResourcesManager.getInstance().font, "SFX", new TextOptions(
						HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
		titletext1.setScale(0.55f);
		rect.attachChild(titletext1);

		// Places the dialog at the camera centre, 20 units higher.
		setPosition(camera.getCenterX(), camera.getCenterY() + 20);

	}

	int xMin, xMax;
}
