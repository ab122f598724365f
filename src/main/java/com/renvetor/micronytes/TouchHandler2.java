package com.renvetor.micronytes;

import android.view.MotionEvent;

final class TouchHandler2 extends TouchHandler {

    private GameThread board;

    public TouchHandler2(GameThread board)
    {
        this.board = board;
    }

    @Override
    public final boolean handleTouch(MotionEvent event)
    {
        // Touches are ignored in states 5 and 9.
        if ((board.stateId != 5) && (board.stateId != 9)) {
            // Down and move both report a drag at the finger position; only lifting the finger
            // counts as a press.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    board.onPointerDrag(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    board.onPointerPress(event.getX(), event.getY());
                    break;
            }
        }
        // Events are reported as handled even in the ignored states.
        return true;
    }
}
