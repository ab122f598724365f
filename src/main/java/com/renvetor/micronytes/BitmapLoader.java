/*
 * Decodes drawable resources into bitmaps sized for drawing, and builds mirrored and rotated frame
 * sets from them. Each loader decodes with BitmapFactory, some at sample size 2, 4 or 8, then
 * resizes with filtering. The resize is either to an exact size or to one edge, with the other
 * edge kept in proportion. The methods are static and keep no state.
 */
package com.renvetor.micronytes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BitmapLoader {
	
	/**
	 * Width keeps the decoded aspect ratio, with integer division after the multiply: a 300x200
	 * source at targetHeight 100 gives 300*100/200 = 150 wide.
	 */
	public static Bitmap loadBitmapFitHeight(Resources resources, int resId, int targetHeight) {
		Bitmap source = BitmapFactory.decodeResource(resources, resId);
		int targetWidth = source.getWidth() * targetHeight / source.getHeight();
		return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
	}
	/**
	 * Height follows the same proportion with the axes swapped, truncated by integer division.
	 */
	public static Bitmap loadBitmapFitWidth(Resources resources, int resId, int targetWidth) {
		Bitmap source = BitmapFactory.decodeResource(resources, resId);
		int targetHeight = source.getHeight() * targetWidth / source.getWidth();
		return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
	}
	public static Bitmap loadBitmapScaled(Resources resources, int resId, int width, int height) {
		Bitmap source = BitmapFactory.decodeResource(resources, resId);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
	/**
	 * inSampleSize 2 decodes about half of each dimension before resizing; proportions come from
	 * the decoded size, so they match loadBitmapFitHeight up to rounding.
	 */
	public static Bitmap loadBitmapHalfFitHeight(Resources resources, int resId, int targetHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		int targetWidth = source.getWidth() * targetHeight / source.getHeight();
		return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
	}
	public static Bitmap loadBitmapHalfFitWidth(Resources resources, int resId, int targetWidth) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		int targetHeight = source.getHeight() * targetWidth / source.getWidth();
		return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
	}
	public static Bitmap loadBitmapHalfScaled(Resources resources, int resId, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
	public static Bitmap loadBitmapQuarterScaled(Resources resources, int resId, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 4;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
	/**
	 * Forced to size by size, so a non-square source is distorted, not cropped.
	 */
	public static Bitmap loadBitmapHalfSquare(Resources resources, int resId, int size) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		return Bitmap.createScaledBitmap(source, size, size, true);
	}
	public static Bitmap loadBitmapEighthFitHeight(Resources resources, int resId, int targetHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 8;
		Bitmap source = BitmapFactory.decodeResource(resources, resId, opt);
		int targetWidth = source.getWidth() * targetHeight / source.getHeight();
		return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
	}
	/**
	 * Always the menu_background drawable at sample size 8, stretched to width by height
	 * regardless of its aspect ratio.
	 */
	public static Bitmap loadMenuBackground(Resources resources, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 8;
		Bitmap source = BitmapFactory.decodeResource(resources, R.drawable.menu_background, opt);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
	/**
	 * Keeps the order of ids, each entry a width by width bitmap from loadBitmapHalfSquare; a
	 * non-Integer element throws ClassCastException.
	 */
	public static List loadBitmapsFromIds(Resources resources, List ids, int width) {
		List returnList = new LinkedList();
		returnList = new ArrayList();
		Iterator i = ids.iterator();
		while(i.hasNext()) {
			Integer id = (Integer) i.next();
			returnList.add(loadBitmapHalfSquare(resources, id, width));
		}
		return returnList;
	}
	public static List mirrorBitmaps(List bitmaps) {
		List returnList = new LinkedList();
		returnList = new ArrayList();
		Iterator i = bitmaps.iterator();
		while(i.hasNext()) {
			Bitmap bitmap = (Bitmap) i.next();
			returnList.add(mirrorBitmap(bitmap));
		}
		return returnList;
	}
	public static Bitmap mirrorBitmap(Bitmap source) {
		Matrix matrix = new Matrix();
		// Scale -1 on x reflects horizontally; createBitmap maps the flipped bounds back to the
		// origin, so the copy keeps the source's width and height.
		matrix.setScale(-1f, 1f);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
	}
	public static List createRotatedFrames(Resources resources, int resId, int width, int frames) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2;
		List returnList = new LinkedList();
		Bitmap sourceImage = BitmapFactory.decodeResource(resources, resId, opt);
		sourceImage = Bitmap.createScaledBitmap(sourceImage, width, width, true);
		float angle = 0;
		// Integer division: 8 frames gives 45 degrees per step, and 7 gives 51, so the last frame
		// sits at -306. Above 360 frames it gives 0, so no frame rotates, and 0 frames throws
		// ArithmeticException.
		int degrees = 360 / frames;

		for (int i = 0; i < frames; i++) {
			// Each frame is a fresh transparent ARGB_8888 square; corners of the rotated source
			// that fall beyond it are clipped.
			Bitmap tempImage = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tempImage);
			Matrix transform = new Matrix();
			// Rotation is about the square's centre; width / 2 is integer division, so an odd
			// width rotates about a point half a pixel off-centre.
			transform.setRotate(angle, width / 2, width / 2);
			transform.postTranslate(0, 0);
			Paint transparentPaint = new Paint();
			transparentPaint.setFilterBitmap(true);
			tempCanvas.drawBitmap(sourceImage, transform, transparentPaint);
			returnList.add(tempImage);
			// Angles decrease, and with y pointing down this turns each frame counter-clockwise
			// from the one before.
			angle = angle - degrees;
		}
		return returnList;
	}
	
}
