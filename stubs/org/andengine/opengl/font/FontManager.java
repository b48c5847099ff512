/* Stand-in for AndEngine (no registry serves it): the font manager shell the engine holds. Renders nothing. */
package org.andengine.opengl.font;

public class FontManager {
}
