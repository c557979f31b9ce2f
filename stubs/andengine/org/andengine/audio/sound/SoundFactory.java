// Stand-in for the AndEngine GLES2 engine: loads sound assets into the SoundManager's SoundPool; no rendering.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

public final class SoundFactory {
	private SoundFactory() {
	}

	/** Throws IOException when the asset is missing (or compressed in the APK, so it has no file descriptor). */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath)
			throws IOException {
		try (AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath)) {
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(afd, 1));
		}
	}
}
