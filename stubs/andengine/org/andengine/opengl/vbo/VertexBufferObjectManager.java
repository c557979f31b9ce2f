// Stand-in for the AndEngine GLES2 engine: owner of vertex buffers (nothing to manage without GL); no rendering.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
