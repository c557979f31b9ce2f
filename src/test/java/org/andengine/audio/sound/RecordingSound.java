package org.andengine.audio.sound;

/**
 * Takes a loaded sound's place to count what the game asks of it.
 */
public class RecordingSound extends Sound {
	public int plays;
	public int pauses;

	public RecordingSound() {
		super(null, 0);
	}

	@Override
	public void play() {
		plays++;
	}

	@Override
	public void pause() {
		pauses++;
	}
}
