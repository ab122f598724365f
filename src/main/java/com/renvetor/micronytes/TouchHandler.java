package com.renvetor.micronytes;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Base for input handlers. create() picks the concrete subclass, and every subclass supplies
 * handleTouch().
 */
public abstract class TouchHandler {
    /* Variables and constants */

    /**
     * Reference to object attached to this touch handler.
     */
    private Marker callback;

    /* Singleton constructor */

    /**
     * Creates (and decides internally) a touch handler suited to the device and the game's controls.
     *
     * @param game Reference to thread that will respond to motion events.
     * @param callback Callback data stored on the created handler.
     * @return A touch handler instance.
     */
    public static TouchHandler create(GameThread game, Marker callback) {
        // Build.VERSION.SDK is a string, hence parseInt. Below level 5 the control flags are
        // ignored and SingleTouchListener is always used.
        TouchHandler touch;

        // Choose appropriate touch handler
        if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
            // SDK 5 and later
            if (game.onGyro) {
                // Flags are checked in this order, so gyro wins over Ixrilia, keyboard and screen
                // controls when several are set.
                touch = new MultiTouchListener(game);
            } else if (game.onIxrilia) {
                // Ixrilia and keyboard both get MenuTouchHandler.
                touch = new MenuTouchHandler(game);
            } else if (game.onKeyboard) {
                touch = new MenuTouchHandler(game);
            } else if (game.onScreenControls) {
                // Touch controls
                touch = new ControlTouchHandler(game);
            } else {
                // Used when none of the control flags above is set.
                touch = new PlayerTouchHandler(game);
            }
        } else {
            // Before SDK 5
            touch = new SingleTouchListener(game);
        }

        // Save callback for custom data
        touch.callback = callback;

        // callback is assigned only after the subclass constructor returns, so constructors always
        // see it as null.
        return touch;
    }

    /* Motion callback */

    /**
     * Handles physical user input.
     *
     * @param event Physical user input.
     * @return Whether the event was handled.
     */
    public abstract boolean handleTouch(MotionEvent event);
}
