// Stand-in for the Google Mobile Ads video controller: the blank ads hold no video.
package com.google.android.gms.ads;

public class VideoController {
	private VideoLifecycleCallbacks callbacks;

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public boolean hasVideoContent() {
		return false;
	}

	public static abstract class VideoLifecycleCallbacks {

		public void onVideoEnd() {
		}
	}
}
