/*
 * Drives MainActivity end to end through GamePlay: start-up behind the loading wheel, the menu's
 * items and falling clouds, opening each game, the settings button, Back with its interstitial,
 * and pause and resume. Sounds are swapped for RecordingSound counters through SoundUtils' static
 * fields, and interstitials are counted by an ad listener's onAdClosed.
 */
package zallanor.kids.fun2math.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.andengine.audio.sound.RecordingSound;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.AdListener;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.common.SettingsActivity;
import zallanor.kids.fun2math.scene.AccendingDecendingNumberScene;
import zallanor.kids.fun2math.scene.AdditionScene;
import zallanor.kids.fun2math.scene.GreaterSmallerNumberScene;
import zallanor.kids.fun2math.scene.MainMenuScene;
import zallanor.kids.fun2math.scene.MissingNumberScene;
import zallanor.kids.fun2math.scene.MultiplicationScene;
import zallanor.kids.fun2math.scene.SubtractionScene;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.main_menu.CloudSprite;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsLoadingWheelThenMainMenu() {
		// Built without started() so the loading wheel is checked while it still shows.
		GamePlay play = new GamePlay();
		assertEquals(View.VISIBLE, play.activity.loading_rl.getVisibility());
		// The menu scene is already set while the wheel covers it, and a fresh install starts with
		// a score of 0.
		assertSame(MainMenuScene.getInstance(play.activity).getScene(), play.scene());
		assertEquals(0, (int) SharedPrefUtils.getScore(play.activity));
		play.waitFor(6000, () -> play.activity.loading_rl.getVisibility() == View.GONE);
		assertEquals(View.GONE, play.activity.loading_rl.getVisibility());
	}

	@Test
	public void playShowsTheSixItemsAndCloudsFall() throws InterruptedException {
		GamePlay play = GamePlay.started();
		// Going into a game and back makes the menu show its items directly, without the intro.
		play.openGame(MainMenuItem.MainMenuItemType.MISSING_NUMBER);
		play.activity.onBackPressed();
		for (int i = 0; i < 6; i++) {
			assertSame(play.scene(), play.find(MainMenuItem.class).get(i).getParent());
		}
		play.waitFor(1000, () -> play.find(CloudSprite.class).size() == 1);
		assertEquals(1, play.find(CloudSprite.class).size());
		// Counted before the second cloud, so the last check shows that a new cloud loads no
		// further texture.
		int textures = play.activity.getTextureManager().getTexturesLoadedCount();
		// the timer's next run, 5 s later on its own thread, leaves the cloud to the engine's next tick
		Thread.sleep(5500);
		assertEquals(1, play.find(CloudSprite.class).size());
		play.advance(0.02);
		// One engine tick is enough for the timer's cloud to be attached.
		assertEquals(2, play.find(CloudSprite.class).size());
		assertEquals(textures, play.activity.getTextureManager().getTexturesLoadedCount());
		CloudSprite cloud = play.find(CloudSprite.class).get(0);
		float y = cloud.getY();
		play.advance(1);
		// A cloud is expected to fall about 100 scene units per second, within 5.
		assertEquals(y + 100, cloud.getY(), 5);
	}

	@Test
	public void eachMenuItemOpensItsGameWithItsMusic() {
		GamePlay play = GamePlay.started();
		RecordingSound gameMusic = new RecordingSound();
		RecordingSound trainMusic = new RecordingSound();
		SoundUtils.bgMusicMissingNumber = gameMusic;
		SoundUtils.bgMusicArrangingNumber = trainMusic;
		MainMenuItem.MainMenuItemType[] types = MainMenuItem.MainMenuItemType.values();
		// Listed in the enum's order, because openGame and the tap pick the menu item at the same
		// index.
		Class<?>[] games = { GreaterSmallerNumberScene.class, AccendingDecendingNumberScene.class,
				MissingNumberScene.class, AdditionScene.class, SubtractionScene.class, MultiplicationScene.class };
		play.openGame(types[0]);
		for (int i = 0; i < games.length; i++) {
			if (i > 0) {
				play.activity.onBackPressed();
				play.tap(play.find(MainMenuItem.class).get(i));
			}
			assertTrue(games[i].isInstance(play.activity.getSceneFactory()));
			assertSame(play.activity.getSceneFactory().getScene(), play.scene());
		}
		// Five games are expected to share the track stored in bgMusicMissingNumber, and only the
		// second, the train game, to play bgMusicArrangingNumber.
		assertEquals(5, gameMusic.plays);
		assertEquals(1, trainMusic.plays);
	}

	@Test
	public void settingsButtonOpensSettingsOnce() {
		GamePlay play = GamePlay.started();
		play.openGame(MainMenuItem.MainMenuItemType.ADDITION);
		play.activity.onBackPressed();
		shadowOf(play.activity).clearNextStartedActivities();
		// The settings button is taken as the first sprite scaled 2.5 in drawing order;
		// RemoveAdsTest takes the second as the remove-ads button.
		Sprite settings = (Sprite) play.find(Sprite.class).stream()
				.filter(sprite -> sprite.getScaleX() == 2.5f).toArray()[0];
		play.tap(settings);
		Intent started = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		// Nothing further queued means one tap started exactly one screen.
		assertNull(shadowOf(play.activity).getNextStartedActivity());
	}

	@Test
	public void backFromAGameShowsTheInterstitialAndGoesToTheMenuThenLeaves() {
		GamePlay play = GamePlay.started();
		int[] adsShown = { 0 };
		// Counts interstitials by their close callback; one is expected after the Back from the
		// game.
		play.activity.admobInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				adsShown[0]++;
			}
		});
		play.openGame(MainMenuItem.MainMenuItemType.GREATER_SMALLER);
		play.activity.onBackPressed();
		play.advance(0.1);
		assertSame(MainMenuScene.getInstance(play.activity).getScene(), play.scene());
		assertEquals(1, adsShown[0]);
		// Back on the menu itself finishes the activity.
		play.activity.onBackPressed();
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheMenuScene() {
		GamePlay play = GamePlay.started();
		play.openGame(MainMenuItem.MainMenuItemType.GREATER_SMALLER);
		play.activity.onBackPressed();
		RecordingSound menuMusic = new RecordingSound();
		SoundUtils.bgMusicMainMenu = menuMusic;
		// Pausing and stopping must pause the menu music once and stop the cloud timer, so no
		// cloud arrives in 5.5 s of real time.
		play.controller.pause().stop();
		assertEquals(1, menuMusic.pauses);
		int clouds = play.find(CloudSprite.class).size();
		play.sleepReal(5500);
		assertEquals(clouds, play.find(CloudSprite.class).size());
		// Restarting plays the music once and lets clouds fall again.
		play.controller.restart().resume();
		assertEquals(1, menuMusic.plays);
		play.waitFor(1000, () -> play.find(CloudSprite.class).size() > clouds);
		assertTrue(play.find(CloudSprite.class).size() > clouds);
	}
}
