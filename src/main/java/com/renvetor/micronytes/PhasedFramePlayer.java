/*
 * Runs a timed three-phase frame cycle: idle frames loop, then active frames play once, then
 * finish frames play once before returning to idle. advance() moves the state and returns true
 * once per cycle, on the first advance that lands in the finish phase. getCurrentFrame() reads the
 * frame for the current phase and index.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class PhasedFramePlayer
{
	private int frameIndex;

	private int phase;

	private List idleFrames;

	private List activeFrames;

	private List finishFrames;

	private Bitmap currentBitmap;

	private boolean triggered;

	private int idleTicks;

	private int slot;

	Coordinate position;

	public PhasedFramePlayer(Coordinate position, MouthFrames frameSet, int slot)
	{
		this.position = position;

		this.slot = slot;

		idleFrames = frameSet.normal;
		activeFrames = frameSet.split;
		finishFrames = frameSet.splitFinal;

		frameIndex = 0;

		idleTicks = 0;

		triggered = false;

		phase = 0;
	}

	public boolean advance()
	{
		switch(phase)
		{
			case 0:
				if(frameIndex < idleFrames.size() - 1)
				{
					frameIndex++;
				}
				else
				{
					frameIndex = 0;
				}
				break;
			case 1:
				if(frameIndex < activeFrames.size() - 1)
				{
					frameIndex++;
				}
				else
				{
					phase = 2;
					frameIndex = 0;
				}
				break;
			case 2:
				if(frameIndex < finishFrames.size() - 1)
				{
					frameIndex++;
				}
				else
				{
					phase = 0;
					frameIndex = 0;

					triggered = false;
				}
				break;
		}

		// Checked after the switch: with idleTicks counting up from 0, the 50th advance spent idle
		// moves to phase 1 and restarts frameIndex at 0 for the active frames.
		if(phase == 0)
		{
			if(idleTicks >= 49)
			{
				phase = 1;
				frameIndex = 0;
				idleTicks = 0;
			}
			else
			{
				idleTicks++;
			}
		}

		// triggered stays true until the finish phase wraps back to idle, so the true return fires
		// only once per cycle.
		if(phase == 2)
		{
			if(!triggered)
			{
				triggered = true;
				return true;
			}
		}

		return false;
	}

	public Bitmap getCurrentFrame()
	{
		switch(phase)
		{
			case 0:
				currentBitmap = (Bitmap) idleFrames.get(frameIndex);
				break;
			case 1:
				currentBitmap = (Bitmap) activeFrames.get(frameIndex);
				break;
			case 2:
				currentBitmap = (Bitmap) finishFrames.get(frameIndex);
				break;
		}

		return currentBitmap;
	}
}
