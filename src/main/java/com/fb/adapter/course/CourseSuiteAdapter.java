/*
 * Feeds a list widget with course suite offers, one row per CourseSuite in the list given at
 * construction. getView inflates or reuses a row and caches its views in a ViewHolder stored as
 * the row's tag. initOperation then fills the cached views from the item at that position.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.CourseSuite;

import java.util.ArrayList;

public class CourseSuiteAdapter extends BaseAdapter {
	private Context context;
	// 列表数据
	private ArrayList<CourseSuite> items;
	private LayoutInflater inflater;
	// 国际化的资源类
	private Resources resources;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CourseSuiteAdapter(Context context, ArrayList<CourseSuite> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CourseSuite getItem(int position) {
		// Returns null only when no list was given; an out-of-range position on a real list throws
		// IndexOutOfBoundsException from ArrayList.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are bound only for a non-negative position and a non-empty list; otherwise the
		// passed convertView is returned untouched.
		if (position >= 0 && getCount() > 0) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.course_suite_item, null);
				viewHolder.suitePriceTV = (TextView) convertView
						.findViewById(R.id.suite_price_tv);
				viewHolder.descriptionTV = (TextView) convertView
						.findViewById(R.id.description_tv);
				viewHolder.bottomSpace = convertView
						.findViewById(R.id.bottom_space);
				viewHolder.leftLayout = convertView
						.findViewById(R.id.left_layout);
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups
				// in the else branch.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			initOperation(position, viewHolder);
		}
		return convertView;
	}

	private void initOperation(int position, ViewHolder viewHolder) {
		// 获取每一项此条优惠的bean类
		CourseSuite bean = items.get(position);
		// 本数据的价格
		String price = bean.getPriceExp();
		// 如果是周年庆的数据
		if (bean.isAnniv()) {
			// 左侧背景是红色的
			viewHolder.leftLayout
					.setBackgroundResource(R.drawable.suit_redcoupon);
		} else {
			// 否则左侧背景是蓝色的
			viewHolder.leftLayout
					.setBackgroundResource(R.drawable.suit_bluecoupon);
		}
		// 显示价格
		viewHolder.suitePriceTV.setText("" + price);
		// Both branches set visibility because a recycled row may still carry the state of the row
		// it last showed; only position 0 keeps the bottom space.
		if (position == 0) {
			viewHolder.bottomSpace.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomSpace.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		public View leftLayout;
		public TextView suitePriceTV;
		public TextView descriptionTV;
		public View bottomSpace;
	}
}
