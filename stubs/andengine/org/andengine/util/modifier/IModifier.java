// Stand-in for the AndEngine GLES2 engine: a time-based change applied to an item; no rendering.
package org.andengine.util.modifier;

public interface IModifier<T> {
	float getDuration();

	boolean isFinished();

	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);
}
