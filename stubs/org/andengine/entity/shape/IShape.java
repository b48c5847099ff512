/* Stand-in for AndEngine (no registry serves it): an entity with a drawn outline (sprites, rectangles, lines, texts). */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
}
