/* Stand-in for AndEngine (no registry serves it): the heads-up display of a camera: a scene in camera coordinates that the
   engine updates with the camera and that gets every touch before the engine's scene. Renders nothing. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
