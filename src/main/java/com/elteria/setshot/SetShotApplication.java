/*
 * Holds the process-wide application instance and a single TouchSample game state, both set in
 * onCreate. Activities reach the state through getInstance().getGameState(), and getInstance
 * returns null until onCreate has run.
 */
package com.elteria.setshot;

import android.app.Application;

import com.elteria.setshot.overlay.TouchSample;

public class SetShotApplication extends Application { 
	/**
	 * Static, so every caller of getGameState gets the same object until the process ends.
	 */
	static TouchSample gameState = null;
	public static SetShotApplication instance = null;

    public static SetShotApplication getInstance() {
        return instance;
    }
    
    public TouchSample getGameState() {
    	return gameState;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        gameState = new TouchSample();
    }
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
