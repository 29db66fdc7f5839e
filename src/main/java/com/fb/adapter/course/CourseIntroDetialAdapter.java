/*
 * Shows each detail-image URL full-size in a CustomImageView, loaded through Glide with a large
 * placeholder and a framed error image. Tapping any image finishes the hosting Activity with a
 * slide-right exit. The context must therefore be an Activity.
 */
package com.fb.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fb.R;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CustomImageView;

import java.util.ArrayList;

public class CourseIntroDetialAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> items;

	public CourseIntroDetialAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 :  items.size();
	}

	@Override
	public String getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled; the holder is stored in the tag on first inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_detial_item, null);
			holder = new ViewHolder();
			
			holder.courseImage = (CustomImageView) convertView.findViewById(R.id.photoview_itemimage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception from starting the load is swallowed, so one bad entry cannot break
		// building the row.
		try {
            GlideUtils.loadImgdoAnim(context, holder.courseImage, items.get(position), R.drawable.default_glide_load_big, R.drawable.pic_frame);
		} catch (Exception e) {
		}

		// A new listener is set on every bind, replacing the one left on a recycled view.
		holder.courseImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity)context).finish();
                ((Activity)context).overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});

		return convertView;
	}

	class ViewHolder {
		CustomImageView courseImage;
	}
}
