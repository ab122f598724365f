/*
 * Forwards single-pointer touches to the game thread. Down and move report a drag at the touch
 * point, and up reports a press. Other actions are ignored but still return true.
 */
package com.renvetor.micronytes;

import android.view.MotionEvent;

final class SingleTouchListener extends TouchHandler
{
	private GameThread game;

	public SingleTouchListener(GameThread game)
	{
		this.game = game;
	}

	@Override
	public boolean handleTouch(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				game.onPointerDrag(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				game.onPointerPress(event.getX(), event.getY());
				break;
		}
		return true;
	}
}
