/*
 * Mutable point with a frame counter, a start time and its own black Paint. x, y and startTime
 * keep Java's zero defaults until they are set.
 */
package com.renvetor.micronytes;

import android.graphics.Color;
import android.graphics.Paint;

public final class Trail {

    public float x;
    public float y;
    public int frame;
    public Paint paint;
    public long startTime;

    public Trail()
    {
        frame = 0;
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

}
