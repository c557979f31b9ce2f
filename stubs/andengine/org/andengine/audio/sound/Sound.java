// Stand-in for the AndEngine GLES2 engine: a sound loaded into the SoundPool, played through it; no rendering.
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private volatile int mStreamID;
	private volatile float mVolume = 1;
	private volatile boolean mLooping;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	/**
	 * Plays at mVolume on both channels; unlike AndEngine, whose Sound scales its volume by the
	 * master volume, this stub applies no master volume.
	 */
	public void play() {
		mStreamID = mSoundManager.getSoundPool().play(mSoundID, mVolume, mVolume, 1, mLooping ? -1 : 0, 1);
	}

	public void pause() {
		if (mStreamID != 0) {
			mSoundManager.getSoundPool().pause(mStreamID);
		}
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
		if (mStreamID != 0) {
			mSoundManager.getSoundPool().setLoop(mStreamID, pLooping ? -1 : 0);
		}
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
		if (mStreamID != 0) {
			mSoundManager.getSoundPool().setVolume(mStreamID, pVolume, pVolume);
		}
	}
}
