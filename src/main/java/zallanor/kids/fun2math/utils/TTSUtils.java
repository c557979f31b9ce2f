package zallanor.kids.fun2math.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTSUtils {

	private TextToSpeech engine;
	private Context context;

	public TTSUtils(Context context) {
		// The context gets the init callback, so it must implement TextToSpeech.OnInitListener, or
		// this cast throws ClassCastException.
		engine = new TextToSpeech(context, (TextToSpeech.OnInitListener) context);
		this.context = context;

	}

	// speak the user text
	public void speakMsg(String msg) {
		if (engine != null) {
			if(msg != null){
				// While speech is playing, a new message is dropped instead of flushing the
				// current one.
				if(!engine.isSpeaking())
					engine.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	
	public void onInit(int initStatus) {

		// check for successful instantiation
		if (initStatus == TextToSpeech.SUCCESS) {
			engine.setLanguage(Locale.US);
		} else {
			// After a failed init the engine is shut down and dropped, so speakMsg and onDestroy do
			// nothing.
			engine.shutdown();
			engine = null;
			CommonUtils.showToast(context,
					"Failed to initialize TTS engine.");
		}

	}
	
	public void onDestroy() {
		if (engine != null) {
			engine.stop(); // stop any ongoing speech before shutting down
			engine.shutdown();
		}
	}

}
