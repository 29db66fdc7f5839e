package com.fb.imageFilter;

/**
 * Mirror: the left half is mirrored onto the right (horizontal), or the top half onto the bottom.
 */
public class MirrorFilter implements IImageFilter {

	private final boolean isHorizontal;

	public MirrorFilter(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	@Override
	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (isHorizontal && x >= w / 2) {
					imageIn.setPixelColor(x, y, imageIn.getPixelColor(w - 1 - x, y));
				} else if (!isHorizontal && y >= h / 2) {
					imageIn.setPixelColor(x, y, imageIn.getPixelColor(x, h - 1 - y));
				}
			}
		}
		return imageIn;
	}
}
