package com.elteria.setshot;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elteria.setshot.overlay.TouchSample;

/**
 * Hosts the game view full screen and carries score and shot state across pause and resume through
 * the application-wide TouchSample.
 */
public class BBallActivity extends Activity {
	
	private final static String TAG = BBallActivity.class.getSimpleName();
	
	private GameView gameView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		gameView = new GameView(this);
		setContentView(gameView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// no need to delete the view
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Puts the game into state 5 before its values are copied out, so the snapshot is taken
		// from a game that is no longer in its running state.
		gameView.game.setGameState(5);
		
		SetShotApplication app = SetShotApplication.getInstance();
		if (app != null) {
			TouchSample gs = app.getGameState();
			
			gs.score = gameView.game.score;
			gs.ballsLeft = gameView.shotController.getBallsLeft();
			// While a lost ball is pending (the sprite is locked), ballsLeft is saved one lower,
			// since LoseBallTask has not taken that ball yet.
			if (gameView.shotController.isLocked())
				gs.ballsLeft--;
			gs.y = gameView.shotController.getPosY();
			gs.time = gameView.shotController.getSampleTime();
			gs.dx = gameView.shotController.getVelocity().getVelocityX();
			gs.dy = gameView.shotController.getVelocity().getVelocityY();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// recreate the game
		gameView.createGame();
		
		SetShotApplication app = SetShotApplication.getInstance();
		if (app != null) {
			TouchSample gs = app.getGameState();
			// A ballsLeft of zero or below marks a fresh start; ScoresStartClickListener sets
			// ballsLeft to 0 to request exactly this.
			if (gs.ballsLeft <= 0) {
				// new game
				gameView.game.score = 0;
				gameView.shotController.setBallsLeft(gameView.ballsPerGame);
				gameView.game.setGameState(3);
			} else {
				// resume game
				gameView.game.score = gs.score;
				gameView.shotController.setBallsLeft(gs.ballsLeft);
				gameView.game.setGameState(2);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
