/*
 * Sets the owning SoundPlayer's soundLoaded flag when any one sample finishes loading, whatever
 * its status.
 */
package com.elteria.setshot;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final SoundPlayer owner;

	SoundLoadListener(SoundPlayer owner) {
		this.owner = owner;
	}
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		owner.soundLoaded = true;
	}
}
