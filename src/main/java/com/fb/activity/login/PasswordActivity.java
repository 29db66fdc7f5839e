/*
 * A password-entry screen that collects a password and its confirmation, both sent to `checkAble`
 * on every edit. While the first password is non-empty and fails `matcherReg`, a tip is shown. The
 * next button is live only while both fields hold text. Its click handler checks, in order, for
 * empty fields, length, pattern and matching fields, then shows a progress dialog and calls
 * `doAction`, which is empty here so a subclass can override it. Phone, area code and access token
 * come from the launching Intent, and the service callbacks do nothing.
 */
package com.fb.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.view.PasswordEditText;

public class PasswordActivity extends BaseActivity implements IFreebaoCallback {
    protected FreebaoService freebaoService;

    protected TextView pwdTips;
    protected PasswordEditText password;
    protected PasswordEditText passwordConfirm;
    protected Button textNext;
    protected String phone;
    protected String areaCode;
    protected String accessToken;
    /**
     * Inclusive length bounds used by `passwordLengthOk`; they agree with the `{6,16}` in
     * `matcherReg` and the "6", "16" in the hint.
     */
    protected final int PASSWORD_MIN_LENGTH = 6;
    protected final int PASSWORD_MAX_LENGTH = 16;

    protected MyApp app = null;
    protected String mHint = "";

    /**
     * 6 to 16 ASCII letters or digits, not all digits and not all letters: "abc123" matches,
     * "123456" and "abcdef" fail a lookahead, and "ab12" is too short.
     */
    protected String matcherReg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    /**
     * Attached only to the first password field, so the confirmation field never drives the tip;
     * an empty field hides the tip rather than flagging it.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            if(FuncUtil.isStringEmpty(password)){
                pwdTips.setVisibility(View.GONE);
            }
            else if(!password.matches(matcherReg)){
                pwdTips.setVisibility(View.VISIBLE);
            }
            else{
                pwdTips.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp myApp = (MyApp) getApplication();
        myApp.setLocale();
        setContentView(R.layout.layout_registration3);
        initView();

        // Any extra absent from the Intent leaves its field null.
        areaCode = getIntent().getStringExtra("areaCode");
        phone = getIntent().getStringExtra("phone");
        accessToken = getIntent().getStringExtra("accessToken");
        // The service is given this activity as its callback target, which is why the four
        // callback methods below exist.
        freebaoService = new FreebaoService(this, this);
        app = (MyApp) getApplicationContext();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setTextTitleBar(this, true);
    }

    @Override
    protected void onDestroy() {
        // Drops the service reference before teardown so no callback reaches it through this field
        // afterwards.
        freebaoService = null;
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object... params) {

    }

    @Override
    public void onUpdateUI(Object... params) {
    }

    @Override
    public void onError(Object... params) {

    }

    @Override
    public void onException(Object... params) {

    }

    protected void goBack() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> goBack());
        textNext = findViewById(R.id.next_btn);
        // The button starts with no listener; only `checkAble` attaches `nextListener`, so clicks
        // do nothing until both fields hold text.
        textNext.setOnClickListener(null);
        pwdTips = findViewById(R.id.fb_pwdinput_tips);

        // 密碼、確認密碼輸入框
        password = findViewById(R.id.text_password);
        passwordConfirm = findViewById(R.id.text_passwordconfirm);
        // The first password field ends up with two watchers, this one and `watcher` added below,
        // so each edit both refreshes the button and re-checks the pattern.
        password.addTextChangedListener(passwordTextWatcher);
        passwordConfirm.addTextChangedListener(passwordConfirmTextWatcher);

        // The formatted hint is reused as the toast text when the length check in `nextListener`
        // fails.
        mHint = String.format(getString(R.string.ui_text221),"6","16");
        password.setHint(mHint);

        password.addTextChangedListener(watcher);
    }

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher passwordConfirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Tests raw length, not trimmed length, so a field holding only spaces enables the button;
     * `nextListener` then rejects it through its trimmed check.
     */
    private void checkAble(){
        if (password.getText().toString().length() > 0 &&
                passwordConfirm.getText().toString().length() > 0) {
            textNext.setEnabled(true);
            textNext.setOnClickListener(nextListener);
            textNext.setTextColor(getResources().getColor(R.color.register_next_btn_clickable_color));
        } else {
            textNext.setEnabled(false);
            textNext.setOnClickListener(null);
            textNext.setTextColor(getResources().getColor(R.color.back_text_color));
        }
    }

    /**
     * Each failed check shows its message and returns, so only the first failure is reported.
     */
    View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("".equals(password.getText().toString().trim()) ||
                    "".equals(passwordConfirm.getText().toString().trim())) {
                Toast.makeText(PasswordActivity.this, getString(R.string.ui_text178), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!password.checkLengthOk()){
                Toast.makeText(PasswordActivity.this, mHint, Toast.LENGTH_SHORT).show();
                return;
            }

            // The pattern is tested on trimmed text, but the match check below compares untrimmed
            // text, so "abc123 " against "abc123" passes the pattern and then fails the match.
            String pwd = password.getText().toString().trim();
            if(!pwd.matches(matcherReg)){
                DialogUtil.showToast(getString(R.string.ui_text560), PasswordActivity.this);
                return;
            }

            if (!passwordConfirm.getText().toString().equals(password.getText().toString())) {
                Toast.makeText(PasswordActivity.this, getString(R.string.ui_text182), Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog stays up until `hideHintWindow` is called.
            showHintWindow(getString(R.string.loading_data));
            String pwdValue = password.getText().toString();
            doAction();
        }
    };

    /**
     * False on null; both bounds are inclusive, so length 6 and length 16 pass and length 17
     * fails.
     */
    protected boolean passwordLengthOk(String password) {
        return password != null &&
                password.length() >= PASSWORD_MIN_LENGTH &&
                password.length() <= PASSWORD_MAX_LENGTH;
    }
    protected ProgressDialog progressDialog = null;

    protected void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    protected void showHintWindow(String message) {
        CustomProgressDialog.show(this, message, true, null);
    }

    /**
     * Runs after every check in `nextListener` has passed and the progress dialog is showing.
     */
    protected void doAction(){
    }

}
