/*
 * Steps a three-phase animation. Phase 0 repeats the first start frame, phase 1 plays each loop
 * frame once, and phase 2 holds the first end frame. phase is package-visible, so other code
 * starts the loop by setting it to 1.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class PhasedAnimation
{
	// Size of object
	final int size;

	// Half size
	final int halfSize;

	// Bitmap for current frame
	private Bitmap currentFrame;

	private List startFrames;

	private List loopFrames;

	private List endFrames;

	private int loopIndex;

	// Animation phase
	int phase;

	Coordinate position;

	public PhasedAnimation(Coordinate position, BadCellFrames frameSet, int size)
	{
		this.position = position;

		this.size = size;
		halfSize = this.size / 2;

		startFrames = frameSet.normal;
		loopFrames = frameSet.explode;
		endFrames = frameSet.dead;

		phase = 0;
		loopIndex = 0;
	}

	public Bitmap nextFrame()
	{
		switch(phase)
		{
			case 0:
				currentFrame = (Bitmap) startFrames.get(0);
				break;
			case 1:
				currentFrame = (Bitmap) loopFrames.get(loopIndex);
				// A loop of 3 frames returns indices 0, 1 and 2, then the end frame. loopIndex is
				// never reset, so re-entering phase 1 returns only the last loop frame before
				// ending again.
				if(loopIndex < loopFrames.size() - 1)
				{
					loopIndex++;
				}
				else
				{
					phase = 2;
				}
				break;
			case 2:
				currentFrame = (Bitmap) endFrames.get(0);
				break;
		}

		return currentFrame;
	}
}
