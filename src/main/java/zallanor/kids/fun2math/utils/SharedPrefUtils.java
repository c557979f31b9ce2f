/*
 * Reads and writes the game's saved settings in Android SharedPreferences: sound, music,
 * vibration, the ads-removed purchase flag and a score. Each setting has its own preferences file
 * and key, and every setter writes with commit(), which blocks until the write completes. The
 * sound, music and vibration getters read through the application context from
 * ApplicationInstance. They therefore take no context argument but rely on that instance being
 * available.
 */
package zallanor.kids.fun2math.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zallanor.kids.fun2math.common.ApplicationInstance;

public class SharedPrefUtils {

	/**
	 * The vibration flag is stored in this preferences file under VIBRATION_ON_OFF_KEY.
	 */
	public static String PREFERENCE_NAME ="ONE_TOUCH_CONNECT";
	private static String VIBRATION_ON_OFF_KEY ="VIBRATION_ON_OFF";

	
	public static final String SCORE_PREFS_KEY = "score_pref_key";
	public static final String SCORE_PREFS_NAME = "Score";
	
	public static final String MUSIC_SETTINGS_PREFS_KEY = "MUSIC_settings_key";
	public static final String MUSIC_SETTINGS_PREFS_NAME = "MUSIC_settings";
	
	public static final String SOUND_SETTINGS_PREFS_KEY = "sound_settings_key";
	public static final String SOUND_SETTINGS_PREFS_NAME = "sound_settings";
	
	public static final String PREFS_KEY = "In_App_purchaed_pref_key";
	public static final String PREFS_NAME = "In_App_purchaed_Settings";  

	
	/**
	 * soundSelected is a Boolean that putBoolean unboxes, so passing null throws
	 * NullPointerException; the same holds for the music setter.
	 */
	public static void setSoundStatus(Context context, Boolean soundSelected){
		SharedPreferences pref = context.getSharedPreferences(SOUND_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(SOUND_SETTINGS_PREFS_KEY, soundSelected);
		edit.commit();
	}
	
	public static boolean getSoundStatus(){
		SharedPreferences pref = ApplicationInstance.getInstance().getApplicationContext().getSharedPreferences(SOUND_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so sound is on until a false value has been saved.
		return pref.getBoolean(SOUND_SETTINGS_PREFS_KEY, true);
	}
	
	public static void setMUSICStatus(Context context, Boolean soundSelected){
		SharedPreferences pref = context.getSharedPreferences(MUSIC_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(MUSIC_SETTINGS_PREFS_KEY, soundSelected);
		edit.commit();
	}
	
	public static boolean getMUSICStatus(){
		SharedPreferences pref = ApplicationInstance.getInstance().getApplicationContext().getSharedPreferences(MUSIC_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		// Music also defaults to true until a value is saved.
		return pref.getBoolean(MUSIC_SETTINGS_PREFS_KEY, true);
	}
	
	
	public static void setVibrationStatus(Context context, boolean vibartionStatus) {
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences(
						PREFERENCE_NAME, 
						Context.MODE_PRIVATE);
		 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(VIBRATION_ON_OFF_KEY, vibartionStatus);
		editor.commit();
	}
	
	public static boolean getVibrationStatus() {
	
		SharedPreferences sharedPreferences = 
				ApplicationInstance.getInstance().getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		 
		// Vibration defaults to false, unlike sound and music, so it stays off until turned on.
		return sharedPreferences.getBoolean(VIBRATION_ON_OFF_KEY, false);
	}
	
	/**
	 * The ads-removed flag shares its file and key with getIsPurchased, so storing true here makes
	 * getIsPurchased return true.
	 */
	public static void putHasRemovedAds(Context context, Boolean hasRemovedAds){
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(PREFS_KEY, hasRemovedAds);
		edit.commit();
	}
	
	public static boolean getIsPurchased(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns false until putHasRemovedAds has stored a value.
		return pref.getBoolean(PREFS_KEY, false);
	}
	
	
	/**
	 * score is unboxed by putInt, so null throws NullPointerException. Each save replaces the
	 * stored score rather than adding to it.
	 */
	public static void setScore(Context context, Integer score){
		SharedPreferences pref = context.getSharedPreferences(SCORE_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(SCORE_PREFS_KEY, score);
		edit.commit();
	}
	
	public static Integer getScore(Context context){
		SharedPreferences pref = context.getSharedPreferences(SCORE_PREFS_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no score has been saved yet.
		return pref.getInt(SCORE_PREFS_KEY, 0);
	}
	
}
