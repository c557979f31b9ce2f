// Stand-in for the AndEngine GLES2 engine: a rectangle of a texture, giving a sprite its size; no rendering.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
