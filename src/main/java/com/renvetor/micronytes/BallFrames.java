/*
 * Six frame lists for the walking ball, each action in a plain and a mirrored form, kept with the
 * GameAssets passed in. Callers fill and read the lists directly through the public fields.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Walking ball frames, plain and mirrored: walking, biting, stepped on. Lists start empty.
 */
final class BallFrames
{
	public List walkFrames;
	public List walkFramesMirrored;
	public List biteFrames;
	public List biteFramesMirrored;
	public List steppedFrames;
	public List steppedFramesMirrored;
	private GameAssets game;

	BallFrames(GameAssets game)
	{
		this.game = game;
		walkFrames = new LinkedList();
		walkFramesMirrored = new LinkedList();
		biteFrames = new LinkedList();
		biteFramesMirrored = new LinkedList();
		steppedFrames = new LinkedList();
		steppedFramesMirrored = new LinkedList();
	}
}
