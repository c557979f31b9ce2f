package zallanor.kids.fun2math.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.andengine.audio.sound.RecordingSound;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;
import zallanor.kids.fun2math.widgets.missing_number.FlyingParachuteOnLeftWithNumber;
import zallanor.kids.fun2math.widgets.missing_number.MissingNumberAnimatedSprite;
import zallanor.kids.fun2math.widgets.missing_number.ParachuteManAnimatedSprite;

@RunWith(RobolectricTestRunner.class)
public class MissingNumberSceneTest {
	private GamePlay play;

	@After
	public void stopActivity() {
		// onStop stops the scene's real-time parachute timer, so it does not run on into the next test
		if (play != null) {
			play.controller.pause().stop().destroy();
		}
	}

	@Test
	public void rightAnswer() throws InterruptedException {
		open();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Find the missing number"));
		List<Integer> run = numbers().stream().map(MissingNumberAnimatedSprite::getTagNumber).sorted().collect(Collectors.toList());
		assertEquals(4, run.size());
		assertEquals(run.get(0) + 3, (int) run.get(3));
		assertEquals(4, run.stream().distinct().count());
		MissingNumberAnimatedSprite gap = gap();
		assertEquals(3, numbers().stream().filter(IEntity::isVisible).count());

		FlyingParachuteOnLeftWithNumber parachute = parachute(true);
		float startX = GamePlay.centre(parachute)[0];
		play.tap(parachute);
		clock(0.6, () -> false);
		assertTrue(GamePlay.centre(parachute)[0] > startX + 100);
		clock(2, gap::isVisible);
		assertTrue(gap.isVisible());
		assertEquals("1", score());
		clock(10, () -> gap() != null);
		assertNull(parachute.getParent());
		assertNotSame(gap, gap());
		assertEquals(3, numbers().stream().filter(IEntity::isVisible).count());
		for (ParachuteManAnimatedSprite man : MissingNumberScene.manWithParachuteSpriteList) {
			// the hat holds the new question's number alone
			assertEquals(1, man.getChildByIndex(0).getChildCount());
		}
		assertNotNull(parachute(false));

		// the timer, every 2.1 s on its own thread, leaves each new parachute to the engine's next tick
		int launched = FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList.size();
		Thread.sleep(2300);
		assertEquals(launched, FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList.size());
		play.advance(0.02);
		assertTrue(FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList.size() > launched);
	}

	@Test
	public void parachutesFlyingOffAfterARightAnswerTakeNoMoreAnswers() {
		open();
		RecordingSound tryAgain = new RecordingSound();
		SoundUtils.try_again_sound2 = tryAgain;
		// a right parachute up, and another low enough to be still in view once the answer lands
		FlyingParachuteOnLeftWithNumber[] right = new FlyingParachuteOnLeftWithNumber[1], other = new FlyingParachuteOnLeftWithNumber[1];
		play.waitFor(20000, () -> {
			right[0] = parachute(true);
			other[0] = play.find(FlyingParachuteOnLeftWithNumber.class).stream()
					.filter(p -> p != right[0] && GamePlay.centre(p)[1] > 600 && GamePlay.centre(p)[1] < 1000).findFirst().orElse(null);
			return other[0] != null;
		});
		MissingNumberAnimatedSprite gap = gap();
		play.tap(right[0]);
		clock(2, gap::isVisible);
		play.advance(0.05);
		play.tap(other[0]);
		play.advance(1.5);
		assertEquals("1", score());
		assertEquals(0, tryAgain.plays);
	}

	@Test
	public void backWhileAParachuteWaitsForTheEngineLeavesTheGameQuietly() throws InterruptedException {
		open();
		// the timer's tick at 2.1 s leaves its parachute to the engine's next tick, after the back press
		Thread.sleep(2300);
		play.activity.onBackPressed();
		play.advance(0.1);
		assertSame(MainMenuScene.getInstance(play.activity).getScene(), play.scene());
	}

	@Test
	public void backJustAfterTheFifthWrongAnswerLeavesTheMenuWithoutTheOverlay() {
		open();
		FlyingParachuteOnLeftWithNumber wrong = parachute(false);
		for (int tap = 1; tap <= 5; tap++) {
			play.tap(wrong);
		}
		play.activity.onBackPressed();
		play.sleepReal(1000);
		assertNull(play.scene().getChildScene());
	}

	@Test
	public void roundWon() {
		open();
		play.tap(parachute(false));
		for (int right = 1; right <= 4; right++) {
			MissingNumberAnimatedSprite gap = gap();
			play.tap(parachute(true));
			clock(10, () -> gap() != null && gap() != gap);
		}
		play.tap(parachute(true));
		result(8000);
		assertTrue(onScreen(overlay(1)));
		assertTrue(onScreen(overlay(4)));
		assertTrue(!onScreen(overlay(0)) && !onScreen(overlay(2)));
		assertEquals("5 1 5", overlayCounts());
		assertEquals("5", score());

		play.tap(overlay(4));
		assertNull(play.scene().getChildScene());
		// a new question, with parachutes launched for it
		assertNotNull(parachute(false));
	}

