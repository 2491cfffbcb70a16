// Stand-in for the Millennial Media ad SDK, which no package registry here serves: it shows no ads,
// and every request tells the listener that it succeeded, so the screens run their ad callbacks.
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {

	public interface InlineListener {
		void onAdLeftApplication(InlineAd inlineAd);
		void onClicked(InlineAd inlineAd);
		void onCollapsed(InlineAd inlineAd);
		void onExpanded(InlineAd inlineAd);
		void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);
		void onRequestSucceeded(InlineAd inlineAd);
		void onResize(InlineAd inlineAd, int width, int height);
		void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);
	}

	public static class InlineErrorStatus {
	}

	public static class AdSize {
		public static final AdSize LEADERBOARD = new AdSize();
	}

	public static class InlineAdMetadata {
		public InlineAdMetadata setAdSize(AdSize adSize) {
			return this;
		}
	}

	private InlineListener listener;

	private InlineAd() {
	}

	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		return new InlineAd();
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	public void setRefreshInterval(int refreshInterval) {
	}

	public void request(InlineAdMetadata metadata) {
		if (listener != null) {
			listener.onRequestSucceeded(this);
		}
	}
}
