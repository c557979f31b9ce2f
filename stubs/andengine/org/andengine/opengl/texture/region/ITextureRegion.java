// Stand-in for the AndEngine GLES2 engine: a rectangle of a texture, giving a sprite its size; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	ITexture getTexture();

	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
