/* Stand-in for AndEngine (no registry serves it): a tiled sprite used as a button. Tile 0 = normal, 1 = pressed (when the
   region has it). A touch down presses it; up, cancel or a move outside releases it; an up while pressed clicks. Renders nothing. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private static final int TILE_NORMAL = 0;
	private static final int TILE_PRESSED = 1;

	private boolean mPressed;
	private OnClickListener mOnClickListener;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// AndEngine's ButtonSprite also has a disabled state (tile 2) and ignores touches while
		// disabled; this stub has neither.
		if (pSceneTouchEvent.isActionDown()) {
			this.setPressed(true);
		} else if (pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.setPressed(false);
		} else if (pSceneTouchEvent.isActionUp() && this.mPressed) {
			this.setPressed(false);
			if (this.mOnClickListener != null) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	private void setPressed(final boolean pPressed) {
		this.mPressed = pPressed;
		this.setCurrentTileIndex(pPressed && this.getTileCount() > TILE_PRESSED ? TILE_PRESSED : TILE_NORMAL);
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
