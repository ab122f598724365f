/*
 * Mutable record of frame, position, speed, start time, score and flags, all starting at zero or
 * false.
 */
package com.renvetor.micronytes;

public final class MotionState {
	public int frame;
	public float x;
	public float y;
	public float speed;
	public long startTime;
	public int score;
	private boolean paused;
	public boolean dead;
	public MotionState() {
		frame = 0;
		paused = false;
		dead = false;
	}
}
