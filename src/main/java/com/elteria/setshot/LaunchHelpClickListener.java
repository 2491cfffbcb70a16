/*
 * Opens the help activity from the main screen on click.
 */
package com.elteria.setshot;

import android.content.Intent;
import android.view.View;

class LaunchHelpClickListener implements View.OnClickListener {
    final MainActivity activity;

    LaunchHelpClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, HelpActivity.class);
        // Clear-top removes any activities above an existing help activity in the task before it
        // is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
