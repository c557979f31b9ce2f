// Stand-in for the AndEngine GLES2 engine: holds the SoundPool that sounds are loaded into; no rendering.
package org.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
	private static final int MAX_SIMULTANEOUS_STREAMS = 5;

	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
			.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
			.build();

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
