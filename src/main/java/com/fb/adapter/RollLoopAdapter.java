/*
 * Supplies page views for a RollPagerView carousel from a list of maps, each read by its "url"
 * key. setDataList must be called before the pager asks for pages or a count, because dataList
 * stays null until then.
 */
package com.fb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fb.utils.FileUtils;
import com.fb.utils.image.ImageLoaders;
import com.fb.view.rollview.LoopPagerAdapter;
import com.fb.view.rollview.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

public class RollLoopAdapter extends LoopPagerAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> dataList;
	
	public RollLoopAdapter(Context context, RollPagerView viewPager) {
		super(viewPager);
		this.context = context;
	}

	public void setDataList(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();	
	}
	@Override
	public View getView(ViewGroup container, int position) {
		
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = String.valueOf(dataList.get(position).get("url"));
		// A bitmap already stored locally for this url is shown at once, and the url is then also
		// handed to ImageLoaders for the same view.
		Bitmap bt = FileUtils.getLocalBitmap(url);
		if(bt != null){
			view.setImageBitmap(bt);
		}
		ImageLoaders.setsendimg(url, view);
		
		view.setTag(position + "-2");
		return view;
	}

	@Override
	public int getRealCount() {
		return dataList.isEmpty() ? 0 : dataList.size();
	}

}
