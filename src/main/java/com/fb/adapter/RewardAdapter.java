/*
 * Binds a list of Reward records to rows inflated from item_reward, each showing an avatar loaded
 * through GlideUtils, a nickname and a history line. The list is kept by reference, so changes to
 * the caller's list appear after the adapter is notified. getView reuses a recycled row through
 * the ViewHolder in its tag and passes the binding to initOperation.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.Reward;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class RewardAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<Reward> items;

	public RewardAdapter(Context context, ArrayList<Reward> items) {
		super();
		this.mContext = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions outside the list return convertView unchanged, which may be null.
		if(position >= 0 && position < items.size()) {
			View itemView = null;
			ViewHolder holder = null;
			if(convertView == null) {
				itemView = LayoutInflater.from(mContext).inflate(R.layout.item_reward, null);
				holder = new ViewHolder();
				holder.faceImage = (ImageView) itemView.findViewById(R.id.facePath);
				holder.nicknameTV = (TextView) itemView.findViewById(R.id.nickname);
				holder.historyInfo = (TextView) itemView.findViewById(R.id.time);
				holder.rewardTV = (TextView) itemView.findViewById(R.id.reward);
				// The holder stored in the tag lets a recycled row skip the findViewById lookups
				// on later binds.
				itemView.setTag(holder);
			}else{
				itemView = convertView;
				holder = (ViewHolder) itemView.getTag();
			}
			initOperation(holder, position);
			return itemView;
		}
		return convertView;
	}

	private void initOperation(ViewHolder holder, int position) {
		// Any exception while binding is caught and dropped, so fields not yet set keep what the
		// reused row showed before.
		try {
			Reward _item = items.get(position);
			String facePath = _item.getFacePath();
			GlideUtils.loadImgdoAnim(mContext, holder.faceImage, facePath, R.drawable.default_glide_load, R.drawable.pic_frame, 100, 100);
			String nickname = _item.getNickname();
			holder.nicknameTV.setText(nickname);
			String historyInfo = _item.getHistoryInfo();
			holder.historyInfo.setText(historyInfo);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Holds the row's child views, found once per inflated row.
	 */
	public class ViewHolder{
		public ImageView faceImage;
		public TextView nicknameTV;
		public TextView historyInfo;
		public TextView rewardTV;
	}

}
