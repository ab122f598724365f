/*
 * Turns multi-touch events into movement, jump and drag-pad state while game.stateId is 5 or 9,
 * and passes presses and drags to the game in other states. A touch right of jumpZoneX and below
 * topY calls game.jump and is kept as the secondary pointer. Any other touch becomes the primary
 * pointer: its x picks movingRight, movingLeft or neither, and its clamped position sets
 * controlsScreen.dragOffset. Pointer ids persist across events so a later move or lift is matched
 * to its finger; lifting the primary finger or cancelling returns the pad to restX and restY.
 */
package com.renvetor.micronytes;

import android.view.MotionEvent;

final class ControlTouchHandler extends TouchHandler {

	private GameThread game;
	/**
	 * Pointer ids, not indices, of the steering finger and the jump finger; -1 means none.
	 */
	private int primaryPointerId = -1;
	private int secondaryPointerId = -1;

	public ControlTouchHandler(GameThread game) {
		this.game = game;
	}
	@Override
	public final boolean handleTouch(MotionEvent event) {
		// Masking strips the pointer index bits so that pointer down and up events match whichever
		// finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				switch (game.stateId) {
					case 5:
					case 9:
						// A touch on the jump side jumps only when it is below topY; otherwise it
						// is ignored and never becomes primary.
						if (event.getX() > game.controlsScreen.jumpZoneX) {
							if (event.getY() > game.controlsScreen.topY) {
								secondaryPointerId = event.getPointerId(0);
								game.jump();
							}
						} else {
							// The primary id is stored before the bounds test, so a touch right of
							// rightClampX + tileSize still becomes primary and later moves will
							// steer the pad.
							primaryPointerId = event.getPointerId(0);
							if (event.getX() < game.controlsScreen.rightClampX + game.tileSize) {
								game.controlsScreen.touched = true;
								// x below leftZoneX sets movingRight, x above rightZoneX sets
								// movingLeft, and between them both flags clear.
								if (event.getX() < game.controlsScreen.leftZoneX) {
									game.movingRight = true;
									game.movingLeft = false;
								} else if (event.getX() > game.controlsScreen.rightZoneX) {
									game.movingRight = false;
									game.movingLeft = true;
								} else {
									game.movingRight = false;
									game.movingLeft = false;
								}
								// dragOffset.y is the touch y clamped to topY..bottomY, minus
								// centerOffset. With topY 300, bottomY 400 and centerOffset 20, a
								// touch at 450 gives 380 and one at 350 gives 330.
								if (event.getY() < game.controlsScreen.topY) {
									game.controlsScreen.dragOffset.y = game.controlsScreen.topY - game.controlsScreen.centerOffset;
								} else if (event.getY() > game.controlsScreen.bottomY) {
									game.controlsScreen.dragOffset.y = game.controlsScreen.bottomY - game.controlsScreen.centerOffset;
								} else {
									game.controlsScreen.dragOffset.y = event.getY() - game.controlsScreen.centerOffset;
								}
								// dragOffset.x is clamped the same way, between leftClampX and
								// rightClampX.
								if (event.getX() < game.controlsScreen.leftClampX) {
									game.controlsScreen.dragOffset.x = game.controlsScreen.leftClampX - game.controlsScreen.centerOffset;
								} else if (event.getX() > game.controlsScreen.rightClampX) {
									game.controlsScreen.dragOffset.x = game.controlsScreen.rightClampX - game.controlsScreen.centerOffset;
								} else {
									game.controlsScreen.dragOffset.x = event.getX() - game.controlsScreen.centerOffset;
								}
							}
						}
						break;
					default:
						// In other states, a first touch is reported as a drag to its position and
						// the final lift as a press.
						game.onPointerDrag(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (game.stateId) {
					case 5:
					case 9:
						game.controlsScreen.dragOffset.x = game.controlsScreen.restX;
						game.controlsScreen.dragOffset.y = game.controlsScreen.restY;
						game.movingRight = false;
						game.movingLeft = false;
						game.controlsScreen.touched = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
						break;
					default:
						game.onPointerPress(event.getX(), event.getY());
						break;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Index of the finger that just went down, taken from the action bits; it is not 0
				// when another finger is already held.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				switch (game.stateId) {
					case 5:
					case 9:
						// Same rules as ACTION_DOWN, reading the new finger through pointerIndex;
						// a second finger on the pad side replaces the stored primary id.
						if (event.getX(pointerIndex) > game.controlsScreen.jumpZoneX) {
							if (event.getY(pointerIndex) > game.controlsScreen.topY) {
								secondaryPointerId = event.getPointerId(pointerIndex);
								game.jump();
							}
						} else {
							primaryPointerId = event.getPointerId(pointerIndex);
							if (event.getX(pointerIndex) < game.controlsScreen.rightClampX + game.tileSize) {
								game.controlsScreen.touched = true;
								if (event.getX(pointerIndex) < game.controlsScreen.leftZoneX) {
									game.movingRight = true;
									game.movingLeft = false;
								} else if (event.getX(pointerIndex) > game.controlsScreen.rightZoneX) {
									game.movingRight = false;
									game.movingLeft = true;
								} else {
									game.movingRight = false;
									game.movingLeft = false;
								}
								if (event.getY(pointerIndex) < game.controlsScreen.topY) {
									game.controlsScreen.dragOffset.y = game.controlsScreen.topY - game.controlsScreen.centerOffset;
								} else if (event.getY(pointerIndex) > game.controlsScreen.bottomY) {
									game.controlsScreen.dragOffset.y = game.controlsScreen.bottomY - game.controlsScreen.centerOffset;
								} else {
									game.controlsScreen.dragOffset.y = event.getY(pointerIndex) - game.controlsScreen.centerOffset;
								}
								if (event.getX(pointerIndex) < game.controlsScreen.leftClampX) {
									game.controlsScreen.dragOffset.x = game.controlsScreen.leftClampX - game.controlsScreen.centerOffset;
								} else if (event.getX(pointerIndex) > game.controlsScreen.rightClampX) {
									game.controlsScreen.dragOffset.x = game.controlsScreen.rightClampX - game.controlsScreen.centerOffset;
								} else {
									game.controlsScreen.dragOffset.x = event.getX(pointerIndex) - game.controlsScreen.centerOffset;
								}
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
						// Only the primary finger's lift resets the pad; the jump finger's lift
						// just forgets its id, and an unknown id changes nothing.
						if (pointerId == primaryPointerId) {
							game.controlsScreen.dragOffset.x = game.controlsScreen.restX;
							game.controlsScreen.dragOffset.y = game.controlsScreen.restY;
							game.movingRight = false;
							game.movingLeft = false;
							game.controlsScreen.touched = false;
							primaryPointerId = -1;
						} else if (pointerId == secondaryPointerId) {
							secondaryPointerId = -1;
						}
						break;
					default:
						break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final int pointerIndexMove = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				switch (game.stateId) {
					case 5:
					case 9:
						// Moves steer only while a primary pointer is held, with no rightClampX +
						// tileSize limit, so any x maps to a zone and is clamped into the pad.
						if (primaryPointerId != -1) {
							game.controlsScreen.touched = true;
							// the stored value is a pointer id; look up its current index
							final int primaryIndex = event.findPointerIndex(primaryPointerId);
							if (event.getX(primaryIndex) < game.controlsScreen.leftZoneX) {
								game.movingRight = true;
								game.movingLeft = false;
							} else if (event.getX(primaryIndex) > game.controlsScreen.rightZoneX) {
								game.movingRight = false;
								game.movingLeft = true;
							} else {
								game.movingRight = false;
								game.movingLeft = false;
							}
							if (event.getY(primaryIndex) < game.controlsScreen.topY) {
								game.controlsScreen.dragOffset.y = game.controlsScreen.topY - game.controlsScreen.centerOffset;
							} else if (event.getY(primaryIndex) > game.controlsScreen.bottomY) {
								game.controlsScreen.dragOffset.y = game.controlsScreen.bottomY - game.controlsScreen.centerOffset;
							} else {
								game.controlsScreen.dragOffset.y = event.getY(primaryIndex) - game.controlsScreen.centerOffset;
							}
							if (event.getX(primaryIndex) < game.controlsScreen.leftClampX) {
								game.controlsScreen.dragOffset.x = game.controlsScreen.leftClampX - game.controlsScreen.centerOffset;
							} else if (event.getX(primaryIndex) > game.controlsScreen.rightClampX) {
								game.controlsScreen.dragOffset.x = game.controlsScreen.rightClampX - game.controlsScreen.centerOffset;
							} else {
								game.controlsScreen.dragOffset.x = event.getX(primaryIndex) - game.controlsScreen.centerOffset;
							}
						}
						break;
					default:
						// For ACTION_MOVE the index in the action bits is 0, so drags follow the
						// first finger.
						game.onPointerDrag(event.getX(pointerIndexMove), event.getY(pointerIndexMove));
						break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				switch (game.stateId) {
					case 5:
					case 9:
						// Resets the same state as the last finger lifting; falling into default
						// afterwards does nothing more.
						game.controlsScreen.dragOffset.x = game.controlsScreen.restX;
						game.controlsScreen.dragOffset.y = game.controlsScreen.restY;
						game.movingRight = false;
						game.movingLeft = false;
						game.controlsScreen.touched = false;
						primaryPointerId = -1;
						secondaryPointerId = -1;
					default:
						break;
				}
				break;
		}
		return true;
	}
}
