/*
 * Runs one subtraction round: a single shared scene shows two number images, the larger one first,
 * and a column of four plate tiles, one of which carries their difference. Construction loads the
 * textures, stacks four layers and starts the idle character, and getInstance asks a fresh
 * question on every call. AdditionSprite tiles get this scene as their listener, and each answer
 * they report drives the counters. Right answers raise the stored score and play a cheer, and
 * wrong ones play a try-again animation; when either animation ends, the next question is asked.
 * Five right answers bring rewards, and the result screen follows once the reward callback reports
 * its coins done; five wrong answers bring the result screen after two seconds.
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
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.FontUtils;
import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;
import zallanor.kids.fun2math.utils.RewardUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.basic_math_operation.AdditionSprite;
import zallanor.kids.fun2math.widgets.basic_math_operation.BasicMathOperationNumber;

import java.util.ArrayList;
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
 * The three interfaces are the scene-factory lifecycle, the tile answer reports and the reward
 * completion; all of them share the counters and sprite lists below.
 */
public class SubtractionScene implements SceneFactoryUtils.SceneFactory,
		AdditionSprite.AdditionAnswerCallbackListener, RewardUtils.RewardListener {

	/**
	 * Declared volatile so that the double-checked lock in getInstance sees a fully built scene;
	 * setInstance clears it so the next getInstance builds a new one.
	 */
	private static volatile SubtractionScene instance = null;
	private Scene scene;
	private SimpleBaseGameActivity context;
	private MainActivity contextMainActivity;
	private Sprite bgSprite, scoreSprite, answerResultContainerBoxSprite;
	/**
	 * Holds the four values of the current question: indexes 0 and 1 are the operands after
	 * makeQuestionSprites swaps them, and all four are the tile values.
	 */
	private ArrayList<Integer> numbersList;
	/**
	 * A shuffled pool that askQuestion refills and draws from, and that makeQuestionSprites also
	 * uses for replacement values.
	 */
	private ArrayList<Integer> numbersArrayList;
	private List<Integer> basicNumbersList;
	private List<String> questionStringList;
	private int FONT_SIZE = 70;
	private boolean isGameWin = false;
	private int secondDigitNumber = 0, firstDigitNumber = 0;
	private int dragNumberCount = -1;
	private ITextureRegion numberContainerBoxTextureRegion,
			roundShapenumberContainerBoxTextureRegion;
	private BasicMathOperationNumber firstNumber, secondNumber;
	/**
	 * Every tile and digit sprite made for the current question, so that clearScene can detach
	 * them and unload their textures.
	 */
	private ArrayList<AdditionSprite> numberSpriteList = new ArrayList<AdditionSprite>();
	private AnimatedSprite characterAnimatingAnimatedSprite,
			handCursorIndicatorAnimatedSprite;
	/**
	 * One duration per frame, so each frame range passed to animateSprite spans exactly two
	 * frames.
	 */
	long frmae_duration[] = { 300, 300 };
	private TickerText scoreText;
	/**
	 * Both counters are zeroed only by resetGame, and a fifth answer of either kind ends the
	 * round.
	 */
	private int wrongAnswerCount;
	private int rightAnswerCount;
	private Entity sceneLayer0;
	private Entity sceneLayer1;
	private Entity sceneLayer2;
	private Entity sceneLayer3;
	private Text scoreLabelText;
	private RewardUtils rewardUtils;
	/**
	 * Passed to RewardUtils.createRewards when the round is won.
	 */
	private List<Integer> randomNumberConfigList;

	/**
	 * The context must be a MainActivity and a Fun2MathBaseGameActivity, because both casts below
	 * run on it. Resources are loaded before onCreateScene attaches their sprites, and the
	 * character needs sceneLayer1, so the order of these calls matters. No question is asked here;
	 * getInstance or resetGame asks it.
	 */
	public SubtractionScene(Context mainActivity) {
		this.context = (SimpleBaseGameActivity) mainActivity;
		contextMainActivity = (MainActivity) mainActivity;
		numbersList = new ArrayList<Integer>();
		numbersArrayList = new ArrayList<Integer>();
		basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
		questionStringList = Arrays
				.asList(CommonConstants.ARRANGE_NUMBERS_ORDER_QUESTION_STRING);
		onCreateResources();
		onCreateScene();
		makeCharacterAnimating();
		isGameWin = false;
		rewardUtils = new RewardUtils(context, this);
		randomNumberConfigList = Arrays
				.asList(CommonConstants.randomNumberConfig);
		((Fun2MathBaseGameActivity) mainActivity).speakTtsMsg("Enjoy the subtraction");
	}

	/**
	 * Depends on onCreateResources having built bgSprite, scoreSprite and
	 * answerResultContainerBoxSprite first, otherwise null sprites would be attached.
	 */
	@Override
	public void onCreateScene() {
		scene = new Scene();

		// Layers draw in attach order, so layer 0 (background, plate, score) sits under layer 1
		// (character), layer 2 (tiles and operands) and layer 3 (hand cursor).
		sceneLayer0 = new Entity();
		scene.attachChild(sceneLayer0);
		sceneLayer1 = new Entity();
		scene.attachChild(sceneLayer1);
		sceneLayer2 = new Entity();
		scene.attachChild(sceneLayer2);
		sceneLayer3 = new Entity();
		scene.attachChild(sceneLayer3);

		sceneLayer0.attachChild(bgSprite);
		sceneLayer0.attachChild(answerResultContainerBoxSprite);

		scoreLabelText = new Text(330, 70, FontUtils.getVagRoundedBtFont(
				context, Color.WHITE, FONT_SIZE), "Score:",
				context.getVertexBufferObjectManager());

		// The score sits 100 pixels right of the score badge's centre; the ticker options center
		// it and reveal it at 15 characters per second. onRightAnswer rebuilds it with the same
		// values.
		scoreText = new TickerText(scoreSprite.getX()
				+ (scoreSprite.getWidth() / 2) + 100, 25, FontUtils
				.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
				String.valueOf(SharedPrefUtils.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15),
				context.getVertexBufferObjectManager());

		sceneLayer0.attachChild(scoreSprite);
		sceneLayer0.attachChild(scoreText);
	}

	/**
	 * Clears the previous question before drawing new numbers, so every call replaces what is
	 * shown rather than adding to it.
	 */
	public void askQuestion() {
		clearScene();
		basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
		// clearScene emptied the pool, so this refill starts from the full constant list each time
		// instead of piling up repeats.
		numbersArrayList.addAll(basicNumbersList);
		
		Collections.shuffle(numbersArrayList);
		// The pool must hold at least four values, or get(i) throws.
		for (int i = 0; i < 4; i++) {
			numbersList.add(numbersArrayList.get(i));
		}
		makeQuestionSprites();

	}

	/**
	 * Builds the operand images and the four tiles, puts the difference on one randomly chosen
	 * tile, and points the hint cursor at it on the first question.
	 */
	private void makeQuestionSprites() {
		
		// The swap keeps the minuend at index 0, so the difference is never negative: for [3, 7,
		// …] the list becomes [7, 3, …] and the answer is 4.
		if( numbersList.get(0) < numbersList.get(1) ){
			
			int tempValue = numbersList.get(0);
			
			numbersList.set(0, numbersList.get(1));
			numbersList.set(1, tempValue);
			
		}
		
		int answer = numbersList.get(0) - numbersList.get(1);
		int answerPosition = RandomNumberGeneratorUtils.genarateRandomNumber(4);
		// Any failure while loading the operand images is swallowed, so the tiles are still built
		// even without operands.
		try {
			ITexture firstNumberTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/missing_number/counting_numnber/"
							+ String.valueOf(numbersList.get(0)) + ".png");
			ITextureRegion firstNumberTextureRegion = TextureRegionFactory
					.extractFromTexture(firstNumberTexture);
			firstNumberTexture.load();

			ITexture secondNumberTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/missing_number/counting_numnber/"
							+ String.valueOf(numbersList.get(1)) + ".png");
			ITextureRegion secondNumberTextureRegion = TextureRegionFactory
					.extractFromTexture(secondNumberTexture);
			secondNumberTexture.load();

			// Operand positions come from the plate's unscaled size: with a 200-pixel plate the
			// first operand sits at x 960−100+20 = 880 and the second at x 960+200+100 = 1260.
			firstNumber = new BasicMathOperationNumber(
					sceneLayer2,
					960 - (answerResultContainerBoxSprite.getWidth() / 2)
							+ 20,
					540 - (answerResultContainerBoxSprite.getHeight() / 2)
							+ 20,
					firstNumberTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager(),
					numbersList.get(0));

			secondNumber = new BasicMathOperationNumber(
					sceneLayer2,
					960 + answerResultContainerBoxSprite.getWidth()
							+ (answerResultContainerBoxSprite.getWidth() / 2),
					540 - (answerResultContainerBoxSprite.getHeight() / 2)
							- 50,
					secondNumberTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager(),
					numbersList.get(1));
		} catch (Exception e) {

		}
		// Stops a non-answer tile from showing the answer. For [7, 2, 5, 8] the answer 5 sits at
		// index 2, so the pool loses 7, 2, 5 and 8 and index 2 takes the pool's first remaining
		// value. An operand index can be replaced too, as with [6, 3, …], but the operand images
		// already show the old values.
		if (numbersList.contains(answer)) {

			for (int i = 0; i < numbersList.size(); i++) {
				if (answer == numbersList.get(i)) {
					Log.d("answer", "answer Subtraction final check"
							+ String.valueOf(numbersList.get(i)));
					numbersArrayList.removeAll(numbersList);
					numbersList.set(i, numbersArrayList.get(0));
				}
			}
		}
		// The plate carries the correct value as its tag.
		answerResultContainerBoxSprite.setTag(answer);
		Log.d("answer", "answer  Subtraction " + answer+"  answerPosition "+answerPosition+"  "+String.valueOf(numbersList.get(0))+" "+String.valueOf(numbersList.get(1))+" "+String.valueOf(numbersList.get(2))+" "+String.valueOf(numbersList.get(3)));
		// Tiles are stacked 262 pixels apart from y 20, which gives 20, 282, 544 and 806.
		float y = 20;
		for (int position=0 ; position < 4; position++) {
			try {
				// Every tile uses the shared plate region; its digit is attached as a child sprite
				// further down.
				AdditionSprite additionSprite = new AdditionSprite(
						answerResultContainerBoxSprite,
						this,
						scene,
						sceneLayer2, sceneLayer3,
						context,
						30,
						y,
						roundShapenumberContainerBoxTextureRegion
								.deepCopy(), context
								.getVertexBufferObjectManager(),
								numbersList.get(position),position,position,false);
				additionSprite.setScale(1);
				sceneLayer2.attachChild(additionSprite);
				numberSpriteList.add(additionSprite);

				// This tile's digits always show the answer, whatever value numbersList holds at
				// this index.
				if (answerPosition == position) {
					additionSprite.setAnswer(answer);
					
					// Two-digit answers get one child sprite per digit: 12 gives tens 1 and units
					// 2.
					if( answer >= 10){
						
						Log.d("answer", "answer Subtraction 2 digits contains");
						int unitsDigit = answer % 10;
						int tensDigit = answer / 10;
						
						ITexture textureTen = new AssetBitmapTexture(
								context.getTextureManager(), context.getAssets(),
								"gfx/missing_number/counting_numnber/"
										+ String.valueOf(tensDigit) + ".png");
						ITextureRegion textTen = TextureRegionFactory
								.extractFromTexture(textureTen);
						textureTen.load();
						
					    // The tens digit sits half its own width plus 5 pixels in from the tile's
					    // left edge, 10 pixels above its own height.
					    AdditionSprite additionSpriteTen = new AdditionSprite(
								answerResultContainerBoxSprite,
								this,
								scene,
								sceneLayer2, sceneLayer3,
								context,
								0+(textTen.getWidth()/2)+5,
								0+textTen.getHeight()-10,
								textTen
										.deepCopy(), context
										.getVertexBufferObjectManager(),
										numbersList.get(position),position,answer,true);
						additionSprite.attachChild(additionSpriteTen);
						additionSpriteTen.setScale(additionSprite);
						numberSpriteList.add(additionSpriteTen);
						
						ITexture textureFirst = new AssetBitmapTexture(
								context.getTextureManager(), context.getAssets(),
								"gfx/missing_number/counting_numnber/"
										+ String.valueOf(unitsDigit) + ".png");
						ITextureRegion textFirst = TextureRegionFactory
								.extractFromTexture(textureFirst);
						textureFirst.load();
						
						// The units digit follows the tens sprite: with 40-pixel digits the tens
						// sprite starts at x 25 and the units sprite at 40+20+20 = 80.
						AdditionSprite additionSpriteFirst = new AdditionSprite(
								answerResultContainerBoxSprite,
								this,
								scene,
								sceneLayer2, sceneLayer3,
								context,
								0+additionSpriteTen.getWidth()+(additionSpriteTen.getWidth()/2)+20,
								0+textFirst.getHeight()-10,
								textFirst
										.deepCopy(), context
										.getVertexBufferObjectManager(),
										numbersList.get(position),position,answer,true);
						additionSprite.attachChild(additionSpriteFirst);
						additionSpriteFirst.setScale(additionSprite);
						additionSpriteTen.setScale(additionSprite);
						numberSpriteList.add(additionSpriteFirst);
					}
					else{
					
						additionSprite.setAnswer(answer);
						
					Log.d("answer", "answer Subtractionnot conatins");
						
						int unitsDigit = answer ;
						
						ITexture textureFirst = new AssetBitmapTexture(
								context.getTextureManager(), context.getAssets(),
								"gfx/missing_number/counting_numnber/"
										+ String.valueOf(unitsDigit) + ".png");
						ITextureRegion textFirst = TextureRegionFactory
								.extractFromTexture(textureFirst);
						textureFirst.load();
						
						// A single digit sits its own width plus 20 pixels in, so a 40-pixel digit
						// starts at x 60.
						AdditionSprite additionSpriteFirst = new AdditionSprite(
								answerResultContainerBoxSprite,
								this,
								scene,
								sceneLayer2, sceneLayer3,
								context,
								0+textFirst.getWidth()+20,
								0+textFirst.getHeight()-10,
								textFirst
										.deepCopy(), context
										.getVertexBufferObjectManager(),
										numbersList.get(position),position,answer,true);
						additionSprite.attachChild(additionSpriteFirst);
						additionSpriteFirst.setScale(additionSprite);
						numberSpriteList.add(additionSpriteFirst);
					}
					
				} else {
					// A wrong tile shows its own value from numbersList.
					ITexture textureFirst = new AssetBitmapTexture(
							context.getTextureManager(), context.getAssets(),
							"gfx/missing_number/counting_numnber/"
									+ String.valueOf(numbersList.get(position)) + ".png");
					ITextureRegion textFirst = TextureRegionFactory
							.extractFromTexture(textureFirst);
					textureFirst.load();
					
					AdditionSprite additionSpriteFirst = new AdditionSprite(
							answerResultContainerBoxSprite,
							this,
							scene,
							sceneLayer2, sceneLayer3,
							context,
							0+textFirst.getWidth()+20,
							0+textFirst.getHeight()-10,
							textFirst
									.deepCopy(), context
									.getVertexBufferObjectManager(),
									numbersList.get(position),position,position,true);
					additionSprite.attachChild(additionSpriteFirst);
					additionSpriteFirst.setScale(additionSprite);
					numberSpriteList.add(additionSprite);
					// The negated answer differs from the answer whenever the answer isn't zero,
					// so the cursor search in showHandCursorAnimatedSprite skips this tile.
					additionSprite.setAnswer(-answer);
				}

				// The step sits inside the try, so y advances only after a tile was built without
				// an exception.
				y += 262;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Must run after the tiles exist, because the cursor search reads numberSpriteList.
		makeHandCursorAnimatedSprite(answer);
		// Taps are enabled through AdditionSprite's static flag only once every tile is in place.
		AdditionSprite.isClickEnable = true;
	}

	@Override
	public void onCreateResources() {
		try {
			ITexture bgTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/basic_math_operation/maths-subtraction.png");
			ITextureRegion bgTextureRegion = TextureRegionFactory
					.extractFromTexture(bgTexture);
			bgTexture.load();
			bgSprite = new Sprite(1, 0, bgTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());

			ITexture scoreTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/basic_math_operation/green_score.png");
			ITextureRegion scoreTextureRegion = TextureRegionFactory
					.extractFromTexture(scoreTexture);
			scoreTexture.load();
			scoreSprite = new Sprite(330, 10, scoreTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());

			ITexture answerResultContainerBoxTexture = new AssetBitmapTexture(
					context.getTextureManager(), context.getAssets(),
					"gfx/basic_math_operation/pink_plate.png");
			// The plate region also serves as the template for every tile made in
			// makeQuestionSprites.
			roundShapenumberContainerBoxTextureRegion = TextureRegionFactory
					.extractFromTexture(answerResultContainerBoxTexture);
			answerResultContainerBoxTexture.load();

			// The answer plate sits at (1050, 620), scaled to 1.3; showSparcleEffect centres its
			// particles on it.
			answerResultContainerBoxSprite = new Sprite(1050, 620,
					roundShapenumberContainerBoxTextureRegion.deepCopy(),
					context.getVertexBufferObjectManager());
			answerResultContainerBoxSprite.setScale(1.3f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The sheet is cut into 6 frames in one row; frames 0–1 form the idle loop, animateSprite
	 * plays 2–3 for a wrong answer and 4–5 for a right one.
	 */
	private void makeCharacterAnimating() {
		BitmapTextureAtlas squarleAnimatedAtlas = new BitmapTextureAtlas(
				context.getTextureManager(), 4096, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion squarleAnimatedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(squarleAnimatedAtlas, context.getAssets(),
						"gfx/basic_math_operation/squarle_try_solve.png", 0, 0,
						6, 1);

		squarleAnimatedAtlas.load();
		characterAnimatingAnimatedSprite = new AnimatedSprite(960
				- squarleAnimatedTextureRegion.getWidth() - 180, 480,
				squarleAnimatedTextureRegion,
				context.getVertexBufferObjectManager());
		long frmae[] = { 500, 500 };
		// A looping idle animation with 500 ms per frame.
		characterAnimatingAnimatedSprite.animate(frmae, 0, 1, true);
		sceneLayer1.attachChild(characterAnimatingAnimatedSprite);
	}

	/**
	 * Plays the given two-frame range at 300 ms per frame with a loop count of 3, and the listener
	 * below decides what follows.
	 */
	public void animateSprite(int firstIndex, int lastIndex) {
		characterAnimatingAnimatedSprite.animate(frmae_duration, firstIndex,
				lastIndex, 3, new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// Returns to the idle loop, then asks the next question unless the fifth
						// right answer was just given, in which case winGame already started the
						// rewards.
						characterAnimatingAnimatedSprite.animate(new long[]{500, 500}, 0, 1, true);
						if(rightAnswerCount != 5){
							askQuestion();
						}

					}
				});
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public void playBackgroundMusic() {

	}

	@Override
	public void stopBackgroundMusic() {

	}
	
	/**
	 * Clears the rewards, zeroes the counters and asks a fresh question;
	 * gotoGamewinLooseStatusScene also calls it when the game is no longer shown.
	 */
	@Override
	public void resetGame() {
		rewardUtils.clearRewardsFromScene();
		isGameWin = false;
		wrongAnswerCount = 0;
		rightAnswerCount = 0;
		askQuestion();
	}

	@Override
	public void handleScreenShotPre() {

	}

	@Override
	public void handleScreenShotPost() {
	
	}

	@Override
	public void onScenePause() {
		SoundUtils.pauseBgMusicMissingNumber();
	}

	/**
	 * Pauses the background music before playing it again.
	 */
	@Override
	public void onSceneResume() {
		SoundUtils.pauseBgMusicMissingNumber();
		SoundUtils.playBgMusicMissingNumber();
	}

	@Override
	public void onSceneBackPressed() {
		SoundUtils.pauseBgMusicMissingNumber();
	}

	@Override
	public void showHint() {
	
	}

	@Override
	public void unloadScene() {
	
	}

	@Override
	public void clearScene() {
		// Emptying the value list lets askQuestion fill indexes 0 to 3 again from scratch.
		numbersList.clear();
	
		// Both operands are still null on the first call, so this block is skipped then.
		if (firstNumber != null && secondNumber != null) {
			// Old sprites are hidden, parked off-screen and detached from their layers, and the
			// textures makeQuestionSprites loaded for them are unloaded.
			firstNumber.setPosition(-1000, -100);
			firstNumber.setVisible(false);
			firstNumber.detachSelf();
			firstNumber.getTextureRegion().getTexture().unload();
			firstNumber = null;
			secondNumber.setPosition(-1000,-100);
			secondNumber.setVisible(false);
			secondNumber.detachSelf();
			secondNumber.getTextureRegion().getTexture().unload();
			secondNumber = null;
		}		
		// A tile leaves the scene with its digits, none of them takes touches any more, and the
		// digit textures are unloaded (the tiles share one texture, which stays).
		for (int i = 0; i < numberSpriteList.size(); i++) {
			AdditionSprite numberSprite = numberSpriteList.get(i);
			numberSprite.setPosition(-1000, -100);
			numberSprite.setVisible(false);
			scene.unregisterTouchArea(numberSprite);
			for (int j = 0; j < numberSprite.getChildCount(); j++) {
				scene.unregisterTouchArea((AdditionSprite) numberSprite.getChildByIndex(j));
				((AdditionSprite) numberSprite.getChildByIndex(j)).getTextureRegion().getTexture().unload();
			}
			numberSprite.detachSelf();
		}
		// Both lists are emptied only after every sprite has been detached; System.gc merely
		// requests a collection.
		numberSpriteList.clear();
		numbersArrayList.clear();
		System.gc();
	}

	/**
	 * Drops the shared reference without clearing the old scene, so the next getInstance builds a
	 * new scene and loads its textures again.
	 */
	public static void setInstance() {
		instance = null;
	}

	@Override 
	public void onSceneStop() {}

	@Override
	public void onSceneDestroy() {}

	@Override
	public void onSceneRestart() {}

	/**
	 * A lazy singleton with a double-checked lock. Every call, including on an existing instance,
	 * asks a new question, so callers always receive a freshly dealt scene.
	 */
	public static SceneFactoryUtils.SceneFactory getInstance(Context mainActivity) {
		if (instance == null) {
			synchronized (SubtractionScene.class) {
				if (instance == null) {
					instance = new SubtractionScene(mainActivity);
				}
			}
		}
		if (instance != null) {
			instance.askQuestion();
		}
		return instance;
	}

	@Override
	public void showSparcleEffect() {
		float centerX = answerResultContainerBoxSprite.getX()
				+ (answerResultContainerBoxSprite.getWidth() / 2);
		float centerY = answerResultContainerBoxSprite.getY()
				+ (answerResultContainerBoxSprite.getHeight() / 2);
		ParticleUtils.createParticalSystemReWards(context, centerX, centerY,
				100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 1,
				centerY + 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 1,
				centerY - 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 2,
				centerY + 2, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 3,
				centerY - 3, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 4,
				centerY + 4, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 5,
				centerY - 5, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 6,
				centerY + 6, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 7,
				centerY - 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 7,
				centerY + 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 7,
				centerY - 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 8,
				centerY + 8, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 8,
				centerY - 8, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 9,
				centerY + 9, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 9,
				centerY - 9, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 10,
				centerY + 10, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 10,
				centerY - 10, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 11,
				centerY + 11, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 11,
				centerY - 11, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 12,
				centerY + 12, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 12,
				centerY - 12, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 13,
				centerY + 13, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 13,
				centerY - 13, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 14,
				centerY + 14, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 14,
				centerY - 14, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 15,
				centerY + 15, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 15,
				centerY - 15, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 16,
				centerY + 16, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 16,
				centerY - 16, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 17,
				centerY + 17, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 17,
				centerY - 17, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 18,
				centerY + 18, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 18,
				centerY - 18, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 19,
				centerY + 19, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 19,
				centerY - 19, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX + 20,
				centerY + 20, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, centerX - 20,
				centerY - 20, 100, scene);
	}

	@Override
	public void onRightAnswer() {
		rightAnswerCount++;
		if(rightAnswerCount<=5){
			showSparcleEffect();
			animateSprite(4, 5);
			SoundUtils.playCheeringSound(context);
		}
		// The score is kept in shared preferences, so it carries over between rounds and
		// instances.
		int score = SharedPrefUtils.getScore(context) + 1;
		SharedPrefUtils.setScore(context, score);

		// The old ticker text is detached and parked off-screen, and a new one is built with the
		// same layout as in onCreateScene to show the updated score.
		if (scoreText != null) {
			sceneLayer0.detachChild(scoreText);
			scoreText.setPosition(-1000, -1000);
			scoreText = null;
			System.gc();
		}
		scoreText = new TickerText(scoreSprite.getX()
				+ (scoreSprite.getWidth() / 2) + 100, 25, FontUtils
				.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
				String.valueOf(SharedPrefUtils.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15),
				context.getVertexBufferObjectManager());
		sceneLayer0.attachChild(scoreText);
		if (rightAnswerCount == 5) {
			winGame();
		}
	}

	/**
	 * Marks the round as won and hands the hint cursor to the reward animation.
	 */
	private void winGame() {
		isGameWin = true;
		// Moves the cursor near the screen centre: a 100×100 sprite would go to (760, 440).
		handCursorIndicatorAnimatedSprite.setPosition(960-(handCursorIndicatorAnimatedSprite.getWidth()*2), 540-(handCursorIndicatorAnimatedSprite.getHeight()));
		rewardUtils.createRewards(scene, randomNumberConfigList,
				handCursorIndicatorAnimatedSprite);
	}

	@Override
	public void onWrongAnswer() {
		Log.d("answer", "answer onWrongAnswer");
		if (SoundUtils.try_again_sound != null)
			SoundUtils.try_again_sound.play();
		wrongAnswerCount++;
		if (wrongAnswerCount <= 5) {
			if(wrongAnswerCount != 5){
				animateSprite(2, 3);
			}
		}
		if (wrongAnswerCount == 5) {
			looseGame();
		}
	}

	/**
	 * The two-second wait runs on a new thread, so the caller returns at once; the move to the
	 * result scene then goes through the update thread.
	 */
	private void looseGame() {
		isGameWin = false;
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

	private void gotoGamewinLooseStatusScene() {
		// Its callers wait on worker threads. The result scene is attached on the update thread,
		// and only while this game is still shown, so after a back press during the wait none covers the menu;
		// the round then starts over, as Replay or Keep trying would start it.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (contextMainActivity != null && contextMainActivity.getEngine().getScene() == scene) {
					contextMainActivity.showGameWinScene(isGameWin, rightAnswerCount,
							wrongAnswerCount, SharedPrefUtils
									.getScore(contextMainActivity));
				} else {
					resetGame();
				}
			}
		});
	}

	@Override
	public void onClickedOntapped() {
		CommonUtils.clearSprite(context, handCursorIndicatorAnimatedSprite,
				sceneLayer3);
	}

	/**
	 * The guard returns once the cursor exists, and this class never sets the field back to null,
	 * so the cursor is created and pointed at the answer only on the instance's first question.
	 */
	private void makeHandCursorAnimatedSprite(int answer) {
		if (scene == null | handCursorIndicatorAnimatedSprite != null) {
			return;
		}
		handCursorIndicatorAnimatedSprite = CommonUtils
				.getHandCursorAnimatedSprite(context);
		handCursorIndicatorAnimatedSprite.setPosition(-100, -100);
		sceneLayer3.attachChild(handCursorIndicatorAnimatedSprite);
		handCursorIndicatorAnimatedSprite.animate(250);
		showHandCursorAnimatedSprite(answer);
	}

	/**
	 * The first sprite whose stored answer equals the answer is the answer tile itself, because it
	 * joins the list before its digit children. The cursor is scaled 3 times and placed 50 pixels
	 * inside its right edge, at half its height.
	 */
	private void showHandCursorAnimatedSprite(int answer) {
		for (int i = 0; i < numberSpriteList.size(); i++) {
			if (numberSpriteList.get(i).getAnswer() == answer) {
				handCursorIndicatorAnimatedSprite.setScale(3);
				handCursorIndicatorAnimatedSprite.setPosition(
						numberSpriteList.get(i).getX()
								+ numberSpriteList.get(i).getWidth() - 50,
						numberSpriteList.get(i).getY()
								+ numberSpriteList.get(i).getHeight() / 2);
				handCursorIndicatorAnimatedSprite.setVisible(true);
				break;
			}
		}
	}

	@Override
	public void onRewardRecieved(final boolean isCoinAnimationFinished) {
		Log.d("onRewardRecieved", "onRewardRecieved");
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (isCoinAnimationFinished) {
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
		});
	}
}
