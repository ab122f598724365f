/*
 * Pairs a Coordinate with a replaceable bitmap, a fixed index, a mutable duration and a rotation
 * starting at 0; setImage swaps the bitmap in place.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

public final class SpriteFrame {
	Coordinate owner;
	private Bitmap image;
	public int duration;
	public float rotation;
	final int index;
	
	public SpriteFrame(Coordinate owner, Bitmap image, int index, int duration) {
		this.owner = owner;
		this.index = index;
		this.rotation = 0;
		this.duration = duration;
		this.image = image;
	}

	public final Bitmap getImage() {
		return image;
	}
	public final void setImage(Bitmap image) {
		this.image = image;
	}
}
