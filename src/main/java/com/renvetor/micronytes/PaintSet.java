/*
 * Bundles a black fill Paint and a black stroke Paint with a progress value starting at 0 and a
 * visible flag starting true.
 */
package com.renvetor.micronytes;

import android.graphics.Color;
import android.graphics.Paint;

public final class PaintSet {
	public Paint fillPaint;
	public Paint strokePaint;
	public float progress;
	public boolean visible;
	public PaintSet() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.BLACK);
		strokePaint = new Paint();
		strokePaint.setColor(Color.BLACK);
		progress = 0;
		visible = true;
	}
}
