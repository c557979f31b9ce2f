/*
 * Runs a missing-number game. Four parachute men stand on the ground, each with one number of a
 * four-term series on its hat, and one position holds the missing number. A timer launches
 * numbered parachutes from the lower left, one every 2100 ms. askQuestion picks the series and the
 * hidden position, builds the hat number sprites and starts the timer. The answer callbacks count
 * answers: five right lead through the rewards to the result screen, and five wrong lead straight
 * to it. A per-frame handler watches the men: once the man at the missing position is above y -540
 * it strips the hat numbers, stops the timer and drops all four, and their landing asks the next
 * question. The men list and the flying-number pool are static, so every instance shares them.
 */
package zallanor.kids.fun2math.scene;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import zallanor.kids.fun2math.activity.Fun2MathBaseGameActivity;
import zallanor.kids.fun2math.activity.MainActivity;
import zallanor.kids.fun2math.scene.scene_utils.SceneFactoryUtils;
import zallanor.kids.fun2math.utils.CommonConstants;
import zallanor.kids.fun2math.utils.CommonUtils;
import zallanor.kids.fun2math.utils.FontUtils;
import zallanor.kids.fun2math.utils.RandomNumberGeneratorUtils;
import zallanor.kids.fun2math.utils.RewardUtils;
import zallanor.kids.fun2math.utils.SharedPrefUtils;
import zallanor.kids.fun2math.utils.SoundUtils;
import zallanor.kids.fun2math.widgets.greater_smaller.BoardSprite;
import zallanor.kids.fun2math.widgets.missing_number.FlyingParachuteOnLeftWithNumber;
import zallanor.kids.fun2math.widgets.missing_number.FyingParachute;
import zallanor.kids.fun2math.widgets.missing_number.MissingNumberAnimatedSprite;
import zallanor.kids.fun2math.widgets.missing_number.ParachuteManAnimatedSprite;
import zallanor.kids.fun2math.widgets.missing_number.ParachuteManHatAnimatedSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * Serves as the scene factory the app drives through lifecycle calls, as the answer listener for
 * the flying numbered parachutes, and as the reward listener that is told when the reward sequence
 * ends.
 */
public class MissingNumberScene implements SceneFactoryUtils.SceneFactory,FlyingParachuteOnLeftWithNumber.MissingNumberAnswerCallbackListener, RewardUtils.RewardListener 
{
	/**
	 * Both fields hold the same activity object, cast twice, so the context passed in must be a
	 * MainActivity.
	 */
	private SimpleBaseGameActivity context;
	private MainActivity contextMainActivity;
	private Scene scene;
	/**
	 * Layers are attached in order 0 to 3 and drawn in that order. Layer 0 holds the background
	 * and score, and layer 3 holds the men and the hand cursor, so the men draw over the score;
	 * layers 1 and 2 stay empty.
	 */
	private Entity sceneLayer0,sceneLayer1,sceneLayer2,sceneLayer3;
	private Sprite bgSprite;
	private BoardSprite boardSprite;
	FyingParachute fyingParachute;
	float xPos;
	/**
	 * Single scene instance, volatile for the double-checked lock in getInstance; nullify and
	 * setInstance reset it to null.
	 */
	private static volatile MissingNumberScene instance=null;
	private Text scoreLabelText;
	private TickerText scoreText;
	/**
	 * The four men, static so the list outlives an instance. onCreateResources clears and refills
	 * it, and much of the code indexes 0 to 3 directly, so it must hold exactly four.
	 */
	public static ArrayList<ParachuteManAnimatedSprite> manWithParachuteSpriteList=new ArrayList<ParachuteManAnimatedSprite>();
	/**
	 * Launch timer; non-null means launches are running, and both startTimer and the update-thread
	 * task check it.
	 */
	private Timer timer;
	private List<Integer> basicNumbersList;
	private List<Integer> randomNumberConfigList;
	private RewardUtils rewardUtils;
	private List<Integer> missingNumbersList;
	/**
	 * Counters for the current round; five of either ends it, and resetGame zeroes both.
	 */
	private int rightAnswerCount;
	private int wrongAnswerCount;
	/**
	 * Number sprites on the hats, index i matching man i. clearNumbersOnManWithParachuteSprite
	 * walks both lists by the men list's size, so the two must be the same length whenever this
	 * one is non-empty.
	 */
	private ArrayList<MissingNumberAnimatedSprite> numberonManWithParachuteSpriteList=new ArrayList<MissingNumberAnimatedSprite>();
	private boolean isGameWin=false;
	private int FONT_SIZE=80;
	/**
	 * Numbers still to launch in the current batch of three; static, so it is shared across
	 * instances and emptied by clearScene.
	 */
	private static ArrayList<Integer> numbersOnFlyingParachute=new ArrayList<Integer>();
	/**
	 * Index 0 to 3 of the hidden term in the current series, -1 before the first question.
	 */
	private int missingNumberPosition=-1;
	/**
	 * isNextGameLevel is true while a question is open and the frame check waits for the rise;
	 * isNextGameReset is true while the men fall back to the ground after it.
	 */
	private boolean isNextGameLevel=false;
	private boolean isNextGameReset=false;
	int missingNumber=-1;
	private AnimatedSprite handCursorIndicatorAnimatedSprite;
	
