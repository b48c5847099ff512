/* Stand-in for AndEngine (no registry serves it): the vertex buffer manager passed to every shape; holds nothing. Renders nothing. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
