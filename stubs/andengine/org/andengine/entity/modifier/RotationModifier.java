// Stand-in for the AndEngine GLES2 engine: turns an entity linearly from one angle to another; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pItem) {
		pItem.setRotation(interpolate(mFromRotation, mToRotation, getProgress()));
	}
}
