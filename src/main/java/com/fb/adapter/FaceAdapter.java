/*
 * Fills a grid with face images from maps keyed "facePath", loading each non-empty path through
 * GlideUtils into a reused row.
 */
package com.fb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String, Object>> listItems;
	private Context mContext;
	private MyApp app;
	private LayoutInflater mInflater = null;
	
	public FaceAdapter(Context context, ArrayList<HashMap<String, Object>> listItems2,GridView grid) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.listItems = listItems2;
		// The context must be an Activity, or this cast throws ClassCastException.
		app = (MyApp)(((Activity)mContext).getApplication());
	}
	
	public int getCount() {
		// listItems must not be null, since its size is read directly.
		return listItems.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= listItems.size()) {
			return convertView;
		}
		Holder holder;
		if (null == convertView){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photos_gridview_item, null);
			holder = new Holder();
			holder.photosimg = (ImageView) convertView.findViewById(R.id.photo_img_item);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		
		
		// Only rows with a non-empty path are made visible and loaded; toString is called on the
		// value, so each map needs a "facePath" entry.
		if (listItems.get(position).get("facePath").toString() != null && 
				!listItems.get(position).get("facePath").toString().equals("")) {
			listItems.get(position).get("faceId").toString();
			String path = listItems.get(position).get("facePath").toString();
			
			holder.photosimg.setVisibility(View.VISIBLE);
				
			GlideUtils.loadImgdoAnim(mContext,holder.photosimg,path);
		}
		return convertView;
	}
	class Holder extends ListviewHolder {
		ImageView photosimg;
		
	}
}
