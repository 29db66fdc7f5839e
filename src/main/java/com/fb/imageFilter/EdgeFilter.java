/*
 * Turns a copy of the pixels into greys, then writes the inverted Sobel magnitude of each pixel
 * back in place.
 */
package com.fb.imageFilter;

import android.graphics.Color;

/**
 * Pencil sketch: the edges (Sobel gradient of the brightness) drawn dark on white.
 */
public class EdgeFilter implements IImageFilter {

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		// Reading from copies stops pixels already written from feeding into later neighbours.
		int[] src = imageIn.copyPixels();
		int[] grey = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			grey[i] = (Color.red(src[i]) * 299 + Color.green(src[i]) * 587 + Color.blue(src[i]) * 114) / 1000;
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Neighbours are clamped to the border, so pixels on an edge reuse their own row
				// or column.
				int xl = Math.max(0, x - 1), xr = Math.min(w - 1, x + 1);
				int yu = Math.max(0, y - 1), yd = Math.min(h - 1, y + 1);
				int gx = grey[yu * w + xr] + 2 * grey[y * w + xr] + grey[yd * w + xr]
						- grey[yu * w + xl] - 2 * grey[y * w + xl] - grey[yd * w + xl];
				int gy = grey[yd * w + xl] + 2 * grey[yd * w + x] + grey[yd * w + xr]
						- grey[yu * w + xl] - 2 * grey[yu * w + x] - grey[yu * w + xr];
				// A flat area gives 0 and so white; a magnitude above 255 is clamped to 255, which
				// gives black.
				int v = 255 - Image.clamp((int) Math.sqrt(gx * gx + gy * gy));
				imageIn.setPixelColor(x, y, v, v, v);
			}
		}
		return imageIn;
	}
}
