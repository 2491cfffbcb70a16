/*
 * On click, flips the stored sound setting and redraws the sound icon as checked or unchecked to
 * match.
 */
package com.elteria.setshot;

import android.view.View;

class ToggleBackgroundClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleBackgroundClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // A stored 0 becomes 1, and any other value becomes 0.
        ScorePrefs.setSoundSetting(this.activity, ScorePrefs.getSoundSetting(this.activity) == 0 ? 1 : 0);
        // The setting is read back after the write, so the icon shows what was actually stored.
        if (ScorePrefs.getSoundSetting(this.activity) == 1) {
            this.activity.soundIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.checkbox_checked));
        } else {
            this.activity.soundIcon.setBackground(this.activity.getResources().getDrawable(R.drawable.checkbox_notchecked));
        }
    }
}
