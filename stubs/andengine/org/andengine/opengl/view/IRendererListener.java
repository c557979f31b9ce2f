// Stand-in for the AndEngine GLES2 engine: told when the render surface is ready (attached to a window); no rendering.
package org.andengine.opengl.view;

public interface IRendererListener {
	void onSurfaceReady(RenderSurfaceView pRenderSurfaceView);
}
