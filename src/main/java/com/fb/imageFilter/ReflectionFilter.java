package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Water reflection: the last third of the picture (its right side when horizontal, else its
 * bottom) shows the part before it flipped, fading out towards the edge.
 */
public class ReflectionFilter implements IImageFilter {

	private final boolean isHorizontal;

	public ReflectionFilter(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		int length = isHorizontal ? w : h;
		int start = length * 2 / 3;
		int[] src = imageIn.copyPixels();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int pos = isHorizontal ? x : y;
				if (pos < start) continue;
				int mirror = 2 * start - pos - 1;
				int c = isHorizontal ? src[y * w + mirror] : src[mirror * w + x];
				float fade = 1f - (pos - start) / (float) (length - start);
				float keep = 0.6f * fade;
				imageIn.setPixelColor(x, y,
						(int) (Color.red(c) * keep + 255 * (1 - keep) * 0.3f),
						(int) (Color.green(c) * keep + 255 * (1 - keep) * 0.3f),
						(int) (Color.blue(c) * keep + 255 * (1 - keep) * 0.35f));
			}
		}
		return imageIn;
	}
}
