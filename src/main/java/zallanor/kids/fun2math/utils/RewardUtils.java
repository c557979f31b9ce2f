/*
 * Runs a reward animation of five star sprites. createRewards loads one of two star textures,
 * lines five stars up near the bottom of the screen, then flies them one after another toward a
 * target sprite, each spinning two full turns. The flights are chained through modifier fields:
 * when one star's move ends, its listener starts the next star's pre-built modifiers, plays
 * sounds, bursts particles at the target and notifies the RewardListener. The listener gets true
 * only after the fifth star lands. clearRewardsFromScene hides the stars and unloads their texture
 * before the next round.
 */
package zallanor.kids.fun2math.utils;

import android.content.Context;

import zallanor.kids.fun2math.particles.ParticleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

public final class RewardUtils {

	/**
	 * All of these are assigned in moveAnimatioOneByOne before the first star is registered. Each
	 * finish listener reads the next star's pair from them, so they must be set before any chain
	 * starts.
	 */
	private ScaleAtModifier scaleAtModifier;
	private RotationModifier rotationModifier;
	private MoveModifier moveModifier;
	private RotationModifier rotationModifier1;
	private MoveModifier moveModifier1;
	private RotationModifier rotationModifier2;
	private MoveModifier moveModifier2;
	private RotationModifier rotationModifier3;
	private MoveModifier moveModifier3;
	private RotationModifier rotationModifier4;
	private MoveModifier moveModifier4;
	
	/**
	 * Called once per landed star; the flag is false for the first four stars and true for the
	 * fifth.
	 */
	public interface RewardListener {
		void onRewardRecieved(boolean isAllAlgine);
	  }

	/**
	 * Holds the current round's five stars in row order. The animation indexes 0 to 4 directly, so
	 * the list must hold five sprites while a chain runs.
	 */
	private ArrayList<Sprite> rewardsList = new ArrayList<Sprite>();
	
	private RewardListener rewardListener;
	private SimpleBaseGameActivity context;
	
	public RewardUtils(SimpleBaseGameActivity context, RewardListener rewardListener) {
		this.rewardListener = rewardListener;
		this.context = context;
	}

	/**
	 * Stars are moved off-screen and hidden, not detached, and the star texture that createRewards
	 * loaded for them is unloaded. Emptying the list lets the next createRewards start from index 0.
	 * Does nothing when the list is empty.
	 */
	public void clearRewardsFromScene( ) {
		if(rewardsList != null && rewardsList.size() > 0) {
			// Only the first star's texture is unloaded because createRewards gives all five stars
			// the same region.
			rewardsList.get(0).getTextureRegion().getTexture().unload();
			for(int index=0; index<rewardsList.size();index++) {
				Sprite reward = rewardsList.get(index);
				reward.setPosition(-1000, -1000);
				reward.setVisible(false);
			}
			rewardsList.clear();
		}
	}
	
	/**
	 * soundList must hold at least one entry, or get(0) throws. It is shuffled in place, and a
	 * first value of 1 picks star_2 while any other value picks star_1.
	 */
	public void createRewards(Scene scene, List<Integer> soundList, Sprite lastRewardSprite) {
	
		Collections.shuffle(soundList);
		int soundPosition = soundList.get(0);
		
		// Create Rewards
		ITextureRegion rewardTextureRegion=  RewardUtils.getRewardsTextureRegion(context, soundPosition);
		int gap = 10;
		
		// Clearing first keeps indexes 0 to 4 pointing at this round's stars even if
		// clearRewardsFromScene was not called.
		rewardsList.clear();
		for(int rewardIndex=0; rewardIndex<5;rewardIndex++) {
			// Stars sit in one row whose y keeps them above the bottom edge of the camera. x is
			// gap + 210, and gap starts at 10 and grows by 320, so the five x values are 220, 540,
			// 860, 1180 and 1500.
			Sprite rewardStar = new Sprite(gap + 200 + 10, CommonConstants.CAMERA_HEIGHT__IN_LANDSCAPE - rewardTextureRegion.getHeight()/2 - 50,  rewardTextureRegion, context.getVertexBufferObjectManager());
			rewardStar.setScale(0.5f);
			scene.attachChild(rewardStar);
			rewardsList.add(rewardStar);
			gap += 300 + 20;
		}
		
		moveAnimatioOneByOne(scene,soundPosition, lastRewardSprite, soundList);
	}
	
