/*
 * Runs a single shared AndEngine scene for a greater-or-smaller quiz. Each question shows two
 * shuffled numbers over two buttons, a board with the question text, and a seesaw whose green and
 * red bowls fill with right and wrong answers. getInstance builds the object once, loading
 * resources first and then the scene graph, and starts a question on every call. askQuestion picks
 * the numbers and the correct one, makeQuestionSprites builds the touchable number sprites, and
 * the board's up and down callbacks swap the question text and start the numbers' animation. The
 * number sprites get this object as their answer listener, so onRightAnswer and onWrongAnswer keep
 * the two counts and the persisted score. Five right answers tilt the seesaw one way and wait for
 * the reward callback, five wrong ones tilt it the other way, and in both cases
 * gotoGamewinLooseStatusScene passes the counts to the result scene.
 */
package zallanor.kids.fun2math.scene;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import zallanor.kids.fun2math.activity.Fun2MathBaseGameActivity;
import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.particles.ParticleUtils;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.FontUtils;
import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;
import zallanor.kids.fun2math.utils.RewardUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.greater_smaller.BoardSprite;
import zallanor.kids.fun2math.widgets.greater_smaller.MeterNiddleSprite;
import zallanor.kids.fun2math.widgets.greater_smaller.NumberAnimatedSprite;
import zallanor.kids.fun2math.widgets.greater_smaller.SeesawSprite;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * One object fills four callback roles: scene-factory lifecycle, answers from
 * NumberAnimatedSprite, reward completion from RewardUtils and board movement from BoardSprite.
 * All of them share the fields below, so state changed in one callback is seen by the others.
 */
