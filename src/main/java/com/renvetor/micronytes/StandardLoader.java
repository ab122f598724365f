/*
 * Background thread that loads a non-tutorial level's sprites in four stages. It raises the
 * loader's progress from 0 to 100 and sets loaded only after the last stage returns.
 */
package com.renvetor.micronytes;

final class StandardLoader extends Thread
{
	private GameLoader loader;

	StandardLoader(GameLoader loader)
	{
		super();

		this.loader = loader;
	}

	@Override
	public void run()
	{
		loader.progress = 0;
		SpriteLoader.loadLevel(loader.game.sprites);
		loader.progress = 5;
		SpriteLoader.buildBoneWalls(loader.game.sprites);
		loader.progress = 55;
		SpriteLoader.buildWalls(loader.game.sprites);

		loader.progress = 90;
		SpriteLoader.buildDetails(loader.game.sprites);

		loader.progress = 100;
		loader.loaded = true;
	}
}
