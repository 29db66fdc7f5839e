/*
 * Shows a WebRTC video call inside a host activity and switches it between a full-screen layout
 * and a short strip that leaves room for the host's chat screen. onCreateView reads the screen
 * size, builds a WebRtcSession from the fragment arguments and the GL view, wires the buttons,
 * sets the starting layout from the host activity's type, and only then starts the call.
 * smallVideo and the pullView handler resize video_chat and move the two render callbacks through
 * VideoRendererGui. Both also set the static VideoMsg.isFullVideo flag and tell the host activity
 * whether to show its chat layout. Pause and resume calls are forwarded to the GL view and the
 * session, and the session is dropped in onDestroy.
 */
package com.fb.activity.connect;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.course.CourseCallingActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.data.VideoMsg;
import com.fb.utils.LogUtil;
import com.fb.view.chat.CourseVideoFace;
import com.fb.view.dialog.AlertDialogUtil;

import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class CallActivityFragment extends Fragment
{
	/**
	 * Render callbacks read from the session after create(); the two layout methods move them by
	 * percentages of the GL view.
	 */
	private VideoRenderer.Callbacks localRender, remoteRender;
	private WebRtcSession session;

	private ImageView chatView, leftView, centerview, pullView;
	private ImageView GLSufaceSpace, GLsurfaceSpace1, GLsurfaceSpace2, GLsurfaceSpace3;// 自聊时出现的空格
	private RelativeLayout pullViewLayout;
	private RelativeLayout video_chat;

	/**
	 * Chooses where updateVideoView1 places the local video; it is set to true when the view is
	 * created.
	 */
	private boolean iceConnected;

	private GLSurfaceView videoView;
	private TextView msgCountTV;

	private TextView courseTV;
	private String courseId = "";
	private CourseVideoFace videoFace;

	private Toast logToast;

	/**
	 * Screen size in pixels, read once in onCreateView; every size and margin below is a fraction
	 * of it.
	 */
	private int screenWidth, screenHeight;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// Arguments must be set, because the course id is read from them below and the same bundle
		// is passed to the session.
		final Bundle data = getArguments();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

		// 获取屏幕的宽和高
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		final View view = inflater.inflate(R.layout.activity_call, container, false);

		iceConnected = true;

		chatView = (ImageView) view.findViewById(R.id.chatview);
		leftView = (ImageView) view.findViewById(R.id.leftview);
		centerview = (ImageView) view.findViewById(R.id.centerview);
		// Free-talk calls hide the center button; the same check is repeated wherever the buttons
		// are shown again.
		if (WebRtcSession.isFreetalk)
		{// 小语聊
			centerview.setVisibility(View.GONE);
		}
		else
		{
			centerview.setVisibility(View.VISIBLE);
		}
		pullView = (ImageView) view.findViewById(R.id.pullview);

		video_chat = (RelativeLayout) view.findViewById(R.id.video_chat);

		videoView = (GLSurfaceView) view.findViewById(R.id.glview_call);

		videoFace = (CourseVideoFace) view.findViewById(R.id.counter_image);

		GLSufaceSpace = (ImageView) view.findViewById(R.id.GLsurfaceSpace);// 自聊时出现的空格
		GLsurfaceSpace1 = (ImageView) view.findViewById(R.id.GLsurfaceSpace1);// 自聊时出现的空格
		GLsurfaceSpace2 = (ImageView) view.findViewById(R.id.GLsurfaceSpace2);// 自聊时出现的空格
		GLsurfaceSpace3 = (ImageView) view.findViewById(R.id.GLsurfaceSpace3);// 自聊时出现的空格

		pullViewLayout = (RelativeLayout) view.findViewById(R.id.pullViewLayout);

		msgCountTV = (TextView) view.findViewById(R.id.text_count);
		courseTV = (TextView) view.findViewById(R.id.course_no);

		long courseDuration = WebRtcSession.duration;
		// Multiplies the session duration by 60 000 (minutes to milliseconds), so a duration of 25
		// becomes 1 500 000.
		CourseVideoFace.setDuration(courseDuration * 60 * 1000);
		videoFace.setOnClassFinishListener(new CourseVideoFace.OnClassFinishListener()
		{
			@Override
			public void classFinish()
			{
				LogUtil.logI("   classFinish     onChannelClose");
				// The close code depends on the kind of call: a free-talk call whose duration is
				// below 60 sends 14, and every other case sends 10.
				if (WebRtcSession.isFreetalk && WebRtcSession.duration < 60)
				{
					session.onChannelClose("14");
				}
				else
				{
					session.onChannelClose("10");
				}
			}
		});

		// Integer division truncates, so on a 1080×1920 screen this space is 410×576 with margins
		// of 334 and 28. Its horizontal span, 31 % to 69 %, and the two 3 %-wide side strips below
		// it, at 0 % and 97 %, match the gaps that updateVideoView1 leaves around the small videos
		// at x 3 and x 69, each 28 wide.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(screenWidth * 19 / 50, screenHeight * 3 / 10);
		params.setMargins(screenWidth * 31 / 100, screenHeight * 3 / 200, 0, 0);
		GLSufaceSpace.setLayoutParams(params);

		// Full-width band 2 % of the screen high, which is 38 px on a 1920-pixel screen.
		android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(screenWidth, screenHeight * 1 / 50);
		GLsurfaceSpace1.setLayoutParams(params1);

		android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(screenWidth * 3 / 100, screenHeight * 3 / 10);
		GLsurfaceSpace2.setLayoutParams(params2);

		android.widget.RelativeLayout.LayoutParams params3 = new android.widget.RelativeLayout.LayoutParams(screenWidth * 3 / 100, screenHeight * 3 / 10);
		// Pushes this strip to the right edge, 1047 px from the left on a 1080-pixel screen.
		params3.setMargins(screenWidth * 97 / 100, 0, 0, 0);
		GLsurfaceSpace3.setLayoutParams(params3);

		// Get fragment arguments.
		this.courseId = data.getString("org.appspot.apprtc.COURSEID");

		// A new session is made each time the view is created, and it is started only at the end,
		// once the layout and listeners are ready.
		this.session = new WebRtcSession();

		this.session.create(CallActivityFragment.this.getActivity(), data, videoView);

		// 当聊天计时器到时间，session需通知当前总共聊了多长时间
		session.setOnCourseSpendTimeListener(new WebRtcSession.OnCourseSpendTimeListener()
		{
			@Override
			public long getCourseSpendTime()
			{
				// The elapsed time is computed by the countdown view rather than by the session.
				return videoFace.calcSpendTime();
			}
		});

		chatView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// chatView and centerview both shrink the video first; they differ only in whether
				// the host's course intro is then hidden or shown.
				smallVideo();
				if (getActivity() instanceof CourseChatActivity)
				{
					((CourseChatActivity) CallActivityFragment.this.getActivity()).hideCourseIntro();
				}
				else if (getActivity() instanceof CourseCallingActivity)
				{
					((CourseCallingActivity) getActivity()).hideCourseIntro();
				}
			}
		});

		pullView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VideoMsg.isFullVideo = true;
				// Restores the full size: the view spans the screen minus the status bar, so 1920
				// − 72 gives 1848 px, and updateVideoView moves the renderers back.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight - getStatusBarHeight());
				// 设置大小
				video_chat.setLayoutParams(params);
				updateVideoView();
				pullView.setVisibility(View.GONE);
				chatView.setVisibility(View.VISIBLE);
				leftView.setVisibility(View.VISIBLE);
				if (WebRtcSession.isFreetalk)
				{// 小语聊
					centerview.setVisibility(View.GONE);
				}
				else
				{
					centerview.setVisibility(View.VISIBLE);
				}
				courseTV.setVisibility(View.VISIBLE);
				GLSufaceSpace.setVisibility(View.GONE);
				GLsurfaceSpace1.setVisibility(View.GONE);
				GLsurfaceSpace2.setVisibility(View.GONE);
				GLsurfaceSpace3.setVisibility(View.GONE);
				pullViewLayout.setVisibility(View.GONE);

				// Only the two known host types are told to hide their chat layout; any other host
				// is left alone.
				if (getActivity() instanceof CourseChatActivity)
				{
					((CourseChatActivity) CallActivityFragment.this.getActivity()).showChatLayout(false);
				}
				else if (getActivity() instanceof CourseCallingActivity)
				{
					((CourseCallingActivity) CallActivityFragment.this.getActivity()).showChatLayout(false);
				}
			}
		});

		leftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaving needs confirmation: confirm closes the dialog, disconnects with code 10
				// and then calls goRoleRate, while cancel only dismisses the dialog.
				final AlertDialogUtil dialog = new AlertDialogUtil(CallActivityFragment.this.getActivity());
				dialog.setTitle(R.string.ui_text9);
				dialog.setContent(R.string.close_freetalk_video_info);
				// 确定退出
				dialog.setConfirmClickListener(getString(R.string.ui_text11), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
						session.disconnect("10");
						session.goRoleRate();
					}
				});

				// 取消退出
				dialog.setCancelClickListener(getString(R.string.ui_text12), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		centerview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				smallVideo();
				if (getActivity() instanceof CourseChatActivity)
				{
					((CourseChatActivity) CallActivityFragment.this.getActivity()).showCourseIntro();
				}
				else if (getActivity() instanceof CourseCallingActivity)
				{
					((CourseCallingActivity) getActivity()).showCourseIntro();
				}
			}
		});

		chatView.requestFocus();
		courseTV.setText("CN." + courseId);
		// Read after session.create and before any handler can run, because updateVideoView and
		// updateVideoView1 move these callbacks.
		remoteRender = this.session.remoteRenderCb();
		localRender = this.session.localRenderCb();

		// The starting layout depends on the host: a chat host shows the full-size controls, a
		// calling host keeps them invisible, and any other host keeps the defaults from the layout
		// file.
		if (getActivity() instanceof CourseChatActivity)
		{
			pullView.setVisibility(View.GONE);
			chatView.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.VISIBLE);

			if (WebRtcSession.isFreetalk)
			{// 小语聊
				centerview.setVisibility(View.GONE);
			}
			else
			{
				centerview.setVisibility(View.VISIBLE);
			}
			courseTV.setVisibility(View.VISIBLE);
			GLSufaceSpace.setVisibility(View.GONE);
			GLsurfaceSpace1.setVisibility(View.GONE);
			GLsurfaceSpace2.setVisibility(View.GONE);
			GLsurfaceSpace3.setVisibility(View.GONE);
			pullViewLayout.setVisibility(View.GONE);
			chatView.requestFocus();
		}
		else if (getActivity() instanceof CourseCallingActivity)
		{
			pullView.setVisibility(View.GONE);
			chatView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.INVISIBLE);
			centerview.setVisibility(View.INVISIBLE);
			courseTV.setVisibility(View.INVISIBLE);
			GLSufaceSpace.setVisibility(View.GONE);
			GLsurfaceSpace1.setVisibility(View.GONE);
			GLsurfaceSpace2.setVisibility(View.GONE);
			GLsurfaceSpace3.setVisibility(View.GONE);
			pullViewLayout.setVisibility(View.GONE);
		}

		// Started last, once the views, listeners and render callbacks are in place.
		this.session.startCall();
		return view;
	}

	// 获得状态栏的高度
	public int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform's status bar dimension; an id of 0 means it was not found, and the
		// method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void smallVideo()
	{
		// Shrinks the video to a strip 3/10 of the screen high (576 px on a 1920-pixel screen),
		// clears the unread count and hides its badge, and shows the spacer views around the two
		// small videos.
		VideoMsg.isFullVideo = false;
		VideoMsg.unreadCount = 0;
		msgCountTV.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight * 3 / 10);
		// 设置大小
		video_chat.setLayoutParams(params);
		updateVideoView1();
		pullView.setVisibility(View.VISIBLE);
		chatView.setVisibility(View.INVISIBLE);
		leftView.setVisibility(View.INVISIBLE);
		centerview.setVisibility(View.INVISIBLE);
		courseTV.setVisibility(View.INVISIBLE);

		GLSufaceSpace.setVisibility(View.VISIBLE);
		GLsurfaceSpace1.setVisibility(View.VISIBLE);
		GLsurfaceSpace2.setVisibility(View.VISIBLE);
		GLsurfaceSpace3.setVisibility(View.VISIBLE);
		pullViewLayout.setVisibility(View.VISIBLE);

		if (getActivity() instanceof CourseChatActivity)
		{
			((CourseChatActivity) CallActivityFragment.this.getActivity()).showChatLayout(true);
		}
		else if (getActivity() instanceof CourseCallingActivity)
		{
			((CourseCallingActivity) CallActivityFragment.this.getActivity()).showChatLayout(true);
		}
	}

	/**
	 * Posts the work to the UI thread, so it can be called from any thread; role is passed to the
	 * countdown unchanged.
	 */
	public void startDownCounter(final int role)
	{

		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				videoFace.setVisibility(View.VISIBLE);
				videoFace.startCounter(role);
			}
		});
	}

	/**
	 * Shows the shared VideoMsg.unreadCount: 7 appears as "7" in a circle of size 18, 42 appears
	 * as "42" in a rectangle at least 24 wide, 150 appears as "99+", and 0 hides the badge. It
	 * touches views directly, so it must run on the UI thread.
	 */
	public void showUnreadMsg()
	{
		int count = VideoMsg.unreadCount;
		String contentString;

		if (count >= 100)
		{
			contentString = "99+";
		}
		else
		{
			contentString = "" + count;
		}

		int width = getResources().getDimensionPixelSize(R.dimen.common_size_18);

		if (count > 9)
		{
			int minWidth = getResources().getDimensionPixelSize(R.dimen.common_size_24);
			msgCountTV.setMinWidth(minWidth);
			msgCountTV.setHeight(width);
			msgCountTV.setBackgroundResource(R.drawable.msg_count_rect);
		}
		else
		{
			msgCountTV.setHeight(width);
			msgCountTV.setWidth(width);
			msgCountTV.setBackgroundResource(R.drawable.msg_count_circle);
		}

		if (count != 0)
		{
			msgCountTV.setText(contentString);
			msgCountTV.setVisibility(View.VISIBLE);
		}
		else
		{
			msgCountTV.setText(contentString);
			msgCountTV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the full-size controls and hides the strip views, but it does not resize video_chat,
	 * move the renderers or touch videoFace.
	 */
	public void fromCallActivity(boolean beShow)
	{
		// 从通话界面返回时的状态 ，不能影响倒计时
		pullView.setVisibility(View.INVISIBLE);
		chatView.setVisibility(View.VISIBLE);
		leftView.setVisibility(View.VISIBLE);
		if (WebRtcSession.isFreetalk)
		{// 小语聊
			centerview.setVisibility(View.GONE);
		}
		else
		{
			centerview.setVisibility(View.VISIBLE);
		}
		courseTV.setVisibility(View.VISIBLE);

		GLSufaceSpace.setVisibility(View.INVISIBLE);
		GLsurfaceSpace1.setVisibility(View.INVISIBLE);
		GLsurfaceSpace2.setVisibility(View.INVISIBLE);
		GLsurfaceSpace3.setVisibility(View.INVISIBLE);
		pullViewLayout.setVisibility(View.INVISIBLE);
		chatView.requestFocus();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The GL view is paused before the session, and GLSurfaceView expects its onPause to come
		// from the host's pause; onResume resumes the same pair.
		videoView.onPause();
		this.session.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		videoView.onResume();
		this.session.onResume();
	}

	@Override
	public void onDestroy()
	{
		if (logToast != null)
		{
			logToast.cancel();
		}

		// session is null after this, so receiveCancelClass and anotherLogin check for null, and
		// getIceConnectStatus may only be called before destruction.
		this.session.onDestroy("");
		this.session = null;
		super.onDestroy();
	}

	private void updateVideoView()
	{

		// Full layout: the remote video fills the view unmirrored with the session's scaling, and
		// the local video is a mirrored inset at 69 %, 2 %, sized 28 × 24 % of the view.
		RendererCommon.ScalingType scalingType = session.scalingType();
		VideoRendererGui.update(remoteRender, 0, 0, 100, 100, scalingType, false);
		VideoRendererGui.update(localRender, 69, 2, 28, 24, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
	}

	private void updateVideoView1()
	{

		RendererCommon.ScalingType scalingType = session.scalingType();

		// Strip layout: the remote video sits on the left from x 3, 28 % wide and mirrored; the
		// local video sits beside it at x 69, or fills the view when iceConnected is false.
		VideoRendererGui.update(remoteRender, 3, 5, 28, 100, scalingType, true);
		if (iceConnected)
		{
			VideoRendererGui.update(localRender, 69, 5, 28, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
		}
		else
		{
			VideoRendererGui.update(localRender, 0, 0, 100, 100, scalingType, true);
		}
	}

	public void receiveCancelClass()
	{
		// Once onDestroy has cleared session, the call is ignored.
		if (session != null)
		{
			session.onDestroy("");
		}
	}

	public void anotherLogin()
	{
		if (session != null)
		{
			// Same as receiveCancelClass, but passes code 12 to the session.
			session.onDestroy("12");
		}
	}

	/**
	 * Reads the session's own flag, not this fragment's iceConnected field.
	 */
	public boolean getIceConnectStatus()
	{
		return session.iceConnected;
	}
}
