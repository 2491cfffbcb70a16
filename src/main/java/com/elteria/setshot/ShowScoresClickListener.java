/*
 * Opens the score list from the main screen on click.
 */
package com.elteria.setshot;

import android.content.Intent;
import android.view.View;

class ShowScoresClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowScoresClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, DisplayScoresActivity.class);
        // Same extra and value as ScoresButtonClickListener, so this path opens the identical
        // list.
        intent.putExtra("ns", 0);
        this.activity.startActivity(intent);
    }
}
