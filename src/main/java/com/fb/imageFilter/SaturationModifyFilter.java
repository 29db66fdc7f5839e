/*
 * Raises colour saturation in place: each channel of every pixel moves away from that pixel's
 * weighted grey by the factor, and the same image comes back.
 */
package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Stronger colours: each channel is pushed away from the pixel's grey by the saturation factor.
 */
public class SaturationModifyFilter implements IImageFilter {

	private final float saturation;

	public SaturationModifyFilter() {
		this(1.5f);
	}

	public SaturationModifyFilter(float saturation) {
		this.saturation = saturation;
	}

	@Override
	public Image process(Image imageIn) {
		for (int y = 0; y < imageIn.getHeight(); y++) {
			for (int x = 0; x < imageIn.getWidth(); x++) {
				int c = imageIn.getPixelColor(x, y);
				// Integer luma weights; e.g. (200,100,50) gives grey 124 and, with factor 1.5,
				// channels 238, 88 and 13, while factor 1 returns the pixel unchanged.
				int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				imageIn.setPixelColor(x, y,
						(int) (grey + (Color.red(c) - grey) * saturation),
						(int) (grey + (Color.green(c) - grey) * saturation),
						(int) (grey + (Color.blue(c) - grey) * saturation));
			}
		}
		return imageIn;
	}
}