	/**
	 * Builds all five rotation and move pairs first, then registers only the first. Each move's
	 * finish listener starts the next star, so stars fly strictly one after another.
	 */
	private void moveAnimatioOneByOne(final Scene scene, int rewardPosition, final Sprite lastRewardSprite, List<Integer> soundList) {
		
		
		// Shuffling again draws the release-sound choice separately from the texture choice made
		// in createRewards.
		Collections.shuffle(soundList);
		final int soundPosition = soundList.get(0);
		
		// Targets spread the stars in steps of a tenth of the target's right edge. For a target at
		// x 500 with width 300, endDistance is 800 and splitLength is 80. The first target x is
		// 340 + 80 + 13.33 = 433.33, and the stars then land at 513.33, 593.33, 673.33 and 753.33.
		final float endDistance = lastRewardSprite.getX() + lastRewardSprite.getWidth();
		float splitLength = endDistance / 10;
		float startXLocation = lastRewardSprite.getX() - 160;
		// Centers each star vertically on the target: half the target's height down from its top,
		// minus half the star's height.
		final float yLocation = lastRewardSprite.getY() + lastRewardSprite.getHeight()/2 - rewardsList.get(0).getHeight() / 2;
		
		startXLocation = startXLocation + splitLength + splitLength/6;
		// The spin runs 1 second but the move only 0.6 seconds. The move's listener therefore
		// fires at 0.6 seconds and starts the next star while this one is still turning.
		rotationModifier = new RotationModifier(1, 0, 720);
		moveModifier = new MoveModifier(0.6f, rewardsList.get(0).getX(), startXLocation, rewardsList.get(0).getY(), yLocation, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// A soundPosition of 0 plays the first release sound; any other value plays the
				// second.
				if(soundPosition == 0) {
					SoundUtils.playCoinReleaseSound();
				} else {
					SoundUtils.playCoinReleaseSound2();
				}
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				System.out.println("onModifierFinished--");
				new ScaleAtModifier(1.5f, 1f, 0f, 1f,0f, rewardsList.get(0).getWidth()/2,  rewardsList.get(0).getHeight()/2);
				// Starting star 1 here links the chain; the fields it reads were all set before
				// star 0 was registered.
				rewardsList.get(1).registerEntityModifier(new ParallelEntityModifier(rotationModifier1, moveModifier1));
				SoundUtils.playCoinSound();
				showParticleAfterReward(context, lastRewardSprite, scene);
				// false means more stars are still to come.
				rewardListener.onRewardRecieved(false);
			}
		});
		
		
		startXLocation = startXLocation + splitLength;
		rotationModifier1 = new RotationModifier(1, 0, 720);
		moveModifier1 = new MoveModifier(0.6f, rewardsList.get(1).getX(), startXLocation, rewardsList.get(1).getY(), yLocation, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if(soundPosition == 0) {
					SoundUtils.playCoinReleaseSound();
				} else {
					SoundUtils.playCoinReleaseSound2();
				}
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playCoinSound();
				showParticleAfterReward(context, lastRewardSprite, scene);
				rewardsList.get(2).registerEntityModifier(new ParallelEntityModifier(rotationModifier2, moveModifier2));
				rewardListener.onRewardRecieved(false);
			}
		});
		
		startXLocation = startXLocation + splitLength;
		rotationModifier2 = new RotationModifier(1, 0, 720);
		moveModifier2 = new MoveModifier(0.6f, rewardsList.get(2).getX(), startXLocation, rewardsList.get(2).getY(), yLocation, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if(soundPosition == 0) {
					SoundUtils.playCoinReleaseSound();
				} else {
					SoundUtils.playCoinReleaseSound2();
				}
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playCoinSound();
				showParticleAfterReward(context, lastRewardSprite, scene);
				rewardsList.get(3).registerEntityModifier(new ParallelEntityModifier(rotationModifier3, moveModifier3));
				rewardListener.onRewardRecieved(false);
			}
		});
		
		
		startXLocation = startXLocation + splitLength;
		rotationModifier3 = new RotationModifier(1, 0, 720);
		moveModifier3 = new MoveModifier(0.6f, rewardsList.get(3).getX(), startXLocation, rewardsList.get(3).getY(), yLocation, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if(soundPosition == 0) {
					SoundUtils.playCoinReleaseSound();
				} else {
					SoundUtils.playCoinReleaseSound2();
				}
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playCoinSound();
				showParticleAfterReward(context, lastRewardSprite, scene);
				rewardsList.get(4).registerEntityModifier(new ParallelEntityModifier(rotationModifier4, moveModifier4));
				rewardListener.onRewardRecieved(false);
			}
		});
		
		rotationModifier4 = new RotationModifier(1, 0, 720);
		// The last star lands one step past the fourth, at startXLocation + splitLength.
		moveModifier4 = new MoveModifier(0.6f, rewardsList.get(4).getX(), startXLocation + splitLength, rewardsList.get(4).getY(), yLocation, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// For the fifth star, only a soundPosition of 0 plays a release sound; other
				// values play none.
				if(soundPosition == 0) {
					SoundUtils.playCoinReleaseSound();
				}
				
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				SoundUtils.playCoinSound();
				showParticleAfterReward(context, lastRewardSprite, scene);
				// true tells the listener that all five stars have landed.
				rewardListener.onRewardRecieved(true);
			}
		});
		// Registering only the first star starts the whole chain; every later star is started from
		// the listeners above.
		rewardsList.get(0).registerEntityModifier(new ParallelEntityModifier(rotationModifier, moveModifier));
	}
	
	/**
	 * Sends all five stars at once to (400, 20) over 1 second. A random draw of 0 or 1 decides
	 * whether each star also spins (0) or only moves (1).
	 */
	private void moveAnimationAllTogether(final Context context, final Scene scene) {
		int rewardPosition = RandomNumberGeneratorUtils.genarateRandomNumber(2);
		
		SoundUtils.playCoinReleaseSound2();
		for(int index=0; index<5;index++) {
			
			final RotationModifier rotationModifier = new RotationModifier(1, 0, 720);
			final MoveModifier moveModifier = new MoveModifier(1, rewardsList.get(index).getX(), 400, rewardsList.get(index).getY(), 20, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundUtils.playCoinSound();
					showParticleAfterReward(context, rewardsList.get(1), scene);
				}
			});
			
			switch (rewardPosition) {
			case 0:
				rewardsList.get(index).registerEntityModifier(new ParallelEntityModifier(rotationModifier, moveModifier));
				break;
			case 1:
				rewardsList.get(index).registerEntityModifier(moveModifier);
				break;
			default:
				break;
			} 
			
		}
		
	}
	
	/**
	 * Creates ten particle systems of 100 particles each at the center of face, offset a few
	 * pixels along the diagonal. For a face at (100, 50) sized 60x40, the center is (130, 70), and
	 * the bursts range from (123, 63) to (137, 77).
	 */
	private static void showParticleAfterReward(Context context, Sprite face, Scene scene) {
		
		float x = face.getX() + face.getWidth() / 2;
		float y = face.getY() + face.getHeight() / 2;
		ParticleUtils.createParticalSystemReWards(context, x, y, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 1, y + 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 1, y - 1, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 2, y + 2, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 3, y - 3, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 4, y + 4, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 5, y - 5, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 6, y + 6, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x - 7, y - 7, 100, scene);
		ParticleUtils.createParticalSystemReWards(context, x + 7, y + 7, 100, scene);
		
	}
	
	/**
	 * A type of 1 loads star_2.png; any other value keeps star_1.png, read from the gfx/rewards
	 * asset folder. The context is cast to SimpleBaseGameActivity to reach its texture manager, so
	 * callers must pass one. Any exception is printed, and null is returned.
	 */
	public static ITextureRegion getRewardsTextureRegion(Context applicationContext, int type) {
		String imageName = "star_1.png";
		switch (type) {
		case 0:
			imageName = "star_1.png";
			break;

		case 1:
			imageName = "star_2.png";
			break;
		}
		
		try {
			ITexture rewardTexture = new AssetBitmapTexture(((SimpleBaseGameActivity) applicationContext).getTextureManager(), applicationContext.getAssets(), "gfx/rewards/"+imageName);
			ITextureRegion rewardTextureRegion = TextureRegionFactory.extractFromTexture(rewardTexture);
			// The region is cut from the texture before it loads; loading then sends the bitmap to
			// the texture manager so the region can be drawn.
			rewardTexture.load();
			return rewardTextureRegion;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
	}
	
}
