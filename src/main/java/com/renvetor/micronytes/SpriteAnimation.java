/*
 * Returns one frame per nextFrame() call from three animations, each with a mirrored set chosen by
 * the mirrored flag. State 0 loops the walk frames; states 1 and 2 play the bite or stepped frames
 * once and then fall back to state 0. When a one-shot ends, delta becomes 0.05 if mirrored and
 * -0.05 otherwise.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class SpriteAnimation
{
	private int bodyIndex;

	private Bitmap currentFrame;

	private List frames;

	private List mirroredFrames;

	private List flashFrames;

	private List mirroredFlashFrames;

	private List wingFrames;

	private List mirroredWingFrames;

	final float unitRatio;

	final int unit;

	final int size;

	int state;

	int flashIndex;

	int wingIndex;

	boolean mirrored;

	float delta;

	Coordinate position;

	public SpriteAnimation(Coordinate position, BallFrames sprite, int size)
	{
		this.position = position;
		this.size = size;

		// unit is a fifth of size rounded down; size 32 gives unit 6 and unitRatio 0.1875.
		unit = this.size / 5;
		unitRatio = (float) unit / this.size;

		frames = sprite.walkFrames;
		mirroredFrames = sprite.walkFramesMirrored;

		flashFrames = sprite.biteFrames;
		mirroredFlashFrames = sprite.biteFramesMirrored;

		wingFrames = sprite.steppedFrames;
		mirroredWingFrames = sprite.steppedFramesMirrored;

		mirrored = true;

		bodyIndex = 0;
		wingIndex = 0;
		flashIndex = 0;

		delta = 0.05f;

		state = 0;
	}

	public Bitmap nextFrame()
	{
		switch(state)
		{
			case 0:
				if(mirrored)
				{
					currentFrame = (Bitmap) mirroredFrames.get(bodyIndex);
				}
				else
				{
					currentFrame = (Bitmap) frames.get(bodyIndex);
				}

				// The bound comes from the unmirrored list, so each mirrored list must be at least
				// as long as its plain list.
				if(bodyIndex < frames.size() - 1)
				{
					bodyIndex++;
				}
				else
				{
					bodyIndex = 0;
				}
				break;
			case 1:
				if(mirrored)
				{
					currentFrame = (Bitmap) mirroredFlashFrames.get(flashIndex);
				}
				else
				{
					currentFrame = (Bitmap) flashFrames.get(flashIndex);
				}

				if(flashIndex < flashFrames.size() - 1)
				{
					flashIndex++;
				}
				else
				{
					// flashIndex is not reset here, so a later switch to state 1 shows only the
					// last flash frame unless other code resets it to 0.
					state = 0;

					if(mirrored)
					{
						delta = 0.05f;
					}
					else
					{
						delta = -0.05f;
					}
				}
				break;
			case 2:
				if(mirrored)
				{
					currentFrame = (Bitmap) mirroredWingFrames.get(wingIndex);
				}
				else
				{
					currentFrame = (Bitmap) wingFrames.get(wingIndex);
				}

				if(wingIndex < wingFrames.size() - 1)
				{
					wingIndex++;
				}
				else
				{
					// wingIndex likewise stays at its last value after the stepped animation
					// finishes.
					state = 0;

					if(mirrored)
					{
						delta = 0.05f;
					}
					else
					{
						delta = -0.05f;
					}
				}
				break;
		}

		return currentFrame;
	}
}
