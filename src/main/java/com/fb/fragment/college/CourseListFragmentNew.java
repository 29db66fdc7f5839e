/*
 * Shows a teacher's paged, pull-to-refresh list of pending student courses and lets the teacher
 * grab one to start a video class. List pages and grab requests are posted with OkHttp. Each
 * response is read on the OkHttp thread, then parsed on the main thread and fed into this
 * fragment's own onSuccess, onError or onException with type 721 (list) or 732 (grab). When the
 * OkHttp path fails, the same request is retried through FreebaoService, which reports back
 * through those same three callbacks. A grab needs a teacher id other than "-1", camera and
 * microphone permission on Android M and later, and a finished IM login through LoginHelper;
 * loginSucc then resumes the grab for the stored courseid. Broadcasts refresh the list or drop a
 * course, and the isLoading and isGetData flags stop overlapping list and grab requests.
 */
package com.fb.fragment.college;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TeaClsDetailsActivity;
import com.fb.activity.Welcome;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.CourseCallingActivity;
import com.fb.activity.course.TeachRecordActivity;
import com.fb.activity.course.WalletActivity;
import com.fb.adapter.course.StudentCourseAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.bean.fbcollege.Teacher;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.receiver.BootBroadcastReceiver;
import com.fb.service.FreebaoService;
import com.fb.service.httputils.OkHttp3Utils;
import com.fb.tencentlive.avcontrollers.AVContextControl;
import com.fb.tencentlive.avcontrollers.QavsdkControl;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.presenters.viewinface.LoginView;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SharePreUtils;
import com.fb.utils.course.AnimPopUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.FAlbumImageView;
import com.fb.view.PullToRefreshListView2;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as IFreebaoCallback so FreebaoService results and locally parsed OkHttp results land in the
 * same handlers, and as LoginView so LoginHelper reports IM login success or failure here.
 */
public class CourseListFragmentNew extends Fragment implements View.OnClickListener, IFreebaoCallback, LoginView {

