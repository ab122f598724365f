/*
 * Public mutable drawing state: a yellow highlight Paint and a black shadow Paint, plus a frame
 * counter and a float progress that both start at zero and are updated directly.
 */
package com.renvetor.micronytes;

import android.graphics.Color;
import android.graphics.Paint;

public final class FlashStyle {

    public Paint highlightPaint;
    public Paint shadowPaint;
    public int frame;
    public float progress;

    public FlashStyle()
    {
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.YELLOW);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        frame = 0;
        progress = 0.0f;
    }

}
