package com.elteria.setshot.overlay;

/**
 * A plain holder for one touch sample.
 */
public class TouchSample {
	public int x = 0;
	public int y = 0;
	public int time = 0;
	public float dx = 0;
	public float dy = 0;
	public int flags = 0;
}
