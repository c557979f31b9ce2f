// Stand-in for the AndEngine GLES2 engine: the scene area shown on screen (its size sets the touch scaling); no rendering.
package org.andengine.engine.camera;

public class Camera {
	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getXMin() { return mX; }
	public float getYMin() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
}
