/*
 * Loads the game's sound effects and looping background music from assets into static fields, and
 * plays or pauses them on request. The main menu music loads on the calling thread and the other
 * assets load on background threads, so any field other than bgMusicMainMenu may still be null
 * when a play method runs. Every play and pause method checks its field for null and does nothing
 * then. Play methods also check the music or sound setting from SharedPrefUtils and return early
 * when it is false.
 */
package zallanor.kids.fun2math.utils;

import android.content.Context;

import zallanor.kids.fun2math.activity.Fun2MathBaseGameActivity;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public final class SoundUtils {
	
	/**
	 * Background tracks, looped once loaded; each stays null until its loader succeeds.
	 */
	public static Sound bgMusicMissingNumber;
	public static Sound bgMusicMainMenu;
	public static Sound bgMusicArrangingNumber;
	
	/**
	 * Reward effects loaded by loadSounds, each in its own try block, so one failing asset leaves
	 * only its own field null.
	 */
	public static Sound coinSound;
	public static Sound coinReleaseSound;
	public static Sound waterDrip;
	
	public static Sound coinReleaseSound2;
	
	/**
	 * Cheering clips loaded together in one try block: if one fails, it and every clip after it
	 * stay null.
	 */
	public static Sound try_again_sound;
	public static Sound try_again_sound2;
	
	public static Sound good_job_sound;
	public static Sound wow_sound;
	
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private SoundUtils(){
	}
	/**
	 * Loads the main menu music right away and the remaining sounds and music on background threads.
	 * @param context activity providing the sound manager and assets
	 */
	public static void loadSoundsAndMusicInAdvance(final SimpleBaseGameActivity context){
		// Loaded synchronously so the main menu music can be played as soon as this returns,
		// unless its load failed.
		loadBgMusicMainMenu(context);
		// This thread only starts the two threads in loadBackgroundMusic, so the three other
		// tracks and the water drip load alongside the effects below.
		new Thread(new Runnable() {

		
		public void run() {
			loadBackgroundMusic(context);
			
		}
	}).start();
		// Cheering clips load before the reward effects on this one thread, so no coin sound is
		// ready before all four cheering loads have been attempted.
		new Thread(new Runnable() {
			
			
			public void run() {
				loadCheeringSound(context);
				loadSounds(context);
			}
		}).start();
		
	}
	
	private static void loadSounds(SimpleBaseGameActivity context) {
		 try {
			 SoundUtils.coinSound = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/rewards/coin sound.mp3");
			
		  } catch (final Exception e) {
		}
		 
		 try {
			 SoundUtils.coinReleaseSound = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/rewards/coinrelease.mp3");
			
		  } catch (final Exception e) {
		}
		 
		 try {
			 SoundUtils.coinReleaseSound2 = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/rewards/win_2_sound.mp3");
			
		  } catch (final Exception e) {
		}
		 
		
	}
	
	/**
	 * Missing-number music and the water drip load one after the other on one thread, while the
	 * arranging-number music loads on a second thread.
	 */
	private static void loadBackgroundMusic(final SimpleBaseGameActivity context){
		new Thread(new Runnable() {
			
			 // load bg music in the background
			public void run() {
				loadBgMusicMissinNumber(context);
				loadWaterDripsound(context);
			}
		}).start();
		
		 new Thread(new Runnable() {
				
				
				public void run() {				
					loadBgMusicArrangingNumber(context);		
				}
			}).start();
		
		
	}
	
	private static void loadBgMusicMainMenu(SimpleBaseGameActivity context) {
	 try {
		 SoundUtils.bgMusicMainMenu = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/main_menu/bg_main_menu_sound.mp4");
		 // The volume is set once on the loaded Sound, so later play() calls use 0.8 with no
		 // further setup.
		 SoundUtils.bgMusicMainMenu.setVolume(0.8f);
		 SoundUtils.bgMusicMainMenu.setLooping(true);
	  } catch (final Exception e) {
	      e.printStackTrace();
	}
	}
	
	private static void loadBgMusicMissinNumber(SimpleBaseGameActivity context){
		 try {
			 SoundUtils.bgMusicMissingNumber = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/missin_number/paracuit.mp4");
			 SoundUtils.bgMusicMissingNumber.setLooping(true);
		  } catch (final Exception e) {
		      e.printStackTrace();
		}
	}
	
	private static void loadBgMusicArrangingNumber(SimpleBaseGameActivity context){
		 try {
			 SoundUtils.bgMusicArrangingNumber = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/arranging_number/train.mp4");
			 // Quieter than the menu track, at 0.6 against 0.8.
			 SoundUtils.bgMusicArrangingNumber.setVolume(0.6f);
			 SoundUtils.bgMusicArrangingNumber.setLooping(true);
		  } catch (final Exception e) {
		      e.printStackTrace();
		}
	}
	
	private static void loadWaterDripsound(SimpleBaseGameActivity context){
		 try {
			 SoundUtils.waterDrip = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/greater_smller/Water Drip 02.wav");
			 
		  } catch (final Exception e) {
		      e.printStackTrace();
		}
	
	}
	
	public static void playBgMusicArrangingNumber(){
		if(!SharedPrefUtils.getMUSICStatus()){
			 return;
		  }
		 if(bgMusicArrangingNumber != null)
		bgMusicArrangingNumber.play();
	}
	
	/**
	 * Pausing does not check the music setting, so a track already playing can still be paused
	 * after the setting turns off.
	 */
	public static void pauseBgMusicArrangingNumber(){
		if(bgMusicArrangingNumber != null)
		bgMusicArrangingNumber.pause();
	}
	
	public static void playBgMusicMainMenu(){
		if(!SharedPrefUtils.getMUSICStatus()){
			 return;
		  }
		if(bgMusicMainMenu != null)
		bgMusicMainMenu.play();
	}
	
	public static void pauseBgMusicMainMenu(){
		 if(bgMusicMainMenu != null)
		bgMusicMainMenu.pause();
	}
	
	public static void playBgMusicMissingNumber(){
		if(!SharedPrefUtils.getMUSICStatus()){
			 return;
		  }
		if(bgMusicMissingNumber != null)
		bgMusicMissingNumber.play();
	}
	
	public static void pauseBgMusicMissingNumber(){
		if(bgMusicMissingNumber != null)
		bgMusicMissingNumber.pause();
	}
	
	private static void loadCheeringSound(SimpleBaseGameActivity context) {
		 try {
			 SoundUtils.try_again_sound = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/chering_sound/try_again.mp3");
			 SoundUtils.try_again_sound2 = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/chering_sound/lose.mp3");
			 SoundUtils.wow_sound = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/chering_sound/wow.mp3");
			 SoundUtils.good_job_sound = SoundFactory.createSoundFromAsset(context.getSoundManager() , context,  "sfx/chering_sound/goodjob.mp3");
			
		  } catch (final Exception e) {
		}
		
	}
	
	
	/**
	 * Picks a praise at random: 0 and 1 play the wow or good job clip, 2 to 7 speak a fixed phrase
	 * through the activity's text-to-speech, and any other value does nothing. Each case checks
	 * the sound setting first, so a false setting ends the call silently. For cases 2 to 7 the
	 * context must be a Fun2MathBaseGameActivity, or the cast throws ClassCastException.
	 */
	public static void playCheeringSound(Context context){
		int rand = RandomNumberGeneratorUtils.genarateRandomNumber(8);
		switch(rand){
		case 0 :
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			// Null until the background load finishes, or when it failed.
			if(wow_sound != null)
			SoundUtils.wow_sound.play();
			 break;
			 
		case 1 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			if(good_job_sound != null)
			SoundUtils.good_job_sound.play();
			break;
			
		case 2 :
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("Well Done");
			break;
			
		case 3 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("Excellent");
			break;
		case 4 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("Awesome");
			break;
			
		case 5 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("perfect");
			break;
			
		case 6 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("good thinking");
			break;
			
		case 7 : 
			if(!SharedPrefUtils.getSoundStatus()){
				 return;
			  }
			((Fun2MathBaseGameActivity)context).speakTtsMsg("great");
			break;
			
		}
	}
	
	
	public static void playCoinSound(){
		 if(!SharedPrefUtils.getSoundStatus()){
			 return;
		  }
		 // Any exception from play() is caught and ignored, so a failing effect never interrupts
		 // the caller.
		 try{
			 if(coinSound != null)
			 SoundUtils.coinSound.play();
		 }catch(Exception e){
			 
		 }
	}
	public static void playCoinReleaseSound(){
		 if(!SharedPrefUtils.getSoundStatus()){
			 return;
		  }
		 try{
		 if(coinReleaseSound != null)
			 SoundUtils.coinReleaseSound.play();
		 }catch(Exception e){
			 
		 }
	}
	
	public static void playCoinReleaseSound2(){
		 if(!SharedPrefUtils.getSoundStatus()){
			 return;
		  }
		 try{
		 if(coinReleaseSound2 != null)
			 SoundUtils.coinReleaseSound2.play();
		 }catch(Exception e){
			 
		 }
	}
		 

}
