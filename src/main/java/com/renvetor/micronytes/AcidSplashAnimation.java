/*
 * Steps through an acid splash's frame lists, returning one frame per call and keeping its own
 * position in each list. A caller plays nextStartFrame until state leaves 1, then the loop frames.
 * The end and death methods are separate sequences that share one index. Each method stores the
 * frame it returns in currentFrame.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Plays the start frames once, then the loop, end or death sequence. state records which sequence
 * applies.
 */
public final class AcidSplashAnimation {
	private boolean loops;
	int state;  // 1: start; 2: loop, 3: end, 4: death
	private int startIndex;
	private int loopIndex;
	/**
	 * The end sequence rewinds this to 0; the death sequence leaves it on its last frame.
	 */
	private int frameIndex;
	private Bitmap currentFrame;
	private int frameDelay;
	private List startFrames;
	private List loopFrames;
	private List endFrames;
	private List deathFrames;
	/**
	 * Draw position, read directly by the caller.
	 */
	Coordinate owner;
	/**
	 * The frameSet lists are shared by reference. Each one needs at least one frame, or its first
	 * get throws.
	 */
	public AcidSplashAnimation(Coordinate owner, AcidSplashFrames frameSet, int frameDelay, boolean initialLoop) {
		this.owner = owner;
		this.frameDelay = frameDelay;
		loopFrames = frameSet.bubbles;
		startFrames = frameSet.splash;
		endFrames = frameSet.dissolve;
		deathFrames = frameSet.dissolveLoop;
		loops = initialLoop;
		this.state = 1;
		loopIndex = 0;
		frameIndex = 0;
		startIndex = 0;
	}
	public final Bitmap nextDeathFrame() {
		// The death and end sequences share frameIndex.
		currentFrame = (Bitmap) deathFrames.get(frameIndex);
		if (frameIndex < deathFrames.size() - 1) {
			frameIndex++;
		} else {
			// On the last death frame the index stays put, so later calls repeat that frame.
			state = 4;
		}
		return currentFrame;
	}
	public final Bitmap nextEndFrame() {
		currentFrame = (Bitmap) endFrames.get(frameIndex);
		if (frameIndex < endFrames.size() - 1){
			frameIndex++;
		} else {
			// The end sequence rewinds to frame 0 after its last frame.
			frameIndex = 0;
			state = 3;
		}
		return currentFrame;
	}
	public final Bitmap nextStartFrame() {
		currentFrame = (Bitmap) startFrames.get(startIndex);
		// With three start frames, calls return frames 0, 1, 2, 2, ..., and the third call sets
		// the next state.
		if (startIndex < startFrames.size() - 1){
			startIndex++;
		} else {
			// After the last start frame, loops false selects state 2 and loops true selects state
			// 4. That last frame repeats on further calls.
			if (!loops) {
				state = 2;
			} else {
				state = 4;
			}
		}
		return currentFrame;
	}
	public final Bitmap nextLoopFrame() {
		currentFrame = (Bitmap) loopFrames.get(loopIndex);
		// Wraps around: three loop frames play 0, 1, 2, 0, 1, ...
		if (loopIndex < loopFrames.size() - 1) {
			loopIndex++;
		} else {
			loopIndex = 0;
		}
		return currentFrame;
	}
}
