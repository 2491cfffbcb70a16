/*
 * Forwards inline ad events for the scores screen. Only a successful ad request does anything: it
 * asks the owning activity to run a ShowAdRunnable on its UI thread, which shows the ad container
 * that refreshAd hid before requesting. Every other callback is left empty.
 */
package com.elteria.setshot;

import com.millennialmedia.InlineAd;
import com.millennialmedia.InlineAd.InlineErrorStatus;
import com.millennialmedia.InlineAd.InlineListener;

class AdListener implements InlineListener {
	/**
	 * The scores screen whose adContainer is shown once an ad request succeeds.
	 */
	final DisplayScoresActivity activity;

	AdListener(DisplayScoresActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdLeftApplication(InlineAd inlineAd) {
	}

	@Override
	public void onClicked(InlineAd inlineAd) {
	}

	@Override
	public void onCollapsed(InlineAd inlineAd) {
	}

	@Override
	public void onExpanded(InlineAd inlineAd) {
	}

	@Override
	public void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus) {
	}

	@Override
	public void onRequestSucceeded(InlineAd inlineAd) {
	  // SDK callbacks may arrive off the UI thread, so the view change is posted through
	  // runOnUiThread.
	  activity.runOnUiThread(new ShowAdRunnable(this));
	}

	@Override
	public void onResize(InlineAd inlineAd, int width, int height) {
	}

	@Override
	public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
	}
	
}
