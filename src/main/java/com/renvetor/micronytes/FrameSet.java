package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists start empty; fill them before a player reads frames.
 */
final class FrameSet
{
	public List idleFrames;

	public List activeFrames;

	public List finishFrames;

	private GameAssets game;

	FrameSet(GameAssets game)
	{
		this.game = game;

		idleFrames = new LinkedList();
		activeFrames = new LinkedList();
		finishFrames = new LinkedList();
	}
}
