/*
 * Starts the game activity from the main screen on click, with the clear-top flag set on the
 * intent.
 */
package com.elteria.setshot;

import android.content.Intent;
import android.view.View;

class LaunchBBallClickListener implements View.OnClickListener {
    final MainActivity activity;

    LaunchBBallClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BBallActivity.class);
        // An existing game activity is reused rather than stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
