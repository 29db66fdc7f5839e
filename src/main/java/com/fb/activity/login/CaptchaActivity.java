/*
 * sendCode runs at once from onCreate and again from the code button. Each call requests an SMS
 * and starts a 60 s countdown that keeps the button disabled. Reply 682 stores the smsId, and next
 * sends updatePhone only once that id and a typed code are both present. Reply 710 then writes the
 * new number and area code into MyApp's UserInfo and into the "UserInfo" preferences before
 * answering RESULT_OK.
 */
package com.fb.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Second step of changing the phone number: an SMS code is sent to the new number ("mobile",
 * "areaCode" extras), and the typed code changes the account's number (reply 710). Answers
 * RESULT_OK when the number has changed.
 */
public class CaptchaActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    /**
     * This prefix is removed from the area code before the code is shown beside the number.
     */
    private final String codePrefix = "OT";

    private EditText editCaptcha;
    private Button codeBtn;
    private Button nextBtn;
    private FreebaoService freebaoService;
    private CountDownTimer countDownTimer;
    private String mobile;
    private String areaCode;
    /**
     * Stays null until a 682 reply arrives; until then the next button only shows the
     * captcha-incorrect toast.
     */
    private String smsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        mobile = getIntent().getStringExtra("mobile");
        areaCode = getIntent().getStringExtra("areaCode");

        TextView phoneText = (TextView) findViewById(R.id.captcha_phone);
        // Example: areaCode "OT1" and mobile "2345" show as "+1 2345". The areaCode extra must be
        // present, since replace is called on it directly.
        phoneText.setText("+" + areaCode.replace(codePrefix, "") + " " + mobile);
        editCaptcha = (EditText) findViewById(R.id.edit_captcha);
        codeBtn = (Button) findViewById(R.id.code_btn);
        nextBtn = (Button) findViewById(R.id.next_btn);
        findViewById(R.id.back_btn).setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        freebaoService = new FreebaoService(this, this);
        sendCode();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its ticks do not touch the button after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /** Sends the code and blocks a new one for 60 s. */
    private void sendCode() {
        freebaoService.mobileSms(areaCode, mobile, false);
        codeBtn.setEnabled(false);
        // The timer runs 60000 ms in 1000 ms steps. Because millisUntilFinished / 1000 truncates,
        // the first tick reads "59s" and the count goes down from there; onFinish then re-enables
        // the button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeBtn.setEnabled(true);
                codeBtn.setText(R.string.get_captcha);
                // A null timer marks that no countdown is running, which onDestroy and onError
                // both check.
                countDownTimer = null;
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.code_btn:
                // The button is disabled during a countdown, so a new code can only be asked for
                // after the countdown ends or an error stops it.
                sendCode();
                break;
            case R.id.next_btn:
                String captcha = editCaptcha.getText().toString().trim();
                if (captcha.length() == 0) {
                    Toast.makeText(this, getString(R.string.ui_text220), Toast.LENGTH_SHORT).show();
                } else if (FuncUtil.isMsgEmpty(smsId)) {
                    Toast.makeText(this, getString(R.string.captcha_uncorrect), Toast.LENGTH_SHORT).show();
                } else {
                    freebaoService.updatePhone(smsId, captcha, mobile);
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... params) {
        int code = Integer.valueOf(params[0].toString());
        HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
        if (code == 682) {
            // A later 682 reply, after a resend, replaces the earlier smsId.
            smsId = String.valueOf(map.get("smsId"));
        } else if (code == 710) {
            MyApp app = (MyApp) getApplicationContext();
            app.getUserInfo().setMobile(mobile);
            app.getUserInfo().setAreacode(areaCode);
            // The number is also written to the "UserInfo" preferences, so it outlives the
            // process. commit writes synchronously before the toast.
            SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
            editor.putString("mobile", mobile);
            editor.putString("areacode", areaCode);
            editor.commit();
            Toast.makeText(this, getString(R.string.update_phone_success), Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the calling screen that the number has changed. Leaving by back_btn
            // sets no result, which reaches the caller as RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... params) {
        int code = Integer.valueOf(params[0].toString());
        HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
        Object errorCode = map.get("errorCode");
        Toast.makeText(this, ErrorCode.getErrorMessage(this,
                errorCode == null ? -1 : Integer.valueOf(errorCode.toString())), Toast.LENGTH_SHORT).show();
        // A failed code request stops the countdown at once. cancel does not call onFinish, so it
        // is called by hand to re-enable the button and let the user retry.
        if (code == 682 && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onException(Object... params) {
        // params[1] is shown only when present, so an exception without a message stays silent.
        if (params.length > 1 && params[1] != null) {
            Toast.makeText(this, params[1].toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
    }
}
