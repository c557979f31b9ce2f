// Stand-in for the AndEngine GLES2 engine: a texture's size (no pixels are kept); no rendering.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	/** Nothing to upload without GL; the texture manager counts it as loaded. */
	void load();

	/** Frees what load() took; the texture manager no longer counts it. */
	void unload();
}
