/*
 * Backs a ListView or GridView with StarKidInfo rows. getCount and getItem read the list passed to
 * the constructor. getView inflates the starkids_grid_item layout, keeps its child views in a
 * ViewHolder tag and hands the holder to dealData to fill. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged itself.
 */
package com.fb.adapter;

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

public class StarKidsAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<StarKidInfo> dataList;

	public StarKidsAdapter( Context context,  ArrayList<StarKidInfo> dataList ){
		this.mContext = context;
		this.dataList = dataList;
		notifyDataSetChanged();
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
		// A null list gives null, but a position outside a non-null list still throws from
		// ArrayList.get.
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
		// This test holds for every position of zero or more, because getCount never returns a
		// negative value. Each call therefore inflates a fresh row and convertView is not reused;
		// the else branch is reached only for a negative position.
		if( position >= 0 && getCount() >= 0 ){
			view = LayoutInflater.from(mContext).inflate( R.layout.starkids_grid_item, null);
			hold = new ViewHolder();
			hold.cover = (ImageView) view.findViewById(R.id.live_cover);
			hold.name =  (TextView)  view.findViewById(R.id.hoster_name);
			hold.status = (LinearLayout) view.findViewById(R.id.live_status);
			hold.title = (TextView) view.findViewById(R.id.live_title);
			hold.placeView = (View) view.findViewById(R.id.place_view);
			view.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		dealData(hold , position);
		return view;
	}

	private void dealData(ViewHolder holder , int position ){
		// The spacer shows only above the first item (position 0) and is hidden on every other
		// row.
		holder.placeView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// For a position past the end of the list, only the spacer visibility is set and the rest
		// of the row is left as inflated.
		if (dataList != null && position < dataList.size() ) {
			StarKidInfo starlive = dataList.get(position);
			String coverUrl = starlive.getLive_cover_url();
			// The name view gets the live title and the title view gets getcName, as read here.
			String anchorName = starlive.getLiveTitle();
			String anchorTitle = starlive.getcName();
			int status = starlive.getWcStatus();
			// An empty or null cover URL shows user_info_bg directly; otherwise GlideUtils loads
			// the URL with user_info_bg passed for both drawable arguments.
			if( TextUtils.isEmpty( coverUrl ) ){
				holder.cover.setImageResource(R.drawable.user_info_bg);
			}else{
				GlideUtils.loadImgdoAnim(mContext, holder.cover, coverUrl, R.drawable.user_info_bg, R.drawable.user_info_bg);
			}
			holder.name.setText(anchorName);
			holder.title.setText(anchorTitle);
			// Only status 1 shows the status layout; any other value hides it.
			if (status == 1){
				holder.status.setVisibility(View.VISIBLE);
			}else {
				holder.status.setVisibility(View.GONE);
			}
		}
	}
	class ViewHolder{
		public TextView name;
		public TextView title;
		public ImageView cover;
		public LinearLayout status;
		public View placeView;
	}
}
