/*
 * Grid adapter for live-stream cards, each showing a cover image, two text lines and a live badge.
 * getView inflates a card and binds a ViewHolder, and dealData fills the card from the StarKidInfo
 * at that position.
 */
package com.fb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.StarKidInfo;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class StarKidsAcAdapter extends BaseAdapter{

	class ViewHolder {
		public ImageView cover;

		public TextView title;

		public TextView name;

		public LinearLayout status; // 正在直播
	}       

	private Context mContext;
	private ArrayList<StarKidInfo> dataList;

	public StarKidsAcAdapter(Context context,
			ArrayList<StarKidInfo> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {

		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return (dataList == null) ? null : dataList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// a new item view is inflated for every valid position
		if (position >= 0 && getCount() >= 0) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.starkids_grid_ac_item, null);
			holder = new ViewHolder();

			holder.cover = (ImageView) convertView
					.findViewById(R.id.live_cover);
			holder.name = (TextView) convertView.findViewById(R.id.hoster_name);
			holder.status = (LinearLayout) convertView
					.findViewById(R.id.live_status);
			holder.title = (TextView) convertView.findViewById(R.id.live_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		dealData(holder, position);
		return convertView;
	}

	private void dealData(ViewHolder holder, int position) {

		// Positions past the end of the list, or a null list, leave the card unfilled.
		if (dataList == null || position >= dataList.size())
			return;

		StarKidInfo info = dataList.get(position);
		String live_cover_url = info.getLive_cover_url();
		String liveTitle = info.getLiveTitle();

		String cName = info.getcName();

		int wcStatus = info.getWcStatus();

		// A null or empty cover URL shows user_info_bg directly; otherwise Glide loads the image
		// and uses the same drawable as both placeholder and error image.
		if (TextUtils.isEmpty(live_cover_url)) {
			holder.cover.setImageResource(R.drawable.user_info_bg);
		} else {

			GlideUtils.loadImgdoAnim(mContext, holder.cover, live_cover_url,
					R.drawable.user_info_bg, R.drawable.user_info_bg);

		}
		
		
		// The hoster_name view receives the live title, and the live_title view receives cName.
		holder.name.setText(liveTitle);
		holder.title.setText(cName);


		
		// 判断是否是直播状态
		if (wcStatus == 1) {

			// Only wcStatus 1 shows the badge; any other value sets it to GONE, so it takes no
			// space.
			holder.status.setVisibility(View.VISIBLE);
		} else {

			holder.status.setVisibility(View.GONE);

		}

	}


}
