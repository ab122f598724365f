/*
 * Public mutable state holding red and black Paint objects, a counter, a score, a start time and
 * an active flag. count and score start at zero, and startTime and active keep Java's defaults of
 * 0 and false.
 */
package com.renvetor.micronytes;

import android.graphics.Color;
import android.graphics.Paint;

public final class HighlightStyle {

    public int count;
    public Paint redPaint;
    public Paint blackPaint;
    public long startTime;
    public boolean active;
    public int score;

    public HighlightStyle()
    {
        count = 0;
        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        score = 0;
    }

}
