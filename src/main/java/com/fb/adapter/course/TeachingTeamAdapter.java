/*
 * Renders one list row per TeachingTeamInfo: badges, face image, name, region, teaching hours,
 * languages, comment count and rating. getView inflates a row only when no recycled view is
 * offered and caches its child views in a ViewHolder through setTag. initOperation then rebinds
 * every field for the current position, because a recycled row still shows the previous teacher's
 * data. Each row also gets fresh click listeners that capture that row's info object. The comment
 * link opens the teacher's comments, the face opens the user's profile, and the reserve button
 * opens either the college profile or the reservation screen, depending on role.
 */
package com.fb.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.ReserveClassActivity;
import com.fb.activity.course.TeacherComment;
import com.fb.adapter.ReservePagerAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.db.CommonOpenHelper;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;

public class TeachingTeamAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TeachingTeamInfo> items;
	private int role;
	private String currentId;
	private onDataChangeListener OnDataChangeListener;

	private ReservePagerAdapter reservePagerAdapter;

	/**
	 * Only stores the callback in a field.
	 */
	public void setOnDataChangeListener(onDataChangeListener onDataChangeListener) {
		OnDataChangeListener = onDataChangeListener;
	}

	public interface onDataChangeListener {
		public void onReserve(String toTeacherId, String currentId, String facePath, String teachername, String type);

		public void onChange(int index, String facePath, int theme);

		public void updateUI(int i);

		public void onCancle(int theme, String facePath, int index);
	}

	/**
	 * The list is kept by reference, not copied, so later edits to it show up only after the
	 * adapter is told to redraw.
	 */
	public TeachingTeamAdapter(Context context, ArrayList<TeachingTeamInfo> list, int role, String currentId) {
		this.context = context;
		this.items = list;
		this.role = role;
		this.currentId = currentId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and the guard in getView relies on this.
		return items == null ? 0 : items.size();
	}

	@Override
	public TeachingTeamInfo getItem(int position) {
		// Gives null when there is no list, but an out-of-range position still throws from
		// ArrayList.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// With no rows, the offered convertView is handed back unchanged and may be null.
		if (position < 0 || getCount() <= 0) {
			return convertView;
		}

		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout params declared on the root of the
			// item XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.college_teaching_team_item, null);
			viewHolder = new ViewHolder();
			viewHolder.stickImg = (ImageView) convertView.findViewById(R.id.type_img);
			viewHolder.facePath = (FAlbumImageView) convertView.findViewById(R.id.facepath);
			viewHolder.name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHolder.country = (TextView) convertView.findViewById(R.id.country_name);
			viewHolder.teachLanguage = (TextView) convertView.findViewById(R.id.teach_language);
			viewHolder.teachTime = (TextView) convertView.findViewById(R.id.teach_time);
			viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rate_bar);
			viewHolder.canReserved = (TextView) convertView.findViewById(R.id.can_reserved);
			viewHolder.goldImg = (ImageView) convertView.findViewById(R.id.type_gold);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initOperation(position, viewHolder);
		return convertView;
	}

	private void initOperation(int position, ViewHolder viewHolder) {
		final TeachingTeamInfo info = items.get(position);
		// getGoldType and getType must be non-null, since equals is called on them. Every branch
		// sets visibility in both directions, so a recycled row never keeps a stale badge.
		if (info.getGoldType().equals(TeachingTeamInfo.STICKTYPE[1])) {
			viewHolder.goldImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.goldImg.setVisibility(View.GONE);
		}
		// STICKTYPE[1] shows the recommend drawable and STICKTYPE[2] shows the favor drawable. Any
		// other type hides the badge.
		if (info.getType().equals(TeachingTeamInfo.STICKTYPE[1])) {
			viewHolder.stickImg.setVisibility(View.VISIBLE);
			viewHolder.stickImg.setImageResource(R.drawable.stick_rrecommend);
		} else if (info.getType().equals(TeachingTeamInfo.STICKTYPE[2])) {
			viewHolder.stickImg.setVisibility(View.VISIBLE);
			viewHolder.stickImg.setImageResource(R.drawable.stick_favor);
		} else {
			viewHolder.stickImg.setVisibility(View.GONE);
		}
		String facePath = info.getFacePath();
		GlideUtils.loadImgdoAnim(context, viewHolder.facePath, facePath);
		String realName = info.getRealName();
		viewHolder.name.setText(realName);

		// Bookability only changes the button background; the click listener below is attached
		// either way.
		boolean bookable = info.isBookable();
		if (bookable) {
			viewHolder.canReserved.setBackgroundResource(R.drawable.jian);
		} else {
			viewHolder.canReserved.setBackgroundResource(R.drawable.hui);
		}
		String nation = info.getNation();
		boolean appSystemCn = FuncUtil.isAppSystemCn(context);
		// The lookup passes 1 when the app language is Chinese and 2 otherwise. The country name
		// is queried even when the continent ends up shown instead.
		int i = appSystemCn ? 1 : 2;
		String countryName = CommonOpenHelper.queryCountryName(context, i, nation);
		String continent = info.getContinent();
		// A non-empty continent, converted through getConstate, takes priority over the country
		// name.
		if (!TextUtils.isEmpty(continent)) {

			continent = FuncUtil.getConstate(context, continent);
			viewHolder.country.setText(continent);
		} else {
			viewHolder.country.setText(countryName);
		}
		// Divides by 60 and rounds to one decimal, so "95" gives 95/60 = 1.583, round(15.83) = 16,
		// and 16/10 = 1.6. If the text is empty, teachTime is cleared.
		String time = info.getTotalDuration();
		if (!TextUtils.isEmpty(time)) {
			double t = 0;
			try {
				t = Double.parseDouble(time);
				t = t / 60;
				t = Math.round(t * 10);
				t = t / 10d;
			} catch (Exception e) {
				// unparsable duration is shown as 0
			}
			viewHolder.teachTime
					.setText(context.getResources().getString(R.string.fb_teaching_time) + t + context.getResources().getString(R.string.fb_teaching_time_hour));
		} else {
			viewHolder.teachTime.setText("");
		}

		// Each language is mapped to its display text and followed by a comma, and the trailing
		// comma is then cut off. For example, two codes give "A,B," and then "A,B". A null or
		// empty list leaves only the label.
		String language = "";
		ArrayList<String> langs = info.getLangs();
		StringBuffer sbf = new StringBuffer();
		if (langs != null && langs.size() > 0) {
			for (int i1 = 0; i1 < langs.size(); i1++) {
				String lang = langs.get(i1);
				sbf.append(Course.getLanguage(context, lang));
				sbf.append(",");
			}
			language = sbf.substring(0, sbf.length() - 1);
		}
		viewHolder.teachLanguage.setText(context.getResources().getString(R.string.fb_teaching_language) + language);

		String commentCount = info.getCommentCount();
		viewHolder.commentCount.setText(context.getResources().getString(R.string.text_comment) + "(" + commentCount + ")");
		String score = info.getScore();
		// An empty score shows a full five stars. Unlike the duration, a non-numeric score is not
		// caught here and throws NumberFormatException.
		if (TextUtils.isEmpty(score)) {
			viewHolder.ratingBar.setRating(5);
		} else {
			float d = Float.parseFloat(score);
			viewHolder.ratingBar.setRating(d);
		}
		// These listeners are rebuilt on every bind so that they capture this row's info. The cast
		// to Activity requires the adapter's context to be an Activity.
		viewHolder.commentCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cIntent = new Intent(context, TeacherComment.class);
				Bundle bundles = new Bundle();
				bundles.putString("teacherId", info.getTeacherId());
				bundles.putString("commentCount", info.getCommentCount());
				bundles.putString("teacherface", info.getFacePath());
				bundles.putString("teachername", info.getRealName());
				cIntent.putExtras(bundles);
				context.startActivity(cIntent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});

		viewHolder.facePath.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, UserInfoActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", info.getUserId());
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});

		viewHolder.canReserved.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A role of -1 opens the college profile with no extras. Any other role opens the
				// reservation screen with the teacher's ids, badges and the whole info object as a
				// Serializable extra.
				if (role == -1) {
					Intent outIntent = new Intent();
					outIntent.setClass(context, CollegeProfileActivity.class);
					context.startActivity(outIntent);
					((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				} else {
					Intent intent = new Intent(context, ReserveClassActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("role", role);
					bundle.putString("toTeacherId", info.getTeacherId());
					bundle.putString("currentId", currentId);
					bundle.putBoolean("isSelf", false);
					bundle.putBoolean("fromTeam", true);
					bundle.putString("teacherface", info.getFacePath());
					bundle.putString("teachername", info.getRealName());
					bundle.putString("type", info.getType());
					bundle.putString("goldType", info.getGoldType());
					bundle.putSerializable("info", info);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			}
		});
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		ImageView stickImg;
		ImageView facePath;
		TextView name;
		TextView country;
		TextView teachLanguage;
		TextView teachTime;
		TextView commentCount;
		RatingBar ratingBar;
		TextView canReserved;
		ImageView goldImg;
		View line;
	}
}
