package com.elteria.setshot;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Save-score button handler: swaps the save panel for the start-game panel, hides the keyboard,
 * then stores the typed name and refreshes the list.
 */
class ScoreSearchClickListener implements View.OnClickListener {
    final DisplayScoresActivity activity;

    ScoreSearchClickListener(DisplayScoresActivity displayScoresActivity) {
        this.activity = displayScoresActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.activity.saveScoreLayout.setVisibility(8);
        this.activity.startGameLayout.setVisibility(0);
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                // Flag 2 is HIDE_NOT_ALWAYS; keyboard-hiding failures are swallowed so the score
                // is still inserted below.
                inputMethodManager.hideSoftInputFromWindow(this.activity.nameInput.getApplicationWindowToken(), 2);
            }
        } catch (Exception e) {
            e.toString();
        }
        // Insert must run before the reload so the new score appears in the refreshed list.
        this.activity.insertScore(this.activity.nameInput.getText().toString());
        this.activity.reloadScores();
    }
}
