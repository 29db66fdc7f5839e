/*
 * Drives a phone-number screen that requests an SMS code, checks it with the server and then,
 * depending on mode, registers, resets a password, binds the phone or logs in directly. Tapping
 * the code button calls FreebaoService.mobileSms and starts a 60-second countdown, and the smsId
 * from that reply is kept. The next or login button then validates the typed code against that
 * smsId. Every server reply comes back through the IFreebaoCallback methods and is dispatched on
 * the command id in obj[0], so each later step is chained from a callback. Validation leads to
 * quick login, whose reply is stored by resolveLoginInfo before the user role is fetched and the
 * home page opened. State shared between these steps lives in phone, areaCode, smsId, captcha,
 * accessToken and the countdown timer.
 */
package com.fb.activity.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.CountryCodeActivity;
import com.fb.activity.login.ForgetPasswordThreedActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses can reuse the protected views and fields. validateType picks the follow-up once the
 * code is accepted: 0 means registration or landing, 1 opens ForgetPasswordThreedActivity, and 2
 * binds the phone to the current user.
 */
public class RegistrationBaseActivity extends SwipeBackActivity implements OnClickListener, IFreebaoCallback {

    /**
     * Token read from the code-validation reply, then passed to the next screen or to quick login.
     */
    private String accessToken;
    protected MyApp app;
    private View backBtn;

    /**
     * Code typed on the login path. landing keeps it here because mobileQuickLogin sends it and
     * resolveLoginInfo saves it as the login password.
     */
    private String captcha;
    protected TextView bindPhone;

    protected TextView copyrightText;
    protected RelativeLayout getCodeOnlyLayout;

    private RelativeLayout countryMobileLayout;

    protected TextView countryCodeText;
    protected ClearableEditText editPhone;
    protected TextView countryText;

    protected FreebaoService freebaoService;
    protected View countryLayout;
    protected Button nextBtn;
    /**
     * Number the last code was requested for, set when the code button is tapped. Both submit
     * paths compare the current input with it, so a code cannot be used for a different number.
     */
    protected String phone;
    private ClearableEditText editCode;
    private Button getCodeBtn;
    private Button login_btn;
    /**
     * Filled from the reply to command 682 and empty until then; both submit paths refuse to go on
     * without it.
     */
    protected String smsId;
    /**
     * Non-null while the resend countdown runs; onFinish sets it back to null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Accepted phone length is 5 to 20 characters inclusive, checked both on code request and on
     * submit.
     */
    private int MAX_LENGTH = 20;
    private int MIN_LENGTH = 5;
    /**
     * Country code without a plus sign, default 86. Values from the country picker may carry the
     * OT prefix, which is removed before display and comparison.
     */
    protected String areaCode = "86";
    private final int CODE_COUNTRYCODE = 1;
    /**
     * Defaults to 0; onSuccess reads it after a successful validation to choose between the
     * register or landing, password and binding branches.
     */
    protected int validateType = 0;
    private ProgressDialog progressDialog = null;
    protected final String codePrefix = "OT";
    protected int languageflag;
    /**
     * Read from the launching Intent. When true, the login button replaces the next button and the
     * code request and validation follow the quick-login path.
     */
    private boolean isLanding = false;

