/*
 * Shows a grid of reservation time slots and lets the user reserve, cancel or reschedule a slot,
 * or mark slots in a setting mode. onCreateView binds the views, then initAction reads the
 * arguments, wires the adapter to the shared items list, creates FreebaoService with this fragment
 * as its callback, requests the list and installs the click handler. Service results arrive in
 * onSuccess, onException and onError, keyed by a method id in params[0], with data in the first
 * map of the list in params[1]. The 804 and 824 results set viewType, getSetted, the course and
 * language lists and the grid contents that later clicks depend on. Most other ids just request
 * the list again.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.course.ReserveAdapter;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.ReserveCourse;
import com.fb.bean.fbcollege.SpecialtyCourse;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.view.dialog.CancelReserveDialog;
import com.fb.view.dialog.ReserveDialogUtilNew;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleReserveFragment extends Fragment implements IFreebaoCallback, View.OnClickListener {
    protected FreebaoService freebaoService;
    protected Activity mActivity;
    protected MyApp app;
    protected GridView gridView;
    //显示时间和内容
    protected ReserveAdapter adapter;
    /**
     * Backing list handed to the adapter in initAction; the result handlers clear and refill it in
     * place, so the adapter sees every change after notifyDataSetChanged.
     */
    protected ArrayList<ReserveCourse> items;


    protected RelativeLayout teacher_unsetted_top;
    protected LinearLayout teacher_unsetted_bottom, student_top;
    protected TextView studeng_top_rule, start_setting, load_time;

    /**
     * role comes from the arguments (0 or 1 select which header rows are hidden); the other three
     * are copied from each 804 result and passed on to sendUpdaeUi.
     */
    protected int role = -1, bindingOffset, breakFbCredit, breakOffset;
    //老师绑定课程
    protected SpecialtyCourse teachCourses;
    protected ArrayList<String> langs;//上课语言
    protected ArrayList<SpecialtyCourse> specialtyCourses;
    /**
     * Time segments whose status was 10 in the last 824 result; the toggle logic treats them as
     * the loaded baseline.
     */
    protected ArrayList<String> loadTimes;
    /**
     * Pending changes against loadTimes, each a time segment plus a suffix: "0" marks a loaded
     * segment now deselected, and "1" marks a new segment now selected.
     */
    protected ArrayList<String> setTimes;
    //当前用户ID（学生和老师），0(学生)，  1(老师)
    protected String currentId = "-1", toTeacherId = "-1";
    protected boolean isSelf = false;
    protected final int TODAY = 0, TOMORROW = 1;

    /**
     * timeSetted is read from the "stuSetted" key of an 804 result; getSetted is read from the
     * "timeSetted" key of an 824 result and enables slot toggling for role 0.
     */
    protected boolean timeSetted = false, getSetted = false;
    /**
     * Stays -1 until an 804 result arrives; -1 matches no case in the click switch, so earlier
     * clicks only reach the toggle block.
     */
    protected int viewType = -1;
    /**
     * Kept so a click while the dialog is showing does not open a second one.
     */
    private ReserveDialogUtilNew reserveDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_reserve_fragment, container, false);
        // mActivity must be set before initAction, which uses it for the adapter, the application
        // and the service.
        mActivity = getActivity();
        // initView has to run first: getBundleData inside initAction hides views that initView
        // looks up.
        initView(view);
        initAction();
        return view;
    }

    private void initView(View view) {
        gridView = view.findViewById(R.id.grid_view);
        teacher_unsetted_top = view.findViewById(R.id.teacher_unsetted_top);
        teacher_unsetted_bottom = view.findViewById(R.id.teacher_unsetted_bottom);

        student_top = view.findViewById(R.id.student_top);
        studeng_top_rule = view.findViewById(R.id.studeng_top_rule);

        start_setting = view.findViewById(R.id.start_setting);
        load_time = view.findViewById(R.id.load_time);

        start_setting.setOnClickListener(this);
        load_time.setOnClickListener(this);

    }

    /**
     * The lists are created here so initLangCourseText and the 824 handler can clear and add
     * without null checks; showLangs and showCourses have no initializers at their declarations.
     */
    public SingleReserveFragment() {
        super();
        timeSetted = false;
        getSetted = false;
        viewType = -1;

        showLangs = new ArrayList<>();
        showCourses = new ArrayList<>();
        loadTimes = new ArrayList<>();
        setTimes = new ArrayList<>();
    }

    private void initAction() {
        // Runs first so role, ids and isSelf are known before the list is requested.
        getBundleData();
        items = new ArrayList<>();
        app = (MyApp) mActivity.getApplicationContext();
        adapter = new ReserveAdapter(mActivity, items);
        adapter.setCourse(false);
        gridView.setAdapter(adapter);
        // The fragment passes itself as the callback, so every request made through this service
        // reports back to onSuccess, onException or onError.
        freebaoService = new FreebaoService(mActivity, this);

        requestReserveList();
        setGridItemClick();
    }

    /**
     * Empty hook, called after each 804 result with the offsets and the flattened display course
     * names.
     */
    protected void sendUpdaeUi(int bindingOffset, int breakFbCredit, int breakOffset, ArrayList<String> showCourses) {
    }

    /**
     * Empty body here, so the calls from initAction and the result handlers do nothing unless a
     * subclass overrides it.
     */
    protected void requestReserveList() {

    }


    private void getBundleData() {
        // Reads arguments set by whoever creates the fragment; role values other than 0 and 1
        // leave every header row visible.
        Bundle bundle = getArguments();

        role = bundle.getInt("role");
        currentId = bundle.getString("currentId");
        toTeacherId = bundle.getString("toTeacherId");
        isSelf = bundle.getBoolean("isSelf");

        if (role == 0) {
            student_top.setVisibility(View.GONE);
        } else if (role == 1) {
            teacher_unsetted_top.setVisibility(View.GONE);
            teacher_unsetted_bottom.setVisibility(View.GONE);
        }
    }

    protected void setGridItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                ReserveCourse course = (ReserveCourse) parent.getAdapter().getItem(position);
                int status = course.getReserveStatus();
                int clickabled = course.getClickable();//存在多人上课的情况  必须根据能否点击进行操作,如果有人已经预约了 下面的几个状态都需要屏蔽

                // Setting mode: only for role 0 after an 824 result reported its flag true, and
                // only for slots with status 0 or 10.
                if (role == 0 && getSetted) {

                    int curStatus = course.getReserveStatus();
                    if (curStatus == 0 || curStatus == 10) {
                        // The tag on reserve_time holds "1" for selected and "0" for unselected,
                        // and the branches below flip it.
                        int isSelted = Integer.parseInt((String) view.findViewById(R.id.reserve_time).getTag());

                        if (isSelted == 1) {
                            view.findViewById(R.id.reserve_time).setTag("0");
                            // Example with a segment S: if S was loaded, deselecting adds "S0" and
                            // reselecting removes "S0"; if S was not loaded, selecting adds "S1"
                            // and deselecting removes "S1". setTimes therefore holds only the
                            // differences from the loaded state.
                            if (loadTimes.contains(course.getTimeSeg())) {
                                setTimes.add(course.getTimeSeg() + "0");
                            } else {
                                setTimes.remove(course.getTimeSeg() + "1");

                            }
                            view.setBackgroundResource(R.drawable.reserve_unable);
                        } else if (isSelted == 0) {
                            view.findViewById(R.id.reserve_time).setTag("1");
                            if (loadTimes.contains(course.getTimeSeg())) {
                                setTimes.remove(course.getTimeSeg() + "0");
                            } else {
                                setTimes.add(course.getTimeSeg() + "1");
                            }

                            view.setBackgroundResource(R.drawable.reserve_able);
                        }

                    }
                }

                if (course == null) {
                    return;
                }
