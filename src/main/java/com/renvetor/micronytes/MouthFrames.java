/*
 * Groups three frame lists under one GameAssets reference; the lists are public so loading code
 * can add frames directly.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists start empty; fill them before a player reads frames.
 */
final class MouthFrames
{
	public List normal;

	public List split;

	public List splitFinal;

	private GameAssets game;

	MouthFrames(GameAssets game)
	{
		this.game = game;

		normal = new LinkedList();
		split = new LinkedList();
		splitFinal = new LinkedList();
	}
}
