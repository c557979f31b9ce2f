/*
 * Runs an addition round on an AndEngine scene: two number images are shown as the operands, and
 * four plates stacked down the left edge offer candidates, exactly one of them showing their sum.
 * AdditionSprite reports each pick back through onRightAnswer or onWrongAnswer. Those update the
 * counters and the stored score, then play a character animation whose end asks the next question.
 * Five right answers start the reward flow, and its callback later opens the result scene; five
 * wrong answers open it after a two-second wait. One instance is shared through getInstance, and
 * every getInstance call starts a fresh question.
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
 * Acts as the scene factory, as the answer and tap listener handed to every AdditionSprite it
 * builds, and as the RewardUtils listener whose callback ends a won round.
 */
public class AdditionScene implements SceneFactoryUtils.SceneFactory, AdditionSprite.AdditionAnswerCallbackListener,
        RewardUtils.RewardListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile AdditionScene instance = null;
    private Scene scene;
    /**
     * The four layers are attached to the scene in order 0 to 3 and drawn in that order.
     * Background, plate and score sit on layer 0, the character on 1, the number sprites on 2 and
     * the hand cursor on 3, so later layers draw over earlier ones.
     */
    private Entity sceneLayer0;
    private Entity sceneLayer1;
    private Entity sceneLayer2;
    private Entity sceneLayer3;


    /**
     * Both fields hold the same object cast to two types, so constructing this scene with anything
     * other than a MainActivity throws ClassCastException.
     */
    private SimpleBaseGameActivity context;
    private MainActivity contextMainActivity;
    private Sprite bgSprite;
    private Sprite scoreSprite;
    private Text scoreLabelText;
    private TickerText scoreText;
    private AnimatedSprite characterAnimatingAnimatedSprite;


    //var related declerations
	
    private List<String> questionStringList;
    /**
     * Fixed-size list view over the constant array; askQuestion reads it again each time to refill
     * the pool.
     */
    private List<Integer> basicNumbersList;
    /**
     * The four values of the current question: entries 0 and 1 are the operands, and all four are
     * the candidates on the plates. clearScene empties it.
     */
    private ArrayList<Integer> numbersList = new ArrayList<Integer>();
    /**
     * Shuffled pool of every value in NUMBERS_UPTO_9; the question takes its first four, and the
     * duplicate check in makeQuestionSprites draws replacements from it.
     */
    private ArrayList<Integer> numbersArrayList = new ArrayList<Integer>();


    /**
     * Construction builds textures, the layered scene and the idle character, but asks no
     * question; getInstance does that right after.
     */
    public AdditionScene(Context context) {
        this.context = (SimpleBaseGameActivity) context;
        this.contextMainActivity = (MainActivity) context;
		
        basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
        questionStringList = Arrays
                .asList(CommonConstants.ARRANGE_NUMBERS_ORDER_QUESTION_STRING);

        // Order matters: onCreateScene attaches the sprites that onCreateResources creates, and
        // makeCharacterAnimating attaches to sceneLayer1, which onCreateScene creates. In any
        // other order those calls would see null fields.
        onCreateResources();
        onCreateScene();
        makeCharacterAnimating();
        isGameWin = false;
        // Registering this as listener is what routes the end of the coin animation back to
        // onRewardRecieved.
        rewardUtils = new RewardUtils(this.context, this);
        randomNumberConfigList = Arrays.asList(CommonConstants.randomNumberConfig);
        ((Fun2MathBaseGameActivity) context).speakTtsMsg("Enjoy the addition");
    }

    /**
     * Each asset is loaded as a whole texture, a region is taken over its full extent, and each
     * sprite gets a deep copy of that region. A failure only prints the stack trace and leaves the
     * later fields null.
     */
    @Override
    public void onCreateResources() {
        try {
            // This is for Loading bg
            ITexture bgTexture = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/basic_math_operation/maths-addition.png"
            );
            ITextureRegion bgTextureRegion = TextureRegionFactory
                    .extractFromTexture(bgTexture);
            bgTexture.load();
            bgSprite = new Sprite(1, 0, bgTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());


            //Loading Score Sprite

            ITexture scoreTexture = new AssetBitmapTexture(
                    context.getTextureManager(),
                    context.getAssets(),
                    "gfx/basic_math_operation/green_score.png");
            ITextureRegion scoreTextureRegion = TextureRegionFactory
                    .extractFromTexture(scoreTexture);
            scoreTexture.load();
            scoreSprite = new Sprite(330,
                    10,

                    scoreTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());


            // This is for loading the round shape

            ITexture answerResultContainerBoxTexture = new AssetBitmapTexture(
                    context.getTextureManager(),
                    context.getAssets(),
                    "gfx/basic_math_operation/green_plate.png");
            // Kept as a field because makeQuestionSprites builds every candidate plate from deep
            // copies of this same region.
            roundShapenumberContainerBoxTextureRegion = TextureRegionFactory
                    .extractFromTexture(answerResultContainerBoxTexture);
            answerResultContainerBoxTexture.load();

            answerResultContainerBoxSprite = new Sprite(1050,
                    620,

                    roundShapenumberContainerBoxTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());
            // The plate is drawn at 1.3 times its texture size; its position and scale also place
            // the sparkles in showSparcleEffect.
            answerResultContainerBoxSprite.setScale(1.3f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads a six-frame sheet and starts the idle loop. Callers then play frames 2–3 after a wrong
     * answer and 4–5 after a right one, and the finish listener returns to frames 0–1.
     */
    private void makeCharacterAnimating() {

        BitmapTextureAtlas squarleAnimatedAtlas = new BitmapTextureAtlas(context.getTextureManager(),
                4096, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);


        // Cut as 6 columns by 1 row, giving frames 0 to 5, each one tile wide.
        TiledTextureRegion squarleAnimatedTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(
                        squarleAnimatedAtlas,
                        context.getAssets(),
                        "gfx/basic_math_operation/squarle_try_solve.png",
                        0, 0, 6, 1);

        squarleAnimatedAtlas.load();

        // getWidth on a tiled region is one tile wide, so x is 960 minus one frame minus 180.
        characterAnimatingAnimatedSprite = new
                AnimatedSprite(960 - squarleAnimatedTextureRegion.getWidth() - 180, 480,
                squarleAnimatedTextureRegion, context.
                getVertexBufferObjectManager());


        // Idle state: frames 0 and 1 loop forever at 500 ms each.
        characterAnimatingAnimatedSprite.animate(new long[]{500, 500},
                0, 1, true);
        sceneLayer1.attachChild(characterAnimatingAnimatedSprite);
    }


    /**
     * Two durations, matching the two-frame ranges its callers pass (4–5 and 2–3).
     */
    long frmae_duration[] = new long[]{300, 300};

    /**
     * Plays the given two frames three times at 300 ms each. The finish callback is where the game
     * moves on, so the next question appears only after this reaction has played.
     */
    public void animateSprite(int startFrame, int lastFrame) {
        characterAnimatingAnimatedSprite.animate(frmae_duration,
                startFrame, lastFrame, 3, new AnimatedSprite.IAnimationListener() {
                    @Override
                    public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
                                                   int pInitialLoopCount) {

                    }

                    @Override
                    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
                                                        int pRemainingLoopCount,
                                                        int pInitialLoopCount) {
                    }

                    @Override
                    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
                                                        int pOldFrameIndex, int pNewFrameIndex) {

                    }


                    @Override
                    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

                        // Restores the idle loop that this reaction animation replaced.
                        characterAnimatingAnimatedSprite.animate(new long[]{500, 500},
                                0, 1, true);
                        // At the fifth right answer winGame has already run, so no new question is
                        // asked and the reward flow takes over; after a wrong answer the count
                        // stays below 5 and a new question follows.
                        if (rightAnswerCount == 5)
                            return;
                        else {
                            askQuestion();
                        }


                    }
                });
    }

    private BasicMathOperationNumber firstNumber, secondNumber;
    /**
     * Point size passed to the score font.
     */
    private int FONT_SIZE = 70;
    /**
     * Read by gotoGamewinLooseStatusScene to tell the result scene whether the round was won; set
     * by winGame and looseGame and cleared by resetGame.
     */
    private boolean isGameWin = false;

    private int secondDigitNumber = 0;
    private int firstDigitNumber = 0;
    private ITextureRegion roundShapenumberContainerBoxTextureRegion, numberContainerBoxTextureRegion;
    private int dragNumberCount = -1;
    private Sprite answerResultContainerBoxSprite;
    private ArrayList<AdditionSprite> numberSpriteList = new ArrayList<AdditionSprite>();
    /**
     * Both counters go up in the answer callbacks and return to zero only in resetGame.
     */
    private int rightAnswerCount;
    private int wrongAnswerCount;
    private RewardUtils rewardUtils;
    /**
     * Passed to RewardUtils.createRewards when the round is won.
     */
    private List<Integer> randomNumberConfigList;


    /**
     * Builds the four layers and the score display; it needs the sprites from onCreateResources
     * and must run before makeCharacterAnimating.
     */
    @Override
    public void onCreateScene() {
        scene = new Scene();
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
        scoreLabelText = new Text(
                330,
                70,
                FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
                "Score:",
                context.getVertexBufferObjectManager());


        // Placed to the right of the score sprite's middle (scoreSprite x is 330) and seeded from
        // the stored score, so the total carries over between sessions.
        scoreText = new TickerText(
                scoreSprite.getX() + scoreSprite.getWidth() / 2 + 100,
                25,
                FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
                String.valueOf(SharedPrefUtils.getScore(context)),
                new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15),
                context.getVertexBufferObjectManager());

        sceneLayer0.attachChild(scoreSprite);
        sceneLayer0.attachChild(scoreText);


    }


    /**
     * clearScene first empties the pool, the chosen values and the sprite list, so each call
     * starts from exactly one copy of each base number. The pool must hold at least four numbers,
     * or the loop's get throws.
     */
    public void askQuestion() {

        clearScene();
        basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
        numbersArrayList.addAll(basicNumbersList);
        Collections.shuffle(numbersArrayList);
        for (int index = 0; index < 4; index++) {
            numbersList.add(numbersArrayList.get(index));
        }
        makeQuestionSprites();
    }


    /**
     * Builds the question from numbersList: the two operand images, then four plates, each with a
     * number image attached as a child. The plate at answerPosition shows the sum, as one digit
     * image or as two for sums of 10 or more, and the others show their candidate values. Load
     * failures for the operands are dropped silently, while failures for a plate only skip that
     * plate.
     */
    private void makeQuestionSprites() {

        try {
            // Number images are looked up by value, so value 7 loads ".../counting_numnber/7.png".
            ITexture firstNumberTexture = new AssetBitmapTexture(
                    context.getTextureManager(),
                    context.getAssets(),
                    "gfx/missing_number/counting_numnber/"
                            + String.valueOf(numbersList.get(0)) + ".png");

            ITextureRegion firstNumberTextureRegion = TextureRegionFactory
                    .extractFromTexture(firstNumberTexture);
            firstNumberTexture.load();


            ITexture secondNumberTexture = new AssetBitmapTexture(
                    context.getTextureManager(),
                    context.getAssets(),
                    "gfx/missing_number/counting_numnber/"
                            + String.valueOf(numbersList.get(1)) + ".png");

            ITextureRegion secondNumberTextureRegion = TextureRegionFactory
                    .extractFromTexture(secondNumberTexture);
            secondNumberTexture.load();


            // Sits left of the screen point (960, 540), offset by half the plate size plus 20 px
            // in each direction.
            firstNumber = new BasicMathOperationNumber(
                    sceneLayer2,
                    960 - answerResultContainerBoxSprite.getWidth() / 2
                            + 20,// move to right
                    540 - answerResultContainerBoxSprite.getHeight() / 2
                            + 20, // move to down

                    firstNumberTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager(), numbersList.get(0));


            // Sits one and a half plate widths right of x = 960, and 50 px higher than half a
            // plate above y = 540.
            secondNumber = new BasicMathOperationNumber(
                    sceneLayer2,
                    960 + answerResultContainerBoxSprite.getWidth() / 2
                            + answerResultContainerBoxSprite.getWidth(),
                    540 - answerResultContainerBoxSprite.getHeight() / 2

                            - 50,
                    secondNumberTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager(), numbersList.get(1));


        } catch (Exception e) {
        }

        //sum of the first two numbers
        int sum = numbersList.get(0) + numbersList.get(1);

        // Chooses which plate gets the sum; it is compared against loop indices 0 to 3 below.
        int answerPosition = RandomNumberGeneratorUtils.genarateRandomNumber(4);


        // Keeps the sum from also showing as a plain candidate. For example, with values [2, 3, 5,
        // 7] the sum is 5, at index 2; the four chosen values are removed from the pool and index
        // 2 gets the pool's first remaining value.
        if (numbersList.contains(sum)) {
            for (int j = 0; j < numbersList.size(); j++) {
                if (sum == numbersList.get(j)) {
                    Log.d("answer", "answer final check" + String.valueOf(numbersList.get(j)));
                    numbersArrayList.removeAll(numbersList);
                    numbersList.set(j, numbersArrayList.get(0));

                }
            }
        }
        // The plate carries the correct sum in its tag, and every AdditionSprite is given this
        // plate.
        answerResultContainerBoxSprite.setTag(sum);

        Log.d("answer", "answer " + sum + "  answerPosition " + answerPosition + "  " + String.valueOf(numbersList.get(0)) + " " + String.valueOf(numbersList.get(1)) + " " + String.valueOf(numbersList.get(2)) + " " + String.valueOf(numbersList.get(3)));

        // Plates are 262 px apart, so their y values are 20, 282, 544 and 806.
        float pos_y = 20;
        for (int index = 0; index < 4; index++) {
            try {

                // The plate itself uses the shared round region; its final argument is false here
                // and true for each number image attached to a plate.
                AdditionSprite additionSprite = new AdditionSprite(
                        answerResultContainerBoxSprite,
                        this,
                        scene,
                        sceneLayer2,
                        sceneLayer3,
                        context,
                        30,
                        pos_y,

                        roundShapenumberContainerBoxTextureRegion
                                .deepCopy(),
                        context.getVertexBufferObjectManager(), numbersList.get(index), index, index, false);
                additionSprite.setScale(1.0f);
                sceneLayer2.attachChild(additionSprite);
                numberSpriteList.add(additionSprite);


                // Only the chosen plate gets the real sum as its answer; the image drawn on it
                // shows the sum rather than numbersList's value at that index.
                if (answerPosition == index) {
                    additionSprite.setAnswer(sum);

                    if (sum >= 10) {
                        Log.d("answer", "answer  2 digits contains");
                        //divide number into 2 digits

                        int lastOne = sum % 10;
                        // For a sum of 13, firstOne is 1 and lastOne is 3, so images 1.png and
                        // 3.png are placed side by side on the plate.
                        int firstOne = sum / 10;


                        ITexture firstDigitTexture = new AssetBitmapTexture(
                                context.getTextureManager(),
                                context.getAssets(),
                                "gfx/missing_number/counting_numnber/"
                                        + firstOne + ".png");

                        ITextureRegion firstDigitTextureRegion = TextureRegionFactory
                                .extractFromTexture(firstDigitTexture);
                        firstDigitTexture.load();


                        AdditionSprite numberSprite1 = new AdditionSprite(
                                answerResultContainerBoxSprite,
                                this,
                                scene,
                                sceneLayer2,
                                sceneLayer3,
                                context,
                                5 + (firstDigitTextureRegion.getWidth() / 2 + 0),
                                0 + firstDigitTextureRegion.getHeight()
                                        - 10,

                                firstDigitTextureRegion.deepCopy(),
                                context.getVertexBufferObjectManager(),

                                numbersList.get(index), index, sum, true);

                        //answer view sprite

                        additionSprite.attachChild(numberSprite1);
                        numberSprite1.setScale(additionSprite);
                        numberSpriteList.add(numberSprite1);


                        ITexture lastDigitTexture = new AssetBitmapTexture(
                                context.getTextureManager(),
                                context.getAssets(),
                                "gfx/missing_number/counting_numnber/"
                                        + lastOne + ".png");

                        ITextureRegion lastDigitTextureRegion = TextureRegionFactory
                                .extractFromTexture(lastDigitTexture);
                        lastDigitTexture.load();


                        AdditionSprite numberSprite2 = new AdditionSprite(
                                answerResultContainerBoxSprite,
                                this,
                                scene,
                                sceneLayer2,
                                sceneLayer3,
                                context,
                                numberSprite1.getWidth() + 0 + numberSprite1.getWidth() / 2 + 20,
                                0 + lastDigitTextureRegion.getHeight()

                                        - 10,


                                lastDigitTextureRegion.deepCopy(),
                                context.getVertexBufferObjectManager(), numbersList.get(index), index, sum, true);
                        // Both digit sprites are children of the answer plate and are also added
                        // to numberSpriteList, after the plate.
                        additionSprite.attachChild(numberSprite2);
                        numberSprite2.setScale(additionSprite);
                        numberSprite1.setScale(additionSprite);
                        numberSpriteList.add(numberSprite2);

                    } else {

                        additionSprite.setAnswer(sum);
                        Log.d("answer", "answer not conatins");

                        ITexture numberTexture = new AssetBitmapTexture(
                                context.getTextureManager(),
                                context.getAssets(),
                                "gfx/missing_number/counting_numnber/"
                                        + sum + ".png");

                        ITextureRegion numberTextureRegion = TextureRegionFactory
                                .extractFromTexture(numberTexture);
                        numberTexture.load();


                        AdditionSprite numberSprite1 = new AdditionSprite(
                                answerResultContainerBoxSprite,
                                this,
                                scene,
                                sceneLayer2,
                                sceneLayer3,
                                context,
                                0 + numberTextureRegion.getWidth() + 20,
                                0 + numberTextureRegion.getHeight()
                                        - 10,


                                numberTextureRegion.deepCopy(),
                                context.getVertexBufferObjectManager(),
                                numbersList.get(index), index, sum, true);
                        additionSprite.attachChild(numberSprite1);
                        numberSprite1.setScale(additionSprite);
                        numberSpriteList.add(numberSprite1);

                    }


                } else {
                    // A plate that does not hold the answer shows its own candidate value from
                    // numbersList.
                    ITexture numberTexture = new AssetBitmapTexture(
                            context.getTextureManager(),
                            context.getAssets(),
                            "gfx/missing_number/counting_numnber/"
                                    + numbersList.get(index) + ".png");

                    ITextureRegion numberTextureRegion = TextureRegionFactory
                            .extractFromTexture(numberTexture);
                    numberTexture.load();


                    AdditionSprite numberSprite1 = new AdditionSprite(
                            answerResultContainerBoxSprite,
                            this,
                            scene,
                            sceneLayer2,
                            sceneLayer3,
                            context,
                            0 + numberTextureRegion.getWidth() + 20,
                            0 + numberTextureRegion.getHeight()
                                    - 10,


                            numberTextureRegion.deepCopy(),
                            context.getVertexBufferObjectManager(),
                            numbersList.get(index), index, index, true);
                    additionSprite.attachChild(numberSprite1);
                    numberSprite1.setScale(additionSprite);
                    numberSpriteList.add(additionSprite);
                    // Storing the negated sum means that, for any positive sum, a wrong plate
                    // never matches the answer that showHandCursorAnimatedSprite looks for.
                    additionSprite.setAnswer(-sum);

                }

                pos_y = pos_y + 262;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        //show hand cursor
        makeHandCursorAnimatedSprite(sum);

        // Static flag on AdditionSprite; the question accepts taps again only once all its sprites
        // exist.
        AdditionSprite.isClickEnable = true;
    }


    @Override
    public Scene getScene() {
        return scene;
    }

    /**
     * Clears rewards, the win flag and both counters, then asks a new question, which also clears
     * the old sprites.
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
    public void onSceneStop() {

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
    public void onScenePause() {
        SoundUtils.pauseBgMusicMissingNumber();
    }

    /**
     * Pauses and then plays the same background track that onScenePause and onSceneBackPressed
     * pause.
     */
    @Override
    public void onSceneResume() {
        SoundUtils.pauseBgMusicMissingNumber();
        SoundUtils.playBgMusicMissingNumber();
    }

    @Override
    public void onSceneDestroy() {

    }

    @Override
    public void onSceneBackPressed() {
        SoundUtils.pauseBgMusicMissingNumber();
    }

    @Override
    public void onSceneRestart() {

    }

    /**
     * Old sprites are moved off-screen, hidden and detached, none of them takes touches any more,
     * and the textures makeQuestionSprites loaded for the operands and digits are unloaded (the
     * plates share one texture, which stays). Both list fields are emptied, which askQuestion
     * relies on.
     */
    @Override
    public void clearScene() {

        numbersList.clear();

        // The operands are only torn down as a pair; before the first question both are null.
        if (firstNumber != null && secondNumber != null) {
            firstNumber.setPosition(-1000, -100);
            firstNumber.setVisible(false);
            firstNumber.detachSelf();
            firstNumber.getTextureRegion().getTexture().unload();
            firstNumber = null;

            secondNumber.setPosition(-1000, -100);
            secondNumber.setVisible(false);
            secondNumber.detachSelf();
            secondNumber.getTextureRegion().getTexture().unload();
            secondNumber = null;
        }

        AdditionSprite removeNumberSprite;
        for (int index = 0; index < numberSpriteList.size(); index++) {
            removeNumberSprite = numberSpriteList.get(index);
            removeNumberSprite.setPosition(-1000, -100);
            removeNumberSprite.setVisible(false);
            scene.unregisterTouchArea(removeNumberSprite);
            // Every child is cast to AdditionSprite, so only AdditionSprites may be attached to a
            // listed sprite. Each child's own digit texture is unloaded, while the plate region
            // stays loaded.
            for (int childIndex = 0; childIndex < removeNumberSprite.getChildCount(); childIndex++) {
                scene.unregisterTouchArea((AdditionSprite) removeNumberSprite.getChildByIndex(childIndex));
                ((AdditionSprite) removeNumberSprite.getChildByIndex(childIndex)).getTextureRegion().getTexture().unload();
            }
            removeNumberSprite.detachSelf();
        }
        numberSpriteList.clear();
        // Emptying the pool here lets askQuestion's addAll start again from one copy of each
        // number.
        numbersArrayList.clear();
        System.gc();
    }

    @Override
    public void handleScreenShotPre() {

    }

    @Override
    public void handleScreenShotPost() {

    }

    /**
     * Drops the shared instance so that the next getInstance builds a new scene and loads its
     * textures again.
     */
    public static void setInstance() {
        instance = null;
    }

    /**
     * Creates the instance at most once under the class lock, then asks a new question on every
     * call, whether the instance is new or reused.
     */
    public static SceneFactoryUtils.SceneFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (AdditionScene.class) {
                if (instance == null)
                    instance = new AdditionScene(context);
            }
        }

        if (instance != null) {

            instance.askQuestion();

        }

        return instance;
    }

    @Override
    public void unloadScene() {

    }

    /**
     * Bursts particles around the centre of the answer plate. Each call places one emitter offset
     * along the diagonal by up to 20 px either way, and all of them share the same 100 argument
     * and the scene.
     */
    @Override
    public void showSparcleEffect() {


        float sparkleX = 0.0f;
        float sparkleY = 0.0f;
        sparkleX = answerResultContainerBoxSprite.getX() + answerResultContainerBoxSprite.getWidth() / 2;
        sparkleY = answerResultContainerBoxSprite.getY() + answerResultContainerBoxSprite.getHeight() / 2;

        ParticleUtils.createParticalSystemReWards(context, sparkleX, sparkleY, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 1, sparkleY + 1, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 1, sparkleY - 1, 100, scene);

        ParticleUtils.createParticalSystemReWards(context, sparkleX + 2, sparkleY + 2, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 3, sparkleY - 3, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 4, sparkleY + 4, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 5, sparkleY - 5, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 6, sparkleY + 6, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 7, sparkleY - 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 7, sparkleY + 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 7, sparkleY - 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 8, sparkleY + 8, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 8, sparkleY - 8, 100, scene);

        ParticleUtils.createParticalSystemReWards(context, sparkleX + 9, sparkleY + 9, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 9, sparkleY - 9, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 10, sparkleY + 10, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 10, sparkleY - 10, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 11, sparkleY + 11, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 11, sparkleY - 11, 100, scene);

        ParticleUtils.createParticalSystemReWards(context, sparkleX + 12, sparkleY + 12, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 12, sparkleY - 12, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 13, sparkleY + 13, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 13, sparkleY - 13, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 14, sparkleY + 14, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 14, sparkleY - 14, 100, scene);

        ParticleUtils.createParticalSystemReWards(context, sparkleX + 15, sparkleY + 15, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 15, sparkleY - 15, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 16, sparkleY + 16, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 16, sparkleY - 16, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 17, sparkleY + 17, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 17, sparkleY - 17, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 18, sparkleY + 18, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 18, sparkleY - 18, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 19, sparkleY + 19, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 19, sparkleY - 19, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX + 20, sparkleY + 20, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, sparkleX - 20, sparkleY - 20, 100, scene);


    }

    /**
     * Only the first five right answers get sparkles, cheering and the reaction animation, whose
     * end asks the next question. The persisted score goes up on every call.
     */
    @Override
    public void onRightAnswer() {
        rightAnswerCount++;
        if (rightAnswerCount <= 5) {
            showSparcleEffect();
            animateSprite(4, 5);
            SoundUtils.playCheeringSound(context);
        }

        // The score lives in shared preferences, so it builds across rounds and sessions rather
        // than resetting with rightAnswerCount.
        int score = SharedPrefUtils.getScore(context);
        score++ ;
        SharedPrefUtils.setScore(context, score);
        if (scoreText != null) {
            // The old ticker is detached and moved off-screen before a new one is built with the
            // updated total at the same position and font.
            sceneLayer0.detachChild(scoreText);
            scoreText.setPosition(-1000, -1000);
            scoreText = null;
            System.gc();
        }


        scoreText = new TickerText(
                scoreSprite.getX() + scoreSprite.getWidth() / 2 + 100,
                25,
                FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
                String.valueOf(SharedPrefUtils.getScore(context)),
                new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15),
                context.getVertexBufferObjectManager());

        sceneLayer0.attachChild(scoreText);

        // Reaching exactly 5 wins the round; the animation listener then skips the next question.
        if (rightAnswerCount == 5) {

            winGame();
        }
    }

    /**
     * Marks the round as won and starts the rewards; the result scene opens only after
     * onRewardRecieved reports that the coin animation has finished.
     */
    private void winGame() {
        isGameWin = true;
        // Reuses the hand cursor, which the first question created, as the reward anchor, moving
        // it near the screen centre.
        handCursorIndicatorAnimatedSprite.setPosition(960 - handCursorIndicatorAnimatedSprite.getWidth() * 2, 540 - handCursorIndicatorAnimatedSprite.getHeight());
        rewardUtils.createRewards(scene, randomNumberConfigList, handCursorIndicatorAnimatedSprite);
    }

    /**
     * Plays the try-again sound when it is loaded. Wrong answers 1 to 4 play frames 2–3, whose end
     * asks a new question. The fifth skips the animation, so no new question appears and looseGame
     * runs.
     */
    @Override
    public void onWrongAnswer() {
        Log.d("answer", "answer onWrongAnswer");

        if (SoundUtils.try_again_sound != null)
            SoundUtils.try_again_sound.play();
        wrongAnswerCount++;
        if (wrongAnswerCount <= 5) {

            if (wrongAnswerCount == 5) {

            } else {
                animateSprite(2, 3);
            }


        }

        if (wrongAnswerCount == 5) {
            looseGame();
        }
    }

    /**
     * Sleeps two seconds on a new thread so the calling thread is not blocked, then hands over to
     * gotoGamewinLooseStatusScene.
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

    /**
     * Reports isGameWin, both counters and the stored score.
     */
    private void gotoGamewinLooseStatusScene() {
        // Its callers wait on worker threads. The result scene is attached on the update thread,
        // and only while this game is still shown, so after a back press during the wait none covers the menu;
        // the round then starts over, as Replay or Keep trying would start it.
        context.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if (contextMainActivity != null && contextMainActivity.getEngine().getScene() == scene) {
                    contextMainActivity.showGameWinScene(isGameWin, rightAnswerCount, wrongAnswerCount, SharedPrefUtils.getScore(contextMainActivity));
                } else {
                    // resetGame zeroes both counters and clears any rewards before the new
                    // question.
                    resetGame();
                }
            }
        });
    }

    /**
     * AdditionSprite calls this on a tap, and it removes the hand hint from layer 3.
     */
    @Override
    public void onClickedOntapped() {
        CommonUtils.clearSprite(context, handCursorIndicatorAnimatedSprite, sceneLayer3);
    }


    private AnimatedSprite handCursorIndicatorAnimatedSprite;

    /**
     * Creates the pointing hand once per instance and points it at the plate whose answer equals
     * ans.
     */
    private void makeHandCursorAnimatedSprite(final int ans) {
        // Nothing in this class sets the cursor back to null, so the hint is built and shown only
        // for the first question an instance asks.
        if (scene == null | handCursorIndicatorAnimatedSprite != null) {
            return;
        }
        handCursorIndicatorAnimatedSprite = CommonUtils
                .getHandCursorAnimatedSprite(context);
        // Parked off-screen until showHandCursorAnimatedSprite finds the answer plate.
        handCursorIndicatorAnimatedSprite.setPosition(-100, -100);
        sceneLayer3.attachChild(handCursorIndicatorAnimatedSprite);
        handCursorIndicatorAnimatedSprite.animate(250);
        showHandCursorAnimatedSprite(ans);
    }


    /**
     * Uses the first entry in numberSpriteList whose answer equals the given value. The answer
     * plate is added before its digit sprites, and wrong plates carry the negated sum, so the
     * match is the answer plate.
     */
    private void showHandCursorAnimatedSprite(int answer) {

        for (int i = 0; i < numberSpriteList.size(); i++) {
            if (numberSpriteList.get(i).getAnswer() == answer) {
                // Enlarged three times and placed 50 px inside the plate's right edge at half its
                // height.
                handCursorIndicatorAnimatedSprite.setScale(3.0f);
                handCursorIndicatorAnimatedSprite.setPosition(
                        numberSpriteList.get(i).getX() + numberSpriteList.get(i).getWidth() - 50,
                        numberSpriteList.get(i).getY() + numberSpriteList.get(i).getHeight() / 2
                );
                handCursorIndicatorAnimatedSprite.setVisible(true);
                break;
            }
        }

    }


    /**
     * Called by RewardUtils; the check runs on the update thread, and only a finished coin
     * animation leads on to the result scene.
     */
    @Override
    public void onRewardRecieved(final boolean isCoinAnimationFinished) {
        Log.d("onRewardRecieved", "onRewardRecieved");
        context.runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                if (isCoinAnimationFinished) {

                    // The one-second pause runs on its own thread so that the update thread is
                    // never put to sleep.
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
