// Stand-in for the AndEngine GLES2 engine: a typeface at a size and colour, used to measure Text; no rendering.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.color.Color;

public class Font {
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final Color mColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final Color pColor) {
		mTexture = pTexture;
		mTypeface = pTypeface;
		mSize = pSize;
		mAntiAlias = pAntiAlias;
		mColor = pColor;
	}

	/** pColorARGB is an android.graphics.Color int. */
	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColorARGB) {
		this(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, new Color(android.graphics.Color.red(pColorARGB) / 255f,
				android.graphics.Color.green(pColorARGB) / 255f, android.graphics.Color.blue(pColorARGB) / 255f,
				android.graphics.Color.alpha(pColorARGB) / 255f));
	}

	public Typeface getTypeface() { return mTypeface; }
	public float getSize() { return mSize; }

	/** Nothing to upload without GL. */
	public void load() {
	}
}
