/*
 * Receives inline ad events for the help screen; every callback is empty except a successful
 * request, which leads to the ad container being shown.
 */
package com.elteria.setshot;

import com.millennialmedia.InlineAd;

class HelpAdListener implements InlineAd.InlineListener {
    final HelpActivity activity;

    HelpAdListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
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
    public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
    }

    @Override
    public void onResize(InlineAd inlineAd, int width, int height) {
    }

    @Override
    public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
    }

    @Override
    public void onRequestSucceeded(InlineAd inlineAd) {
        // View changes must happen on the UI thread, so making the container visible is posted
        // through runOnUiThread rather than done in this callback.
        this.activity.runOnUiThread(new HelpAdShowRunnable(this));
    }
}
