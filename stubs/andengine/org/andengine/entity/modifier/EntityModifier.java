// Stand-in for the AndEngine GLES2 engine: base of the timed entity modifiers (start/finish callbacks, clamped time); no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Started on its first update (listener's onModifierStarted), then advanced by the seconds it is
 * given; on reaching its duration it sets the final values exactly, then calls
 * onModifierFinished(IEntity), which tells the listener.
 */
public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override public float getDuration() { return mDuration; }
	@Override public boolean isFinished() { return mFinished; }

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		final float remaining = mDuration - mSecondsElapsed;
		final float used;
		if (pSecondsElapsed >= remaining) {
			used = Math.max(remaining, 0);
			mSecondsElapsed = mDuration;
			mFinished = true;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		onManagedUpdate(used, pItem);
		if (mFinished) {
			onModifierFinished(pItem);
		}
		return used;
	}

	/** Applies the values for the current time; pSecondsUsed is what this update consumed. */
	protected abstract void onManagedUpdate(float pSecondsUsed, IEntity pItem);

	/** 0 to 1, exactly 1 once finished. */
	protected float getProgress() {
		return (mFinished || mDuration <= 0) ? 1 : mSecondsElapsed / mDuration;
	}

	protected static float interpolate(final float pFrom, final float pTo, final float pProgress) {
		return pProgress >= 1 ? pTo : pFrom + (pTo - pFrom) * pProgress;
	}

	protected void onModifierStarted(final IEntity pItem) {
		if (mListener != null) {
			mListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		if (mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
	}
}
