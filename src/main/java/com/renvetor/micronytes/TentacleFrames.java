/*
 * Holds three pairs of frame lists, each a plain list with its mirrored partner, plus the
 * GameAssets passed in. Every instance gets its own new LinkedLists.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Tentacle frames, plain and mirrored: idle, grabbing the player, holding him trapped. Lists start empty.
 */
final class TentacleFrames
{
	public List tentacleFrames;
	public List tentacleFramesMirrored;
	public List grabFrames;
	public List grabFramesMirrored;
	public List trappedFrames;
	public List trappedFramesMirrored;
	private GameAssets game;

	TentacleFrames(GameAssets game)
	{
		this.game = game;
		// Raw lists: readers cast each element to the frame type they expect.
		tentacleFrames = new LinkedList();
		tentacleFramesMirrored = new LinkedList();
		grabFrames = new LinkedList();
		grabFramesMirrored = new LinkedList();
		trappedFrames = new LinkedList();
		trappedFramesMirrored = new LinkedList();
	}
}
