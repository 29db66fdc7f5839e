/*
 * Pager adapter that shows a post's images full screen, one CustomGiftView per URL, fed a stream
 * from FBImageCache through setGifInputStream. The shared startAlp field drives a fade-in. While
 * it is 0, a new page and the pager container are transparent; a load success or failure sets it
 * to 1 and turns the container black. Tapping a page calls closePhotoPage, which clears
 * backgrounds, asks the ZoomTutorial for its closing animation, marks the viewer closed and resets
 * startAlp. setPrimaryItem records the current page for getPrimaryItem.
 */
package com.fb.adapter;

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

/** 展示帖子 图片滑动的adapter **/
public class PostImageShowAdapter extends PagerAdapter {


    private Context mContext;
    private ArrayList<String> picUrls;
    
    private int closeIndex= -1;
    
    private int closePosition;
    
    /**
     * True from construction until a tap closes the viewer; exposed through isShowPhotoView().
     */
    private boolean isShowPhotoView = false;
    private ZoomTutorial mZoomTutorial;
    /**
     * One value shared by all pages, not kept per page: once any load reports back, pages created
     * afterwards start opaque.
     */
    private float startAlp = 0.0F;
    
    private View mCurrentView;

    public PostImageShowAdapter(Context context, ArrayList<String> picUrls, ZoomTutorial mZoomTutorial2){
        this.picUrls = picUrls;
        this.mContext = context;
        this.mZoomTutorial = mZoomTutorial2;
        this.isShowPhotoView = true;
    }
    
    
    @Override
    public int getCount() {
        return picUrls.size();
    }
    
    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final CustomGiftView imageView = new CustomGiftView(mContext);
        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        // Only the pre-load state is set here; the callbacks below restore full alpha whether the
        // load succeeds or fails.
        if(startAlp == 0.0F){
        	
        	container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        	container.setAlpha(startAlp);
        	imageView.setAlpha(startAlp);
        	
		}

    	final String imageUrl = picUrls.get(position);
        // Only the stream and failure callbacks act; the other load events are ignored.
        FBImageCache.from(mContext).displayCusGifImage(imageView, imageUrl, -1,new LoadImageCallback() {
			
			@Override
			public void startload(int position) {
			}
			
			@Override
			public void loarderSuccess(int position, Bitmap bitmap) {
			}
			
			@Override
			public void loarderSuccess(InputStream stream) {
				imageView.setGifInputStream(stream,imageUrl);
				startAlp = 1.0F;
				imageView.setAlpha(startAlp);
				container.setAlpha(startAlp);
				container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			}
			
			@Override
			public void loarderFail() {
				startAlp = 1.0F;
				imageView.setAlpha(startAlp);
				container.setAlpha(startAlp);
				container.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			}

			@Override
			public void updateProgress(int position,int ts) {
			}
		});
        
        // The view is added at full size, and the same instance is returned as the page key that
        // isViewFromObject compares against.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The position is captured from this instantiation, so the close animation
            	// receives the index of the tapped page.
            	closePhotoPage(position, v);
            }
        });
        
        return imageView;
     }

	public void closePhotoPage(int position,View v){
		if(v!=null){
			if(v.getParent()!=null){
				((ViewGroup)v.getParent()).setBackgroundDrawable(null);
			}
			v.setBackgroundDrawable(null);
		}
		mZoomTutorial.closeZoomAnim(closePosition,position);
		isShowPhotoView = false;
		startAlp = 0.0F;
	}
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// The object is the view returned by instantiateItem, so removing it undoes the addView
    	// done there.
    	container.removeView((View) object);
    }
    
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
    	super.setPrimaryItem(container, position, object);
    	mCurrentView = (View) object;
    }

    public View getPrimaryItem(){
    	return mCurrentView;
    }
    
    public boolean isShowPhotoView() {
		return isShowPhotoView;
	}

	@Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
