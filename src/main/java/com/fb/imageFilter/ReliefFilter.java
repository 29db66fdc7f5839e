package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Relief (emboss): each pixel is its difference from the upper-left neighbour on a mid grey.
 */
public class ReliefFilter implements IImageFilter {

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		int[] src = imageIn.copyPixels();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = src[y * w + x];
				int p = src[Math.max(0, y - 1) * w + Math.max(0, x - 1)];
				imageIn.setPixelColor(x, y,
						Color.red(c) - Color.red(p) + 128,
						Color.green(c) - Color.green(p) + 128,
						Color.blue(c) - Color.blue(p) + 128);
			}
		}
		return imageIn;
	}
}
