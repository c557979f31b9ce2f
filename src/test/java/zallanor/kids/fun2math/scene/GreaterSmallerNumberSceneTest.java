/*
 * Robolectric tests that play the greater-or-smaller game through GamePlay. Each test opens the
 * game from the menu and answers by tapping the number sprite that is, or is not, the greater one.
 * After each tap the game clock advances by NEXT_QUESTION, so the next question or the round's end
 * has played out before anything is checked. Helpers read state back from the scene graph: the
 * question and score tickers, the seesaw's two bowls, and the result overlay. The overlay is a
 * child scene whose layer 2 holds the popup counts and layer 3 the messages and buttons. Overlay
 * checks poll with waitFor, since another thread shows it.
 */
package zallanor.kids.fun2math.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.stream.Collectors;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.particles.CustomParticle;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.widgets.greater_smaller.BoardSprite;
import zallanor.kids.fun2math.widgets.greater_smaller.NumberAnimatedSprite;
import zallanor.kids.fun2math.widgets.greater_smaller.SeesawSprite;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GreaterSmallerNumberSceneTest {
	// The overlay's message and button layer, in the order GameWinLooseScene attaches them.
	private static final int BETTER_LUCK = 0, CONGRATULATIONS = 1, GOOD_TRY = 2, KEEP_TRYING = 3, REPLAY = 4;
	// Board down and up again (about 1.6 s), then the numbers grow for 1.5 s.
	private static final double NEXT_QUESTION = 3.5;
	/**
	 * Set anew before each test; every helper reads the scene through it.
	 */
	private GamePlay play;

	@Before
	public void openGame() {
		play = GamePlay.started();
		play.openGame(MainMenuItem.MainMenuItemType.GREATER_SMALLER);
		// Lets the first question's numbers finish growing, so assertNewRound's 0.75 scale check
		// holds from the start of each test.
		play.advance(NEXT_QUESTION);
	}

	@Test
	public void roundWon() {
		assertNewRound();
		String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
		// The spoken prompt must name the same word, greater or smaller, as the question shown.
		assertEquals("Which number is " + (question().contains("greater") ? "greater" : "smaller") + " than other", spoken);
		for (int right = 1; right <= 5; right++) {
			// Particles counted before the tap, so each right answer must add sparkles on top of
			// any still alive.
			int sparkles = play.find(CustomParticle.class).size();
			answer(true);
			assertEquals(String.valueOf(right), score());
			assertEquals(right, bowl(0).getCurrentTileIndex());
			assertTrue(play.find(CustomParticle.class).size() > sparkles);
		}
		assertEquals(-15, seesaw().getRotation(), 0.01);
		assertOverlay(CONGRATULATIONS, REPLAY, "5 0 5");
		BoardSprite board = play.find(BoardSprite.class).get(0);
		// Stars are picked out as sprites of exactly class Sprite, which excludes subclasses such
		// as BoardSprite, attached straight to the scene and overlapping the board.
		assertEquals(5, play.find(Sprite.class).stream().filter(s -> s.getClass() == Sprite.class
				&& s.getParent() == play.scene() && s.collidesWith(board)).count());
		play.tap(overlayItem(REPLAY));
		play.advance(NEXT_QUESTION);
		assertNull(play.scene().getChildScene());
		assertEquals(0, seesaw().getRotation(), 0.01);
		assertNewRound();
	}

	@Test
	public void roundLost() {
		// Baselines are taken once the first question is up, and the loop compares each later
		// question against them. A question that left textures, children or touch areas behind
		// would fail on the next pass.
		int textures = play.activity.getTextureManager().getTexturesLoadedCount();
		int children = play.scene().getChildCount(), touchAreas = play.touchAreas();
		for (int wrong = 1; wrong <= 5; wrong++) {
			// each new question's numbers, and their textures, take the place of the last question's
			assertEquals(textures, play.activity.getTextureManager().getTexturesLoadedCount());
			assertEquals(children, play.scene().getChildCount());
			assertEquals(touchAreas, play.touchAreas());
			answer(false);
			assertEquals(wrong, bowl(1).getCurrentTileIndex());
		}
		// the lost question's numbers stay in view until the overlay, but the right one scores no more
		play.tap(numbers().get(0));
		play.tap(numbers().get(1));
		assertEquals("0", score());
		// A lost round tilts the seesaw to +15, the opposite of the -15 of a won round.
		assertEquals(15, seesaw().getRotation(), 0.01);
		assertOverlay(BETTER_LUCK, KEEP_TRYING, "0 5 0");
		play.tap(overlayItem(KEEP_TRYING));
		play.advance(NEXT_QUESTION);
		assertNull(play.scene().getChildScene());
		assertEquals(0, seesaw().getRotation(), 0.01);
		assertNewRound();
	}

	@Test
	public void overlayMessageByWrongCount() {
		// Each string is one round of moves, 'r' right and 'w' wrong, played back to back in one
		// session. The message follows the wrong count: one wrong gives congratulations, two or
		// four give good try, and five give better luck with keep trying. The score carries over:
		// 5, 10, 15, then 19 after four rights in the last round.
		String[] rounds = { "wrrrrr", "rwrwrrr", "wrwrwrwrr", "rwrwrwrww" };
		int[][] expected = { { CONGRATULATIONS, REPLAY }, { GOOD_TRY, REPLAY }, { GOOD_TRY, REPLAY },
				{ BETTER_LUCK, KEEP_TRYING } };
		String[] counts = { "5 1 5", "5 2 10", "5 4 15", "4 5 19" };
		for (int round = 0; round < rounds.length; round++) {
			for (char move : rounds[round].toCharArray()) {
				answer(move == 'r');
			}
			assertOverlay(expected[round][0], expected[round][1], counts[round]);
			play.tap(overlayItem(expected[round][1]));
			play.advance(NEXT_QUESTION);
			assertNewRound();
		}
	}

	@Test
	public void overlayShowsAThreeDigitScoreAndTheRightCountOnThePopupsLeft() {
		// A stored score of 100 with no right answers must show as "100", so the popup's third
		// text comes from the stored score.
		SharedPrefUtils.setScore(play.activity, 100);
		for (int wrong = 1; wrong <= 5; wrong++) {
			answer(false);
		}
		assertOverlay(BETTER_LUCK, KEEP_TRYING, "0 5 100");
		IEntity popup = play.scene().getChildScene().getChildByIndex(2).getChildByIndex(0);
		// The right count (child 0) must sit left of the popup's centre, and the wrong count
		// (child 1) right of it.
		assertTrue(GamePlay.centre(popup.getChildByIndex(0))[0] < GamePlay.centre(popup)[0]);
		assertTrue(GamePlay.centre(popup.getChildByIndex(1))[0] > GamePlay.centre(popup)[0]);
	}

	@Test
	public void backWithinTwoSecondsOfTheFifthWrongAnswerLeavesTheMenuWithoutTheOverlay() {
		for (int wrong = 1; wrong <= 5; wrong++) {
			answer(false);
		}
		// Back is pressed without advancing the game clock. After 2.5 s of real time no overlay
		// may be attached.
		play.activity.onBackPressed();
		play.sleepReal(2500);
		assertNull(play.scene().getChildScene());
	}

	@Test
	public void backJustAfterTheStarsOfAWonRoundBringsANewRoundOnReturn() {
		for (int right = 1; right <= 5; right++) {
			answer(true);
		}
		BoardSprite board = play.find(BoardSprite.class).get(0);
		play.waitFor(8000, () -> play.find(Sprite.class).stream().filter(s -> s.getClass() == Sprite.class
				&& s.getParent() == play.scene() && s.collidesWith(board)).count() == 5);
		// the last star lands, and the overlay is a second away
		play.advance(1);
		play.activity.onBackPressed();
		play.sleepReal(1500);
		assertNull(play.scene().getChildScene());
		play.openGame(MainMenuItem.MainMenuItemType.GREATER_SMALLER);
		play.advance(NEXT_QUESTION);
		assertNull(play.scene().getChildScene());
		assertEquals(0, seesaw().getRotation(), 0.01);
		assertNewRound();
	}

	@Test
	public void backWhileTheStarsOfAWonRoundFlyShowsThatRoundsResultOnReturn() {
		for (int right = 1; right <= 4; right++) {
			answer(true);
		}
		tapAnswer(true);
		// One second after the fifth right tap the stars are still flying. Coming back must show
		// that round's won overlay.
		play.advance(1);
		play.activity.onBackPressed();
		play.sleepReal(1500);
		play.openGame(MainMenuItem.MainMenuItemType.GREATER_SMALLER);
		assertOverlay(CONGRATULATIONS, REPLAY, "5 0 5");
		play.tap(overlayItem(REPLAY));
		play.advance(NEXT_QUESTION);
		assertNewRound();
	}

	private void answer(boolean right) {
		tapAnswer(right);
		// Advancing NEXT_QUESTION after every tap lets the next question, or the round's end, play
		// out before the caller checks.
		play.advance(NEXT_QUESTION);
	}

	/** Taps the number that answers (or, for a wrong answer, does not answer) the question shown. */
	private void tapAnswer(boolean right) {
		List<NumberAnimatedSprite> numbers = numbers();
		boolean firstGreater = numbers.get(0).getTagNumber() > numbers.get(1).getTagNumber();
		boolean tapGreater = question().contains("greater") == right;
		// Example: the question asks for greater and the numbers are 7 then 3. A right answer
		// makes tapGreater true and firstGreater true, so index 0 is tapped. A wrong answer makes
		// tapGreater false, so index 1 is tapped.
		play.tap(numbers.get(firstGreater == tapGreater ? 0 : 1));
	}

	/** A question with its two numbers grown on the buttons, and both bowls empty. */
	private void assertNewRound() {
		// (?s) and \s let spacing and line breaks fall anywhere between the words. The question is
		// passed as the message, so a failure prints it.
		assertTrue(question(), question().matches("(?s)\\s*Which number is\\s+(greater|smaller)\\s+than other \\?\\s*"));
		List<NumberAnimatedSprite> numbers = numbers();
		assertEquals(2, numbers.size());
		for (NumberAnimatedSprite number : numbers) {
			assertEquals(0.75f, number.getScaleX(), 0.01);
			assertTrue(onScreen(number));
		}
		assertEquals(0, bowl(0).getCurrentTileIndex());
		assertEquals(0, bowl(1).getCurrentTileIndex());
	}

	/**
	 * Waits for the overlay (a worker thread shows it, then fills it in) to show exactly this message
	 * and button, and the popup's right count, wrong count and score.
	 */
	private void assertOverlay(int message, int button, String counts) {
		String expected = "on screen: " + message + " " + button + " " + counts;
		// Polls for up to 8000 ms of real time. The assertEquals after it then reports the actual
		// overlay text if the wait ran out.
		play.waitFor(8000, () -> overlay().equals(expected));
		assertEquals(expected, overlay());
	}

	/**
	 * Renders the overlay as one line: the indexes of items whose centres are on screen, then the
	 * popup's three texts, each flagged "off-screen" if needed. A won round reads "on screen: 1 4
	 * 5 0 5".
	 */
	private String overlay() {
		if (play.scene().getChildScene() == null) {
			return "no overlay";
		}
		StringBuilder shown = new StringBuilder("on screen:");
		for (int item = BETTER_LUCK; item <= REPLAY; item++) {
			shown.append(onScreen(overlayItem(item)) ? " " + item : "");
		}
		IEntity popup = play.scene().getChildScene().getChildByIndex(2).getChildByIndex(0);
		for (int i = 0; i < 3; i++) {
			shown.append(onScreen(popup.getChildByIndex(i)) ? " " : " off-screen ").append(((Text) popup.getChildByIndex(i)).getText());
		}
		return shown.toString();
	}

	private IEntity overlayItem(int item) {
		return play.scene().getChildScene().getChildByIndex(3).getChildByIndex(item);
	}

	private List<NumberAnimatedSprite> numbers() {
		// Only visible numbers count; assertNewRound expects exactly two.
		return play.find(NumberAnimatedSprite.class).stream().filter(IEntity::isVisible).collect(Collectors.toList());
	}

	private String question() {
		// Returns "" when no question ticker exists, so callers' contains and matches checks fail
		// cleanly instead of throwing on null.
		return play.find(TickerText.class).stream().map(t -> t.getText().toString()).filter(t -> t.contains("Which"))
				.findFirst().orElse("");
	}

	/** The score shown next to "Score:" (the game's last ticker text). */
	private String score() {
		List<TickerText> texts = play.find(TickerText.class);
		return texts.get(texts.size() - 1).getText().toString();
	}

	private SeesawSprite seesaw() {
		return play.find(SeesawSprite.class).get(0);
	}

	/** 0: the green bowl, 1: the red bowl (children of the seesaw). */
	private AnimatedSprite bowl(int index) {
		return (AnimatedSprite) seesaw().getChildByIndex(index);
	}

	private static boolean onScreen(IEntity entity) {
		float[] centre = GamePlay.centre(entity);
		// The centre must lie strictly inside the 1920 by 1080 scene; an entity half off screen
		// can still pass.
		return centre[0] > 0 && centre[0] < 1920 && centre[1] > 0 && centre[1] < 1080;
	}
}
