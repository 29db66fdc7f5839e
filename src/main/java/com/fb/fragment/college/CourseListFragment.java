/*
 * Shows a teacher's course list, fetched from getTodayTeachingBookOrRoom4T, with pull-to-refresh,
 * an empty-state header, and a path from a tapped course into a live classroom. onCreateView
 * builds the views, loads identity from RoleInfo, UserInfo and LoginInfo, and registers a
 * broadcast receiver that triggers reloads. onResume re-reads the teacher id and reloads each time
 * the fragment comes back. Tapping a course runs camera and microphone permission checks, then
 * goToClass filters on role, login and network before beginTeaching4T asks the server to start the
 * lesson and enterRoom opens the portrait or landscape classroom. Scroll, refresh and broadcast
 * reloads share pageIndex and the isLoading guard.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TeaClsDetailsActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.TeachRecordActivity;
import com.fb.activity.course.base.ClassRoomActivity;
import com.fb.activity.course.base.ClassRoomLandscapeActivity;
import com.fb.activity.teachertrain.TearcherTrainIndex;
import com.fb.adapter.course.StudentCourseAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.classbean.ClassBean;
import com.fb.bean.classbean.ClassTeacherBean;
import com.fb.bean.classbean.TeaClassStartBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.FAlbumImageView;
import com.fb.view.PullToRefreshListView2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 待上课，待抢课列表界面
 */
public class CourseListFragment extends Fragment implements IFreebaoCallback, View.OnClickListener {

  /**
   * Built with this fragment as its callback, so the result of getUserRole arrives in onSuccess.
   */
  private FreebaoService freebaoService;

  RoleInfo roleInfo;
  UserInfo userInfo;
  LoginInfo loginInfo;

  private MyApp app;
  private UpdateViewReceiver receiver;
  /**
   * True only between onResume and onPause; the receiver uses it so that new-class and grab-class
   * broadcasts refresh only a visible list.
   */
  private boolean isInactivity = false;

  private PullToRefreshListView2 listView;

  /**
   * Inflated once and toggled as a list header by showNoCourse rather than shown as a separate
   * view.
   */
  private LinearLayout noCourseLayout;
  private StudentCourseAdapter stuAdapter;
  /**
   * t：点击头像的跳转
   */
  private LinearLayout detailsLayout;
  private ImageView detailsFace;
  private TextView detailsName;
  private Button recodeBtn;
  private Context mContext;
  private FloatingActionButton earn_money_btn;
  private boolean isRecruit;


  /**
   * 1-based page cursor; the scroll listener and requestData step it up and back so it never drops
   * below 1.
   */
  private int pageIndex = 1;

  /**
   * Upper bound the scroll listener checks; while it is 0, no page beyond the first is ever
   * requested.
   */
  private int totalPage = 0;

  /**
   * Teacher id from RoleInfo; "-1" means no teacher role (see checkHasRole), and null or "-1"
   * makes onResume read it again.
   */
  private String currentId;

  /**
   * Request code for the profile screen; onActivityResult matches it as case 0.
   */
  private final int PROFILE_BACK = 0;
  private final int REQUEST_OVERLAY_CODE = 1;

  /**
   * Set before a list request and cleared in both Retrofit callbacks, so overlapping requests are
   * dropped.
   */
  private boolean isLoading = false;

  /**
   * The same list instance is handed to the adapter, so it is cleared and refilled in place, never
   * reassigned.
   */
  private ArrayList<ClassBean> stuCourseItems = new ArrayList<ClassBean>();
  /**
   * Last course the teacher tapped, kept so the asynchronous permission result can still enter
   * that class.
   */
  private ClassBean classBean;
  int PERMSSION_TAG = 0; //记录点击权限弹窗的次数

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // initView must run before initAction, because initAction writes into the views and attaches
    // the adapter and listeners.
    View store_manage_layout = inflater.inflate(
        R.layout.college_student_layout_new, null, false);
    initView(store_manage_layout);
    initAction();

