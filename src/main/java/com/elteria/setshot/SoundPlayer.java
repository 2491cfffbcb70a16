/*
 * Loads five game sounds into a SoundPool and plays them by id. Every play call stops early while
 * sound is disabled, before the first load completes or without a context. Volume is the music
 * stream's current level as a fraction of its maximum, which playBallBounce also scales by the
 * impact speed.
 */
package com.elteria.setshot;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	
	private SoundPool soundPool;
	//Maps game sounds to sound pool ids
	private int ballBounceSound;
	private int hit1Sound;
	private int clapSound;
	private int woohooSound;
	private int aahSound;
	/**
	 * Set by SoundLoadListener; until then every play request is silently skipped.
	 */
	boolean soundLoaded = false;
	boolean soundEnabled = true;
	
	Context context = null;
	public SoundPlayer(Context context, boolean enabled) {
		soundEnabled = enabled;
		this.context = context;
		
    // Load the sound
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

		// load returns the pool id that play needs later; each id is kept in its own field.
		ballBounceSound = soundPool.load(this.context, R.raw.ball_bounce, 1);
		hit1Sound = soundPool.load(this.context, R.raw.hit1_1, 1);		
		clapSound = soundPool.load(this.context, R.raw.clap1, 1);
		woohooSound = soundPool.load(this.context, R.raw.woohoo, 1);
		aahSound = soundPool.load(this.context, R.raw.aah2, 1);
	}


	public void playBallBounce(float vel) {
		if ((!soundEnabled) || (!soundLoaded) || (context == null)) return;
		
		// Volume
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: stream volume 6 of 15 and vel 0.5 give 0.4 × 0.5 = 0.2.
		float volume = actualVolume / maxVolume * vel;
		// Play the sound with the correct volume
		soundPool.play(ballBounceSound, volume, volume, 1, 0, 1f);
	}


	/** Plays a sound
	 * 1 = Clap
	 * 2 = Woohoo
	 * 3 = Hit
	 * 4 = Aah
	 * 5 = Ball bounce
	 * 6, 7, 9, 10, 20 = Hit
	 * 
	 * @param value
	 */
	public void playSound(int value) {
		if ((!soundEnabled) || (!soundLoaded) || (context == null)) return;
		
		// Volume
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;
		
		// Play the sound with the correct volume
		switch (value)
		{
		case 1:
			soundPool.play(clapSound, volume, volume, 1, 0, 1f);
			break;
		case 2:
			soundPool.play(woohooSound, volume, volume, 1, 0, 1f);
			break;
		case 3:
			soundPool.play(hit1Sound, volume, volume, 1, 0, 1f);
			break;
		case 4: 
			soundPool.play(aahSound, volume, volume, 1, 0, 1f);
			break;
		case 5:
			soundPool.play(ballBounceSound, volume, volume, 1, 0, 1f);
			break;
		case 6:
		case 7:
		case 9:
		case 10:
		case 20:
			soundPool.play(hit1Sound, volume, volume, 1, 0, 1f);
			break;
		default:
		}
	}
	
}
