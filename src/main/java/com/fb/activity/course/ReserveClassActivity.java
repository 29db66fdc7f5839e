/*
 * Runs the class-booking screen. It reads who is booking and for which teacher from the launching
 * intent's extras, fills the header texts with "-" placeholders, then asks the server for the
 * student's binding-booking state. Only when that request ends does it create the tab fragment,
 * passing it the extras bundle and a tab list that grows from two entries to three when the
 * student is bound and is booking for themself. A broadcast receiver later swaps the placeholders
 * for the offsets it carries. When the screen is opened from a teaching team, a pin button toggles
 * the teacher's pinned state through the service: its callbacks re-enable and redraw the button,
 * and onDestroy broadcasts the updated info if the state now differs from the one the screen
 * opened with.
 */
package com.fb.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.api.ApiManager;
import com.fb.bean.RegularCourseBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.fragment.college.ReserveTabFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the service callback interface so pin and unpin requests report back through
 * onSuccess, onException and onError. It also handles its own clicks for the pin button and for
 * the first info line.
 */
public class ReserveClassActivity extends TitlebarActivity implements IFreebaoCallback, View.OnClickListener {

    /**
     * Created anew in initFragment, which runs once, from whichever getData callback fires.
     */
    private ReserveTabFragment tabFragment;
    private TextView infoTv1, infoTv2, infoTv3, infoTv4, stickTv, nameTxt;
    private RelativeLayout linTeacher;
    private ImageView faceImg, goldImg;
    /**
     * oldStickType keeps the pinned state the screen opened with, and stickType follows the
     * current state; onDestroy compares the two. goldType stays "0" unless the extras supply it,
     * and infoText4 stays empty unless goldType is supplied.
     */
    private String oldStickType, stickType, toTeacherId, studentId, goldType = "0",infoText4="";
    /**
     * Set only when the server reports a binding booking and the booking is the user's own;
     * otherwise it stays null.
     */
    public RegularCourseBean.ResultBean resultBean;
    //置顶/取消置顶service
    private FreebaoService freebaoService;
    /**
     * Read from the extras only in the fromTeam case, so it is null otherwise, which suppresses
     * the change broadcast in onDestroy.
     */
    private TeachingTeamInfo info;
    /**
     * Starts with the today and tomorrow labels; getData may append the regular-course label as a
     * third entry before the fragment is built.
     */
    private ArrayList<String> tabs;
    /**
     * The intent's extras, reused as the fragment's arguments after "tabs" and "reg" are added to
     * it.
     */
    private Bundle bd;
    /**
     * flag is true while infoTv1 is shown on one truncated line, and each tap on it flips this.
     */
    private boolean isSelf = false, flag = true;
    private View viewHight;
    private LinearLayout bottomLayout;
    //老师姓名
    private String teachername = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_course_layout);
        // Re-applies the status bar styling on every layout change of the window's decor view, not
        // just once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        // initViews must run before initAction, because initAction shows, hides and fills the
        // views found here.
        initViews();
        initAction();

        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("teacher_reserve_getoffset");
        registerReceiver(receiver, filter);
    }

    /**
     * Until this receiver gets the offset broadcast, the info lines show "-". When it arrives, a
     * "-1" teacher id fills two lines with the binding and break offsets; any other id puts
     * showCourses in the first line and moves the binding and break offsets down to the second and
     * third lines.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("teacher_reserve_getoffset".equals(action)) {
                String bindingOff = intent.getStringExtra("bindingOffset");
                String fbOff = intent.getStringExtra("breakFbCredit");
                String decouOff = intent.getStringExtra("breakOffset");
                String show = intent.getStringExtra("showCourses");
                boolean isChoice = FuncUtil.isAppSystemCn(context);
                if (toTeacherId.equals("-1")) {
                    if (!isChoice) {
                        infoTv1.setText(String.format(getString(R.string.reserve_stu_info_1),
                                bindingOff));
                        infoTv2.setText(String.format(getString(R.string.reserve_stu_info_2), decouOff));
                    } else {
                        infoTv1.setText(String.format(getString(R.string.reserve_stu_info_1),
                                bindingOff));
                        infoTv2.setText(String.format(getString(R.string.reserve_stu_info_2), decouOff));
                    }
                } else {

                    infoTv1.setText(String.format(getString(R.string.reserve_stu_tea_info_1),
                            show));
                    if (!isChoice) {
                        infoTv2.setText(String.format(getString(R.string.reserve_stu_tea_info_2),
                                bindingOff));
                        infoTv3.setText(String.format(getString(R.string.reserve_stu_tea_info_3), decouOff));
                    } else {
                        infoTv2.setText(String.format(getString(R.string.reserve_stu_tea_info_2),
                                bindingOff));
                        infoTv3.setText(String.format(getString(R.string.reserve_stu_tea_info_3), decouOff));
                    }

                }
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();

        // This default title is replaced in initAction for a student booking without a teacher.
        tvTitle.setText(getString(R.string.reserve_page_title));

        tvRight.setText(getString(R.string.reserve_rule));
        tvRight.setVisibility(View.VISIBLE);

        infoTv1 = (TextView) findViewById(R.id.info_tv1);
        infoTv2 = (TextView) findViewById(R.id.info_tv2);
        infoTv3 = (TextView) findViewById(R.id.info_tv3);
        infoTv4 = (TextView) findViewById(R.id.info_tv4);
        stickTv = (TextView) findViewById(R.id.teacher_info_stick);
        linTeacher = (RelativeLayout) findViewById(R.id.comment_teacher_info);
        faceImg = (FAlbumImageView) findViewById(R.id.teacher_info_face);
        goldImg = (ImageView) findViewById(R.id.type_gold);
        nameTxt = (TextView) findViewById(R.id.teacher_info_name);
        viewHight = (View) findViewById(R.id.commemt_hight_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // The teacher card stays hidden until initAction sees the fromTeam extra.
        linTeacher.setVisibility(View.GONE);

        stickTv.setOnClickListener(this);
        infoTv1.setOnClickListener(this);
    }

    /**
     * Requires the launching intent to carry extras, because bd is dereferenced right away; role,
     * toTeacherId and isSelf come from it, and toTeacherId must be non-null for the equals checks
     * below and in the receiver.
     */
    private void initAction() {
        bd = getIntent().getExtras();
        freebaoService = new FreebaoService(this, this);
        int role = bd.getInt("role");
        //老师ID  或 -1
        toTeacherId = bd.getString("toTeacherId");

        //是否为本人预约
        isSelf = bd.getBoolean("isSelf");

        boolean fromTeam = bd.getBoolean("fromTeam");
        RoleInfo roleInfo = new RoleInfo(this);
        studentId = roleInfo.getStudentId();
        // Without the key, teachername stays "", so the name label and the fourth info line show
        // an empty name.
        if (bd.containsKey("teachername")) {
            teachername = bd.getString("teachername");
        }
        // teachername must already be read at this point, because it is formatted into infoText4
        // here. That text is shown only later, and only when goldType is "1" in the teacher
        // branch.
        if (bd.containsKey("goldType")) {
            goldType = bd.getString("goldType");
            infoText4 = String.format(getString(R.string.reserve_stu_tea_info_4), "" + teachername);

        }
        // The "type" extra seeds both the original and the current pinned state, so they match
        // until a request succeeds; dealType then needs it to be non-null.
        if (fromTeam) {
            String faceUrl = bd.getString("teacherface");
            oldStickType = stickType = bd.getString("type");

            linTeacher.setVisibility(View.VISIBLE);
            stickTv.setVisibility(View.VISIBLE);

            viewHight.setVisibility(View.GONE);
            nameTxt.setText(teachername);
            info = (TeachingTeamInfo) bd.getSerializable("info");

            GlideUtils.loadImgdoAnim(this, faceImg, faceUrl);

            dealType();
        } else {
            linTeacher.setVisibility(View.GONE);
            viewHight.setVisibility(View.VISIBLE);
        }

        // Role 1 with teacher id "-1" is the student's own booking, with two info lines. Every
        // other combination shows three lines, and the gold badge too when goldType is "1".
        if (role == 1 && toTeacherId.equals("-1")) {
            tvTitle.setText(getString(R.string.reserve_stu_reservation));
            infoTv1.setVisibility(View.VISIBLE);
            infoTv2.setVisibility(View.VISIBLE);
            infoTv3.setVisibility(View.GONE);
            infoTv1.setText(String.format(getString(R.string.reserve_stu_info_1), "-"));
            infoTv2.setText(String.format(getString(R.string.reserve_stu_info_2), "-"));
        } else {
            infoTv1.setVisibility(View.VISIBLE);
            infoTv2.setVisibility(View.VISIBLE);
            infoTv3.setVisibility(View.VISIBLE);
            infoTv1.setText(String.format(getString(R.string.reserve_stu_tea_info_1), "-"));
            infoTv2.setText(String.format(getString(R.string.reserve_stu_tea_info_2), "-"));
            infoTv3.setText(String.format(getString(R.string.reserve_stu_tea_info_3), "-"));
            if (goldType.equals("1")) {
                goldImg.setVisibility(View.VISIBLE);
                infoTv4.setText(infoText4);
            }
        }

        tabs = new ArrayList<>();
        tabs.add(getString(R.string.reserve_today));
        tabs.add(getString(R.string.reserve_tomorrow));
        // Called after the two base tabs exist, because the response handler may append a third
        // before building the fragment.
        getData();
    }

    /**
     * Only STICKTYPE[2] counts as pinned and gets the pinned label with white text. Every other
     * value, including STICKTYPE[0] set after an unpin, shows the put-on-top label with the header
     * colour and the other background.
     */
    private void dealType() {
        if (stickType.equals(TeachingTeamInfo.STICKTYPE[2])) {
            stickTv.setText(getString(R.string.stick_pinned));
            stickTv.setTextColor(getResources().getColor(R.color.white));
            stickTv.setBackground(getResources().getDrawable(R.drawable.single_btn_bg_unsetted));
        } else {
            stickTv.setText(getString(R.string.stick_on_top));
            stickTv.setTextColor(getResources().getColor(R.color.headtitle));
            stickTv.setBackground(getResources().getDrawable(R.drawable.single_btn_bg_unsetted_new));
        }
    }

    /**
     * Each outcome (non-OK body, null body, not bound, bound, or network failure) ends in exactly
     * one initFragment call, so the tab area is always filled once the request settles.
     */
    private void getData() {

        HashMap<String, Object> param = new HashMap<>();
        param.put("passId", loginInfo.getPassId());
        param.put("query.studentId", studentId);

        ApiManager.getInstence().getService().getBindBookingInfo(param).enqueue(new Callback<RegularCourseBean>() {
            @Override
            public void onResponse(Call<RegularCourseBean> call, Response<RegularCourseBean> response) {
                RegularCourseBean result = response.body();

                if (result != null && result.isOK()) {
                    //判断是否绑定
                    if (result.getResult().getIsBindingBooking() == 1 && isSelf) {
                        tabs.add(getString(R.string.reg_course));
                        //绑定状态
                        resultBean = result.getResult();
                        initFragment(true);
                    } else {
                        initFragment(false);
                    }
                } else {
                    initFragment(false);
                }
            }

            @Override
            public void onFailure(Call<RegularCourseBean> call, Throwable t) {
                initFragment(false);
            }
        });
    }

    //初始化标签页Fragment
    private void initFragment(boolean flag) {

        tabFragment = new ReserveTabFragment();
        bd.putSerializable("tabs", tabs);
        bd.putBoolean("reg", flag);
        tabFragment.setArguments(bd);

        FragmentManager fg = getSupportFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        ft.replace(R.id.content_layout, tabFragment);
        // commitAllowingStateLoss lets the commit go through even if the network callback arrives
        // after the activity has saved its state; in that case the transaction may be lost on
        // restore.
        ft.commitAllowingStateLoss();
        // The callback is attached right after the commit, on the same fragment instance. Index 2,
        // the third tab, hides both the placeholder text and the bottom bar; any other index shows
        // them.
        tabFragment.setCallback((view) -> {
            if (view == 2) {
                tabFragment.showPlaceText(View.GONE);
                bottomLayout.setVisibility(View.GONE);

            } else {
                tabFragment.showPlaceText(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * 右侧文本点击.
     */
    @Override
    protected void rightOnClick() {
        super.rightOnClick();
        // Opens the booking-rules page over this screen, sliding in from the right while this
        // screen stays in place.
        startActivity(new Intent(this, ReserveRuleActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Broadcasts only when the screen opened with a pinned state and that state has since
        // changed. Example: opened with STICKTYPE[0], the user pins, onSuccess sets STICKTYPE[2],
        // so the two differ and the updated info is sent. Pinning and then unpinning restores the
        // old value, and nothing is sent.
        if (!FuncUtil.isStringEmpty(oldStickType) && !oldStickType.equals(stickType) && info != null) {
            info.setType(stickType);
            Intent intent = new Intent("stick_change_info");
            intent.putExtra("info", info);
            sendBroadcast(intent);
        }

        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_info_stick:
                // Unpinning asks for confirmation first, while pinning sends the request at once.
                // In both cases the button stays disabled until one of the service callbacks
                // re-enables it, which blocks duplicate requests.
                if (stickType.equals(TeachingTeamInfo.STICKTYPE[2])) {
                    DialogUtil.showPostTips(ReserveClassActivity.this,
                            getString(R.string.ui_text9),
                            getString(R.string.stick_tips),
                            getString(R.string.ui_text12),
                            getString(R.string.ui_text11), new TipsOnClickListener() {
                                @Override
                                public void OnCancle() {
                                }

                                @Override
                                public void OnEnsure() {
                                    stickTv.setEnabled(false);
                                    freebaoService.removeFavorTeacher(studentId, toTeacherId);
                                }
                            });
                } else {
                    stickTv.setEnabled(false);
                    freebaoService.addFavorTeacher(studentId, toTeacherId);
                }
                break;
            case R.id.info_tv1:
                // Toggles the first info line between fully expanded and a single line ending in
                // an ellipsis.
                if (flag) {
                    flag = false;
                    infoTv1.setEllipsize(null);
                    infoTv1.setSingleLine(false);
                } else {
                    flag = true;
                    infoTv1.setEllipsize(TextUtils.TruncateAt.END);
                    infoTv1.setSingleLine(true);
                }
                break;
        }
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

    @Override
    public void onSuccess(Object... params) {
        // Re-enabled before parsing, so the button becomes usable again even if the result type
        // matches neither case.
        stickTv.setEnabled(true);
        // params[0] is parsed as an integer, so a non-numeric value throws here. Any type other
        // than the two handled below leaves stickType unchanged and only redraws the button.
        int type = Integer.valueOf(params[0].toString());
        if (type == 871) { //置顶
            stickType = TeachingTeamInfo.STICKTYPE[2];
        } else if (type == 872) { //取消置顶
            stickType = TeachingTeamInfo.STICKTYPE[0];
        }
        dealType();
    }

    @Override
    public void onException(Object... params) {
        stickTv.setEnabled(true);
        // The message is taken from the second parameter, and a toast is shown only when that
        // message is not empty.
        String exceptionStr = String.valueOf(params[1]);
        if (!FuncUtil.isStringEmpty(exceptionStr)) {
            DialogUtil.showToastCenter(exceptionStr, -1, this, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onError(Object... params) {
        stickTv.setEnabled(true);
        // Only the first entry of the error list in params[1] is read; its errorCode value must be
        // present and numeric.
        ArrayList<HashMap<String, Object>> errorList = (ArrayList<HashMap<String, Object>>) params[1];
        HashMap<String, Object> value = errorList.get(0);
        int errorCode = Integer.valueOf(value.get("errorCode").toString());
        String errorStr;
        switch (errorCode) {
            case 999://系统异常
                errorStr = getString(R.string.error_999);
                break;
            case 512://已置顶
                errorStr = getString(R.string.stick_tips_pinned);
                break;
            case 517://不能再置顶
                errorStr = getString(R.string.stick_tips_limit);
                break;
            // Any unlisted code falls back to the same system-error text as 999.
            default://系统异常
                errorStr = getString(R.string.error_999);
                break;
        }
        if (!FuncUtil.isStringEmpty(errorStr)) {
            DialogUtil.showToastCenter(errorStr, -1, this, Toast.LENGTH_SHORT);
        }
    }
}
