/*
 * Runs the student's waiting screen for a requested course. A 180-second countdown waits for a
 * teacher's offer, and if none comes it asks the server to cancel the course. Offers and
 * cancellations arrive as JSON from the bound chat service, and refreshJsonCustom routes them by
 * msgCode. An offer stops that countdown, shows a popup with the teacher's details, rings and
 * opens a 60-second answer window. Accepting calls startTeach, whose success opens
 * CourseChatActivity and finishes this page; rejecting, a timeout or a failed start sends a cancel
 * message to the teacher and a reject request to the server, whose success restarts the 180-second
 * wait.
 */
package com.fb.activity.course;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;
import com.fb.service.chat.ChatService;
import com.fb.service.chat.ChatServiceBinder;
import com.fb.service.chat.ChatServiceInterface;
import com.fb.service.chat.CourseCancelCallback;
import com.fb.service.chat.CourseWaitCallback;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LiveHelper;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.presenters.viewinface.SMsgResultCallback;
import com.fb.tencentlive.presenters.viewinface.VideoHelper;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.tencentlive.views.ChannelFragment;
import com.fb.utils.CommonPopMsg;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.image.FBImageCache;
import com.fb.view.chat.GifView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生进入该界面时开启倒计时180s ---> 180s内无老师拉取则计时结束 ---> 提示 ---> 调用取消课程接口<br />
 * 180s内有老师拉取 ---> 倒计时停止 ---> 开启铃声 ---> 显示回复界面 ---> 开启倒计时60s<br />
 * 60s内无人点击则铃声停止 ---> 隐藏界面 ---> 提示 ---> 或者60s内点击确定按钮 计时和铃声停止 ---> 隐藏界面 显示聊天界面<br>
 */
