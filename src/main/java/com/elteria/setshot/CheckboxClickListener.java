/*
 * Saves the sound preference from the main activity's checkbox on each click, storing 1 when it is
 * checked and 0 otherwise.
 */
package com.elteria.setshot;

import android.view.View;

class CheckboxClickListener implements View.OnClickListener {
    final MainActivity activity;

    CheckboxClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ScorePrefs.setSoundSetting(this.activity, this.activity.soundCheckBox.isChecked() ? 1 : 0);
    }
}
