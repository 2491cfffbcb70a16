package com.elteria.setshot;

import android.content.Intent;
import android.view.View;

import com.elteria.setshot.overlay.TouchSample;

class ScoresStartClickListener implements View.OnClickListener {
	final DisplayScoresActivity activity;
	
	ScoresStartClickListener(DisplayScoresActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// launch the game
		Intent intent = new Intent(activity, BBallActivity.class);
		
    SetShotApplication app = SetShotApplication.getInstance();
    if (app != null) {
      TouchSample gs = app.getGameState();
      if (gs != null) {
        // Resetting ballsLeft to 0 makes BBallActivity.onResume start a new game instead of
        // restoring the old one.
        gs.ballsLeft = 0;
      }

    }  			
		
    // clear any activities above an existing game activity
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
		activity.startActivity(intent);
	}				  
}
