package zallanor.kids.fun2math.utils;

import android.view.View;
import android.widget.RelativeLayout;

public class CustomAnimationUtils {

	/**
	 * Fades the loading overlay out, then removes it from view.
	 */
	public static void removeLoadingAnimationEnd(final RelativeLayout loadingLayout) {
		loadingLayout.animate().alpha(0f).setDuration(500).withEndAction(new Runnable() {
			@Override
			public void run() {
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}
}
