/*
 * Puff effect that stays hidden until show is called, then plays its frames once while drifting,
 * and hides itself when the animation ends.
 */
package com.game.adventure.object;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Fog extends AnimatedSprite {

	public Fog(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom) {
		super(pX, pY, region, vbom);
		setVisible(false);
	}
	public void show(float x, float y) {
		setVisible(true);
		// For show(0, 100) the sprite starts at y 110 and moves to y 85 over 0.4 s. Each frame
		// lasts 100 ms, with no loop.
		setPosition(x, y + 10);
		registerEntityModifier(new MoveYModifier(0.4f, getY(), getY() - 25));
		animate(100, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				setVisible(false);

			}

		});
	}
}
