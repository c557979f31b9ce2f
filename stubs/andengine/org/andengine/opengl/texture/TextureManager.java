// Stand-in for the AndEngine GLES2 engine: owner of the textures (nothing to manage without GL); no rendering.
package org.andengine.opengl.texture;

public class TextureManager {
}
