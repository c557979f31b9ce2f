/*
 * Runs a quiz where the child drags four number sprites into the coach windows of a train, in
 * ascending or descending order. The constructor loads every texture first and then builds the
 * scene, because the scene step reads the sprites and regions the load step creates. askQuestion
 * clears the last round, shuffles the shared lists, picks four numbers and a question, then builds
 * the number sprites and the hand hint. The number sprites, the train and the reward helper call
 * back into this object to move the background, keep score and open the win or lose screen.
 * getInstance keeps one static instance and tears down the old one before each new one.
 */
package zallanor.kids.fun2math.scene;

import android.content.Context;
import android.graphics.Color;

import zallanor.kids.fun2math.activity.Fun2MathBaseGameActivity;
import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.particles.ParticleUtils;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.FontUtils;
import zallanor.kids.fun2math.utils.RewardUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.decending_accending_number.AccendingDecendingNumberSprite;
import zallanor.kids.fun2math.widgets.decending_accending_number.TrainEngineSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class AccendingDecendingNumberScene implements
		SceneFactoryUtils.SceneFactory, TrainEngineSprite.TrainSpeelListener,
		AccendingDecendingNumberSprite.AccendingDecendingNumberAnswerCallbackListener, RewardUtils.RewardListener{
	private SimpleBaseGameActivity context;
	/**
	 * The single shared scene. Each getInstance call replaces it, and nullify clears it.
	 */
	private static volatile AccendingDecendingNumberScene instance = null;
	private MainActivity contextMainActivity;
	private AutoParallaxBackground autoParallaxBackground;
	private Scene scene;
	private Sprite bgStaticSprite;
	private Sprite bgSprite;
	private Sprite bgTrainTrackSprite;
	
	private Entity sceneLayer0;
	private Entity sceneLayer1;
	private Entity sceneLayer2;
	private Entity sceneLayer3;
	
	/**
	 * These lists come from Arrays.asList, so they are fixed-size views over the CommonConstants
	 * arrays. Collections.shuffle on them reorders those arrays in place, and an add or remove
	 * would throw.
	 */
	private List<Integer> basicNumbersList;
	private List<String> questionStringList;
	private List<Integer> randomNumberConfigList;
	/**
	 * Numbers of the current question. Index i here matches numbersSpritesList, the train's
	 * container box i and row i of TrainEngineSprite.dragCordsss.
	 */
	private ArrayList<Integer> numbersList = new ArrayList<Integer>();
	private ArrayList<AccendingDecendingNumberSprite> numbersSpritesList = new ArrayList<AccendingDecendingNumberSprite>();
	private String quizType;
	
	private ITextureRegion wheelTextureRegion;
	private Sprite roundShpaeNumberCotainerBox1;
	private Sprite roundShpaeNumberCotainerBox2;
	private Sprite roundShpaeNumberCotainerBox3;
	private Sprite roundShpaeNumberCotainerBox4;
	ITextureRegion roundShapenumberContainerBoxTextureRegion;
	
	private TickerText questionText;
	private int FONT_SIZE = 80;
	
	private TrainEngineSprite trainEngineSprite;
	private ITextureRegion numberContainerBoxTextureRegion;
	
	private AnimatedSprite handCursorIndicatorAnimatedSprite;
	
	private TickerText scoreText;
	private Text scoreLabelText;
	
	/**
	 * Counts for the current game. rightAnswerCount reaching 5 wins and wrongAnswerCount reaching
	 * 5 loses. resetGame zeroes them, and they are passed to the status screen.
	 */
	private boolean isGameWin = false;
	private int rightAnswerCount;
	private int wrongAnswerCount;
	
	private RewardUtils rewardUtils;

	/**
	 * The activity must be both a SimpleBaseGameActivity and a MainActivity, or a cast throws.
	 * onCreateResources must run before onCreateScene, which reads bgSprite, trainEngineSprite and
	 * the round container region.
	 */
	public AccendingDecendingNumberScene(Context activityContext) {
		super();
		this.context = (SimpleBaseGameActivity)activityContext;
		contextMainActivity = (MainActivity)activityContext;
		basicNumbersList = Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
		questionStringList = Arrays.asList(CommonConstants.ARRANGE_NUMBERS_ORDER_QUESTION_STRING);
		randomNumberConfigList = Arrays.asList(CommonConstants.randomNumberConfig);
		quizType = null;
		
		rewardUtils  = new RewardUtils(context,this);
		
		numbersSpritesList.clear();
		onCreateResources();
		onCreateScene();
	}
	
	
	public ArrayList<AccendingDecendingNumberSprite> getNumbersSpritesList() {
		return numbersSpritesList;
	}
	
	@Override
	public void onCreateScene() {
		scene = new Scene();
		
		// A change rate of 30 is given here but set to 0 below, so the background stays still
		// until the train reports a speed. The factors 0, 10 and 15 keep the sky fixed while the
		// scenery and the track scroll at different rates.
		autoParallaxBackground = new AutoParallaxBackground(50.0f, 50.0f, 50.0f,30.0f);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, bgStaticSprite));
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(10.0f, bgSprite));
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(15.0f, bgTrainTrackSprite));
		scene.setBackground(autoParallaxBackground);
		autoParallaxBackground.setParallaxChangePerSecond(0.00f);
		
		// Layers are attached in order and drawn back to front: train in layer1, holders and
		// number sprites in layer2, and score, question and hand cursor on top in layer3.
		sceneLayer0 = new Entity();
		scene.attachChild(sceneLayer0);
		
		sceneLayer1 = new Entity();
		scene.attachChild(sceneLayer1);
		
		sceneLayer2 = new Entity();
		scene.attachChild(sceneLayer2);
		
		// The four round holders sit at y 835 with x 480, 750 (480 + 270), 1010 and 1280. Each
		// gets its own deep copy of the region and stays hidden until askQuestion shows it.
		roundShpaeNumberCotainerBox1 = new Sprite(480, 835, roundShapenumberContainerBoxTextureRegion.deepCopy(),
				context.getVertexBufferObjectManager());
		roundShpaeNumberCotainerBox2 = new Sprite(roundShpaeNumberCotainerBox1.getX()+270, 835, roundShapenumberContainerBoxTextureRegion.deepCopy(),
				context.getVertexBufferObjectManager());
		roundShpaeNumberCotainerBox3 = new Sprite(1010, 835, roundShapenumberContainerBoxTextureRegion.deepCopy(),
				context.getVertexBufferObjectManager());
		roundShpaeNumberCotainerBox4 = new Sprite(1280, 835, roundShapenumberContainerBoxTextureRegion.deepCopy(),
				context.getVertexBufferObjectManager());
		
		roundShpaeNumberCotainerBox1.setScale(1.2f);
		roundShpaeNumberCotainerBox2.setScale(1.2f);
		roundShpaeNumberCotainerBox3.setScale(1.2f);
		roundShpaeNumberCotainerBox4.setScale(1.2f);
		
		sceneLayer2.attachChild(roundShpaeNumberCotainerBox1);
		sceneLayer2.attachChild(roundShpaeNumberCotainerBox2);
		sceneLayer2.attachChild(roundShpaeNumberCotainerBox3);
		sceneLayer2.attachChild(roundShpaeNumberCotainerBox4);
		
		roundShpaeNumberCotainerBox1.setVisible(false);
		roundShpaeNumberCotainerBox2.setVisible(false);
		roundShpaeNumberCotainerBox3.setVisible(false);
		roundShpaeNumberCotainerBox4.setVisible(false);
		
		sceneLayer3 = new Entity();
		scene.attachChild(sceneLayer3);
		
		sceneLayer1.attachChild(trainEngineSprite);
		
		scoreLabelText = new Text(50, 30, FontUtils.getVagRoundedBtFont(
				context, Color.BLUE, FONT_SIZE), "Score:",
				context.getVertexBufferObjectManager());
		
		// The score value sits to the right of the label, at label x + half the label width + 120.
		// A 200-wide label would put it at 50 + 100 + 120 = 270. updateScore repeats this formula
		// when it rebuilds the text.
		scoreText = new TickerText(scoreLabelText.getX()+(scoreLabelText.getWidth()/2)+120, scoreLabelText.getY(),
				  FontUtils.getVagRoundedBtFont(context, Color.BLUE, FONT_SIZE),
				  String.valueOf(SharedPrefUtils.getScore(context)), new TickerText.TickerTextOptions(HorizontalAlign.CENTER,15), 
				  context.getVertexBufferObjectManager());
		
		sceneLayer3.attachChild(scoreLabelText);
		sceneLayer3.attachChild(scoreText);
		
		
	}

	 /**
	  * Only the first call for this instance builds the cursor and plays the sliding hint. After
	  * that, each call just moves the existing cursor to (960, 540) and returns.
	  */
	 private void makeHandCursorAnimatedSprite()
	 {  
		
		 if (scene==null|handCursorIndicatorAnimatedSprite!=null) {
			 handCursorIndicatorAnimatedSprite.setPosition(960, 540);
			 return;
			}
		 
		 handCursorIndicatorAnimatedSprite = CommonUtils.getHandCursorAnimatedSprite(context);
		 handCursorIndicatorAnimatedSprite.setPosition(-100,-100);
		 
		 sceneLayer3.attachChild(handCursorIndicatorAnimatedSprite);
		 showHandCursorAnimatedSprite();
	 }
	 
	 /**
	  * Needs at least one number sprite. The cursor starts at the centre of the first sprite and
	  * slides over 2 seconds to x = train x + twice the train width and y = train y + half its
	  * height + 50. When the move ends, it is hidden and parked off screen at (-100, -100).
	  */
	 private void showHandCursorAnimatedSprite()
	 {
		 handCursorIndicatorAnimatedSprite.setScale(3);
		 
		 handCursorIndicatorAnimatedSprite.setPosition(numbersSpritesList.get(0).getX()+(numbersSpritesList.get(0).getWidth()/2), numbersSpritesList.get(0).getY()+(numbersSpritesList.get(0).getHeight()/2));
		 handCursorIndicatorAnimatedSprite.setVisible(true);
			  
		  MoveModifier moveModifier = new MoveModifier(2.0f, handCursorIndicatorAnimatedSprite.getX(), (trainEngineSprite.getX()+(trainEngineSprite.getWidth()*2)),
				  handCursorIndicatorAnimatedSprite.getY(), trainEngineSprite.getY()+(trainEngineSprite.getHeight()/2)+50)
	        {
	        	 @Override
	            protected void onModifierFinished(IEntity pItem) {
	        		 super.onModifierFinished(pItem);
	        		 handCursorIndicatorAnimatedSprite.setVisible(false);  
	        		 handCursorIndicatorAnimatedSprite.setPosition(-100,-100);
	        		 }
	        };
	        
			  handCursorIndicatorAnimatedSprite.registerEntityModifier(moveModifier);
	 }
	 
	/**
	 * clearScene runs first so the old sprites and textures are released and numbersList is empty
	 * before four new numbers are added. NUMBERS_UPTO_9 needs at least four entries.
	 */
	public void askQuestion() {
		clearScene();
		roundShpaeNumberCotainerBox1.setVisible(true);
		roundShpaeNumberCotainerBox2.setVisible(true);
		roundShpaeNumberCotainerBox3.setVisible(true);
		roundShpaeNumberCotainerBox4.setVisible(true);
		
         Collections.shuffle(questionStringList);
         Collections.shuffle(basicNumbersList);
		
		for (int i = 0; i < 4; i++) {
			numbersList.add(basicNumbersList.get(i));
		  }
		String questionString = questionStringList.get(0);
	    
	    context.runOnUpdateThread(new Runnable() {
	  	  @Override
	  	  public void run() {
	  		  
	  	  }
	    });
	    
	    context.runOnUiThread(new Runnable() {
	  	  @Override
	  	  public void run() {
	  		  
	  	  }
	    });
		
		// A question text that contains "ascending" picks ascending order. Any other text picks
		// descending. quizType must be set before makeQuestionSprites, because each number sprite
		// is built with it.
		if (questionString.contains("ascending")) {
			quizType = "ascending";
			accendingNumbersQuiz();
		}else{
			quizType = "decending";
			decendingNumbersQuiz();
		}
		 
        // The previous question text is detached so only one question shows at a time.
        if (questionText!=null) {
        	sceneLayer3.detachChild(questionText);
        }
		
		questionText = new TickerText(140, 980, FontUtils.getVagRoundedBtFont(context, Color.WHITE, FONT_SIZE),
				questionString, new TickerText.TickerTextOptions(HorizontalAlign.CENTER,15), context.getVertexBufferObjectManager());

    	sceneLayer3.attachChild(questionText);
    	((Fun2MathBaseGameActivity)context).speakTtsMsg(questionString);
		makeQuestionSprites();
		
	}
	
	private void accendingNumbersQuiz() {
	}
	
	private void decendingNumbersQuiz() {
	}
	
	/**
	 * For each of the four numbers, loads the image named after it, so the number 7 loads
	 * ".../counting_numnber/7.png". Then it tags the train's container box i with that number and
	 * builds a draggable sprite. That sprite gets the train's box list, the scene, both layers,
	 * the number, quizType and its index.
	 */
	private void makeQuestionSprites() {
        AccendingDecendingNumberSprite  accendingDecendingNumberSprite = null;
        
		float startX = 100;
		ITexture sprite_texture = null;
		TextureRegion mTextureRegion = null;
		
		for (int i = 0; i < 4; i++) {
			try {
				sprite_texture = new AssetBitmapTexture(
						context.getTextureManager(),
						context.getAssets(), 
						"gfx/missing_number/counting_numnber/"+String.valueOf(numbersList.get(i))+".png");
				mTextureRegion = TextureRegionFactory.extractFromTexture(sprite_texture);
		        sprite_texture.load();

		        // Box i is tagged with the i-th number of the shuffled list.
		        trainEngineSprite.getNumberContainerBoxSpritesList().get(i).setTagnumber(numbersList.get(i));
		        
				accendingDecendingNumberSprite = new AccendingDecendingNumberSprite(this,trainEngineSprite.getNumberContainerBoxSpritesList(),
						scene,sceneLayer2,sceneLayer3,context, startX,
						200, mTextureRegion, context.getVertexBufferObjectManager(),
						numbersList.get(i),quizType,i);
				// startX goes 100, 300, 500 and 700, but the switch below moves each sprite onto
				// its holder anyway.
				startX += 200;
				sceneLayer2.attachChild(accendingDecendingNumberSprite);
				numbersSpritesList.add(accendingDecendingNumberSprite);
				
				// Each sprite sits 30 right and 20 below its holder's position. For index 1 that
				// is (750 + 30, 835 + 20) = (780, 855).
				switch (i) {
				case 0:
					numbersSpritesList.get(i).setPosition(roundShpaeNumberCotainerBox1.getX()+30,roundShpaeNumberCotainerBox1.getY()+20);
					break;
				case 1:
					numbersSpritesList.get(i).setPosition(roundShpaeNumberCotainerBox2.getX()+30,roundShpaeNumberCotainerBox2.getY()+20);
					break;
				case 2:
					numbersSpritesList.get(i).setPosition(roundShpaeNumberCotainerBox3.getX()+30,roundShpaeNumberCotainerBox3.getY()+20);
					break;
				case 3:
					numbersSpritesList.get(i).setPosition(roundShpaeNumberCotainerBox4.getX()+30,roundShpaeNumberCotainerBox4.getY()+20);
					break;
				default:
					break;
				}
				
				// The start position of each sprite is stored in the static
				// TrainEngineSprite.dragCordsss, which the train code shares.
				TrainEngineSprite.dragCordsss[i][0] = numbersSpritesList.get(i).getX();
				TrainEngineSprite.dragCordsss[i][1] = numbersSpritesList.get(i).getY();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}	
		
		makeHandCursorAnimatedSprite();
	
	}
	
	private void create() {
		
	}

	@Override
	public void onCreateResources() {
		ITexture bgTexture = null;
		ITextureRegion bgRegion = null;
		
		try {
			bgTexture = new AssetBitmapTexture(context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/sky.png");
			bgRegion = TextureRegionFactory.extractFromTexture(bgTexture);
			bgTexture.load();
			
			// Both sky sprites take their own deep copy of one region. The moving copy starts at x
			// 1 and the static copy at x 0.
			bgSprite = new Sprite(1, 0, bgRegion.deepCopy(), context.getVertexBufferObjectManager());
			bgStaticSprite = new Sprite(0, 0, bgRegion.deepCopy(), context.getVertexBufferObjectManager());
		    
			ITexture trainTrackTexture = new AssetBitmapTexture(
					context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/rail_track.png");
			

			ITextureRegion trainTrackTextureRegion = TextureRegionFactory
					.extractFromTexture(trainTrackTexture);
			trainTrackTexture.load();
			// The track's bottom edge lines up with the bottom of the landscape camera: y = camera
			// height - track height.
			bgTrainTrackSprite = new Sprite(10, (CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE-trainTrackTextureRegion.getHeight()),
					                        trainTrackTextureRegion, context.getVertexBufferObjectManager());
			
			ITexture wheelTexture = new AssetBitmapTexture(
					context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/wheel.png");
			wheelTextureRegion = TextureRegionFactory
					.extractFromTexture(wheelTexture);
			wheelTexture.load();
			
			ITexture trainFrontTexture = new AssetBitmapTexture(
					context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/engine.png");
			
			TextureRegion trainFrontTextureRegion = TextureRegionFactory
					.extractFromTexture(trainFrontTexture);
			trainFrontTexture.load();
			
            ITexture numberContainerBoxTexture = new AssetBitmapTexture(context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/window.png");
			
			
            numberContainerBoxTextureRegion = TextureRegionFactory.extractFromTexture(numberContainerBoxTexture);
            numberContainerBoxTexture.load();
            
			
            
            ITexture trainCoachTexture = new AssetBitmapTexture(
					context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/coach.png");
			
			TextureRegion trainCoachTextureRegion = TextureRegionFactory
					.extractFromTexture(trainCoachTexture);
			trainCoachTexture.load();
			
			// The train starts at x = camera width, the right edge of the camera. Its y is track y
			// + a quarter of the track height - 80.
			trainEngineSprite  = new TrainEngineSprite(this, trainCoachTextureRegion,
					numberContainerBoxTextureRegion,
					wheelTextureRegion,
					context, CommonConstants.CAMERA_WIDTH_IN_LANDSCAPE, bgTrainTrackSprite.getY()+(bgTrainTrackSprite.getHeight()/4)-80,
					trainFrontTextureRegion, context.getVertexBufferObjectManager());
	
			
			ITexture numberContainerBoxTexture1 = new AssetBitmapTexture(context.getTextureManager(),
					context.getAssets(),
					"gfx/accending_decendin_numbers/number_circle.png");
			
			roundShapenumberContainerBoxTextureRegion = TextureRegionFactory.extractFromTexture(numberContainerBoxTexture1);
			numberContainerBoxTexture1.load();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public Scene getScene() {
		return this.scene;
	}

	@Override
	public void resetGame() {
		rewardUtils.clearRewardsFromScene();
		
		isGameWin = false;
		wrongAnswerCount = 0;
		rightAnswerCount = 0;
		
		askQuestion();
	}

	@Override
	public void onScenePause() {
		// Both background tracks are paused, whichever one is playing.
		SoundUtils.pauseBgMusicArrangingNumber();
		SoundUtils.pauseBgMusicMissingNumber();
		
	}

	@Override
	public void onSceneResume() {
		// Pausing before playing restarts the arranging-number track from a known state.
		SoundUtils.pauseBgMusicArrangingNumber();
		SoundUtils.playBgMusicArrangingNumber();
	}
	@Override
	public void onSceneBackPressed() {
		// Stops both tracks, then tears the scene down through nullify.
		SoundUtils.pauseBgMusicMissingNumber();
		SoundUtils.pauseBgMusicArrangingNumber();
		nullify();	
	}

	@Override
	public void onSceneStop() {
		
	}
	
	@Override
	public void clearScene() {
		// Assumes the train has at least as many container boxes as there are number sprites. Each
		// sprite is detached, hidden, moved to (-1000, -1000) and taken out of the touch areas, and the
		// texture makeQuestionSprites loaded for it is unloaded. With an empty list, only the two lists
		// are cleared.
		for (int i = 0; i < numbersSpritesList.size(); i++) {
			AccendingDecendingNumberSprite accendingDecendingNumberSprite = numbersSpritesList.get(i);
			CommonUtils.clearSprite(context,accendingDecendingNumberSprite,trainEngineSprite.getNumberContainerBoxSpritesList().get(i));
			trainEngineSprite.getNumberContainerBoxSpritesList().get(i).detachChild(accendingDecendingNumberSprite);
			accendingDecendingNumberSprite.setPosition(-1000, -1000);
			accendingDecendingNumberSprite.setVisible(false);
			scene.unregisterTouchArea(accendingDecendingNumberSprite);
			accendingDecendingNumberSprite.getTextureRegion().getTexture().unload();
		}
		
		// Emptying numbersList here is what lets askQuestion add exactly four new numbers.
		numbersSpritesList.clear();
		numbersList.clear();
		
        System.gc();
	}
	
    /**
     * Does nothing when no static instance exists. Otherwise it clears the static instance's
     * sprites, then drops this object's references. Callbacks that arrive later find scene and
     * context null, which is why the delayed retry in onWrongAnswer checks scene first.
     */
    private void nullify() {
    	if(instance != null){
    		instance.clearScene();
    		instance = null;
	    	context = null;
	        contextMainActivity = null;
	    	bgStaticSprite = null;
	    	bgSprite = null;
	    	bgTrainTrackSprite = null;
	    	trainEngineSprite = null;
	    	scene = null;
	    	
	        sceneLayer1 = null;
	        sceneLayer0 = null;
	        sceneLayer2 = null;
	        sceneLayer3 = null;
	        
	    	instance = null;
	    	wheelTextureRegion = null;
	    	roundShapenumberContainerBoxTextureRegion = null;
	    	autoParallaxBackground = null;
	    	basicNumbersList = null;
	    	questionStringList = null;
	    	numbersList = null;
	    	numbersSpritesList = null;
	    	quizType = null;
	    	
	    	roundShpaeNumberCotainerBox1 = null;
	    	roundShpaeNumberCotainerBox2 = null;
	    	roundShpaeNumberCotainerBox3 = null;
	    	roundShpaeNumberCotainerBox4 = null;
	    	questionText = null;
	    	handCursorIndicatorAnimatedSprite = null;
	    	scoreText = null;
	    	scoreLabelText = null;
	    	randomNumberConfigList = null;
	    	isGameWin = false;
	    	rewardUtils = null;
	    	
	    	System.gc();
    	}
    }
    
    /**
     * Drops the static reference without clearing any sprites or textures.
     */
    public static void setInstance() {
    	instance = null;
    }
    
    /**
     * An existing instance is always torn down first, so every call builds a fresh scene and
     * reloads its textures. The new instance is only cleared through onResetGame. The first
     * question comes later from askQuestion, resetGame or onTrainStopped.
     */
    public static SceneFactoryUtils.SceneFactory getInstance(Context activityContext) {
    	if(instance != null){
    		instance.nullify();
    	}
    	if(instance == null){
		    // Double check locking pattern
		    synchronized (AccendingDecendingNumberScene.class) {
		        if (instance == null){ //check for the second time.
		        	//if there is no instance available... create new one
		        	instance = new AccendingDecendingNumberScene(activityContext);
		        }
		        if (instance!=null) {
		        	instance.onResetGame();
		        }
		        
		    }
    	}
        return instance;
    }
    
	@Override
	public void onTrainSpeedSlow(float speed) {
		autoParallaxBackground.setParallaxChangePerSecond(speed);	
	}
	@Override
	public void onRightAnswer() {
		// After the shuffle, the first config entry picks the sound: 0 plays the coin sound and
		// any other value plays cheering.
		Collections.shuffle(randomNumberConfigList);
		
		if (randomNumberConfigList.get(0)==0) {
			SoundUtils.playCoinReleaseSound();
		}else{
		   SoundUtils.playCheeringSound(context);
		}
		
		// The holders and question are hidden while the train leaves. The background scroll is set
		// to 60 so the scenery rushes past.
		roundShpaeNumberCotainerBox1.setVisible(false);
		roundShpaeNumberCotainerBox2.setVisible(false);
		roundShpaeNumberCotainerBox3.setVisible(false);
		roundShpaeNumberCotainerBox4.setVisible(false);
		
		questionText.setVisible(false);
		showSparcleEffect();
		trainEngineSprite.onRightAnswer();
		autoParallaxBackground.setParallaxChangePerSecond(60.0f);
		// The stored score goes up before the count of right answers. The fifth right answer
		// starts the reward flow.
		updateScore();
		rightAnswerCount++;
		
		if (rightAnswerCount==5) {
			winGame();
		}
		SoundUtils.pauseBgMusicMissingNumber();
		SoundUtils.playBgMusicArrangingNumber();
		
		
	}
	
	/**
	 * Marks the game as won. The hand cursor, if it exists, moves to (640, 540) before being given
	 * to the reward helper. That helper later calls onRewardRecieved.
	 */
	private void winGame() {
		isGameWin = true;
		if (handCursorIndicatorAnimatedSprite!=null) {
			handCursorIndicatorAnimatedSprite.setPosition(640, 540);
		}
		
		rewardUtils.createRewards(scene, randomNumberConfigList, handCursorIndicatorAnimatedSprite);
    }
	
	/**
	 * Reads the stored score, adds one and writes it back, so 41 becomes 42. The score text is
	 * then replaced by a new one built from the stored value.
	 */
	private void updateScore() {
		int score = SharedPrefUtils.getScore(context);
		score++;
		SharedPrefUtils.setScore(context, score);
		if (scoreText!=null) {
			sceneLayer3.detachChild(scoreText);
			scoreText.setPosition(-1000, -1000);
			scoreText = null;
			System.gc();
		}
		
		scoreText = new TickerText(scoreLabelText.getX()+(scoreLabelText.getWidth()/2)+120, scoreLabelText.getY(),
				  FontUtils.getVagRoundedBtFont(context, Color.BLUE, FONT_SIZE),
				  String.valueOf(SharedPrefUtils.getScore(context)), new TickerText.TickerTextOptions(HorizontalAlign.CENTER,15), 
				  context.getVertexBufferObjectManager());
		
		sceneLayer3.attachChild(scoreText);
		
	}
	
	@Override
	public void showSparcleEffect() {
		
		ParticleUtils.createParticalSystemReWards(context, 960, 540, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 961, 541, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 959, 539, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 962, 542, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 957, 537, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 964, 544, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 955, 535, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 966, 546, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 953, 533, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 967, 547, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 953, 533, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 968, 548, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 952, 532, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 969, 549, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 951, 531, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 970, 550, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 950, 530, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 971, 551, 100, scene);
		
		
		ParticleUtils.createParticalSystemReWards(context, 949, 529, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 972, 552, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 948, 528, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 973, 553, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 947, 527, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 974, 554, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 946, 526, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 975, 555, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 945, 525, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 976, 556, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 944, 524, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 977, 557, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 943, 523, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 978, 558, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 942, 522, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 979, 559, 100, scene);
		
		ParticleUtils.createParticalSystemReWards(context, 941, 521, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 980, 560, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, 940, 520, 100, scene);
	}

	@Override
	public void onWrongAnswer() {
		wrongAnswerCount++;
		// The two tests together reduce to wrongAnswerCount < 5. The first four misses each ask a
		// new question after 2 seconds: a separate thread waits, then the update thread asks,
		// unless a back press has cleared the scene meanwhile. The fifth miss loses the game, and
		// any later misses only play the sound.
		if (wrongAnswerCount<=5 &&
				wrongAnswerCount!=5) {
			final SimpleBaseGameActivity activity = context;
			new Thread (new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								if (scene != null) {
									askQuestion();
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		// show lost game scene
		if (wrongAnswerCount==5) {
			looseGame();
		}
		
		// Runs on every miss, the losing fifth one included, but only if that sound is loaded.
		if (SoundUtils.try_again_sound2 != null)
			SoundUtils.try_again_sound2.play();
	}
	
	@Override
	public void onTrainStopped() {
		askQuestion();
		SoundUtils.pauseBgMusicArrangingNumber();
		SoundUtils.playBgMusicMissingNumber();
	}
	
	@Override
	public void onResetGame() {
		clearScene();	
	}
	
	@Override
	public void onRewardRecieved(boolean isRewarded) {
		if (isRewarded) {
			gotoGamewinLooseStatusScene();
		}
	}
	
	/**
	 * Reports a loss by sending isGameWin as false to the status screen.
	 */
	private void looseGame() {
		isGameWin = false;
		gotoGamewinLooseStatusScene();
    }
	    
	/**
	 * Does nothing once nullify has cleared contextMainActivity. Otherwise it passes the result,
	 * both answer counts and the stored score.
	 */
	private void gotoGamewinLooseStatusScene() {
		if (contextMainActivity!=null) {
			contextMainActivity.showGameWinScene(isGameWin,rightAnswerCount,wrongAnswerCount,SharedPrefUtils.getScore(contextMainActivity));
		}
	}


	@Override
	public void playBackgroundMusic() {
		
	}


	@Override
	public void stopBackgroundMusic() {
		
	}
	@Override
	public void handleScreenShotPre() {}
	
	@Override
	public void handleScreenShotPost() {}

	@Override
	public void onSceneDestroy() {
	}

	@Override
	public void onSceneRestart() {}


	@Override
	public void unloadScene() {}


	@Override
	public void showHint() {
		
	}
	 
}
