package com.renvetor.micronytes;

public final class ScreenLayout
{
	private int margin;

	final int halfMargin;

	final int lowerRowY;

	final int lowerRowEnd;

	final int bottomY;

	final int sideMargin;

	final int leftX;

	final int rightX;

	final int topY;

	final int leftInnerX;

	final int rightInnerX;

	public Coordinate playArea;

	public Coordinate leftPosition;

	public Coordinate rightPosition;

	public boolean visible;

	public ScreenLayout(GameAssets game)
	{
		// With worldIndex 32: margin 48, halfMargin 24, leftX 48, rightX 96, leftInnerX 60,
		// rightInnerX 84. lowerRowY and bottomY use the same formula.
		margin = game.worldIndex * 3 / 2;
		halfMargin = margin / 2;

		lowerRowY = game.difficulty - game.worldIndex * 2;
		lowerRowEnd = lowerRowY + margin;

		bottomY = game.difficulty - game.worldIndex * 2;

		sideMargin = game.worldIndex * 3 / 2;
		leftX = sideMargin;
		rightX = sideMargin + margin;

		leftInnerX = leftX + halfMargin / 2;
		rightInnerX = rightX - halfMargin / 2;

		topY = game.stageIndex - game.worldIndex * 4;

		playArea = new Coordinate(game.stageIndex - game.worldIndex * 2, game.difficulty -
				game.worldIndex * 2);

		leftPosition = new Coordinate(sideMargin, bottomY);
		// Both positions start at the same point.
		rightPosition = new Coordinate(sideMargin, bottomY);

		visible = false;
	}
}
