// Stand-in for the AndEngine GLES2 engine: particle initializer holding a blend functions (only held); no rendering.
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer<T> implements IParticleInitializer<T> {
	private final int mSourceBlendFunction;
	private final int mDestinationBlendFunction;

	public BlendFunctionParticleInitializer(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}
}
