/*
 * Binds TeachCourse entries into teacher rows. Each row shows an avatar, a certification badge, a
 * school, a list of subjects, a free time, a lesson count, a rating, the current course and a
 * grab-course button. getView inflates a row once, caches its children in a ViewHolder kept as the
 * row tag, then calls initOperation. initOperation picks the freetalk or the normal course layout
 * and fills each field from the entry. A click on the button passes the button, tagged with its
 * TeachCourse, and the course id to the OnGrabCourseListener.
 */
package com.fb.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.TeachCourse;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.CircleImageView;

import java.util.ArrayList;

public class TeacherCourseAdapter extends BaseAdapter {

	private final int TUTOR = 0;
	private final int TEACHER = 1;

	private ArrayList<TeachCourse> items;
	private Context context;
	/**
	 * Stays null until setOnGrabCourseListener is called. The button's click handler calls it
	 * without a check, so it must be set before any row can be clicked.
	 */
	private OnGrabCourseListener onGrabCourseListener;

	public OnGrabCourseListener getOnGrabCourseListener() {
		return onGrabCourseListener;
	}

	public void setOnGrabCourseListener(
			OnGrabCourseListener onGrabCourseListener) {
		this.onGrabCourseListener = onGrabCourseListener;
	}

	public TeacherCourseAdapter(Context context, ArrayList<TeachCourse> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public TeachCourse getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int pos = position;
		// A negative position or an empty list skips binding, and convertView is returned as
		// passed in.
		if (pos >= 0 && getCount() > 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.college_course_stu_item, null);
				holder = new ViewHolder();
				holder.line = (View) convertView
						.findViewById(R.id.course_list_item_top_line);
				holder.facePath = (CircleImageView) convertView
						.findViewById(R.id.facepath);
				holder.freetalkLanguagePath = (CircleImageView) convertView
						.findViewById(R.id.freetalkLanguagePath);
				holder.freeTalkLayout = (RelativeLayout) convertView
						.findViewById(R.id.student_lessonIntro_layout1);
				holder.normalTalkLayout = (RelativeLayout) convertView
						.findViewById(R.id.student_lessonIntro_layout2);
				holder.certifiedImage = (ImageView) convertView
						.findViewById(R.id.known_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.teacher_name);
				holder.graduate = (TextView) convertView
						.findViewById(R.id.school_tv);
				holder.proOrientation = (TextView) convertView
						.findViewById(R.id.profession_tv);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.courseRecord = (TextView) convertView
						.findViewById(R.id.lesson_record);
				holder.rate = (RatingBar) convertView
						.findViewById(R.id.rate_bar);
				holder.noRate = (TextView) convertView
						.findViewById(R.id.no_rate_tv);
				holder.curCourse = (TextView) convertView
						.findViewById(R.id.course_tv);
				holder.getCourseBtn = (Button) convertView
						.findViewById(R.id.get_course_btn);
				holder.reserveFlagTV = (TextView) convertView
						.findViewById(R.id.reserve_flag_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The top divider is hidden only on the first row. The else branch is needed because a
			// recycled row that was once at position 0 would otherwise keep it hidden.
			if (position == 0) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			initOperation(position, holder);

		}
		return convertView;
	}

	class ViewHolder {
		View line;
		CircleImageView facePath;
		CircleImageView freetalkLanguagePath;
		RelativeLayout freeTalkLayout;
		RelativeLayout normalTalkLayout;
		ImageView certifiedImage;
		TextView name;
		TextView graduate;
		TextView proOrientation;
		TextView startTime;
		TextView courseRecord;
		RatingBar rate;
		TextView noRate;
		TextView curCourse;
		Button getCourseBtn;
		TextView reserveFlagTV;
	}

	public interface OnGrabCourseListener {
		/**
		 * v is the clicked button, whose tag holds the row's TeachCourse.
		 */
		void onGrab(View v, String courseId);
	}