//              0是空闲,1是被预约了(置灰),2是已过期,3是老师休息,4是课程中,5是被人举报违规进入审核状态（只有老师才能看到，置灰）
                switch (viewType) {
                    case 0://学生
                        if (status == 0) {
                            if (reserveDialog == null || !reserveDialog.isShowing()) {
                                reserveDialog = new ReserveDialogUtilNew(mActivity);
                                reserveDialog.setLangAndCourse(showLangs,
                                        specialtyCourses);
                                // Preselects the first display language built by
                                // initLangCourseText.
                                reserveDialog.setLang(showLangs.get(0));
                                reserveDialog.setOnReserveListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // A position of -1 means no course was picked; the dialog
                                        // stays open and only a toast is shown.
                                        if (reserveDialog.getCoursePosition() == -1) {
                                            DialogUtil.showToast(getString(R.string.reserve_no_course), mActivity);
                                        } else {
                                            reserveDialog.cancel();

                                            String langrage = reserveDialog.getLangrage();

                                            // Uses the slot's own segment and date; the outcome
                                            // comes back through onSuccess or onError.
                                            freebaoService.reserveCourse(currentId, toTeacherId, course.getTimeSeg(), course.getReserveDate(), langrage);
                                        }
                                    }
                                });
                                reserveDialog.show();
                            }

                        } else if (status == 1) {//可能被其他人预约了，也有可能看到别人预约。如果被别人预约了就什么都点不了（包括取消和其他操作），如果是自己就点击
                            // A clickable slot with no reserve id of its own belongs to another
                            // user, so only a toast is shown. The user's own slot opens the
                            // cancel/change dialog.
                            if (clickabled == 1 && course.getReserveId() <= 0) {//被别人预约了
                                showToast(getString(R.string.course_has_rever));
                            } else if (course.isStuSelf()) {
                                cancelReserve(course.getFacePath(), course.getName(), course.getCourseContent(),
                                        course.getReserveId(), course.getLevel(), course.getLesson(), course.getIsGu());
                            }
                        }
                        break;
                    case 1://老师
                        if (status == 1 && course.isStuSelf()) {//只能是自己才能取消或换时间，即：老师进别人老师的界面能一样看到自己老师预约的课，也能看到旧版本通过电话约的课
                            cancelReserve(course.getFacePath(), course.getName(), course.getCourseContent(),
                                    course.getReserveId(), course.getLevel(), course.getLesson(), course.getIsGu());
                        }
                        break;
                    case 2://我界面
                        if (status == 1) {//查看记录，并能取消或换时间
                            // Only fetches the detail. onSuccess's 807 branch opens cancelReserve
                            // with the course from its result.
                            freebaoService.getReserveDetail(currentId, course.getTimeSeg(), course.getReserveDate());
                        }
                        break;
                }

            }
        });
    }

    /**
     * Reused across calls so that only one cancel dialog shows at a time.
     */
    private CancelReserveDialog cancelDialog;

    /**
     * Fills the dialog with the slot's owner and course. Cancel asks for confirmation before
     * calling cancleReserveCourse with the current role. Change dismisses at once and calls
     * changeReserveCourse with the chosen language and isGu. Parameters are final so the listeners
     * can capture them.
     */
    public void cancelReserve(String face, String name, String courseContent,
                              final int reserveId, final int level, final int lesson, final int isGu) {

        if (cancelDialog == null || !cancelDialog.isShowing()) {
            cancelDialog = new CancelReserveDialog(mActivity);

            cancelDialog.setFace(face);
            cancelDialog.setName(name);
            cancelDialog.setCourse(courseContent, level, lesson);
            cancelDialog.setLangAndCourse(specialtyCourses);
            cancelDialog.setCancelReserveListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A second confirmation dialog; the cancel dialog is dismissed in both of its
                    // outcomes.
                    DialogUtil.showPostTips(getActivity(), getResources().getString(
                            R.string.join_city_chats_title), getResources()
                            .getString(R.string.reserve_cancel_ensure), getResources()
                            .getString(R.string.ui_text557), getResources()
                            .getString(R.string.ui_text556), new TipsOnClickListener() {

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
            cancelDialog.setChangeReserveListner(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    cancelDialog.dismiss();
                    String langrage = cancelDialog.getLangrage();
                    freebaoService.changeReserveCourse(reserveId, langrage, isGu);//无论老师还是学生都走换时间接口
                }
            });

            cancelDialog.show();
        }
    }

    private ArrayList<String> showLangs;
    private ArrayList<String> showCourses;

    /**
     * Rebuilds the display lists after each 804 result. Clearing first keeps repeated results from
     * appending duplicates, and a null langs or specialtyCourses leaves the matching list empty.
     */
    private void initLangCourseText() {
        showLangs.clear();
        showCourses.clear();

        if (null != langs) {
            for (String lang : langs) {
                showLangs.add(Course.getLanguage(mActivity, lang));
            }
        }
        if (specialtyCourses != null) {
            // Flattens the courses of every SpecialtyCourse in order into one list, converting
            // each through Course.getCourse.
            for (int i = 0; i < specialtyCourses.size(); i++) {
                for (String courses : specialtyCourses.get(i).getCourses()) {
                    showCourses.add(Course.getCourse(mActivity, courses));
                }
            }
        }

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onUpdateUI(Object... params) {
    }

    @Override
    public void onSuccess(Object... params) {
        // The method id arrives as an object and is parsed from its string form.
        int methodId = Integer.valueOf(params[0].toString());
        if (methodId == 804) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> paramMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            viewType = Integer.valueOf(paramMap.get("viewType").toString());
            bindingOffset = Integer.valueOf(paramMap.get("bindingOffset").toString());
            breakFbCredit = Integer.valueOf(paramMap.get("breakFbCredit").toString());
            breakOffset = Integer.valueOf(paramMap.get("breakOffset").toString());
            specialtyCourses = (ArrayList<SpecialtyCourse>) paramMap.get("specialtyCourses");
            langs = (ArrayList<String>) paramMap.get("langs");
            // teachCourses takes the first specialty course only when the list is non-empty.
            if (specialtyCourses != null && specialtyCourses.size() > 0) {
                teachCourses = specialtyCourses.get(0);
            }
            timeSetted = ((boolean) paramMap.get("stuSetted"));
            initLangCourseText();
            sendUpdaeUi(bindingOffset, breakFbCredit, breakOffset, showCourses);

            ArrayList<ReserveCourse> list = (ArrayList<ReserveCourse>) paramMap
                    .get("reserveCourses");
            items.clear();
            // The user's own student view: with times set, the grid shows the list and load_time
            // reads modify_time; otherwise only the teacher_unsetted_top prompt stays visible.
            if (role == 0 && isSelf) {
                student_top.setVisibility(View.GONE);
                if (timeSetted) {
                    items.addAll(list);
                    adapter.setCourse(false);
                    adapter.notifyDataSetChanged();
                    teacher_unsetted_top.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    teacher_unsetted_bottom.setVisibility(View.VISIBLE);
                    load_time.setText(getResources().getString(R.string.modify_time));
                } else {//显示“集中设置” 显示  显示完这个其他的都不显示了
                    teacher_unsetted_top.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    teacher_unsetted_bottom.setVisibility(View.GONE);

                }
            } else if (role == 1 || (role == 0 && !isSelf)) {
                teacher_unsetted_top.setVisibility(View.GONE);
                teacher_unsetted_bottom.setVisibility(View.GONE);
                // Visibility here depends on the list size, but a true timeSetted below shows the
                // grid again. For example, an empty list with timeSetted true hides the grid and
                // then shows it empty.
                if (list.size() <= 0) {//当前周无课程
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                }

                if (timeSetted) { //没有设置的老师不显示

                    gridView.setVisibility(View.VISIBLE);

                    items.addAll(list);
                    adapter.setCourse(false);
                    adapter.notifyDataSetChanged();

                } else {//没有设置 还是显示 时间格子 底下文字变为 他还没有设置 和 学生比较像
                    student_top.setVisibility(View.VISIBLE);
                    if (!toTeacherId.equals("-1")) { //老师给学生还没设置
                        studeng_top_rule.setText(mActivity.getString(R.string.reserve_stu_unset));
                    } else {//学生还没设置
                        studeng_top_rule.setText(mActivity.getString(R.string.reserve_stu_self_unset));
                    }
                }

            }


        } else if (methodId == 825) {
            // load_time is made clickable again on every 825 outcome: here, in onException and in
            // onError.
            load_time.setClickable(true);
            HashMap<String, Object> paramMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            // loadTimes is cleared here as well; the 824 result rebuilds it.
            loadTimes.clear();

            teacher_unsetted_top.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            teacher_unsetted_bottom.setVisibility(View.VISIBLE);
            load_time.setText(getResources().getString(R.string.modify_time));

            // Reloads the list so the grid reflects the new state.
            requestReserveList();
        } else if (methodId == 824) {
            HashMap<String, Object> paramMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            ArrayList<ReserveCourse> list = (ArrayList<ReserveCourse>) paramMap
                    .get("reserveCourses");


            // Pending toggles in setTimes are discarded, because an 824 result replaces the
            // baseline they were measured against.
            items.clear();
            setTimes.clear();
            loadTimes.clear();

            // Status 10 marks a loaded slot; its segment becomes part of the baseline that the
            // toggle logic compares against.
            if (!list.isEmpty() && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getReserveStatus() == 10) {
                        loadTimes.add(list.get(i).getTimeSeg());
                    }
                }
            }

            getSetted = ((boolean) paramMap.get("timeSetted"));

            teacher_unsetted_top.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            teacher_unsetted_bottom.setVisibility(View.VISIBLE);

            // load_time reads load_time in this mode, whereas the 804 and 825 paths set it to
            // modify_time.
            load_time.setText(getResources().getString(R.string.load_time));

            items.addAll(list);
            // Puts the adapter in the mode used for setting times; the 804 path and initAction set
            // it to false.
            adapter.setCourse(true);
            adapter.notifyDataSetChanged();

        } else if (methodId == 805) {
            // 805, 896 and 806 successes only reload the list.
            requestReserveList();
        } else if (methodId == 896) {
            requestReserveList();
        } else if (methodId == 807) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> paramMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            // The returned course opens the same cancel/change dialog as a grid click.
            ReserveCourse course = (ReserveCourse) paramMap.get("course");
            cancelReserve(course.getFacePath(), course.getName(), course.getCourseContent(),
                    course.getReserveId(), course.getLevel(), course.getLesson(), course.getIsGu());
        } else if (methodId == 806) {
            requestReserveList();
        }

    }

    @Override
    public void onException(Object... params) {
        // Of all the ids, only 825 has an effect here: it re-enables load_time.
        int methodId = Integer.valueOf(params[0].toString());
        if (methodId == 804) {

        } else if (methodId == 805) {

        } else if (methodId == 807) {

        } else if (methodId == 806) {

        } else if (methodId == 824) {

        } else if (methodId == 825) {
            load_time.setClickable(true);

        }

    }

    private void showToast(String message) {
        // Skips the toast once the fragment is no longer attached.
        if (isAdded()) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object... params) {
        int methodId = Integer.valueOf(params[0].toString());
        HashMap<String, Object> paramMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
        // Reads the code through String.valueOf, so a number or a string in the map both parse.
        int errorCode = Integer.valueOf(String.valueOf(paramMap.get("errorCode")));
        if (methodId == 804) {

        } else if (methodId == 824) {

        } else if (methodId == 805) {
            // The credit value fills the placeholder in the error_260 format string.
            String times = paramMap.get("credit").toString();
            @SuppressWarnings("unchecked")
            ArrayList<String> infos = (ArrayList<String>) paramMap.get("errorInfo");
            String message;
            if (errorCode == 260) {//余额不足
                message = String.format(getString(R.string.error_260), times);
            } else if (errorCode == 802) {//不能预约
                message = getResources().getString(R.string.reserve_cannable_no);
            } else if (errorCode == 272) {//一天一个老师只能上限预约2次(有可能是对方的限制，也有可能是自己的限制)
                message = getResources().getString(R.string.error_272);
            } else if (errorCode == 261) {// 已经预约过（避免重复）
                message = getResources().getString(R.string.error_261);
            } else if (errorCode == 512) {//你在这个时间段已经预约过上课了(取消的会在约与约不能并存)
                message = getResources().getString(R.string.error_265);
            } else if (errorCode == 515) {//该功能是学联社员专享，你不是学联社员
                message = getResources().getString(R.string.error_515);
            } else if (errorCode == 273) {//用户未购买该课程或已用完
                message = getResources().getString(R.string.error_770);
            } else if (errorCode == 6666) {//字符串出来
                // Builds the message from the errorInfo strings, choosing the wording by whether
                // the app's system language is Chinese.
                message = ErrorCode.getErrorMessageTwo(mActivity, errorCode, infos, FuncUtil
                        .isAppSystemCn(mActivity));
            } else if (errorCode == 272){
                message = ErrorCode.getErrorMessageTwo(mActivity, errorCode, infos, FuncUtil
                        .isAppSystemCn(mActivity));

            } else {
                // Any other code gets the generic message for that code.
                message = ErrorCode.getErrorMessage(mActivity, errorCode);
            }
            DialogUtil.showToastCenter(message, -1, mActivity, 0);

        } else if (methodId == 807) {

        } else if (methodId == 806) {
            // For 806 only the generic message is shown; for 807 nothing is shown.
            DialogUtil.showToastCenter(ErrorCode.getErrorMessage(mActivity, errorCode), -1, mActivity, 0);

        } else if (methodId == 825) {
            load_time.setClickable(true);
            DialogUtil.showToastCenter(ErrorCode.getErrorMessage(mActivity, errorCode), -1, mActivity, 0);

        }

    }

}
