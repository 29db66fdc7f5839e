/*
 * Cash-out entry screen that shows income figures and sends the user to the next withdrawal step.
 * Each onResume reloads the bound mobile number and asks FreebaoService for two replies: 909 fills
 * the threshold and amount fields, and 835 fills the saved account, its type and wcCredit. A tap
 * on the cash-out label checks these in order. With no mobile it offers phone binding, with no
 * account it opens AccountSelectActivity, and otherwise it opens AccountExchCashActivity with the
 * account details.
 */
package com.fb.activity.teachertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.ChangephoneActivity;
import com.fb.activity.course.AccountExchCashActivity;
import com.fb.activity.course.AccountSelectActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CashoutActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    private TextView tvTitle;
    private Button btnCancle;
    //控件
    private TextView cashout_tv;
    private TextView total_income_count;
    private TextView cashable_tv;
    private TextView account_withdraw_count;
    //过程变量
    private Intent intent = new Intent();
    /**
     * Never changed in this class, so it is always sent as true.
     */
    private boolean fromTeacherTraining = true;
    //返回变量
    private boolean success_status = false;
    //余额信息变量
    private double minThreshold = 0;
    private double maxThreshold = 0;
    private double totalFee = 0;
    private double withdrawnFee = 0;
    private double withdrawableFee = 0;
    //账户信息
    private String account;
    private String account_type;
    private String mobile;
    private String wcCredit;
    //服务
    private FreebaoService freebaoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout);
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

        cashout_tv = (TextView) findViewById(R.id.cashout_tv);
        cashout_tv.setOnClickListener(this);

        //初始化余额
        cashable_tv = (TextView) findViewById(R.id.cashable_tv);
        total_income_count = (TextView) findViewById(R.id.total_income_count);
        account_withdraw_count = (TextView) findViewById(R.id.account_withdraw_count);
    }

    private void initAction() {
        freebaoService = new FreebaoService(this, this);
        // onResume reads the number again right after onCreate, so this first value is replaced at
        // once.
        mobile = new UserInfo(this).getMobile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here so that a phone bound in ChangephoneActivity counts as soon as the user
        // returns.
        mobile = new UserInfo(this).getMobile();
        //获取佣金信息
        freebaoService.getWithDrawInfo();
        // The two requests are independent; until the 835 reply arrives, account is null and a tap
        // goes to account selection.
        freebaoService.getAccountInfo();
    }

    //要求绑定手机
    private void goToBindPhone() {
        // Only the confirm button acts, opening ChangephoneActivity; the cancel handler does
        // nothing.
        DialogUtil.showPostTips(this, getString(R.string.ui_text9), getString(R.string.live_txt75), getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                Intent intent = new Intent(CashoutActivity.this, ChangephoneActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashout_tv:
                // The phone check comes first, so a user with a saved account but no mobile still
                // gets the binding dialog.
                if (TextUtils.isEmpty(mobile)) {
                    goToBindPhone();
                } else {
                    if (TextUtils.isEmpty(account)) {
                        // Thresholds are sent as stored, so they are 0 until a successful 909
                        // reply, and wcCredit is null before any 835 reply.
                        intent.setClass(this, AccountSelectActivity.class);
                        intent.putExtra("fromTeacherTraining", fromTeacherTraining);
                        intent.putExtra("wcCredit", wcCredit);
                        intent.putExtra("minThreshold", minThreshold);
                        intent.putExtra("maxThreshold", maxThreshold);
                    } else {
                        intent.setClass(this, AccountExchCashActivity.class);
                        intent.putExtra("fromTeacherTraining", fromTeacherTraining);
                        intent.putExtra("wcCredit", wcCredit);
                        intent.putExtra("minThreshold", minThreshold);
                        intent.putExtra("maxThreshold", maxThreshold);
                        intent.putExtra("account", account);
                        intent.putExtra("type", account_type);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
                break;
            case R.id.button_cancel:
                // Closes without overridePendingTransition, so the default exit animation plays.
                finish();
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
            switch (Integer.valueOf(params[0].toString())) {
                case 909:
                    // The int cast truncates: a withdrawableFee of 99.9 shows as USD99.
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
                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                // A false status leaves the figures from earlier on screen, because onUpdateUI
                // checks this flag.
                success_status = (Boolean) hashMap.get("status");
                if (success_status) {
                    minThreshold = Double.valueOf(hashMap.get("minThreshold").toString());
                    maxThreshold = Double.valueOf(hashMap.get("maxThreshold").toString());
                    totalFee = Double.valueOf(hashMap.get("totalFee").toString());
                    withdrawnFee = Double.valueOf(hashMap.get("withdrawnFee").toString());
                    withdrawableFee = Double.valueOf(hashMap.get("withdrawableFee").toString());
                }
                break;
            case 835:
                HashMap<String, Object> hashMap1 = (HashMap<String, Object>) ((ArrayList) params[1]).get(0);
                // A missing account stays null, so a later click goes to account selection.
                // A missing type or wcCredit becomes the text "null".
                account = hashMap1.get("account") == null ? null : String.valueOf(hashMap1.get("account"));
                account_type = String.valueOf(hashMap1.get("type"));
                wcCredit = hashMap1.get("wcCredit") + "";
                break;
        }
    }
}
