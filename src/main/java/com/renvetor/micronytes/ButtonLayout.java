package com.renvetor.micronytes;

/**
 * Lays out a row of buttons using assets.worldIndex as the unit.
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
		// With worldIndex 40: buttonSize 60, margin 20, leftLabelX 80, leftEdge and centerX 100,
		// rowTop difficulty-80, bottomLimit stageIndex-160.
		buttonSize = assets.worldIndex * 3 / 2;
		buttonRadius = buttonSize / 2;
		rowTop = assets.difficulty - assets.worldIndex * 2;
		rowBaseY = assets.difficulty - assets.worldIndex * 2;
		margin = assets.worldIndex / 2;
		leftEdge = margin + buttonSize + assets.worldIndex / 2;
		rightEdge = assets.stageIndex - buttonSize - assets.worldIndex / 2;
		bottomLimit = assets.stageIndex - assets.worldIndex * 4;
		leftLabelX = margin + buttonSize;
		centerX = leftEdge;
		rightButton = new Coordinate(rightEdge, rowBaseY);
		centerButton = new Coordinate(margin, rowBaseY);
		leftButton = new Coordinate(leftEdge, rowBaseY);
		active = false;
	}
}
