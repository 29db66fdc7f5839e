/*
 * Student version of the course list: it fixes role to 1, backs the list with a
 * TeacherCourseAdapter over teachCourseItems, and handles a grab tap in stages. A user without the
 * required role is sent to the profile first. Otherwise the tapped course is stored and the
 * current network type decides the next step: a toast with no network or on 2G/3G, a confirmation
 * dialog on 4G or an unknown type, and a direct grabCourse request on any other type. The dialog's
 * confirm button reuses the course id saved by the last tap.
 */
package com.fb.fragment.college;

import android.view.View;

import com.fb.R;
import com.fb.adapter.course.TeacherCourseAdapter;
import com.fb.bean.fbcollege.TeachCourse;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.AlertDialogUtil;

public class CourseListStudentFragment extends CourseListFragment {

	private String courseid = "";

	@Override
	protected void initAction() {
		// role is assigned before super.initAction() runs, and is later sent as the string "1" to
		// grabCourse.
		role = 1;
		super.initAction();
		teachAdapter = new TeacherCourseAdapter(getActivity(),teachCourseItems);
		teachAdapter.setOnGrabCourseListener(new TeacherCourseAdapter.OnGrabCourseListener() {
			@Override
			public void onGrab(View view, String _courseid) {
				// The id is saved before the role check, because show4GDialog's confirm button
				// reads this field rather than the tap's argument.
				courseid = _courseid;
				if(!checkHasRole()){
					goProfile();
					return;
				}
				// The tapped view's tag must hold a TeachCourse, or this cast throws
				// ClassCastException.
				teaCourse = (TeachCourse)view.getTag();
				
				String networkType = FuncUtil.getCurrentNetworkType(getActivity());
				if(networkType.equals("无")) {
					showToast(getString(R.string.cg_wifi_start_course));
				} else if(networkType.equals("2G") || networkType.equals("3G")) {
					showToast(getString(R.string.cg_2g_start_course));
				} else if(networkType.equals("4G") || networkType.equals("未知")){
					//进入直播前提示
					show4GDialog();	
					
				} else {
					//进入直播页面
					freebaoService.grabCourse(role + "", currentId, _courseid);
				}
			}
		});
		listView.setAdapter(teachAdapter);
	}
	
	private void show4GDialog(){
		dialog = new AlertDialogUtil(getActivity());
		dialog.setTitle(R.string.join_city_chats_title);
		dialog.setContent(getResources().
				getString(R.string.start_course_for_4g));
		dialog.setConfirmClickListener(getString(R.string.alert_dialog_ok),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();	
						// Uses the courseid field, so it requests the course from the most recent
						// tap.
						freebaoService.grabCourse(role + "", currentId, courseid); //开始数据请求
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
	 * Sends the same grab request after a 500 ms delay on mHandlder, with the id given to this
	 * call instead of the stored field.
	 */
	private void animDelay(final String courseId) {
		mHandlder.postDelayed(new Runnable() {
			@Override
			public void run() {
				freebaoService.grabCourse(role + "", currentId, courseId);
			}
		}, 500);
	}
}
