// Stand-in for the AndEngine GLES2 engine: where particles would appear; no rendering.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
