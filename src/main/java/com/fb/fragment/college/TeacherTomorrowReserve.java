/*
 * Shows tomorrow's reservation settings for a teacher and keeps them in step with other screens
 * through app broadcasts. A receiver registered in onAttach and unregistered in onDestroy listens
 * for "teacher_reserve_getsetting" and "teacher_reserve_upload" and turns them into FreebaoService
 * calls with day flag 1. Tapping start-setting hides the unset banner, asks for the setting and
 * broadcasts "teacher_reserve_tommorw". sendToadyStatus reports whether tomorrow is set through
 * "teacher_reserve_tomgetbooking".
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.fb.R;

/**
 * 老师明天预约界面
 *
 */
public class TeacherTomorrowReserve extends TeacherReserveFragment {
    /**
     * Activity captured by registerBroadcast. unresigterBroadcast and both send methods use it, so
     * they rely on onAttach having run first.
     */
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册广播
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        unresigterBroadcast();
    }

    private void registerBroadcast() {
        context = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("teacher_reserve_getsetting");
        filter.addAction("teacher_reserve_upload");
        // From API 33 on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("teacher_reserve_getsetting".equals(action)) {
                String info = intent.getStringExtra("teacher_reserve_info");
                // Only "teacher_reserve_today" and "teacher_reserve_tab" lead to a request for
                // tomorrow's setting. "teacher_reserve_tommorw", which onClick sends, fails both
                // tests and does nothing here.
                if (info.equals("teacher_reserve_today")) {
                    freebaoService.getReserveSetting(currentId, 1);
                } else if (!info.equals("teacher_reserve_tommorw")) {
                    //标签页切换
                    if (info.equals("teacher_reserve_tab")) {
                        freebaoService.getReserveSetting(currentId, 1);
                    }
                }
            } else if ("teacher_reserve_upload".equals(action)) {
                //通知获取预约上传的项目信息
                requestReserveList();
            }
        }
    };

    private void unresigterBroadcast() {
        context.unregisterReceiver(receiver);
    }

    /**
     * 请求预约列表
     *
     */
    @Override
    public void requestReserveList() {
        super.requestReserveList();
        // Day flag 1 selects tomorrow here. TodayReserveFragment passes 0 to the same call.
        freebaoService.getReserveSchedule(role, currentId, toTeacherId, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.teacher_start_setting) {
            teacher_unsetted_top.setVisibility(View.GONE);
            freebaoService.getReserveSetting(currentId, 1);
            sendBroad("teacher_reserve_tommorw");
        }
    }

    /**
     * 通知明天预约是否已设置
     */
    @Override
    protected void sendToadyStatus(boolean flag) {
        Intent intent = new Intent("teacher_reserve_tomgetbooking");
        intent.putExtra("tomSetted", flag);
        context.sendBroadcast(intent);
    }

    private void sendBroad(String info) {
        Intent intent = new Intent("teacher_reserve_getsetting");
        intent.putExtra("teacher_reserve_info", info);
        context.sendBroadcast(intent);
    }
}
