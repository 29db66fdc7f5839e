/*
 * Shows whether the account has a bound phone and a password, and opens the bind, change-phone or
 * password screens when their rows are tapped. onCreate wires the two row layouts to this activity
 * as click listener. initData reruns on every onResume and refreshes the labels and the mobile
 * field. onClick reads that field to choose between binding and updating, and to refuse the
 * password screen while no phone is bound.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.login.BindPhoneActivity;
import com.fb.activity.login.UpdatePhoneActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 手机设置界面
 */
public class ChangephoneActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * 手机号
     */
    private String mobile;
    /**
     * 手机状态按钮
     */
    private TextView statusBtn;
    /**
     * 绑定号码
     */
    private TextView bindText;
    /**
     * 绑定赚钱(金额)
     */
    private TextView bindMoneyText;
    /**
     * 更改密码赚钱
     */
    private TextView changePwdMoneyText;
    /**
     * 修改密码
     */
    private TextView changePwdText;
    /**
     * 绑定号码布局
     */
    private RelativeLayout bindLayout;
    /**
     * 更改密码布局
     */
    private RelativeLayout changePwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone);
        AppStatusBarUtil.immersive(this);
        findViewById();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate lets a number bound or changed on a screen
        // opened from onClick show up as soon as the user returns.
        initData();
    }

    /**
     * Closes the screen with the slide-out-right animation, the reverse of the slide-in used when
     * onClick opens a screen.
     */
    public void cancel(View view) {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * findView
     */
    private void findViewById() {

        statusBtn = (TextView) findViewById(R.id.phone_status);
        bindText = (TextView) findViewById(R.id.phone_bind_num);
        bindMoneyText = (TextView) findViewById(R.id.phone_bind_num_money);
        changePwdText = (TextView) findViewById(R.id.phone_change_pwd);
        changePwdMoneyText = (TextView) findViewById(R.id.phone_change_pwd_money);
        bindLayout = (RelativeLayout) findViewById(R.id.phone_bind_layout);
        changePwdLayout = (RelativeLayout) findViewById(R.id.phone_change_layout);

        // Both rows share one listener; onClick tells them apart by view id.
        bindLayout.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        UserInfo sInfo = new UserInfo(this);
        mobile = sInfo.getMobile();

        // Only the empty string counts as unbound; the row then offers binding instead of
        // changing.
        if ("".equals(mobile)) {
            statusBtn.setText(getResources().getString(R.string.unbind));
            bindText.setText(getResources().getString(R.string.bindphone));
            bindMoneyText.setVisibility(View.GONE);
        } else {
            // Masks the middle digits: for example, "13812345678" keeps the first three and
            // everything from index 7, giving "138****5678". Numbers of seven characters or fewer
            // are shown unmasked.
            if (mobile.length() > 7) {
                String phoneNum = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                statusBtn.setText(phoneNum);
            } else {
                statusBtn.setText(mobile);
            }
            bindText.setText(getResources().getString(R.string.changephone));
            // The bind reward text is hidden whether or not a number is bound.
            bindMoneyText.setVisibility(View.GONE);
        }

        // The row reads ui_text228 when the user record reports a password or a saved login
        // password is non-empty. Only when neither exists does it read ui_text537. The reward text
        // is hidden in every case.
        if (sInfo.isPasswordExist()) {
            changePwdMoneyText.setVisibility(View.GONE);
            changePwdText.setText(getString(R.string.ui_text228));
        } else {

            LoginInfo mLoginInfo = new LoginInfo(this);
            String loginPwd = mLoginInfo.getPassword();
            if ("".equals(loginPwd)) {

                changePwdMoneyText.setVisibility(View.GONE);
                changePwdText.setText(getString(R.string.ui_text537));
            } else {
                changePwdMoneyText.setVisibility(View.GONE);
                changePwdText.setText(getString(R.string.ui_text228));
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.phone_bind_layout:

                Intent bindIntent;
                // Both rows check connectivity first, show the error_4 toast and stay on this
                // screen when offline.
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }

                // mobile holds the value read by the last initData, so the choice matches what the
                // row currently shows.
                if ("".equals(mobile)) {

                    bindIntent = new Intent(this, BindPhoneActivity.class);
                } else {
                    bindIntent = new Intent(this, UpdatePhoneActivity.class);
                }
                startActivity(bindIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.phone_change_layout:
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }
                // The password screen is reachable only once a phone number is bound.
                if ("".equals(mobile)) {
                    // 未绑定手机号
                    DialogUtil.showToast(getString(R.string.ui_text539), this);
                    return;
                }

                Intent pwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(pwdIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

        }
    }
}
