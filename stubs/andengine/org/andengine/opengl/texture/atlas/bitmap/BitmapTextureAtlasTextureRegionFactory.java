// Stand-in for the AndEngine GLES2 engine: cuts a tiled region from an image asset placed in an atlas; no rendering.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/**
	 * Each tile is (image width / columns) x (image height / rows). Throws IllegalArgumentException
	 * when the asset can't be read or the image doesn't fit the atlas at (pTextureX, pTextureY).
	 */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final AssetManager pAssetManager,
			final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final AssetBitmapTexture image;
		try {
			image = new AssetBitmapTexture(pBitmapTextureAtlas.getTextureManager(), pAssetManager, pAssetPath);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + pAssetPath, e);
		}
		if (pTextureX + image.getWidth() > pBitmapTextureAtlas.getWidth() || pTextureY + image.getHeight() > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException(pAssetPath + " (" + image.getWidth() + "x" + image.getHeight() + ") does not fit the "
					+ pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " atlas at " + pTextureX + "," + pTextureY);
		}
		return new TiledTextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, (float) image.getWidth() / pTileColumns,
				(float) image.getHeight() / pTileRows, pTileColumns * pTileRows);
	}
}
