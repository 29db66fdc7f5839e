/*
 * Binds a list of TeachingTeamInfo entries into comment rows for an AdapterView. Each row shows an
 * avatar, a name, a course category, a comment time, a star rating and the comment text. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and reuses
 * that holder when a row is recycled. initOperation then fills the holder from the entry at that
 * position. A long press on the comment text is passed, with the row position, to the
 * TransInterface given to the constructor.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.interfaceutils.TransInterface;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;

public class TeacherCommentAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so later changes to it appear once the list view
	 * redraws.
	 */
	private ArrayList<TeachingTeamInfo> items;
	private TransInterface transInterface;
	private Context context;

	public TeacherCommentAdapter(Context context,
			ArrayList<TeachingTeamInfo> items,TransInterface transInterface) {
		this.context = context;
		this.transInterface = transInterface;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public TeachingTeamInfo getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int pos = position;
		// Rows are bound only for a non-negative position in a non-empty list; otherwise
		// convertView is returned as passed in, which may be null.
		if (pos >= 0 && getCount() > 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.college_teacher_comment_item, null);
				holder = new ViewHolder();
				holder.facePath = (CircleImageView) convertView
						.findViewById(R.id.facepath);
				holder.name = (TextView) convertView
						.findViewById(R.id.teacher_name);
				holder.courseName = (TextView) convertView
						.findViewById(R.id.course_name);
				holder.teachTime = (TextView) convertView
						.findViewById(R.id.class_time);
				holder.comment = (TextView) convertView
						.findViewById(R.id.teacher_comment_content);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rate_bar);
				// Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			initOperation(position, holder);

		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView facePath;
		TextView name;
		TextView courseName;
		TextView teachTime;
		TextView comment;
		RatingBar ratingBar;
	}

	private void initOperation(int position, final ViewHolder holder) {
		final int pos = position;
		// The position must lie within the list's bounds, because items.get throws otherwise.
		TeachingTeamInfo item = items.get(position);
		String facePath = item.getFacePath();
		GlideUtils.loadImgdoAnim(context, holder.facePath, facePath,
				R.drawable.default_seat_img, R.drawable.default_face, 200, 200);

		String name = item.getRealName();
		holder.name.setText(name);

		String teachTime = item.getCommentTime();

		// The label is cleared first because rows are recycled: without this, an entry with no
		// comment time would show the time of the entry that used the row before.
		holder.teachTime.setText("");
		if (teachTime != null && !teachTime.equals("")) {
			try {
				// Turns "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd HH:mm" by swapping T for a space
				// and dropping the last three characters (":ss"). If the text is shorter than
				// three characters, substring throws, the exception is swallowed and the label
				// stays empty.
				teachTime = teachTime.replace("T", " ");
				teachTime = teachTime.substring(0,
						teachTime.length() - 3);
				holder.teachTime.setText(teachTime);
			} catch (Exception e) {
			}
		}
		String courseName = item.getCourseCategory();
		// Turns the raw category value from the entry into display text before it is shown.
		courseName = Course.getCourse(context, courseName);
		holder.courseName.setText(courseName);

		String rating = item.getScore();
		// A missing or empty score shows five stars. Any other score is parsed as a float, so
		// "3.5" gives three and a half stars. Text that is not a number makes parseFloat throw
		// NumberFormatException, and nothing here catches it.
		if (TextUtils.isEmpty(rating)) {
			holder.ratingBar.setRating(5);
		} else {
			float star = Float.parseFloat(rating);
			holder.ratingBar.setRating(star);
		}
		holder.comment.setText(item.getComment());
		// A new listener is attached on every bind, replacing the one from the row's previous
		// entry. It reports the captured position, so recycled rows report their current entry.
		holder.comment.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				transInterface.transOnLongClick(holder.comment, pos, "");
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		holder.facePath.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	

}
