// Stand-in for the AndEngine GLES2 engine: a scene background, updated every tick; no rendering.
package org.andengine.entity.scene.background;

public interface IBackground {
	void onUpdate(float pSecondsElapsed);
}
