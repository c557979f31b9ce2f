/*
 * Robolectric tests for the addition, subtraction and multiplication games, which share the
 * AdditionSprite answer plates, the squirrel and the result overlay. A question counts as ready
 * once four new plates at x 30 have grown to full scale. Answers are given by tapping a plate or
 * dragging it to the box point (1195, 745). reaction() reads the squirrel's frame to tell whether
 * the answer was taken as right or wrong, and the stored score, stars and overlay are checked
 * after it. SoundUtils' static sounds are swapped for recording sounds or null to check what
 * plays.
 */
package zallanor.kids.fun2math.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.audio.sound.RecordingSound;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.basic_math_operation.AdditionSprite;
import zallanor.kids.fun2math.widgets.basic_math_operation.BasicMathOperationNumber;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem.MainMenuItemType;

@RunWith(RobolectricTestRunner.class)
public class MathOperationScenesTest {
	private GamePlay play;

	@Test
	public void additionRightAnswerTappedScoresAndAsksTheNextQuestion() throws Exception {
		rightAnswer(MainMenuItemType.ADDITION, "Enjoy the addition", false);
	}

	@Test
	public void subtractionRightAnswerDraggedScoresAndAsksTheNextQuestion() throws Exception {
		rightAnswer(MainMenuItemType.SUBTRACTION, "Enjoy the subtraction", true);
	}

	@Test
	public void multiplicationRightAnswerTappedScoresAndAsksTheNextQuestion() throws Exception {
		rightAnswer(MainMenuItemType.MULTIPLICATION, "Enjoy the multiplication", false);
	}

	/**
	 * The right plate is moved in five steps onto the box while the finger stays down. That move
	 * alone answers the first question, since a single later tap brings the score to 2. The finger
	 * then lifts over the next question without answering it.
	 */
	@Test
	public void aFingerHeldOnTheBoxUntilTheNextQuestionLiftsWithoutEffect() {
		play = GamePlay.started();
		play.openGame(MainMenuItemType.ADDITION);
		List<AdditionSprite> plates = question(Collections.emptyList());
		float[] from = GamePlay.centre(plate(plates, true));
		play.touch(TouchEvent.ACTION_DOWN, from[0], from[1]);
		for (int step = 1; step <= 5; step++) {
			// Step 5 lands exactly on (1195, 745); each step covers a fifth of the way from the
			// plate's centre.
			play.touch(TouchEvent.ACTION_MOVE, from[0] + (1195 - from[0]) * step / 5, from[1] + (745 - from[1]) * step / 5);
			play.advance(0.05);
		}
		List<AdditionSprite> next = question(plates);
		play.touch(TouchEvent.ACTION_UP, 1195, 745);
		play.tap(plate(next, true));
		// Halving and doubling maps frames 4 and 5 to 4 (right) and frames 2 and 3 to 2 (wrong).
		assertEquals(4, reaction() / 2 * 2);
		assertEquals(2, (int) SharedPrefUtils.getScore(play.activity));

		// a wrong number in the box, pressed while the squirrel answers and held until the next question
		RecordingSound tryAgain = new RecordingSound();
		SoundUtils.try_again_sound = tryAgain;
		plates = question(next);
		play.tap(plate(plates, false));
		assertEquals(2, reaction() / 2 * 2);
		play.touch(TouchEvent.ACTION_DOWN, 1195, 745);
		question(plates);
		play.touch(TouchEvent.ACTION_UP, 1195, 745);
		play.advance(2);
		// The wrong plate's tap plays try-again once; the press and lift on the box while the
		// squirrel answers add no second play.
		assertEquals(1, tryAgain.plays);
	}

	/**
	 * Five right drags in multiplication must leave five stars, then show congratulations and
	 * replay (indexes 1 and 4) with counts 5 0 5. Replay clears the overlay and the stars and
	 * brings four new plates.
	 */
	@Test
	public void fiveRightAnswersBringStarsThenTheOverlayAndReplayStartsANewRound() {
		play = GamePlay.started();
		play.openGame(MainMenuItemType.MULTIPLICATION);
		List<AdditionSprite> plates = question(Collections.emptyList());
		for (int n = 1; n <= 5; n++) {
			play.drag(plate(plates, true), 1195, 745);
			// No new question follows the fifth answer, so plates keeps the last question's. The
			// final question(plates) must then find four plates not among them.
			plates = n < 5 ? question(plates) : plates;
		}
		play.advance(2);
		assertEquals(5, stars());
		IEntity messages = overlayMessages(), congratulations = messages.getChildByIndex(1);
		IEntity replay = messages.getChildByIndex(4);
		play.waitFor(8000, () -> shown(congratulations));
		assertTrue(shown(replay));
		assertTrue(!shown(messages.getChildByIndex(0)) && !shown(messages.getChildByIndex(3)));
		assertEquals("5 0 5", overlayTexts());
		play.tap(replay);
		play.advance(0.5);
		assertNull(play.scene().getChildScene());
		assertEquals(0, stars());
		assertEquals(4, question(plates).size());
	}

