// Stand-in for the AndEngine GLES2 engine: scales an entity linearly about a given centre; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleAtModifier extends EntityModifier {
	private final float mFromScaleX;
	private final float mToScaleX;
	private final float mFromScaleY;
	private final float mToScaleY;
	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX,
			final float pScaleCenterY) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale, pScaleCenterX, pScaleCenterY);
	}

	public ScaleAtModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY,
			final float pToScaleY, final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration, null);
		mFromScaleX = pFromScaleX;
		mToScaleX = pToScaleX;
		mFromScaleY = pFromScaleY;
		mToScaleY = pToScaleY;
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pItem) {
		final float p = getProgress();
		pItem.setScaleCenter(mScaleCenterX, mScaleCenterY);
		pItem.setScale(interpolate(mFromScaleX, mToScaleX, p), interpolate(mFromScaleY, mToScaleY, p));
	}
}
