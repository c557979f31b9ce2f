// Stand-in for the AndEngine GLES2 engine: something run on every engine tick; no rendering.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
