/*
 * Lets a role-0 user grab entries from the course list that CourseListActivity provides. The
 * StudentCourseAdapter listener refuses on some network types, asks for confirmation on 4G, or
 * else sends freebaoService.grabCourse directly.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.adapter.course.StudentCourseAdapter;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.AlertDialogUtil;

public class CollegeTeacherActivity extends CourseListActivity {
	/**
	 * Holds the course id from the latest onGrab, because the 4G confirmation button fires later
	 * and sends this id instead of the listener's parameter.
	 */
	private String courseid = "";
	private int resId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initAction() {
		// Set ahead of super.initAction(), so whatever that method reads of role already sees 0.
		role = 0;
		resId = getResources().getIdentifier(this.getString(R.string.cg_gif_tea_go_for_class), "drawable", getPackageName());
		super.initAction();
		stuAdapter = new StudentCourseAdapter(this,stuCourseItems);
		stuAdapter.setOnGrabCourseListener(new StudentCourseAdapter.OnGrabStuCourseListener() {
			@Override
			public void onGrab(View view,String courseId) {
				courseid = courseId;
				if(checkHasRole()) {
					// Each row stores its StuCourse as the view tag, and the tapped one is kept in
					// the inherited field.
					stuCourse = (StuCourse)view.getTag();
					String netType = FuncUtil.getCurrentNetworkType(CollegeTeacherActivity.this);
					// Two FuncUtil network strings, as well as 2G and 3G, lead only to a toast. 4G
					// opens a confirm dialog, and every other type sends the grab request
					// immediately.
					if(netType.equals("\u65e0") 
							|| netType.equals("\u672a\u77e5")) {
						showToast(CollegeTeacherActivity.this.getString(R.string.cg_wifi_start_course));
					} else {
						if(netType.equals("2G") 
								|| netType.equals("3G")) {
							showToast(CollegeTeacherActivity.this.getString(R.string.cg_2g_start_course));
						} else {
							if(netType.equals("4G")) {
								show4GDialog();
							} else {
								freebaoService.grabCourse(String.valueOf(role),currentId,courseId);
							}
						}
					}
				} else {
					// If checkHasRole fails, the profile screen opens instead of sending anything.
					goProfile();
				}
			}
		});
		listView.setAdapter(stuAdapter);
	}
	
	/**
	 * Confirm sends grabCourse with the saved courseid, and cancel only closes the dialog.
	 */
	private void show4GDialog() {
		dialog = new AlertDialogUtil(this);
		dialog.setTitle(R.string.join_city_chats_title);
		dialog.setContent(getResources().getString(R.string.start_course_for_4g));
		dialog.setConfirmClickListener(
				getString(R.string.alert_dialog_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						freebaoService.grabCourse(String.valueOf(role),currentId,courseid);
					}
				});
		dialog.setCancelClickListener(getString(R.string.alert_dialog_cancel), 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	/**
	 * Schedules the grab request for courseId on mHandlder after 500 ms.
	 */
	private void animDelay(final String courseId) {
		mHandlder.postDelayed(new Runnable() {
				@Override
				public void run() {
					freebaoService.grabCourse(String.valueOf(role),currentId,courseId);
				}
			},500);
	}
	
}
