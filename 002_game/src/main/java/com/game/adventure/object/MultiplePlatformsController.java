/*
 * Builds a column of five vertical platforms for one map object and recycles them endlessly. Each
 * is a kinematic MultipleVerticalPlatform that moves at a constant -6 m/s in y once started. When
 * one passes y -50, it is placed 250 px above the platform recycled before it. The shared last
 * field links the instances into that loop.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MultiplePlatformsController {
	private float spacing = 250;
	private int count = 5;
	private int lvl = -1;
	private MultipleVerticalPlatform last;
	public MultipleVerticalPlatform[] load(TMXObject obj, float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int lvl, PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF_MAIN, BoundCamera camera, int type, Player player, float move, int currentLevel) {

		MultipleVerticalPlatform[] plt = new MultipleVerticalPlatform[count];
		this.lvl = currentLevel;
		for (int i = 0; i < count; i++) {
			// Platforms sit at the object's horizontal centre, at y 50, 300, 550, 800 and 1050.
			MultipleVerticalPlatform pm = new MultipleVerticalPlatform(obj.getX() + obj.getWidth() / 2, 50 + spacing * i, region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody,
					FIXTURE_DEF_MAIN, camera, 1, player, 1) {
				@Override
				public void Collided() {
				}

				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					// recycle a platform that left the screen by placing it above the last one
					if (getY() < -50) {
						// 250 px at 32 px per meter is 7.8125 m added to the last platform's body
						// y. The sprite follows through its physics connector.
						body.setTransform(body.getPosition().x, last.body.getPosition().y + spacing / 32, 0);
						last = this;

					}
				}

			};

			plt[i] = pm;
			// The tile follows the same level rule as MovingPlatform, replacing the tile 0 set by
			// the constructor.
			if (currentLevel > 0) {
				if (ResourcesManager.getInstance().gameScene.underground_level)

					pm.setCurrentTileIndex(3);
				else if (currentLevel % 10 == 0) {
					pm.setCurrentTileIndex(4);
				} else
					pm.setCurrentTileIndex(currentLevel / 20);

			}

		}
		// The highest platform starts as the reference for the first recycle.
		last = plt[plt.length - 1];

		return plt;
	}

}
