// Stand-in for the AndEngine GLES2 engine: builds fonts from a typeface or a font asset; no rendering.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

public final class FontFactory {
	private FontFactory() {
	}

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth,
			final int pTextureHeight, final Typeface pTypeface, final float pSize) {
		return new Font(pFontManager, new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR),
				pTypeface, pSize, true, Color.BLACK);
	}

	/** Reads the font with Typeface.createFromAsset, which throws (unchecked) when the asset is missing. */
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth,
			final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize,
			final boolean pAntiAlias, final int pColorARGB) {
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, pAssetPath);
		return new Font(pFontManager, new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR),
				typeface, pSize, pAntiAlias, pColorARGB);
	}
}
