/*
 * Adapter for course level records, where each row is a HashMap with "courseCategory", "level" and
 * "availLevel" values. A row shows the course name and a round progress bar whose color depends on
 * the level band, and the row at selectPosition is highlighted. getView inflates a fresh view on
 * every call and stores its holder in the shared holder field. setProgressColor reads that field,
 * so it must run inside getView after the holder is set.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.view.course.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 记录
 */
public class CourseLevelAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> items;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectPosition is called; the setter
	 * does not refresh the list itself.
	 */
	private int selectPosition = 0;
	/**
	 * Shared across calls and rewritten by each getView.
	 */
	ViewHolder holder = null;
	/**
	 * Six colors, one for each band of three levels from 1 to 18.
	 */
	private int[] colors = { 
		R.color.course_level_one,
		R.color.course_level_two, 
		R.color.course_level_three,
		R.color.course_level_four, 
		R.color.course_level_five,
		R.color.course_level_six 
	};

	public CourseLevelAdapter(Context context,	ArrayList<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Invalid positions or an empty list return null.
		if (position < 0 || getCount() <= 0) {
			return null;
		}

		// convertView is ignored, so each call inflates a new row view.
		convertView = LayoutInflater.from(context).inflate(R.layout.course_record_item, null);
		holder = new ViewHolder();
		holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
		holder.courseName = (TextView) convertView.findViewById(R.id.course_record_name);
		holder.courseAll = (ImageView) convertView.findViewById(R.id.course_record_all);
		convertView.setTag(holder);
		HashMap<String, Object> map = items.get(position);
		// This lookup is outside the try, so a missing "courseCategory" key throws a
		// NullPointerException.
		String courseName = map.get("courseCategory").toString();

		// The "all" row is matched against the localized string; it shows the all icon and hides
		// the progress bar.
		if (courseName.equals(context.getResources().getString(R.string.cg_comment_all))) {
			holder.courseName.setText(courseName);
			holder.courseAll.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
		} else {
			holder.courseAll.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// Parse failures are caught and printed, and the bar keeps its inflated state.
			try {
				int curLevel = Integer.valueOf(map.get("level").toString());
				int availLevel = Integer.valueOf(map.get("availLevel").toString());

				holder.courseName.setText(Course.getCourse(context, courseName));
				setProgressColor(curLevel);

				// With level 6 and availLevel 12 the text is "Lv12" and progress is 50; a
				// non-positive availLevel falls back to 18, so level 5 gives 5 * 100 / 18 = 27
				// after integer division.
				if(availLevel>0) {
					holder.progressBar.setText("Lv" + availLevel);
					holder.progressBar.setProgress(curLevel * 100 / availLevel);
				} else {
					holder.progressBar.setText("Lv" + 18);
					holder.progressBar.setProgress(curLevel * 100 / 18);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only the selected row gets the highlight background; all others are set to transparent.
		if (selectPosition == position) {
			holder.courseName.setBackgroundResource(R.drawable.record_text_bg);
		} else {
			holder.courseName.setBackgroundResource(R.drawable.transparent);
		}
		
		return convertView;
	}

	class ViewHolder {
		RoundProgressBar progressBar;
		TextView courseName;
		ImageView courseAll;
	}
	
	/**
	 * Levels map to bands of three: 1 to 3 use colors[0], and 16 to 18 use colors[5]; levels
	 * outside 1 to 18, such as 0 or 19, leave the bar's colors as inflated.
	 */
	private void setProgressColor(int level) {
		if (1 <= level && level <= 3) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[0]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[0]));
		} else if (4 <= level && level <= 6) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[1]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[1]));
		} else if (7 <= level && level <= 9) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[2]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[2]));
		} else if (10 <= level && level <= 12) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[3]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[3]));
		} else if (13 <= level && level <= 15) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[4]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[4]));
		} else if (16 <= level && level <= 18) {
			holder.progressBar.setRoundProgressColor(context.getResources().getColor(colors[5]));
			holder.progressBar.setTextColor(context.getResources().getColor(colors[5]));
		}
	}
}
