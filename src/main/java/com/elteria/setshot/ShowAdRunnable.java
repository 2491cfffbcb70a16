/*
 * Run on the UI thread by AdListener after a successful request; makes the scores screen's ad
 * container visible again.
 */
package com.elteria.setshot;

import android.view.View;

class ShowAdRunnable implements Runnable {
	final AdListener owner;
	ShowAdRunnable(AdListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.adContainer.setVisibility(View.VISIBLE);
	}		  
}