	private void initOperation(int position, final ViewHolder holder) {
		final int pos = position;

		final TeachCourse course = items.get(pos);
		String curCourse = course.getCurCourse();
		boolean isFreetalk = course.isFreetalk();

		// Freetalk entries show the language icon layout and a name from getResetFreetalkCourse;
		// the others show the normal layout and a name from getCourse. Both branches set both
		// visibilities because rows are recycled. INVISIBLE keeps the hidden layout's space in the
		// row.
		if (isFreetalk) {
			String languagIconPath = Course.getLanguageIcon(context, curCourse);
			GlideUtils
					.loadImgdoAnimAsSource(context,
							holder.freetalkLanguagePath, languagIconPath);
			holder.freeTalkLayout.setVisibility(View.VISIBLE);
			holder.normalTalkLayout.setVisibility(View.INVISIBLE);
			String courseName = Course.getResetFreetalkCourse(context,
					curCourse);
			holder.curCourse.setText(courseName);
		} else {
			holder.freeTalkLayout.setVisibility(View.INVISIBLE);
			holder.normalTalkLayout.setVisibility(View.VISIBLE);
			String courseName = Course.getCourse(context, curCourse);
			holder.curCourse.setText(courseName);
		}

		/**
		 * 头像（必填项）
		 */
		String facePath = course.getFacePath();
		GlideUtils.loadImgdoAnim(context, holder.facePath, facePath,
				R.drawable.default_seat_img, R.drawable.default_face, 200, 200);

		// 加V
		int title = course.getTitle();
		// A title of 0 selects the cg_has_identified badge, and any other value selects the
		// teacher badge.
		if (title == 0) {
			holder.certifiedImage
					.setImageResource(R.drawable.cg_has_identified);
		} else {
			holder.certifiedImage
					.setImageResource(R.drawable.cg_has_identified_teacher);
		}
		/**
		 * 用户真实姓名（必填项）
		 */
		String name = course.getName();
		holder.name.setText(name);

		// 毕业院校
		String graduate = context.getString(R.string.cg_teacher_graduate)
				+ "："+ course.getGraduate();
		holder.graduate.setText(graduate);

		// 注册时出席的专业

		String orientation = course.getOrientation();
		// The subject field is a comma-separated list. Each entry containing ":99" is mapped with
		// getResetFreetalkCourse and the rest with getCourse. Every mapped name is appended after
		// a comma, so for two entries "a,b" the text becomes ",A,B" and then "A,B" once the
		// leading comma is cut. An empty or null value is left unchanged.
		if (!FuncUtil.isStringEmpty(orientation)) {
			String[] items = orientation.split(",");
			orientation = "";
			for (int j = 0; j < items.length; j++) {
				if (items[j].contains(":99")) {
					// 自由说的课程
					String courseName = Course.getResetFreetalkCourse(context,
							items[j]);
					orientation += "," + courseName;
				} else {
					String courseName = Course.getCourse(context, items[j]);
					orientation += "," + courseName;
				}

			}

			// The check is needed because split can return no elements: "," splits into an empty
			// array, so the loop adds nothing and there is no leading comma to cut.
			if (!"".equals(orientation)) {
				orientation = orientation
						.substring(1, orientation.length());
			}
		}
		holder.proOrientation.setText(orientation);

		// 老师空闲时间
		String startTime = course.getStartTime();
		// Shows only the part after the first "T" in the start time.
		String time = getStartTime(startTime);
		holder.startTime.setText(time);

		// 课时数
		holder.courseRecord.setText(course.getCourseRecord()
				+ context.getString(R.string.cg_course_length));

		// 老师被打的平均分
		// 1、可能没有打分，用textview显示暂无评星---NoRate，要隐藏RatingBar
		// 2、可能有打分，用textview隐藏暂无评星---NoRate，要显示RatingBar
		String rate = course.getRate();
		// rate must be non-null. Empty text shows the "no rating" label and hides the bar.
		// Otherwise the bar shows the parsed value, which must be valid float text or
		// Float.valueOf throws NumberFormatException.
		if (rate.equals("")) {
			holder.noRate.setVisibility(View.VISIBLE);
			holder.rate.setVisibility(View.INVISIBLE);
		} else {
			holder.noRate.setVisibility(View.INVISIBLE);
			holder.rate.setVisibility(View.VISIBLE);
			float rateValue = Float.valueOf(rate);
			holder.rate.setRating(rateValue);
		}

		// The handler sets the course as the button's tag just before calling the listener, so the
		// receiver can read the whole TeachCourse from v.
		holder.getCourseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(course);
				onGrabCourseListener.onGrab(v, course.getCourseId());
			}
		});
		// Set on every bind so that a recycled row does not keep the previous entry's reserve
		// flag.
		holder.reserveFlagTV.setVisibility(course.isReserve() ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * startTime must be non-null. Text shaped like "yyyy-MM-ddTHH:mm" splits into two pieces and
	 * returns "HH:mm". Text without a "T" returns an empty string, and any pieces after the second
	 * are dropped.
	 */
	private String getStartTime(String startTime) {
		String[] times = startTime.split("T");
		if (times.length > 1) {
			return times[1];
		}
		return "";
	}
}
