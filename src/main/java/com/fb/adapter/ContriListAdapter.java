/*
 * Renders a ranking list from maps holding "facePath", "nickname" and "birdCredit". The first
 * three positions use a large layout with a badge, crown and medal drawable for each rank and an
 * empty rank text. Later positions use a compact layout that shows the rank number. Both layouts
 * live in one inflated row and getView toggles which one is visible, so a recycled row can serve
 * either kind.
 */
package com.fb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ContriListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> dataList;
	private Context context;
	
	public ContriListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Only swaps the reference; it does not call notifyDataSetChanged.
	 */
	public void setDataList(ArrayList<HashMap<String, String>> dataList2) {
		this.dataList = dataList2;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Holder holder;
		if (converView == null) {
			holder = new Holder();
			converView = View.inflate(context, R.layout.contri_list_item, null);
			holder.top_layout = (LinearLayout) converView.findViewById(R.id.top_layout);
			holder.contri_item_sort = (TextView) converView.findViewById(R.id.contri_item_sort);
			holder.contri_item_por = (FAlbumImageView) converView.findViewById(R.id.contri_item_por);				
			holder.contri_one_crown = (ImageView) converView.findViewById(R.id.contri_one_crown);			
			holder.contri_one = (ImageView) converView.findViewById(R.id.contri_one);
			holder.contri_item_name = (TextView) converView.findViewById(R.id.contri_item_name);
			holder.contri_item_coin = (TextView) converView.findViewById(R.id.contri_item_coin);
			holder.bottom_layout = (LinearLayout) converView.findViewById(R.id.bottom_layout);
			holder.contri_item_sort_small = (TextView) converView.findViewById(R.id.contri_item_sort_small);
			holder.contri_item_por_small = (FAlbumImageView) converView.findViewById(R.id.contri_item_por_small);				
			holder.contri_item_name_small = (TextView) converView.findViewById(R.id.contri_item_name_small);
			holder.contri_item_coin_small = (TextView) converView.findViewById(R.id.contri_item_coin_small);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		HashMap<String, String> itemMap = this.dataList.get(position);
		// Positions are zero-based: 0, 1 and 2 select the first, second and third drawable sets.
		if (position < 3) {
			holder.top_layout.setVisibility(View.VISIBLE);
			holder.bottom_layout.setVisibility(View.GONE);
			holder.contri_one_crown.setVisibility(View.VISIBLE);
			holder.contri_one.setVisibility(View.VISIBLE);
			// Each branch sets all three drawables, so a recycled row does not keep another rank's
			// images.
			if (position == 0) {
				holder.contri_item_sort.setBackgroundResource(R.drawable.contri_one_sort);
				holder.contri_one_crown.setImageResource(R.drawable.contri_one_crown);
				holder.contri_one.setImageResource(R.drawable.contri_one);
			} else if (position == 1) {
				holder.contri_item_sort.setBackgroundResource(R.drawable.contri_two_sort);
				holder.contri_one_crown.setImageResource(R.drawable.contri_two_crown);
				holder.contri_one.setImageResource(R.drawable.contri_two);
			} else if (position == 2) {
				holder.contri_item_sort.setBackgroundResource(R.drawable.contri_three_sort);
				holder.contri_one_crown.setImageResource(R.drawable.contri_three_crown);
				holder.contri_one.setImageResource(R.drawable.contri_three);
			}
			// In the large layout the badge background shows the rank, so the text is emptied.
			holder.contri_item_sort.setText("");
			// The large avatar passes two extra drawable resources to GlideUtils, and the compact
			// avatar uses the shorter call. String.valueOf turns a missing "facePath" into the
			// text "null".
			GlideUtils.loadImgdoAnim(context, holder.contri_item_por,String.valueOf(itemMap.get("facePath")), R.drawable.default_seat_img, R.drawable.head_portrait);
			// Each map must contain "nickname" and "birdCredit", since toString is called on both.
			holder.contri_item_name.setText(itemMap.get("nickname").toString());
			holder.contri_item_coin.setText(itemMap.get("birdCredit").toString());
		} else if (position >= 3) {
			holder.top_layout.setVisibility(View.GONE);
			holder.bottom_layout.setVisibility(View.VISIBLE);
			// Removes the badge background that an earlier top-three bind may have left on a
			// reused row.
			holder.contri_item_sort.setBackgroundResource(0);
			// The rank shown is one-based: position 3 shows "4".
			holder.contri_item_sort_small.setText("" + (position + 1));
			holder.contri_item_name_small.setText(itemMap.get("nickname").toString());
			holder.contri_item_coin_small.setText(itemMap.get("birdCredit").toString());
			GlideUtils.loadImgdoAnim(context, holder.contri_item_por_small, String.valueOf(itemMap.get("facePath")));
		}
		return converView;
	}
	
	class Holder {		
		private LinearLayout top_layout;
		private TextView contri_item_sort;
		private FAlbumImageView contri_item_por;		
		private ImageView contri_one_crown;		
		private ImageView contri_one;
		private TextView contri_item_name;
		private TextView contri_item_coin;
		private LinearLayout bottom_layout;
		private TextView contri_item_sort_small;
		private FAlbumImageView contri_item_por_small;
		private TextView contri_item_name_small;
		private TextView contri_item_coin_small;		
	}
}