	@Test
	public void fiveWrongAnswersBringTheOverlayAndKeepTryingStartsANewRound() {
		play = GamePlay.started();
		play.openGame(MainMenuItemType.SUBTRACTION);
		// as before the cheering sounds have loaded: right or wrong answers go on without them
		SoundUtils.try_again_sound = SoundUtils.wow_sound = SoundUtils.good_job_sound = null;
		for (int cheer = 0; cheer < 50; cheer++) {
			SoundUtils.playCheeringSound(play.activity);
		}
		List<AdditionSprite> plates = question(Collections.emptyList());
		for (int n = 1; n <= 4; n++) {
			play.tap(plate(plates, false));
			assertEquals(2, reaction() / 2 * 2);
			plates = question(plates);
		}
		play.tap(plate(plates, false));
		IEntity messages = overlayMessages(), betterLuck = messages.getChildByIndex(0);
		IEntity keepTrying = messages.getChildByIndex(3);
		play.waitFor(8000, () -> shown(betterLuck));
		assertTrue(shown(keepTrying));
		assertTrue(!shown(messages.getChildByIndex(1)) && !shown(messages.getChildByIndex(4)));
		assertEquals("0 5 0", overlayTexts());
		play.tap(keepTrying);
		play.advance(0.5);
		assertNull(play.scene().getChildScene());
		assertEquals(4, question(plates).size());
	}

	/**
	 * Each of the three games runs in turn with a fresh GamePlay. After five wrong taps, 1.6 s of
	 * game time and a back press, 2.5 s of real time must pass with no overlay. Reopening gives a
	 * round in which a wrong answer still leads on to the next question.
	 */
	@Test
	public void backWithinTwoSecondsOfTheFifthWrongAnswerLeavesTheMenuWithoutTheOverlay() {
		for (MainMenuItemType type : new MainMenuItemType[] { MainMenuItemType.ADDITION, MainMenuItemType.SUBTRACTION,
				MainMenuItemType.MULTIPLICATION }) {
			play = GamePlay.started();
			play.openGame(type);
			List<AdditionSprite> plates = question(Collections.emptyList());
			for (int n = 1; n <= 5; n++) {
				play.tap(plate(plates, false));
				plates = n < 5 ? question(plates) : plates;
			}
			// the fifth plate reaches the box and the two seconds to the overlay begin
			play.advance(1.6);
			play.activity.onBackPressed();
			play.sleepReal(2500);
			assertNull(type.name(), play.scene().getChildScene());
			// back in the game, a new round: a wrong answer brings the next question
			play.openGame(type);
			plates = question(plates);
			play.tap(plate(plates, false));
			question(plates);
		}
	}

