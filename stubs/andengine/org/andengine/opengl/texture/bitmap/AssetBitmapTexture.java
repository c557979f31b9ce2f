// Stand-in for the AndEngine GLES2 engine: an image asset as a texture; only its size is read, no pixels are kept; no rendering.
package org.andengine.opengl.texture.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class AssetBitmapTexture implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;

	/** Throws IOException when the asset is missing or is not an image. */
	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath)
			throws IOException {
		mTextureManager = pTextureManager;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not a readable image: " + pAssetPath);
		}
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }

	@Override
	public void load() {
		mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		mTextureManager.unloadTexture(this);
	}
}
