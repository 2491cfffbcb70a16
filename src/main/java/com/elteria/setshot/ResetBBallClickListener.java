/*
 * Relaunches the game activity from the main screen, first setting the saved game state's balls
 * left to zero when such a state exists.
 */
package com.elteria.setshot;

import android.content.Intent;
import android.view.View;

class ResetBBallClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetBBallClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BBallActivity.class);
        // With no saved state there is nothing to zero, so the game activity is launched directly.
        if (this.activity.gameState != null) {
            this.activity.gameState.ballsLeft = 0;
        }
        // An existing instance is reused and activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
