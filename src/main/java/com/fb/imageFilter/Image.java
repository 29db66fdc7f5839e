package com.fb.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A picture being filtered: the source bitmap (image), its pixels that filters read and change,
 * and the result bitmap (destImage) that copyPixelsFromBuffer fills from those pixels.
 */
public class Image {

	public Bitmap image;
	public Bitmap destImage;
	private final int width;
	private final int height;
	private final int[] colorArray;

	public Image(Bitmap img) {
		image = img;
		width = img.getWidth();
		height = img.getHeight();
		colorArray = new int[width * height];
		img.getPixels(colorArray, 0, width, 0, 0, width, height);
		destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** A copy of the current pixels, row by row. */
	public int[] copyPixels() {
		return colorArray.clone();
	}

	public int getPixelColor(int x, int y) {
		return colorArray[y * width + x];
	}

	public void setPixelColor(int x, int y, int r, int g, int b) {
		colorArray[y * width + x] = Color.argb(Color.alpha(colorArray[y * width + x]),
				clamp(r), clamp(g), clamp(b));
	}

	public void setPixelColor(int x, int y, int color) {
		colorArray[y * width + x] = color;
	}

	public static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	public void copyPixelsFromBuffer() {
		destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
	}

	public Bitmap getImage() {
		return destImage;
	}
}
