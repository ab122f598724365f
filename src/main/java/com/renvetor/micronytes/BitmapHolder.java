/*
 * Holds one mutable bitmap reference plus the assets object given at construction.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

final class BitmapHolder
{
	public Bitmap bitmap;

	private GameAssets game;

	BitmapHolder(GameAssets game)
	{
		this.game = game;
	}
}
