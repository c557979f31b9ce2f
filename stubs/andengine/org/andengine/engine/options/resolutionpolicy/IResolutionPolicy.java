// Stand-in for the AndEngine GLES2 engine: how the render surface is sized (not applied here); no rendering.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
