/*
 * Backs a ListView or GridView with StarTeacherInfo rows held by reference from the constructor.
 * getView inflates starteacher_grid_item, keeps its child views in a ViewHolder tag and calls
 * dealData. dealData shows the cover, title and brief introduction, plus the total duration as a
 * one-decimal figure formatted through the arg_new_27 string.
 */
package com.fb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.StarTeacherInfo;
import com.fb.utils.glide.GlideUtils;

import java.util.ArrayList;

public class StarTeacherAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<StarTeacherInfo> dataList;

	public StarTeacherAdapter( Context context,  ArrayList<StarTeacherInfo> dataList ){
		this.mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount(){
		if( dataList == null )
			return 0;
		else
			return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		if( dataList == null )
			return null;
		else
			return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder hold;
		// This test holds for any position of zero or more because getCount is never negative, so
		// every call inflates a new row. convertView is used only for a negative position.
		if( position >= 0 && getCount() >= 0 ){
			view = LayoutInflater.from(mContext).inflate( R.layout.starteacher_grid_item, null);
			hold = new ViewHolder();
			hold.cover = (ImageView) view.findViewById(R.id.live_cover);
			hold.name =  (TextView)  view.findViewById(R.id.hoster_name);
			hold.title_1 = (TextView) view.findViewById(R.id.title_1);
			hold.num = (TextView) view.findViewById(R.id.visitor_num);
			view.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		dealData(hold , position);

		return view;
	}

	private void dealData(ViewHolder holder , int position ){
		if (dataList != null && position < dataList.size() ) {
			StarTeacherInfo starteacher = dataList.get(position);
			String coverUrl = starteacher.getLive_cover_url();
			String anchorName = starteacher.getTitle();
			String anchorTitle = starteacher.getBriefIntroduction();
			// The duration is turned into text and parsed back. If parsing throws, the exception
			// is swallowed and roundDouble stays 0, so 0.0 is shown.
			String totalDuration = String.valueOf(starteacher.getTotalDuration());
			double roundDouble = 0;
			if (!TextUtils.isEmpty(totalDuration)) {
				try {
					//保留一位小数
					roundDouble = Double.parseDouble(totalDuration)/60;
					roundDouble = Math.round(roundDouble*10);
					roundDouble = roundDouble/10;
				}catch(Exception e){
				}
				String prompt = mContext.getResources().getString(R.string.arg_new_27);
				// roundDouble + "" uses Java's default double text, so whole values keep a
				// trailing .0, for example 2.0.
				String formatPrompt = String.format(prompt, roundDouble + "");
				holder.num.setText(formatPrompt);
			}

			// An empty or null cover URL shows user_info_bg directly; otherwise Glide loads the
			// URL with user_info_bg passed for both drawable arguments.
			if( TextUtils.isEmpty( coverUrl ) ){
				holder.cover.setImageResource(R.drawable.user_info_bg);
			}else{
				GlideUtils.loadImgdoAnim(mContext, holder.cover, coverUrl, R.drawable.user_info_bg, R.drawable.user_info_bg);
			}
			holder.name.setText(anchorName);
			holder.title_1.setText(anchorTitle);

		}
	}
	class ViewHolder{
		public TextView name;
		public TextView title_1;
		public ImageView cover;
		public TextView num;
		
	}
}
