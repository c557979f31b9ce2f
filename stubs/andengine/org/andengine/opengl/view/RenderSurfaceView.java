// Stand-in for the AndEngine GLES2 engine: the game's view; reports when it is attached and passes touches to the engine; no rendering.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		mEngine = pEngine;
		mRendererListener = pRendererListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRendererListener != null) {
			mRendererListener.onSurfaceReady(this);
		}
	}

	/** Every touch goes to the engine, which scales it to the camera and hands it to the scene. */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine != null) {
			mEngine.onTouch(this, pEvent);
		}
		return true;
	}
}
