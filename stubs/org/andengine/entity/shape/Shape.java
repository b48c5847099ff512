/* Stand-in for AndEngine (no registry serves it): base of the drawn entities; adds nothing to Entity here. Renders nothing. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
