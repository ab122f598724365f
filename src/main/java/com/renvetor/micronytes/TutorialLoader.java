/*
 * Background thread that builds the tutorial level's graphics into the shared game assets and
 * reports progress through the loader. After the common level load it sets the welcome overlay and
 * gives every 'B' and 'W' cell one wall bitmap, with null elsewhere. A second pass cuts board and
 * ship bitmaps into tile-sized pieces around their marker cells. Player and bad-cell sprites
 * follow, then joystick or d-pad sprites for the matching control mode, and loaded is set last.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;
import android.graphics.Paint;

final class TutorialLoader extends Thread
{
	private GameLoader loader;

	TutorialLoader(GameLoader loader)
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

		// Tutorial welcome screen and walls
		GameAssets assets = loader.game.sprites;
		assets.overlayTop = BitmapLoader.loadBitmapHalfScaled(assets.resources, R.drawable.tutorial_welcome,
				assets.screenWidth, assets.screenHeight * 2 / 3);
		// One wall bitmap is loaded and shared by every wall cell.
		Bitmap wall = BitmapLoader.loadBitmapHalfSquare(assets.resources, R.drawable.tutorial_wall, assets.tileSize);
		for(int y = 0; y < assets.mapHeight; y++)
		{
			for(int x = 0; x < assets.mapWidth; x++)
			{
				// tileMap and tileImages are indexed [x][y], column first.
				switch(assets.tileMap[x][y])
				{
					case 'B':
					case 'W':
						assets.tileImages[x][y] = wall;
						break;
					default:
						// Non-wall cells start as null; the second pass fills only cells around
						// board and ship markers, so the rest stay null.
						assets.tileImages[x][y] = null;
						break;
				}
			}
		}

		loader.progress = 60;

		// Tutorial boards and ship, split into tiles
		GameAssets boardAssets = loader.game.sprites;
		// The ship is loaded once before the loop at 3 by 2 tiles, for example 96 by 64 pixels
		// with tileSize 32.
		Bitmap ship = BitmapLoader.loadBitmapHalfScaled(boardAssets.resources, R.drawable.ship_game,
				boardAssets.tileSize * 3, boardAssets.tileSize * 2);
		new Paint().setAlpha(200);
		// Markers write into neighbouring cells, so a marker placed beside a wall replaces that
		// wall's image from the first pass.
		for(int y = 0; y < boardAssets.mapHeight; y++)
		{
			for(int x = 0; x < boardAssets.mapWidth; x++)
			{
				switch(boardAssets.tileMap[x][y])
				{
					// A board marker is the bottom-right cell of a 2 by 2 block. With tileSize
					// 32, the 64-pixel board is cut at offsets 0 and 32 into tiles x-1..x, y-1..y,
					// so the marker must not sit in row or column 0.
					case 'L':
					{
						// 'L' uses the mirrored board and 'R' the plain one; each marker reloads
						// the board, so every marker cell costs one load.
						Bitmap board = BitmapLoader.mirrorBitmap(BitmapLoader.loadBitmapHalfScaled(boardAssets.resources,
								R.drawable.tutorial_board, boardAssets.tileSize * 2, boardAssets.tileSize * 2));
						// Quadrants map top-left to (x-1, y-1), top-right to (x, y-1), bottom-left
						// to (x-1, y) and bottom-right to (x, y).
						boardAssets.tileImages[x - 1][y - 1] = Bitmap.createBitmap(board, 0, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y - 1] = Bitmap.createBitmap(board, boardAssets.tileSize, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x - 1][y] = Bitmap.createBitmap(board, 0, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y] = Bitmap.createBitmap(board, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						break;
					}
					case 'R':
					{
						Bitmap board = BitmapLoader.loadBitmapHalfScaled(boardAssets.resources, R.drawable.tutorial_board,
								boardAssets.tileSize * 2, boardAssets.tileSize * 2);
						boardAssets.tileImages[x - 1][y - 1] = Bitmap.createBitmap(board, 0, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y - 1] = Bitmap.createBitmap(board, boardAssets.tileSize, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x - 1][y] = Bitmap.createBitmap(board, 0, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y] = Bitmap.createBitmap(board, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						break;
					}
					// The ship marker is the bottom-middle cell of a 3 by 2 block, so x needs a
					// column on each side, and the ship bitmap must be at least 3 × tileSize
					// wide and 2 × tileSize high.
					case 'S':
						// With tileSize 32 the six ship pieces start at x offsets 0, 32 and 64 and
						// y offsets 0 and 32.
						boardAssets.tileImages[x - 1][y - 1] = Bitmap.createBitmap(ship, 0, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y - 1] = Bitmap.createBitmap(ship, boardAssets.tileSize, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x + 1][y - 1] = Bitmap.createBitmap(ship, boardAssets.tileSize * 2, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x - 1][y] = Bitmap.createBitmap(ship, 0, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y] = Bitmap.createBitmap(ship, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x + 1][y] = Bitmap.createBitmap(ship, boardAssets.tileSize * 2,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						break;
					// 'l' and 'r' use the same 2 by 2 layout with the second board image, mirrored
					// for 'l'.
					case 'l':
					{
						Bitmap board = BitmapLoader.mirrorBitmap(BitmapLoader.loadBitmapHalfScaled(boardAssets.resources,
								R.drawable.tutorial_board_2, boardAssets.tileSize * 2, boardAssets.tileSize * 2));
						boardAssets.tileImages[x - 1][y - 1] = Bitmap.createBitmap(board, 0, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y - 1] = Bitmap.createBitmap(board, boardAssets.tileSize, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x - 1][y] = Bitmap.createBitmap(board, 0, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y] = Bitmap.createBitmap(board, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						break;
					}
					case 'r':
					{
						Bitmap board = BitmapLoader.loadBitmapHalfScaled(boardAssets.resources, R.drawable.tutorial_board_2,
								boardAssets.tileSize * 2, boardAssets.tileSize * 2);
						boardAssets.tileImages[x - 1][y - 1] = Bitmap.createBitmap(board, 0, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y - 1] = Bitmap.createBitmap(board, boardAssets.tileSize, 0,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x - 1][y] = Bitmap.createBitmap(board, 0, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize);
						boardAssets.tileImages[x][y] = Bitmap.createBitmap(board, boardAssets.tileSize,
								boardAssets.tileSize, boardAssets.tileSize, boardAssets.tileSize);
						break;
					}
					// Other characters, including wall letters, keep what the first pass set
					// unless a nearby marker overwrote them.
					default:
						break;
				}
			}
		}

		loader.progress = 80;
		SpriteLoader.loadPlayer(loader.game.sprites);
		loader.progress = 90;
		SpriteLoader.loadBadCell(loader.game.sprites);

		// Only one control set is loaded, with on-screen controls taking priority over tilt; with
		// neither, progress goes straight from 90 to 100.
		if(loader.game.onScreenControls)
		{
			loader.progress = 95;
			SpriteLoader.loadJoystick(loader.game.sprites);
		}
		else if(loader.game.onTilt)
		{
			loader.progress = 95;
			SpriteLoader.loadDpad(loader.game.sprites);
		}

		loader.progress = 100;
		loader.loaded = true;
	}
}
