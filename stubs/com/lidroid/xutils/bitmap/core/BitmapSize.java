// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.core.BitmapSize (xUtils 2 is not served by a
// registry): the largest width and height a bitmap is decoded to; 0 means no limit.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

    public static final BitmapSize ZERO = new BitmapSize(0, 0);

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapSize && ((BitmapSize) o).width == width && ((BitmapSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "_" + width + "_" + height;
    }
}
