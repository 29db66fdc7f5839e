/*
 * Shows a teacher's reservation time slots in a grid and reacts to taps according to a screen mode
 * and user role that come from the server. The fragment arguments supply the role and the user
 * IDs. onCreateView then builds the adapter and the FreebaoService, requests the list and wires up
 * tap handling, and the service answers through onSuccess and onError keyed by numeric event
 * codes. A list result (804) stores the view mode, languages, courses and credit values before
 * filling the grid. A settings result (824) switches the grid into editing mode, where taps toggle
 * slots and record the net changes in setTimes relative to loadTimes. Booking and cancelling go
 * through dialogs that call the service, and a successful network cancel is announced by a
 * broadcast.
 */
package com.fb.fragment.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.adapter.course.ReserveTeacherAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.view.CircleImageView;
import com.fb.view.dialog.CancelReserveDialog;
import com.fb.view.dialog.ReserveDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 老师的预定界面
 */
public class TeacherReserveFragment extends Fragment implements IFreebaoCallback, View.OnClickListener {
    protected Context mContext;
    protected GridView gridView;
    protected ArrayList<ReserveCourse> items;
    protected ReserveTeacherAdapter adapter;

    /**
     * Stays -1 until the fragment arguments are read; tapping a slot toggles its setting only when
     * role is 0.
     */
    protected int role = -1;
    protected String currentId = "-1";//当前登录用户ID
    protected String toTeacherId = "-1";//查看的老师ID
    protected boolean isSelf = false;//是否当前用户自己的界面，当有他人查看时，不显示设置的数据

    //用于预定的弹框
    public ReserveDialogUtil reserveDialog;
    /**
     * These values are filled only by the 804 result and are then handed on through sendUpdaeUi.
     */
    protected int bindingOffset;//绑定的课时
    protected ArrayList<String> langs;
    protected SpecialtyCourse teachCourses;
    protected int breakFbCredit;
    protected int breakOffset;
    /**
     * TODAY and TOMORROW are the case labels for viewType in the tap switch; mode 2 is handled by
     * a literal case.
     */
    protected final int TODAY = 0;
    protected final int TOMORROW = 1;
    public CancelReserveDialog cancelDialog;
    /**
     * timeSetted comes from the 804 result; getSetted becomes true only from an 824 result and is
     * reset to false by every 804, and it decides whether taps edit slot settings.
     */
    protected boolean timeSetted = false;
    protected boolean getSetted = false;

    //对应不同操作界面的标志
    protected int viewType = -1;
    protected TextView start_setting;
    /**
     * This header is shown in place of the grid when a teacher views their own page and has no
     * times set yet.
     */
    protected RelativeLayout teacher_unsetted_top;

    /**
     * Display text built by initLangCourseText; the reserve dialog preselects showLangs index 0
     * and reports the chosen course by its position in this order.
     */
    public ArrayList<String> showLangs = new ArrayList<String>();
    public ArrayList<String> showCourses = new ArrayList<String>();
    protected FreebaoService freebaoService;

    /**
     * Must run after gridView is assigned and the adapter is attached, which is why initAction
     * calls it last.
     */
    protected void setGridItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter wraps the items list, so position indexes the same entries that
                // onSuccess loaded.
                ReserveCourse course = (ReserveCourse) parent.getAdapter().getItem(position);
                final int status = course.getReserveStatus();
                final TextView reserve_time = (TextView) view.findViewById(R.id.reserve_time);
                final LinearLayout bg_layout = (LinearLayout) view.findViewById(R.id.bg_layout);
                final CircleImageView Face_image = (CircleImageView) view.findViewById(R.id.face_image);

