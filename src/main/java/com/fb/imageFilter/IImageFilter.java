package com.fb.imageFilter;

/**
 * A picture filter: changes the pixels of the image and returns it.
 */
public interface IImageFilter {
	Image process(Image imageIn);
}