	private Button recodeBtn;
	private Context mContext;
	private LinearLayout detailsLayout, noCourseLayout;
	private ImageView detailsFace;
	private TextView detailsName;
	private PullToRefreshListView2 listView;
	private StudentCourseAdapter stuAdapter;
	/**
	 * True while a grab request is in flight; goToClass and loginSucc start no new grab while it
	 * is set, and it is cleared when a grab response or failure arrives.
	 */
	private boolean isGetData = false;
	/**
	 * True between onResume and onPause; the receiver only handles the new-class and taken-class
	 * broadcasts while it is true.
	 */
	private boolean isInactivity = false;
	/**
	 * 1-based page to request; the scroll listener increments it before a request and the failure
	 * paths decrement it again, so it tracks the last page really loaded.
	 */
	private int pageIndex = 1;
	/**
	 * Updated only when page 1 arrives; while it is 0, a scroll to the bottom increments pageIndex
	 * and immediately restores it.
	 */
	private int totalPage = 0;
	private FreebaoService freebaoService;
	private final int PROFILE_BACK = 0;
	/**
	 * Set when a list request starts and cleared on its response or failure; requestData drops
	 * calls made in between.
	 */
	private boolean isLoading = false;
	/**
	 * Teacher id read from RoleInfo; the literal "-1" makes checkHasRole fail.
	 */
	private String currentId;
	/**
	 * Backing list handed to stuAdapter; it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<StuCourse> stuCourseItems = new ArrayList<>();
	private String courseKey = "";
	/**
	 * Id of the last tapped course; loginSucc grabs it after an IM login, and the delayed removal
	 * after a successful grab reads it.
	 */
	private String courseid = "";
	private UpdateViewReceiver receiver;
	private LoginHelper loginHelper;
	private MyApp app;
	/**
	 * Last tapped course, read later by the permission result and the 732 handlers.
	 */
	private StuCourse stuCourse;
	private AnimPopUtil animPopUtil;
	private final String PERMISSIONS[] = new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
	private final static int REQUEST_CODE_PERMISSIONS = 2;
	/**
	 * Bound to the looper of the thread that builds the fragment; OkHttp callbacks post through it
	 * so view and list changes happen there.
	 */
	private Handler mHandler = new Handler();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView has to run before initAction, because initAction attaches the adapter and
		// listeners to listView.
		View view = inflater.inflate(R.layout.college_student_layout_new, null, false);
		initView(view);
		initAction();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The notification with id 1500 is cancelled each time the list comes to the front.
		isInactivity = true;
		clearNotification();
	}

	@Override
	public void onPause() {
		super.onPause();
		isInactivity = false;
	}

	@Override
	public void onDestroy() {
		// Unregisters from the host activity before super.onDestroy, while getActivity is still
		// available.
		unRegistReceiver();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the profile screen returns RESULT_OK, the teacher id is read again so a completed
		// profile can pass checkHasRole on the next grab.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PROFILE_BACK:
					RoleInfo roleInfo = new RoleInfo(getActivity());
					currentId = roleInfo.getTeacherId();
					break;
			}
		}
	}

	private void initView(View v) {
		recodeBtn = (Button) v.findViewById(R.id.button_right);
		detailsLayout = (LinearLayout) v.findViewById(R.id.teacher_details_userinfo);
		detailsFace = (FAlbumImageView) v.findViewById(R.id.teacher_details_face);
		detailsName = (TextView) v.findViewById(R.id.teacher_details_name);
		listView = (PullToRefreshListView2) v.findViewById(R.id.list_view);
		// Inflated once and reused; showNoCourse adds it to or removes it from the list as an
		// extra header.
		noCourseLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cg_no_course_layout, null);
		detailsLayout.setOnClickListener(this);
		recodeBtn.setOnClickListener(this);
		fillTeacherInfo();
	}

	private void fillTeacherInfo() {
		MyApp app = (MyApp) getActivity().getApplication();
		// Name falls back in order: nickname, then mobile, then login name, whichever is first
		// non-empty.
		detailsName.setText(TextUtils.isEmpty(app.getUserInfo().getNickname()) ? (TextUtils.isEmpty(app.getUserInfo().getMobile()) ? app.getUserInfo().getLogname()
				: app.getUserInfo().getMobile()) : app.getUserInfo().getNickname());
		GlideUtils.loadImgdoAnim(getActivity(), detailsFace, app.getUserInfo().getFacePath());

	}

	private void initAction() {
		// requestData checks mContext for null, so it must be set before the first request below.
		mContext = getActivity();
		RoleInfo roleInfo = new RoleInfo(getActivity());
		currentId = roleInfo.getTeacherId();
		app = (MyApp) getActivity().getApplication();
		loginHelper = new LoginHelper(getActivity(), this);
		freebaoService = new FreebaoService(getActivity(), this);
		stuAdapter = new StudentCourseAdapter(getActivity(), stuCourseItems);
		animPopUtil = new AnimPopUtil(getActivity());
		listView.setAdapter(stuAdapter);
		// The first page is requested before the broadcast receiver is registered.
		requestData(); // get course data
		registReceiver();

		initActionAdapter();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the last adapter row visible, the next page is loaded.
				// Example: totalPage 3 and pageIndex 3 gives 4, which is above 3, so it drops back
				// to 3 and nothing is sent.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int position = view.getFirstVisiblePosition();
					int count = view.getChildCount();
					if (position + count >= view.getAdapter().getCount()) {
						pageIndex++;
						if (pageIndex <= totalPage) {
							// if not last page get other page
							requestData();
						} else {
							if (pageIndex > 1) { // restore pageIndex value
								pageIndex--;
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// pull to refresh data
		listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
			public void onRefresh() {
				refresh();
			}
		});
	}

	private void initActionAdapter() {
		stuAdapter.setOnGrabCourseListener(new StudentCourseAdapter.OnGrabStuCourseListener() {

			@Override
			public void onGrab(final StuCourse course) {
				// Stored before the permission check because onRequestPermissionsResult has only
				// these fields to find the tapped course.
				courseid = course.getCourseId();
				stuCourse = course;

				try {
					// Only the first tap on a given course does this bookkeeping: the course id is
					// saved to preferences, today's QAVSDK log is deleted when
					// FileUtils.checkFileSize reports it against a 2048*1024-byte limit, and the
					// AV context state is logged.
					String str = SharePreUtils.getValue(getActivity(), SharePreUtils.FILE_KEY, "-1");
					if (!str.equals(courseid)) {
						long currentTimeNumber = System.currentTimeMillis();
						String currentTime = FuncUtil.getFormatTime(currentTimeNumber, "yyyyMMdd");
						SharePreUtils.putValue(getActivity(), SharePreUtils.FILE_KEY, courseid);
						String fileQavPath = TIMManager.getInstance().getLogPath() + "QAVSDK_" + currentTime + ".log";
						if (FileUtils.checkFileSize(fileQavPath, 2048 * 1024)) {
							FileUtils.delFile(fileQavPath);
						}
						// 判断AvContext是否初始化
						AVContext avContext = QavsdkControl.getInstance().getAVContext();
						writeMsgLog(courseid, "老师上课列表界面点击抢课判断是否已经初始化",
								("avcontext==null?" + (avContext == null)) + "-" + AVContextControl.isStartContext + "-" + QavsdkControl.getInstance().getIsInStartContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Request code 106 must match the check in onRequestPermissionsResult; when the
				// permissions are already held, the success callback calls goToClass right away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, 106, // 权限请求框的识别码
							new PermissionUtils.PermissionRequestSuccessCallBack() {

								@Override
								public void onHasPermission() {
									goToClass(course);
								}
							});

				} else {
					goToClass(course);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Both denial outcomes call toCheckSetting with islevel false, so cancelling the tip does
		// not go on to the class.
		if (requestCode == 106) {
			PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {

				@Override
				public void onHasPermission() {
					goToClass(stuCourse);
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {

					toCheckSetting(stuCourse, false);
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting(stuCourse, false);

				}
			});
		}
	}

	/**
	 * Gates in order: teacher role, IM login, no grab already pending, then network type. Only the
	 * last gate sends the grab; the login branch leaves it to loginSucc.
	 */
	private void goToClass(final StuCourse course) {
		// 若该老师老师资格不足，提示补齐资料后再上课
		if (!checkHasRole()) {
			goProfile();
		} else {
			if (freebaoService == null) {
				freebaoService = new FreebaoService(getActivity(), this);
			}

			// Without an IM login, either a user signature is fetched first or the login starts
			// now; loginSucc then grabs courseid.
			if (!LoginHelper.hasLogin()) {
				// 没有腾讯的UserSig时先获取
				if (FuncUtil.isStringEmpty(LiveConfig.getUserSig())) {
					freebaoService.getTxSig(false);
				} else {
					// 已有UserSig，登录腾讯
					doLoginTLS();
				}
			} else {
				// 未登录腾讯成功
				if (!isGetData) {
					// The network label decides: "无" and 2G/3G only show a toast, 4G or "未知" asks
					// for confirmation first, and any other type grabs at once if the network is
					// available.
					String type = FuncUtil.getCurrentNetworkType(getActivity());
					if (type.equals("无")) {
						showToast(getString(R.string.cg_wifi_start_course));
					} else if (type.equals("2G") || type.equals("3G")) {
						showToast(getString(R.string.cg_2g_start_course));
					} else if (type.equals("4G") || type.equals("未知")) {
						show4GDialog(course.getCourseId());
					} else {
						if (!FuncUtil.isNetworkAvailable(getActivity())) {
							isGetData = false;
							Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
						} else {
							writeMsgLog(course.getCourseId(), "老师上课列表界面", "点击抢课操作--/educating/grabTeaching.html--");
							isGetData = true;
							grabCourseMethod(currentId, course.getCourseId());
						}
					}
				}

			}
		}
	}

	/**
	 * islevel picks the button label and whether cancelling still goes to class; every caller here
	 * passes false.
	 */
	private void toCheckSetting(final StuCourse course, final boolean islevel) {
		try {
			writeMsgLog(course.getCourseId(), "老师上课列表界面", "无摄像头或者无麦克风权限");
		} catch (Exception e) {
			e.printStackTrace();
		}
		PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips), getString(R.string.mic_camera_need_open), getString(islevel ? R.string.live_txt83 : R.string.ui_text557),
				getString(R.string.live_txt82), true, new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						PermissionUtils.toAppSetting(getActivity());
					}

					@Override
					public void OnCancle() {
						if (islevel) {
							goToClass(course);
						}
					}
				});
	}

	// show toast
	void showToast(String text) {
		// Callbacks can arrive after the fragment is detached, when getActivity returns null, so
		// toasts are shown only while it is added.
		if (isAdded()) {
			DialogUtil.showToast("" + text, getActivity());
		}
	}

	// check if there is teacher role
	protected boolean checkHasRole() {
		// Only the exact string "-1" counts as missing the role; null or empty ids pass here.
		boolean has = true;
		if ("-1".equals(currentId)) {
			has = false;
		}
		return has;
	}

	// complete teacher profile when has not teacher role
	protected void goProfile() {
		showToast(getString(R.string.cg_not_teacher));
		Intent it = new Intent();

		it.setClass(getActivity(), CollegeProfileActivity.class);// 个人中心
		it.putExtra("currentPage", 1);
		startActivityForResult(it, PROFILE_BACK);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

	}

	// pull to refresh data
	protected void refresh() {
		// Restarting at page 1 makes onSuccess clear the list and replace it instead of appending.
		pageIndex = 1;
		requestData();
	}

	private void requestData() {
		// Offline: show the error, update the empty header, stop the refresh spinner and undo the
		// scroll listener's page increment.
		if (mContext != null && !FreebaoHttpService.isNetworkAvailable(mContext)) { // check network
			DialogUtil.showToastCenter(getResources().getString(R.string.error_4), -1, getActivity(), 0);
			if (stuCourseItems.size() <= 0) {
				showNoCourse(true);
			} else {
				showNoCourse(false);
			}
			listView.onRefreshFinish();
			if (pageIndex > 1) { // restore pageIndex value
				pageIndex--;
			}
		} else {
			if (!isLoading) {
				isLoading = true;
				// if has not get role info, then get it
				if (FuncUtil.isStringEmpty(currentId)) {
					RoleInfo roleInfo = new RoleInfo(getActivity());
					currentId = roleInfo.getTeacherId();
				}
				// Pages are requested 10 courses at a time.
				getCurrentCourse(currentId, courseKey, "10", pageIndex);
			} else {
				// A request already in flight means this one is dropped, so the page increment is
				// undone.
				if (pageIndex > 1) { // restore pageIndex value
					pageIndex--;
				}
			}
		}
	}

	/**
	 * The parameters shadow the fields of the same names, so each retry repeats exactly the
	 * request that failed.
	 */
	private void getCurrentCourse(final String currentId, final String courseKey, final String pageSize, final int pageIndex) {
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("passId", new LoginInfo(getActivity()).getPassId());// 账号的授权信息
		postData.put("query.teacherId", currentId);
		postData.put("query.courseCategory", courseKey);
		postData.put("pageSize", pageSize);
		// Page numbers below 1 are sent as 1.
		postData.put("pageNumber", (pageIndex >= 1 ? pageIndex : 1) + "");
		OkHttp3Utils.doPost("https://am.app.example/app-mobile/educating/getTeachingInfos.html", postData, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Runs on an OkHttp thread; the retry through FreebaoService is posted to the
				// handler, and its result returns through the same callbacks as type 721.
				isLoading = false;
				e.printStackTrace();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						freebaoService.getCurrentCourse(0, currentId, courseKey, pageSize, (pageIndex >= 1 ? pageIndex : 1) + "");

					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				boolean isOk = response.isSuccessful();
				isLoading = false;
				if (isOk) {
					// The body is read on the background thread, and only the string is handed to
					// the handler.
					final String result = response.body().string();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								if (result != null) {
									// Boolean.valueOf is true only for "true" in any case; a null
									// or empty list leaves status "", which goes to onError 721.
									ArrayList<HashMap<String, Object>> list = OkHttp3Utils.parseGetCourseResultJson(result);
									String status = "";
									if (list != null && list.size() > 0) {
										status = (list.get(0).get("status") + "");
									}
									if (Boolean.valueOf(status)) {
										onSuccess(721, list);
									} else {
										onError(721, list);
									}
								} else {
									String err = getString(R.string.error_5);
									onException(721, err);
								}
							} catch (Exception e) {
								// A parsing or handler failure falls back to the FreebaoService
								// request.
								e.printStackTrace();
								freebaoService.getCurrentCourse(0, currentId, courseKey, pageSize, (pageIndex >= 1 ? pageIndex : 1) + "");

							}
						}
					});
				} else {
					// A non-2xx reply closes the body and falls back to FreebaoService.
					response.close();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							freebaoService.getCurrentCourse(0, currentId, courseKey, pageSize, (pageIndex >= 1 ? pageIndex : 1) + "");

						}
					});
				}
			}
		});
	}

	/**
	 * Same flow as getCurrentCourse, using type 732 and retrying through
	 * freebaoService.grabCourse.
	 */
	private void grabCourseMethod(final String currentId, final String courseId) {
		LoginInfo loginInfo = new LoginInfo(getActivity());
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("passId", loginInfo.getPassId());
		postData.put("query.teacherId", currentId);
		postData.put("query.id", courseId);
		OkHttp3Utils.doPost("https://am.app.example/app-mobile/educating/grabTeaching.html", postData, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				isGetData = false;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						freebaoService.grabCourse("0", currentId, courseId);

					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				boolean isOk = response.isSuccessful();
				isGetData = false;
				if (isOk) {
					final String responseStr = response.body().string();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {

								if (responseStr != null) {
									// The course id is passed to the parser because onError 732
									// reads "courseId" back from the first map.
									ArrayList<HashMap<String, Object>> list = OkHttp3Utils.grabCourseJson(courseId, responseStr);
									String status = "";
									if (list != null && list.size() > 0) {
										status = (list.get(0).get("status") + "");
									}
									if (Boolean.valueOf(status)) {
										onSuccess(732, list);
									} else {
										onError(732, list);
									}
								} else {
									// exception
									String err = getString(R.string.error_5);
									onException(732, err);
								}
							} catch (Exception e) {
								e.printStackTrace();
								freebaoService.grabCourse("0", currentId, courseId);

							}
						}
					});
				} else {
					response.close();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							freebaoService.grabCourse("0", currentId, courseId);

						}
					});
				}
			}
		});
	}

	/**
	 * A header count of 1 is taken to mean the empty-state header is absent and 2 that it is
	 * present; any other count changes nothing, and exceptions are swallowed.
	 */
	private void showNoCourse(boolean isShow) {
		try {
			if (isShow) {
				if (listView.getHeaderViewsCount() == 1) {
					listView.addHeaderView(noCourseLayout); // 显示头部的没课提示界面
				}
			} else {
				if (listView.getHeaderViewsCount() == 2) {
					listView.removeHeaderView(noCourseLayout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// broadcast receiver define
	private class UpdateViewReceiver extends BootBroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			String action = intent.getAction();
			// Finished-video and payment broadcasts refresh whenever the fragment is attached,
			// even if it is paused.
			if ("action_finish_video".equals(action) || "account_course_cash_success".equals(action)) { // 关闭视频或支付成功，刷新界面
				if (isAdded()) {
					refresh();
				}
			} else if ("action_new_class".equals(action)) { // 新课程待抢,刷新界面
				// New-class broadcasts refresh only while the fragment is resumed.
				if (isInactivity) {
					if (isAdded()) {
						refresh(); // 刷新抢课页面
					}
				}
			} else if ("action_rob_class".equals(action)) { // 新课程被抢，页面移除该课程显示
				if (isInactivity) {
					String courseId = intent.getStringExtra("courseId");
					if (stuCourseItems != null && stuCourseItems.size() > 0) {
						// Removes each entry with the broadcast course id and shows the empty
						// header once the list is empty.
						for (int i = 0; i < stuCourseItems.size(); i++) {
							if (stuCourseItems.get(i).getCourseId().equals(courseId)) {
								stuCourseItems.remove(i);
								stuAdapter.notifyDataSetChanged();
								if (stuCourseItems.size() <= 0) {
									showNoCourse(true);
								}
							}
						}

					}
				}
			}

		}
	}

	private void registReceiver() {
		// Any earlier receiver is unregistered first so the same fragment never stays registered
		// twice.
		if (receiver != null) {
			unRegistReceiver();
		}
		receiver = new UpdateViewReceiver();
		IntentFilter filter = new IntentFilter();
		// 关闭视频，重置抢课界面
		filter.addAction("action_finish_video");
		filter.addAction("action_new_class"); // 新课程待抢
		filter.addAction("action_rob_class"); // 新课程被抢
		filter.addAction("account_course_cash_success");
		getActivity().registerReceiver(receiver, filter);
	}

	private void unRegistReceiver() {
		try {
			// Exceptions such as unregistering a receiver that was never registered are swallowed.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirming sends the grab after a fresh availability check; cancelling does nothing and
	 * leaves isGetData false.
	 */
	private void show4GDialog(final String courseId) {
		DialogUtil.showPostTips(getActivity(), getResources().getString(R.string.join_city_chats_title), getResources().getString(R.string.start_course_for_4g), getString(R.string.alert_dialog_cancel),
				getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						if (!FuncUtil.isNetworkAvailable(getActivity())) {
							isGetData = false;
							Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
						} else {
							isGetData = true;
							grabCourseMethod(currentId, courseId);
						}
					}

					@Override
					public void OnCancle() {

					}
				});
	}

	private void clearNotification() {
		NotificationCenter.getInstance(getActivity().getApplicationContext()).cancelNotify(1500);
	}

	// 腾讯登录，开始上课
	protected void doLoginTLS() {
		if (!FuncUtil.isStringEmpty(LiveConfig.getUserSig())) {
			UserInfo userInfo = new UserInfo(mContext);
			MySelfInfo mySelfInfo = MySelfInfo.getInstance();
			// The numeric user id is turned into a string by appending "".
			mySelfInfo.setId(userInfo.getUserId() + "");
			mySelfInfo.setUserSig(LiveConfig.USER_SIG);
			mySelfInfo.setNickName(userInfo.getNickname());
			loginHelper.imLogin(mySelfInfo.getId(), mySelfInfo.getUserSig());
		}
	}

	@Override
	public void onUpdateUI(Object... param) {

	}

	/**
	 * param[0] is the request type and param[1] the parsed list of maps.
	 */
	@Override
	public void onSuccess(Object... param) {
		int type = Integer.valueOf(param[0].toString());
		if (type == 721) {
			// 获取当前老师未上课的课程
			isLoading = false;
			listView.onRefreshFinish();
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
			// The first map holds curPage, totalPage and datas. Example: a refresh returns page 1
			// with 10 items and totalPage 3, so the list is cleared and holds 10; scrolling then
			// brings page 2, which is appended, giving 20.
			HashMap<String, Object> map = list.get(0);
			int curPage = Integer.valueOf(map.get("curPage").toString());
			if (curPage == 1) {
				totalPage = Integer.valueOf(map.get("totalPage").toString());
				stuCourseItems.clear();
			}

			@SuppressWarnings("unchecked")
			ArrayList<StuCourse> llisttem = (ArrayList<StuCourse>) map.get("datas");
			stuCourseItems.addAll(llisttem);
			if (stuCourseItems != null && !stuCourseItems.isEmpty() && stuCourseItems.size() > 0) {
				showNoCourse(false);
			} else {
				showNoCourse(true);
			}

			stuAdapter.notifyDataSetChanged();

		} else if (type == 732) {
			isGetData = false;
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
			HashMap<String, Object> map = list.get(0);
			// Opens the calling screen with the room id from the server, the tapped course and its
			// student, and role 0.
			Teacher teacherInfo = (Teacher) map.get("teacherInfo");
			String roomId = (String) map.get("roomId");
			animPopUtil.hideAnim();
			Intent it = new Intent();
			Bundle bd = new Bundle();
			bd.putInt("role", 0);
			bd.putString("roomId", roomId);
			bd.putString("currentId", currentId);
			bd.putSerializable("course", stuCourse);
			bd.putSerializable("teacherInfo", teacherInfo);
			bd.putString("userid", stuCourse.getUserId());
			bd.putString("name", stuCourse.getName());
			bd.putString("facePath", stuCourse.getFacePath());
			bd.putBoolean("isGroup", false);
			bd.putBoolean("showwebview", true);
			bd.putString("city", "unkown");
			it.putExtras(bd);
			it.setClass(getActivity(), CourseCallingActivity.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			writeMsgLog(stuCourse.getCourseId(), "老师上课列表界面", "抢课成功-roomId:" + roomId + "---课程ID:" + stuCourse.getCourseId());

			// After 2000 ms the grabbed course is removed from the list, using courseid as it
			// stands at that moment.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					removeFailCourse(courseid); // 删除不能操作的课程
				}
			}, 2000);

		} else if (type == 873) {
			doLoginTLS();
		}
	}

	@Override
	public void onException(Object... param) {
		int type = Integer.valueOf(param[0].toString());
		// param[1] is shown as the toast text.
		String msg = String.valueOf(param[1]);
		if (type == 721) {
			isLoading = false;
			listView.onRefreshFinish();
			// Undoes the page increment, like the offline path does.
			if (pageIndex > 1) { // restore pageIndex value
				pageIndex--;
			}
			if (stuCourseItems != null && stuCourseItems.size() <= 0) {
				showNoCourse(true);
			}
			if (isAdded()) {
				showToast(msg);
			}
		} else if (type == 732) {
			// A failed grab hides the animation, shows the message, logs it, and broadcasts
			// upload_live_file with the course id.
			isGetData = false;

			animPopUtil.hideAnim();
			showToast(msg);
			writeMsgLog(stuCourse.getCourseId(), "老师上课列表界面", "onException抢课失败---课程ID:" + stuCourse.getCourseId());
			try {
				Intent intent = new Intent("upload_live_file");
				intent.putExtra("courseId", stuCourse.getCourseId());

				getActivity().sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 873) {
			// Type 873 ends in the same dialog as a failed IM login, with code -1.
			exitFragment(-1, "");
		}
	}

	@Override
	public void onError(Object... param) {
		int type = Integer.valueOf(param[0].toString());
		if (type == 721) {
			isLoading = false;
			listView.onRefreshFinish();
			if (pageIndex > 1) { // restore pageIndex value
				pageIndex--;
			}
			if (stuCourseItems != null && stuCourseItems.size() <= 0) {
				showNoCourse(true);
			}
			if (isAdded()) {
				showToast(getString(R.string.error_999));
			}
		} else if (type == 732) {
			isGetData = false;
			animPopUtil.hideAnim();
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) param[1];
			HashMap<String, Object> map = list.get(0);
			// errorCode and courseId come from the first parsed map.
			int errorCode = Integer.valueOf(map.get("errorCode").toString());
			String courseId = map.get("courseId").toString();
			writeMsgLog(courseId, "老师上课列表界面", "onError抢课失败---课程ID:" + courseId + "-errorCode:" + errorCode);
			try {
				Intent intent = new Intent("upload_live_file");
				intent.putExtra("courseId", courseId);

				getActivity().sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Codes 258 and 257 and unknown codes remove the course from the list; 272, 259 and
			// 261 only show a toast; 260 opens the wallet screen.
			switch (errorCode) {
				case 258:
					showToast(getString(R.string.course_not_exist));
					removeFailCourse(courseId); // 删除不能操作的课程
					break;
				case 272:
					showToast(getString(R.string.course_not_auth));
					break;
				case 259:
					// 有课程进行中，请转至待上课列表
					showToast(getString(R.string.cg_grab_take_no_meanwhile));
					break;
				case 260:
					showToast(getString(R.string.cg_fb_credit_not_enough));
					FragmentActivity activity = getActivity();
					Intent it = new Intent(activity, WalletActivity.class);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

					break;
				case 261:
					showToast(getString(R.string.cg_teacher_grab_info));
					break;
				case 257:
					// The animation drawable is looked up by the name stored in a string resource
					// and shown for 3000 ms.
					int id = getActivity().getResources().getIdentifier(getString(R.string.cg_gif_tea_grab_fail), "drawable", getActivity().getPackageName());
					animPopUtil.setGif(id);
					animPopUtil.setShowTime(3000);
					animPopUtil.showAnim();
					removeFailCourse(courseId); // 删除不能操作的课程
					break;

				default:
					showToast(getString(R.string.course_not_valid));
					removeFailCourse(courseId); // 删除不能操作的课程
					break;
			}
		} else if (type == 873) {
			exitFragment(-1, "");
		}
	}

	// 删除失败的课程
	private void removeFailCourse(String courseId) {
		for (int i = 0; i < stuCourseItems.size(); i++) {
			if (stuCourseItems.get(i).getCourseId().equals(courseId)) {
				stuCourseItems.remove(i);
				if (stuCourseItems.size() <= 0) {
					showNoCourse(true);
				}
				break;
			}
		}
		if (stuAdapter != null) {
			stuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button_right: // 上课记录
				// The teaching record screen opens only with a network and receives the teacher
				// id.
				if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
					DialogUtil.showToast(getString(R.string.no_network), getActivity());
				} else {
					Intent it = new Intent(getActivity(), TeachRecordActivity.class);
					it.putExtra("teacherId", currentId);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
				break;
			case R.id.teacher_details_userinfo:
				// The details screen opens only once a teacher id is known.
				if (!FuncUtil.isStringEmpty(currentId)) {
					Intent itCls = new Intent(getActivity(), TeaClsDetailsActivity.class);
					itCls.putExtra("currentId", currentId);
					startActivity(itCls);
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void loginSucc() {
		// Resumes the grab for courseid after IM login, unless a grab is already pending.
		if (!isGetData) {
			isGetData = true;
			grabCourseMethod(currentId, courseid);
		}

	}

	@Override
	public void loginFail(String module, int code, String error) {
		exitFragment(code, error);

	}

	/**
	 * Shows the code in a warning dialog; only its cancel callback acts, by logging out.
	 */
	private void exitFragment(final int code, final String error) {
		if (isAdded()) {
			DialogUtil.showMsgWarn(getActivity(), getActivity().getString(R.string.ui_text215), String.format(getActivity().getString(R.string.imlogin_failed_confirm), "" + code), true, new TipsOnClickListener() {

				@Override
				public void OnEnsure() {

				}

				@Override
				public void OnCancle() {
					logout();
				}
			});
		}
	}

	/**
	 * Sends the logout broadcast, logs out of IM, then leaves the app session.
	 */
	private void logout() {
		getActivity().sendBroadcast(new Intent("action_logout"));
		loginHelper.imLogout();
		doExit();
	}

	/**
	 * Broadcasts the another-login action, logs the app out and opens the Welcome screen.
	 */
	private void doExit() {
		getActivity().sendBroadcast(new Intent("action_rcv_another_login"));
		MyApp app = (MyApp) getActivity().getApplication();
		app.logout();// 退出登录
		FragmentActivity activity = getActivity();
		Intent mainIntent = new Intent(activity, Welcome.class);
		startActivity(mainIntent);
	}

	/**
	 * Writes a course-scoped log entry through LogUtil, keyed by course id.
	 */
	private void writeMsgLog(String courseId, String msgExplain, String msg) {

		LogUtil.writeCourseInfo(courseId, msgExplain, msg);
	}
}
