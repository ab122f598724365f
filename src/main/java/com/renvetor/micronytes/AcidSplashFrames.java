/*
 * Groups four frame lists that AcidSplashAnimation uses as follows: splash as start, bubbles as
 * loop, dissolve as end and dissolveLoop as death sequence.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Acid splash, bubbles and dissolve frames. Lists start empty.
 */
final class AcidSplashFrames
{
	public List splash;
	public List bubbles;
	public List dissolve;
	public List dissolveLoop;
	private GameAssets game;

	AcidSplashFrames(GameAssets game)
	{
		this.game = game;
		splash = new LinkedList();
		bubbles = new LinkedList();
		dissolve = new LinkedList();
		dissolveLoop = new LinkedList();
	}
}
