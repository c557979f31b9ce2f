// Stand-in for the AndEngine GLES2 engine: a change applied to particles of type T over their life (only held); no rendering.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T> extends IParticleInitializer<T> {
}
