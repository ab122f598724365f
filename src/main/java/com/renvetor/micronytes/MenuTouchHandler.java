/*
 * Forwards touch events to the GameThread it was built with, passing each event's x and y to the
 * game's drag or press callback according to the action. The handler keeps no state beyond that
 * reference and reads game.stateId on every event, so a state change takes effect on the next
 * touch.
 */
package com.renvetor.micronytes;

import android.view.MotionEvent;

final class MenuTouchHandler extends TouchHandler {

    private GameThread game;

    public MenuTouchHandler(GameThread game)
    {
        this.game = game;
    }

    @Override
    public final boolean handleTouch(MotionEvent event)
    {
        // Touches are ignored in states 5 and 9.
        if ((game.stateId != 5) && (game.stateId != 9)) {
            // Down and move both report a drag at the finger position; only lifting the finger
            // counts as a press.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    game.onPointerDrag(event.getX(), event.getY());
                    break;
                // Any other action, such as a cancel, matches no case and reaches neither
                // callback.
                case MotionEvent.ACTION_UP:
                    game.onPointerPress(event.getX(), event.getY());
                    break;
            }
        }
        // Events are reported as handled even in the ignored states.
        return true;
    }
}
