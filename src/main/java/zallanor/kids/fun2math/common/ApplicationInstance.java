package zallanor.kids.fun2math.common;

import android.app.Application;

/**
 * The application named in the manifest; it keeps itself so settings can be read without a
 * context at hand.
 */
public class ApplicationInstance extends Application {
	private static ApplicationInstance instance;

	public static ApplicationInstance getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
