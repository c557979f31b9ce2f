// Stand-in for the AndEngine GLES2 engine: a setting given to each new particle of type T (only held); no rendering.
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
