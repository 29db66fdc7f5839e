/*
 * Grid adapter over the same list instance as VideoRecordActivity, so rows removed there show up
 * after a notify. Each cell is a square one third of the screen width. The "add" row gets a fixed
 * drawable, and every other row loads its image from its path through ImageDownLoader. Delete
 * markers and the selection background depend on the activity's isCanEdit field, so the context
 * must be a VideoRecordActivity.
 */
package com.fb.activity.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.module.emoji.EmojiFavorInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.gif.ImageDownLoader;

import java.util.ArrayList;

public class VideoRecordAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<EmojiFavorInfo> mDataList;
	
	private int screenWidth;
	
	private ImageDownLoader mImageDownLoader;

	public VideoRecordAdapter(Context context,ArrayList<EmojiFavorInfo> list) {
		this.mContext = context;
		this.mDataList = list;
		// The context is cast to Activity to read the screen width once for the cell size.
		this.screenWidth = DialogUtil.getScreenWidth((Activity) context);
		
		this.mImageDownLoader = new ImageDownLoader(mContext);
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position).getCode();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_record_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.video_record_image);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.video_record_delete);
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.video_record_item_bg);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.video_record_item);
			// Size is set only when the cell is inflated; recycled cells keep it.
			holder.itemLayout.setLayoutParams(new AbsListView.LayoutParams(screenWidth/3, screenWidth/3));
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		final String imgPath = mDataList.get(position).getCode();
		// Both branches set the image, so a recycled cell never shows the previous row's picture.
		if (imgPath.equals("add")) {
			holder.imgView.setImageResource(R.drawable.video_add);
		}else {
			mImageDownLoader.downloadImageBitmap(imgPath, holder.imgView, true);
		}
		boolean canEdit = ((VideoRecordActivity)mContext).isCanEdit;
		// Visibility and background are set on every path, because a recycled view still carries
		// the state of the row it last showed.
		if (canEdit) {
			holder.deleteView.setVisibility(View.VISIBLE);
			if (imgPath.equals("add")) {
				holder.itemBg.setVisibility(View.GONE);
			} else {
				holder.itemBg.setVisibility(View.VISIBLE);
			}
			boolean select = mDataList.get(position).isSelect();
			if (select) {
				holder.itemBg.setBackgroundResource(R.drawable.heise_yuanjiao_juxing);
			}else {
				holder.itemBg.setBackgroundResource(R.drawable.black);
			}
		}else {
			holder.itemBg.setBackgroundResource(R.drawable.black);
			holder.deleteView.setVisibility(View.GONE);
			holder.itemBg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class Holder {
		ImageView imgView;
		ImageView deleteView;
		RelativeLayout itemBg;
		LinearLayout itemLayout;
	}
	
	/**
	 * Converts dp to pixels with the display density, truncating toward zero; 10 dp at density 2.0
	 * gives 20.
	 */
	public static int dipToPX(Context ctx, float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx
				.getResources().getDisplayMetrics());
	}
	
	/**
	 * Returns a representative frame of the video, or null if the file cannot be read.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime(-1);
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
}
