package com.elteria.setshot;

import com.millennialmedia.InlineAd;
import com.millennialmedia.InlineAd.InlineErrorStatus;
import com.millennialmedia.InlineAd.InlineListener;

/**
 * Shows the ad container only after a request succeeds; every other callback is ignored.
 */
class AdListener implements InlineListener {
	final DisplayScoresActivity activity;

	AdListener(DisplayScoresActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdLeftApplication(InlineAd arg0) {
	}

	@Override
	public void onClicked(InlineAd arg0) {
	}

	@Override
	public void onCollapsed(InlineAd arg0) {
	}

	@Override
	public void onExpanded(InlineAd arg0) {
	}

	@Override
	public void onRequestFailed(InlineAd arg0, InlineErrorStatus arg1) {
	}

	@Override
	public void onRequestSucceeded(InlineAd arg0) {
	  // SDK callbacks may come off the main thread, so the view change is posted to the UI thread.
	  activity.runOnUiThread(new ShowAdRunnable(this));
	}

	@Override
	public void onResize(InlineAd arg0, int arg1, int arg2) {
	}

	@Override
	public void onResized(InlineAd arg0, int arg1, int arg2, boolean arg3) {
	}
	
}
