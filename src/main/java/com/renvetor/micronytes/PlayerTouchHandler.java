/*
 * Maps touches to movement and jump flags on the game in states 5 and 9, using the thresholds in
 * game.levelSelect, and forwards presses and drags to the game otherwise. A touch right of
 * bottomLimit and below rowTop jumps and is kept as the secondary pointer; other touches become
 * the primary pointer and choose a direction by x. Pointer ids are kept across events, so lifting
 * the primary finger stops movement while lifting the jump finger does not.
 */
package com.renvetor.micronytes;

import android.view.MotionEvent;

final class PlayerTouchHandler extends TouchHandler {

	private GameThread game;
	private int primaryPointerId = -1;
	private int secondaryPointerId = -1;

	public PlayerTouchHandler(GameThread game) {
		this.game = game;
	}
	@Override
	public final boolean handleTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				switch (game.stateId) {
					case 5:
					case 9:
						if (event.getX() > game.levelSelect.bottomLimit) {
							if (event.getY() > game.levelSelect.rowTop) {
								secondaryPointerId = event.getPointerId(0);
								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(0);
							// x below leftLabelX sets movingRight, x above centerX sets
							// movingLeft, and the band between clears both; unlike
							// ControlTouchHandler, no offset is tracked and no right-hand x limit
							// applies.
							if (event.getX() < game.levelSelect.leftLabelX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX() > game.levelSelect.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
						}
						break;
					default:
						game.onPointerDrag(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (game.stateId) {
					case 5:
					case 9:
						game.movingRight = false;
						game.movingLeft = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
					default:
						game.onPointerPress(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				switch (game.stateId) {
					case 5:
					case 9:
						// A second finger follows the same rules through its own pointerIndex and
						// may take over as primary.
						if (event.getX(pointerIndex) > game.levelSelect.bottomLimit) {
							if (event.getY(pointerIndex) > game.levelSelect.rowTop) {
								secondaryPointerId = event.getPointerId(pointerIndex);
								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(pointerIndex);
							if (event.getX(pointerIndex) < game.levelSelect.leftLabelX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(pointerIndex) > game.levelSelect.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
						}
						break;
					default:
						break;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndexUp = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndexUp);
				switch (game.stateId) {
					case 5:
					case 9:
						// Only the primary finger's lift stops movement; the jump finger's lift
						// just forgets its id.
						if (pointerId == primaryPointerId) {
							game.movingRight = false;
							game.movingLeft = false;
							primaryPointerId = -1;
						} else if (pointerId == secondaryPointerId) {
							secondaryPointerId = -1;
						}
						break;
					default:
						// In other states, a finger lifting while others stay down is reported as
						// a press at its own position.
						game.onPointerPress(event.getX(pointerIndexUp), event.getY(pointerIndexUp));
						break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final int pointerIndexMove = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				switch (game.stateId) {
					case 5:
					case 9:
						if (primaryPointerId != -1) {
							// the stored value is a pointer id; look up its current index
							final int primaryIndex = event.findPointerIndex(primaryPointerId);
							// Dragging into the band between leftLabelX and centerX keeps the
							// previous direction, since no branch here clears the flags; only a
							// lift or cancel stops movement.
							if (event.getX(primaryIndex) < game.levelSelect.leftLabelX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(primaryIndex) > game.levelSelect.centerX) {
								game.movingRight = false;
								game.movingLeft = true;
							}
						}
						break;
					default:
						// The index from the action bits is 0 for ACTION_MOVE, so drags follow the
						// first finger.
						game.onPointerDrag(event.getX(pointerIndexMove), event.getY(pointerIndexMove));
						break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				switch (game.stateId) {
					case 5:
					case 9:
						// Cancel drops both pointers and stops movement, as the last lift does.
						game.movingRight = false;
						game.movingLeft = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
					default:
						break;
				}
		}
		return true;
	}
}
