// Stand-in for the AndEngine GLES2 engine: a texture rectangle cut into equal tiles, remembering the current tile; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** getWidth/getHeight are one tile's size; each deepCopy keeps its own current tile. */
public class TiledTextureRegion implements ITextureRegion {
	/**
	 * Unlike AndEngine, which keeps a separate region for each tile, this stub keeps one rectangle
	 * and a tile count, so no tile's position is ever worked out.
	 */
	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;
	private final float mTileWidth;
	private final float mTileHeight;
	private final int mTileCount;
	private volatile int mCurrentTileIndex;

	public TiledTextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTileWidth,
			final float pTileHeight, final int pTileCount) {
		mTexture = pTexture;
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileCount = pTileCount;
	}

	@Override public ITexture getTexture() { return mTexture; }
	@Override public float getWidth() { return mTileWidth; }
	@Override public float getHeight() { return mTileHeight; }
	public int getTileCount() { return mTileCount; }
	public int getCurrentTileIndex() { return mCurrentTileIndex; }

	public void setCurrentTileIndex(final int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTileCount) {
			throw new IllegalArgumentException("Tile " + pTileIndex + " is not in 0.." + (mTileCount - 1));
		}
		mCurrentTileIndex = pTileIndex;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final TiledTextureRegion copy = new TiledTextureRegion(mTexture, mTextureX, mTextureY, mTileWidth, mTileHeight, mTileCount);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}
}
