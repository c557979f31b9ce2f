// Stand-in for the AndEngine GLES2 engine: owner of the fonts (nothing to manage without GL); no rendering.
package org.andengine.opengl.font;

public class FontManager {
}
