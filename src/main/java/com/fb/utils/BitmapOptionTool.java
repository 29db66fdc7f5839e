package com.fb.utils;

import android.graphics.BitmapFactory;

public class BitmapOptionTool {

    /**
     * 根据原始位图的宽高，计算一个合适的采样比例
     * 不超过 8 时取 2 的幂，否则取 8 的倍数
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) { //When(minSideLength==-1&&maxNumOfPixels==-1) _ret=1
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);


        // The raw ratio is rounded up. Up to 8 it goes to the next power of two, so 3 becomes 4
        // and 5 becomes 8. Above 8 it goes to the next multiple of 8, so 13 becomes 16.
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Pass -1 for either limit to leave it unset. Example: a 4000x3000 image with maxNumOfPixels
     * 1,000,000 gives a lower bound of ceil(sqrt(12)) = 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        //Lower bound from the pixel limit
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        //Upper bound from the minimum side length
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // If the pixel limit needs a larger ratio than the side length allows, the pixel limit
        // wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        //Neither min side length nor max pixels is limited
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        }
        //Only the pixel count is limited
        else if (minSideLength == -1) {
            return lowerBound;
        }
        //Otherwise use the bound from the minimum side length
        else {
            return upperBound;
        }
    }
}
