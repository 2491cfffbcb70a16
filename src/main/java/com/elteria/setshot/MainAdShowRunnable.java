/*
 * Posted to the UI thread after a main-screen ad loads, it makes that activity's ad container
 * visible.
 */
package com.elteria.setshot;

import android.view.View;

class MainAdShowRunnable implements Runnable {
    final MainAdListener owner;

    MainAdShowRunnable(MainAdListener mainAdListener) {
        this.owner = mainAdListener;
    }

    @Override
    public void run() {
        this.owner.activity.adContainer.setVisibility(View.VISIBLE);
    }
}
