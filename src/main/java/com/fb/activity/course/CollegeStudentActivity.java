/*
 * Lets a role-1 user grab a course from the list that CourseListActivity supplies. The grab
 * listener of a TeacherCourseAdapter checks the network type to decide whether to refuse, ask
 * first or send freebaoService.grabCourse at once.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.adapter.course.TeacherCourseAdapter;
import com.fb.bean.fbcollege.TeachCourse;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.AlertDialogUtil;

public class CollegeStudentActivity extends CourseListActivity {
	/**
	 * Holds the last course id given to onGrab, because the 4G confirm button runs later and reads
	 * this field to send the same course.
	 */
	private String courseid = "";
	private int resId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
	}
	
	@Override
	protected void initAction() {
		resId = getResources().getIdentifier(this.getString(R.string.cg_gif_stu_go_for_class), "drawable", getPackageName());
		// Assigned before super.initAction() runs, so anything that method reads of role already
		// sees 1.
		role = 1;
		super.initAction();
		teachAdapter = new TeacherCourseAdapter(this, teachCourseItems);
		teachAdapter.setOnGrabCourseListener(new TeacherCourseAdapter.OnGrabCourseListener() {
			@Override
			public void onGrab(View view,String courseId) {
				courseid = courseId;
				if(checkHasRole()) {
					// The tapped row carries its TeachCourse as the view tag, and it is stored in
					// the inherited field.
					teaCourse = (TeachCourse)view.getTag();
					String netType = FuncUtil.getCurrentNetworkType(CollegeStudentActivity.this);
					// For two network-type strings from FuncUtil, and for 2G or 3G below, only a
					// toast is shown and nothing is sent. 4G asks for confirmation, and any other
					// type sends the grab request at once.
					if(netType.equals("\u65e0") 
							|| netType.equals("\u672a\u77e5")) {
							showToast(CollegeStudentActivity.this.getString(R.string.cg_wifi_start_course));
					} else {
						if(netType.equals("2G") 
								|| netType.equals("3G")) {
							showToast(CollegeStudentActivity.this.getString(R.string.cg_2g_start_course));
						} else {
							if(netType.equals("4G")) {
								show4GDialog();
							} else {
								freebaoService.grabCourse(String.valueOf(role),currentId,courseId);
							}
						}
					}
				} else {
					// A user without a role goes to the profile and no request is made.
					goProfile();
				}
			}
		});
		listView.setAdapter(teachAdapter);
	}
	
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
	 * Posts the grab request for courseId on mHandlder to run 500 ms later.
	 */
	private void animDelay(final String courseId){
		mHandlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				freebaoService.grabCourse(String.valueOf(role),currentId,courseId);
			}
		},500);
	}
}
