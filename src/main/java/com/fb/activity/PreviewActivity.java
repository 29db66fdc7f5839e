/*
 * Previews the paths in "dataList" one page at a time and lets the user untick pages to drop them
 * from the selection. Every page view is built up front in initAction and reused by the adapter.
 * isSelectedList holds one flag per path, all true at the start, and the checkbox changes only the
 * flag of the current page. On back or on the done button, unticked paths are gathered into
 * deletedDataList and returned as the result together with an "isFinished" flag. In single-picture
 * mode the done button instead broadcasts "action_close_activity" with the full list.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.CustomImageView;

import java.util.ArrayList;

public class PreviewActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private Button backBtn;
	private Button finishBtn;
	private TextView imageIndexText;
	private CheckBox selectBox;
	private ViewPager imagePager;
	private ImagePagerAdapter pagerAdapter;
	private int selectCount;
	private ArrayList<String> selectedDataList = new ArrayList<String>();
	private boolean canEdit;
	/**
	 * 单选
	 */
	private boolean onePicLimit;
	/**
	 * One-based page number: it comes in as "currentPosition", and is then kept as the pager index
	 * plus 1.
	 */
	private int currentPage = -1;
	/**
	 * Holds one prebuilt page per path, in the same order as selectedDataList and isSelectedList.
	 */
	private ArrayList<View> imageList = new ArrayList<View>();
	private ArrayList<Boolean> isSelectedList = new ArrayList<Boolean>();
	/**
	 * Filled by getDeletedData; it holds the paths whose flag is false.
	 */
	private ArrayList<String> deletedDataList = new ArrayList<String>();
	private ImageDownLoader mImageDownLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_preview);

		Bundle bundle = getIntent().getExtras();
		selectedDataList = bundle.getStringArrayList("dataList");
		currentPage = bundle.getInt("currentPosition");
		canEdit = bundle.getBoolean("isCanEdit", true);
		onePicLimit = bundle.getBoolean("onePicLimit", false);

        initView();
        
        initAction();
        
    }
    
    private void initView() {
    	
    	backBtn = (Button) findViewById(R.id.goback_button);
    	finishBtn = (Button) findViewById(R.id.done_btn);
    	imageIndexText = (TextView) findViewById(R.id.image_count);
    	selectBox = (CheckBox) findViewById(R.id.select_box);
    	imagePager = (ViewPager) findViewById(R.id.image_pager);
    	
    }
    
    private void initAction() {
 
    	mImageDownLoader = new ImageDownLoader(this);
    	// The item count is fixed here; the page views, the flags and the counter all use this
    	// value.
    	selectCount = selectedDataList.size();
    	// A start position of 3 in a 5-item list shows "3/5", and the pager below opens at index
    	// 2.
    	imageIndexText.setText(currentPage+"/"+selectCount);
    	initIsSelectedList();
    	for(int i=0; i<selectCount; i++) {
    		
    		LinearLayout pageView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_pictureview, null);
    		CustomImageView img = (CustomImageView) pageView.findViewById(R.id.image_pic);
    		String path = selectedDataList.get(i);
    		// A path ending in ".mp4" is loaded through ImageDownLoader; every other path goes
    		// through GlideUtils.
    		if(path.endsWith(".mp4"))
    				mImageDownLoader.downloadImageBitmap(path, img, false);
    		else
    			GlideUtils.loadImgdoAnim(this, img, selectedDataList.get(i));

    		imageList.add(pageView);
    		
    	}
    	
    	pagerAdapter = new ImagePagerAdapter();
    	imagePager.setAdapter(pagerAdapter);
    	
    	imagePager.setCurrentItem(currentPage-1);
    	imagePager.setOnPageChangeListener(new MyOnPageChangeListener());
    	backBtn.setOnClickListener(this);
    	finishBtn.setOnClickListener(this);
    	
    	// Without editing, the checkbox is never wired, so every flag stays true and
    	// deletedDataList comes back empty.
    	if(canEdit)
    		selectBox.setOnCheckedChangeListener(CheckBoxListener);
    }
    
    /**
     * Used both by the back key and by the back button; it returns "isFinished" false, so the
     * caller can tell this apart from pressing done.
     */
    public void goBack(){
    	
    	getDeletedData();
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFinished", false);
		bundle.putSerializable("deletedDataList", deletedDataList);
		intent.putExtras(bundle);
		setResult(RESULT_OK,intent);
		finish();
    }
    
    @Override
    public void onBackPressed() {
    	
    	goBack();
    }
    
    /**
     * Returns the prebuilt views by position; instantiateItem and destroyItem only attach and
     * detach them, so a page keeps its loaded image while off screen.
     */
    private class ImagePagerAdapter extends PagerAdapter {
    	
    	@Override
    	public Object instantiateItem(View container, int position) {  
    		
            ((ViewPager) container).addView(imageList.get(position));
            return imageList.get(position);
    	}
		
    	@Override
    	public int getItemPosition(Object object) {
    		return super.getItemPosition(object);
    	}
		
    	@Override
    	public int getCount() {
    		return (imageList == null) ? 0 : imageList.size();
    	}
		
    	@Override
    	public void destroyItem(View container, int position, Object object) {  
    		
            ((ViewPager) container).removeView(imageList.get(position));  
    	}
		
    	@Override
    	public boolean isViewFromObject(View arg0, Object arg1) {
    		return arg0 == arg1;
    	}
		
    	@Override
    	public CharSequence getPageTitle(int position) {
    		return super.getPageTitle(position);
    	}
    }
    
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int arg0) {
			
			// Converts the pager's 0-based index to the 1-based page number that the checkbox
			// listener and the counter expect.
			currentPage = (arg0 + 1);
			// Syncs the checkbox with the stored flag, so each page shows its own kept or dropped
			// state.
			if(isSelectedList.get(arg0))
				selectBox.setChecked(true);
			else
				selectBox.setChecked(false);
			
			imageIndexText.setText(currentPage+"/"+selectCount);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	private CompoundButton.OnCheckedChangeListener CheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// currentPage is 1-based, so page 1 writes flag 0.
			isSelectedList.set(currentPage-1, isChecked);
		}
	};

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.done_btn:
			{

				// Single-picture mode sends the unfiltered list by broadcast and sets no activity
				// result; the unticked flags are ignored here.
				if( onePicLimit ){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", selectedDataList);
					intent.putExtras(bundle);
					intent.setAction( "action_close_activity" );
					sendBroadcast(intent);
					finish();
					overridePendingTransition(R.anim.base_slide_remain,
							R.anim.slide_right_out);
				}
				else {
					// Same result as goBack, except that "isFinished" is true.
					getDeletedData();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFinished", true);
					bundle.putSerializable("deletedDataList", deletedDataList);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}

			}break;
			case R.id.goback_button:
			{
				goBack();
			}break;
			default:break;
		}
		
	}
	
	private void getDeletedData() {
	
		// Appends unticked paths in list order without clearing deletedDataList first.
		for(int i=0; i<selectCount; i++) {
			if(isSelectedList.get(i)==false) {
				deletedDataList.add(selectedDataList.get(i));
			}
		}
	
	}
	
	private void initIsSelectedList() {
		
		// Starts with every item marked as kept, one flag for each path.
		for(int i=0; i<selectCount; i++) {
			isSelectedList.add(true);
		}
	}
	
}
