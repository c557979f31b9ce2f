// Stand-in for the AndEngine GLES2 engine: texture filtering choices (only recorded); no rendering.
package org.andengine.opengl.texture;

public final class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	private final boolean mPreMultiplyAlpha;

	private TextureOptions(final boolean pPreMultiplyAlpha) {
		mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
