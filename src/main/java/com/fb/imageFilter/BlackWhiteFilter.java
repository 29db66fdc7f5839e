/*
 * Replaces each pixel in place with its weighted grey; alpha is kept through Image.setPixelColor.
 */
package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Grey picture by luminance.
 */
public class BlackWhiteFilter implements IImageFilter {

	@Override
	public Image process(Image imageIn) {
		for (int y = 0; y < imageIn.getHeight(); y++) {
			for (int x = 0; x < imageIn.getWidth(); x++) {
				int c = imageIn.getPixelColor(x, y);
				// The weights add up to 1000; for example, pure red 255 gives 255*299/1000 = 76.
				int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				imageIn.setPixelColor(x, y, grey, grey, grey);
			}
		}
		return imageIn;
	}
}
