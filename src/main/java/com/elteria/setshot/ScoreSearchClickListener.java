/*
 * Ends score entry on click by swapping the save-score panel for the start-game panel and hiding
 * the soft keyboard from the name field. It then stores the typed name as a score and reloads the
 * list. The panels and keyboard are handled first, so the insert and reload run even if hiding the
 * keyboard throws.
 */
package com.elteria.setshot;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ScoreSearchClickListener implements View.OnClickListener {
    final DisplayScoresActivity activity;

    ScoreSearchClickListener(DisplayScoresActivity displayScoresActivity) {
        this.activity = displayScoresActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveScoreLayout.setVisibility(View.GONE);
        this.activity.startGameLayout.setVisibility(View.VISIBLE);
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service lookup can return null, and then the keyboard is simply left as it is.
            if (inputMethodManager != null) {
                // Keyboard-hiding failures are swallowed so the score is still inserted below.
                inputMethodManager.hideSoftInputFromWindow(this.activity.nameInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.toString();
        }
        // The text is inserted as typed, with no check for an empty name.
        this.activity.insertScore(this.activity.nameInput.getText().toString());
        this.activity.reloadScores();
    }
}
