/*
 * Computes fixed pixel positions for a row of three buttons near the bottom of the screen, plus
 * thresholds exposed as package fields, all derived once from tileSize and screen size.
 */
package com.renvetor.micronytes;

/**
 * Lays out a row of buttons using assets.tileSize as the unit.
 */
public final class ButtonLayout {
	public Coordinate rightButton;
	public Coordinate centerButton;
	public Coordinate leftButton;
	final int rowTop;
	final int bottomLimit;
	final int leftLabelX;
	final int centerX;
	private int buttonSize;
	private int buttonRadius;
	private int rowBaseY;
	private int margin;
	private int leftEdge;
	private int rightEdge;
	private boolean active;
	public ButtonLayout(GameAssets assets) {
		// With tileSize 40: buttonSize 60, margin 20, leftLabelX 80, leftEdge and centerX 100,
		// rowTop screenHeight-80, bottomLimit screenWidth-160.
		buttonSize = assets.tileSize * 3 / 2;
		buttonRadius = buttonSize / 2;
		rowTop = assets.screenHeight - assets.tileSize * 2;
		rowBaseY = assets.screenHeight - assets.tileSize * 2;
		margin = assets.tileSize / 2;
		leftEdge = margin + buttonSize + assets.tileSize / 2;
		rightEdge = assets.screenWidth - buttonSize - assets.tileSize / 2;
		bottomLimit = assets.screenWidth - assets.tileSize * 4;
		leftLabelX = margin + buttonSize;
		centerX = leftEdge;
		// With tileSize 40 and screenWidth 800, rightButton sits at x 720, centerButton at x 20
		// and leftButton at x 100, all at rowBaseY.
		rightButton = new Coordinate(rightEdge, rowBaseY);
		centerButton = new Coordinate(margin, rowBaseY);
		leftButton = new Coordinate(leftEdge, rowBaseY);
		active = false;
	}
}