    private Button countdownBtn;
    /**
     * In binding mode, a successful bind opens FBMainActivity before finishing when this is true.
     */
    protected boolean FromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registration_base);

        Intent i = getIntent();
        isLanding = i.getBooleanExtra("isLanding", false);

        // initView must run before initAction, which attaches listeners to the views it found.
        // checkAble then sets the next button's starting state, which is disabled while either
        // field is empty.
        initView();
        languageflag = CountryCodeUtil.updateData(this);
        initAction();

        checkAble();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the buttons after the
        // activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        freebaoService = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog = null;
        }
        // The shared progress window is also dismissed, since a pending request may still be
        // showing it.
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setTextTitleBar(this, true);
    }

    /**
     * The back, next, country and phone views are looked up inside the country and mobile layout;
     * the rest come from the whole content view.
     */
    private void initView() {
        countryMobileLayout = (RelativeLayout) findViewById(R.id.country_and_mobile_layout);
        backBtn = countryMobileLayout.findViewById(R.id.back_btn);
        nextBtn = (Button) countryMobileLayout.findViewById(R.id.next_btn);
        countryLayout = countryMobileLayout.findViewById(R.id.country_and_code_layout);
        countryText = (TextView) countryMobileLayout.findViewById(R.id.country_name);
        countryCodeText = (TextView) countryMobileLayout.findViewById(R.id.country_code);
        editPhone = (ClearableEditText) countryMobileLayout.findViewById(R.id.text_phone);
        editCode = (ClearableEditText) findViewById(R.id.edit_captcha);
        getCodeBtn = (Button) findViewById(R.id.code_btn);
        login_btn = (Button) findViewById(R.id.login_btn);
        countdownBtn = (Button) findViewById(R.id.countdown_btn);
        copyrightText = (TextView) findViewById(R.id.copyright_text);
        getCodeOnlyLayout = (RelativeLayout) findViewById(R.id.get_code_only_layout);
        bindPhone = (TextView) findViewById(R.id.title_bind_phone);
    }

    protected void initAction() {
        login_btn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);

        editPhone.addTextChangedListener(phoneTextWatcher);
        editCode.addTextChangedListener(codeTextWatcher);

        // The service reports every result back to this activity's onSuccess, onException and
        // onError.
        freebaoService = new FreebaoService(this, this);
        app = (MyApp) getApplicationContext();

        // Landing mode shows only the login button; otherwise only the next button is visible.
        if (isLanding) {
            login_btn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else {
            login_btn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the next button only when both the code and phone fields contain text. When
     * disabled, its listener is removed so taps do nothing, and the text color follows the state.
     */
    private void checkAble() {
        if (editCode.getText().toString().length() > 0 && editPhone.getText().toString().length() > 0) {
            nextBtn.setEnabled(true);
            nextBtn.setOnClickListener(this);
            nextBtn.setTextColor(getResources().getColor(R.color.register_next_btn_clickable_color));
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setOnClickListener(null);
            nextBtn.setTextColor(getResources().getColor(R.color.back_text_color));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country picker result is handled. Its extras carry the name and code: for
        // example, a returned code of OT44 is kept as areaCode and displayed as +44.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_COUNTRYCODE:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String mCountryName = (String) bundle.get("name");
                        areaCode = (String) bundle.get("code");
                        countryText.setText(mCountryName);
                        countryCodeText.setText("+" + (areaCode.replace(codePrefix, "")));
                    }
                    break;
            }
        }
    }

    /**
     * Sends the stored smsId with the typed code; the reply arrives as command 683. Being
     * protected, subclasses can override the request.
     */
    protected void requestValidateSms(String captcha) {
        freebaoService.validateSms(smsId, captcha);
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    private void showHintWindow(String hintWindow) {
        CustomProgressDialog.show(this, hintWindow, true, null);
    }

    /**
     * Also hides the progress window, so a failed check does not leave a spinner on screen.
     */
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        hideHintWindow();
    }

    /**
     * Runs the submit checks in order and stops at the first failure with a toast: empty phone,
     * phone length outside 5 to 20, empty code, code shorter than 6, no smsId yet, phone changed
     * since the code was requested, country code changed. For example, requesting a code for one
     * number and then editing the field gives the phone_uncorrect toast and sends nothing.
     */
    public void nextStep() {
        String phone = editPhone.getText().toString();
        if ("".equals(phone)) {
            showToast(getString(R.string.ui_text218));
            return;
        } else if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
            showToast(getString(R.string.wrong_phone_length));
            return;
        }

        // The displayed code has a leading plus, which is stripped so it can be compared with
        // areaCode minus its OT prefix, e.g. +86 against 86.
        String countryCode = countryCodeText.getText().toString();
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }

        String captcha = editCode.getText().toString();
        if (captcha.equals("")) {
            showToast(getString(R.string.ui_text220));
            return;
        } else if (captcha.length() < 6) {
            showToast(getString(R.string.live_txt73));
            return;
        } else if (FuncUtil.isMsgEmpty(smsId)) {
            showToast(getString(R.string.captcha_uncorrect));
            return;
        } else if (!phone.equals(this.phone)) {
            showToast(getString(R.string.phone_uncorrect));
            return;
        } else if (!countryCode.equals(areaCode.replace(codePrefix, ""))) {
            showToast(getString(R.string.code_uncorrect));
            return;
        }

        requestValidateSms(captcha);
        showHintWindow(getString(R.string.is_requesting));
        // Stops the resend countdown once the validation request has gone out.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Same checks as nextStep, but the code is kept in the captcha field for the quick-login call
     * and the saved login record, and the progress window is shown before sending.
     */
    private void landing() {
        String phone = editPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.ui_text218));
            return;
        } else if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
            showToast(getString(R.string.wrong_phone_length));
            return;
        }

        String countryCode = countryCodeText.getText().toString();
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }

        captcha = editCode.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            showToast(getString(R.string.ui_text220));
            return;
        } else if (captcha.length() < 6) {
            showToast(getString(R.string.live_txt73));
            return;
        } else if (FuncUtil.isMsgEmpty(smsId)) {
            showToast(getString(R.string.captcha_uncorrect));
            return;
        } else if (!phone.equals(this.phone)) {
            showToast(getString(R.string.phone_uncorrect));
            return;
        } else if (!countryCode.equals(areaCode.replace(codePrefix, ""))) {
            showToast(getString(R.string.code_uncorrect));
            return;
        }

        showHintWindow(getString(R.string.ui_text66));
        requestValidateSms(captcha);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Adds the city from getCity and the device model and OS version to the request; the reply
     * comes back as command 827.
     */
    private void mobileQuickLogin(String phone, String accessToken, String captcha, String areaCode) {
        freebaoService.mobileQuickLogin(phone, accessToken, captcha, getCity(), areaCode,
                FuncUtil.getModel(), FuncUtil.getOsVersion());
    }

    /**
     * Returns an empty string while the app has no location info.
     */
    private String getCity() {

        MyApp app = (MyApp) getApplication();
        if (app.getLocationInfo() != null) {
            return app.getLocationInfo().getCity();
        } else {
            return "";
        }

    }

    /**
     * Asks for an SMS code for the stored phone and areaCode, passing isLanding as the flag; the
     * reply comes back as command 682.
     */
    protected void sendValidate() {
        if (isLanding) {
            freebaoService.mobileSms(areaCode, phone, true);
        } else {
            freebaoService.mobileSms(areaCode, phone, false);
        }
    }

    /**
     * Uses the same slide-out animation as the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.country_and_code_layout:
                Intent i = new Intent();
                i.setClass(this, CountryCodeActivity.class);
                startActivityForResult(i, CODE_COUNTRYCODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            // The phone is read and checked before anything is sent. On failure it toasts and
            // returns, leaving the get-code button visible.
            case R.id.code_btn:
                editPhone.clearFocus();
                editCode.requestFocus();
                phone = editPhone.getText().toString();
                if ("".equals(phone)) {
                    Toast.makeText(this, getString(R.string.ui_text218), Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
                    Toast.makeText(this, getString(R.string.wrong_phone_length), Toast.LENGTH_SHORT).show();
                    return;
                }

                // After sending, the get-code button is swapped for the countdown button. It shows
                // the remaining seconds each second (42300 ms left shows 42s) and swaps back after
                // 60 seconds.
                sendValidate();
                getCodeBtn.setVisibility(View.INVISIBLE);
                countdownBtn.setVisibility(View.VISIBLE);
                mCountDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdownBtn.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        getCodeBtn.setVisibility(View.VISIBLE);
                        countdownBtn.setVisibility(View.INVISIBLE);
                        // Clearing the field marks that no countdown is running, so later cancel
                        // checks skip it.
                        mCountDownTimer = null;
                    }

                }.start();
                break;
            case R.id.next_btn:
                nextStep();
                break;
            case R.id.login_btn:
                landing();
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts action_close_video_guide; called before leaving for the next screen or the home
     * page.
     */
    private void closeVideoGuide() {
        sendBroadcast(new Intent("action_close_video_guide"));
    }

    /**
     * Nothing to do here; this screen reacts only to success, exception and error replies.
     */
    @Override
    public void onUpdateUI(Object... obj) {

    }

    /**
     * obj[0] holds the command id and obj[1] an ArrayList whose first HashMap carries the reply
     * fields; the branches below read keys from that map.
     */
    @Override
    public void onSuccess(Object... obj) {
        int commandId = Integer.valueOf(obj[0].toString());

        // 获取短信验证码
        if (commandId == 682) {
            // items[1] "smsId"
            smsId = ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) obj[1]).get(0)).get("smsId")
                    .toString();
            // 验证短信验证码
        } else if (commandId == 683) {
            // The progress window opened by the submit is closed before any branch runs.
            hideHintWindow();
            // 验证注册码 items[1].get(0).get("accessToken")
            if (validateType == 0) {
                // In landing mode the token goes straight into quick login. Otherwise the token,
                // phone and areaCode are handed to RegistrationThreedActivity and this screen
                // closes.
                if (isLanding) {
                    accessToken = ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) obj[1]).get(0))
                            .get("accessToken").toString();
                    mobileQuickLogin(phone, accessToken, captcha, areaCode);
                } else {
                    accessToken = ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) obj[1]).get(0))
                            .get("accessToken").toString();
                    closeVideoGuide();
                    Intent intent = new Intent();
                    intent.setClass(this, RegistrationThreedActivity.class);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("phone", phone);
                    intent.putExtra("areaCode", areaCode);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            } else if (validateType == 1) {
                // The password branch passes the same three extras on to
                // ForgetPasswordThreedActivity.
                accessToken = ((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) obj[1]).get(0)).get(
                        "accessToken").toString();
                closeVideoGuide();
                Intent intent = new Intent();
                intent.setClass(this, ForgetPasswordThreedActivity.class);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("phone", phone);
                intent.putExtra("areaCode", areaCode);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                finish();
            } else if (validateType == 2) {
                // 提示绑定成功
                Toast.makeText(this, getString(R.string.ui_text231), Toast.LENGTH_SHORT).show();
                // The bound number is recorded both on the app's user info and in the UserInfo
                // preferences. commit writes synchronously before the screen closes.
                app.getUserInfo().setMobile(phone);
                app.getUserInfo().setAreacode(areaCode);
                // 缓存手机号
                Context context = getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences("UserInfo", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString("mobile", phone);
                editor.putString("areacode", areaCode);
                editor.commit();

                if (FromLogin) {
                    startActivity(new Intent(this, FBMainActivity.class));
                }
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        } else if (commandId == 827) {
            // resolveLoginInfo stores the login data and ends by requesting the user role, whose
            // reply is command 720.
            CustomProgressDialog.dimiss();
            // 一键登录成功,处理登录数据
            resolveLoginInfo(obj);
        } else if (commandId == 720) {
            // 获取用户角色信息成功
            closeVideoGuide();
            hideHintWindow();
            // The role and course are saved and the home page is opened with FromLogin true and
            // type home. The teacher cache is written afterwards, only when teacherInfo exists and
            // teacherId is set and not -1.
            HashMap<String, Object> resultMap = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
            RoleInfo info = (RoleInfo) resultMap.get("data");
            Course course = (Course) resultMap.get("course");
            String teacherId = info.getTeacherId();
            info.saveAll(getApplicationContext());

            app.setCourse(course);
            @SuppressWarnings("unchecked")
            HashMap<String, Object> teacherInfo = (HashMap<String, Object>) resultMap.get("teacherInfo");

            Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FromLogin", true);
            bundle.putString("type", "home");
            intent.putExtras(bundle);
            startActivity(intent);
            app.fleshflag = true;
            MyApp.isTourist = false;
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);


            if (teacherInfo == null) {
                return;
            }
            if (teacherId != null && !teacherId.equals("-1")) {
                // 缓存老师的信息
                DictionaryOpenHelper.insertTeachProfileCache(this, teacherInfo, true);
            }
        } else if (commandId == 770) {
            // Only reads the course category cache; the screen does not change.
            DictionaryOpenHelper.getCourseCategoryCache(this);
        }
    }

    // 解析一键登录成功后的登录信息
    private void resolveLoginInfo(Object[] obj) {
        // Turns the first map in obj[1] into stored login and user state. The order is: time
        // correction, userId and passId preferences, LoginInfo in the app and on disk, the phone
        // in UserInfo preferences, UserInfo in the app, welcome groups, then the official face
        // path. The role request is sent last, after all of that is stored.
        HashMap<String, Object> modelMap = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
        // Pairs the server timestamp with the current local time in the app's TimeCorrector.
        long timestamp = Long.valueOf(modelMap.get("timestamp").toString());
        if (app != null) {
            TimeCorrector tc = app.getTimeCorrector();
            tc.setServerTime(timestamp);
            tc.setLocalTime(System.currentTimeMillis());
        }

        // Concatenating with an empty string turns a missing key into the text null instead of
        // throwing.
        String uid = "" + modelMap.get("userId");
        String passId = "" + modelMap.get("passId");

        LoginInfo.saveKeyValues(getApplicationContext(), "userId", uid);
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

        LoginInfo loginInfo = new LoginInfo();
        // The login name is the phone, and the password slot holds the SMS code entered on this
        // screen.
        loginInfo.setLogName(phone);
        loginInfo.setPassword(captcha);
        loginInfo.setAreacode(areaCode);
        loginInfo.setPassId(passId);
        loginInfo.setUid(uid);
        loginInfo.setPasswordKey("" + modelMap.get("passwordKey"));

        loginInfo.setTipFlag("" + modelMap.get("tipFlag"));
        loginInfo.setEnTip("" + modelMap.get("enTip"));
        loginInfo.setCnTip("" + modelMap.get("cnTip"));
        loginInfo.setIsAdmin(Integer.parseInt("" + modelMap.get("isAdmin")));

        SharedPreferences share = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);
        // A tipFlag of 1 sets showRegistGuide in the REGISTGUIDE preferences; any other value
        // leaves it unchanged.
        if (loginInfo.getTipFlag().equals("1")) {
            share.edit().putBoolean("showRegistGuide", true).commit();
        }

        app.setLoginInfo(loginInfo);

        // 缓存手机号
        Context context = getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserInfo", MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("mobile", phone);
        editor.putString("areacode", areaCode);
        editor.commit();

        // 缓存登录信息
        loginInfo.saveValues(this);

        UserInfo userInfo = new UserInfo();
        userInfo.setAreacode("" + modelMap.get("mobile_area_code"));
        // Unlike the neighbouring fields, mobile is read with toString, so the reply must contain
        // it.
        userInfo.setMobile(modelMap.get("mobile").toString());

        userInfo.setUserId(Long.valueOf(uid));
        userInfo.setNickname("" + modelMap.get("nickname"));
        userInfo.setFacePath("" + modelMap.get("facePath"));

        // Both flags are unboxed from Boolean, so the reply must contain phoneExist and pwdExist.
        boolean phoneExist = (Boolean) modelMap.get("phoneExist");
        boolean pwdExist = (Boolean) modelMap.get("pwdExist");
        userInfo.setMobileExist(phoneExist);
        userInfo.setPasswordExist(pwdExist);
        userInfo.setPassId(passId);
        app.setUserInfo(userInfo);
        // 缓存用户信息
        userInfo.saveFiveValues(getApplicationContext());

        ArrayList<Group> list = (ArrayList<Group>) modelMap.get("defaultGroup");
        // A missing defaultGroup list is treated as empty; each group is logged and added as a
        // welcome-message group.
        for (int i = 0; list != null && i < list.size(); i++) {
            Group group = list.get(i);
            LogUtil.logI("group:" + group.getGroupName() + "  " + group.getGroupId() + "  " + group.getCountry());
            app.insertWelcomeMsgGroup(group);
        }
        // The official face path is stored in the REGISTGUIDE preferences only when the reply has
        // that key.
        if (modelMap.containsKey("officalfacePath")) {
            LogUtil.logI("officalfacePath:" + modelMap.get("officalfacePath"));
            String officalfacePath = (String) modelMap.get("officalfacePath");
            share.edit().putString("officalfacePath", officalfacePath).commit();
        }
        // 获取用户角色信息
        freebaoService.getUserRole();
    }

    @Override
    public void onException(Object... obj) {
        // Here obj[1] is the message text itself, not a map.
        String message = (String) obj[1];
        int commandId = Integer.valueOf(obj[0].toString());

        // 获取短信验证码
        if (commandId == 682) {
            // For a failed code request the message is shown, the countdown stopped and the
            // get-code button restored, so the user can ask again right away.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            getCodeBtn.setVisibility(View.VISIBLE);
            countdownBtn.setVisibility(View.INVISIBLE);
        } else if (commandId == 683) {
            if (isLanding) {
                CustomProgressDialog.dimiss();
            }
            // In login mode the progress window is closed directly, and showToast closes it again
            // in either mode.
            showToast(message);
        } else if (commandId == 827) {
            // A failed quick login only closes the progress window and stops the countdown.
            CustomProgressDialog.dimiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        } else if (commandId == 720) {
            // Unlike onError, a role failure here shows the message and stays on this screen.
            hideHintWindow();
            DialogUtil.showToast(message, this);
        }
    }

    @Override
    public void onError(Object... obj) {
        int commandId = Integer.valueOf(obj[0].toString());

        // 获取短信验证码
        if (commandId == 682) {
            // obj[1] holds a map whose errorCode selects the message.
            HashMap<String, Object> resultMap = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
            int errorCode = (Integer) resultMap.get("errorCode");
            String error = "";
            // Codes 1024, 1056 and 9999 have their own strings; any other code is mapped by
            // ErrorCode.getErrorMessage.
            switch (errorCode) {
                case 1024:
                    error = getString(R.string.error_1024);
                    break;
                case 1056:
                    error = getString(R.string.get_code_failed);
                    break;
                case 9999:
                    error = getString(R.string.error_999);
                    break;
                default:
                    error = ErrorCode.getErrorMessage(this, errorCode);
                    break;
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            getCodeBtn.setVisibility(View.VISIBLE);
            countdownBtn.setVisibility(View.INVISIBLE);
        } else if (commandId == 683) {
            if (isLanding) {
                CustomProgressDialog.dimiss();
            }
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
            int error = (Integer) map.get("errorCode");
            ErrorCode.getErrorMessage(this, error);
            // A failed validation shows the same wrong-code text whatever the code. Error 1026
            // additionally stops the countdown and restores the get-code button.
            showToast(getString(R.string.live_txt73));
            if (error == 1026) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                getCodeBtn.setVisibility(View.VISIBLE);
                countdownBtn.setVisibility(View.INVISIBLE);
            }
        } else if (commandId == 720) {
            // 获取用户角色失败时仍进入首页
            closeVideoGuide();
            hideHintWindow();
            // Same navigation and flags as the success branch, but no role, course or teacher data
            // is saved.
            Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FromLogin", true);
            bundle.putString("type", "home");
            intent.putExtras(bundle);
            startActivity(intent);
            app.fleshflag = true;
            MyApp.isTourist = false;
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        } else if (commandId == 827) {
            CustomProgressDialog.dimiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // Only error 1054 gets a toast; other codes just close the progress window and stop
            // the countdown.
            HashMap<String, Object> resultMap = ((ArrayList<HashMap<String, Object>>) obj[1]).get(0);
            if (resultMap.containsKey("errorCode")) {
                int errorCode = (Integer) resultMap.get("errorCode");
                if (errorCode == 1054) {
                    Toast.makeText(this, getString(R.string.quicklogin_app_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Rechecks the next button on every edit of the code field.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Rechecks the next button on every edit of the phone field, so clearing either field disables
     * it again.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

}
