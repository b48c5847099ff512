/* Stand-in for AndEngine (no registry serves it): an item of a MenuScene, identified by its ID. */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	int getID();

	void onSelected();

	void onUnselected();
}
