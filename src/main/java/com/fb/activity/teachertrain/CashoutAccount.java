/*
 * Shows the user's income figures and lets them pick one of two payout account rows. onResume asks
 * FreebaoService for withdrawal data. A 909 reply reaches onSuccess, which stores the status,
 * thresholds and amounts in fields, and onUpdateUI then writes the stored amounts into three text
 * views. Tapping either account row opens AccountAddActivity with a type code and the stored
 * thresholds, so those thresholds are still 0 if no successful 909 reply has arrived yet.
 */
package com.fb.activity.teachertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.AccountAddActivity;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CashoutAccount extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    /**
     * One Intent is reused for both account rows; each launch puts the same three keys, so the
     * values from the other row are always overwritten.
     */
    private Intent intent;
    private TextView tvTitle;
    private Button btnCancle;
    private LinearLayout palImg;
    private LinearLayout payImg;
    //控件
    private TextView total_income_count;
    private TextView cashable_tv;
    private TextView account_withdraw_count;
    //服务
    private FreebaoService freebaoService;
    //返回标志位
    private boolean success_status = false;
    //余额信息
    private double minThreshold = 0;
    private double maxThreshold = 0;
    private double totalFee = 0;
    private double withdrawnFee = 0;
    private double withdrawableFee = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_account_select);
        initView();
        initAction();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("CASH OUT");

        btnCancle = (Button) findViewById(R.id.button_cancel);
        btnCancle.setOnClickListener(this);
        btnCancle.setVisibility(View.VISIBLE);

        palImg = (LinearLayout) findViewById(R.id.account_paypal);
        payImg = (LinearLayout) findViewById(R.id.account_zhifubao);
        palImg.setOnClickListener(this);
        payImg.setOnClickListener(this);

        //初始化余额
        cashable_tv = (TextView) findViewById(R.id.cashable_tv);
        total_income_count = (TextView) findViewById(R.id.total_income_count);
        account_withdraw_count = (TextView) findViewById(R.id.account_withdraw_count);
    }

    private void initAction() {
        intent = new Intent();
        // The activity is both the context and the callback target, so every reply comes back
        // through the IFreebaoCallback methods below.
        freebaoService = new FreebaoService(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取佣金信息
        freebaoService.getWithDrawInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both rows open the same screen and differ only in the type extra: "2" for this row
            // and "1" for the other.
            case R.id.account_paypal:
                intent.setClass(this, AccountAddActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("minThreshold", minThreshold);
                intent.putExtra("maxThreshold", maxThreshold);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.account_zhifubao:
                intent.setClass(this, AccountAddActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("minThreshold", minThreshold);
                intent.putExtra("maxThreshold", maxThreshold);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.button_cancel:
                finish();
                // Closes with the slide-out animation, mirroring the slide-in used when the
                // account screens open.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(Object... params) {

    }

    @Override
    public void onError(Object... params) {

    }

    @Override
    public void onUpdateUI(Object... params) {
        if (success_status) {
            // params[0] holds the request code as any object whose text is an integer; only 909 is
            // handled here.
            switch (Integer.valueOf(params[0].toString())) {
                case 909:
                    // The %d format needs an int, so the cast drops the fraction: 12.75 shows as
                    // USD12.
                    cashable_tv.setText(String.format("USD%d", (int) withdrawableFee));
                    total_income_count.setText(String.format("USD%d", (int) totalFee));
                    account_withdraw_count.setText(String.format("USD%d", (int) withdrawnFee));
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object... params) {
        switch (Integer.valueOf(params[0].toString())) {
            case 909:
                // The reply data is the first element of the list in params[1], read as a map with
                // string keys; "status" must be present as a Boolean.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                success_status = (Boolean) hashMap.get("status");
                if (success_status) {
                    // Each value is parsed from its text form, so both numbers and numeric strings
                    // work; a missing key throws a NullPointerException here.
                    minThreshold = Double.valueOf(hashMap.get("minThreshold").toString());
                    maxThreshold = Double.valueOf(hashMap.get("maxThreshold").toString());
                    totalFee = Double.valueOf(hashMap.get("totalFee").toString());
                    withdrawnFee = Double.valueOf(hashMap.get("withdrawnFee").toString());
                    withdrawableFee = Double.valueOf(hashMap.get("withdrawableFee").toString());
                }
                break;
        }
    }
}
