/* Stand-in for AndEngine (no registry serves it): a line from (x1, y1) to (x2, y2) in its parent's space. Its position is the
   midpoint (moving it moves both ends); collisions use the bounding box of the two ends. Renders nothing. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private float mDeltaX;
	private float mDeltaY;

	/**
	 * pLineWidth is dropped in this stub; AndEngine keeps it and draws the line that wide.
	 */
	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, 0, 0);
		this.setPosition(pX1, pY1, pX2, pY2);
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		this.mDeltaX = pX2 - pX1;
		this.mDeltaY = pY2 - pY1;
		this.setWidth(Math.abs(this.mDeltaX));
		this.setHeight(Math.abs(this.mDeltaY));
		super.setPosition((pX1 + pX2) / 2, (pY1 + pY2) / 2);
	}

	public float getX1() {
		return this.getX() - this.mDeltaX / 2;
	}

	public float getY1() {
		return this.getY() - this.mDeltaY / 2;
	}

	public float getX2() {
		return this.getX() + this.mDeltaX / 2;
	}

	public float getY2() {
		return this.getY() + this.mDeltaY / 2;
	}

	/** The bounding box of the two ends, in scene coordinates. */
	@Override
	public float[] getCollisionVertices() {
		final float[] p1 = this.toScene(this.getX1(), this.getY1());
		final float[] p2 = this.toScene(this.getX2(), this.getY2());
		final float minX = Math.min(p1[0], p2[0]);
		final float maxX = Math.max(p1[0], p2[0]);
		final float minY = Math.min(p1[1], p2[1]);
		final float maxY = Math.max(p1[1], p2[1]);
		return new float[] { minX, minY, maxX, minY, maxX, maxY, minX, maxY };
	}

	private float[] toScene(final float pX, final float pY) {
		return this.getParent() == null ? new float[] { pX, pY } : this.getParent().convertLocalToSceneCoordinates(pX, pY);
	}
}
