// Stand-in for the AndEngine GLES2 engine: the screen orientation a game asks for; no rendering.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED,
	PORTRAIT_FIXED
}