	@Test
	public void roundLost() {
		open();
		MissingNumberAnimatedSprite gap = gap();
		fiveWrong();
		assertTrue(onScreen(overlay(0)));
		assertTrue(onScreen(overlay(3)));
		assertTrue(!onScreen(overlay(1)) && !onScreen(overlay(2)));
		assertEquals("0 5 0", overlayCounts());
		int textures = texturesLessParachutes(), touchAreas = touchAreasLessParachutes();
		// no parachute is launched under the overlay
		int parachutes = FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList.size();
		play.sleepReal(2300);
		assertEquals(parachutes, FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList.size());

		play.tap(overlay(3));
		assertNull(play.scene().getChildScene());
		assertNotSame(gap, gap());
		fiveWrong();
		assertEquals("0 5 0", overlayCounts());
		assertEquals(textures, texturesLessParachutes());
		assertEquals(touchAreas, touchAreasLessParachutes());
	}

	/** Textures loaded, less the two (parachute and number) that each parachute still up holds. */
	private int texturesLessParachutes() {
		return play.activity.getTextureManager().getTexturesLoadedCount()
				- 2 * play.find(FlyingParachuteOnLeftWithNumber.class).size();
	}

	/** Touch areas, less the two (parachute and number) that each parachute still up holds. */
	private int touchAreasLessParachutes() {
		return play.touchAreas() - 2 * play.find(FlyingParachuteOnLeftWithNumber.class).size();
	}

	private void fiveWrong() {
		for (int wrong = 1; wrong <= 5; wrong++) {
			play.tap(parachute(false));
		}
		result(2000);
	}

	private void open() {
		play = GamePlay.started();
		play.openGame(MainMenuItem.MainMenuItemType.MISSING_NUMBER);
	}

	/** Waits for the overlay; a worker thread attaches it first and places its messages just after. */
	private void result(long realMillis) {
		play.waitFor(realMillis, () -> play.scene().getChildScene() != null);
		play.sleepReal(300);
	}

	/** Runs the game's clock alone (no real time) until done or for at most this many seconds. */
	private void clock(double seconds, BooleanSupplier done) {
		for (double t = 0; t < seconds && !done.getAsBoolean(); t += 0.05) {
			play.advance(0.05);
		}
	}

	/** The numbers the four men hold now (earlier runs' sprites are parked off screen). */
	private List<MissingNumberAnimatedSprite> numbers() {
		return play.find(MissingNumberAnimatedSprite.class).stream().filter(this::onScreen).collect(Collectors.toList());
	}

	private MissingNumberAnimatedSprite gap() {
		return numbers().stream().filter(n -> !n.isVisible() && n.getTagNumber() == n.getAnwer()).findFirst().orElse(null);
	}

	/** Waits (timer in real time) for a risen parachute of the current question, right or wrong. */
	private FlyingParachuteOnLeftWithNumber parachute(boolean right) {
		FlyingParachuteOnLeftWithNumber[] found = new FlyingParachuteOnLeftWithNumber[1];
		play.waitFor(12000, () -> (found[0] = play.find(FlyingParachuteOnLeftWithNumber.class).stream()
				.filter(p -> gap() != null && p.getAnswer() == gap().getTagNumber() && (p.getTag() == p.getAnswer()) == right)
				.filter(p -> GamePlay.centre(p)[1] > 150 && GamePlay.centre(p)[1] < 1000).findFirst().orElse(null)) != null);
		assertNotNull("no " + (right ? "right" : "wrong") + " parachute rose", found[0]);
		return found[0];
	}

	private String score() {
		return play.find(TickerText.class).stream().filter(this::onScreen).findFirst().get().getText().toString();
	}

	/** The overlay's messages and buttons: better luck, congratulations, good try, keep trying, replay. */
	private IEntity overlay(int index) {
		return GameWinLooseScene.getInstance(play.activity).getScene().getChildByIndex(3).getChildByIndex(index);
	}

	/** Right, wrong and score as the popup shows them. */
	private String overlayCounts() {
		IEntity popup = GameWinLooseScene.getInstance(play.activity).getScene().getChildByIndex(2).getChildByIndex(0);
		return ((Text) popup.getChildByIndex(0)).getText() + " " + ((Text) popup.getChildByIndex(1)).getText() + " "
				+ ((Text) popup.getChildByIndex(2)).getText();
	}

	private boolean onScreen(IEntity entity) {
		float[] c = GamePlay.centre(entity);
		return c[0] > 0 && c[0] < 1920 && c[1] > 0 && c[1] < 1080;
	}
}
