/*
 * Routes multi-pointer touch events to the game thread. The first pointer's down and move report
 * drags, and its release either stops movement in states 5 and 9 or reports a press; extra
 * pointers steer left or right. Every path returns true.
 */
package com.renvetor.micronytes;

import android.view.MotionEvent;

final class MultiTouchListener extends TouchHandler
{
	private GameThread game;

	public MultiTouchListener(GameThread game)
	{
		this.game = game;
	}

	@Override
	public boolean handleTouch(MotionEvent event)
	{
		int action = event.getAction();
		// Masking strips the pointer index bits so secondary pointer actions match the cases
		// below.
		switch(action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				game.onPointerDrag(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				if(game.stateId == 5 || game.stateId == 9)
				{
					game.movingRight = false;
					game.movingLeft = false;
				}
				else
				{
					game.onPointerPress(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger going down flips direction: moving right becomes left, anything
				// else becomes right.
				if(game.movingRight)
				{
					game.movingRight = false;
					game.movingLeft = true;
				}
				else
				{
					game.movingLeft = false;
					game.movingRight = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Shifting the action gives the index of the lifted pointer; for example, an x
				// above centerX means move right.
				int pointerIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if(event.getX(pointerIndex) > game.centerX)
				{
					game.movingRight = true;
					game.movingLeft = false;
				}
				else
				{
					game.movingLeft = true;
					game.movingRight = false;
				}
				break;
		}
		return true;
	}
}
