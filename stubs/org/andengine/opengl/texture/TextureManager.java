/* Stand-in for AndEngine (no registry serves it): the texture manager shell the engine holds. Renders nothing. */
package org.andengine.opengl.texture;

public class TextureManager {
}