    registReceiver();
    return store_manage_layout;
  }

  /**
   * 权限
   *
   */
  private void requestOverlayPermission() {
    // The overlay permission and canDrawOverlays exist only from API 23, so older devices skip
    // this entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        // Does nothing when already granted or after three prompts; e.g. with PERMSSION_TAG at 3,
        // later list loads no longer open the settings screen.
        if (Settings.canDrawOverlays(MyApp.getContext()) || PERMSSION_TAG >= 3) {
        } else {
          PERMSSION_TAG++;
          //启动Activity让用户授权
          Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getActivity().getPackageName()));
          // The settings screen returns through onActivityResult with REQUEST_OVERLAY_CODE, where
          // a still-missing permission shows the tips dialog.
          startActivityForResult(intent, REQUEST_OVERLAY_CODE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reading only when unknown or "-1" lets a teacher who just gained a role on the profile
    // screen be picked up on return.
    if (currentId == null || currentId.equals("-1")) {
      roleInfo = new RoleInfo(getActivity());
      currentId = roleInfo.getTeacherId();
    }

    // Set before requestData so broadcasts that arrive during the reload are already honoured.
    isInactivity = true;
    clearNotification();
    requestData();
  }

  @Override
  public void onPause() {
    super.onPause();
    isInactivity = false;
  }

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy while getActivity() is still available.
    unRegistReceiver();
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The overlay settings screen returns RESULT_CANCELED too, so its result is always handled.
    if (resultCode == Activity.RESULT_OK || requestCode == REQUEST_OVERLAY_CODE) {
      switch (requestCode) {

        // PROFILE_BACK: after the profile screen returns RESULT_OK, the teacher id is reloaded so
        // checkHasRole sees the new role.
        case 0:
          RoleInfo roleInfo = new RoleInfo(getActivity());
          currentId = roleInfo.getTeacherId();
          break;
        case REQUEST_OVERLAY_CODE:
          try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              // Still not granted after visiting settings, so the teacher is offered the app
              // settings page instead.
              if (!Settings.canDrawOverlays(MyApp.getContext())) {
                toCheckingPermssion();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
      }
    }
  }

  /**
   * 检查悬浮窗权限
   */
  private void toCheckingPermssion() {
    // Only the confirm button does anything, opening the app's system settings; cancelling just
    // closes the dialog.
    PermissionUtils.getInstance().showPermssionTips(getActivity(),
        getString(R.string.permission_tips),
        getString(R.string.permission_message_swindow),
        getString(R.string.ui_text557), getString(R.string.live_txt82), false,
        new TipsOnClickListener() {
          @Override
          public void OnEnsure() {
            PermissionUtils.toAppSetting(getActivity());
          }

          @Override
          public void OnCancle() {

          }
        });

  }

  /**
   * Only finds views and wires click listeners; no data is loaded here.
   */
  private void initView(View root) {
    recodeBtn = (Button) root.findViewById(R.id.button_right);
    detailsLayout = (LinearLayout) root.findViewById(R.id.teacher_details_userinfo);
    detailsFace = (FAlbumImageView) root.findViewById(R.id.teacher_details_face);
    detailsName = (TextView) root.findViewById(R.id.teacher_details_name);
    listView = (PullToRefreshListView2) root.findViewById(R.id.list_view);
    earn_money_btn = root.findViewById(R.id.earn_money_btn);
    earn_money_btn.setOnClickListener(this);
    // Inflated without a parent so it can later be attached as a ListView header.
    noCourseLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
        R.layout.cg_no_course_layout, null);
    detailsLayout.setOnClickListener(this);
    recodeBtn.setOnClickListener(this);

  }

  private void initAction() {
    // Identity objects are read here, so any later refresh relies on this having run first.
    mContext = getActivity();
    roleInfo = new RoleInfo(getActivity());
    userInfo = new UserInfo(getActivity());
    loginInfo = new LoginInfo(getActivity());
    currentId = roleInfo.getTeacherId();
    app = (MyApp) getActivity().getApplication();
    freebaoService = new FreebaoService(getActivity(), this);


    // Falls back from nickname to mobile to login name; e.g. an empty nickname with mobile "123"
    // shows "123".
    detailsName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? (TextUtils.isEmpty(userInfo
        .getMobile()) ? userInfo
        .getLogname() : userInfo.getMobile()) : userInfo.getNickname());

     GlideUtils.loadImgdoAnim(getActivity(),detailsFace,userInfo.getFacePath());

    // Asynchronous; the earn-money button stays as laid out until onSuccess receives action tag
    // 720.
    freebaoService.getUserRole();


    stuAdapter = new StudentCourseAdapter(getActivity(), stuCourseItems);
    listView.setAdapter(stuAdapter);

    initActionAdapter();

    // Loads the next page only when scrolling stops at the bottom.
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; e.g. first visible 5 plus 10 children against an adapter
        // count of 15 counts as the end.
        if (scrollState == 0
            && view.getFirstVisiblePosition() + view.getChildCount() >= view
            .getAdapter().getCount()) {
          // Trace: pageIndex 1 becomes 2; with totalPage 0 the check fails and pageIndex is set
          // back to 1.
          pageIndex = pageIndex + 1;
          if (pageIndex <= totalPage) {
            requestData();
          } else {
            if (pageIndex > 1) {
              pageIndex = pageIndex - 1;
            }
          }
        }
      }
    });
    // Pull-to-refresh always restarts from page 1 through refresh().
    listView.setOnRefreshListener(() -> refresh());

  }

  private void initActionAdapter() {
    // The tapped course is stored in the field before any permission prompt, because
    // onRequestPermissionsResult has no other way to know it.
    stuAdapter.setOnGrabCourseListener(classBean -> {
      CourseListFragment.this.classBean = classBean;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Camera and microphone both needed; any denial, remembered or not, shows the explanation
        // dialog rather than failing silently.
        PermissionUtils.checkMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
          @Override
          public void onHasPermission() {
            goToClass(classBean);
          }

          @Override
          public void onUserHasAlreadyTurnedDown(String... permission) {
            showPermissDialog(classBean);
          }

          @Override
          public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
            showPermissDialog(classBean);
          }
        });
      } else {
        // Below API 23 permissions are granted at install, so the class is entered directly.
        goToClass(classBean);
      }
    });
  }

  /**
   * 显示权限说明弹窗
   */
  final void showPermissDialog(ClassBean course) {
    // Confirming requests camera and microphone with request code 107 and enters the class once
    // granted; cancelling leaves the teacher on the list.
    DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_c), getActivity().getString(R.string.permiss_info_c), new TipsOnClickListener() {
      @Override
      public void OnEnsure() {
        PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, 107, () -> goToClass(course));
      }

      @Override
      public void OnCancle() {

      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 106 is handled; a denial leads to the settings dialog with islevel false,
    // whose cancel does nothing.
    switch (requestCode) {
      case 106: {
        PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
            new PermissionUtils.PermissionCheckCallBack() {
              @Override
              public void onHasPermission() {
                goToClass(classBean);
              }

              @Override
              public void onUserHasAlreadyTurnedDown(String... permission) {
                toCheckSetting(classBean, false);
              }

              @Override
              public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                toCheckSetting(classBean, false);
              }
            });
      }
      break;

    }
  }

  final void goToClass(ClassBean bean) {
    // Each check below returns early, so a course reaches beginTeaching4T only after passing all
    // of them in this order.
    if (bean == null) return;

    // A course flagged as not enterable just reloads the list, so the teacher sees its current
    // state.
    if (bean.getIsCanIn() == 0) {
      requestData();
      return;
    }
    // A "-1" teacher id sends the teacher to the profile screen, whose result reloads the id.
    if (!checkHasRole()) {
      goProfile();
      return;
    }

    // Not logged in: broadcasts "action_login_t" and stops without entering.
    if (!LoginHelper.hasLogin()) {
      getActivity().sendBroadcast(
          new Intent("action_login_t"));
      return;
    }

    String currentNetwork = FuncUtil.getCurrentNetworkType(getActivity());
    // The exact value "无" from getCurrentNetworkType means no connection here and is refused with
    // a toast.
    if (currentNetwork.equals("无")) {
      showToast(getString(R.string.cg_wifi_start_course));
      return;
    }

    // 2G and 3G connections are refused too; only other network types proceed.
    if (currentNetwork.equals("2G") || currentNetwork.equals("3G")) {
      showToast(getString(R.string.cg_2g_start_course));
      return;
    }

    // Final connectivity check after the type-based checks.
    if (!FuncUtil.isNetworkAvailable(getActivity())) {
      Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
      return;
    }
    // The room id serves as the log tag for tracing entry attempts.
    writeMsgLog(bean.getRoomId() + "", "老师上课列表界面", "点击进入课堂操作--");
    beginTeaching4T(bean);
  }

  private void beginTeaching4T(ClassBean classBean) {
    // Request body for starting the lesson; "device" is fixed at "1" and the device version and
    // model go with it.
    HashMap<String, Object> dataInfo = new HashMap<>();
    dataInfo.put("passId", loginInfo.getPassId());
    dataInfo.put("teacherId", classBean.getTeacherId());
    dataInfo.put("studentId", classBean.getStudentId());
    dataInfo.put("roomId", classBean.getRoomId());
    dataInfo.put("level", classBean.getLevel());
    dataInfo.put("lesson", classBean.getLesson());
    dataInfo.put("device", "1");
    dataInfo.put("versionCode", FuncUtil.getVersionCode(getActivity()));
    dataInfo.put("osVersion", FuncUtil.getOsVersion());
    dataInfo.put("osModle", FuncUtil.getModel());
    ApiManager.getInstence().getService().beginTeaching4T(dataInfo).enqueue(new Callback<TeaClassStartBean>() {
      @Override
      public void onResponse(Call<TeaClassStartBean> call, Response<TeaClassStartBean> response) {
        // A null body, from an HTTP error or an unparsable reply, gets the generic send-failed
        // toast.
        TeaClassStartBean dataBean = response.body();
        if (dataBean != null) {
          String message = dataBean.getMessage();

          if (dataBean.isOK()) {
            // The server-issued course id is written onto the bean before the classroom opens, so
            // the classroom receives it.
            classBean.setCourseId(dataBean.getResult().getCourseId());
            enterRoom(classBean);
          } else {
            // On a refusal the list is reloaded, since the course state has probably changed, and
            // the server's message is shown.
            refresh();
            DialogUtil.showToast(message, getActivity());
          }
        } else {
          DialogUtil.showToast(getResources().getString(R.string.msg_send_failed), getActivity());
        }
      }

      @Override
      public void onFailure(Call<TeaClassStartBean> call, Throwable t) {
        DialogUtil.showToast(getResources().getString(R.string.msg_send_failed), getActivity());
      }
    });
  }

  private void enterRoom(ClassBean classBean) {
    // Orientation comes from the "SHARE_SCREEN_ORI" preference, defaulting to "portrait"; only the
    // exact value "landscape" opens the landscape classroom.
    if (getActivity().getSharedPreferences("SHARE_SCREEN_ORI", 0).getString("SHARE_SCREEN_ORI", "portrait").equals("landscape")) {
      ClassRoomLandscapeActivity.openActivity(getActivity(), classBean,0);
    } else {
      ClassRoomActivity.openActivity(getActivity(), classBean,0);
    }
  }

  private void toCheckSetting(final ClassBean course, final boolean islevel) {
    // islevel picks the positive button label and whether cancelling retries goToClass; both
    // callers here pass false, so cancel just closes.
    PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips),
        getString(R.string.mic_camera_need_open),
        islevel ? getString(R.string.live_txt83) : getString(R.string.ui_text557), getString(R.string.live_txt82), true,
        new TipsOnClickListener() {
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

  void showToast(String notice) {
    // Skipped when detached, because the toast needs an attached activity; "" + notice turns null
    // into "null".
    if (isAdded()) {
      DialogUtil.showToast("" + notice, getActivity());
    }
  }

  protected boolean checkHasRole() {
    // Any id other than "-1" counts as a role, including null, since "-1".equals(null) is false.
    if (!"-1".equals(currentId)) {
      return true;
    }
    return false;
  }

  protected void goProfile() {

    // Opens the profile on page 1 and waits for a result under PROFILE_BACK, which refreshes
    // currentId.
    showToast(getString(R.string.cg_not_teacher));
    Intent intent = new Intent();
    intent.setClass(getActivity(), CollegeProfileActivity.class);
    intent.putExtra("currentPage", 1);
    startActivityForResult(intent, PROFILE_BACK);
    getActivity().overridePendingTransition(R.anim.slide_right_in,
        R.anim.base_slide_remain);
  }

  protected void refresh() {
    // Resets to page 1 so paging starts over after any refresh.
    pageIndex = 1;
    requestData();
  }

  private void requestData() {

    // mContext is null until initAction, so a call before that skips the offline check.
    if (mContext != null && !FreebaoHttpService.isNetworkAvailable(mContext)) {
      DialogUtil
          .showToastCenter(getResources().getString(R.string.error_4), -1,
              getActivity(), 0);
      showNoCourse();
      listView.onRefreshFinish();
      // Offline while a request is still running: the page step from the scroll listener is
      // undone, e.g. 3 back to 2.
      if (isLoading) {
        if (pageIndex > 1) {
          pageIndex = pageIndex - 1;
        }
      }
      return;
    }

    if (!isLoading) {
      isLoading = true;
      getCurrentCourse();
    } else {
      // Busy: the request is dropped and the scroll listener's increment undone, so the page is
      // retried on the next scroll.
      if (pageIndex > 1) {
        pageIndex = pageIndex - 1;
      }
    }
  }

  private void getCurrentCourse() {
    // Uses the teacher id from RoleInfo rather than currentId, and sends no page number, so each
    // reply replaces the whole list.
    String passId = loginInfo.getPassId();
    String teacherId = roleInfo.getTeacherId();
    ApiManager.getInstence().getService().getTodayTeachingBookOrRoom4T(passId, teacherId).enqueue(new Callback<ClassTeacherBean>() {
      @Override
      public void onResponse(Call<ClassTeacherBean> call, Response<ClassTeacherBean> response) {
        // Cleared first so a later refresh can run even if the body is unusable.
        isLoading = false;
        listView.onRefreshFinish();
        ClassTeacherBean rs = response.body();
        if (rs != null) {
          if (rs.getResult() != null && rs.getResult().getDatas() != null) {
            ArrayList<ClassBean> cls = (ArrayList<ClassBean>) rs.getResult().getDatas();
            // The list is replaced, not appended, keeping stuCourseItems the single source for the
            // adapter.
            stuCourseItems.clear();
            stuCourseItems.addAll(cls);
            stuAdapter.notifyDataSetChanged();
            // Overlay permission is asked only after a successful list load, counted by
            // PERMSSION_TAG.
            requestOverlayPermission();
          }
        }
        // Runs on every reply; a null body keeps the old list but still updates the empty-state
        // header.
        showNoCourse();
      }

      @Override
      public void onFailure(Call<ClassTeacherBean> call, Throwable t) {
        isLoading = false;
        listView.onRefreshFinish();
        // A failed request empties the list, which makes the empty-state header appear.
        stuCourseItems.clear();
        showNoCourse();
      }
    });
  }

  private void showNoCourse() {
    try {
      // Counting headers keeps the empty view from being added twice: it is added only when one
      // header exists and removed only when two do.
      if (stuCourseItems.isEmpty() || stuCourseItems.size() <= 0) {
        if (listView.getHeaderViewsCount() == 1) {
          listView.addHeaderView(noCourseLayout);
        }
      } else if (listView.getHeaderViewsCount() == 2) {
        listView.removeHeaderView(noCourseLayout);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void registReceiver() {
    // Replaces any receiver from a previous view creation, so one fragment never holds two
    // registrations.
    if (receiver != null) {
      unRegistReceiver();
    }
    receiver = new UpdateViewReceiver();
    // 注册广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_finish_video");
    intentFilter.addAction("action_new_class");
    intentFilter.addAction("action_rob_class");
    intentFilter.addAction("account_course_cash_success");
    getActivity().registerReceiver(receiver, intentFilter);
  }

  private void unRegistReceiver() {
    try {
      // Exceptions are swallowed, e.g. the IllegalArgumentException unregisterReceiver throws for
      // a receiver that is not registered.
      getActivity().unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 清除通知
   */
  private void clearNotification() {
    // Removes the notification with id 1500 each time the list returns to the foreground.
    NotificationCenter.getInstance(getActivity().getApplicationContext())
        .cancelNotify(1500);
  }

  private class UpdateViewReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Video-finished and cash-success broadcasts refresh whenever the fragment is attached;
      // new-class and grab-class broadcasts refresh only while it is resumed.
      String action = intent.getAction();
      if ("action_finish_video".equals(action)
          || "account_course_cash_success"
          .equals(action)) {
        if (isAdded()) {
          refresh();
        }
      } else if ("action_new_class".equals(
          action)) {
        if (isInactivity) {
          if (isAdded()) {
            refresh();
          }
        }
      } else if ("action_rob_class"
          .equals(action)) {
        if (isInactivity) {
          if (isAdded()) {
            refresh();
          }
        }
      }

    }
  }

  @Override
  public void onUpdateUI(Object... objs) {

  }

  @Override
  public void onSuccess(Object... objs) {
    // objs[0] carries the action tag as text; tag 720 is the only one handled.
    int actionTag = Integer.valueOf(objs[0].toString());
    // 720：教师个人信息请求
    if (actionTag == 720) {
      @SuppressWarnings("unchecked")
      ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) objs[1];
      // Only the first entry's "teacherInfo" map is read; a missing map leaves the button as it
      // is.
      HashMap<String, Object> hashMap = datas.get(0);
      HashMap<String, Object> map = (HashMap<String, Object>) hashMap.get("teacherInfo");
      if (map != null) {
        // isRecruit alone decides whether the earn-money button is visible or gone.
        isRecruit = (boolean) map.get("isRecruit");
        showView(isRecruit);
      }
    }
  }

  private void showView(boolean isRecruit) {
    if (isRecruit) {
      earn_money_btn.setVisibility(View.VISIBLE);
    } else {
      earn_money_btn.setVisibility(View.GONE);
    }
  }

  @Override
  public void onError(Object... objs) {

  }

  @Override
  public void onException(Object... objs) {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.teacher_details_userinfo:
        // An empty teacher id means there is no profile to open, so the tap is ignored.
        if (FuncUtil.isStringEmpty(currentId)) {
          return;
        }
        //t：跳转到老师个人详情
        Intent intent = new Intent(getActivity(), TeaClsDetailsActivity.class);
        intent.putExtra("currentId", currentId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in,
            R.anim.base_slide_remain);
        break;
      case R.id.button_right:
        // Both the record screen and the training screen need network and are blocked with a toast
        // when offline.
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
          DialogUtil.showToast(getString(R.string.no_network), getActivity());
          return;
        }
        Intent intent1 = new Intent(getActivity(), TeachRecordActivity.class);
        intent1.putExtra("teacherId", currentId);
        startActivity(intent1);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        break;
      case R.id.earn_money_btn:
        if (!FreebaoHttpService.isNetworkAvailable(getActivity())) {
          DialogUtil.showToast(getString(R.string.no_network), getActivity());
          return;
        }
        Intent intentMoney = new Intent(getActivity(), TearcherTrainIndex.class);
        startActivity(intentMoney);
        break;
    }
  }

  /**
   * 写日志
   */
  private void writeMsgLog(String tag, String msg, String type) {
    // goToClass passes the room id as the tag, so course-entry attempts are logged per room.
    LogUtil.writeCourseInfo(tag, msg, type);
  }

}
