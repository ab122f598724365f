/*
 * Derives fixed on-screen control positions from tileSize and the screen size of the assets
 * object, computing every value once with integer arithmetic.
 */
package com.renvetor.micronytes;

public final class ScreenLayout
{
	private int margin;

	final int centerOffset;

	final int topY;

	final int bottomY;

	final int restY;

	final int restX;

	final int leftClampX;

	final int rightClampX;

	final int jumpZoneX;

	final int leftZoneX;

	final int rightZoneX;

	public Coordinate playArea;

	public Coordinate leftPosition;

	public Coordinate dragOffset;

	public boolean touched;

	public ScreenLayout(GameAssets game)
	{
		// With tileSize 32: margin 48, centerOffset 24, leftClampX 48, rightClampX 96,
		// leftZoneX 60, rightZoneX 84. topY and restY use the same formula.
		margin = game.tileSize * 3 / 2;
		centerOffset = margin / 2;

		// bottomY is margin below topY; screenHeight 480 and tileSize 32 give topY 416 and bottomY
		// 464.
		topY = game.screenHeight - game.tileSize * 2;
		bottomY = topY + margin;

		restY = game.screenHeight - game.tileSize * 2;

		restX = game.tileSize * 3 / 2;
		leftClampX = restX;
		rightClampX = restX + margin;

		leftZoneX = leftClampX + centerOffset / 2;
		rightZoneX = rightClampX - centerOffset / 2;

		// With screenWidth 800 and tileSize 32, jumpZoneX is 672 and playArea is (736, 416).
		jumpZoneX = game.screenWidth - game.tileSize * 4;

		playArea = new Coordinate(game.screenWidth - game.tileSize * 2, game.screenHeight -
				game.tileSize * 2);

		// These are two separate Coordinate objects, so changing one does not change the other.
		leftPosition = new Coordinate(restX, restY);
		dragOffset = new Coordinate(restX, restY);

		touched = false;
	}
}
