// Stand-in for the AndEngine GLES2 engine: particle initializer holding a start colour (only held); no rendering.
package org.andengine.entity.particle.initializer;

public class ColorParticleInitializer<T> implements IParticleInitializer<T> {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorParticleInitializer(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
