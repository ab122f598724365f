package com.renvetor.micronytes;

import android.graphics.Color;
import android.graphics.Paint;

// Holds the state and paint used to draw a fading effect on screen
public final class FadeEffect {
    
    public int alpha;                // Alpha of the fade effect
    public long startTime;           // Start time of the fade effect
    public Paint paint;              // Paint used to draw the fade effect

    public float offsetX;            // Horizontal offset for drawing
    public float offsetY;            // Vertical offset for drawing
    
    // Creates the fade effect with a black paint
    public FadeEffect() {
        // Set default values
        alpha = 0;
        // Create the paint object
        paint = new Paint();
        // Only the colour is set here. The strength of the fade lives in the alpha field, which
        // starts at 0, as do the offsets.
        paint.setColor(Color.BLACK);
    }
}
