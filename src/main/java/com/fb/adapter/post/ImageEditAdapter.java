/*
 * Backs a list or grid of picked media for editing: each row shows a thumbnail, a highlight on the
 * single row held in selectPosition, a delete icon switched for every row at once by
 * showDeleteIcon, and an edited marker read from each ImageEditInfo. The setters only store
 * values, so callers must refresh the view afterwards to see the change.
 */
package com.fb.adapter.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.module.post.ImageEditInfo;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.image.ImageLoaders;

import java.util.ArrayList;

public class ImageEditAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied. getCount treats null as empty, but getItem and getView index
	 * it directly.
	 */
	ArrayList<ImageEditInfo> mBmpList;
	Context mContext;
	/**
	 * Starts at 0, so the first row is highlighted until a caller changes it.
	 */
	private int selectPosition = 0;
	private boolean showDeleteIcon = false;
	private ImageDownLoader mImageDownLoader;

	public ImageEditAdapter(ArrayList<ImageEditInfo> data,Context c) {
		this.mBmpList = data;
		this.mContext = c;
		mImageDownLoader = new ImageDownLoader(c);
	}

	@Override
	public int getCount() {
		return mBmpList==null?0:mBmpList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBmpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public boolean isShowDeleteIcon() {
		return showDeleteIcon;
	}
	
	public void setShowDeleteIcon(boolean showDeleteIcon) {
		this.showDeleteIcon = showDeleteIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the parent applies no layout params from the item's
			// root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_edit_item, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_imgedit_item_image);
			holder.editImage = (ImageView) convertView.findViewById(R.id.iv_imgedit_item_select_tag);
			holder.delete = (ImageView) convertView.findViewById(R.id.iv_imgedit_item_delete);
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.rl_imgedit_item_select_bg);
			holder.imageBg = (ImageView) convertView.findViewById(R.id.iv_imgedit_item_select_bg);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Each branch sets visibility explicitly because a recycled row keeps the state of the
		// item it last showed.
		if (position == selectPosition) {
			holder.imageBg.setVisibility(View.VISIBLE);
		} else {
			holder.imageBg.setVisibility(View.GONE);
		}
		
		if(showDeleteIcon)
			holder.delete.setVisibility(View.VISIBLE);
		else
			holder.delete.setVisibility(View.GONE);
			
		if(mBmpList.get(position).isImageIsEdit())
			holder.editImage.setVisibility(View.VISIBLE);
		else
			holder.editImage.setVisibility(View.GONE);

		String url = mBmpList.get(position).getImagePath();
		// videos get a thumbnail from the downloader, images load from the local file
		if(url.endsWith(".mp4")){
			mImageDownLoader.downloadImageBitmap(url,holder.image,false);
		}else{
			ImageLoaders.setsendimg("file://" + url, holder.image, R.drawable.black_background);
		}
		return convertView;
	}
	class Holder
	{
		ImageView image;
		ImageView editImage;
		ImageView delete;
		ImageView imageBg;
		RelativeLayout itemBg;
	}
}
