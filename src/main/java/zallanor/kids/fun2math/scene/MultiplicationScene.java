/*
 * Runs one multiplication round as an AndEngine scene: two random factors are drawn as number
 * images, and four plates stacked in a column offer values for the child to pick, one of them
 * showing the product. A tap on a plate reaches this class through onRightAnswer or onWrongAnswer,
 * and each of those plays a character animation whose end asks the next question. Counters kept on
 * the instance end the round as a win at five right answers or a loss at five wrong ones. A win
 * hands the hand cursor to RewardUtils, whose coin callback, like a loss, leads after a delay to
 * the result screen shown by MainActivity. One instance is kept in a static field and reused, and
 * clearScene runs before each new question so the previous lists, sprites and loaded textures are
 * released.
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
 * Construction only loads art and builds the layers, so no question exists until askQuestion runs,
 * which getInstance and resetGame call. The listener interfaces let the AdditionSprite plates and
 * RewardUtils report back into this single instance.
 */
public class MultiplicationScene implements SceneFactoryUtils.SceneFactory, AdditionSprite.AdditionAnswerCallbackListener,
        RewardUtils.RewardListener {
    private Scene scene;
    /**
     * The four layers are attached in order 0 to 3, so later layers draw over earlier ones:
     * background and score go on 0, the character on 1, number sprites on 2, and the hand cursor
     * on 3.
     */
    private Entity sceneLayer0, sceneLayer1, sceneLayer2, sceneLayer3;
    private Sprite bgSprite,
            answerResultContainerBoxSprite, scoreSprite;
    private ITextureRegion numberContainerBoxTextureRegion,
            roundShapenumberContainerBoxTextureRegion;

    /**
     * Holds the four values of the current question. Indices 0 and 1 are the factors, and all four
     * are shown on the plates; one of them is replaced if it equals the product.
     */
    private ArrayList<Integer> numbersList = new ArrayList<Integer>();
    /**
     * A shuffled pool that the four values are drawn from. After the draw it also supplies a
     * replacement value, and clearScene empties it so the next addAll starts again from the base
     * list.
     */
    private ArrayList<Integer> numbersArrayList = new ArrayList<Integer>();
    private int FONT_SIZE = 70;
    /**
     * Passed to the result screen. winGame and looseGame set it, and resetGame sets it back to
     * false.
     */
    private boolean isGameWin = false;
    private int secondDigitNumber = 0, firstDigitNumber = 0;
    private int dragNumberCount = -1;
    /**
     * Holds every plate plus the digit sprites of the answer plate. clearScene walks it to hide,
     * detach and unload them, and showHandCursorAnimatedSprite searches it for the answer.
     */
    private ArrayList<AdditionSprite> numberSpriteList = new ArrayList<AdditionSprite>();
    private SimpleBaseGameActivity context;
    private List<Integer> basicNumbersList;

    private List<String> questionStringList;

    /**
     * Round counters: five of either ends the round, and resetGame sets both back to zero.
     */
    private int wrongAnswerCount = 0, rightAnswerCount = 0;


    private AnimatedSprite characterAnimatingAnimatedSprite,
            handCursorIndicatorAnimatedSprite;
    private RewardUtils rewardUtils;
    private List<Integer> randomNumberConfigList;

    private Text scoreLabelText;
    private TickerText scoreText;
    private BasicMathOperationNumber firstNumber, secondNumber;

    /**
     * There are two durations of 300 ms because animateSprite always plays a two-frame range.
     */
    long frmae_duration[] = {300, 300};

    // ---------------------------------------------------------------
    // constructor
    // ---------------------------------------------------------------
    public MultiplicationScene(Context context) {
        // Both casts need the passed Context to be the MainActivity, which is also a
        // SimpleBaseGameActivity; any other Context throws ClassCastException here.
        this.context = (SimpleBaseGameActivity) context;
        contextMainActivity = (MainActivity) context;
        // This list is replaced by askQuestion before any question reads it.
        this.basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
        this.questionStringList = Arrays
                .asList(CommonConstants.ARRANGE_NUMBERS_ORDER_QUESTION_STRING);
        // The order of these calls matters: onCreateScene attaches the sprites that
        // onCreateResources loads, and makeCharacterAnimating needs sceneLayer1, which
        // onCreateScene creates.
        onCreateResources();
        onCreateScene();
        makeCharacterAnimating();
        isGameWin = false;
        rewardUtils = new RewardUtils(this.context, this);
        // This reward layout config is handed to RewardUtils in winGame.
        this.randomNumberConfigList = Arrays
                .asList(CommonConstants.randomNumberConfig);
        ((Fun2MathBaseGameActivity) context).speakTtsMsg("Enjoy the multiplication");
    }

    // ---------------------------------------------------------------
    // CREATE SCENE
    // ---------------------------------------------------------------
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
        // The background is attached first, so the answer box attached next draws over it within
        // layer 0.
        sceneLayer0.attachChild(bgSprite);
        sceneLayer0.attachChild(answerResultContainerBoxSprite);

        scoreLabelText = new Text(330, 70, FontUtils.getVagRoundedBtFont(
                context, Color.WHITE, FONT_SIZE), "Score:",
                context.getVertexBufferObjectManager());
        // The score value is read from shared preferences, so it carries over between rounds. Its
        // x is the score plate's x plus half its width plus 100, for example 330 + w/2 + 100.
        scoreText = new TickerText(scoreSprite.getX() + scoreSprite.getWidth()
                / 2 + 100, 25, FontUtils.getVagRoundedBtFont(context,
                Color.WHITE, FONT_SIZE),
                String.valueOf(SharedPrefUtils.getScore(context)),
                new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15),
                context.getVertexBufferObjectManager());
        sceneLayer0.attachChild(scoreSprite);
        sceneLayer0.attachChild(scoreText);

    }

    // ---------------------------------------------------------------
    // ASK QUESTION
    // ---------------------------------------------------------------
    public void askQuestion() {
        // clearScene runs first so the previous plates, factor sprites and lists are gone before
        // new ones are added. Without it, numbersList would grow past four and the old plates
        // would stay on screen.
        this.clearScene();
        this.basicNumbersList = Arrays
                .asList(CommonConstants.NUMBERS_UPT1_9);

        // Example: a shuffled pool starting [3, 4, 7, 9, ...] gives numbersList [3, 4, 7, 9], so
        // the question is 3 × 4. The loop needs at least four numbers in the pool, or get throws
        // IndexOutOfBoundsException.
        this.numbersArrayList.addAll(this.basicNumbersList);
        Collections.shuffle(this.numbersArrayList);
        for (int i = 0; i < 4; i++) {
            this.numbersList.add(this.numbersArrayList.get(i));
        }
        makeQuestionSprites();
    }
    // ------------------------------------------------------
    // make question sprites
    // ------------------------------------------------------
    private void makeQuestionSprites() {

        // The product of the first two drawn numbers, for example 3 × 4 = 12.
        int answer = ((this.numbersList.get(0)) * (this.numbersList.get(1)));
        Log.d("answer", "answer multiplication final check" + answer);

        // Picks which plate row receives the product; only the row whose index equals this value
        // is given the answer.
        int answerPosition = RandomNumberGeneratorUtils
                .genarateRandomNumber(4);

        // Each factor image is loaded from a file named by its value, so 3 becomes ".../3.png",
        // and its region is deep-copied into a BasicMathOperationNumber. clearScene later unloads
        // these textures through the sprites.
        try {
            ITexture numberFontTexture = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/missing_number/counting_numnber/" + String.valueOf(this.numbersList.get(0)) + ".png");


            ITextureRegion numberFontTextureRegion = TextureRegionFactory
                    .extractFromTexture(numberFontTexture);
            numberFontTexture.load();


            ITexture numberFontTexture1 = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/missing_number/counting_numnber/" + String.valueOf(this.numbersList.get(1)) + ".png");


            ITextureRegion numberFontTextureRegion1 = TextureRegionFactory
                    .extractFromTexture(numberFontTexture1);
            numberFontTexture1.load();
            // Both factors are placed around the screen centre (960, 540) using the answer box's
            // size w and h. The second factor sits 2w - 20 to the right of the first and 70 px
            // higher (first y is 540 - h/2 + 20, second is 540 - h/2 - 50).
            firstNumber = new BasicMathOperationNumber(sceneLayer2, 960 - answerResultContainerBoxSprite.getWidth() / 2 + 20,
                    540 - answerResultContainerBoxSprite.getHeight() / 2 + 20, numberFontTextureRegion.deepCopy(), context.getVertexBufferObjectManager(), this.numbersList.get(0));


            secondNumber = new BasicMathOperationNumber(sceneLayer2, 960 + answerResultContainerBoxSprite.getWidth() + answerResultContainerBoxSprite.getWidth() / 2, 540 - answerResultContainerBoxSprite.getHeight() / 2 - 50, numberFontTextureRegion1.deepCopy(), context.getVertexBufferObjectManager(), this.numbersList.get(1));
        } catch (Exception e) {
        }


        // A drawn number equal to the product would show twice. Example: [2, 3, 6, 8] gives 2 × 3
        // = 6, which sits at index 2. The four drawn values are removed from the pool, and index 2
        // becomes the pool's first remaining value, so 6 then appears only on the plate chosen by
        // answerPosition.
        if (this.numbersList.contains(answer)) {
            for (int numberIndex = 0; numberIndex < numbersList.size(); numberIndex++) {
                if (answer == this.numbersList.get(numberIndex)) {

                    Log.d("answer", "answer Subtraction final check" + String.valueOf(this.numbersList.get(numberIndex)));
                    this.numbersArrayList.removeAll(this.numbersList);
                    this.numbersList.set(numberIndex, this.numbersArrayList.get(0));
                }
            }
        }

        // The product is stored as the answer box's tag, and the box is passed to every
        // AdditionSprite built below.
        answerResultContainerBoxSprite.setTag(answer);

        Log.d("answer", "answer  Subtraction " + answer + "  answerPosition " + answerPosition + "  " + String.valueOf(this.numbersList.get(0)) + " " + String.valueOf(this.numbersList.get(1)) + " " + String.valueOf(this.numbersList.get(2)) + " " + String.valueOf(this.numbersList.get(3)));

        // the next row is only moved down when the current one was built successfully
        for (int numberIndex = 0, positionY = 20; numberIndex < 4; numberIndex++) {
            try {
                // Each row is a plate at x 30 that carries the row's value and index. Rows start
                // at y 20 and step by 224 + 38 = 262, giving y values of 20, 282, 544 and 806.
                AdditionSprite numberSprite = new AdditionSprite(
                        answerResultContainerBoxSprite, this, scene, sceneLayer2, sceneLayer3, context,
                        30, positionY,
                        roundShapenumberContainerBoxTextureRegion.deepCopy(),
                        context.getVertexBufferObjectManager(), this.numbersList.get(numberIndex), numberIndex, numberIndex, false);
                numberSprite.setScale(1);
                sceneLayer2.attachChild(numberSprite);
                numberSpriteList.add(numberSprite);
                // The answer row shows the product's digits instead of its own value, and its
                // plate is marked with setAnswer(answer); the other rows get setAnswer(-answer).
                if (answerPosition == numberIndex) {
                    numberSprite.setAnswer(answer);
                    // A two-digit product gets one image per digit. Example: 12 gives doubleDigit
                    // 1 and singleDigit 2, loading "1.png" and "2.png". The ones image is placed
                    // right of the tens image, at 1.5 tens widths plus 20 from the plate's origin.
                    if (answer >= 10) {
                        Log.d("answer", "answer Subtraction 2 digits contains");
                        int singleDigit = answer % 10;
                        int doubleDigit = answer / 10;

                        //DOUBLE DIGIT

                        ITexture numberFontTexture = new AssetBitmapTexture(
                                context.getTextureManager(), context.getAssets(),
                                "gfx/missing_number/counting_numnber/" + String.valueOf(doubleDigit) + ".png");


                        ITextureRegion numberFontTextureRegion = TextureRegionFactory
                                .extractFromTexture(numberFontTexture);
                        numberFontTexture.load();


                        AdditionSprite numberDoubleDigitSprite = new AdditionSprite(
                                answerResultContainerBoxSprite, this, scene, sceneLayer2, sceneLayer3, context,
                                0 + numberFontTextureRegion.getWidth() / 2 + 5,
                                0 + numberFontTextureRegion.getHeight() - 10,
                                numberFontTextureRegion.deepCopy(),
                                context.getVertexBufferObjectManager(), this.numbersList.get(numberIndex), numberIndex, answer, true);
                        // The digits are children of the plate, so they move and hide with it.
                        // clearScene reaches them both through the plate's children and through
                        // numberSpriteList.
                        numberSprite.attachChild(numberDoubleDigitSprite);
                        numberDoubleDigitSprite.setScale(numberSprite);
                        numberSpriteList.add(numberDoubleDigitSprite);


                        //single Digit
                        ITexture numberFontTexture1 = new AssetBitmapTexture(
                                context.getTextureManager(), context.getAssets(),
                                "gfx/missing_number/counting_numnber/" + String.valueOf(singleDigit) + ".png");


                        ITextureRegion numberFontTextureRegion1 = TextureRegionFactory
                                .extractFromTexture(numberFontTexture1);
                        numberFontTexture1.load();


                        AdditionSprite numberSingleDigitSprite = new AdditionSprite(
                                answerResultContainerBoxSprite, this, scene, sceneLayer2, sceneLayer3, context,
                                0 + numberDoubleDigitSprite.getWidth() + numberDoubleDigitSprite.getWidth() / 2 + 20,
                                0 + numberFontTextureRegion1.getHeight() - 10,
                                numberFontTextureRegion1.deepCopy(),
                                context.getVertexBufferObjectManager(), this.numbersList.get(numberIndex), numberIndex, answer, true);
                        numberSprite.attachChild(numberSingleDigitSprite);
                        numberSingleDigitSprite.setScale(numberSprite);
                        numberDoubleDigitSprite.setScale(numberSprite);
                        numberSpriteList.add(numberSingleDigitSprite);

                    } else {
                        // A one-digit product, for example 2 × 3 = 6, gets a single image "6.png"
                        // placed one image width plus 20 in from the plate's origin.
                        numberSprite.setAnswer(answer);
                        Log.d("answer", "answer Subtractionnot conatins");
                        ITexture numberFontTexture = new AssetBitmapTexture(
                                context.getTextureManager(), context.getAssets(),
                                "gfx/missing_number/counting_numnber/" + String.valueOf(answer) + ".png");


                        ITextureRegion numberFontTextureRegion = TextureRegionFactory
                                .extractFromTexture(numberFontTexture);
                        numberFontTexture.load();

                        AdditionSprite answerSprite = new AdditionSprite(
                                answerResultContainerBoxSprite, this, scene, sceneLayer2, sceneLayer3, context,
                                0 + numberFontTextureRegion.getWidth() + 20,
                                0 + numberFontTextureRegion.getHeight() - 10,
                                numberFontTextureRegion.deepCopy(),
                                context.getVertexBufferObjectManager(),
                                this.numbersList.get(numberIndex), numberIndex, answer, true);
                        numberSprite.attachChild(answerSprite);
                        answerSprite.setScale(numberSprite);
                        numberSpriteList.add(answerSprite);

                    }
                } else {
                    // A distractor row draws its own value. Only the plate goes into
                    // numberSpriteList here; clearScene reaches its digit child through the plate.
                    ITexture numberFontTexture = new AssetBitmapTexture(
                            context.getTextureManager(), context.getAssets(),
                            "gfx/missing_number/counting_numnber/" + this.numbersList.get(numberIndex) + ".png");


                    ITextureRegion numberFontTextureRegion = TextureRegionFactory
                            .extractFromTexture(numberFontTexture);
                    numberFontTexture.load();

                    AdditionSprite answerSprite = new AdditionSprite(
                            answerResultContainerBoxSprite, this, scene, sceneLayer2, sceneLayer3, context,
                            0 + numberFontTextureRegion.getWidth() + 20,
                            0 + numberFontTextureRegion.getHeight() - 10,
                            numberFontTextureRegion.deepCopy(),
                            context.getVertexBufferObjectManager(),
                            this.numbersList.get(numberIndex), numberIndex, numberIndex, true);
                    numberSprite.attachChild(answerSprite);
                    answerSprite.setScale(numberSprite);
                    numberSpriteList.add(numberSprite);
                    // The negated product marks this plate as not the answer, so
                    // showHandCursorAnimatedSprite's equality test skips it whenever the product
                    // is non-zero.
                    numberSprite.setAnswer(-answer);
                }
                positionY += 224 + 38;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs after all rows exist, because the cursor is placed on the plate whose answer
        // matches.
        makeHandCursorAnimatedSprite(answer);
        // The flag is static, so setting it turns taps back on for every AdditionSprite once the
        // new plates are ready.
        AdditionSprite.isClickEnable = true;
    }

    // ---------------------------------------------------------------
    // CREATE RESOURCES
    // ---------------------------------------------------------------
    @Override
    public void onCreateResources() {
        //bg
        try {
            // Each texture here is loaded and kept for the life of the instance; clearScene
            // unloads only the question sprites' textures.
            ITexture bgTexture = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/basic_math_operation/maths-multiply.png");
            ITextureRegion bgTextureRegion = TextureRegionFactory
                    .extractFromTexture(bgTexture);
            bgTexture.load();
            bgSprite = new Sprite(1, 0, bgTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());
            //score sprite

            ITexture scoreTexture = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/basic_math_operation/green_score.png");
            ITextureRegion scoreTextureRegion = TextureRegionFactory
                    .extractFromTexture(scoreTexture);
            scoreTexture.load();
            scoreSprite = new Sprite(330, 10, scoreTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());

            ITexture roundShapenumberContainerBoxTexture = new AssetBitmapTexture(
                    context.getTextureManager(), context.getAssets(),
                    "gfx/basic_math_operation/vilote_plate.png");
            // Kept in a field because every plate built in makeQuestionSprites takes a deep copy
            // of this region.
            this.roundShapenumberContainerBoxTextureRegion = TextureRegionFactory
                    .extractFromTexture(roundShapenumberContainerBoxTexture);
            roundShapenumberContainerBoxTexture.load();


            // The answer box reuses the plate image, enlarged 1.3 times, at (1050, 620).
            answerResultContainerBoxSprite = new Sprite(1050, 620,
                    roundShapenumberContainerBoxTextureRegion.deepCopy(),
                    context.getVertexBufferObjectManager());
            answerResultContainerBoxSprite.setScale(1.3f);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // set the character animating
    private void makeCharacterAnimating(){
        // The character sheet is a 6 by 1 strip of frames. Frames 0 and 1 loop as the idle pose at
        // 500 ms each, 2 and 3 play after a wrong answer, and 4 and 5 after a right one.
        BitmapTextureAtlas intercactionCharacterAtlas = new BitmapTextureAtlas(
                context.getTextureManager(), 4096,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        TiledTextureRegion intercactionCharacterTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(intercactionCharacterAtlas, context.getAssets(),
                        "gfx/basic_math_operation/squarle_try_solve.png",
                        0, 0, 6, 1);
        intercactionCharacterAtlas.load();
        characterAnimatingAnimatedSprite = new AnimatedSprite(960 - intercactionCharacterTiledTextureRegion.getWidth() - 180, 480,
                intercactionCharacterTiledTextureRegion,
                context.getVertexBufferObjectManager());
        characterAnimatingAnimatedSprite.animate(new long[]{500, 500}, 0, 1, true);
        sceneLayer1.attachChild(characterAnimatingAnimatedSprite);

    }


    // run the animating character
    public void animateSprite(int startFrame, int endFrame) {

        // Plays the two frames three times, then the listener restores the idle loop and, unless
        // this was the fifth right answer, starts the next question. So a new question follows
        // every answer animation, right or wrong. The empty callbacks are required by the listener
        // interface.
        characterAnimatingAnimatedSprite.animate(frmae_duration, startFrame, endFrame, 3, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                characterAnimatingAnimatedSprite.animate(new long[]{500, 500}, 0, 1, true);
                // On the fifth right answer, onRightAnswer calls winGame instead, so no new
                // question appears under the rewards.
                if (rightAnswerCount != 5) {
                    askQuestion();
                }
            }
        });
    }

    // ---------------------------------------------------------------
    // GET SCENE
    // ---------------------------------------------------------------
    @Override
    public Scene getScene() {
        return scene;

    }

    // ---------------------------------------------------------------
    // RESET GAME
    // ---------------------------------------------------------------
    @Override
    public void resetGame() {
        // Removes the previous round's rewards, zeroes both counters and starts a fresh question.
        // gotoGamewinLooseStatusScene also calls this when the game is no longer shown at the end
        // of a wait.
        this.rewardUtils.clearRewardsFromScene();
        isGameWin = false;
        wrongAnswerCount = 0;
        rightAnswerCount = 0;
        askQuestion();
    }




    // ---------------------------------------------------------------
    // STOP BACKGROUND MUSIC
    // ---------------------------------------------------------------
    @Override
    public void stopBackgroundMusic() {
    }

    @Override
    public void onScenePause() {
        // The shared background music is paused when the scene pauses or back is pressed, and
        // resume pauses it before playing it again.
        SoundUtils.pauseBgMusicMissingNumber();

    }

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
    public void onSceneDestroy() {
    }

    @Override
    public void onSceneRestart() {
    }

    @Override
    public void onSceneStop() {
    }

    @Override
    public void unloadScene() {

    }

    @Override
    public void clearScene() {
        // The four values are dropped here and the pool at the end, so askQuestion refills both
        // from scratch.
        this.numbersList.clear();

        // remove number from the scene


        if (firstNumber != null && secondNumber != null) {
            // The sprites are moved off-screen, hidden and detached, and the textures that
            // makeQuestionSprites loaded for them are unloaded.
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


        // This covers the plates and their digit children. A plate leaves the scene with its
        // digits, none of them takes touches any more, and the digit textures are unloaded (the
        // plates share one texture, which stays).
        for (int numberIndex = 0; numberIndex < numberSpriteList.size(); numberIndex++) {
            AdditionSprite numberSprite = numberSpriteList.get(numberIndex);
            numberSprite.setPosition(-1000, -100);
            numberSprite.setVisible(false);
            scene.unregisterTouchArea(numberSprite);
            // Every child of a plate is cast to AdditionSprite; this holds because
            // makeQuestionSprites attaches only AdditionSprite digits to plates.
            for (int childIndex = 0; childIndex < numberSprite.getChildCount(); childIndex++) {
                scene.unregisterTouchArea((AdditionSprite) numberSprite.getChildByIndex(childIndex));
                ((AdditionSprite) numberSprite.getChildByIndex(childIndex)).getTextureRegion().getTexture().unload();
            }
            numberSprite.detachSelf();
        }
        numberSpriteList.clear();
        // Emptying the pool keeps one copy of each base number. Otherwise each question's addAll
        // would add another set, and the same number could be drawn twice.
        numbersArrayList.clear();

        // This is only a hint to the runtime to collect the released sprites.
        System.gc();

    } // clearScene

    private MainActivity contextMainActivity;

    /**
     * Volatile, so the double-checked test in getInstance sees a fully built instance across
     * threads.
     */
    private static volatile MultiplicationScene instance = null;

    /**
     * Drops the shared instance, so the next getInstance builds a new scene and loads all the art
     * again.
     */
    public static void setInstance() {
        instance = null;
    }

    /**
     * Builds the instance once under the class lock, then asks a new question on every call, so
     * each returned scene shows a fresh question.
     */
    public static SceneFactoryUtils.SceneFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (MultiplicationScene.class) {
                if (instance == null) {
                    instance = new MultiplicationScene(context);
                }
            }
        }
        if (instance != null) {
            instance.askQuestion();
        }
        return instance;
    }

    @Override
    public void playBackgroundMusic() {

    }

    @Override
    public void showHint() {

    }

    @Override
    public void handleScreenShotPost() {

    }

    @Override
    public void handleScreenShotPre() {
    }

    @Override
    public void showSparcleEffect() {
        // The sparkles are centred on the answer box, at its position plus half its size.
        float centerX = answerResultContainerBoxSprite.getX() + answerResultContainerBoxSprite.getWidth() / 2;
        float centerY = answerResultContainerBoxSprite.getY() + answerResultContainerBoxSprite.getHeight() / 2;
        // All bursts share that centre, each shifted a few pixels along the diagonal within -20 to
        // +20 and given the same argument 100, so they overlap into one larger effect.
        ParticleUtils.createParticalSystemReWards(context, centerX, centerY, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 1, centerY + 1, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 1, centerY - 1, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 2, centerY + 2, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 3, centerY - 3, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 4, centerY + 4, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 5, centerY - 5, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 6, centerY + 6, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 7, centerY - 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 7, centerY + 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 7, centerY - 7, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 8, centerY + 8, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 8, centerY - 8, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 9, centerY + 9, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 9, centerY - 9, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 10, centerY + 10, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 10, centerY - 10, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 11, centerY + 11, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 11, centerY - 11, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 12, centerY + 12, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 12, centerY - 12, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 13, centerY + 13, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 13, centerY - 13, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 14, centerY + 14, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 14, centerY - 14, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 15, centerY + 15, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 15, centerY - 15, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 16, centerY + 16, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 16, centerY - 16, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 17, centerY + 17, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 17, centerY - 17, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 18, centerY + 18, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 18, centerY - 18, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 19, centerY + 19, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 19, centerY - 19, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX + 20, centerY + 20, 100, scene);
        ParticleUtils.createParticalSystemReWards(context, centerX - 20, centerY - 20, 100, scene);
    }


    // right answer clicked
    @Override
    public void onRightAnswer() {
        // The count rises first, so the fifth right answer both animates and, further down, wins.
        // Answers after the fifth still add to the stored score but show no effect.
        rightAnswerCount++;
        if (rightAnswerCount <= 5) {
            showSparcleEffect();
            animateSprite(4, 5);
            SoundUtils.playCheeringSound(context);
        }

        // The total score persists in shared preferences and grows by one for every right answer.
        int score = SharedPrefUtils.getScore(context) + 1;
        SharedPrefUtils.setScore(context, score);

        // The old ticker is detached and dropped, then a new one is built with the updated score
        // at the same position used in onCreateScene.
        if (scoreText != null) {
            sceneLayer0.detachChild(scoreText);
            scoreText.setPosition(-1000, -1000);
            scoreText = null;
            System.gc();
        }

        scoreText = new TickerText(scoreSprite.getX() + scoreSprite.getWidth() / 2 + 100, 25, FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE), String.valueOf(SharedPrefUtils.getScore(context)), new TickerText.TickerTextOptions(HorizontalAlign.CENTER, 15), context.getVertexBufferObjectManager());
        sceneLayer0.attachChild(scoreText);

        if (rightAnswerCount == 5) {
            winGame();
        }
    }


    private void winGame() {
        // The hand cursor is moved to (960 - 2 × width, 540 - height) and passed with the reward
        // config to RewardUtils, which later calls onRewardRecieved.
        isGameWin = true;
        handCursorIndicatorAnimatedSprite
                .setPosition(960 - (handCursorIndicatorAnimatedSprite.getWidth() * 2),
                        540 - handCursorIndicatorAnimatedSprite.getHeight());
        rewardUtils.createRewards(
                scene,
                randomNumberConfigList, handCursorIndicatorAnimatedSprite);

    }

    // wrong answer clicked
    @Override
    public void onWrongAnswer() {
        Log.d("answer", "answer onWrongAnswer");
        // The try-again sound plays only when it has been loaded.
        if (SoundUtils.try_again_sound != null)
            SoundUtils.try_again_sound.play();
        wrongAnswerCount++;
        // Wrong answers one to four play frames 2 and 3, whose end asks a new question. The fifth
        // skips the animation and loses the round after the delay in looseGame.
        if (wrongAnswerCount <= 5) {
            if (wrongAnswerCount != 5) {
                animateSprite(2, 3);
            }
        }
        if (wrongAnswerCount == 5) {
            looseGame();
        }
    }


    private void looseGame() {
        // The result screen therefore reports a loss, with the counters as they stand when it
        // opens.
        isGameWin = false;

        // After 2 s, the result screen is requested from this worker thread; the request is handed
        // to the update thread.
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
                    contextMainActivity.showGameWinScene(isGameWin,
                            rightAnswerCount, wrongAnswerCount,
                            SharedPrefUtils.getScore(contextMainActivity));
                } else {
                    resetGame();
                }
            }
        });
    }

    @Override
    public void onClickedOntapped() {
        // Removes the hand cursor from layer 3 once a plate is tapped.
        CommonUtils.clearSprite(context, handCursorIndicatorAnimatedSprite,
                sceneLayer3);
    }

    private void makeHandCursorAnimatedSprite(int answer) {
        // Returns when there is no scene or the cursor already exists, so only the first question
        // of an instance builds and places the cursor.
        if (scene == null | handCursorIndicatorAnimatedSprite != null) {
            return;
        }
        handCursorIndicatorAnimatedSprite = CommonUtils
                .getHandCursorAnimatedSprite(context);
        handCursorIndicatorAnimatedSprite.setPosition(-100, -100);
        sceneLayer3.attachChild(handCursorIndicatorAnimatedSprite);
        // Each cursor frame lasts 250 ms.
        handCursorIndicatorAnimatedSprite.animate(250);
        showHandCursorAnimatedSprite(answer);
    }


    private void showHandCursorAnimatedSprite(int answer) {
        // Scans in list order, and a plate is added before its digit sprites, so the first match
        // is the answer plate. The cursor is drawn at three times its size, 50 px inside the
        // plate's right edge and at half its height.
        for (int index = 0; index < numberSpriteList.size(); index++) {
            if (numberSpriteList.get(index).getAnswer() == answer) {
                handCursorIndicatorAnimatedSprite.setScale(3);

                handCursorIndicatorAnimatedSprite.setPosition(numberSpriteList.get(index)
                        .getX() + numberSpriteList.get(index).getWidth() - 50,
                        numberSpriteList.get(index).getY() + numberSpriteList.get(index).getHeight() / 2);

                handCursorIndicatorAnimatedSprite.setVisible(true);
                break;
            }

        }
    }


    //wait 1 sec after the coin animation finished and then go back to game wined/loose screen

    @Override
    public void onRewardRecieved(final boolean isCoinAnimationFinished) {
        Log.d("onRewardRecieved", "onRewardRecieved");
        // The flag is checked on the update thread, and the 1 s wait runs on its own worker so the
        // update thread isn't blocked. The result screen then shows a win, because winGame set
        // isGameWin.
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
