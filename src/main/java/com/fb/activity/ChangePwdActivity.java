/*
 * Lets the logged-in user set a new password after confirming the bound phone with an SMS code.
 * The requests form a chain through FreebaoService, with this activity as callback. The code
 * button sends passwordSms (682), and its success stores smsId. The confirm button sends
 * validateSms with smsId and the typed code (683), and its success calls setPassword (551). A 551
 * success saves the password locally and closes the screen. Both buttons first pass
 * chechPwdStatus, and a 60-second countdown replaces the code button until it ends or a request
 * fails.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.PasswordEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能:修改密码
 */
public class ChangePwdActivity extends SwipeBackActivity implements View.OnClickListener,
        IFreebaoCallback {
    /** 确认按钮 */
    private TextView confirm;
    /** 手机 */
    private TextView phoneNum;
    /** 密码输入框提示 */
    private TextView pwdTips;
    /** 密码输入框 */
    private PasswordEditText password;
    /** 确认密码输入框 */
    private PasswordEditText confirmPassword;
    /** 验证码输入框 */
    private ClearableEditText editCode;
    /** 获取验证码按钮 */
    private Button getCodeBtn;
    /** 倒计时按钮 */
    private Button countdownBtn;
    /** 输入密码提示 */
    private String mHint="";
    /** 区号 */
    private String areaCode;
    /** 手机 */
    private String mobile;
    /** 验证码 */
    private String smsId;
    /** 领取验证码倒计时 */
    private CountDownTimer mCountDownTimer;
    /** 服务 */
    private FreebaoService freebaoService;
    /** 密码最小长度 */
    private final static int PASSWORD_MIN_LENGTH = 6;
    /** 密码最大长度 */
    private final static int PASSWORD_MAX_LENGTH = 16;

    /** 请求进度条 */
    private ProgressDialog progressDialog = null;

    /**
     * Accepts 6 to 16 ASCII letters and digits; the two lookaheads reject strings made only of
     * digits or only of letters. abc123 matches, 123456 and abcdef do not, and abc_12 fails on the
     * underscore.
     */
    private String matcherReg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // The tip shows only while the field holds text that fails the pattern. An empty field
            // hides it, so clearing the input removes the warning.
            if (!FuncUtil.isStringEmpty(str) && !str.matches(matcherReg)) {
                pwdTips.setVisibility(View.VISIBLE);
            } else {
                pwdTips.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd);
        AppStatusBarUtil.immersive(this);
        findViewById();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unless cancelled, the timer keeps ticking after the screen is gone, and its callbacks
        // touch this activity's buttons.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (progressDialog != null) {
            // Dismissing here keeps a dialog that is still showing from outliving the activity's
            // window.
            progressDialog.dismiss();
        }
        freebaoService = null;
        super.onDestroy();
    }

    /**
     * 方法描述：cancel, 取消按钮
     */
    public void cancel(View view) {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    private void findViewById() {
        confirm = (TextView) findViewById(R.id.tv_title_right);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        pwdTips = (TextView) findViewById(R.id.fb_pwdinput_tips);
        password = (PasswordEditText) findViewById(R.id.password);
        confirmPassword = (PasswordEditText) findViewById(R.id.confirm_password);
        editCode = (ClearableEditText) findViewById(R.id.edit_captcha);
        getCodeBtn = (Button) findViewById(R.id.code_btn);
        countdownBtn = (Button) findViewById(R.id.countdown_btn);

        confirm.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);

        // The hint fills the minimum and maximum lengths into a format string, 6 and 16 here. The
        // same text is reused as the toast when a length check fails.
        mHint = String.format(getString(R.string.ui_text221), String.valueOf(PASSWORD_MIN_LENGTH), String.valueOf(PASSWORD_MAX_LENGTH));
        password.setHint(mHint);
        password.addTextChangedListener(watcher);
    }

    private void initData() {

        freebaoService = new FreebaoService(this, this);
        // 从UserInfo中得到手机信息并显示
        UserInfo userInfo = new UserInfo(this);
        mobile = userInfo.getMobile();
        areaCode = userInfo.getAreacode();
        // An empty mobile from UserInfo shows the unbound label instead of a number.
        if ("".equals(mobile)) {
            phoneNum.setText(getResources().getString(R.string.unbind));
        } else {
            phoneNum.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Sends the typed code with the smsId saved from the 682 response, and shows the
                // progress dialog until a callback hides it.
                if (chechPwdStatus()) {
                    String authCode = editCode.getText().toString();
                    if ("".equals(authCode)) {
                        showToast(getString(R.string.ui_text220));
                        return;
                    }
                    freebaoService.validateSms(smsId, authCode);
                    showHintWindow(getString(R.string.is_requesting));
                }
                // Runs whether or not validation passed. Any countdown is stopped and the code
                // button is shown again, so a new code can be requested.
                if (mCountDownTimer!=null) {
                    mCountDownTimer.cancel();
                    getCodeBtn.setVisibility(View.VISIBLE);
                    countdownBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.code_btn:
                // The password fields are checked before a code is requested too, so the SMS step
                // starts only with a valid password.
                if (chechPwdStatus()) {
                    freebaoService.passwordSms(areaCode, mobile);
                    // 倒计时
                    getCodeBtn.setVisibility(View.INVISIBLE);
                    countdownBtn.setVisibility(View.VISIBLE);
                    // Ticks every second for 60 seconds. Integer division shows whole seconds
                    // left, so 45500 ms becomes 45s. onFinish restores the code button and clears
                    // the field, so the null checks elsewhere skip it.
                    mCountDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownBtn.setText(millisUntilFinished / 1000 + "s");

                        }

                        @Override
                        public void onFinish() {
                            getCodeBtn.setVisibility(View.VISIBLE);
                            countdownBtn.setVisibility(View.INVISIBLE);
                            mCountDownTimer = null;
                        }
                    }.start();

                }
                break;
        }
    }

    /**
     * 方法描述：校验密码输入
     */
    private boolean chechPwdStatus() {
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty password, length, pattern, empty confirmation, confirmation length, then equality.
        if ("".equals(password.getText().toString())) {
            showToast(getString(R.string.ui_text178));
            return false;
        }
        if (!password.checkLengthOk()) {
            showToast(mHint);
            return false;
        }
        // The length check alone would let 123456 through; the pattern also needs at least one
        // letter and one digit.
        if (!password.getText().toString().matches(matcherReg)) {
            DialogUtil.showToast(getString(R.string.ui_text560), ChangePwdActivity.this);
            return false;
        }
        if ("".equals(confirmPassword.getText().toString())) {
            showToast(getString(R.string.ui_text535));
            return false;
        }
        if (!confirmPassword.checkLengthOk()) {
            showToast(getString(R.string.ui_text536) + mHint);
            return false;
        }
        // The confirmation is not matched against the pattern itself. Equality with the password,
        // which has already passed, covers that.
        if (!confirmPassword.getText().toString().equals(password.getText().toString())) {
            showToast(getString(R.string.ui_text182));
            return false;
        }
        return true;
    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(Object... args) {
        // args[0] holds the response type as text. For 682, args[1] is a list whose first map
        // carries smsId, which the later validateSms call needs.
        int responseType = Integer.valueOf(args[0].toString());

        // 682: 获取验证码, 683: 校验验证码, 551: 设置密码
        if (responseType == 682) {
            ArrayList<HashMap<String, Object>> successList = (ArrayList<HashMap<String, Object>>) args[1];
            HashMap<String, Object> successMap = successList.get(0);
            smsId = successMap.get("smsId").toString();
        } else if (responseType == 683) {
            // 调用修改密码接口
            freebaoService.setPassword(password.getText().toString(), confirmPassword.getText().toString());

        } else if (responseType == 551) {
            // 保存密码
            LoginInfo mloginInfo = app.getLoginInfo();
            // The new password is written into the stored login info and saved before the screen
            // closes. hideHintWindow ends the progress dialog shown at confirm.
            LogUtil.logI("passid1" + mloginInfo.getPassId());
            mloginInfo.setPassword(password.getText().toString());
            mloginInfo.savePassword(ChangePwdActivity.this);
            LogUtil.logI("passid2" + mloginInfo.getPassId());
            hideHintWindow();
            showToast(getString(R.string.ui_text229));
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    /**
     * 异常回调
     */
    @Override
    public void onException(Object... args) {
        // Exception callbacks carry the type in args[0] and the message text in args[1]. A failed
        // 682 stops the countdown and brings back the code button, so the user can try again.
        String toastMessage = (String) args[1];
        int responseType = Integer.valueOf(args[0].toString());

        if (responseType == 682) {
            Toast toast = Toast.makeText(ChangePwdActivity.this,
                    toastMessage, Toast.LENGTH_SHORT);
            toast.show();
            if (mCountDownTimer!=null) {
                mCountDownTimer.cancel();
            }
            getCodeBtn.setVisibility(View.VISIBLE);
            countdownBtn.setVisibility(View.INVISIBLE);
        } else if (responseType == 683) {
            showToast(toastMessage);
        }
        else if (responseType == 551) {
            // A 551 exception shows the failure text and closes the screen without saving
            // anything.
            hideHintWindow();
            showToast(getString(R.string.ui_text540));
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(Object... args) {
        int responseType = Integer.valueOf(args[0].toString());

        if (responseType == 682) {
            ArrayList<HashMap<String, Object>> errorList = (ArrayList<HashMap<String, Object>>) args[1];
            HashMap<String, Object> errorMap = errorList.get(0);
            // errorCode is cast from the map as an Integer. The value 9999 is shown with the
            // regist_correct_mobile string, and any other code is looked up through ErrorCode.
            int errorCode = (Integer) errorMap.get("errorCode");
            String error = null;
            if (9999 == errorCode) {
                error = getString(R.string.regist_correct_mobile);
            } else {
                error = ErrorCode.getErrorMessage(ChangePwdActivity.this, errorCode);
            }
            DialogUtil.showToast(error, ChangePwdActivity.this);
            if (mCountDownTimer!=null) {
                mCountDownTimer.cancel();
            }
            getCodeBtn.setVisibility(View.VISIBLE);
            countdownBtn.setVisibility(View.INVISIBLE);
        } else if (responseType == 683) {
            ArrayList<HashMap<String, Object>> errorList = (ArrayList<HashMap<String, Object>>) args[1];
            HashMap<String, Object> errorMap = errorList.get(0);
            int errorCode = (Integer) errorMap.get("errorCode");
            String error = null;
            error = ErrorCode.getErrorMessage(ChangePwdActivity.this, errorCode);
            showToast(error);
            // Only errorCode 1026 also resets the countdown; for any other 683 error the timer
            // keeps running.
            if (errorCode == 1026) {
                if (mCountDownTimer!=null) {
                    mCountDownTimer.cancel();
                }
                getCodeBtn.setVisibility(View.VISIBLE);
                countdownBtn.setVisibility(View.INVISIBLE);
            }
        }
        else if (responseType == 551) {
            // As on the exception path, a 551 error shows the failure text and closes the screen.
            hideHintWindow();
            showToast(getString(R.string.ui_text540));
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @Override
    public void onUpdateUI(Object... args) {

    }

    /**
     * 显示提示信息
     *
     * @param toastMessage
     */
    private void showToast(String toastMessage) {
        // Every toast sent through here also hides the progress dialog, so each branch that toasts
        // ends the wait indicator.
        DialogUtil.showToast(toastMessage, ChangePwdActivity.this);
        // 隐藏请求提示框
        this.hideHintWindow();
    }

    /**
     * 隐藏提示框
     */
    private void hideHintWindow() {
        if (null != progressDialog && progressDialog.isShowing()) {
            // hide keeps the dialog object so showHintWindow can reuse it; it is dismissed only in
            // onDestroy.
            progressDialog.hide();
        }
    }

    /**
     * 显示请求信息
     *
     * @param requestMessage
     */
    private void showHintWindow(String requestMessage) {
        if (null == progressDialog) {
            // Created once and then reused, with later calls only swapping the message. The final
            // show covers both the new dialog and a reused one.
            progressDialog = ProgressDialog.show(this, "", requestMessage, true, true);
            progressDialog.setCancelable(true);
        } else if (progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.setMessage(requestMessage);
        } else {
            progressDialog.setMessage(requestMessage);
        }
        progressDialog.show();
    }
}