public class GreaterSmallerNumberScene implements SceneFactoryUtils.SceneFactory,
		NumberAnimatedSprite.GreaterSmallerNumberAnswerCallbackListener, RewardUtils.RewardListener,
		BoardSprite.BoardAnimationListener {

	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully built
	 * object; setInstance clears it.
	 */
	private static volatile GreaterSmallerNumberScene instance;

	private Scene scene;
	private Entity sceneLayerClouds;
	private Entity sceneLayerBoard;
	private Entity sceneLayerMeter;
	private Entity sceneLayerObjects;
	private BoardSprite boardSprite;
	private Sprite seesawPivotSprite;
	private SeesawSprite seesawSprite;
	private AnimatedSprite greenBowlAnimatedSprite;
	private AnimatedSprite redBowlAnimatedSprite;
	/**
	 * Both fields hold the same activity, and the constructor casts it to both types, so the
	 * Context passed in must be a MainActivity.
	 */
	private SimpleBaseGameActivity context;
	private MainActivity contextMainActivity;
	private Sprite meterboxSprite;
	private Sprite bgSprite;
	private Sprite skyBgSprite;
	private Sprite rock1Sprite;
	private Sprite rock2Sprite;
	private Sprite rightNumberButtonSprite;
	private MeterNiddleSprite meterNiddleSprite;
	private Sprite leftNumberButtonSprite;
	private NumberAnimatedSprite firstNumberAnimatedSprite;
	private NumberAnimatedSprite secondNumberAnimatedSprite;
	/**
	 * These are views made by Arrays.asList over the CommonConstants arrays, so
	 * Collections.shuffle reorders the backing arrays in place. Index 0 of questionStringList is
	 * the current question and is read again in isBoardUp, so nothing may reshuffle that list
	 * between askQuestion and the board callback.
	 */
	private List<Integer> basicNumbersList;
	private List<String> questionStringList;
	private List<Integer> randomNumberConfigList;
	/**
	 * Per-round tallies, and each count ends the round at 5. They also serve directly as tile
	 * indices for the six-frame bowl sprites, so 0 shows an empty bowl and 5 a full one.
	 */
	private int wrongAnswerCount;
	private int rightAnswerCount;
	/**
	 * The question line attached to boardSprite, or null when none is shown. Every remover
	 * detaches it, moves it off-screen and nulls the field, so a second removal is skipped.
	 */
	private TickerText text;

	/**
	 * Set by winGame and cleared by looseGame and resetGame. While it is true, askQuestion builds
	 * no numbers and isBoardUp shows no question.
	 */
	private boolean isGameWin = false;

	/**
	 * A win tilts the seesaw from 0 to -15 and a loss from 0 to +15; resetGame passes the same
	 * values back as start angles to level it.
	 */
	private int seesawRightRotationAngle = 15;
	private int seesawLeftRotationAngle = -15;
	private int meterNiddleRightRotationAngle = 95;
	private int meterNiddleLeftRotationAngle = -95;
	private RewardUtils rewardUtils;
	private int FONT_SIZE = 70;
	private Text scoreLabelText;
	private TickerText scoreText;

	/**
	 * Resources must be loaded before onCreateScene, because the scene only attaches the sprites
	 * created in onCreateResources. RewardUtils is given this object as its RewardListener.
	 */
	private GreaterSmallerNumberScene(Context context) {
		this.context = (SimpleBaseGameActivity) context;
		contextMainActivity = (MainActivity) context;
		rewardUtils = new RewardUtils(this.context, this);
		onCreateResources();
		onCreateScene();
	}

	@Override
	public void onCreateScene() {
		// Counts restart at zero with each newly built scene.
		wrongAnswerCount = 0;
		rightAnswerCount = 0;
		scene = new Scene();
		basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
		questionStringList = Arrays.asList(CommonConstants.QUESTION_STRING);
		randomNumberConfigList = Arrays
				.asList(CommonConstants.randomNumberConfig);
		// The four layer entities are attached in this order, and AndEngine draws children in
		// attach order. Clouds therefore lie behind the board, the board behind the meter layer,
		// and the objects layer on top of all.
		sceneLayerClouds = new Entity();
		scene.attachChild(sceneLayerClouds);
		sceneLayerBoard = new Entity();
		scene.attachChild(sceneLayerBoard);
		sceneLayerMeter = new Entity();
		scene.attachChild(sceneLayerMeter);
		sceneLayerObjects = new Entity();
		scene.attachChild(sceneLayerObjects);

		sceneLayerClouds.attachChild(skyBgSprite);
		System.out.println("rock1Sprite " + rock1Sprite);
		sceneLayerClouds.attachChild(rock1Sprite);
		sceneLayerClouds.attachChild(rock2Sprite);
		sceneLayerBoard.attachChild(boardSprite);
		sceneLayerMeter.attachChild(bgSprite);

		// Within the objects layer, the pivot is drawn over the seesaw rod and the meter box over
		// the needle.
		sceneLayerObjects.attachChild(seesawSprite);
		sceneLayerObjects.attachChild(seesawPivotSprite);
		sceneLayerObjects.attachChild(meterNiddleSprite);
		sceneLayerObjects.attachChild(meterboxSprite);

		// The bowls are children of the seesaw, so their positions are relative to it and they
		// turn with it when it tilts.
		seesawSprite.attachChild(greenBowlAnimatedSprite);
		seesawSprite.attachChild(redBowlAnimatedSprite);

		// These offsets are in the seesaw's own coordinates, and both bowls are placed using the
		// red bowl's width and height.
		greenBowlAnimatedSprite.setPosition(-redBowlAnimatedSprite.getWidth()
				/ 4, -redBowlAnimatedSprite.getHeight() + 10);
		redBowlAnimatedSprite.setPosition(seesawSprite.getX()
				+ seesawSprite.getWidth() / 3 + 40,
				-redBowlAnimatedSprite.getHeight() + 10);

		sceneLayerObjects.attachChild(leftNumberButtonSprite);
		sceneLayerObjects.attachChild(rightNumberButtonSprite);

		// The label is fixed at (50, 30), and the value text goes 120 px past the label's
		// horizontal middle. With a 100 px wide label, the value starts at 50 + 50 + 120 = 220.
		scoreLabelText = new Text(
				50,
				30,
				FontUtils.getVagRoundedBtFont(context, Color.BLUE,
						FONT_SIZE), "Score:",
				context.getVertexBufferObjectManager());

		// Shows the score persisted by SharedPrefUtils, so it carries over between rounds. The
		// options center the text and reveal it at 15 characters a second. onRightAnswer replaces
		// this object rather than changing its text.
		scoreText = new TickerText(
				scoreLabelText.getX()
						+ scoreLabelText.getWidth() / 2 + 120,
				scoreLabelText.getY(),
				FontUtils.getVagRoundedBtFont(context, Color.BLUE,
						FONT_SIZE), String.valueOf(SharedPrefUtils
						.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15), context
						.getVertexBufferObjectManager());

		sceneLayerObjects.attachChild(scoreLabelText);
		sceneLayerObjects.attachChild(scoreText);

	}

	@Override
	public void onCreateResources() {
		// Each image goes through the same steps: an AssetBitmapTexture, a region covering the
		// whole texture, then load(). Any exception is only printed, and the fields not yet
		// reached stay null for onCreateScene.
		try {
			ITexture sky = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/sky.png");
			ITextureRegion skyRegion = TextureRegionFactory
					.extractFromTexture(sky);
			sky.load();
			skyBgSprite = new Sprite(0, 0, skyRegion,
					context.getVertexBufferObjectManager());

			ITexture bgTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/bg.png");
			ITextureRegion bgTextureRegion = TextureRegionFactory
					.extractFromTexture(bgTexture);
			bgTexture.load();
			bgSprite = new Sprite(0, 0, bgTextureRegion,
					context.getVertexBufferObjectManager());

			ITexture boardTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/board.png");
			ITextureRegion boardTextureRegion = TextureRegionFactory
					.extractFromTexture(boardTexture);
			boardTexture.load();
			// Placed at x = 960 - width/2 and y = 540 - height + 50, so a 600x300 board lands at
			// (660, 290). The board gets this object as its animation listener.
			boardSprite = new BoardSprite(this,
					960
							- boardTextureRegion.getWidth() / 2,
					540
							- boardTextureRegion.getHeight() + 50,
					boardTextureRegion, context.getVertexBufferObjectManager(),
					1);

			ITexture meterTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/meter.png");
			ITextureRegion meterTextureRegion = TextureRegionFactory
					.extractFromTexture(meterTexture);
			meterTexture.load();
			// The meter image serves as the seesaw pivot, centered horizontally on x = 960 with y
			// = 540 plus half its own height.
			seesawPivotSprite = new Sprite(960
					- meterTextureRegion.getWidth() / 2,
					540 + meterTextureRegion.getHeight()
							/ 2, meterTextureRegion,
					context.getVertexBufferObjectManager());

			ITexture rodTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/rod.png");
			ITextureRegion rodTextureRegion = TextureRegionFactory
					.extractFromTexture(rodTexture);
			rodTexture.load();
			// The rod shares the pivot's horizontal center and sits 10 px lower than the pivot's
			// y. Its y is computed from meterTextureRegion, so it must be built after the pivot's
			// texture.
			seesawSprite = new SeesawSprite(960
					- rodTextureRegion.getWidth() / 2,
					540 + meterTextureRegion.getHeight()
							/ 2 + 10, rodTextureRegion,
					context.getVertexBufferObjectManager(), 0);

			// Each bowl atlas is cut into 6 columns by 1 row, giving tile indices 0 to 5, which
			// match the 0 to 5 answer counts. The positions given here are replaced in
			// onCreateScene once the bowls are attached to the seesaw.
			BitmapTextureAtlas greenBowlTextureAtlas = new BitmapTextureAtlas(
					context.getTextureManager(), 4096, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TiledTextureRegion greenBowlTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(greenBowlTextureAtlas,
							context.getAssets(),
							"gfx/greater_smaller/greenball_sprite.png", 0, 0,
							6, 1);
			greenBowlTextureAtlas.load();
			greenBowlAnimatedSprite = new AnimatedSprite(100, 300,
					greenBowlTextureRegion, context.getVertexBufferObjectManager());

			BitmapTextureAtlas redBowlTextureAtlas = new BitmapTextureAtlas(
					context.getTextureManager(), 4096, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TiledTextureRegion redBowlTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(redBowlTextureAtlas,
							context.getAssets(),
							"gfx/greater_smaller/redball_sprite.png", 0, 0, 6, 1);
			redBowlTextureAtlas.load();
			redBowlAnimatedSprite = new AnimatedSprite(200, 300,
					redBowlTextureRegion, context.getVertexBufferObjectManager());

			ITexture numberButtonTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/button.png");
			ITextureRegion numberButtonTextureRegion = TextureRegionFactory
					.extractFromTexture(numberButtonTexture);
			numberButtonTexture.load();
			// Both buttons use y = camera height minus the button height. The left one sits 10 px
			// from x = 0, and the right one 10 px short of the camera width. Each gets its own
			// deepCopy region over the one shared texture. makeQuestionSprites places the numbers
			// 40 px right and 35 px down from these buttons.
			leftNumberButtonSprite = new Sprite(
					10,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE
							- numberButtonTextureRegion.getHeight(),
					numberButtonTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());
			rightNumberButtonSprite = new Sprite(
					CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE
							- numberButtonTextureRegion.getWidth()
							- 10,
					CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE
							- numberButtonTextureRegion.getHeight(),
					numberButtonTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());

			ITexture rock1Texture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/rock_1.png");
			ITextureRegion rock1TextureRegion = TextureRegionFactory
					.extractFromTexture(rock1Texture);
			rock1Texture.load();

			ITexture rock2Texture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/rock_2.png");
			ITextureRegion rock2TextureRegion = TextureRegionFactory
					.extractFromTexture(rock2Texture);
			rock2Texture.load();

			// The left rock sits at (10, 120); the right rock's x is the camera width minus its
			// own width, so it lines up with the right edge, at y = 100.
			rock1Sprite = new Sprite(10, 120, rock1TextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());
			rock2Sprite = new Sprite(CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE
					- rock2TextureRegion.getWidth(), 100,
					rock2TextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());

			ITexture meterBoxTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/meter_box.png");
			ITextureRegion meterBoxTextureRegion = TextureRegionFactory
					.extractFromTexture(meterBoxTexture);
			meterBoxTexture.load();
			// Centered on the pivot's middle, so it must be built after seesawPivotSprite. A pivot
			// at (900, 600) sized 120x120 has its middle at (960, 660), so a 60x60 box goes to
			// (930, 630).
			meterboxSprite = new Sprite(
					seesawPivotSprite.getX() + seesawPivotSprite.getWidth() / 2
							- meterBoxTextureRegion.getWidth() / 2,
					seesawPivotSprite.getY() + seesawPivotSprite.getHeight()
							/ 2 - meterBoxTextureRegion.getHeight() / 2,
					meterBoxTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());

			ITexture needleTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/greater_smaller/meter_needle.png");
			ITextureRegion needleTextureRegion = TextureRegionFactory
					.extractFromTexture(needleTexture);
			needleTexture.load();
			// Centered horizontally on the meter box, with y set to the box's y minus the needle
			// height plus 5, so the two overlap by 5 px. meterboxSprite must already exist.
			meterNiddleSprite = new MeterNiddleSprite(
					meterboxSprite.getX()
							+ meterboxSprite.getWidth()
							/ 2
							- needleTextureRegion.getWidth()
							/ 2,
					5 + (meterboxSprite.getY() - needleTextureRegion
							.getHeight()), needleTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void resetGame() {
		// Undoes the end-of-round tilt. A won round left the seesaw at -15 (winGame) and a lost
		// one at +15 (looseGame), so each branch passes that angle as the start and 0 as the end,
		// with the matching needle reset. The branch must run before isGameWin is cleared below.
		rewardUtils.clearRewardsFromScene();
		if (isGameWin) {
			meterNiddleSprite.rotateRightReset(true);
			seesawSprite.rotateRight(seesawLeftRotationAngle, 0);
		} else {
			meterNiddleSprite.rotateLeftReset(true);
			seesawSprite.rotateLeft(seesawRightRotationAngle, 0);
		}

		isGameWin = false;
		wrongAnswerCount = 0;
		rightAnswerCount = 0;
		// Tile 0 empties both bowls. askQuestion clears the scene again itself, then builds new
		// numbers and animates the board.
		greenBowlAnimatedSprite.setCurrentTileIndex(0);
		redBowlAnimatedSprite.setCurrentTileIndex(0);
		clearScene();
		askQuestion();
	}

	/**
	 * Once the round is won, this only clears the old numbers. Otherwise, entries 0 and 1 of the
	 * shuffled list give two numbers from different positions, so the list needs at least two
	 * entries. A question containing "greater" makes the larger number correct, and any other
	 * question the smaller. With 3 and 7, "greater" gives 7 and anything else gives 3. If the two
	 * are equal, the second is taken either way.
	 */
	private void askQuestion() {
		clearScene();
		if (!isGameWin) {
			if (basicNumbersList.size() < 0) {
				return;
			} else {
				Collections.shuffle(basicNumbersList);
				int firstNumer = basicNumbersList.get(0);
				int secondNumer = basicNumbersList.get(1);
				int correctNumer;
				Collections.shuffle(questionStringList);
				String question = questionStringList.get(0);
				if (question.contains("greater")) {
					if (firstNumer > secondNumer) {
						correctNumer = firstNumer;
					} else {
						correctNumer = secondNumer;
					}

				} else {
					if (firstNumer < secondNumer) {
						correctNumer = firstNumer;
					} else {
						correctNumer = secondNumer;
					}
				}

				makeQuestionSprites(firstNumer, secondNumer, correctNumer);
				boardSprite.animateBoard();
			}

		}
	}

	/**
	 * Loads a fresh 512x256 atlas for each number from the image named after its value, cut into
	 * two tiles, and builds a NumberAnimatedSprite over each button. Both sprites get this object,
	 * the scene, their own value and the same correct value. clearSprite unloads these atlases
	 * again when the numbers are cleared.
	 */
	private void makeQuestionSprites(int firstNumer, int secondNumer,
			int correctNumer) {

		BitmapTextureAtlas firstNumberTextureAtlas = new BitmapTextureAtlas(
				context.getTextureManager(), 512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion firstNumberTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(firstNumberTextureAtlas, context.getAssets(),
						"gfx/counting_numnber/" + firstNumer + ".png", 0, 0, 2,
						1);
		firstNumberTextureAtlas.load();

		firstNumberAnimatedSprite = new NumberAnimatedSprite(this, scene,
				leftNumberButtonSprite.getX() + 40,
				leftNumberButtonSprite.getY() + 35, firstNumberTextureRegion
						.deepCopy(), context.getVertexBufferObjectManager(),
				firstNumer, correctNumer);

		BitmapTextureAtlas secondNumberTextureAtlas = new BitmapTextureAtlas(
				context.getTextureManager(), 512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion secondNumberTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(secondNumberTextureAtlas, context.getAssets(),
						"gfx/counting_numnber/" + secondNumer + ".png", 0, 0,
						2, 1);
		secondNumberTextureAtlas.load();

		secondNumberAnimatedSprite = new NumberAnimatedSprite(this, scene,
				rightNumberButtonSprite.getX() + 40,
				rightNumberButtonSprite.getY() + 35, secondNumberTextureRegion
						.deepCopy(), context.getVertexBufferObjectManager(),
				secondNumer, correctNumer);

	}

	@Override
	public void onScenePause() {
		SoundUtils.pauseBgMusicMissingNumber();
	}

	@Override
	public void onSceneRestart() {

	}

	@Override
	public void onSceneResume() {
		SoundUtils.pauseBgMusicMissingNumber();
		SoundUtils.playBgMusicMissingNumber();
	}

	@Override
	public void onSceneStop() {

	}

	@Override
	public void onSceneDestroy() {

	}

	@Override
	public void onSceneBackPressed() {
		SoundUtils.pauseBgMusicMissingNumber();
	}

	/**
	 * Both fields are null before the first question. Of the clearSprite overloads, only the
	 * AnimatedSprite one tolerates that. It also takes the number out of the touch areas and unloads
	 * the atlas that makeQuestionSprites loaded for it. The numbers attach themselves to the scene.
	 */
	@Override
	public void clearScene() {
		clearSprite(firstNumberAnimatedSprite, scene);
		clearSprite(secondNumberAnimatedSprite, scene);
	}

	/**
	 * Overloads are chosen by the compile-time argument types. Each variant moves the sprite
	 * off-screen to (-1000, -1000) and hides it, and this one takes a Sprite as the layer.
	 */
	public void clearSprite(Sprite sprite, Sprite layer) {
		sprite.setPosition(-1000, -1000);
		sprite.setVisible(false);
		layer.detachChild(sprite);
	}

	public void clearSprite(Sprite sprite) {
		sprite.setPosition(-1000, -1000);
		sprite.setVisible(false);
	}

	public void clearSprite(Sprite sprite, Entity layer) {
		sprite.setPosition(-1000, -1000);
		sprite.setVisible(false);
		layer.detachChild(sprite);
	}

	/**
	 * The touch area is always unregistered from the scene field, whatever layer is passed in.
	 */
	public void clearSprite(AnimatedSprite sprite, Entity layer) {
		if (sprite != null && layer != null) {
			sprite.setPosition(-1000, -1000);
			sprite.setVisible(false);
			layer.detachChild(sprite);
			scene.unregisterTouchArea(sprite);
			sprite.getTextureRegion().getTexture().unload();
		}
	}

	/**
	 * The tile index is the count itself, so it must stay within the atlas's six tiles, 0 to 5.
	 * onRightAnswer and onWrongAnswer call these only while the count is at most 5.
	 */
	private void fillGreenBowl() {
		greenBowlAnimatedSprite.setCurrentTileIndex(rightAnswerCount);
	}

	private void fillRedBowl() {
		redBowlAnimatedSprite.setCurrentTileIndex(wrongAnswerCount);
	}

	/**
	 * Tilts the seesaw from 0 to -15, turns the needle, and starts the rewards with the
	 * reward-config list and the board. The result scene is not opened here; onRewardRecieved
	 * opens it after a rewarded report.
	 */
	private void winGame() {
		isGameWin = true;
		seesawSprite.rotateLeft(0, seesawLeftRotationAngle);
		meterNiddleSprite.rotateLeft(true);
		rewardUtils.createRewards(scene, randomNumberConfigList, boardSprite);
	}

	private void gotoGamewinLooseStatusScene() {
		// Its callers wait on worker threads. The result scene is attached on the update thread,
		// and only while this game is still shown, so after a back press during the wait none covers the menu;
		// the round then starts over, as Replay or Keep trying would start it.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (contextMainActivity != null && contextMainActivity.getEngine().getScene() == scene) {
					// The result scene receives the win flag, both round counts and the persisted
					// score.
					contextMainActivity.showGameWinScene(isGameWin, rightAnswerCount,
							wrongAnswerCount, SharedPrefUtils
									.getScore(contextMainActivity));
				} else {
					resetGame();
				}
			}
		});
	}

	/**
	 * Tilts the seesaw from 0 to +15 degrees. The status scene opens 2 s later from a separate
	 * thread. An interrupt skips it. The last question's numbers stay in view meanwhile, but take
	 * no more answers.
	 */
	private void looseGame() {
		isGameWin = false;
		scene.unregisterTouchArea(firstNumberAnimatedSprite);
		scene.unregisterTouchArea(secondNumberAnimatedSprite);
		seesawSprite.rotateRight(0, seesawRightRotationAngle);
		meterNiddleSprite.rotateRight(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					gotoGamewinLooseStatusScene();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Interface method
	 */
	@Override
	public void onRightAnswer() {
		// The persisted score rises before the round count does, so it grows for every right
		// answer, including the winning one. The old score TickerText is then detached and
		// dropped, and a new one at the same spot shows the new value with a fresh ticker reveal.
		if (SoundUtils.waterDrip != null)
			SoundUtils.waterDrip.play();
		Integer score = SharedPrefUtils.getScore(context);
		score = score + 1;
		SharedPrefUtils.setScore(context, score);
		if (scoreText != null) {
			sceneLayerObjects.detachChild(scoreText);
			scoreText.setPosition(-1000, -1000);
			scoreText = null;
			System.gc();
		}
		scoreText = new TickerText(
				scoreLabelText.getX() + scoreLabelText.getWidth() / 2 + 120,
				scoreLabelText.getY(),
				FontUtils.getVagRoundedBtFont(context, Color.BLUE,
						FONT_SIZE), String.valueOf(SharedPrefUtils
						.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15), context
						.getVertexBufferObjectManager());
		sceneLayerObjects.attachChild(scoreText);
		showSparcleEffect();
		// On the fifth right answer, winGame runs first, so the askQuestion below only clears the
		// numbers, and the green bowl shows tile 5. Any later call skips the next block entirely.
		rightAnswerCount++;
		if (rightAnswerCount == 5) {
			winGame();

		}
		if (rightAnswerCount <= 5) {
			askQuestion();
			fillGreenBowl();
			// Play reward : coins and cheering
			Collections.shuffle(randomNumberConfigList);
			int config = randomNumberConfigList.get(0);
			if (config == 0) {
				SoundUtils.playCoinReleaseSound();
			} else {
				SoundUtils.playCheeringSound(context);
			}

		}
		// A won round asks no new question, so the question text is taken off the board here.
		if (isGameWin) {
			if (text != null && boardSprite != null && text != null) {
				boardSprite.detachChild(text);
				text.setPosition(-1000, -1000);
				text = null;
				System.gc();
			}
		}
	}

	@Override
	public void onWrongAnswer() {
		if (SoundUtils.waterDrip != null)
			SoundUtils.waterDrip.play();
		// Counts 1 to 4 fill the red bowl and move on to a new question. The fifth wrong answer
		// fills the bowl to tile 5 and calls looseGame instead, which leaves the numbers on
		// screen. The try-again sound plays on every wrong answer, including the losing one.
		wrongAnswerCount++;
		if (wrongAnswerCount <= 5) {
			fillRedBowl();
			if (wrongAnswerCount != 5) {
				boardSprite.animateBoard();
				askQuestion();
			}
		}
		if (wrongAnswerCount == 5) {
			looseGame();
		}
		if (SoundUtils.try_again_sound2 != null)
			SoundUtils.try_again_sound2.play();
	}

	@Override
	public void isBoardDown() {
		if (text != null && boardSprite != null && text != null) {
			boardSprite.detachChild(text);
			text.setPosition(-1000, -1000);
			text = null;
			System.gc();
		}
	}

	@Override
	public void isBoardUp() {

		// Any earlier question text is removed first, so at most one question line is on the
		// board.
		if (text != null && boardSprite != null && text != null) {
			boardSprite.detachChild(text);
			text.setPosition(-1000, -1000);
			text = null;
			System.gc();
		}
		// Nothing starts until both numbers exist and the round is not won. Both numbers get the
		// same random animation type. The text becomes a child of the board at (50, 50), so it
		// moves with the board. It reads index 0 of questionStringList, the question askQuestion
		// picked, and the spoken prompt uses the same "greater" test.
		if (firstNumberAnimatedSprite != null && secondNumberAnimatedSprite != null && !isGameWin) {
			int animationType = RandomNumberGeneratorUtils.genarateRandomNumber(2);
			firstNumberAnimatedSprite.sartAnimation(animationType);
			secondNumberAnimatedSprite.sartAnimation(animationType);
			if (!isGameWin) {
				text = new TickerText(50, 50, FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
						questionStringList.get(0), new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15), context.getVertexBufferObjectManager());
				boardSprite.attachChild(text);
				if (questionStringList.get(0).contains("greater")) {
					((Fun2MathBaseGameActivity) context).speakTtsMsg("Which number is greater than other");

				} else {
					((Fun2MathBaseGameActivity) context).speakTtsMsg("Which number is smaller than other");
				}
			}
		}

	}

	/**
	 * Drops the singleton instance.
	 */
	public static void setInstance() {
		// The next getInstance then builds a new object and loads every texture again.
		instance = null;
	}

	/**
	 * @return singleton instance
	 */
	public static SceneFactoryUtils.SceneFactory getInstance(Context context) {
		// The second null check inside the lock stops two threads from both constructing an
		// instance.
		if (instance == null) {
			synchronized (GreaterSmallerNumberScene.class) {
				if (instance == null) {
					instance = new GreaterSmallerNumberScene(context);
				}
			}
		}

		// Every call, not just the first, removes any question text and starts a new question
		// through askQuestion.
		if (instance != null) {
			if (instance.text != null && instance.boardSprite != null
					&& instance.text != null) {
				instance.boardSprite.detachChild(instance.text);
				instance.text.setPosition(-1000, -1000);
				instance.text = null;
				System.gc();
			}
			// A won round keeps its counts for the result it has still to show, until Replay.
			if (instance.greenBowlAnimatedSprite != null
					&& instance.redBowlAnimatedSprite != null && !instance.isGameWin) {
				instance.greenBowlAnimatedSprite.setCurrentTileIndex(0);
				instance.redBowlAnimatedSprite.setCurrentTileIndex(0);
				instance.wrongAnswerCount = 0;
				instance.rightAnswerCount = 0;
			}
			instance.askQuestion();
		}
		return instance;
	}

	@Override
	public void onRewardRecieved(boolean rewarded) {
		Log.d("onRewardRecieved", "onRewardRecieved");
		// Only a true flag leads on. A worker thread waits one second and then calls
		// gotoGamewinLooseStatusScene, which moves the work back to the update thread. An
		// interrupt during the wait skips the result scene, and a false flag does nothing.
		if (rewarded) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						gotoGamewinLooseStatusScene();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	@Override
	public void showHint() {

	}

	@Override
	public void playBackgroundMusic() {

	}

	@Override
	public void stopBackgroundMusic() {

	}

	@Override
	public void showSparcleEffect() {
		// Runs on each right answer. It spawns particle systems into the scene around (seesaw x +
		// 25, seesaw y - 50). Each system is shifted by the same amount in x and y, from -20 to
		// +20, and each is given 100.
		float particalEffectPositionX = seesawSprite.getX() + 25;
		float particalEffectPositionY = seesawSprite.getY() - 50;
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX, particalEffectPositionY, 100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 1, particalEffectPositionY + 1, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 1, particalEffectPositionY - 1, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 2, particalEffectPositionY + 2, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 3, particalEffectPositionY - 3, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 4, particalEffectPositionY + 4, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 5, particalEffectPositionY - 5, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 6, particalEffectPositionY + 6, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 7, particalEffectPositionY - 7, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 7, particalEffectPositionY + 7, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 7, particalEffectPositionY - 7, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 8, particalEffectPositionY + 8, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 8, particalEffectPositionY - 8, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 9, particalEffectPositionY + 9, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 9, particalEffectPositionY - 9, 100,
				scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 10, particalEffectPositionY + 10,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 10, particalEffectPositionY - 10,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 11, particalEffectPositionY + 11,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 11, particalEffectPositionY - 11,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 12, particalEffectPositionY + 12,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 12, particalEffectPositionY - 12,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 13, particalEffectPositionY + 13,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 13, particalEffectPositionY - 13,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 14, particalEffectPositionY + 14,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 14, particalEffectPositionY - 14,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 15, particalEffectPositionY + 15,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 15, particalEffectPositionY - 15,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 16, particalEffectPositionY + 16,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 16, particalEffectPositionY - 16,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 17, particalEffectPositionY + 17,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 17, particalEffectPositionY - 17,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 18, particalEffectPositionY + 18,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 18, particalEffectPositionY - 18,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 19, particalEffectPositionY + 19,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 19, particalEffectPositionY - 19,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX + 20, particalEffectPositionY + 20,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context,
				particalEffectPositionX - 20, particalEffectPositionY - 20,
				100, scene);
	}

	@Override
	public void handleScreenShotPre() {

	}

	@Override
	public void handleScreenShotPost() {

	}

	@Override
	public void unloadScene() {

	}

}
