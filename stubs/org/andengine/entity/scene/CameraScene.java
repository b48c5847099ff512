/* Stand-in for AndEngine (no registry serves it): a scene laid out in camera coordinates (0..width, 0..height of the
   camera, wherever the camera looks). As a child scene it turns the parent's scene coordinates into camera coordinates. Renders nothing. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	protected boolean onChildSceneTouchEvent(final TouchEvent pParentSceneTouchEvent) {
		if (this.mCamera == null) {
			return super.onChildSceneTouchEvent(pParentSceneTouchEvent);
		}
		return this.onSceneTouchEvent(pParentSceneTouchEvent.at(pParentSceneTouchEvent.getX() - this.mCamera.getXMin(), pParentSceneTouchEvent.getY() - this.mCamera.getYMin()));
	}
}
