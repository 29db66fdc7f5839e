/*
 * Shows a student's leave-request screen. On start it requests the latest course info for the
 * "studentId" intent extra (request id 883). fillView then loads the detail rows, the used/total
 * leave count, spcId and the button state from leaveFlag. Tapping the button while spcId is known
 * sends a leave request (id 884); on success the screen re-requests the info and broadcasts
 * "ask_for_leave". onError turns the server's errorCode into a toast message.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.LeaveDetailsAdapter;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请假管理
 */
public class LeaveActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private FreebaoService freebaoService;
    private TextView tvCancel, tvNum;
    private TextView tvBtn;
    private ListView listView;
    /**
     * spcId is set only by fillView from a successful info response, so until then the leave
     * button does nothing; studentId comes from the intent.
     */
    private String spcId, studentId;
    /**
     * The adapter is built on this same list, so fillView changes it in place and then notifies
     * instead of replacing the adapter.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private LeaveDetailsAdapter leaveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls initStatusBar again on every layout change of the window's decor view, not just
        // once at start.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        setContentView(R.layout.leave_layout);
        initView();
        initAction();
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.text_cancel);
        tvNum = (TextView) findViewById(R.id.leave_rest_num);
        tvBtn = (TextView) findViewById(R.id.leave_btn);
        listView = (ListView) findViewById(R.id.list_leave);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

    }

    private void initAction() {
        freebaoService = new FreebaoService(this, this);
        studentId = getIntent().getStringExtra("studentId");
        tvCancel.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        // The adapter is attached before the request below, so a response always has a list to
        // fill.
        leaveAdapter = new LeaveDetailsAdapter(this, dataList);
        listView.setAdapter(leaveAdapter);
        // With no studentId no request is made, the list stays empty and spcId stays null.
        if (!FuncUtil.isStringEmpty(studentId)) {
            freebaoService.getLatestSpcInfo(studentId);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finishActivity();
                break;
            case R.id.leave_btn:
                if (!FuncUtil.isStringEmpty(spcId)) {
                    freebaoService.askForLeave(spcId, "1");//请假
                }
                break;
        }
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    public void onSuccess(Object... params) {
        // params[0] holds the request id as text: 883 answers getLatestSpcInfo and 884 answers
        // askForLeave.
        int ids = Integer.valueOf(params[0].toString());
        if (ids == 883) {//最新课程信息
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) params[1];
            fillView(dataList.get(0));
        } else if (ids == 884) {//请假
            // Re-fetching after a successful leave refreshes the counts and leaveFlag, so the
            // button reflects the new state.
            freebaoService.getLatestSpcInfo(studentId);
            sendBroadcast(new Intent("ask_for_leave"));
        }
    }

    private void fillView(HashMap<String, Object> data) {
        // Clearing first makes a re-fetch replace the rows rather than append; if the response has
        // no "dataList" key the list ends up empty.
        dataList.clear();
        if (data.containsKey("dataList")) {
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, String>> arrays = (ArrayList<HashMap<String, String>>) data.get("dataList");
            dataList.addAll(arrays);
        }
        leaveAdapter.notifyDataSetChanged();
        String totalLeaveCount = (String) data.get("totalLeaveCount");//总请假次数
        String leaveCount = (String) data.get("leaveCount");//已请假次数
        String leaveFlag = (String) data.get("leaveFlag");//请假标记
        spcId = (String) data.get("spcId");
        // Shows leaveCount followed by "/" plus the total, e.g. "2" and "/5" give 2/5; how the two
        // parts are styled is left to textSpann with 32.
        FuncUtil.textSpann(tvNum, leaveCount, "/" + totalLeaveCount, 32);
        // Only "0" leaves the button clickable with the confirm text; "1" to "4" each set their
        // own text on the disabled background and block clicks; any other value leaves the button
        // unchanged.
        switch (leaveFlag) {
            case "0":
                tvBtn.setText(getString(R.string.lessons_leave_confirm));
                tvBtn.setBackground(getResources().getDrawable(R.drawable.btn_leave_selector));
                tvBtn.setClickable(true);
                break;
            case "1":
                tvBtn.setText(getString(R.string.lessons_leave_fill));
                tvBtn.setBackground(getResources().getDrawable(R.drawable.btn_leave_five_click));
                tvBtn.setClickable(false);
                break;
            case "2":
                tvBtn.setText(getString(R.string.lessons_leaved));
                tvBtn.setBackground(getResources().getDrawable(R.drawable.btn_leave_five_click));
                tvBtn.setClickable(false);
                break;
            case "3":
                tvBtn.setText(getString(R.string.lessons_leave_cls));
                tvBtn.setBackground(getResources().getDrawable(R.drawable.btn_leave_five_click));
                tvBtn.setClickable(false);
                break;
            case "4":
                tvBtn.setText(getString(R.string.lessons_leave_unacv));
                tvBtn.setBackground(getResources().getDrawable(R.drawable.btn_leave_five_click));
                tvBtn.setClickable(false);
                break;
        }


    }

    @Override
    public void onException(Object... params) {
        DialogUtil.showToast((String) params[1], this);
    }

    @Override
    public void onError(Object... params) {
        int ids = Integer.valueOf(params[0].toString());
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) params[1];
        // The error code is read from the first map of params[1] and compared as an int.
        int error = Integer.valueOf(dataList.get(0).get("errorCode").toString());
        // For the info request only 513 gets its own message; any other code, e.g. 517, falls back
        // to error_999.
        if (ids == 883) {
            String msg = getString(R.string.error_999);
            if (error == 513) {
                msg = getString(R.string.cur_leave_info);
            }
            DialogUtil.showToast(msg, this);
        } else if (ids == 884) {
            String msg = getString(R.string.error_999);
            // The leave request maps 513, 517 and 518 to their own messages; 518 reuses the string
            // shown for leaveFlag "4".
            if (error == 513) {
                msg = getString(R.string.cur_leave_info);
            } else if (error == 517) {
                msg = getString(R.string.cur_leave_yi);
            } else if (error == 518) {
                msg = getString(R.string.lessons_leave_unacv);
            }
            DialogUtil.showToast(msg, this);
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
    }


}
