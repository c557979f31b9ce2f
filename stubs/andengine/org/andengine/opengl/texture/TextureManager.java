// Stand-in for the AndEngine GLES2 engine: owner of the textures; it counts the loaded ones (nothing to upload without GL); no rendering.
package org.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A texture counts as loaded from its load() until its unload(); on a device that is texture memory in use. */
public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = ConcurrentHashMap.newKeySet();

	public void loadTexture(final ITexture pTexture) {
		mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final ITexture pTexture) {
		mTexturesLoaded.remove(pTexture);
	}

	public int getTexturesLoadedCount() {
		return mTexturesLoaded.size();
	}
}
