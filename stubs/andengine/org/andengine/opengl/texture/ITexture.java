// Stand-in for the AndEngine GLES2 engine: a texture's size (no pixels are kept); no rendering.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	/** Nothing to upload without GL. */
	void load();
}
