/*
 * Pages a list of image URLs, one CustomGiftView per page, filled through FBImageCache with a GIF
 * stream when one loads. The field startAlp is shared across pages: it stays 0 until any page
 * finishes loading or fails, then becomes 1 and makes the page and the pager container opaque on a
 * black background. Tapping a page calls closePhotoPage, which hands the position to
 * ZoomTutorial's close animation, marks the viewer as no longer shown and resets startAlp to 0 so
 * the next opening starts transparent again.
 */
package com.fb.adapter.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fb.R;
import com.fb.utils.ZoomTutorial;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;
import com.fb.view.chat.CustomGiftView;

import java.io.InputStream;
import java.util.ArrayList;

public class PostBigImageAdapter extends PagerAdapter {
    private ArrayList<String> picUrls;
    private Context mContext;
    private float startAlp = 0;
    private int closeIndex = -1;
    private int closePosition;
    /**
     * True from construction until closePhotoPage runs; read through isShowPhotoView.
     */
    private boolean isShowPhotoView = false;
    /**
     * The page the pager last reported as primary through setPrimaryItem, returned by
     * getPrimaryItem.
     */
    private View mCurrentView;
    private ZoomTutorial mZoomTutorial;

    public PostBigImageAdapter(Context context, ArrayList<String> picUrls,ZoomTutorial zoomTutorial) {
        this.picUrls = picUrls;
        this.mContext = context;
        mZoomTutorial = zoomTutorial;
        isShowPhotoView = true;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }


    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final CustomGiftView imageView = new CustomGiftView(mContext);
        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        // startAlp is shared by all pages: until one image has loaded or failed, new pages and the pager
        // start fully transparent.
        if(startAlp == 0){
            container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            container.setAlpha(startAlp);
            imageView.setAlpha(startAlp);
        }

        final String imageUrl = picUrls.get(position);
        FBImageCache.from(mContext).displayCusGifImage(imageView, imageUrl, -1, new LoadImageCallback() {

            @Override
            public void updateProgress(int kb, int totleKb) {
            }

            @Override
            public void startload(int what) {
            }

            @Override
            public void loarderSuccess(InputStream gifInputStream) {
                imageView.setGifInputStream(gifInputStream,imageUrl);
                //加载封面原图由透明变淡入
                startAlp = 1;
                imageView.setAlpha(startAlp);
                container.setAlpha(startAlp);
                container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

            @Override
            public void loarderFail() {
                // A failed load also sets alpha to 1 and the black background, so the pager is
                // revealed instead of staying transparent.
                startAlp = 1;
                imageView.setAlpha(startAlp);
                container.setAlpha(startAlp);
                container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

            @Override
            public void loarderSuccess(int what, Bitmap bitmap) {


            }
        });
        // The page view itself is the key returned to the pager, which is why isViewFromObject
        // compares identity and destroyItem removes the object directly.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePhotoPage(position,v);
            }
        });
        return imageView;
    }

    public void closePhotoPage (final int position,View v) {
        // closeIndex takes the same value as position, so closeZoomAnim receives the tapped page's
        // index twice.
        closeIndex = position;
        // Clears the backgrounds of the tapped page and of its parent, where the black ones were
        // set after loading, before the close animation runs.
        if (v != null) {
            if(v.getParent() != null) {
                ((ViewGroup)v.getParent()).setBackgroundDrawable(null);
            }
            v.setBackgroundDrawable(null);
        }
        mZoomTutorial.closeZoomAnim(position,closeIndex);
        isShowPhotoView = false;
        startAlp = 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View)object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }


    public boolean isShowPhotoView(){
        return  isShowPhotoView;
    }
}
