// Stand-in for the AndEngine GLES2 engine: runs several entity modifiers side by side until the longest ends; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		super(longest(pModifiers), null);
		mModifiers = pModifiers.clone();
	}

	private static float longest(final IEntityModifier[] pModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pItem) {
		for (final IEntityModifier modifier : mModifiers) {
			if (!modifier.isFinished()) {
				modifier.onUpdate(pSecondsUsed, pItem);
			}
			if (isFinished() && !modifier.isFinished()) {
				modifier.onUpdate(modifier.getDuration(), pItem);
			}
		}
	}
}
