/*
 * Shows a timeline of album entries, each row with a date marker, a time and a set of thumbnails,
 * and opens a full-screen zoomable pager when a thumbnail is tapped. getView inflates or reuses a
 * row and hands it to initCommentOfContent. That method uses traverseLayout to gather and hide the
 * row's GifView children in the shared imageViews list, then fills the first ones from the entry's
 * comma-separated picture string. A tap maps the thumbnail's URL to its index in picUrls and calls
 * setViewPagerAndZoom, which sets the expandedView and adapter fields; isShowPhotoView and
 * closePhotoView work on those fields afterwards.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.bean.AlbumInfo;
import com.fb.data.ListviewHolder;
import com.fb.utils.FuncUtil;
import com.fb.utils.ZoomTutorial;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.chat.GifView;

import java.util.ArrayList;

public class PostPhotoListAdapter extends BaseAdapter {

	/**
	 * View references cached on each row through setTag, so a reused row skips the findViewById
	 * lookups.
	 */
	class Holder extends ListviewHolder {
	    
		TextView cover_textview;
		
		ImageView time_imageview;
		
		LinearLayout photoLayout;
	    
		TextView date_textview;
		
		TextView time_textview;
		
		TextView place_textview;
	
	}

	private LayoutInflater mInflater = null;
	
	private Context mContext;

	private ArrayList<AlbumInfo> mListItems;
	
	/**
	 * Flat list of image URLs; a thumbnail's index in it becomes the first page shown in the zoom
	 * pager.
	 */
	private ArrayList<String> picUrls;
	
	/**
	 * Scratch list that is refilled for each row being bound; its contents only belong to the row
	 * currently in initCommentOfContent.
	 */
	private ArrayList<GifView> imageViews = new ArrayList<GifView>();
	
	ViewPager expandedView;
	
	BigImageAdapter adapter;
	
	private int size = 160;
	
	boolean isFling = false;
	
	public void setFling(boolean n)
	{
		isFling = n;
	}
	
	public PostPhotoListAdapter(Context context, ArrayList<AlbumInfo> listItems, ArrayList<String> mPicUrls) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListItems = listItems;
		picUrls = mPicUrls;
	}

	@Override
	public int getCount() {
		return (mListItems == null) ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the AlbumInfo.
		return (mListItems == null) ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int size = mListItems.size();
		// An out-of-range position gets the convertView back unchanged, which may be null.
		if (position < 0 || position >= size) {
			return convertView;
		}

		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_post_photo, parent,
					false);
			
			holder = new Holder();
			
			holder.date_textview = (TextView)convertView.findViewById(R.id.date_textview);
			
			holder.time_textview = (TextView)convertView.findViewById(R.id.time_textview);
			
			holder.place_textview = (TextView)convertView.findViewById(R.id.place_textview);
			
			holder.time_imageview = (ImageView)convertView.findViewById(R.id.time_imageView);
			
			holder.cover_textview = (TextView)convertView.findViewById(R.id.cover_textview);
			
			holder.photoLayout = (LinearLayout)convertView.findViewById(R.id.photo_layout);
			
			convertView.setTag(holder);
			
			
		} else {

			holder = (Holder) convertView.getTag();
		}

		
		
		initCommentOfContent(position,holder,convertView);
		
		
		
		return convertView;
	}

	
	private void initCommentOfContent(int position,Holder holder,View convertView)
	{
		 // Cleared first so GifViews from the previously bound row don't stay in the list, which
		 // would make index i point into the wrong row.
		 imageViews.clear();
		 
		 traverseLayout(holder.photoLayout);
		
		final AlbumInfo info = mListItems.get(position);
		
		// When the entry's isLast flag is set, the row is drawn as the cover row with only the
		// join date, and the method returns before any images are bound.
		boolean isFirst = info.isLast();

		try {
			if (isFirst) {
				String registerTime = info.getCreateTime();
				if (registerTime != null && !registerTime.equals("")) {

					holder.time_imageview.setVisibility(View.VISIBLE);
					
					holder.date_textview.setVisibility(View.VISIBLE);
					
					// Expects createTime to start with "YYYY-MM-DD", taking characters 0-3, 5-6
					// and 8-9 to build "YYYY/MM/DD"; a shorter string throws
					// IndexOutOfBoundsException, which the catch below swallows.
					String year = registerTime.substring(0, 4);
					String month = registerTime.substring(5, 7);
					String day = registerTime.substring(8, 10);
					
					String date = year + "/" + month + "/" + day;
					holder.date_textview.setText(date);
					holder.time_textview.setText("Join Freebao");
					holder.place_textview.setText("");
				}
				
				holder.cover_textview.setVisibility(View.VISIBLE);
				// Returning here skips image loading and the same-day grouping below.
				return;
			}
			else
			{

				holder.cover_textview.setVisibility(View.INVISIBLE);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		
		String imgs_url = info.getPicUrls();
		
		if (imgs_url != null && !imgs_url.equals("")) {
			// URL i goes to GifView i in layout order. imageViews.get(i) has no bound check, so an
			// entry must not list more URLs than the row's layout has GifViews.
			String[] str = imgs_url.split(",");

			
			for(int i=0;i<str.length;i++)
			{
				final String originalUrl = str[i];
				
				final GifView imageView = imageViews.get(i);
				
				if(FuncUtil.isGiftString(originalUrl))
				{
					//动画
					GlideUtils.loadImageAsGif(mContext, imageView, originalUrl);

				}
				else
				{
					GlideUtils.loadImageAsBitmap(mContext, imageView, originalUrl);

				
				}
				
				// Made visible because traverseLayout set every GifView to GONE; slots without a
				// URL stay hidden.
				imageView.setVisibility(View.VISIBLE);

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
	                       
						// Matches by string, so a duplicated URL opens at its first occurrence,
						// and a URL missing from picUrls (-1) opens nothing.
						int index = findIndex(originalUrl);
						
						if(index != -1)
						setViewPagerAndZoom(imageView, index);
					}
				});
			}
			
		
		
		}

		String date = "";
		String time = "";
		String createTime = info.getCreateTime();

		try {
			if (createTime != null && !createTime.equals("")) {

				// Splits "YYYY-MM-DDThh:mm" into date "YYYY-MM-DD" and time "hh:mm"; without a 'T'
				// both stay empty.
				if (createTime.contains("T")) {
					date = createTime.substring(0, createTime.indexOf("T"));
					time = createTime
							.substring(createTime.indexOf("T") + 1);

				}
				
			}

		} catch (Exception e) {

		}

		// The first and the last rows always show the date marker and the time icon.
		if (position - 1 < 0 || (mListItems.size() - 1) == position) {

			holder.date_textview.setVisibility(View.VISIBLE);

			
			holder.time_imageview.setVisibility(View.VISIBLE);
		} 
		else {

			// If the previous entry's date can't be read, pDate stays "", so a current row with an
			// empty date also counts as the same day.
			String pDate = "";
			String pCreateTime = null;

			try {
				AlbumInfo pInfo = mListItems.get(position - 1);

				pCreateTime = pInfo.getCreateTime();

				if (pCreateTime != null && !pCreateTime.equals("")) {

					if (pCreateTime.contains("T")) {
						pDate = pCreateTime.substring(0,
								pCreateTime.indexOf("T"));
					}

				}
			} catch (Exception e) {

			}

			// same day as the previous item: hide the date marker
			if (pDate.equals(date)) {

				holder.date_textview.setVisibility(View.INVISIBLE);
				
				holder.time_imageview.setVisibility(View.INVISIBLE);
				
			}else
			{
				holder.date_textview.setVisibility(View.VISIBLE);
				
				holder.time_imageview.setVisibility(View.VISIBLE);
			}
			
			
		}

		// Fixed fallback parts, used only when no date could be parsed above.
		String year = "2013";
		String month = "09";
		String day = "16";

		if(date != null && !date.equals("")) {
		  // Assumes the parsed date follows the "YYYY-MM-DD" layout.
		  year = date.substring(0, 4);
		  month = date.substring(5, 7);
		  day = date.substring(8, 10);
       }

		String strDate = year + "/" + month + "/" + day;
		holder.date_textview.setText(strDate);
		holder.time_textview.setText(time);

	}
	
	private int findIndex(String url)
	{
		// Linear scan of picUrls that returns the first matching index, or -1.
		for(int i=0;i<picUrls.size();i++)
		{
			String string = picUrls.get(i);
			
			if(url.equals(string))
			{
				return i;
				
			}
		}
		
		return -1;
	}
	
	
	
	 public boolean isShowPhotoView()
	    {
	    	// Stays false until a thumbnail has been tapped and a pager adapter exists.
	    	if(adapter != null)
	    	{
	    		return adapter.isShowPhotoView();
	    	}
	    	
	    	return false;
	    	
	    }
	    
	    public void closePhotoView()
	    {
	    	// Relies on setViewPagerAndZoom having already set expandedView.
	    	int position = expandedView.getCurrentItem();
	    	
	    	if(adapter != null)
	    	{
	    		adapter.closePhotoPage(position, adapter.getPrimaryItem());
	    	}
	    	
	
	    	
	    }
	 
	public void setViewPagerAndZoom(final View clikeview,int initPosition){   
    	
        // mContext must be an Activity whose current layout contains detail_view and container;
        // the casts fail otherwise.
        expandedView = (ViewPager) ((Activity)mContext).findViewById(R.id.detail_view);
        
        FrameLayout fl_container = (FrameLayout)((Activity)mContext).findViewById(R.id.container);
      
        // Each tap builds a new ZoomTutorial and BigImageAdapter, replacing the adapter that
        // isShowPhotoView and closePhotoView use.
        final ZoomTutorial tutorial = new ZoomTutorial(fl_container,expandedView,mContext) ;  
        adapter = new BigImageAdapter(mContext,picUrls,tutorial,mListItems);  
              
        expandedView.setAdapter(adapter);
        
        // The page is selected before zooming so the pager already shows the tapped image as it
        // expands.
        expandedView.setCurrentItem(initPosition);
        
        tutorial.zoomImageFromThumb(clikeview);

        //add listener to listen for the restore event  
        tutorial.setOnZoomListener(new ZoomTutorial.OnZoomListener() {  
                      
            public void onExpanded() { 
            	
            } 
            public void onThumbed() {  
            	
            }  
        });
      
    }
	
	/**
	 * Depth-first walk in child order. That order decides which GifView receives which URL, and
	 * every GifView found is hidden and appended to imageViews.
	 */
	private void traverseLayout(ViewGroup rootView)
	   {
	   for(int i=0; i<rootView.getChildCount(); i++)
	   {
	     View view = rootView.getChildAt(i);
	     if (view instanceof ViewGroup)
	    	 traverseLayout((ViewGroup)view);
	     else if(view instanceof GifView)
	     {
	    	 view.setVisibility(View.GONE);
	    	 
	    	 imageViews.add((GifView)view);
	     }
	     	
	   }
	 }

}
