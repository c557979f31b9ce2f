/*
 * Checks the settings screen: its switches start from saved values and their changes reach the
 * running game's music, sound effects and speech; the hint switch; the store and share rows;
 * remove-ads with no purchase; and Back.
 */
package zallanor.kids.fun2math.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.andengine.audio.sound.RecordingSound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.R;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Idles the main looper after setup so posted work has run before views are read.
	 */
	private static SettingsActivity open() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Test
	public void switchesStartFromSavedValuesAndTheGameFollowsThem() {
		GamePlay play = GamePlay.started();
		// Speech works before the switches change, so the later null shows it was silenced.
		play.activity.speakTtsMsg("Find the missing number");
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("Find the missing number", shadowOf(speech).getLastSpokenText());
		SettingsActivity settings = open();
		SwitchCompat sound = settings.findViewById(R.id.switchSound);
		SwitchCompat music = settings.findViewById(R.id.switchMusic);
		SwitchCompat vibration = settings.findViewById(R.id.switchVibration);
		// Defaults on a fresh install: sound and music on, vibration off.
		assertTrue(sound.isChecked());
		assertTrue(music.isChecked());
		assertFalse(vibration.isChecked());
		sound.performClick();
		music.performClick();
		vibration.performClick();

		// Cleared so that a null later means nothing new was spoken.
		shadowOf(speech).clearLastSpokenText();
		RecordingSound menuMusic = new RecordingSound();
		RecordingSound coin = new RecordingSound();
		SoundUtils.bgMusicMainMenu = menuMusic;
		SoundUtils.coinSound = coin;
		// Resume is where the menu music would start again, so zero plays shows the music switch
		// was honoured.
		play.controller.pause().resume();
		play.activity.speakTtsMsg("Find the missing number");
		// The coin sound and speech are expected to stay silent once the switches are flipped.
		SoundUtils.playCoinSound();
		assertEquals(0, menuMusic.plays);
		assertEquals(0, coin.plays);
		assertNull(shadowOf(speech).getLastSpokenText());

		// A fresh screen reads the saved values, so the flips persisted.
		settings = open();
		assertFalse(((SwitchCompat) settings.findViewById(R.id.switchSound)).isChecked());
		assertFalse(((SwitchCompat) settings.findViewById(R.id.switchMusic)).isChecked());
		assertTrue(((SwitchCompat) settings.findViewById(R.id.switchVibration)).isChecked());
		assertTrue(SharedPrefUtils.getVibrationStatus());
	}

	@Test
	public void hintSwitchReturnsToOff() {
		SwitchCompat hint = open().findViewById(R.id.switchHint);
		hint.performClick();
		// The hint switch is expected to turn itself back off when clicked.
		assertFalse(hint.isChecked());
	}

	@Test
	public void linksOpenStorePagesAndShareOffersTheAppLink() {
		SettingsActivity settings = open();
		// Rows and package names pair by index: the feedback row and one other open this app's own
		// page, and two rows share the same other package.
		int[] rows = { R.id.txtViewForShareFeedback, R.id.linearLayoutForConnectDots, R.id.linearLayoutForFun2Learn,
				R.id.linearLayoutForFun2Math, R.id.linearLayoutForFun2Color, R.id.linearLayoutForConnectDotsPattern,
				R.id.linearLayoutForOneTouchConnect };
		String[] packages = { "zallanor.kids.fun2math", "connect.dots", "com.kids.fun2learn", "zallanor.kids.fun2math",
				"kids.fun2.color", "connect.dots", "com.onetouch.connect" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent store = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// Robolectric records the started intent without resolving it, so the store-app intent
			// is the one seen, not the web fallback.
			assertEquals("market://details?id=" + packages[i], store.getDataString());
		}
		settings.findViewById(R.id.txtViewForShareApp).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=zallanor.kids.fun2math"));
		TextView howToPlay = settings.findViewById(R.id.txtViewForHowToPlay);
		assertTrue(howToPlay.getText().toString().endsWith("View More"));
	}

	@Test
	public void removeAdsAnswersUnpaid() {
		SettingsActivity settings = open();
		// With no paid purchase, remove-ads shows the error toast and leaves the app unpurchased.
		settings.findViewById(R.id.txtViewForRemoveAds).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CommonConstants.SOMETHING_WENT_WRONG_MESSAGE, ShadowToast.getTextOfLatestToast());
		assertFalse(SharedPrefUtils.getIsPurchased(settings));
	}

	@Test
	public void backReturnsToTheMenu() {
		SettingsActivity settings = open();
		// Back only finishes the settings screen.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
