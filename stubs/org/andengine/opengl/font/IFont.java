/* Stand-in for AndEngine (no registry serves it): marker type of the fonts Text takes. */
package org.andengine.opengl.font;

public interface IFont {
}
