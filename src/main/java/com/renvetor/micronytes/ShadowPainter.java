/*
 * Holds one Paint with alpha 200 of 255, which draws partly transparent.
 */
package com.renvetor.micronytes;

import android.graphics.Paint;

public final class ShadowPainter {
	public Paint shadowPaint;
	public ShadowPainter() {
		shadowPaint = new Paint();
		shadowPaint.setAlpha(200);
	}
}
