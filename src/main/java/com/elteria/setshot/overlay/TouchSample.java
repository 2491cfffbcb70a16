package com.elteria.setshot.overlay;

/**
 * A plain holder for one touch sample, with the score and the balls left of the paused game.
 */
public class TouchSample {
	public int ballsLeft = 0;
	public int y = 0;
	public int time = 0;
	public float dx = 0;
	public float dy = 0;
	public int score = 0;
}
