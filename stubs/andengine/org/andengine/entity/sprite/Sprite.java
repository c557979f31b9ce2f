// Stand-in for the AndEngine GLES2 engine: an entity with the size of its texture region, hit-testable and touchable; no rendering.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** getWidth/getHeight are the unscaled region size; boxes in scene coordinates come from Entity.getSceneBounds(). */
public class Sprite extends Entity implements ITouchArea {
	private final ITextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
	}

	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	/** Whether the two sprites' scaled boxes overlap in scene coordinates. */
	public boolean collidesWith(final Sprite pOther) {
		final float[] a = getSceneBounds();
		final float[] b = pOther.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	@Override
	public boolean contains(final float pSceneX, final float pSceneY) {
		final float[] bounds = getSceneBounds();
		return pSceneX >= bounds[0] && pSceneX < bounds[2] && pSceneY >= bounds[1] && pSceneY < bounds[3];
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