	private void rightAnswer(MainMenuItemType type, String spoken, boolean drag) throws Exception {
		play = GamePlay.started();
		play.openGame(type);
		List<AdditionSprite> plates = question(Collections.emptyList());
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains(spoken));
		List<Integer> operands = new ArrayList<>();
		// The operands' values are read from the private-named tagNumber field by reflection.
		Field value = BasicMathOperationNumber.class.getDeclaredField("tagNumber");
		value.setAccessible(true);
		for (BasicMathOperationNumber operand : play.find(BasicMathOperationNumber.class)) {
			if (operand.isVisible()) {
				operands.add(value.getInt(operand));
			}
		}
		assertEquals(2, operands.size());
		int a = operands.get(0), b = operands.get(1);
		// Operands are taken in find order, so subtraction expects first minus second.
		int result = type == MainMenuItemType.ADDITION ? a + b : type == MainMenuItemType.SUBTRACTION ? a - b : a * b;
		AdditionSprite right = plate(plates, true);
		assertEquals(result, right.getAnswer());
		// One child per digit on the plate: a result of 12 needs 2 children.
		assertEquals(String.valueOf(result).length(), right.getChildCount());
		AnimatedSprite hand = null;
		for (AnimatedSprite sprite : play.find(AnimatedSprite.class)) {
			// The sprite called hand is the last AnimatedSprite found with exactly two tiles; it
			// must sit over the right plate.
			hand = sprite.getTileCount() == 2 ? sprite : hand;
		}
		assertTrue(right.contains(GamePlay.centre(hand)[0], GamePlay.centre(hand)[1]));
		// Baseline taken before answering, to compare with the next question once the sparkles are
		// gone.
		int textures = texturesLessQuestion(plates);
		if (drag) {
			play.drag(right, 1195, 745);
		} else {
			play.tap(right);
		}
		assertEquals(4, reaction() / 2 * 2);
		assertTrue(right.contains(1195, 745));
		assertEquals(1, (int) SharedPrefUtils.getScore(play.activity));
		assertEquals("1", play.find(TickerText.class).get(0).getText().toString());
		List<AdditionSprite> next = question(plates);
		assertEquals(4, next.size());
		// the sparkles die out after 1.5 s; the new question's textures took the last one's place
		play.sleepReal(1600);
		assertEquals(textures, texturesLessQuestion(next));
	}

	/** Textures loaded, less the question's own: the two operands and the digits on the plates. */
	private int texturesLessQuestion(List<AdditionSprite> plates) {
		// Example: 30 textures loaded, two operands, and plates holding 1, 2, 1 and 1 digits give
		// 30 - 2 - 5 = 23.
		int textures = play.activity.getTextureManager().getTexturesLoadedCount() - 2;
		for (AdditionSprite plate : plates) {
			textures -= plate.getChildCount();
		}
		return textures;
	}

	/** The four answer plates of the next question on the left, once grown. */
	private List<AdditionSprite> question(List<AdditionSprite> previous) {
		// Polls up to 100 steps of 0.1 s of game time. It keeps only plates that are visible, at x
		// 30, fully grown, not nested in another AdditionSprite, and not in previous. It returns
		// as soon as exactly four match. An empty previous accepts the first question.
		for (int step = 0; step < 100; step++) {
			List<AdditionSprite> plates = new ArrayList<>();
			for (AdditionSprite sprite : play.find(AdditionSprite.class)) {
				if (sprite.isVisible() && sprite.getX() == 30 && sprite.getScaleX() >= 0.999f
						&& !(sprite.getParent() instanceof AdditionSprite) && !previous.contains(sprite)) {
					plates.add(sprite);
				}
			}
			if (plates.size() == 4) {
				return plates;
			}
			play.advance(0.1);
		}
		throw new AssertionError("no new question");
	}

	/** The plate showing the result (right) or one of the others. */
	private static AdditionSprite plate(List<AdditionSprite> plates, boolean right) {
		List<AdditionSprite> found = new ArrayList<>();
		for (AdditionSprite plate : plates) {
			// The right plate is the one with a positive getAnswer; the assert demands one right
			// and three others.
			if (plate.getAnswer() > 0 == right) {
				found.add(plate);
			}
		}
		assertEquals(right ? 1 : 3, found.size());
		return found.get(0);
	}

	/** The squirrel's first reaction frame after an answer: 2 or 3 wrong, 4 or 5 right (so /2*2 gives 2 or 4). */
	private int reaction() {
		AnimatedSprite squirrel = null;
		for (AnimatedSprite sprite : play.find(AnimatedSprite.class)) {
			// The squirrel is the last AnimatedSprite with six tiles. The loop then waits up to 4
			// s of game time for a reaction frame of 2 or above.
			squirrel = sprite.getTileCount() == 6 ? sprite : squirrel;
		}
		for (int step = 0; step < 40 && squirrel.getCurrentTileIndex() < 2; step++) {
			play.advance(0.1);
		}
		return squirrel.getCurrentTileIndex();
	}

	private int stars() {
		int count = 0;
		for (Sprite sprite : play.find(Sprite.class)) {
			// Counts every visible Sprite attached straight to the scene, of any Sprite class.
			count += sprite.getParent() == play.scene() && sprite.isVisible() ? 1 : 0;
		}
		return count;
	}

	/** better luck, congratulations, good try, keep trying, replay (the overlay's top layer). */
	private IEntity overlayMessages() {
		// The overlay is attached from elsewhere, so this waits up to 8 s of real time before
		// reading layer 3.
		play.waitFor(8000, () -> play.scene().getChildScene() != null);
		return play.scene().getChildScene().getChildByIndex(3);
	}

	/** Right, wrong and score on the overlay's popup. */
	private String overlayTexts() {
		IEntity popup = play.scene().getChildScene().getChildByIndex(2).getChildByIndex(0);
		return ((Text) popup.getChildByIndex(0)).getText() + " " + ((Text) popup.getChildByIndex(1)).getText() + " "
				+ ((Text) popup.getChildByIndex(2)).getText();
	}

	private static boolean shown(IEntity entity) {
		float[] bounds = ((Entity) entity).getSceneBounds();
		// Stricter than a centre check: the whole scene bounding box, min x and y at 0 and 1 and
		// max at 2 and 3, must lie inside 1920 by 1080.
		return entity.isVisible() && bounds[0] >= 0 && bounds[2] <= 1920 && bounds[1] >= 0 && bounds[3] <= 1080;
	}
}
