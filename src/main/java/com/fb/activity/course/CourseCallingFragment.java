/*
 * Shows the waiting screen while a course call is pending. It reads the role and course from the
 * host activity's intent extras to show the other party, plays a calling animation and runs a
 * 60-second countdown. During the countdown it asks the host to rejoin the room every five seconds
 * and requests the teaching status at 40 and 20 seconds. If the countdown ends while the fragment
 * is attached and no rejection has been shown, it shows a failure GIF, cancels the course and
 * closes the activity 3 seconds later. The cancel button, a rejection (showPopMsg), an acceptance
 * (recvAnswer) and the IFreebaoCallback results for type 738 are the other ways the timer stops or
 * the page closes.
 */
package com.fb.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.bean.fbcollege.Student;
import com.fb.bean.fbcollege.TeachCourse;
import com.fb.bean.fbcollege.Teacher;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.tencentlive.views.ChannelFragment;
import com.fb.utils.CommonPopMsg;
import com.fb.utils.DialogUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.course.AnimPopUtil;
import com.fb.utils.image.FBImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程呼叫界面, 只能点击取消按钮来取消课程
 */
public class CourseCallingFragment extends Fragment implements IFreebaoCallback,View.OnClickListener {
	private TextView ageTV,nameTV,countDownTV,courseTV;
	private ImageView animImage,identityImage,faceImage;//Gif图 , 认证头像 , 用户头像
	private Button cancelBtn;//取消按钮
	/**
	 * 0 shows the student's details from a StuCourse; any other value shows the teacher's from a
	 * TeachCourse and picks the other failure GIF.
	 */
	private int role;
	private CountDownTimer countTimer;
	private final long WAIT_TIME = 60*1000;//等待时间(ms), 超过这个时间即为取消课程
	private final long INTERVAL_TIME = 1000;//倒计时间隔1秒执行一次
	private  String courseId;
	private TeachCourse teaCourse;
	private StuCourse  stuCourse;
	Teacher teacherInfo;
	Student studentInfo;
	private String currentId;
	