	/**
	 * Resources are built before the scene because onCreateScene attaches the background sprite
	 * and the four men that onCreateResources makes.
	 */
	private MissingNumberScene(Context context)
	{
		this.context=(SimpleBaseGameActivity)context;
		contextMainActivity=(MainActivity)context;
		rewardUtils=new RewardUtils(this.context, this);
		scene=new Scene();
		onCreateResources();
		onCreateScene();
	}

	@Override
	public void onCreateScene()
	{
		// Both lists are backed by the shared constant arrays, so the later shuffles reorder those
		// arrays in place.
		randomNumberConfigList=Arrays.asList(CommonConstants.randomNumberConfig);
		basicNumbersList=Arrays.asList(CommonConstants.NUMBERS_UPTO_9);
		
		sceneLayer0=new Entity();
		scene.attachChild(sceneLayer0);
		
		sceneLayer1=new Entity();
		scene.attachChild(sceneLayer1);
		
		sceneLayer2=new Entity();
		scene.attachChild(sceneLayer2);
		
		sceneLayer3=new Entity();
		scene.attachChild(sceneLayer3);
		
		sceneLayer0.attachChild(bgSprite);
		
		// The score value sits to the right of the label: for a label width of 200 it starts at x
		// = 500 + 100 + 130 = 730.
		scoreLabelText=new Text(500, 20,FontUtils.getVagRoundedBtFont(context,Color.WHITE, FONT_SIZE) , "Score:", context.getVertexBufferObjectManager());
		
		// The ticker reveals the stored score at 15 characters per second, centered.
		scoreText=new TickerText(scoreLabelText.getX()+scoreLabelText.getWidth()/2+130,
				scoreLabelText.getY(),
				FontUtils.getVagRoundedBtFont(context,Color.WHITE, FONT_SIZE),
				String.valueOf(SharedPrefUtils.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER,15),
				context.getVertexBufferObjectManager());
		
		sceneLayer0.attachChild(scoreLabelText);
		sceneLayer0.attachChild(scoreText);
		
		// Attaches only the first four men; onCreateResources builds exactly four.
		for(int i =0;i<4;i++)
		{
			AnimatedSprite man =manWithParachuteSpriteList.get(i);
			sceneLayer3.attachChild(man);
		}
		
		// Checked every frame; this is what moves the game from one question to the next.
		scene.registerUpdateHandler(new IUpdateHandler() {
			    @Override
			    public void reset() {    }
			    @Override
			    public void onUpdate(final float pSecondsElapsed) {
				    onParachuteMoveCheck();
			    }
			});
		
		// The first question also starts the launch timer.
		askQuestion();
		((Fun2MathBaseGameActivity)context).speakTtsMsg("Find the missing number");
		
		makeHandCursorAnimatedSprite();
	}
	
	/**
	 * Creates the hand cursor hidden; winGame later moves it and hands it to the rewards.
	 */
	private void makeHandCursorAnimatedSprite() 
	{
		handCursorIndicatorAnimatedSprite=CommonUtils.getHandCursorAnimatedSprite(context);
		handCursorIndicatorAnimatedSprite.setPosition(960,200);
		sceneLayer3.attachChild(handCursorIndicatorAnimatedSprite);
		handCursorIndicatorAnimatedSprite.setVisible(false);
	}
	
	/**
	 * Moves between questions using positions alone. While a question is open, the man at the
	 * hidden position passing above y -540 starts the drop. While dropping, man 0 reaching the
	 * landing line asks the next question. At any time, man 0 going below the ground snaps all
	 * four back and asks a question.
	 */
	public void  onParachuteMoveCheck()
	{
		// Only the man at the hidden position is watched, so the drop starts once that man is
		// above -540, wherever the others are.
		if(manWithParachuteSpriteList!=null 
			  && manWithParachuteSpriteList.size()>0 && isNextGameLevel
			  &&manWithParachuteSpriteList.get(missingNumberPosition).getY()<-540.0F)
		{
			for(int i=0; i<manWithParachuteSpriteList.size(); i++)
			{
				System.out.println("childcount --->"+manWithParachuteSpriteList.get(i).getChildCount()+"\t"+manWithParachuteSpriteList.get(i).getChildByIndex(0));
				
				// Child 0 of a man is its hat, and child 0 of the hat is the number sprite; it is
				// hidden, moved off screen and detached so it does not fall with the men.
				manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0).setVisible(false);
				manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0).setPosition(-1000,-1000);
				manWithParachuteSpriteList.get(i).getChildByIndex(0).detachChild(manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0));
				
