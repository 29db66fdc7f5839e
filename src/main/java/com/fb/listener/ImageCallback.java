/*
 * Image load callbacks: success overloads for an ImageView, a ListviewHolder or no target, each
 * with the bitmap and its URL; failure exists only in the ListviewHolder form.
 */
package com.fb.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fb.data.ListviewHolder;

public interface ImageCallback {
	
	public void imageLoadFinished(ImageView imageView, Bitmap bitmap, final String imgUrl);
	
	public void imageLoadFinished(Bitmap bitmap, final String imgUrl);

	public void imageLoadFinished(ListviewHolder holder, Bitmap bitmap, String imgUrl);

	public void imageLoadFail(ListviewHolder holder, Bitmap bitmap, String imgUrl);
}
