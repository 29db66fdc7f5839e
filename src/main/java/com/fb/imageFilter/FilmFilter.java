/*
 * Maps each pixel through sepia weights and adds one shared random offset to all three of its
 * channels.
 */
package com.fb.imageFilter;

import android.graphics.Color;

import java.util.Random;

/**
 * Old film: warm sepia tones with grain whose strength is the density (0 to 100).
 */
public class FilmFilter implements IImageFilter {

	private final float density;

	public FilmFilter(float density) {
		this.density = density;
	}

	@Override
	public Image process(Image imageIn) {
		// The seed comes from the image size, so the same size always gives the same grain.
		Random random = new Random(imageIn.getWidth() * 31L + imageIn.getHeight());
		// Density 100 gives grain 40, so noise runs from -40 to 40; a density below 2.5 gives
		// grain 0 and no noise.
		int grain = (int) (density * 0.4f);
		for (int y = 0; y < imageIn.getHeight(); y++) {
			for (int x = 0; x < imageIn.getWidth(); x++) {
				int c = imageIn.getPixelColor(x, y);
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				int noise = grain > 0 ? random.nextInt(grain * 2 + 1) - grain : 0;
				imageIn.setPixelColor(x, y,
						(int) (r * 0.393 + g * 0.769 + b * 0.189) + noise,
						(int) (r * 0.349 + g * 0.686 + b * 0.168) + noise,
						(int) (r * 0.272 + g * 0.534 + b * 0.131) + noise);
			}
		}
		return imageIn;
	}
}
