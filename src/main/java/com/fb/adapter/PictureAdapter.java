/*
 * Shows a grid of photo thumbnails from maps keyed by imagePath and opens PhotoGridViewActivity at
 * the tapped photo. Each path is turned into its middle-size URL by FBImageCache.dealImageUrl and
 * loaded through GlideUtils at 160 by 160; an empty path hides the cell. update swaps in a new
 * list and redraws, and on a tap the whole current list is handed to the viewer.
 */
package com.fb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fb.R;
import com.fb.activity.PhotoGridViewActivity;
import com.fb.data.ConstantValues;
import com.fb.data.ListviewHolder;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.image.FBImageCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片网格适配器
 */
public class PictureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, Object>> listItems;
	boolean isFling = false;

	public PictureAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listItems = items;
	}

	/**
	 * Stores the flag and redraws the grid.
	 */
	public void setFling(boolean fling) {
		this.isFling = fling;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference, asks the VM to collect garbage, and redraws.
	 */
	public void update(ArrayList<HashMap<String, Object>> listItems) {
		System.gc();// 提醒系统及时回收
		this.listItems = listItems;
		notifyDataSetChanged();
	}

	public ArrayList<HashMap<String, Object>> getListItems() {
		return listItems;
	}

	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map; getListItems gives access to the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= listItems.size())
			return convertView;
		Holder holder = null;
		if (convertView == null) {
			// 得到加载器
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.photos_gridview_item, null);
			// 将获取后的界面添加到Holder中
			holder = new Holder();
			holder.photosimg = convertView.findViewById(R.id.photo_img_item);
			// 将上面的到的界面集合加载到控件中
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		// imagePath must be present, since toString on a missing key throws; an empty string hides
		// the image and clears its drawable, so a recycled cell shows no old photo.
		final String imagePath = listItems.get(position).get("imagePath")
				.toString();
		if (imagePath != null && !imagePath.equals("")) {
			holder.photosimg.setVisibility(View.VISIBLE);
			String BigUrl = FBImageCache.dealImageUrl(imagePath,ConstantValues.PicType.MIDDLE); //中图
			GlideUtils.loadImgdoAnim(mContext, holder.photosimg, BigUrl,
					R.drawable.default_glide_load_big,R.drawable.pic_frame,
					160, 160);
		} else {
			holder.photosimg.setImageDrawable(null);
			holder.photosimg.setVisibility(View.INVISIBLE);
		}

		// The tap passes the position and the entire list, tagged with listType "PictureAdapter",
		// so the viewer can open at that photo.
		holder.photosimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PhotoGridViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putSerializable("photolist", listItems);
				bundle.putString("listType", "PictureAdapter");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 界面显示所需元素 */
	class Holder extends ListviewHolder {
		ImageView photosimg;
	}
}
