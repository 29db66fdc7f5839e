/*
 * Pages through full-screen images in a ViewPager, with one CustomGiftView per URL loaded through
 * FBImageCache. The shared startAlp field keeps the container and new pages invisible until the
 * first load finishes. Tapping a page calls closePhotoPage. It works out which album, and which
 * picture within it, was shown and passes both to ZoomTutorial's close animation. setPrimaryItem
 * records the page in front so getPrimaryItem can return it.
 */
package com.fb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fb.R;
import com.fb.bean.AlbumInfo;
import com.fb.utils.ZoomTutorial;
import com.fb.utils.image.FBImageCache;
import com.fb.utils.image.LoadImageCallback;
import com.fb.view.chat.CustomGiftView;

import java.io.InputStream;
import java.util.ArrayList;

public class BigImageAdapter extends PagerAdapter {

    private ArrayList<String> picUrls;

    private Context mContext;

    /**
     * Picture index passed to the close animation; it stays -1 until the first close.
     */
    private int closeIndex = -1;

    /**
     * Index in mListItems of the album holding the closed picture; it is only set when mListItems
     * is given, otherwise it keeps its last value (0 at first).
     */
    private int closePosition;//点击那一张图片

    private View mCurrentView;

    private ZoomTutorial mZoomTutorial;

    /**
     * Set true by the constructor and false once closePhotoPage runs; isShowPhotoView reports it.
     */
    private boolean isShowPhotoView = false;

    /**
     * Optional album list; when it is null, closing uses the page position directly as the picture
     * index.
     */
    private ArrayList<AlbumInfo> mListItems;

    public BigImageAdapter(Context context, ArrayList<String> picUrls,ZoomTutorial zoomTutorial,ArrayList<AlbumInfo> mAlbumInfos) {
        this.picUrls = picUrls;
        this.mContext = context;
        this.mZoomTutorial = zoomTutorial;
        this.mListItems = mAlbumInfos;
        isShowPhotoView = true;
    }

    @Override public int getCount() {
        return picUrls.size();
    }

    @Override public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Shared by all pages. While it is 0, each new page and the container start fully transparent.
     * The first load, successful or failed, sets it to 1, and closing resets it to 0.
     */
    private float startAlp = 0.0f;
    @Override public View instantiateItem(final ViewGroup container, final int position) {

        final CustomGiftView imageView = new CustomGiftView(mContext);

        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));

        if(startAlp == 0.0f){
            container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            container.setAlpha(startAlp);
            imageView.setAlpha(startAlp);
        }

        final String imageUrl = picUrls.get(position);

        FBImageCache.from(mContext).displayCusGifImage(imageView, imageUrl, -1, new LoadImageCallback(){

            // Success and failure reveal the pager the same way; on success the stream and its URL
            // are first handed to the view.
            @Override public void loarderSuccess(final InputStream bitmap) {
                imageView.setGifInputStream(bitmap,imageUrl);
                startAlp = 1.0f;
                imageView.setAlpha(startAlp);
                container.setAlpha(startAlp);
                container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

            @Override public void loarderFail() {
                startAlp = 1.0f;
                imageView.setAlpha(startAlp);
                container.setAlpha(startAlp);
                container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }

            // The bitmap, start and progress callbacks are part of LoadImageCallback, but this
            // pager does nothing with them.
            @Override public void loarderSuccess(int index,Bitmap inputStream) {

            }
            @Override public void startload(int index) {

            }
            @Override public void updateProgress(int total, int size) {

            }
        });

        // The view is added to the container before it is returned. That same view is the page key
        // that isViewFromObject compares and destroyItem removes.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                closePhotoPage(position, v);
            }
        });

        return imageView;
    }

    /**
     * The two indices must be set before closeZoomAnim reads them. startAlp is reset so that the
     * next opening starts hidden again.
     */
    public void closePhotoPage(int position, View view) {
        String picUrl = picUrls.get(position);
        if(mListItems != null){
            getPositionAndIndex(picUrl);
        }else{
            closeIndex = position;
        }
        // Drops the black backgrounds of the page and its parent before the close animation runs.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).setBackgroundDrawable(null);

            
            view.setBackgroundDrawable(null);
        }
        mZoomTutorial.closeZoomAnim(closePosition, closeIndex);
        isShowPhotoView=false;

        startAlp = 0.0f;
    }

    /**
     * Searches the albums in order for one whose comma-separated URL string contains picUrl, then
     * finds the exact entry within it. Example: album 2 holding "a,b,c" with picUrl "b" sets
     * closePosition to 2 and closeIndex to 1. If no album matches, both fields keep their previous
     * values.
     */
    private void getPositionAndIndex(String picUrl){
        for(int i = 0; i < mListItems.size() ; i++){
            AlbumInfo item = mListItems.get(i);
            String picUrls = item.getPicUrls();
            if(picUrls.contains(picUrl)){
                closePosition = i;
                String[] picurl_list = picUrls.split(",");
                for(int j = 0;j<picurl_list.length;j++){
                    String url = picurl_list[j];
                    if(picUrl.equals(url)){
                        closeIndex = j;
                        return;
                    }
                }
            }
        }
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The ViewPager calls this with the page now in front; keeping it lets getPrimaryItem return
     * the visible view.
     */
    @Override public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }
    public boolean isShowPhotoView(){
        return isShowPhotoView;
    }
}
