/*
 * Today's page of the teacher reservation pager, built on TeacherReserveFragment and driven by app
 * broadcasts. It fetches its reservation settings and schedule with day flag 0, either when its
 * start-setting view is tapped or when the tab fragment or tomorrow page broadcasts
 * "teacher_reserve_getsetting". It sends its booking status back to the tab fragment as
 * "teacher_reserve_getbooking" and its offset figures as "teacher_reserve_getoffset". The activity
 * captured at attach is used for registering, unregistering and every broadcast.
 */
package com.fb.fragment.college;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fb.R;

import java.util.ArrayList;

public class TeacherToadyReserve extends TeacherReserveFragment {

    /**
     * Set at attach, so unregistering in onDestroy uses the same context that registration used.
     */
    private Context context;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unresigterBroadcast();
    }

    private void registerBroadcast() {
        context = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("teacher_reserve_getsetting");
        filter.addAction("teacher_reserve_upload");
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unresigterBroadcast() {
        context.unregisterReceiver(receiver);
    }

    /**
     * A settings request from the tomorrow page or the tab fragment makes this page fetch its own
     * settings. Its own "teacher_reserve_today" message is skipped because onClick has already
     * fetched. An upload notice reloads the schedule.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("teacher_reserve_getsetting".equals(action)) {
                String info = intent.getStringExtra("teacher_reserve_info");
                if (!info.equals("teacher_reserve_today")) {
                    if (info.equals("teacher_reserve_tommorw")) {
                        freebaoService.getReserveSetting(currentId, 0);
                    } else {
                        if (info.equals("teacher_reserve_tab")) {
                            freebaoService.getReserveSetting(currentId, 0);
                        }
                    }
                }
            } else if ("teacher_reserve_upload".equals(action)) {
                requestReserveList();
            }
        }
    };

    @Override
    public void requestReserveList() {
        // Uses the same day flag 0 as every settings call in this class.
        freebaoService.getReserveSchedule(role, currentId, toTeacherId, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Hides the unset banner, fetches settings, then broadcasts "teacher_reserve_today" so the
        // tab fragment enters edit mode while this page's receiver ignores it.
        case R.id.teacher_start_setting:
            teacher_unsetted_top.setVisibility(View.GONE);
            freebaoService.getReserveSetting(currentId, 0);
            sendBroad("teacher_reserve_today");

            break;

        default:
            break;
        }
    }

    private void sendBroad(String info) {
        Intent intent = new Intent("teacher_reserve_getsetting");
        intent.putExtra("teacher_reserve_info", info);
        context.sendBroadcast(intent);

    }

    /**
     * Numbers are sent as strings. For courses ["a","b"], the list's "[a, b]" text has its
     * brackets cut to give "a, b"; an empty list is sent as "[]".
     */
    @Override
    protected void sendUpdaeUi(int bindingSegOffsets, int breakFbcredit, int breakSegmentOffset,
            ArrayList<String> showCourses) {
        super.sendUpdaeUi(bindingSegOffsets, breakFbcredit, breakSegmentOffset, showCourses);
        Intent intent = new Intent("teacher_reserve_getoffset");
        intent.putExtra("bindingOffset", bindingSegOffsets + "");
        intent.putExtra("breakFbCredit", breakFbcredit + "");
        intent.putExtra("breakOffset", breakSegmentOffset + "");
        if (!showCourses.isEmpty()) {
            String result = showCourses.toString().substring(1, showCourses.toString().length() - 1);
            intent.putExtra("showCourses", result);
        } else {
            intent.putExtra("showCourses", showCourses.toString());
        }
        context.sendBroadcast(intent);
    }

    /**
     * The tab fragment shows or hides its bottom bar from this flag only while today's page is
     * visible.
     */
    @Override
    protected void sendToadyStatus(boolean timeSetted) {
        Intent intent = new Intent("teacher_reserve_getbooking");
        intent.putExtra("timeSetted", timeSetted);
        context.sendBroadcast(intent);
    }

}
