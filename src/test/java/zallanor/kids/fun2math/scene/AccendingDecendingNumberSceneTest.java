/*
 * Plays the ascending/descending train game through GamePlay: each round shows four number tiles
 * and a question beginning with Arrange, and the player drags the tiles into four coach windows.
 * Tests cover a right order, a wrong order that brings a new question after about two seconds of
 * real time without leaking textures or touch areas, Back during that wait, placements that must
 * not be judged, and the keep-trying overlay after five lost rounds.
 */
package zallanor.kids.fun2math.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.audio.sound.RecordingSound;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallanor.kids.fun2math.GamePlay;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.decending_accending_number.AccendingDecendingNumberSprite;
import zallanor.kids.fun2math.widgets.decending_accending_number.NumberContainerBoxSprite;
import zallanor.kids.fun2math.widgets.decending_accending_number.TrainEngineSprite;
import zallanor.kids.fun2math.widgets.main_menu.MainMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AccendingDecendingNumberSceneTest {
	private GamePlay play;

	/**
	 * Seven seconds let the train roll in and stop, after which a question and four tiles are
	 * expected.
	 */
	@Before
	public void openGameAndLetTrainStop() {
		play = GamePlay.started();
		play.openGame(MainMenuItem.MainMenuItemType.ACENDING_DECENDING_NUMBER);
		play.advance(7);
		assertNotNull(question());
		assertEquals(4, tiles().size());
	}

	private List<AccendingDecendingNumberSprite> tiles() {
		// A copy, so the test can sort or hold it while the scene changes its own list.
		return new ArrayList<>(((AccendingDecendingNumberScene) play.activity.getSceneFactory()).getNumbersSpritesList());
	}

	private String question() {
		for (TickerText text : play.find(TickerText.class)) {
			// The visible ticker starting with Arrange is the question; null means none is shown.
			if (text.isVisible() && text.getText().toString().startsWith("Arrange")) {
				return text.getText().toString();
			}
		}
		return null;
	}

	private int score() {
		for (TickerText text : play.find(TickerText.class)) {
			// The score is read from the first all-digit ticker text.
			if (text.getText().toString().matches("\\d+")) {
				return Integer.parseInt(text.getText().toString());
			}
		}
		throw new AssertionError("no score shown");
	}

	/** The four tiles in the asked order, or in the reverse one. */
	private List<AccendingDecendingNumberSprite> ordered(boolean right) {
		List<AccendingDecendingNumberSprite> tiles = tiles();
		// Sorted by tag number, then reversed when the question's direction differs from right:
		// for an ascending question, right true keeps 3, 5, 8, 9 and false gives 9, 8, 5, 3.
		tiles.sort(Comparator.comparingInt(AccendingDecendingNumberSprite::getTagNumber));
		if (question().contains("ascending") != right) {
			Collections.reverse(tiles);
		}
		return tiles;
	}

	/** Drags the four tiles into the coach windows, in the asked order or in the reverse one. */
	private List<AccendingDecendingNumberSprite> arrange(boolean right) {
		List<AccendingDecendingNumberSprite> tiles = ordered(right);
		List<NumberContainerBoxSprite> windows = play.find(NumberContainerBoxSprite.class);
		// Tile i goes to the i-th window in drawing order; 0.6 s lets each drop settle before the
		// next drag.
		for (int i = 0; i < 4; i++) {
			float[] window = GamePlay.centre(windows.get(i));
			play.drag(tiles.get(i), window[0], window[1]);
			play.advance(0.6);
		}
		return tiles;
	}

	/** The game asks again from its own thread after 2 s of real time. */
	private void waitForNewTiles(List<AccendingDecendingNumberSprite> old) {
		// The new round is marked by four tiles sharing no element with the old list; 1.2 s then
		// lets them settle.
		play.waitFor(6000, () -> tiles().size() == 4 && Collections.disjoint(tiles(), old));
		play.advance(1.2);
	}

	private static void assertFreshQuestionShown(List<AccendingDecendingNumberSprite> tiles,
			List<AccendingDecendingNumberSprite> old) {
		assertEquals(4, tiles.size());
		assertTrue(Collections.disjoint(tiles, old));
		for (AccendingDecendingNumberSprite tile : tiles) {
			// Each fresh tile is visible and centred at scene y 900.
			assertTrue(tile.isVisible() && GamePlay.centre(tile)[1] == 900);
		}
	}

	/**
	 * Gathers every entity below the given one, without GamePlay's step into child scenes.
	 */
	private static void collect(IEntity entity, List<IEntity> found) {
		found.add(entity);
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), found);
		}
	}

	@Test
	public void rightOrderRaisesScoreAndTrainBringsNewQuestion() {
		int score = score();
		TrainEngineSprite train = play.find(TrainEngineSprite.class).get(0);
		List<AccendingDecendingNumberSprite> old = arrange(true);
		// The score rises at once and the question hides; a second later the train has moved off
		// the left edge.
		assertEquals(score + 1, score());
		assertNull(question());
		play.advance(1);
		assertTrue(train.getX() < 0);

		play.advance(10);
		// Ten seconds more bring it back to x 80 with a new question.
		assertEquals(80, train.getX(), 1);
		assertNotNull(question());
		assertFreshQuestionShown(tiles(), old);
	}

	@Test
	public void aTileHeldWhileTheTrainLeavesLiftsWithoutEffect() {
		int score = score();
		List<AccendingDecendingNumberSprite> old = arrange(true);
		float[] tile = GamePlay.centre(old.get(0));
		// A finger held on a placed tile while the train leaves: the tiles go after 4.5 s, and
		// lifting then changes nothing, the score rising just once.
		play.touch(TouchEvent.ACTION_DOWN, tile[0], tile[1]);
		play.advance(4.5);
		assertTrue(tiles().isEmpty());
		play.touch(TouchEvent.ACTION_UP, tile[0], tile[1]);
		play.advance(10);
		assertEquals(score + 1, score());
		assertFreshQuestionShown(tiles(), old);
	}

	@Test
	public void wrongOrderBringsNewQuestionAfterTwoSeconds() throws InterruptedException {
		int score = score();
		// Recorded so the new round can be shown to release what the old one loaded and
		// registered.
		int textures = play.activity.getTextureManager().getTexturesLoadedCount(), touchAreas = play.touchAreas();
		List<AccendingDecendingNumberSprite> old = arrange(false);
		// A wrong order leaves the score and the same four tiles.
		assertEquals(score, score());
		assertEquals(old.size(), tiles().size());
		assertTrue(tiles().containsAll(old));

		// the waiting thread leaves the new question to the engine's next tick
		Thread.sleep(2300);
		assertTrue(tiles().containsAll(old));
		waitForNewTiles(old);
		assertNotNull(question());
		assertEquals(score, score());
		assertEquals(textures, play.activity.getTextureManager().getTexturesLoadedCount());
		assertEquals(touchAreas, play.touchAreas());
		assertFreshQuestionShown(tiles(), old);
	}

	@Test
	public void backWithinTwoSecondsOfAWrongOrderLeavesTheGameQuietly() throws InterruptedException {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions from any thread, such as the game's waiting one; the old handler is
		// restored in finally for later tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			arrange(false);
			// Back comes before the two-second wait ends, then the waiting thread and an engine
			// tick run.
			play.activity.onBackPressed();
			Thread.sleep(2300);
			play.advance(0.1);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(Collections.emptyList(), crashes);
		assertSame(MainMenuScene.getInstance(play.activity).getScene(), play.scene());
	}

	@Test
	public void twoTilesOnOneBoxLeaveTheOrderUnchecked() {
		RecordingSound tryAgain = new RecordingSound();
		SoundUtils.try_again_sound2 = tryAgain;
		int score = score();
		List<AccendingDecendingNumberSprite> tiles = tiles();
		List<NumberContainerBoxSprite> windows = play.find(NumberContainerBoxSprite.class);
		// The first two tiles go to window 0, leaving window 3 empty, so no check should run: no
		// try-again sound, same score, same question.
		int[] window = { 0, 0, 1, 2 };
		for (int i = 0; i < 4; i++) {
			float[] centre = GamePlay.centre(windows.get(window[i]));
			play.drag(tiles.get(i), centre[0], centre[1]);
			play.advance(0.6);
		}
		assertEquals(0, tryAgain.plays);
		assertEquals(score, score());
		assertNotNull(question());
	}

	@Test
	public void aPlacedTileTappedBackHomeLeavesTheOrderUnchecked() {
		RecordingSound tryAgain = new RecordingSound();
		SoundUtils.try_again_sound2 = tryAgain;
		int score = score();
		List<AccendingDecendingNumberSprite> tiles = ordered(true);
		List<NumberContainerBoxSprite> windows = play.find(NumberContainerBoxSprite.class);
		for (int i = 0; i < 4; i++) {
			float[] window = GamePlay.centre(windows.get(i));
			play.drag(tiles.get(i), window[0], window[1]);
			play.advance(0.6);
			if (i == 2) {
				// Tapping the third tile sends it back home, emptying window 2, so the fourth drop
				// fills only three windows.
				play.tap(tiles.get(2));
				play.advance(0.6);
				assertEquals(0, windows.get(2).getChildCount());
			}
		}
		assertEquals(0, tryAgain.plays);
		assertEquals(score, score());
		assertNotNull(question());
	}

	@Test
	public void keepTryingAfterLostRoundBringsNewQuestion() {
		List<AccendingDecendingNumberSprite> old = null;
		for (int round = 1; round <= 5; round++) {
			old = arrange(false);
			// No wait after the fifth lost round, which brings the overlay instead of new tiles.
			if (round < 5) {
				waitForNewTiles(old);
			}
		}
		Scene overlay = play.scene().getChildScene();
		assertNotNull(overlay);
		List<IEntity> shown = new ArrayList<>();
		collect(overlay, shown);
		List<String> texts = new ArrayList<>();
		AnimatedSprite keepTrying = null;
		for (IEntity entity : shown) {
			if (entity instanceof Text) {
				texts.add(((Text) entity).getText().toString());
			} else if (entity instanceof AnimatedSprite && GamePlay.centre(entity)[0] > 0) {
				assertNull(keepTrying);
				keepTrying = (AnimatedSprite) entity;
			}
		}
		// After five lost rounds and no won one, the first two texts in drawing order read 0 and
		// 5.
		assertEquals("0", texts.get(0));
		assertEquals("5", texts.get(1));

		play.tap(keepTrying);
		// Keep trying closes the overlay and starts a fresh round.
		play.advance(1.2);
		assertNull(play.scene().getChildScene());
		assertNotNull(question());
		assertFreshQuestionShown(tiles(), old);
	}
}
