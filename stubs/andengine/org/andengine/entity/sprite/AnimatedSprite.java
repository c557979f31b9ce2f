// Stand-in for the AndEngine GLES2 engine: a sprite that steps through the tiles of its tiled region over time; no rendering.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The current tile lives in the region (give each sprite its own deepCopy). animate(...) may be
 * called from any thread; the animation advances with onManagedUpdate time. A loop count of N
 * plays the frames N times (0 plays them once, like 1); the boolean forms loop forever or play
 * once. The listener hears, on the engine tick: the start (first update), each frame change
 * (frame indices within the animation), the end of each pass (remaining passes, -1 when looping
 * forever) and the finish, after which the sprite stays on the last frame.
 */
public class AnimatedSprite extends Sprite {
	public static final int LOOP_CONTINUOUS = -1;

	private final TiledTextureRegion mTiledTextureRegion;
	private volatile Animation mAnimation;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getTileCount() { return mTiledTextureRegion.getTileCount(); }
	public int getCurrentTileIndex() { return mTiledTextureRegion.getCurrentTileIndex(); }
	public void setCurrentTileIndex(final int pTileIndex) { mTiledTextureRegion.setCurrentTileIndex(pTileIndex); }

	public void animate(final long pFrameDurationEach) {
		animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, durations.length - 1, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** pFrameDurations (milliseconds) needs one entry per tile from pFirstTileIndex to pLastTileIndex. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		final int frameCount = pLastTileIndex - pFirstTileIndex + 1;
		if (frameCount < 1 || pFirstTileIndex < 0 || pLastTileIndex >= getTileCount()) {
			throw new IllegalArgumentException("Tiles " + pFirstTileIndex + ".." + pLastTileIndex + " are not in 0.." + (getTileCount() - 1));
		}
		if (pFrameDurations.length != frameCount) {
			throw new IllegalArgumentException(pFrameDurations.length + " frame durations given for " + frameCount + " frames");
		}
		setCurrentTileIndex(pFirstTileIndex);
		mAnimation = new Animation(pFrameDurations.clone(), pFirstTileIndex, pLoopCount, pAnimationListener);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		updateAnimation(pSecondsElapsed * 1000);
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void updateAnimation(final float pMillisElapsed) {
		final Animation a = mAnimation;
		if (a == null) {
			return;
		}
		final IAnimationListener listener = a.mListener;
		if (!a.mStarted) {
			a.mStarted = true;
			setCurrentTileIndex(a.mFirstTile);
			if (listener != null) {
				listener.onAnimationStarted(this, a.mInitialLoopCount);
			}
		}
		a.mMillisInFrame += pMillisElapsed;
		while (mAnimation == a && a.mMillisInFrame >= Math.max(1, a.mDurations[a.mFrame])) {
			a.mMillisInFrame -= Math.max(1, a.mDurations[a.mFrame]);
			final int oldFrame = a.mFrame;
			if (oldFrame < a.mDurations.length - 1) {
				a.mFrame++;
			} else {
				if (a.mRemainingPasses != LOOP_CONTINUOUS) {
					a.mRemainingPasses--;
				}
				if (listener != null) {
					listener.onAnimationLoopFinished(this, a.mRemainingPasses, a.mInitialLoopCount);
				}
				if (a.mRemainingPasses == 0) {
					if (mAnimation == a) {
						mAnimation = null;
					}
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				if (mAnimation != a) {
					return;
				}
				a.mFrame = 0;
			}
			setCurrentTileIndex(a.mFirstTile + a.mFrame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrame, a.mFrame);
			}
		}
	}

	private static final class Animation {
		final long[] mDurations;
		final int mFirstTile;
		final int mInitialLoopCount;
		final IAnimationListener mListener;
		int mRemainingPasses;
		boolean mStarted;
		int mFrame;
		float mMillisInFrame;

		Animation(final long[] pDurations, final int pFirstTile, final int pLoopCount, final IAnimationListener pListener) {
			mDurations = pDurations;
			mFirstTile = pFirstTile;
			mInitialLoopCount = pLoopCount;
			mListener = pListener;
			mRemainingPasses = pLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : Math.max(1, pLoopCount);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
