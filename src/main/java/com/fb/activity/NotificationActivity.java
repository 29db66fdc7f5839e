/*
 * Hosts one SystemNoticeFragment in the content layout under a back button. The notice list lives
 * in that fragment, so this screen only sets up the frame, the status bar and the exit animation.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.fragment.notice.SystemNoticeFragment;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * Opened from the course and gift push notifications: lists the system notices.
 */
public class NotificationActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        findViewById(R.id.button_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_layout, new SystemNoticeFragment());
        // commitAllowingStateLoss lets the fragment be added even after the activity's state has
        // been saved, at the cost of that change being missing from the saved state.
        ft.commitAllowingStateLoss();
    }
}
