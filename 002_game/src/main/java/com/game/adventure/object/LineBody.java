/*
 * Box2D Body subclass that adds int fields start, end and yy.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class LineBody extends Body {
	public int start, end;
	public int yy;

	protected LineBody(World world, long addr) {
		super(world, addr);
	}

}