	private CourseCallingActivity courseCallActivity;
	private AnimPopUtil animPop;
	private CommonPopMsg popMsg;
	/**
	 * isActive is true only between onAttach and onDetach. isCancelPositive is set by showPopMsg.
	 * Either one stops onFinish from cancelling the course.
	 */
	private boolean isActive = false,isCancelPositive = false;
	private String roomId;
	Handler mHandler;
	private AnimationDrawable animDb;//动画
	@Override
	public void onAttach(Activity activity) {
		isActive = true;
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		isActive = false;
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.cg_course_calling_layout, container, false);
		// initView must run first, because initAction and getIntentData write into the views it
		// looks up.
		initView(view);
		initAction();
		if(this.getActivity() instanceof CourseCallingActivity){
			((CourseCallingActivity)getActivity()).writeLogInfo("老师呼叫界面", "老师进入呼叫界面");
		}
		return view;
	}

	private void initView(View view) {
		faceImage = (ImageView) view.findViewById(R.id.facepath);
		nameTV = (TextView) view.findViewById(R.id.name);
		identityImage = (ImageView) view.findViewById(R.id.known_image);
		ageTV = (TextView) view.findViewById(R.id.stu_age);
		courseTV = (TextView) view.findViewById(R.id.course_tv);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		animImage = (ImageView) view.findViewById(R.id.anim_image);
		countDownTV = (TextView) view.findViewById(R.id.count_tv);
		cancelBtn.requestFocus();
	}

	private void initAction() {
		// Resets key "0x8001" to "-1" at the start of each call. onTick skips getTeachingStatus
		// only when this key reads "2", so an earlier value would otherwise carry into this
		// countdown.
		SelfSharedPreference.setStringValue(this.getActivity(), "0x8001", "-1");
		// Requires the host to be a CourseCallingActivity, since this cast throws otherwise.
		courseCallActivity = (CourseCallingActivity)this.getActivity();
		
		getIntentData();
		
		animImage.setImageResource(R.drawable.anim_course_calling);
		// The drawable must be an AnimationDrawable. It is kept so finishPage and onDestroy can
		// stop it.
		animDb = (AnimationDrawable) animImage.getDrawable();
		animDb.start();
		
		cancelBtn.setOnClickListener(this);
		
		animPop = new AnimPopUtil(getActivity());
		popMsg = new CommonPopMsg(getActivity());
		
		// Message 0 is posted by onFinish's delayed task. It hides the failure animation and
		// closes the page through finishPage.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					animPop.hideAnim();
					finishPage();
				}
			}	
		};
		
		//倒计时, 结束时取消课程
		countTimer = new CountDownTimer(WAIT_TIME, INTERVAL_TIME) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Truncates to whole seconds, for example 54 999 ms shows 54.
				int remainTime = (int) (millisUntilFinished/1000);
				countDownTV.setText("" + remainTime);
				// Matches 55, 50, …, 10, which is ten ticks. It acts only while the static
				// ENTER_ROOM flag is set. It calls the host directly, or sends the
				// "teajoin_imchat_room" broadcast when the host is another activity.
				if(remainTime<56 && remainTime>5 && remainTime%5 == 0){
					if(CourseCallingActivity.ENTER_ROOM){
						if(CourseCallingFragment.this.getActivity() instanceof CourseCallingActivity){
							((CourseCallingActivity)CourseCallingFragment.this.getActivity()).sendJoinAVRoom();
						}else{
							Intent it_room = new Intent("teajoin_imchat_room");
							CourseCallingFragment.this.getActivity().sendBroadcast(it_room);
						}
					}
				}
				// The status request is skipped once key "0x8001" reads "2". The toast shows in
				// both cases.
				if ((remainTime == 40||remainTime == 20) && courseCallActivity != null) {//请求当前的授课状态
					String mType =  SelfSharedPreference.getStringValue(CourseCallingFragment.this.getActivity(), "0x8001", "-1");
					if(!mType.equals("2")){
						courseCallActivity.getTeachingStatus();
					}
					DialogUtil.showToast(getString(R.string.live_txt66), courseCallActivity);
				}
			}
			
			public void onFinish() {
				// Returns early when the fragment is detached, or when showPopMsg has already
				// started its own close.
				if(!isActive || isCancelPositive){
					return;
				}
				countDownTV.setVisibility(View.INVISIBLE);
				// Nulled so that finishPage and onDestroy do not cancel a timer that has already
				// finished.
				countTimer = null;
				animImage.clearAnimation();
				animImage.setVisibility(View.INVISIBLE);
				if(role == 0){
					// The GIF name is read from a string resource and resolved to a drawable id at
					// run time. Role 0 uses the tea variant.
					int id = getResources().getIdentifier(getString(R.string.cg_gif_tea_take_fail), "drawable", getActivity().getPackageName()); 
					animPop.setGif(id);
				}else{
					int id = getResources().getIdentifier(getString(R.string.cg_gif_stu_take_fail), "drawable", getActivity().getPackageName()); 
					animPop.setGif(id);
				}
				animPop.showAnim();
				
				if(courseCallActivity != null){
					// The timeout path reports the second CANCELTYPE entry, while the cancel
					// button reports the first.
					courseCallActivity.courseCancel(ChannelFragment.CANCELTYPE[1]);
				}
				// Timer runs on its own thread, so the close is posted to the UI thread. It is
				// skipped entirely if the fragment has no activity after the 3 seconds.
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						if(CourseCallingFragment.this.getActivity() != null){
							CourseCallingFragment.this.getActivity().runOnUiThread(new Runnable() {
								public void run() {
									if (mHandler != null) {
										mHandler.sendEmptyMessage(0);
									}
									CourseCallingFragment.this.getActivity().finish();
									CourseCallingFragment.this.getActivity().overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
								}
							});
						}
					}

				};
				new Timer().schedule(timerTask, 3000);
			};
		}.start();
	}

	/** 结束销毁界面 */
	private void finishPage() {
		// Stops the countdown and animation, drops the popup references, then finishes the host
		// with a slide-out transition.
		if (null != countTimer) {
			countTimer.cancel();
			countTimer = null;
		}
		if (null != animDb) {
			animDb.stop();
			animDb = null;
		}
		if (null != popMsg) {
			popMsg = null;
		}
		if (null != animPop) {
			animPop = null;
		}
		this.getActivity().finish();
		this.getActivity().overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Repeats the finishPage cleanup without finishing the activity.
		if (null != countTimer) {
			countTimer.cancel();
			countTimer = null;
		}
		if (null != animDb) {
			animDb.stop();
			animDb = null;
		}
		if (null != popMsg) {
			popMsg = null;
		}
		if (null != animPop) {
			animPop = null;
		}
		if(mHandler != null){
			// Also clears pending messages, so a delayed message 0 cannot reach finishPage after
			// destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		teacherInfo = null;
		studentInfo = null;
		teaCourse = null;
	}

	/** 对方接受 */
	public void recvAnswer() {
		// Stopping the timer keeps onFinish from cancelling the course. This method does not close
		// the page.
		DialogUtil.cancelDialog();
		if (null != countTimer) {
			countTimer.cancel();
			countTimer = null;
		}
	}

	public void showPopMsg(){
		try {
			// Set first so that, if the countdown ends during the 3 second delay below, onFinish
			// returns early.
			isCancelPositive = true;
			animImage.clearAnimation();
			animImage.setVisibility(View.INVISIBLE);
			DialogUtil.cancelDialog();
			popMsg.setBackground(true);
			popMsg.setFocusable(true);
			popMsg.setTextColor(getResources().getColor(R.color.cg_level_red));
			popMsg.setTextBg(getResources().getColor(R.color.transparent));
			// Shows the rejection text at the top of the window, in red on a transparent
			// background.
			popMsg.show(getActivity().getWindow().getDecorView(), Gravity.TOP	, 0, 0,getString(R.string.cg_grab_be_rejected));
			// After 3 seconds, on the UI thread, it dismisses the message, calls courseCancel2 and
			// closes the page. Exceptions here are only logged.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								if (popMsg != null) {
									popMsg.dimiss();
								}
								if (courseCallActivity != null) {
									courseCallActivity.courseCancel2();
								}
								finishPage();
							}
						});
					} catch (Exception e) {
						LogUtil.logI("取消课程出错："+e.toString());
					}
				}
			};
			new Timer().schedule(timerTask, 3000);
		} catch (Exception e) {}
	}

	/**
	 * 获取Intent传递过来的数据
	 */
	private void getIntentData() {
		Bundle bundle = this.getActivity().getIntent().getExtras();
		// With no extras, role stays 0 and the course fields stay null.
		if (null == bundle) {
			return;
		}
		
		// getInt gives 0 when "role" is absent, so a missing role displays student details.
		role = bundle.getInt("role");
		currentId = bundle.getString("currentId");
		if (0 == role) {// 显示学生信息
			stuCourse = (StuCourse) bundle.getSerializable("course");
			courseId = stuCourse.getCourseId();
			// Gender "0" selects the female icon, and any other value selects the male icon.
			if (stuCourse.getGender().equals("0")) {
				ageTV.setBackgroundResource(R.drawable.icon_stu_female);
			} else {
				ageTV.setBackgroundResource(R.drawable.icon_stu_male);
			}
			ageTV.setText(stuCourse.getAge());
			identityImage.setVisibility(View.GONE);
			FBImageCache.from(getActivity()).displayImage(faceImage, stuCourse.getFacePath(), R.drawable.default_face);
			nameTV.setText(stuCourse.getName());
			String course = stuCourse.getCurCourse();
			teacherInfo = (Teacher) bundle.getSerializable("teacherInfo");
			String courseContent = "";
			// teacherInfo must be in the bundle. Its isFreetalk flag chooses which Course lookup
			// turns the course code into display text.
			if(teacherInfo.isFreetalk()){
				courseContent = Course.getResetFreetalkCourse(getActivity(), course);
			}else{
				courseContent = Course.getCourse(getActivity(), course);
			}
			courseTV.setText(getString(R.string.cg_tea_course_content_tag)	+ courseContent);
		} else {// 显示老师信息
			teaCourse = (TeachCourse) bundle.getSerializable("course");
			courseId = teaCourse.getCourseId();
			ageTV.setVisibility(View.GONE);
			FBImageCache.from(getActivity()).displayImage(faceImage, teaCourse.getFacePath(), R.drawable.default_face);
			nameTV.setText(teaCourse.getName());
			studentInfo = (Student) bundle.getSerializable("studentInfo");
			String course = teaCourse.getCurCourse();
			String courseContent = "";
			// studentInfo must be in the bundle. Its isFreetalk flag chooses the course lookup, as
			// in the student branch.
			if(studentInfo.isFreetalk()){
				courseContent = Course.getResetFreetalkCourse(getActivity(),course);
			}else{
				courseContent = Course.getCourse(getActivity(), course);
			}
			courseTV.setText(getString(R.string.cg_tea_course_content_tag)	+ courseContent);
		}

	}

	void showToast(String str){
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object... args) {
		// args[0] is parsed through toString, so an Integer or a numeric String both work. Other
		// callback types are ignored.
		int type = Integer.valueOf(args[0].toString());
		if (type == 738){
			finishPage();
		}
	}

	@Override
	public void onException(Object... args) {
		int type = Integer.valueOf(args[0].toString());
		String msg = (String) args[1];
		if (type == 738){
			// isAdded guards the toast, which needs an attached activity. The page closes either
			// way.
			if (isAdded()) {
				showToast(msg);
			}
			finishPage();
		}
		
	}

	@Override
	public void onUpdateUI(Object... args) {
		
	}

	@Override
	public void onError(Object... args) {
		int type = Integer.valueOf(args[0].toString());
		if (type == 738){
			// Expects args[1] to be an ArrayList whose first element is a HashMap with an
			// "errorCode" entry.
			int errorCode = Integer.valueOf(((HashMap)((ArrayList)args[1]).get(0)).get("errorCode").toString());
			// Codes not listed below keep this generic cancel-failed text. Code 999 maps to the
			// server-busy text.
			String toastMsg = getString(R.string.cg_cancel_failed);
			//258: 课程不存在, 768: 课程状态不正确
			switch(errorCode){
				case 768:
					toastMsg = getString(R.string.cg_class_status_wroing);
					break;
				case 258:
					toastMsg = getString(R.string.course_not_exist);
					break;
				case 999:
					toastMsg = getString(R.string.server_busy);
					break;
				default:break;
			}
			if (isAdded()) {
				showToast(toastMsg);
			}
			finishPage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			cancel();
			break;
		default:
			break;
		}
	}

	public void cancel() {
		// The countdown keeps running while the confirmation dialog is open.
		animImage.clearAnimation();
		DialogUtil.showPostTips(getActivity(), getString(R.string.join_city_chats_title), getString(R.string.cg_cancel_grab), getString(R.string.alert_dialog_cancel), getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
			@Override
			public void OnEnsure() {
				// On confirm, the course is cancelled with the first CANCELTYPE entry and the page
				// is closed. If courseCallActivity is already null, only the timer stops.
				if (null != countTimer) {
					countTimer.cancel();
					countTimer = null;
				}
				if(courseCallActivity != null){
					courseCallActivity.courseCancel(ChannelFragment.CANCELTYPE[0]);
					CourseCallingFragment.this.getActivity().finish();
					// Nulled after finishing, so the activity is not used again by this fragment.
					courseCallActivity = null;
					CourseCallingFragment.this.getActivity().overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
				}
			
			}

			@Override
			public void OnCancle() {

			}
		});
	}
	
}
