/*
 * Teacher version of the course list: it fixes role to 0 and backs the list with a
 * StudentCourseAdapter over stuCourseItems. A grab tap checks the role first and then the network
 * type, in the same way as the student list. On a usable network, or after the 4G confirmation, it
 * takes one of three paths. If no network is available, it shows a toast. If loginHelper reports a
 * login, it fetches a signature or starts the TLS login. Otherwise it sends grabCourse once.
 * isGetData is the guard that keeps a second request from going out while it is true, and the
 * grabCourse override uses it in the same way.
 */
package com.fb.fragment.college;

import android.view.View;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.course.StudentCourseAdapter;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.AlertDialogUtil;

public class CourseListTeacherFragment extends CourseListFragment {

	private String courseid = "";

	@Override
	protected void initAction() {
		// role is assigned before super.initAction(), and is sent as "0" in every grab request
		// below.
		role = 0;
		super.initAction();
		stuAdapter = new StudentCourseAdapter(getActivity(),stuCourseItems);
		stuAdapter.setOnGrabCourseListener(new StudentCourseAdapter.OnGrabCourseListener() {
			@Override
			public void onGrab(StuCourse cours) {
				// The id is stored before the role check, because the dialog and the grabCourse
				// override both read this field later.
				courseid = cours.getCourseId();
				//判断有没有实名认证标识
	        	if(!checkHasRole()){
	        		goProfile();
	        		return;
	        	}
	        	stuCourse = cours;
	        	String networkType = FuncUtil.getCurrentNetworkType(getActivity());
	        	if(networkType.equals("无")) {
	        		showToast(getString(R.string.cg_wifi_start_course));
	        	} else if(networkType.equals("2G") || networkType.equals("3G")) {
	        		showToast(getString(R.string.cg_2g_start_course));
	        	} else if(networkType.equals("4G") || networkType.equals("未知")){
	        		//进入直播前提示
	        		show4GDialog();	
				} else {
					//进入课程，运行前判断网络和之前数据
					if(!FuncUtil.isNetworkAvailable(getActivity())) {
						// Clearing isGetData here lets a later tap try again once the network is
						// back.
						isGetData = false;
						Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
					} else if (loginHelper.getLoginUser()){
						if(FuncUtil.isStringEmpty(LiveConfig.getUserSig())) {
							freebaoService.getTxSig(false); //已登录获取票据
						} else {
							doLoginTLS(); //进入登录流程
						}					
					} else {
						//请求进入课程，传到后台判断
						if(!isGetData) {
			        		isGetData = true;
			        		freebaoService.grabCourse(role + "", currentId, cours.getCourseId()); //开始数据请求
			        	}
					}
				}			
			}
		});
		listView.setAdapter(stuAdapter);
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
						// The confirm path repeats onGrab's network and login branches, but takes
						// the course from the courseid field.
						dialog.dismiss();
						//进入课程，运行前判断网络和之前数据
						if(!FuncUtil.isNetworkAvailable(getActivity())) {
							isGetData = false;
							Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
						} else if (loginHelper.getLoginUser()){
							if(FuncUtil.isStringEmpty(LiveConfig.getUserSig())) {
								freebaoService.getTxSig(false); //已登录获取票据
							} else {
								doLoginTLS(); //进入登录流程
							}					
						} else {
							//请求进入课程，传到后台判断
							if(!isGetData) {
				        		isGetData = true;
				        		freebaoService.grabCourse(role + "", currentId, courseid); //开始数据请求
				        	}						
						}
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
	
	@Override
	protected void grabCourse(){
		// The base class step runs first. A request for the stored courseid is then sent only when
		// none is pending, which applies the same isGetData guard as the tap handlers.
		super.grabCourse();
		
		if(!isGetData) {
    		isGetData = true;
    		freebaoService.grabCourse(role + "", currentId, courseid); //开始数据请求
    	}
	}
	
	/**
	 * Posts the grab request for the given id after 500 ms on mHandlder, with no isGetData check.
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
