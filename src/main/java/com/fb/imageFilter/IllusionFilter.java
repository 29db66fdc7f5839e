package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Illusion: the picture is blended half and half with amount - 1 copies of itself turned about
 * its centre, evenly spread round the circle.
 */
public class IllusionFilter implements IImageFilter {

	private final int amount;

	public IllusionFilter(int amount) {
		this.amount = Math.max(1, amount);
	}

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		int[] src = imageIn.copyPixels();
		float cx = w / 2f, cy = h / 2f;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = src[y * w + x];
				// The original weighs as much as all the turned copies together.
				int weight = Math.max(1, amount - 1);
				int r = Color.red(c) * weight, g = Color.green(c) * weight, b = Color.blue(c) * weight;
				int n = weight;
				for (int k = 1; k < amount; k++) {
					double angle = 2 * Math.PI * k / amount;
					int sx = (int) (cx + (x - cx) * Math.cos(angle) - (y - cy) * Math.sin(angle));
					int sy = (int) (cy + (x - cx) * Math.sin(angle) + (y - cy) * Math.cos(angle));
					if (sx < 0 || sy < 0 || sx >= w || sy >= h) continue;
					int s = src[sy * w + sx];
					r += Color.red(s);
					g += Color.green(s);
					b += Color.blue(s);
					n++;
				}
				imageIn.setPixelColor(x, y, r / n, g / n, b / n);
			}
		}
		return imageIn;
	}
}
