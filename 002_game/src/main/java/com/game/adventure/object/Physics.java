package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;

/**
 * Static level geometry: the bodies of the map's "physics" objects and the lines along the top of
 * runs of blocks. Both are "ground", the only user data the contact listener lands the player on.
 */
public class Physics {
	// The maps are 704 px high; Tiled's y runs down from the top, the scene's y runs up.
	private static final float MAP_HEIGHT = 704;
	/**
	 * One tile is 32 px square, and column and row numbers are multiplied by it.
	 */
	private static final float TILE = 32;

	/**
	 * One static box covering the object's rectangle. The second definition is meant for sloped
	 * pieces; a map object carries only its rectangle, so every piece is a box.
	 */
	public static Body createBody(TMXObject object, PhysicsWorld physicsWorld, FixtureDef fixtureDef, FixtureDef slopingFixtureDef) {
		// Box2D boxes are placed by their centre. For an object at x 64, y 600 that is 128 x 32,
		// the centre is (64 + 64, 704 - 600 - 16) = (128, 88).
		Body body = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2f, MAP_HEIGHT - object.getY() - object.getHeight() / 2f,
				object.getWidth(), object.getHeight(), BodyDef.BodyType.StaticBody, fixtureDef);
		// The string must stay exactly "ground"; the contact listener lands the player only on
		// that user data.
		body.setUserData("ground");
		return body;
	}

	/**
	 * One static line along the top of the blocks of a row, from startCol to endCol (exclusive);
	 * row is the blocks' top tile row, so the line lies at 704 - row * 32. It gives the run one
	 * smooth top, so the player does not catch on the seams between blocks.
	 */
	public static Body createLineBody(int row, int startCol, int endCol, PhysicsWorld physicsWorld, FixtureDef fixtureDef, FixtureDef slopingFixtureDef) {
		float y = MAP_HEIGHT - row * TILE;
		// For row 20, columns 3 to 7, the line runs at y 704 - 640 = 64, from x 96 to x 224.
		Body body = PhysicsFactory.createLineBody(physicsWorld, startCol * TILE, y, endCol * TILE, y, fixtureDef);
		body.setUserData("ground");
		return body;
	}
}
