/*
 * Pairs a position with the bitmap read from a holder once at construction; halfSize is size / 2,
 * rounded down for odd sizes.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

public final class HalfSizeIcon
{
	private int size;

	final int halfSize;

	private Bitmap bitmap;

	Coordinate position;

	public HalfSizeIcon(Coordinate position, BitmapHolder bitmap, int size)
	{
		this.position = position;

		this.size = size;
		halfSize = this.size / 2;

		this.bitmap = bitmap.bitmap;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
