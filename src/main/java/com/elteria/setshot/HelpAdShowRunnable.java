/*
 * Posted to the UI thread after a help-screen ad loads, it makes that activity's ad container
 * visible.
 */
package com.elteria.setshot;

import android.view.View;

class HelpAdShowRunnable implements Runnable {
    final HelpAdListener owner;

    HelpAdShowRunnable(HelpAdListener helpAdListener) {
        this.owner = helpAdListener;
    }

    @Override
    public void run() {
        this.owner.activity.adContainer.setVisibility(View.VISIBLE);
    }
}
