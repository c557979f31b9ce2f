// Stand-in for the Google Mobile Ads video options: keeps whether video starts muted.
package com.google.android.gms.ads;

public class VideoOptions {
	private final boolean startMuted;

	private VideoOptions(boolean startMuted) {
		this.startMuted = startMuted;
	}

	public static class Builder {
		private boolean startMuted;

		public Builder setStartMuted(boolean startMuted) {
			this.startMuted = startMuted;
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions(startMuted);
		}
	}
}
