package com.renvetor.micronytes;

public final class GameLoader
{
	// Current loading progress
	public int progress;

	// Loading is complete
	public boolean loaded;

	// Reference to game
	GameThread game;

	/**
	 * Initializes internal variables and starts loading thread.
	 * 
	 * @param game
	 *            the game being loaded
	 * @param optimize
	 *            whether to load with {@link FrameLoadThread}
	 * @param tutorial
	 *            whether the level is the tutorial
	 */
	public GameLoader(GameThread game, boolean optimize, boolean tutorial)
	{
		this.game = game;

		// Reset before the thread starts, so callers never see a stale loaded flag.
		progress = 0;
		loaded = false;

		// Tutorial wins over optimize; exactly one loader thread is started per GameLoader.
		if(tutorial)
		{
			new TutorialLoader(this).start();
		}
		else if(optimize)
		{
			new FrameLoadThread(this).start();
		}
		else
		{
			new StandardLoader(this).start();
		}
	}
}
