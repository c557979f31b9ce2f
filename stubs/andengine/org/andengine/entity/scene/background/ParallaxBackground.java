// Stand-in for the AndEngine GLES2 engine: a background of layers that shift by factor x parallax value; no rendering.
package org.andengine.entity.scene.background;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.IEntity;

public class ParallaxBackground extends Background {
	private final CopyOnWriteArrayList<ParallaxEntity> mParallaxEntities = new CopyOnWriteArrayList<>();
	protected float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public static class ParallaxEntity {
		private final float mParallaxFactor;
		private final IEntity mEntity;

		public ParallaxEntity(final float pParallaxFactor, final IEntity pEntity) {
			mParallaxFactor = pParallaxFactor;
			mEntity = pEntity;
		}
	}
}