public class CourseWaitActivity extends BaseActivity implements View.OnClickListener, IFreebaoCallback, VideoHelper, SMsgResultCallback,
		CourseWaitCallback, CourseCancelCallback
{
	/**
	 * 学生等待界面的角色，学生为1
	 */
	private int role = 1;
	
	/**
	 * The teaXxx views below belong to the popup layout inflated in initWindow, not to the
	 * activity layout, and somebodyComeJson refills them for each offer.
	 */
	private ImageView teaFaceImage;
	
	private TextView teaNameTV;
	
	private TextView teaCourseRdTV;
	
	private RatingBar teaRatingBar;
	
	private TextView teaNoRateTV;
	
	private TextView teaProfessionTV;
	
	private TextView teaRatingTag;
	
	private Button backBtn, cancelGrabBtn, goClassBtn;
	
	private TextView title;
	
	/**
	 * Reports every server request back through onSuccess, onException or onError, with the
	 * command id in objs[0]; it is nulled in onDestroy, and several paths check it for null before
	 * use.
	 */
	private FreebaoService freebaoService;
	
	private Button cancelCourseBtn;
	
	private TextView courseTV;
	
	/**
	 * Full-screen popup showing one teacher's offer; its dismiss listener clears isShowWindow and
	 * stops the ring, so every way of closing it goes through that cleanup.
	 */
	private PopupWindow pushWindow;
	
	private String currentId;// 选择老师的ID
	
	private String teacherUserId; // 选择老师的userid
	
	private String courseId;
	
	private String courseContent;
	
	private String lastActivity;
	
	/**
	 * Room id copied from the latest offer in videoPalyIngJson and passed to startTeach; before a
	 * cancel request the literal text "null" is replaced by an empty string.
	 */
	private String roomId;
	
	/**
	 * Ring players; closeMusic stops, releases and removes all of them, so a stopped player is
	 * never started again.
	 */
	private ArrayList<MediaPlayer> mPlayMusicId;
	
	/**
	 * messageIds of offers the student rejected; courseGetBookJson drops any later offer carrying
	 * one of these ids, so a resent offer does not pop up again.
	 */
	private List<String> blackList = new ArrayList<String>();
	
	private String userId;
	
	private MyTimeTask timeTask;
	
	private Timer mTimer;
	
	/**
	 * True from onCreate until onDestroy; the server callbacks return at once when it is false,
	 * and a ring is only started while it is true.
	 */
	private boolean isActive = false;
	
	/**
	 * True while a ring player is running; closeMusic does nothing when it is false, and
	 * videoPalyIngJson starts a new player only when it is false.
	 */
	private boolean bPlayRing = false;
	
	/**
	 * Set when the teacher's cancel is shown; a later tap on the enter button then only clears it
	 * instead of calling startTeach.
	 */
	private boolean isCancelClass = false;
	
	private boolean isClickEnter = false;
	
	/**
	 * Follows the popup: set in showPushWin, cleared by the dismiss listener; while it is true,
	 * new offers are ignored.
	 */
	private boolean isShowWindow = false;
	
	/**
	 * Set once CourseChatActivity has been started; after that new offers are ignored, the 180 s
	 * timeout does not cancel the course, and a teacher cancel is forwarded as a broadcast.
	 */
	private boolean goingChatActivity = false;
	
	// 是否已进入课堂
	private boolean isEnterRoom = false;
	
	/**
	 * Becomes true once an offer has gone through the UI step in videoPalyIngJson, and blocks
	 * another popup until requestCancelGrab, showCancelGrabMsg or courseCancelJson resets it.
	 */
	private boolean first8004code = false;
	
	/**
	 * Set by refreshJsonCustom on the first course message; once true, doLoginTLS returns without
	 * trying to log in.
	 */
	private boolean recvMsg = false;
	
	private CountDownTimer grabWaitTimer; // 180s自动退出定时器
	
	/**
	 * Countdown lengths in milliseconds: 180000 ms is 180 s to wait for an offer, 60000 ms is 60 s
	 * to answer one, ticking every 1000 ms.
	 */
	private final long GRAB_WAIT_TIME = 180000;
	
	private final long TAKE_COURSE_TIME = 60000;
	
	private final long TICK_TIME = 1000;
	
	/**
	 * Message code that MyTimeTask posts to mHandler so the teacher-cancel notice is closed on the
	 * main thread.
	 */
	private final int CANCEL_POSITIVE = 0;
	
	private CommonPopMsg commonPopUtil; // 老师取消课程弹出窗
	
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * its messages run there; this lets the Timer thread behind MyTimeTask hand the view work back
	 * to the UI.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Closes the offer popup and the cancel notice, then starts a fresh 180 s wait for
			// another offer.
			if (msg.what == CANCEL_POSITIVE)
			{
				hidePushWin();
				commonPopUtil.dimiss();
				startGrabTimer();
			}
		}
	};
	
	/**
	 * Counts resends of the cancel request after it fails; onException and onError finish the page
	 * once it reaches 5.
	 */
	private int cancelCourseTimes = 0;
	
	private LiveHelper mLiveHelper;
	
	/**
	 * Allows exactly one automatic retry of startTeach after its first failure.
	 */
	private boolean isFirstStart = true;
	
	private CountDownTimer someBodyComeTimer; // 收到抢课消息后的60秒响应计时
	
	/**
	 * Guards cancelCourses so only one cancel request is outstanding at a time.
	 */
	boolean hasCancel = false;
	
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_course_wait_layout);
		// Calls initStatusBar again on every layout change of the window.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				initStatusBar();
			}
		});
		isActive = true;
		initView();
		initAction();
		initWindow();
	}
	
	private void initView()
	{
		backBtn = (Button)findViewById(R.id.button_cancel);
		title = (TextView)findViewById(R.id.tv_title_name);
		cancelCourseBtn = (Button)findViewById(R.id.cancel_course_btn);
		courseTV = (TextView)findViewById(R.id.course_tv);
	}
	
	private void initAction()
	{
		userInfo = new UserInfo(this);
		// Concatenation with an empty string turns the id into the String used as sender id and as
		// EXTRA_CLIENTID.
		userId = "" + userInfo.getUserId();
		
		loginHelper = new LoginHelper(this);
		
		freebaoService = new FreebaoService(this, this);
		// 加入音乐文件ID的List
		mPlayMusicId = new ArrayList<MediaPlayer>();
		backBtn.setVisibility(View.VISIBLE);
		title.setText(R.string.cg_wait_course_title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// The extras may be missing; with no bundle these fields stay null and courseTV gets
			// no text, since lastActivity then matches neither branch.
			currentId = bundle.getString("currentId");
			courseId = bundle.getString("courseId");
			courseContent = bundle.getString("courseContent");
			lastActivity = bundle.getString("activity");
			teacherUserId = bundle.getString("teacherUserId");
		}
		// 显示自由交谈 还是所选课程
		if ("freetalk".equals(lastActivity))
		{
			// Freetalk courses and regular courses are formatted by different Course helpers.
			courseTV.setText(Course.getResetFreetalkCourse(CourseWaitActivity.this, courseContent));
			
		}
		else if ("startcourse".equals(lastActivity))
		{
			courseTV.setText(Course.getCourse(CourseWaitActivity.this, courseContent));
		}
		
		courseTV.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		cancelCourseBtn.setOnClickListener(this);
		// The 180 s wait starts before the chat service is bound, so it covers the whole stay on
		// this page.
		startGrabTimer();
		
		commonPopUtil = new CommonPopMsg(CourseWaitActivity.this);
		
		// LiveHelper sends the custom IM messages; registering this activity as the result
		// callback routes send results to onSuccess(int, String) and onFailure.
		mLiveHelper = new LiveHelper(this, this);
		mLiveHelper.setsMsgResultCallback(this);
		
		// Sends the test message right away; if sending fails, onFailure recognises its msgCode
		// and starts the IM login in doLoginTLS.
		testMsgSend();
		// Starting the service before binding keeps it running after unbindService in onDestroy.
		Intent chat = new Intent(this, ChatService.class);
		startService(chat);
		bindService(chat, serviceConn, BIND_AUTO_CREATE);
	}
	
	// 聊天服务连接: the teacher's call and cancel come through it as course pushes
	private ServiceConnection serviceConn = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// Registers this activity for offer and cancel pushes; course messages from the
			// service reach refreshJsonCustom only after this runs.
			ChatServiceInterface chatService = ((ChatServiceBinder)binder).getService();
			chatService.setCourseWaitCallback(CourseWaitActivity.this);
			chatService.setCourseCancelCallback(CourseWaitActivity.this);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};
	
	/** The teacher's call (0x8001), pushed on by the chat server: read as the IM's custom message. */
	@Override
	public void coursePushReceived(ChatEntity entity)
	{
		// All three push callbacks pass the entity's course JSON to refreshJsonCustom, which
		// dispatches on the msgCode inside it.
		refreshJsonCustom(entity.getCourseJsonObject(entity.getCourseMsgCode()));
	}
	
	/** The chat server's word on a course answer (0x8006): read by its msgCode as the others. */
	@Override
	public void courseSureReceived(ChatEntity entity)
	{
		refreshJsonCustom(entity.getCourseJsonObject(entity.getCourseMsgCode()));
	}
	
	/** The teacher's cancel (0x8007), pushed on by the chat server. */
	@Override
	public void courseCancelPushReceived(ChatEntity entity)
	{
		refreshJsonCustom(entity.getCourseJsonObject(entity.getCourseMsgCode()));
	}
	
	private void initWindow()
	{
		// The popup is inflated once; each offer only refills its views, so the same window and
		// listeners are reused.
		LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.cg_course_push_layout,
				null);
		RelativeLayout pushStudentLayout = (RelativeLayout)linearLayout.findViewById(R.id.student_push_layout);
		RelativeLayout pushTeacherLayout = (RelativeLayout)linearLayout.findViewById(R.id.teacher_push_layout);
		GifView gifView = (GifView)linearLayout.findViewById(R.id.gif);
		gifView.setGifResId(R.drawable.go_class);
		// The layout holds a student section and a teacher section; this page shows only the
		// teacher section.
		pushStudentLayout.setVisibility(View.GONE);
		pushTeacherLayout.setVisibility(View.VISIBLE);
		
		teaFaceImage = (ImageView)linearLayout.findViewById(R.id.teach_facepath);
		teaNameTV = (TextView)linearLayout.findViewById(R.id.teacher_name);
		teaCourseRdTV = (TextView)linearLayout.findViewById(R.id.record_tv);
		teaRatingBar = (RatingBar)linearLayout.findViewById(R.id.rate_bar);
		teaNoRateTV = (TextView)linearLayout.findViewById(R.id.no_rate_tv);
		teaProfessionTV = (TextView)linearLayout.findViewById(R.id.profession);
		teaRatingTag = (TextView)linearLayout.findViewById(R.id.rate_tag);
		cancelGrabBtn = (Button)linearLayout.findViewById(R.id.reject_btn);
		goClassBtn = (Button)linearLayout.findViewById(R.id.go_class_btn);
		
		cancelGrabBtn.setOnClickListener(this);
		goClassBtn.setOnClickListener(this);
		
		pushWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pushWindow.setFocusable(true);
		pushWindow.setOutsideTouchable(true);
		pushWindow.setAnimationStyle(R.anim.enter_uptodown);
		pushWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				isShowWindow = false;
				// Any dismissal, including a touch outside the focusable popup, clears
				// isShowWindow and stops the ring.
				closeMusic("取消抢客按钮关闭的音乐");
			}
		});
	}
	
	/**
	 * 开启180s等待计时
	 */
	private void startGrabTimer()
	{
		// 开启180s定时器
		cancelTimer();
		// Any running countdown is cancelled first, so at most one 180 s timer exists, and a
		// restart after a reject always gives the full 180 s again.
		grabWaitTimer = new CountDownTimer(GRAB_WAIT_TIME, TICK_TIME)
		{
			
			@Override
			public void onTick(long millisUntilFinished)
			{
			}
			
			@Override
			public void onFinish()
			{
				// Once the chat screen is opening, the course is kept; otherwise the student is
				// told nobody took it and the course is cancelled at the server, whose success
				// finishes the page.
				if (!goingChatActivity)
				{
					showToast(getString(R.string.nobody_grab_course));
					if (freebaoService != null)
					{
						if ("null".equals(roomId))
						{
							roomId = "";
						}
						cancelCourses();
						writeMsgLog("学生等待界面-没人抢课，倒计时结束学生调用取消抢课", "/educating/cancelTeaching.html " + "courseId" + courseId);
					}
					grabWaitTimer = null;
				}
				
			}
		};
		grabWaitTimer.start();
	}
	
	private void startSomebodyComeTimer()
	{
		cancelSomeoneComeTimer();
		// Started by showPushWin, so the student has 60 s to answer each shown offer before it is
		// handled like a reject.
		someBodyComeTimer = new CountDownTimer(TAKE_COURSE_TIME, TICK_TIME)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}
			
			@Override
			public void onFinish()
			{
				// On timeout it stops the ring, closes the popup, sends the teacher a cancel built
				// from the current offer, and then sends the reject request, whose success
				// restarts the 180 s wait.
				cancelSomeoneComeTimer();
				DialogUtil.showToast(getString(R.string.cg_grab_course_response_timeout), CourseWaitActivity.this);
				closeMusic("取消抢客按钮关闭的音乐");
				hidePushWin();
				cancelSomeoneComeTimer();
				if (null != curJsonObject)
				{
					ChatEntity chatEntity = getCancelEntityJson(curJsonObject);
					// The same short course code is set in getCancelEntityJson; the entity is
					// asked for its JSON under that code.
					JSONObject jsonObjectCancel = chatEntity.getCourseJsonObject((short) -32761);
					try
					{
						sendC2CMessage(jsonObjectCancel, curJsonObject.getString("sender_id"));
						writeMsgLog("学生等待界面-呼叫信息计时结束：", jsonObjectCancel.toString());
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				requestCancelGrab();
			}
		};
		someBodyComeTimer.start();
	}
	
	private void testMsgSend()
	{
		try
		{
			String receiverId = teacherUserId;
			// 发送测试消息给老师
			LoginInfo myInfo = new LoginInfo(CourseWaitActivity.this);
			String messageId = System.currentTimeMillis() + "";
			
			// Falls back to the student's own uid when the passed teacher id is empty by
			// FuncUtil.isStringEmpty or at most one character long.
			if (FuncUtil.isStringEmpty(receiverId) || receiverId.length() <= 1)
			{
				// 未传入老师userId时发送给自己
				receiverId = myInfo.getUid();
			}
			
			// Carries only ids and the device model; its send result is what drives the IM login,
			// since onFailure checks for msgCode 0x8016.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("msgCode", "0x8016");
			jsonObject.put("courseId", courseId);
			jsonObject.put("messageId", messageId);
			jsonObject.put("sender_id", myInfo.getUid());
			jsonObject.put("model", FuncUtil.getModel());
			
			sendC2CMessage(jsonObject, receiverId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Both cancel helpers null the field, so a repeated call does nothing and a non-null field
	 * means a countdown is running.
	 */
	private void cancelTimer()
	{
		if (null != grabWaitTimer)
		{
			grabWaitTimer.cancel();
			grabWaitTimer = null;
		}
	}
	
	private void cancelSomeoneComeTimer()
	{
		if (null != someBodyComeTimer)
		{
			someBodyComeTimer.cancel();
			someBodyComeTimer = null;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Nulled first, so the null-checked request paths stop sending while teardown goes on.
		freebaoService = null;
		unbindService(serviceConn);
		if (null != timeTask)
		{
			timeTask.cancel();
		}
		
		// 取消定时器
		if (null != mTimer)
		{
			mTimer.cancel();
		}
		closeMusic("    onDestory中  关闭音乐  ");
		
		// 在销毁的时候注销掉消息循环
		if (null != mHandler)
		{
			// Drops a pending CANCEL_POSITIVE so the handler cannot touch views or restart the
			// timer after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		isActive = false;
		commonPopUtil = null;
		cancelTimer();
		cancelSomeoneComeTimer();
		if (!blackList.isEmpty())
		{
			blackList.clear();
		}
		// When the classroom was never reached, courseId is broadcast on the "upload_live_file"
		// action; enterLiveRoom sets isEnterRoom, which skips this.
		if (!isEnterRoom)
		{
			Intent intent = new Intent("upload_live_file");
			intent.putExtra("courseId", courseId);
			sendBroadcast(intent);
		}
		
		recvMsg = false;
		IM_LOGIN = 0;
		courseId = null;
		
		super.onDestroy();
	}
	
	/**
	 * 给服务器发送拒绝抢课信息
	 */
	private void requestCancelGrab()
	{
		// Clears first8004code so the next offer can show the popup again; success of this request
		// (command 738) restarts the 180 s timer.
		first8004code = false;
		if (null != freebaoService)
		{
			freebaoService
					.rejectGrabCourse("" + role, currentId, courseId, courseId, "0");
			writeMsgLog("学生等待界面-学生调用拒绝抢课接口", "/educating/rejectTeaching.html " + "courseId" + courseId);
		}
	}
	
	/**
	 * 关闭响铃
	 */
	private void closeMusic(String str)
	{
		// The bPlayRing guard makes calls from several exits (buttons, timeout, dismiss listener,
		// onDestroy) stop and release the players only once.
		if (bPlayRing)
		{
			if (null != mPlayMusicId && mPlayMusicId.size() > 0)
			{
				for (int i = 0; i < mPlayMusicId.size(); i++)
				{
					mPlayMusicId.get(i).stop();
					mPlayMusicId.get(i).release();
				}
				mPlayMusicId.clear();
			}
			bPlayRing = false;
		}
	}
	
	/**
	 * 如果轮询老师后，老师大于60秒未点击，老师就会取消抢客，会收到取消消息
	 * 
	 * @param errCode
	 */
	private void showCancelGrabMsg(int errCode)
	{
		// Called on the UI thread from courseCancelJson; it marks the offer as cancelled so a late
		// tap on enter does nothing, and replaces any pending close task with a fresh Timer.
		closeMusic(" 收到对方取消抢课的消息时关闭音乐    ");
		cancelSomeoneComeTimer();
		isCancelClass = true;
		first8004code = false;
		
		// 创建定时器
		if (null != mTimer)
		{
			mTimer.cancel();
		}
		mTimer = new Timer();
		
		// 取消 任务
		if (null != timeTask)
		{
			timeTask.cancel();
		}
		
		// After onDestroy has nulled commonPopUtil, nothing further is shown.
		if (null == commonPopUtil)
		{
			return;
		}
		commonPopUtil.setFocusable(true);
		commonPopUtil.setBackground(true);
		commonPopUtil.setTextColor(CourseWaitActivity.this.getResources().getColor(R.color.cg_level_red));
		commonPopUtil.setTextBg(CourseWaitActivity.this.getResources().getColor(R.color.transparent));
		
		// errCode is the teacher's canceltype: 0 selects the "person cancelled" text, any other
		// value the timeout text.
		String content = getString(errCode == 0 ? R.string.cg_person_cancel_course
				: R.string.cg_grab_course_timeout);
		
		// The notice and its close task are set up only while the offer popup is up; one second
		// later MyTimeTask posts CANCEL_POSITIVE, which hides both and restarts the 180 s wait.
		if (null != pushWindow && pushWindow.isShowing())
		{
			commonPopUtil.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, content);
			timeTask = new MyTimeTask();
			mTimer.schedule(timeTask, 1000);
		}
	}
	
	/**
	 * 显示拉取的信息
	 */
	private void showPushWin()
	{
		if (null != pushWindow)
		{
			// The isShowing guard keeps a second call from restarting the 60 s answer countdown;
			// DialogUtil.cancelDialog closes any open DialogUtil dialog.
			if (!pushWindow.isShowing())
			{
				pushWindow.showAtLocation(CourseWaitActivity.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
				isShowWindow = true;
				startSomebodyComeTimer();
				DialogUtil.cancelDialog();
			}
		}
	}
	
	private void hidePushWin()
	{
		try
		{
			if (null != pushWindow && pushWindow.isShowing())
			{
				pushWindow.dismiss();
			}
			// The 300 ms pause happens on the calling thread whether or not the popup was showing.
			Thread.sleep(300);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does not leave directly: super is not called, and the page closes only after a
		// confirmed cancel succeeds or its retries run out.
		cancelCourse();
	}
	
	/**
	 * 当按手机的返回按钮的时候的事件处理
	 */
	private void cancelCourse()
	{
		DialogUtil.showPostTips(CourseWaitActivity.this, getString(R.string.join_city_chats_title),
				getString(R.string.cancel_course_or_not), getString(R.string.alert_dialog_cancel),
				getString(R.string.alert_dialog_ok), new TipsOnClickListener()
		{
			@Override
			public void OnEnsure()
			{
				// The 180 s timer is stopped on confirm so it cannot issue a second cancel;
				// cancelCourses also refuses a second request through hasCancel.
				if (grabWaitTimer != null)
				{
					grabWaitTimer.cancel();
					grabWaitTimer = null;
				}
				if (null != freebaoService)
				{
					if ("null".equals(roomId))
					{
						roomId = "";
					}
					writeMsgLog("学生等待界面-学生点击返回按钮取消当前课程", "/educating/cancelTeaching.html courseId：" + courseId);
					cancelCourses();
				}
			}
			
			@Override
			public void OnCancle()
			{
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_cancel:
			cancelCourse();
			break;
		case R.id.cancel_course_btn:
			cancelCourse();
			break;
		case R.id.go_class_btn:// 去上课按钮点击事件：接通视频了
			gotoClass();
			break;
		case R.id.reject_btn:
			rejectCourse();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 当接收到抢课消息后点击确定按钮(点击进入课堂)
	 */
	private void gotoClass()
	{
		isClickEnter = true;
		closeMusic("  上课按钮关闭的音乐  ");
		hidePushWin();
		cancelSomeoneComeTimer();
		// If the teacher already cancelled, the tap only clears the flag and no start request is
		// sent.
		if (isCancelClass)
		{
			isCancelClass = false;
		}
		else
		{
			if (!FuncUtil.isNetworkAvailable(CourseWaitActivity.this))
			{
				// 断网进入课堂
				Toast.makeText(CourseWaitActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
				return;
			}
			try
			{
				// startTeach uses the teacher id from the current offer; its reply arrives with
				// command 761, and success opens the classroom through enterLiveRoom.
				if (null != curJsonObject)
				{
					// 学生点击确认调用
					freebaoService.startTeach("" + role, roomId, currentId, courseId,
							curJsonObject.getString("sender_id"));
					writeMsgLog("学生等待界面-学生点击确定按钮", "/educating/startTeaching.html courseId:" + courseId);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 当接收到抢课消息后点击取消按钮
	 */
	private void rejectCourse()
	{
		closeMusic("取消抢客按钮关闭的音乐");
		hidePushWin();
		cancelSomeoneComeTimer();
		
		// The offer's messageId goes into blackList before the cancel is sent, so
		// courseGetBookJson ignores a repeat of the same offer.
		if (curJsonObject != null)
		{
			ChatEntity chatEntity = getCancelEntityJson(curJsonObject);
			JSONObject jsonObjectCancel = chatEntity.getCourseJsonObject((short) -32761);
			try
			{
				String revieverId = curJsonObject.getString("sender_id");
				String messageId = curJsonObject.getString("messageId");
				blackList.add(messageId);
				sendC2CMessage(jsonObjectCancel, revieverId);
				writeMsgLog("学生等待界面-点击拒绝并发送取消信息：", jsonObjectCancel.toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		// Called even with no current offer, so the server always hears of the reject and its
		// success restarts the wait.
		requestCancelGrab();
	}
	
	private void showToast(String msg)
	{
		Toast.makeText(CourseWaitActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	// 定时器任务的内部类
	class MyTimeTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer's background thread, so it only posts a message and leaves the
			// view work to mHandler.
			mHandler.sendEmptyMessage(CANCEL_POSITIVE);
		}
	}
	
	@Override
	public void onSuccess(Object... objs)
	{
		if (!this.isActive)
			return;
		// objs[0] holds the command id as any object whose text is an integer; the three result
		// callbacks share this layout.
		int commandId = Integer.valueOf(objs[0].toString());
		// Command 734 finishes the page only when it was opened from "startcourse" or "freetalk";
		// both branches do the same thing.
		if (commandId == 734)
		{
			// 取消课程成功 需要关闭当前页面
			if ("startcourse".equals(lastActivity))
			{
				CourseWaitActivity.this.finish();
				CourseWaitActivity.this.overridePendingTransition(R.anim.base_slide_remain,
						R.anim.slide_right_out); // 退出当前动画
			}
			else if ("freetalk".equals(lastActivity))
			{
				CourseWaitActivity.this.finish();
				CourseWaitActivity.this.overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out); // 退出当前动画
			}
		}
		else if (commandId == 738)
		{// 拒绝抢课
			startGrabTimer();
		}
		else if (commandId == 761)
		{// 接受抢课,接通视频,开始连接房间……
			enterLiveRoom();
		}
		else if(commandId == 873){
			// Command 873 leads back into the IM login with code 0, so only an empty stored sig
			// causes another fetch.
			this.doLoginTLS(0);
		}
	}
	
	private void enterLiveRoom()
	{
		// Copies teacher and room details from the current offer into the classroom extras; a
		// missing key throws at that key, so the later offer fields are left out, while the role
		// extras below are still set.
		Intent intent = new Intent(this, CourseChatActivity.class);
		Bundle bd = new Bundle();
		
		bd.putBoolean("isGroup", false);
		bd.putString("city", "unkown");
		bd.putString("curCourse", courseContent);
		bd.putBoolean("showwebview", true);
		
		if (curJsonObject != null)
		{
			try
			{
				bd.putString("userid", curJsonObject.getString("sender_id"));
				bd.putString("name", curJsonObject.getString("nickname"));
				bd.putString("facePath", curJsonObject.getString("facepath"));
				bd.putString("introUrl", curJsonObject.getString("introUrl"));
				bd.putString("senderId", curJsonObject.getString("sender_id"));
				bd.putString("receiveId", curJsonObject.getString("receiver_id"));
				bd.putString("messageId", curJsonObject.getString("messageId"));
				bd.putString("uuid", curJsonObject.getString("messageId"));
				bd.putString("EXTRA_CHANNEL", curJsonObject.getString("roomid"));
				bd.putString("EXTRA_COURSEID", curJsonObject.getString("courseId"));
				// The peer id is parsed from the sender_id text; a non-numeric value is caught by
				// the generic catch, and device is then not copied.
				bd.putInt("EXTRA_PEERUSERID", Integer.parseInt(curJsonObject.getString("sender_id")));
				
				// 携带设备信息
				if (this.curJsonObject.has("device"))
				{
					bd.putString("device", curJsonObject.getString("device"));
				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		bd.putString("EXTRA_ROLEID", currentId);
		bd.putString("EXTRA_CLIENTID", userId);
		bd.putInt("EXTRA_ROLE", role);
		
		intent.putExtras(bd);
		startActivity(intent);
		// These flags block further offers and the timeout cancel, and skip the upload broadcast
		// in onDestroy.
		goingChatActivity = true;
		isEnterRoom = true;
		try
		{
			writeMsgLog("学生等待界面-老师抢课成功，学生跳转上课界面", curJsonObject.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		CourseWaitActivity.this.finish();
		CourseWaitActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); // 退出当前动画
	}
	
	@Override
	public void onUpdateUI(Object... objs)
	{
	
	}
	
	@Override
	public void onException(Object... objs)
	{
		if (!this.isActive)
			return;
		// On a cancel failure hasCancel is cleared so cancelCourses can send again. Failures one
		// to five raise the counter from 0 to 5 and resend; the sixth sees 5 and finishes the
		// page, six requests in all.
		int commandId = Integer.valueOf(objs[0].toString());
		if (commandId == 734)
		{
			writeMsgLog("学生等待界面-学生取消抢课接口调用失败", "onException");
			hasCancel = false;
			if (cancelCourseTimes < 5)
			{
				cancelCourseTimes++;
				cancelCourses();
			}
			else
			{
				cancelCourseTimes = 0;
				CourseWaitActivity.this.finish();
				CourseWaitActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
		else if (commandId == 761)
		{
			String errMsg = (String)objs[1];
			// The first start failure is retried once with the same arguments; a second failure
			// shows the message and withdraws the offer on both sides through cancelCourseOnerr.
			if (isFirstStart)
			{
				isFirstStart = false;
				if (null != curJsonObject)
				{
					try
					{
						freebaoService.startTeach("" + role, roomId, currentId, courseId,
								curJsonObject.getString("sender_id"));
						writeMsgLog("学生等待界面-第一次进入房间失败再次尝试", "/educating/startTeaching.html courseId:" + courseId);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				if (isActive)
				{
					DialogUtil.showToastCenter(errMsg, -1, CourseWaitActivity.this, Toast.LENGTH_LONG);
				}
				cancelCourseOnerr();
			}
		}
	}
	
	@Override
	public void onError(Object... objs)
	{
		if (!this.isActive)
			return;
		int commandId = Integer.valueOf(objs[0].toString());
		if (commandId == 734)
		{
			writeMsgLog("学生等待界面-学生取消抢课接口调用失败", "onError");
			hasCancel = false;
			// Error details arrive in objs[1] as a list of maps, and the first map holds
			// errorCode.
			ArrayList<?> errCodes = (ArrayList<?>)objs[1];
			HashMap<?, ?> mp = (HashMap<?, ?>)errCodes.get(0);
			((Integer)mp.get("errorCode")).intValue();
			if (cancelCourseTimes < 5)
			{
				cancelCourseTimes++;
				cancelCourses();
			}
			else
			{
				cancelCourseTimes = 0;
				CourseWaitActivity.this.finish();
				CourseWaitActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
		else if (commandId == 761)
		{
			ArrayList<?> errCodes = (ArrayList<?>)objs[1];
			HashMap<?, ?> mp = (HashMap<?, ?>)errCodes.get(0);
			// errorCode becomes a localized text through ErrorCode.getErrorMessage once the single
			// retry is used up.
			int errCode = (Integer)mp.get("errorCode");
			if (isFirstStart)
			{
				isFirstStart = false;
				if (null != curJsonObject)
				{
					try
					{
						freebaoService.startTeach("" + role, roomId, currentId, courseId,
								curJsonObject.getString("sender_id"));
						writeMsgLog("学生等待界面-第一次进入房间失败再次尝试", "/educating/startTeaching.html courseId:" + courseId);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				if (isActive)
				{
					DialogUtil.showToastCenter(ErrorCode.getErrorMessage(this, errCode), -1, CourseWaitActivity.this,
							Toast.LENGTH_LONG);
				}
				cancelCourseOnerr();
			}
		}
	}
	
	private void cancelCourses()
	{
		// hasCancel lets this instance have at most one cancel request pending at the server,
		// whichever path (timeout, back button, error counter) calls it first; a failure clears it.
		if(!hasCancel){
			hasCancel = true;
			freebaoService.cancelCourse("" + role, currentId, courseId);
		}
	}
	
	/**
	 * 进入课堂失败时拒绝抢课，停止铃声，关闭弹出窗口并通知老师取消
	 */
	private void cancelCourseOnerr()
	{
		// Sends the reject request, cleans up locally, then sends the cancel message to the
		// teacher, as the 60 s timeout path does.
		requestCancelGrab();
		closeMusic("取消抢客按钮关闭的音乐");
		hidePushWin();
		cancelSomeoneComeTimer();
		
		if (curJsonObject != null)
		{
			ChatEntity chatEntity = getCancelEntityJson(curJsonObject);
			JSONObject jsonObjectCancel = chatEntity.getCourseJsonObject((short) -32761);
			try
			{
				sendC2CMessage(jsonObjectCancel, curJsonObject.getString("sender_id"));
				writeMsgLog("学生等待界面-进入课堂回调失败发送信息：", jsonObjectCancel.toString());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private ChatEntity getCancelEntityJson(JSONObject jsonString)
	{
		ChatEntity chatEntity = new ChatEntity();
		// A null offer yields a blank ChatEntity.
		if (null == jsonString)
		{
			return chatEntity;
		}
		long timestamp = System.currentTimeMillis();
		// 仅赋值取消消息需要用到的信息
		chatEntity = new ChatEntity();
		chatEntity.setPositive(true);
		chatEntity.setType("3");
		chatEntity.setCourseMsgCode((short) -32761);
		chatEntity.setMsgCode("0x8007");
		chatEntity.setClassVideo(true);
		// Sender is this student and receiver is the teacher who sent the offer, so the cancel
		// goes back to that teacher.
		chatEntity.setSenderId(userId);
		try
		{
			chatEntity.setReceiverId(jsonString.getString("sender_id"));
			chatEntity.setRoomId(jsonString.getString("roomid"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A fresh timestamp gives the cancel a messageId different from the offer's.
		chatEntity.setMessageId(timestamp + "");
		chatEntity.setCourseId(courseId);
		chatEntity.setCancelType(ChannelFragment.CANCELTYPE[0] + "");
		chatEntity.setPlatform(1);
		chatEntity.setDuation(0L);
		// ChannelFragment.isFreetalk was set from the offer's chatType in videoPalyIngJson:
		// chatType "3" gives "3" here, anything else gives "2".
		if (ChannelFragment.isFreetalk)
		{
			chatEntity.setChatType("3");
		}
		else
		{
			chatEntity.setChatType("2");
		}
		return chatEntity;
	}
	
	/**
	 * A result of 1 sends the reject request; other values are ignored.
	 */
	public void onResult(int result)
	{
		if (result == 1)
		{
			requestCancelGrab();
		}
		
	}
	
	/**
	 * The offer currently shown or last acted on; cancels, starts and the classroom extras all
	 * read teacher and room data from it.
	 */
	private JSONObject curJsonObject = null;
	
	@Override
	public void refreshJsonCustom(JSONObject json)
	{
		if (json == null)
		{
			return;
		}
		
		try
		{
			// Marks that course messages reach this page, which stops further login attempts in
			// doLoginTLS.
			recvMsg = true;
			if (json.has("msgCode"))
			{
				String msgCode = json.getString("msgCode");
				// Only offers and cancels are handled; other codes, and JSON without msgCode, are
				// ignored.
				switch (msgCode)
				{
				case "0x8001":// 老师抢课消息
					courseGetBookJson(json);
					break;
				case "0x8007":// 老师取消抢课消息
					isClickEnter = false;
					courseCancelJson(json);
					break;
				}
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			writeMsgLog("学生等待界面解析信息异常", json.toString() + "----|----" + e.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			writeMsgLog("学生等待界面解析信息异常", json.toString() + "----|----" + e.toString());
		}
	}
	
	/**
	 * 接受老师取消消息
	 * 
	 * @param json
	 */
	private void courseCancelJson(JSONObject json)
	{
		try
		{
			String jCid = json.getString("courseId");
			String jRoomId = json.getString("roomid");
			
			// After the chat screen has been started, the cancel is forwarded as a COURSECANCEL
			// broadcast, but only when both courseId and roomid match; the 500 ms pause delays it
			// on the calling thread.
			if (goingChatActivity)
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				Intent intent = new Intent("com.fb.utils.course.COURSECANCEL");
				intent.putExtra("cancelClass", true);
				intent.putExtra("currentId", currentId);
				intent.putExtra("courseId", courseId);
				intent.putExtra("role", role);
				if (null != jCid && courseId.equals(jCid))
				{
					if (null != jRoomId && roomId.equals(jRoomId))
					{
						sendBroadcast(intent);
					}
				}
			}
			
			if (curJsonObject == null
					|| (curJsonObject != null && curJsonObject.getString("messageId") != json.getString("messageId")))
			{
				first8004code = false;
				// A cancel is shown only when it comes from the teacher of the current offer while
				// the popup is up and the course and room match; curJsonObject then takes the
				// cancel's fields.
				if (curJsonObject != null && curJsonObject.getString("sender_id").equals(json.getString("sender_id")))
				{
					if (pushWindow != null && pushWindow.isShowing())
					{
						curJsonObject = json;
						// canceltype is parsed as an int and picks the notice text in
						// showCancelGrabMsg.
						final int cancelType = Integer.valueOf(json.getString("canceltype"));
						if (null != jCid && courseId.equals(jCid))
						{
							if (null != jRoomId && roomId.equals(jRoomId))
							{
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										showCancelGrabMsg(cancelType);
									}
								});
							}
						}
					}
				}
			}
			writeMsgLog("学生等待界面-收到老师取消抢课信息", json.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			writeMsgLog("学生等待界面解析信息异常", json.toString() + "----|----" + e.toString());
		}
	}
	
	/**
	 * 刷新抢课信息
	 *
	 * @param json
	 */
	private void courseGetBookJson(JSONObject json)
	{
		try
		{
			// Offers are dropped while a popup is showing, when their messageId was rejected
			// before, or once the classroom is opening.
			if ((isShowWindow || (!blackList.isEmpty() && blackList.contains(json.getString("messageId"))) || goingChatActivity))
			{
				return;
			}
			
			// Both sender cases do the same: replace the current offer, close the old popup and
			// process the new one; a first offer skips hidePushWin.
			if (curJsonObject != null && !curJsonObject.getString("sender_id").equals(json.getString("sender_id")))
			{
				// 另一位老师发来的抢课信息
				curJsonObject = json;
				hidePushWin();
				// 刷新对象，然后进行视频推送界面。
				videoPalyIngJson(json);
			}// 发信息的是同一个老师
			else if (curJsonObject != null && curJsonObject.getString("sender_id").equals(json.getString("sender_id")))
			{
				curJsonObject = json;
				hidePushWin();
				videoPalyIngJson(json);
			}
			else if (curJsonObject == null
					|| (curJsonObject != null && curJsonObject.getString("messageId") != json.getString("messageId")))
			{
				// 首次收到抢课信息
				curJsonObject = json;
				videoPalyIngJson(json);
			}
			writeMsgLog("学生等待界面-收到老师抢课信息", json.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			writeMsgLog("学生等待界面解析信息异常", json.toString() + "----|----" + e.toString());
		}
	}
	
	/**
	 * 处理老师抢课信息：预约课直接开始上课，否则弹出老师信息窗口并响铃
	 */
	private void videoPalyIngJson(JSONObject json)
	{
		try
		{
			String jCid = json.getString("courseId");
			// A message for another course is dropped before roomId and the ChannelFragment
			// statics are written.
			if (!courseId.equals(jCid))
				return;
			
			// roomId and the static ChannelFragment fields are set before the booking check, so
			// both paths use them; a non-numeric classtime throws past this method and is logged
			// by refreshJsonCustom.
			String roomId = json.getString("roomid");// 获取房间id
			this.roomId = roomId;
			String chatType = json.getString("chatType");// 获取视频类型
			String classTime = json.getString("classtime");// 获取课程持续时间
			ChannelFragment.isFreetalk = (chatType.equals("3"));
			ChannelFragment.duration = Integer.parseInt(classTime);
			// 预约抢课
			boolean isBooking = json.has("isBooking")
					&& json.getString("isBooking").equals("true");
			if (isBooking)
			{
				cancelSomeoneComeTimer();
				
				if (!FuncUtil.isNetworkAvailable(CourseWaitActivity.this))
				{
					// 断网进入课堂
					Toast.makeText(CourseWaitActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(goingChatActivity) return;
				try
				{
					writeMsgLog("学生等待界面-学生收到预约抢课信息调用接口",
							"/educating/startTeaching.html");
					freebaoService.startTeach("" + role, this.roomId, currentId, courseId,
							json.getString("sender_id"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return;
			}
			
			// 确认连接
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					cancelTimer();
					try
					{
						// first8004code lets only the first offer after a reset reach the popup;
						// it is set afterwards whether or not the popup was shown.
						if (!first8004code)
						{
							showPushWin();
							
							// A new player is created, started and added to mPlayMusicId only
							// when nothing is ringing and the page is active. closeMusic stops
							// and releases the players in that list.
							if (!bPlayRing)
							{
								if (isActive)
								{
									player = MediaPlayer.create(CourseWaitActivity.this, R.raw.ling);
									player.setLooping(true);
									player.start();
									mPlayMusicId.add(player);
									bPlayRing = true;
									isCancelClass = false;
								}
							}
							
							// Fills the popup views from the same JSON after the popup is shown.
							somebodyComeJson(json);
						}
						first8004code = true;
					}
					catch (Exception e)
					{
						
					}
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			try
			{
				writeMsgLog("学生等待界面解析信息异常", json.toString() + "----|----" + e.toString());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Holds the latest ring player; closeMusic works on mPlayMusicId, not on this field.
	 */
	MediaPlayer player = null;
	
	/**
	 * 填充页面数据
	 *
	 * @param json
	 */
	private void somebodyComeJson(JSONObject json)
	{
		try
		{
			String nickname = json.getString("nickname");// 老师昵称
			String facePath = json.getString("facepath");// 老师头像
			String rts = json.getString("roomtype");
			
			// 只处理一对一的情况，且是公共房间的消息
			if (!"2".equals(json.getString("chatType"))
					|| !"0".equals(rts))
				return;
			String score = json.getString("score");// 老师评分
			String teachCourse = json.getString("teachCourse");// 老师教学课程
			String teachCourses = "";
			// teachCourse is a comma-separated list; entries containing ":99" are formatted as
			// freetalk, the others as courses. For two entries named X and Y after formatting, the
			// loop builds ",X,Y", and substring(1) leaves "X,Y".
			if (!FuncUtil.isStringEmpty(teachCourse))
			{
				if (teachCourse.contains(","))
				{
					String teachCourse_s[] = teachCourse.split(",");
					for (int i = 0; i < teachCourse_s.length; i++)
					{
						String course_s = teachCourse_s[i];
						if (course_s.contains(":99"))
						{
							teachCourses += "," + Course.getResetFreetalkCourse(CourseWaitActivity.this, course_s);
						}
						else
						{
							teachCourses += "," + Course.getCourse(CourseWaitActivity.this, course_s);
						}
					}
					teachCourses = teachCourses.substring(1, teachCourses.length());
				}
				else
				{
					if (teachCourse.contains(":99"))
					{
						teachCourses = Course.getResetFreetalkCourse(CourseWaitActivity.this, teachCourse);
					}
					else
					{
						teachCourses = Course.getCourse(CourseWaitActivity.this, teachCourse);
					}
				}
			}
			
			String courseRecord = json.getString("courseRecord");// 老师上课记录
			// An empty course record is shown as 0.
			if (FuncUtil.isStringEmpty(courseRecord))
				courseRecord = "0";
			
			// 加载老师头像
			FBImageCache.from(CourseWaitActivity.this).displayImage(teaFaceImage, facePath, R.drawable.default_face);
			teaNameTV.setText(nickname);
			// An empty score shows the no-rating text; otherwise the score is parsed as a float
			// rating, and a non-numeric score ends the filling at this point.
			if ("".equals(score))
			{
				teaNoRateTV.setVisibility(View.VISIBLE);
				teaRatingBar.setVisibility(View.INVISIBLE);
			}
			else
			{
				teaNoRateTV.setVisibility(View.INVISIBLE);
				teaRatingBar.setVisibility(View.VISIBLE);
				if (score != null)
				{
					float temp = Float.valueOf(score);
					teaRatingBar.setRating(temp);
				}
			}
			// The entry route overrides the visibility set above: freetalk hides record and rating
			// and shows the requested freetalk course, while startcourse shows the attended record
			// followed by the length text.
			if ("freetalk".equals(lastActivity))
			{
				teaCourseRdTV.setVisibility(View.GONE);
				teaNoRateTV.setVisibility(View.INVISIBLE);
				teaRatingBar.setVisibility(View.INVISIBLE);
				teaRatingTag.setText(Course.getResetFreetalkCourse(CourseWaitActivity.this, courseContent));
			}
			else if ("startcourse".equals(lastActivity))
			{
				teaCourseRdTV.setVisibility(View.VISIBLE);
				teaNoRateTV.setVisibility(View.INVISIBLE);
				teaRatingBar.setVisibility(View.VISIBLE);
				teaCourseRdTV.setText(getString(R.string.cg_tea_course_attend) + courseRecord + " "
						+ getString(R.string.cg_course_length));
			}
			teaProfessionTV.setText(getString(R.string.cg_teacher_profession) + teachCourses);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void sendC2CMessage(JSONObject json, String receiverId)
	{
		// Send results come back through onSuccess(int, String) or onFailure, the
		// SMsgResultCallback set in initAction.
		mLiveHelper.sendC2CCustomCmd(json.toString(), receiverId);
	}
	
	private void writeMsgLog(String tag, String msg)
	{
		// Every log line is filed under the current courseId, which is null after onDestroy.
		LogUtil.writeCourseInfo(courseId, tag, msg);
	}
	
	@Override
	public void onSuccess(int code, String msg)
	{
		try
		{
			LogUtil.logI("-----onSuccess----" + code + "---" + msg);
			writeMsgLog("学生等待界面-发送信息成功：code:" + code, msg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int code, String msg, String formatMsg)
	{
		try
		{
			LogUtil.logI("-----onFailure----" + code + "--" + msg);
			writeMsgLog("学生等待界面-发送信息失败：" + "errCode:" + code + " errMsg:" + msg, formatMsg);
			// formatMsg is parsed as the sent JSON; only a failed 0x8016 test message starts an IM
			// login, and the failure code is passed on.
			JSONObject json = new JSONObject(formatMsg);
			String msgCode = json.getString("msgCode");
			if(msgCode.equals("0x8016") ) {
				doLoginTLS(code);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private LoginHelper loginHelper;
	/**
	 * Counts login attempts in doLoginTLS; onDestroy resets it to 0.
	 */
	private int IM_LOGIN = 0;
	
	// 登录IM，签名为空或失效时重新获取签名
	private void doLoginTLS(int errorCode)
	{		
		// Does nothing once course messages have arrived, and for codes 6012 and 6200.
		if(recvMsg || errorCode == 6012 || errorCode == 6200) return;
		IM_LOGIN ++;
		// An empty stored sig, or code 6017 or 6207, fetches a new sig only while the raised
		// counter is below 3: the first call makes it 1 and fetches, the second 2 and fetches, the
		// third 3 and stops. Otherwise the stored sig goes into MySelfInfo for the IM login.
		if (FuncUtil.isStringEmpty(LiveConfig.getUserSig()) || errorCode == 6017 || errorCode == 6207)
		{
			if(IM_LOGIN < 3) freebaoService.getTxSig(true);
		}
		else
		{
			MySelfInfo.getInstance().setId("" + userInfo.getUserId());
			MySelfInfo.getInstance().setUserSig(LiveConfig.USER_SIG);
			if(loginHelper == null) loginHelper = new LoginHelper(this);
			loginHelper.imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
		}
	}
	
}
