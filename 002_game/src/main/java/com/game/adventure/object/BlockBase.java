/*
 * Animated sprite base for blocks that carries a public Body slot and two int slots, rowArray and
 * colArray, which this class never reads itself.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlockBase extends AnimatedSprite {
	public Body lineBody;
	public int	rowArray;
	public int colArray;
	
	public BlockBase(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom) {
		super(pX, pY, region, vbom);

	}

}
