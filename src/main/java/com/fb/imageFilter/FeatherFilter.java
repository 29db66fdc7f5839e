/*
 * Blends each pixel toward white by an amount that grows with its normalised distance from the
 * centre.
 */
package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Feathered edges: the picture fades to white towards its border, in an oval round the centre.
 */
public class FeatherFilter implements IImageFilter {

	private final float size;

	public FeatherFilter() {
		this(0.5f);
	}

	public FeatherFilter(float size) {
		this.size = size;
	}

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		float cx = w / 2f, cy = h / 2f;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float dx = (x - cx) / cx, dy = (y - cy) / cy;
				// Dividing by 2 gives a corner a distance of 1 and the middle of a side about
				// 0.71.
				float d = (float) Math.sqrt((dx * dx + dy * dy) / 2);
				// With the default size 0.5, pixels with d up to 0.5 stay unchanged, d 0.75 turns
				// half white and a corner (d 1) turns fully white.
				float white = d <= 1 - size ? 0 : Math.min(1f, (d - (1 - size)) / size);
				int c = imageIn.getPixelColor(x, y);
				imageIn.setPixelColor(x, y,
						(int) (Color.red(c) + (255 - Color.red(c)) * white),
						(int) (Color.green(c) + (255 - Color.green(c)) * white),
						(int) (Color.blue(c) + (255 - Color.blue(c)) * white));
			}
		}
		return imageIn;
	}
}