                // Editing branch: it runs only for role 0 after an 824 result, and only for slots
                // whose status is 0 or 10.
                if (role == 0) {
                    if (getSetted) {
                        int setted = course.getReserveStatus();
                        if (setted == 0 || setted == 10) {
                            // The reserve_time view's tag holds the slot's current selection as
                            // "1" or "0"; Integer.parseInt needs it to be a numeric string.
                            int settedTime = Integer.parseInt((String) view.findViewById(R.id.reserve_time).getTag());
                            if (settedTime == 1) {
                                view.findViewById(R.id.reserve_time).setTag("0");

                                // setTimes keeps only net changes. For example, if segment A is in
                                // loadTimes, turning it off adds "A0" and turning it back on
                                // removes "A0", which leaves setTimes empty. If A was not loaded,
                                // turning it on adds "A1" and turning it off again removes it.
                                if (loadTimes.contains(course.getTimeSeg())) {
                                    setTimes.add(course.getTimeSeg() + "0");
                                } else {
                                    setTimes.remove(course.getTimeSeg() + "1");
                                }
                                reserve_time.setTextColor(getActivity().getResources().getColor(R.color.reserve_finish_new));
                                bg_layout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_unable);
                                Face_image.setImageResource(R.drawable.icon_reserved_finished);
                            } else if (settedTime == 0) {
                                view.findViewById(R.id.reserve_time).setTag("1");

                                if (loadTimes.contains(course.getTimeSeg())) {
                                    setTimes.remove(course.getTimeSeg() + "0");
                                } else {
                                    setTimes.add(course.getTimeSeg() + "1");
                                }

                                reserve_time.setTextColor(getActivity().getResources().getColor(R.color.white));
                                bg_layout.setBackgroundResource(R.drawable.single_btn_bg_unsetted_five);
                                Face_image.setImageResource(R.drawable.icon_reserved);

                            }

                        }

                    }
                }

                // Slots with status 2 or 3 end the tap here, but the editing toggle above has
                // already run.
                if (course == null || status == 2 || status == 3) {
                    return;
                }

                switch (viewType) {
                    case TODAY:
                        if (status == 0) {//等待预定
                            // A new dialog is built only when none is showing, so quick repeated
                            // taps do not stack dialogs.
                            if (reserveDialog == null || !reserveDialog.isShowing()) {
                                reserveDialog = new ReserveDialogUtil(getActivity());
                                reserveDialog.setLangAndCourse(showLangs, showCourses);
                                reserveDialog.setLang(showLangs.get(0));
                                reserveDialog.setOnReserveListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        int coursePosition = reserveDialog.getCoursePosition();
                                        // A position of -1 means no course is selected. Otherwise
                                        // the position indexes teachCourses.getCourses(), which
                                        // matches showCourses because initLangCourseText keeps the
                                        // source order.
                                        if (coursePosition != -1) {
                                            reserveDialog.cancel();
                                            String selectedCourse = (String) teachCourses.getCourses().get(reserveDialog.getCoursePosition());
                                            // The service answers with event 805, which reloads
                                            // the list on success or shows an error toast.
                                            freebaoService.reserveCourse(currentId, toTeacherId, course.getTimeSeg(), course.getReserveDate(), selectedCourse);
                                        } else {
                                            //该老师没有课程
                                            DialogUtil.showToast(getString(R.string.reserve_no_course), getActivity());
                                        }
                                    }
                                });
                                reserveDialog.show();
                            }

                        } else if (status == 1 && course.isStuSelf()) {//已预定
                            cancelReserve(course);
                        }
                        break;
                    case TOMORROW:
                        if (status == 1) {//已预定
                            cancelReserve(course);
                        }
                        break;
                    case 2:
                        if (status == 1 && !getSetted) {
                            // In mode 2 a booked slot requests its details, but only while the
                            // grid is not in editing mode.
                            freebaoService.getReserveDetail(currentId, course.getTimeSeg(), course.getReserveDate());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Opens the cancel dialog filled from the course. A call made while a cancel dialog is already
     * showing returns without doing anything, and nothing happens if the fragment is not attached.
     */
    public void cancelReserve(ReserveCourse course) {//取消预定课程
        final String facePath = course.getFacePath();
        final String userName = course.getName();
        final String content = course.getCourseContent();
        final String introUrl = course.getIntroUrl();
        final String fullIntroUrl = course.getFullIntroUrl();
        final int reserveId = course.getReserveId();
        final int charge = course.getLevel();
        final int classHour = course.getLesson();


        if (isAdded()) {
            // The course-intro link is offered when either the intro URL or the full intro URL is
            // non-empty.
            boolean check_visiable = !FuncUtil.isStringEmpty(introUrl)
                    || !FuncUtil.isStringEmpty(fullIntroUrl);
            if (cancelDialog == null || !cancelDialog.isShowing()) {
                cancelDialog = new CancelReserveDialog(mContext);
            } else {
                return;
            }
            cancelDialog.setTextRight();
            cancelDialog.setFace(facePath);
            cancelDialog.setName(userName);
            cancelDialog.setCourse(content, charge, classHour);
            cancelDialog.setLangAndCourse(null);
            cancelDialog.setCourseCheckVisiable(check_visiable, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    Intent intent = new Intent(getActivity(), TermsPrivacyActivity.class);
                    intent.putExtra("tag", "2");//判断从预定界面进入，显示课程介绍和课程范围
                    intent.putExtra("introUrl", introUrl);
                    intent.putExtra("fullIntroUrl", fullIntroUrl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            });
            cancelDialog.setCancelReserveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A second confirmation prompt guards the cancel; confirming calls the
                    // service, whose event 806 success sends the broadcast.
                    DialogUtil.showPostTips(getActivity(), getResources().getString(R.string.join_city_chats_title),
                            getResources().getString(R.string.reserve_cancel_ensure), getResources().getString(R.string.ui_text557),
                            getResources().getString(R.string.ui_text556), new TipsOnClickListener() {

                                @Override
                                public void OnEnsure() {
                                    cancelDialog.dismiss();
                                    freebaoService.cancleReserveCourse(role, currentId, reserveId);
                                }

                                @Override
                                public void OnCancle() {
                                    cancelDialog.dismiss();
                                }
                            });
                }
            });
            cancelDialog.show();
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity is stored rather than the context parameter; CancelReserveDialog is
        // built with it.
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.single_teacher_reserve_fg, container, false);
        // initView has to run before initAction because getBundleData hides teacher_unsetted_top,
        // which initView looks up.
        initView(rootView);
        initAction();
        return rootView;
    }

    private void initView(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.teacher_view);
        teacher_unsetted_top=(RelativeLayout)rootView.findViewById(R.id.teacher_unsetted_top);
        start_setting=(TextView)rootView.findViewById(R.id.teacher_start_setting);
        start_setting.setOnClickListener(this);

    }

    private void initAction() {
        getBundleData();
        items = new ArrayList<ReserveCourse>();
        // The adapter holds this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged refresh the grid.
        adapter = new ReserveTeacherAdapter(getActivity(), items);
        adapter.setCourse(false);
        gridView.setAdapter(adapter);
        // The service reports results back to this fragment through the IFreebaoCallback methods.
        freebaoService = new FreebaoService(getActivity(), this);
        requestReserveList();
        setGridItemClick();
    }


    private void getBundleData() {
        // Assumes the arguments bundle is present and carries role, currentId, toTeacherId and
        // isSelf.
        Bundle bundle = getArguments();
        role = bundle.getInt("role");
        currentId = bundle.getString("currentId");
        toTeacherId = bundle.getString("toTeacherId");
        isSelf = bundle.getBoolean("isSelf");
        teacher_unsetted_top.setVisibility(View.GONE);
    }


    /**
     * Does nothing here. Because it is protected, a subclass may override it to issue the list
     * request whose result arrives as event 804.
     */
    protected void requestReserveList() {

    }

    /**
     * Hook called at the end of every 804 result with the server's timeSetted flag; it does
     * nothing in this class.
     */
    protected void sendToadyStatus(boolean timeSetted){

    }

    protected ArrayList<String> loadTimes = new ArrayList<String>();//已设置的时间段
    protected ArrayList<String> setTimes = new ArrayList<String>();//修改过的时间段

    @Override
    public void onSuccess(Object... params) {
        // params[0] is the event code, and for most events params[1] is a list whose first map
        // carries the payload.
        int event = Integer.valueOf(params[0].toString());
        HashMap<String, Object> map;
        if (event == 804) {//获取可预定时间列表
            map = ((ArrayList<HashMap>) params[1]).get(0);
            viewType = Integer.valueOf(map.get("viewType").toString());//对应不同操作界面的标志
            langs = (ArrayList<String>) map.get("langs");
            teachCourses = (SpecialtyCourse) map.get("teachCourses");
            bindingOffset = Integer.valueOf(map.get("bindingOffset").toString());
            breakFbCredit = Integer.valueOf(map.get("breakFbCredit").toString());
            breakOffset = Integer.valueOf(map.get("breakOffset").toString());
            timeSetted = (boolean) map.get("timeSetted");
            // Each list load leaves editing mode and forgets the previously loaded slot settings.
            getSetted = false;
            loadTimes.clear();//设置每次数组清空
            LogUtil.logI("timeseted=" + timeSetted+"  getSetted="+getSetted);

            initLangCourseText();
            // Called after initLangCourseText so that the hook receives the freshly translated
            // course names.
            sendUpdaeUi(bindingOffset, breakFbCredit, breakOffset, showCourses);
            ArrayList<ReserveCourse> reserveCourses = (ArrayList<ReserveCourse>) map.get("reserveCourses");
            // The list is cleared on every 804 but refilled only for a teacher's own page with
            // times set, so in every other case the grid stays empty.
            items.clear();

            if (role == 0 && isSelf) {
                if (timeSetted) {
                    items.addAll(reserveCourses);
                    adapter.setCourse(false);
                    adapter.notifyDataSetChanged();

                    teacher_unsetted_top.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    teacher_unsetted_top.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }

            }
            sendToadyStatus(timeSetted);
        } else if (event == 825) {//老师设置后更新列表
            map = ((ArrayList<HashMap>) params[1]).get(0);
            loadTimes.clear();
            teacher_unsetted_top.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            requestReserveList();
        } else if (event == 824) {//获取预定设置时间列表
            // loadTimes is not cleared in this branch; the 804 and 825 branches empty it. Segments
            // with status 10 count as already set, and setTimes is reset so that edits start from
            // nothing.
            map = ((ArrayList<HashMap>) params[1]).get(0);
            ArrayList<ReserveCourse> reserveCourses = (ArrayList<ReserveCourse>) map.get("reserveCourses");
            items.clear();
            setTimes.clear();
            if (!reserveCourses.isEmpty() && reserveCourses.size() > 0) {

                for (int i = 0; i < reserveCourses.size(); i++) {
                    if (reserveCourses.get(i).getReserveStatus() == 10) {
                        loadTimes.add(reserveCourses.get(i).getTimeSeg());

                    }
                }
            }

            getSetted = (boolean) map.get("timeSetted");
            teacher_unsetted_top.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            items.addAll(reserveCourses);

            // True puts the adapter into settings mode; the 804 branch passes false for the
            // booking view.
            adapter.setCourse(true);

            adapter.notifyDataSetChanged();


        } else if (event == 805) {//预定后刷新列表
            requestReserveList();
        } else if (event == 807) {//取消预定时本地操作
            // Reopens the cancel dialog for the course carried in the payload.
            map = ((ArrayList<HashMap>) params[1]).get(0);
            ReserveCourse course = (ReserveCourse) map.get("course");
            cancelReserve(course);
        } else if (event == 806) {//取消预定时网络操作
            sendCancelBroad();
        }
    }

    private void sendCancelBroad() {
        // Receivers registered for the "teacher_reserve_upload" action get this after a cancel
        // succeeds on the network.
        Intent broadCancel = new Intent("teacher_reserve_upload");
        getActivity().sendBroadcast(broadCancel);
    }

    @Override
    public void onException(Object... params) {
        int event = Integer.valueOf(params[0].toString());
        if (event == 804) {//获取可预定时间列表
        } else if (event == 824) {//获取预定设置时间列表
        } else if (event == 805) {//预定后刷新列表
        } else if (event == 807) {//取消预定时本地操作
        } else if (event == 806) {//取消预定时网络操作
        } else if (event == 825) {
        }
    }

    @Override
    public void onError(Object... params) {
        int event = Integer.valueOf(params[0].toString());
        // Expects the first map in params[1] to contain an errorCode; events 804, 824 and 807 show
        // nothing.
        HashMap<String, Object> map = ((ArrayList<HashMap>) params[1]).get(0);
        int errorCode = Integer.valueOf(map.get("errorCode").toString());
        if (event == 804) {//获取可预定时间列表
        } else if (event == 824) {//获取预定设置时间列表
        } else if (event == 805) {//预定后刷新列表
            String credit = String.valueOf(map.get("credit"));
            // Error 260 formats error_260 with the credit value, so a credit of 5 is inserted into
            // that message; any other code is looked up through ErrorCode.
            String errorMessage = errorCode == 260 ? String.format(getString(R.string.error_260), credit) : ErrorCode.getErrorMessage(getActivity(), errorCode);
            DialogUtil.showToast(errorMessage, getActivity());
        } else if (event == 806) {//取消预定时网络操作
            String errorMessage = ErrorCode.getErrorMessage(getActivity(), errorCode);
            DialogUtil.showToast(errorMessage, getActivity());
        } else if (event == 825) {
            String errorMessage = ErrorCode.getErrorMessage(getActivity(), errorCode);
            DialogUtil.showToast(errorMessage, getActivity());
        }

    }

    /**
     * Hook receiving the credit values and the translated course names from each 804 result; it is
     * empty here.
     */
    protected void sendUpdaeUi(int bindingOffset, int breakFbCredit, int breakOffset, ArrayList<String> teachCourses2) {

    }

    @Override
    public void onUpdateUI(Object... agrs) {
    }

    /**
     * Turns raw language and course codes into display text, appending in source order. The lists
     * are cleared first.
     */
    private void initLangCourseText() {
        showLangs.clear();
        showCourses.clear();
        if (langs != null) {
            for (String lang : langs) {
                LogUtil.logI("langs=" + lang);
                // Each raw language code is turned into display text by Course.getLanguage, and
                // courses are converted the same way below.
                showLangs.add(Course.getLanguage(getActivity(), lang));
            }
        }
        if (teachCourses != null && teachCourses.getCourses() != null) {
            for (String course : teachCourses.getCourses()) {
                LogUtil.logI("courses=" + course);
                showCourses.add(Course.getCourse(getActivity(), course));
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