				MissingNumberAnimatedSprite numberOnMan=numberonManWithParachuteSpriteList.get(i);
				numberOnMan.setPosition(-1000,-1000);
				numberOnMan.detachSelf();
				scene.unregisterTouchArea(numberOnMan);
				// Each number sprite has its own atlas from makeQuestionSprites, so unloading it
				// frees that texture.
				numberOnMan.getTextureRegion().getTexture().unload();
				numberOnMan.setVisible(false);
				
				// Clearing modifiers and handlers stops whatever was moving the men before the
				// fall is set up.
				manWithParachuteSpriteList.get(i).clearEntityModifiers();
				manWithParachuteSpriteList.get(i).clearUpdateHandlers();
			}
			
			// The fall handlers are registered from a runnable queued on the engine's update
			// thread.
			context.getEngine().runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() 
				{
					for(int i=0; i<manWithParachuteSpriteList.size(); i++)
					{
						if(i==0)
						{
							// Launches stop for the whole fall; askQuestion restarts the timer.
							stopTimer();
						}
						
						PhysicsHandler handler=new PhysicsHandler(manWithParachuteSpriteList.get(i));
						manWithParachuteSpriteList.get(i).registerUpdateHandler(handler);
						// 800 px/s downward: from y -540 a man needs 1080 / 800 = 1.35 s to reach
						// y 540.
						handler.setVelocityY(800);
						isNextGameLevel=false;
						isNextGameReset=true;
						
						System.out.println("move reseting 111");
					}
				}
			});
		}
		
		// The landing line is the same y the men were placed at in onCreateResources: camera
		// height minus man height minus 20.
		if(manWithParachuteSpriteList!=null 
	  && manWithParachuteSpriteList.size()>0 && isNextGameReset
	  &&manWithParachuteSpriteList.get(0).getY()>(CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE-manWithParachuteSpriteList.get(0).getHeight()-20))
		{
			for(int i=0; i<manWithParachuteSpriteList.size(); i++)
			{
				// Removing the physics handler stops the fall where the man is.
				manWithParachuteSpriteList.get(i).clearEntityModifiers();
				manWithParachuteSpriteList.get(i).clearUpdateHandlers();
			}
			isNextGameReset=false;
			askQuestion();
		}
		
		// Overshoot guard with no flag check: once man 0 is below camera height minus its height,
		// all four are stopped, put back on the landing line and stripped of their numbers.
		if(manWithParachuteSpriteList!=null &&
		manWithParachuteSpriteList.size()>0&&
manWithParachuteSpriteList.get(0).getY()>(CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE-manWithParachuteSpriteList.get(0).getHeight()))
		{
			for(int i=0; i<4; i++)
			{
				manWithParachuteSpriteList.get(i).clearEntityModifiers();
				manWithParachuteSpriteList.get(i).clearUpdateHandlers();
				manWithParachuteSpriteList.get(i).setPosition(manWithParachuteSpriteList.get(i).getX(),CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE-manWithParachuteSpriteList.get(i).getHeight()-20);
				MissingNumberAnimatedSprite numberOnMan=numberonManWithParachuteSpriteList.get(i);
				numberOnMan.setPosition(-1000,-1000);
				numberOnMan.detachSelf();
				scene.unregisterTouchArea(numberOnMan);
				numberOnMan.getTextureRegion().getTexture().unload();
				numberOnMan.setVisible(false);
				// The next question is asked once, after the last man is reset.
				if(i==3)
				{
					isNextGameReset=false;
					askQuestion();
				}
			}
		}
	}

	/**
	 * Runs before onCreateScene; any exception is only printed.
	 */
	@Override
	public void onCreateResources()
	{
		try
		{
			//GET BACKGROUND SPRITE
			ITexture bgTexture=new AssetBitmapTexture(context.getTextureManager(), context.getAssets(),"gfx/missing_number/Missing_number_play-bg.png");
			TextureRegion bgTextureRegion = TextureRegionFactory.extractFromTexture(bgTexture);
			bgTexture.load();
			bgSprite=new Sprite(0,0,bgTextureRegion, context.getVertexBufferObjectManager());
			
			//MAN SPRITE
			BitmapTextureAtlas manTextureAtlas=new BitmapTextureAtlas(context.getTextureManager(), 1024, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The man image is cut into four frames in one row; shakeParachuteManHead plays
			// through them and returns to frame 0.
			TiledTextureRegion manTiledTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(manTextureAtlas, context.getAssets(), "gfx/missing_number/man_sprite.png",0,0, 4, 1);
			manTextureAtlas.load();
		
			//PARACHUTE-HAT SPRITE
			BitmapTextureAtlas hatTextureAtlas=new BitmapTextureAtlas(context.getTextureManager(), 512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TiledTextureRegion hatTiledTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hatTextureAtlas, context.getAssets(), "gfx/missing_number/paracute_man.png",0,0, 1, 1);
			hatTextureAtlas.load();
			
			// The static list is emptied so a new instance starts with its own four men.
			manWithParachuteSpriteList.clear();
			
			// Men start two tile widths left of x 960 and sit 2w - 55 apart: for w = 200 they
			// stand at x 560, 905, 1250 and 1595.
			float currentPosition=960.0F-2*manTiledTextureRegion.getWidth();
			float incrementPosition=2*manTiledTextureRegion.getWidth()-55;
			
			for(int i=0; i<4; i++)
			{
				// Each man gets its own deep copy of the region and stands on the landing line, 20
				// px above the bottom.
				ParachuteManAnimatedSprite manParachuteSprite=new ParachuteManAnimatedSprite(scene,  sceneLayer3, currentPosition,CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE-manTiledTextureRegion.getHeight()-20, manTiledTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
				manParachuteSprite.setCurrentTileIndex(0);
				// The hat sits above the man, shifted left by a sixth of its width less 5 and
				// overlapping him by 15 px. As child 0, it is where the code later looks for the
				// number sprite.
				ParachuteManHatAnimatedSprite hatSprite=new ParachuteManHatAnimatedSprite(scene,sceneLayer3, (0.0f-hatTiledTextureRegion.getWidth()/6+5),(0-hatTiledTextureRegion.getHeight()+15), hatTiledTextureRegion.deepCopy(), context.getVertexBufferObjectManager());
				manParachuteSprite.attachChild(hatSprite);
				manWithParachuteSpriteList.add(manParachuteSprite);
				currentPosition+=incrementPosition;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public Scene getScene()
	{
		return this.scene;
	}

	/**
	 * Clears rewards and both counters and asks a fresh question; the stored score is kept.
	 */
	@Override
	public void resetGame()
	{
		rewardUtils.clearRewardsFromScene();
		
		isGameWin = false;
		wrongAnswerCount = 0;
		rightAnswerCount = 0;
		clearflyingParachuteOnLeftWithNumbers();
		clearNumbersOnManWithParachuteSprite();
		askQuestion();
	}

	/**
	 * Sets the flags for the rise check, picks a series and a hidden position, builds the hat
	 * numbers and starts the timer if it is not already running.
	 */
	private void askQuestion()
	{
		 clearScene();
		 clearNumbersOnManWithParachuteSprite();
		 clearflyingParachuteOnLeftWithNumbers();
		
		 isNextGameLevel=true;
		 isNextGameReset=false;
		 // Arrays.asList is backed by the chosen constant row, so reversing it reverses that row
		 // in place, and the order carries into later picks of the same row.
		 missingNumbersList=Arrays.asList(CommonConstants.MISSING_NUMBERS_SERIES_WITH_1_DIFFERENCE[RandomNumberGeneratorUtils.genarateRandomNumber(7)]);
		if(RandomNumberGeneratorUtils.genarateRandomNumber(2)==0)
		{
			// When the draw is 0 the series runs the other way.
			Collections.reverse(missingNumbersList);
		}
		// Example: for the series 6, 5, 4, 3 and position 2, the missing number is 4.
		missingNumberPosition = RandomNumberGeneratorUtils.genarateRandomNumber(4);
		missingNumber=missingNumbersList.get(missingNumberPosition);
		makeQuestionSprites(missingNumber, missingNumberPosition);
		startTimer();
	}
	
	/**
	 * answer and tagNumber are the missing number and its index. Each of the four sprites gets
	 * both plus its own value, and each man gets them too.
	 */
	private void makeQuestionSprites(int answer, int tagNumber) 
	{
		numberonManWithParachuteSpriteList.clear();
		for(int i =0;i<4;i++)
		{
			// A new atlas for each sprite, loaded from the image named after its number; these are
			// unloaded again when the numbers are cleared.
			BitmapTextureAtlas countingNumberTextureAtlas=new BitmapTextureAtlas(context.getTextureManager(), 512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TiledTextureRegion countingNumberTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(countingNumberTextureAtlas, context.getAssets(), "gfx/missing_number/counting_numnber/"+String.valueOf(missingNumbersList.get(i))+".png",0,0, 1, 1);
			countingNumberTextureAtlas.load();
			MissingNumberAnimatedSprite numberSprite=new MissingNumberAnimatedSprite(scene, manWithParachuteSpriteList.get(i).getX(),manWithParachuteSpriteList.get(i).getY(), countingNumberTextureRegion.deepCopy(), context.getVertexBufferObjectManager(), missingNumbersList.get(i), answer, true);
			manWithParachuteSpriteList.get(i).getChildByIndex(0).attachChild(numberSprite);
			// Placed relative to the hat: a 100 by 80 sprite lands at x 180, y 60.
			numberSprite.setPosition((numberSprite.getWidth()*2)+0-20,(numberSprite.getHeight()/2+0+20));
			numberonManWithParachuteSpriteList.add(numberSprite);
			manWithParachuteSpriteList.get(i).setAnwer(answer);
			manWithParachuteSpriteList.get(i).setTagNumber(tagNumber);
		}
	}

	/**
	 * The Timer has this run on the update thread every 2100 ms, and it launches one flying
	 * parachute per tick. When the pool is empty it refills it with three numbers and then shakes
	 * the men's heads.
	 */
	private void makeMovingParasuteSpritesOnLeftWithNumbers()
	{
		if(numbersOnFlyingParachute.size()==0)
		{
			numbersOnFlyingParachute.clear();
			Collections.shuffle(basicNumbersList);
			for(int i = 0; i<3; i++)
			{
				numbersOnFlyingParachute.add(basicNumbersList.get(i));
			}
			
			// Each batch of three is made to include the missing number. With the shuffled basics
			// starting 7, 2, 9 and a missing number of 4, the batch becomes 4, 2, 9 and is
			// shuffled, say to 2, 9, 4. Three ticks then launch 2, 9 and 4 before the next refill.
			if(!(numbersOnFlyingParachute.contains(missingNumber)))
			{
				numbersOnFlyingParachute.set(0, missingNumber);
			}
			Collections.shuffle(numbersOnFlyingParachute);
			
			try
			{
				if(manWithParachuteSpriteList!=null 
						   && manWithParachuteSpriteList.size()>0)
				{
					shakeParachuteManHead();
				}
			}
			catch(Exception ex)
			{
				
			}
		}
		// The front number of the pool is launched, and it is removed only after the parachute is
		// built.
		int randomNumber=numbersOnFlyingParachute.get(0);
		
		try
		{
			//FLYING PARACHUTE WITH NUMBERS
			ITexture parachuteNumberTexture=new AssetBitmapTexture(context.getTextureManager(), context.getAssets(),"gfx/missing_number/parachute_number.png");
			ITextureRegion parachuteNumberTextureRegion = TextureRegionFactory.extractFromTexture(parachuteNumberTexture);
			parachuteNumberTexture.load();
			// The parachute starts at x 50 on the bottom edge. It gets this scene as its answer
			// listener, plus the current answer, its position and the hat sprites.
			new FlyingParachuteOnLeftWithNumber(this,scene,sceneLayer3, context,50, CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE,parachuteNumberTextureRegion.deepCopy() , context.getVertexBufferObjectManager(),randomNumber, missingNumber,missingNumberPosition,numberonManWithParachuteSpriteList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(numbersOnFlyingParachute.size()>0)
		{
			numbersOnFlyingParachute.remove(0);
		}
	}
	
	/**
	 * Does nothing while a timer is running; otherwise the first launch is immediate and then one
	 * follows every 2100 ms.
	 */
	public void startTimer()
	{
		if(timer==null)
		{
			System.out.println("startTimer called..");
			timer=new Timer();
			timer.schedule(new ZallanorTimerTask(), 0, 2100L);
		}
	}
	
	/**
	 * Timer.cancel lets a run already in progress finish but schedules no more; nulling the field
	 * is what the queued update-thread check sees.
	 */
	public void stopTimer()
	{
		if(timer!=null)
		{
			timer.cancel();
			timer=null;
			System.out.println("stopTimer called..");
		}
	}
	
	private class ZallanorTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			System.out.print("timertask....called");
			// The parachute is made on the update thread, where the questions are asked and the
			// number pool is cleared, unless the timer was stopped before that thread got to it.
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if(timer!=null)
					{
						makeMovingParasuteSpritesOnLeftWithNumbers();
					}
				}
			});
		}
	}

	
	/**
	 * Each man is shaken on its own thread after its own delay, so the order is man 1 at 500 ms,
	 * man 0 at 1000, man 3 at 1500 and man 2 at 2000.
	 */
	private void shakeParachuteManHead()
	{
		for(int i=0; i <4; i++)
		{
			switch(i)
			{
				case 0:
					new Thread(new Runnable() {
						
						@Override
						public void run()
						{
							try 
							{
								Thread.sleep(1000);
								if(manWithParachuteSpriteList!=null && manWithParachuteSpriteList.size()>0)
								{
									// 400 ms per frame with a loop count of 0; when it ends the
									// man goes back to frame 0.
									manWithParachuteSpriteList.get(0).animate(400,0,new AnimatedSprite.IAnimationListener() {
										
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
											manWithParachuteSpriteList.get(0).setCurrentTileIndex(0);
										}
									});
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
					
				case 1:
					new Thread(new Runnable() {
						
						@Override
						public void run()
						{
							try 
							{
								Thread.sleep(500);
								if(manWithParachuteSpriteList!=null && manWithParachuteSpriteList.size()>0)
								{
									manWithParachuteSpriteList.get(1).animate(400,0,new AnimatedSprite.IAnimationListener() {
										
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
											manWithParachuteSpriteList.get(1).setCurrentTileIndex(0);
										}
									});
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
					
				case 2:
					new Thread(new Runnable() {
						
						@Override
						public void run()
						{
							try 
							{
								Thread.sleep(2000);
								if(manWithParachuteSpriteList!=null && manWithParachuteSpriteList.size()>0)
								{
									manWithParachuteSpriteList.get(2).animate(400,0,new AnimatedSprite.IAnimationListener() {
										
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
											manWithParachuteSpriteList.get(2).setCurrentTileIndex(0);
										}
									});
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
					
				case 3:
					new Thread(new Runnable() {
						
						@Override
						public void run()
						{
							try 
							{
								Thread.sleep(1500);
								if(manWithParachuteSpriteList!=null && manWithParachuteSpriteList.size()>0)
								{
									manWithParachuteSpriteList.get(3).animate(400,0,new AnimatedSprite.IAnimationListener()
									{
										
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
											manWithParachuteSpriteList.get(3).setCurrentTileIndex(0);
										}
									});
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
			}
		}
	}
	
	/**
	 * Only the music is paused here; the launch timer is not stopped.
	 */
	@Override
	public void onScenePause() 
	{
		SoundUtils.pauseBgMusicMissingNumber();
	}
	
	/**
	 * Leftover flying parachutes are not removed here. Their movement is replaced with an upward
	 * speed of 1000 px/s so they fly off the top, and they and their numbers take no more answers
	 * (unless back has already cleared the scene). The static list itself is cleared only in
	 * onSceneRestart.
	 */
	private void clearflyingParachuteOnLeftWithNumbers()
	{
		ArrayList<FlyingParachuteOnLeftWithNumber> flyingParachuteOnLeftWithNumbersList=FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList;
		
		if(flyingParachuteOnLeftWithNumbersList!=null)
		{
			for(int i = 0; i <flyingParachuteOnLeftWithNumbersList.size();i++)
			{
				flyingParachuteOnLeftWithNumbersList.get(i).clearEntityModifiers();
				flyingParachuteOnLeftWithNumbersList.get(i).clearUpdateHandlers();
				
				PhysicsHandler handler=new PhysicsHandler(flyingParachuteOnLeftWithNumbersList.get(i));
				flyingParachuteOnLeftWithNumbersList.get(i).registerUpdateHandler(handler);
				handler.setVelocityY(-1000);
				if(scene!=null)
				{
					scene.unregisterTouchArea(flyingParachuteOnLeftWithNumbersList.get(i));
					scene.unregisterTouchArea((Sprite)flyingParachuteOnLeftWithNumbersList.get(i).getChildByIndex(0));
				}
			}
		}
		System.gc();
	}
	
	/**
	 * Moves each leftover flying parachute off screen to x -1000 and empties the shared static
	 * list, so the next run starts with none tracked.
	 */
	@Override
	public void onSceneRestart() 
	{
		ArrayList<FlyingParachuteOnLeftWithNumber> flyingParachuteOnLeftWithNumbersList=FlyingParachuteOnLeftWithNumber.flyingParachuteOnLeftWithNumbersList;
		
		if(flyingParachuteOnLeftWithNumbersList!=null)
		{
			for(int i = 0; i <flyingParachuteOnLeftWithNumbersList.size();i++)
			{
				flyingParachuteOnLeftWithNumbersList.get(i).setPosition(-1000, flyingParachuteOnLeftWithNumbersList.get(i).getY()); 
			}
			if(flyingParachuteOnLeftWithNumbersList.size()>0)
			{
				flyingParachuteOnLeftWithNumbersList.clear();
			}
		}
		System.gc();
	}
	
	/**
	 * Restarts the music and engine, then asks a new question; the startTimer here makes the one
	 * in askQuestion do nothing.
	 */
	@Override
	public void onSceneResume()
	{
		SoundUtils.pauseBgMusicMissingNumber();
		SoundUtils.playBgMusicMissingNumber();
		
		if(context!=null)
		{
			context.getEngine().start();
		}
		startTimer();
		clearNumbersOnManWithParachuteSprite();
		askQuestion();
	}

	/**
	 * Tears the instance down; any exception from that is printed, not thrown.
	 */
	@Override
	public void onSceneBackPressed()
	{
		SoundUtils.pauseBgMusicMissingNumber();
		try
		{
			nullify();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs only while an instance is registered. It calls clearScene on that instance but nulls
	 * this object's fields, so the two are expected to be the same object; getInstance and the
	 * back press both call it that way.
	 */
	private void nullify()
	{
		if(instance!=null)
		{
			stopTimer();
			instance.clearScene();
			bgSprite=null;
			boardSprite=null;
			numberonManWithParachuteSpriteList.clear();
			scene=null;
			sceneLayer1=null;
			sceneLayer0=null;
			sceneLayer2=null;
			sceneLayer3=null;
			basicNumbersList=null;
			missingNumbersList=null;
			randomNumberConfigList=null;
			instance=null;
			scoreText=null;
			scoreLabelText=null;
			rewardUtils=null;
			instance=null;
			
			System.gc();
		}
		
	}

	/**
	 * Stops launches and clears the flying parachutes and hat numbers, but leaves the counters and
	 * question state as they are.
	 */
	@Override
	public void onSceneStop()
	{
		stopTimer();
		clearflyingParachuteOnLeftWithNumbers();
		clearNumbersOnManWithParachuteSprite();
		System.out.println("onScenePause called..");
	}

	@Override
	public void onSceneDestroy() 
	{
	
	}

	/**
	 * Empties the hat-number list and the flying-number pool, so the next tick refills the pool
	 * around the new missing number.
	 */
	@Override
	public void clearScene() 
	{
		if(numberonManWithParachuteSpriteList!=null &&!numberonManWithParachuteSpriteList.isEmpty())
		{
			numberonManWithParachuteSpriteList.clear();
		}
		
		if(numbersOnFlyingParachute!=null &&!numbersOnFlyingParachute.isEmpty())
		{
			numbersOnFlyingParachute.clear();
		}
		
		clearNumbersOnManWithParachuteSprite();
		System.gc();
	}
	
	/**
	 * Detaches each hat's first child, then hides, unregisters and unloads the matching number
	 * sprite; it does nothing while the number list is empty.
	 */
	private void clearNumbersOnManWithParachuteSprite()
	{
		if(numberonManWithParachuteSpriteList!=null && numberonManWithParachuteSpriteList.size()>0)
		{
			for(int i=0; i<manWithParachuteSpriteList.size(); i++)
			{
				// A hat is already empty once the numbers were taken off as the men rose.
				if(manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildCount()>0)
				{
					manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0).setVisible(false);
					manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0).setPosition(-1000,-1000);
					manWithParachuteSpriteList.get(i).getChildByIndex(0).detachChild(manWithParachuteSpriteList.get(i).getChildByIndex(0).getChildByIndex(0));
				}
				
				// Indexing by the men list's size assumes four number sprites, one per man.
				MissingNumberAnimatedSprite numberOnMan=numberonManWithParachuteSpriteList.get(i);
				numberOnMan.setPosition(-1000,-1000);
				numberOnMan.detachSelf();
				scene.unregisterTouchArea(numberOnMan);
				numberOnMan.getTextureRegion().getTexture().unload();
				numberOnMan.setVisible(false);
			}
		}
	}
	
	@Override
	public void playBackgroundMusic() 
	{
	
	}

	/**
	 * Stops launches and moves the hand cursor for the rewards: a 100 by 120 cursor goes to x 760,
	 * y 420. The result screen follows from onRewardRecieved.
	 */
	private void winGame()
	{
		isGameWin=true;
		stopTimer();
		handCursorIndicatorAnimatedSprite.setPosition(960-(handCursorIndicatorAnimatedSprite.getWidth()*2), 540-handCursorIndicatorAnimatedSprite.getHeight());
		rewardUtils.createRewards(scene, randomNumberConfigList,handCursorIndicatorAnimatedSprite);
	}
	
	private void gotoGamewinLooseStatusScene() 
	{
		// Its callers wait on worker threads. The result scene is attached on the update thread,
		// and only while this game is still shown, so after a back press during the wait none covers the menu.
		context.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(contextMainActivity!=null && contextMainActivity.getEngine().getScene()==scene)
				{
					contextMainActivity.showGameWinScene(isGameWin,rightAnswerCount,wrongAnswerCount,SharedPrefUtils.getScore(contextMainActivity));
				}
			}
		});
	}

	/**
	 * After a 500 ms pause, the result screen is shown with isGameWin false and the two counts.
	 */
	private void looseGame()
	{
		isGameWin=false;
		// As after a win, no more parachutes are launched until the next question starts the timer.
		stopTimer();
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				try 
				{
					Thread.sleep(500);
					gotoGamewinLooseStatusScene();
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Adds one to the stored score for every right answer and rebuilds the text so the ticker
	 * plays the new value: a stored 12 becomes 13, both saved and shown.
	 */
	private void updateScore() 
	{
		int score=SharedPrefUtils.getScore(context)+1;
    	SharedPrefUtils.setScore(context, score);
    	
    	if(scoreText!=null)
    	{
    		// The old text is detached and moved off screen before it is replaced.
    		sceneLayer0.detachChild(scoreText);
    		scoreText.setPosition(-1000,-1000);
    		scoreText=null;
    		System.gc();
    	}
    	scoreText=new TickerText(scoreLabelText.getX()+scoreLabelText.getWidth()/2+130,
				scoreLabelText.getY(),
				FontUtils.getVagRoundedBtFont(context,Color.WHITE, FONT_SIZE),
				String.valueOf(SharedPrefUtils.getScore(context)),
				new TickerText.TickerTextOptions(HorizontalAlign.CENTER,15),
				context.getVertexBufferObjectManager());
    	
		sceneLayer0.attachChild(scoreText);
	}
	
	/**
	 * Cheering plays only for the first five right answers, but the score rises on every one. Only
	 * the fifth triggers the win, so later right answers add score without a second win.
	 */
	@Override
	public void onRightAnswer()
	{
		rightAnswerCount++;
		if(rightAnswerCount<=5)
		{
			showSparcleEffect();
			Collections.shuffle(randomNumberConfigList);
			SoundUtils.playCheeringSound(context);
		}
		updateScore();
		
		if(rightAnswerCount==5)
		{
			winGame();
		}
	}

	@Override
	public void showSparcleEffect() 
	{
	}

	@Override
	public void onWrongAnswer() 
	{
		Log.d("answer", "answer onWrongAnswer");
		// The try-again sound plays only once it has been loaded.
		if(SoundUtils.try_again_sound2!=null)
			SoundUtils.try_again_sound2.play();
		wrongAnswerCount++;
		if(wrongAnswerCount<=5)
		{
		}
		// A wrong answer changes no score; only the fifth ends the game as a loss.
		if(wrongAnswerCount==5)
		{
			looseGame();
		}
	}

	@Override
	public void showHint() 
	{
		
	}

	@Override
	public void unloadScene()
	{
	}

	@Override
	public void stopBackgroundMusic() 
	{	
	}

	/**
	 * Drops the instance reference without the cleanup nullify does.
	 */
	public static void setInstance() 
	{
		instance = null;
	}
	
	
	/**
	 * Each call tears down any existing instance through nullify and then builds a new one, so
	 * callers get a fresh scene rather than the old one; the synchronized block guards the
	 * construction.
	 */
	public static SceneFactoryUtils.SceneFactory getInstance(Context context)
	{
		if(instance!=null)
		{
			instance.nullify();
		}
		
		if(instance==null)
		{
			synchronized (MissingNumberScene.class) 
			{
				if(instance==null)
				{
					instance=new MissingNumberScene(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Only the final reward event leads, after 500 ms, to the result screen, with isGameWin set to
	 * true by winGame.
	 */
	@Override
	public void onRewardRecieved(boolean rewardEnd) 
	{
		System.out.println("onRewardRecieved  ");
		if(rewardEnd)
		{
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{
					try 
					{
						Thread.sleep(500);
						gotoGamewinLooseStatusScene();
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	@Override
	public void handleScreenShotPost() {
		
	}

	@Override
	public void handleScreenShotPre() {
		
	}

	/**
	 * Stops launches and sends every flying parachute off the top, so none are left on screen
	 * while the men move; the frame check handles the men.
	 */
	@Override
	public void onMoveParachuteMan() {
		
		stopTimer();
		clearflyingParachuteOnLeftWithNumbers();
	}
}
