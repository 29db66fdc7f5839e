/*
 * Runs the teacher's timetable screen, hosting a tab fragment with three fixed tabs: today,
 * tomorrow and regular courses. A receiver writes the binding offset into the second hint line and
 * closes the screen when the booking-update-end broadcast arrives. Both the back button and the
 * title-bar back control check an "updateBookInfo" flag in shared preferences. When the flag is
 * set, they show a confirm dialog whose OK action broadcasts UPDATE_BOOKING_INFO instead of
 * leaving, so the screen closes only once the end broadcast comes back. onDestroy clears the flag.
 */
package com.fb.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.fragment.college.TeacherTabFragment;
import com.fb.utils.DialogUtil;
import com.fb.utils.LogUtil;

import java.util.ArrayList;

/**
 * Teacher查看课表.
 */
public class ReserveTeacherClassActivity extends TitlebarActivity {

    private TextView secondHint;
    private TeacherTabFragment tabFragment;
    private ArrayList<String> tabs;
    private LinearLayout bottomLayout;
    private Bundle bd;
    /**
     * The "REGISTGUIDE" preferences, where the "updateBookInfo" flag is read on each back action
     * and cleared in onDestroy.
     */
    private SharedPreferences shareInfo;
    /**
     * Role and own-booking flag from the extras; together they decide whether the hint line starts
     * at "0".
     */
    private int role;
    private boolean isSelf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_teacher_course_layout);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        initViews();
        initAction();
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("teacher_reserve_getoffset");
        filter.addAction("UPDATE_BOOKING_INFO_END");
        registerReceiver(receiver, filter);
    }

    /**
     * For the offset action, only bindingOffset is shown; the other extras are just logged. The
     * end broadcast closes the screen with the slide-out animation.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("teacher_reserve_getoffset".equals(action)) {
                String bindingOff = intent.getStringExtra("bindingOffset");
                String bindingCredit = intent.getStringExtra("breakFbCredit");
                String creditOffset = intent.getStringExtra("breakOffset");
                String showCourses = intent.getStringExtra("showCourses");
                LogUtil.logI("showCourses=" + showCourses + "  " + bindingOff + " breakFbCredit= " + bindingCredit + "  " + creditOffset);
                secondHint.setText(String.format(getString(R.string.reserve_tea_info_2),
                        bindingOff));
            } else if ("UPDATE_BOOKING_INFO_END".endsWith(action)) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        }
    };


    @Override
    protected void initViews() {
        super.initViews();

        tvTitle.setText(getString(R.string.reserve_page_title));

        tvRight.setText(getString(R.string.reserve_rule));
        tvRight.setVisibility(View.VISIBLE);

        secondHint = (TextView) findViewById(R.id.teacher_info_tv2);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Obtained here, before the back handler below can ever run.
        shareInfo = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);

        // Mirrors onBackPressed, so the title-bar back control and the system back button behave
        // the same.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo.getBoolean("updateBookInfo", false)) {
                    DialogUtil.showPostTips(ReserveTeacherClassActivity.this, getString(R.string.join_city_chats_title), getString(R.string.cg_exit_profile_info),
                            getString(R.string.alert_dialog_cancel), getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
                                @Override
                                public void OnCancle() {

                                }

                                @Override
                                public void OnEnsure() {
                                    // Confirming does not finish the activity. It sends
                                    // UPDATE_BOOKING_INFO, and this screen closes only when its
                                    // receiver later gets UPDATE_BOOKING_INFO_END.
                                    Intent intent = new Intent("UPDATE_BOOKING_INFO");
                                    sendBroadcast(intent);
                                }
                            });
                } else {
                    finish();
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                }
            }
        });
    }

    /**
     * Like the student screen, this requires extras on the launching intent, because bd is used
     * right away.
     */
    private void initAction() {
        bd = getIntent().getExtras();
        role = bd.getInt("role");
        isSelf = bd.getBoolean("isSelf");

        tabs = new ArrayList<>();
        tabs.add(getString(R.string.reserve_today));
        tabs.add(getString(R.string.reserve_tomorrow));
        // Unlike the student screen, the regular-course tab is always present, and no network
        // check runs first.
        tabs.add(getString(R.string.reg_course));
        // Must run before setCallback below, because it creates tabFragment; reversing the order
        // would dereference null.
        initFragment();
        // For a teacher's own timetable, the hint shows "0" until an offset broadcast replaces it.
        if (role == 0 && isSelf)
            secondHint.setText(String.format(getResources().getString(R.string.reserve_tea_info_2), "0"));
        tabFragment.setCallback((view) -> {
            // Index 2, the regular-course tab, hides the bottom bar; the other tabs show it.
            if (view == 2) {
                bottomLayout.setVisibility(View.GONE);

            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //初始化标签页Fragment
    private void initFragment() {

        tabFragment = new TeacherTabFragment();
        // Adds only "tabs" to the shared extras bundle; no "reg" flag is set here.
        bd.putSerializable("tabs", tabs);

        tabFragment.setArguments(bd);
        FragmentManager fg = getSupportFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        ft.replace(R.id.content_layout, tabFragment);
        // commitAllowingStateLoss tolerates a commit after the state is saved, at the risk of
        // losing this transaction on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With pending booking edits, back shows the same confirm dialog as the title-bar back
        // control; otherwise the screen closes with the slide-out animation.
        if (shareInfo.getBoolean("updateBookInfo", false)) {
            DialogUtil.showPostTips(ReserveTeacherClassActivity.this, getString(R.string.join_city_chats_title), getString(R.string.cg_exit_profile_info),
                    getString(R.string.alert_dialog_cancel), getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
                        @Override
                        public void OnCancle() {

                        }

                        @Override
                        public void OnEnsure() {
                            Intent intent = new Intent("UPDATE_BOOKING_INFO");
                            sendBroadcast(intent);
                        }
                    });

        } else {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            super.onBackPressed();
        }

    }

    /**
     * 右侧文本点击.
     */
    @Override
    protected void rightOnClick() {
        super.rightOnClick();
        // Opens the booking-rules page, sliding in from the right while this screen stays in
        // place.
        startActivity(new Intent(this, ReserveRuleActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending-edit flag synchronously, so a later visit starts without the exit
        // prompt.
        shareInfo.edit().putBoolean("updateBookInfo", false).commit();

        unregisterReceiver(receiver);

    }
}
