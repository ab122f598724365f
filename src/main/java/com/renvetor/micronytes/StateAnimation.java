/*
 * Animates a Coordinate with a looping idle frame list. Once phase becomes 1, it plays the ground
 * frames once, then holds the first ground frame.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class StateAnimation {
	
	private List idleFrames;
	private List moveFrames;
	
	/**
	 * Defaults to 0; nothing in this class sets it to 1, and it only moves it from 1 to 2.
	 */
	int phase;
	final int slot;
	
	private int idleIndex;
	private int moveIndex;
	
	private Bitmap currentFrame;

	Coordinate owner;
	
	public StateAnimation(Coordinate owner, DropFrames frames, int slot) {
		this.owner = owner;
		this.slot = slot;
		this.idleFrames = frames.drops;
		this.moveFrames = frames.groundDrops;
		idleIndex = 0;
		moveIndex = 0;
	}
	/**
	 * Steps the index without reading a frame, so calling both advance and nextFrame in one tick
	 * skips a frame.
	 */
	public final void advance() {
		switch (phase) {
		case 0:
			if (idleIndex < idleFrames.size() - 1) {
				idleIndex++;
			} else {
				idleIndex = 0;
			}
			break;
		case 1:
			if (moveIndex < moveFrames.size()-1) {
				moveIndex++;
			} else {
				phase = 2;
			}
			break;
		}
	}
	public final Bitmap nextFrame() {
		switch (phase) {
		case 0:
			currentFrame = (Bitmap) idleFrames.get(idleIndex);
			if (idleIndex < idleFrames.size() - 1) {
				idleIndex++;
			} else {
				idleIndex = 0;
			}
			break;
		case 1:
			currentFrame = (Bitmap) moveFrames.get(moveIndex);
			if (moveIndex < moveFrames.size()-1) {
				moveIndex++;
			} else {
				phase = 2;
			}
			break;
		default:
			currentFrame = (Bitmap) moveFrames.get(0);
			break;
		}
		return currentFrame;
	}
}
