/*
 * Lets the user set a new password and then signs them in. openActivity passes phone, area code
 * and access token as extras. Submit checks both fields against the rules and matcherReg, then
 * asks the service to reset the password. The shared callback branches on the status in args[0]. A
 * 684 success logs in again with the same password, and a 611 success feeds login(Object), which
 * stores login, user and circle data on the app and opens the home page. A progress dialog is
 * shown before the request and hidden on error replies and on the 684 and 611 success paths.
 */
package com.fb.activity.loginnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.Data2File;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.view.PasswordEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class FBPwdInputActivity extends BaseActivity {

    @BindView(R.id.fb_pwdinput_pwd)
    PasswordEditText pwdFirst;
    @BindView(R.id.fb_pwdinput_spwd)
    PasswordEditText pwdTwo;
    @BindView(R.id.fb_pwdinput_tips)
    TextView pwdTips;

    /**
     * Filled from the intent extras in initData; mHint is the formatted length hint, reused as a
     * toast when the length check fails.
     */
    String areaCode, phone, accessToken, mHint;
    /**
     * Accepts 6 to 16 ASCII letters and digits that are neither all digits nor all letters: abc123
     * passes, 123456 and abcdef fail, and abc12 fails on length.
     */
    String matcherReg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    /**
     * Created in initData with callback, so every request from this screen reports back through
     * that one listener.
     */
    FreebaoService freebaoService;

    /**
     * The extras are read back under the same keys in initData; the slide-in animation pairs with
     * the slide-out used on close and back.
     */
    public static void openActivity(Activity activity, String phone, String accessToken, String areaCode) {
        Intent intent = new Intent(activity, FBPwdInputActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("accessToken", accessToken);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_pwdinput_layout);
        AppStatusBarUtil.immersive(this);
        // Binding must follow setContentView, since the binder searches the decor view for the
        // ids.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        freebaoService = new FreebaoService(this, callback);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        areaCode = intent.getStringExtra("areaCode");
        accessToken = intent.getStringExtra("accessToken");
        // The hint is formatted with 6 and 16 to match the length range in matcherReg.
        mHint = String.format(getString(R.string.ui_text221), "6", "16");
        pwdFirst.setHint(mHint);
        // Only the first field is watched for the live tip; the second is checked only on submit.
        pwdFirst.addTextChangedListener(watcher);
    }

    @OnClick({R.id.fb_pwdinput_close, R.id.fb_pwdinput_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_pwdinput_close:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.fb_pwdinput_submit:
                doLogin();
                break;
            default:
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns: either field blank after
     * trimming, pwdFirst length via checkLengthOk, pwdFirst against matcherReg, then exact
     * equality of the untrimmed texts. The dialog appears only when all of them pass.
     */
    private void doLogin() {
        if ("".equals(pwdFirst.getText().toString().trim()) ||
                "".equals(pwdTwo.getText().toString().trim())) {
            DialogUtil.showToast(getString(R.string.ui_text178), FBPwdInputActivity.this);
            return;
        }
        if (!pwdFirst.checkLengthOk()) {
            DialogUtil.showToast(mHint, FBPwdInputActivity.this);
            return;
        }
        if (!pwdFirst.getText().toString().matches(matcherReg)) {
            DialogUtil.showToast(getString(R.string.ui_text560), FBPwdInputActivity.this);
            return;
        }
        if (!pwdTwo.getText().toString().equals(pwdFirst.getText().toString())) {
            DialogUtil.showToast(getString(R.string.ui_text182), FBPwdInputActivity.this);
            return;
        }
        showHintWindow(getString(R.string.loading_data));
        doAction();
    }

    private void doAction() {
        String pass = pwdFirst.getText().toString();
        // Sends the untrimmed first field; the reply arrives in callback, not here.
        freebaoService.resetPassword(phone, accessToken, pass);
    }

    private void login(Object obj) {
        // Expects a list whose first map holds the account data; timestamp, tipFlag, enTip and
        // cnTip must be present, since toString is called on them directly.
        ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) obj;
        HashMap<String, Object> map = mList.get(0);
        long serverTime = Long.valueOf(map.get("timestamp").toString());
        // Server and local clocks are recorded as a pair; the local time is taken when the reply
        // is handled, not when the request was sent.
        TimeCorrector timeCorrector = app.getTimeCorrector();
        timeCorrector.setServerTime(serverTime);
        timeCorrector.setLocalTime(System.currentTimeMillis());
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogName(phone);
        loginInfo.setPassword(pwdFirst.getText().toString());
        // Concatenating with an empty string turns a missing value into the text null instead of
        // failing.
        loginInfo.setPassId(map.get("passId") + "");
        loginInfo.setUid(map.get("userId") + "");

        loginInfo.setPasswordKey(map.get("passwordKey") + "");
        loginInfo.setAreacode((String) map.get("mobile_area_code"));
        loginInfo.setTipFlag(map.get("tipFlag").toString());
        loginInfo.setEnTip(map.get("enTip").toString());
        loginInfo.setCnTip(map.get("cnTip").toString());
        app.setLoginInfo(loginInfo);
        loginInfo.saveValues(getApplicationContext());

        // This is the same first entry as map, read again for the user record.
        HashMap<String, Object> mapUser = mList.get(0);
        UserInfo userInfo = new UserInfo();
        userInfo.setAreacode(mapUser.get("mobile_area_code") + "");
        userInfo.setMobile(mapUser.get("mobile") + "");
        // userId must be numeric here: a missing value becomes the text null, and Long.valueOf
        // rejects it with NumberFormatException.
        userInfo.setUserId(Long.valueOf(mapUser.get("userId") + ""));
        userInfo.setNickname(mapUser.get("nickname") + "");
        userInfo.setFacePath(mapUser.get("facePath") + "");
        userInfo.setPassId(map.get("passId") + "");
        app.setUserInfo(userInfo);
        userInfo.saveFiveValues(getApplicationContext());

        // childItems must be present, since size() is called on it next.
        ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) mList.get(0).get("childItems");
        int publicIndex = -1;
        int size = temp.size();
        // Finds the first team named public in any letter case; later matches are ignored.
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> es = temp.get(i);
            if ("public".equalsIgnoreCase((String) es.get("teamName"))) {
                publicIndex = i;
                break;
            }
        }
        // 把public放在第一位
        if (-1 != publicIndex) {
            // Example: teams A, Public, B give publicIndex 1 and end up as Public, A, B; with no
            // match the order stays as received.
            HashMap<String, Object> publicTodo = temp.get(publicIndex);
            temp.remove(publicIndex);
            temp.add(0, publicTodo);
        }

        // The reordered list is both kept on the app and written to a file.
        app.setCircleInfo(temp);
        Data2File.saveCircleInfo2File(temp);

        hideHintWindow();

        //跳转到首页
        Intent intent = new Intent(FBPwdInputActivity.this, MyApp.DEFAULT_HOME_PAGE);
        // FromLogin and type tell the home page how it was opened; the app and MyApp flags are set
        // after startActivity but before finish.
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromLogin", true);
        bundle.putString("type", "home");
        intent.putExtras(bundle);
        startActivity(intent);
        app.fleshflag = true;
        MyApp.isTourist = false;
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    /**
     * args[0] carries the status and args[1] the payload; every branch below acts only on statuses
     * 684 and 611.
     */
    IFreebaoCallback callback = new IFreebaoCallback() {
        @Override
        public void onException(Object... args) {
            // Here args[1] must be a String message; the status only decides whether it is
            // toasted, and other statuses just close the dialog.
            String exception = (String) args[1];
            int status = Integer.valueOf(args[0].toString());
            hideHintWindow();
            if (status == 684) {
                DialogUtil.showToast(exception, FBPwdInputActivity.this);
            } else if (status == 611) {
                DialogUtil.showToast(exception, FBPwdInputActivity.this);
            }
        }

        @Override
        public void onError(Object... args) {
            // errorCode of the first map is read and cast before the status is checked, so every
            // error reply needs that shape.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) args[1]).get(0);
            int errorCode = (Integer) map.get("errorCode");
            String error = ErrorCode.getErrorMessage(FBPwdInputActivity.this, errorCode);
            int status = Integer.valueOf(args[0].toString());
            hideHintWindow();
            if (status == 684) {
                DialogUtil.showToast(error, FBPwdInputActivity.this);
            } else if (status == 611) {
                Object errObj = ((ArrayList<HashMap<String, Object>>) args[1]).get(0);
                HashMap<String, Object> temp = (HashMap<String, Object>) errObj;
                if (temp.containsKey("errorCode")) {
                    // Code 0x41E gets its own fixed message in place of the ErrorCode text.
                    if (((Integer) temp.get("errorCode")) == 0x41E) {
                        DialogUtil.showToast(getString(R.string.quicklogin_app_error), FBPwdInputActivity.this);
                        return;
                    }
                    DialogUtil.showToast(error, FBPwdInputActivity.this);
                }
            }
        }

        @Override
        public void onSuccess(Object... args) {
            int status = Integer.valueOf(args[0].toString());
            // After a 684 success the same password is sent to login with phone and area code; the
            // dialog is hidden first, so that second request runs without it.
            if (status == 684) {
                hideHintWindow();
                DialogUtil.showToast(getString(R.string.ui_text229), FBPwdInputActivity.this);

                ArrayList<HashMap<String, Object>> res_list = (ArrayList<HashMap<String, Object>>) args[1];
                String password = pwdFirst.getText().toString();
                freebaoService.login(phone, password, areaCode);
            } else if (status == 611) {
                // A 611 success carries the account list that login(Object) unpacks and stores.
                login(args[1]);
            }
        }

        @Override
        public void onUpdateUI(Object... args) {

        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // The tip shows only for non-empty text that fails matcherReg, so clearing the field
            // hides it again.
            if (!FuncUtil.isStringEmpty(input) && !input.matches(matcherReg)) {
                pwdTips.setVisibility(View.VISIBLE);
            } else {
                pwdTips.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Gives the same slide-out as the close button.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    protected void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    protected void showHintWindow(String msg) {
        CustomProgressDialog.show(FBPwdInputActivity.this, msg, true, null);
    }
}
