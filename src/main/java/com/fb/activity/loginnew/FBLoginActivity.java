/*
 * Runs the sign-in screen: phone number with an SMS code or a password, QQ and WeChat sign-in, and
 * a one-key login that starts as soon as the screen is created. The phone, SMS and one-key routes
 * write the server reply into LoginInfo, UserInfo, SharedPreferences and the application object,
 * then call freebaoService.getUserRole(). The role reply arrives on the IFreebaoCallback, which
 * then opens BindPhoneActivity or the default home page. The SMS route must run in order:
 * requesting a code stores phone and smsId, and submitting checks the typed number and area code
 * against them before validateSms and then mobileQuickLogin. WeChat token and profile requests run
 * on plain threads and return through MHandler, while fields such as isLanding, isLogging,
 * thirdUserId and showAuthPage carry state from one asynchronous step to the next.
 */
package com.fb.activity.loginnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.CountryCodeActivity;
import com.fb.activity.login.BindPhoneActivity;
import com.fb.api.ApiManager;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.login.FBQuickLoginBean;
import com.fb.data.CommonInfo;
import com.fb.data.LoginInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.ConfigUtils;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.ShareUtils;
import com.fb.utils.StringUtils;
import com.fb.utils.UiUtils;
import com.fb.utils.platform.TencentUtil;
import com.fb.utils.platform.WechatUtil;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.view.ClearableEditText;
import com.fb.view.PasswordEditText;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录界面
 */

public class FBLoginActivity extends BaseActivity {
    String phone;
    String password;
    /**
     * Dialling code without a leading plus, 86 until a saved or picked value replaces it. A value
     * returned by CountryCodeActivity may contain the text OT, which landIngLongin and
     * onActivityResult remove with replace before comparing or displaying it.
     */
    private String areaCode="86";
    /**
     * Request code for the country picker; onActivityResult only takes a result when it sees this
     * code together with RESULT_OK.
     */
    private final int CODE_COUNTRYCODE=88;
    @BindView(R.id.login_password)
    PasswordEditText loginPwd;
    @BindView(R.id.fb_login_area)
    TextView loginArea;
    @BindView(R.id.fb_login_forgetpwd)
    TextView loginForpwd;
    @BindView(R.id.fb_login_phone)
    ClearableEditText loginPhone;
    @BindView(R.id.fb_login_code)
    ClearableEditText loginCode;
    @BindView(R.id.fb_login_getcode)
    TextView loginGetcode;
    @BindView(R.id.fb_login_smslogin)
    RadioButton smsLogin;
    @BindView(R.id.fb_login_paslogin)
    RadioButton pasLogin;
    /**
     * Countdown on the get-code button. It stays null until the first code request, so every place
     * that cancels it (password reset, submit, send failure, onDestroy) checks for null first.
     */
    CountDownTimer timer;
    /**
     * SMS code read at submit time; resolveLoginInfoByCode also stores it as the LoginInfo
     * password when isLanding is true.
     */
    private String captcha;
    private Tencent mTencent;

    FreebaoService freebaoService;

    //微信
    private IWXAPI wxapi;// 微信SDKAPI接口
    private String wxResponse;
    private String wxAccessToken;
    private String wxOpenId;
    private String wxNickname;
    private String wxHeadImgUrl;
    private String wxGender;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * WeChat worker threads send their replies here, and initData posts the delayed keyboard
     * request through it.
     */
    MHandler mHandler = new MHandler(this);
    private String WECHAT_TAG = "wechat_login";

    //QQ
    private UserInfo qqUserInfo;
    private String qqOpenId;
    private String qqAccessToken;
    private String qqNickname;
    private String qqHeadImgUrl;
    private String qqGender;
    private String qqCity;
    /**
     * Set only by a successful bound-account lookup (callback type 742). When it is non-empty,
     * userRole and userRoleError may send the user to BindPhoneActivity, and they leave this
     * screen unfinished.
     */
    private String thirdUserId;
    /**
     * Same values as the socialType strings passed to getBindSocialUser ("1" for QQ, "2" for
     * WeChat) and as the socialType that goRegister switches on.
     */
    private final int TYPE_QQ = 1;
    private final int TYPE_WECHAT = 2;

    /**
     * Filled only when the code request succeeds; landIngLongin refuses to submit while it is null
     * or empty.
     */
    String smsId;
    /**
     * Token returned by validateSms and passed on to mobileQuickLogin.
     */
    String accessToken;
    /**
     * Inclusive bounds on phone-number length: 5 to 20 characters pass, so a 4- or 21-character
     * entry is rejected.
     */
    int MAX_LENGTH = 20;
    int MIN_LENGTH = 5;
    /**
     * True for SMS-code mode, which is the default, and false for password mode. It chooses the
     * submit route and which secret resolveLoginInfoByCode saves.
     */
    boolean isLanding = true;
    /**
     * Blocks a second password-login request while one is in flight. It is cleared on failure or
     * when the role reply (type 720) arrives.
     */
    boolean isLogging = false;

    /**
     * Starts at 1022 and is overwritten by the pre-fetch result code; keyLogin opens the one-key
     * page only when the value is still 1022.
     */
    private int DEFAULE_CODE = 1022;
    /**
     * Becomes true once the one-key auth page opens successfully; later steps close that page only
     * while this is true.
     */
    private boolean showAuthPage = false;
    /**
     * Fixed value that onkeyLogin hashes and sends, and that resolveLoginInfoByOnkey stores as the
     * password.
     */
    private String DEFAULT_PWD = "111111";


    /**
     * Opens the login screen with a slide-up animation; when isFinish is true the calling activity
     * is finished before the transition is applied.
     */
    public static void openActivity(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, FBLoginActivity.class));
        if (isFinish) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.base_slide_remain);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_login_layout);
        // Starts the one-key pre-fetch before the views are bound; its listener may open the auth
        // page later, on its own schedule.
        beforeOnkeyCheck();
        // 沉浸式状态栏
        AppStatusBarUtil.immersive(this);
        // Must run before initData, which reads and writes the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // FreebaoService reports every result through the callback field, which branches on the
        // operation type in objs[0].
        freebaoService = new FreebaoService(this, callback);

        SharedPreferences info = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        // The saved code may or may not carry a plus. For example "+44" and "44" both give
        // areaCode "44" and the label "+44"; an empty value keeps the default 86.
        String code = info.getString("areacode", "");
        if (!FuncUtil.isStringEmpty(code)) {
            areaCode = code.startsWith("+") ? code.substring(1) : code;
            if (code.startsWith("+")) {
                loginArea.setText(code);
            } else {
                loginArea.setText("+" + code);
            }
        } else {
            loginArea.setText("+" + areaCode);
        }

        //获得焦点
        loginPhone.setFocusable(true);
        loginPhone.setFocusableInTouchMode(true);
        loginPhone.requestFocus();
        // The keyboard request is posted 200 ms later, and showKeyboard targets getCurrentFocus(),
        // which by then is the phone field focused above.
        mHandler.postDelayed(() -> showKeyboard(), 200);

        //显示上次登录成功后的手机号
        LoginInfo loginInfo = new LoginInfo(getApplicationContext());
        // Pre-fills the number saved by the last successful login.
        loginPhone.setText(loginInfo.getLogName());
    }

    @OnClick({R.id.fb_login_close, R.id.fb_login_area, R.id.fb_login_forgetpwd, R.id.fb_login_getcode, R.id.fb_login_smslogin, R.id.fb_login_paslogin, R.id.fb_login_submit, R.id.fb_login_qq, R.id.fb_login_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_login_close:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.push_bottom_out);
                break;
            case R.id.fb_login_area:
                Intent intent = new Intent();
                intent.setClass(FBLoginActivity.this, CountryCodeActivity.class);
                // The picked code comes back in onActivityResult under CODE_COUNTRYCODE.
                startActivityForResult(intent, CODE_COUNTRYCODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.fb_login_forgetpwd:

                // Stops any running countdown and restores the get-code button, so a new code can
                // be requested after returning from the password screen.
                if (null != timer) {
                    timer.cancel();
                    loginGetcode.setEnabled(true);
                    loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                    loginGetcode.setTextColor(getResources().getColor(R.color.white));
                    loginGetcode.setBackground(getResources().getDrawable(R.drawable.btn_blue_thirty));

                }

                FBPwdSettingActivity.openActivity(this);

                break;
            case R.id.fb_login_getcode:
                // Stored in the field because landIngLongin later requires the number typed at
                // submit to equal the one the code was sent to.
                phone = loginPhone.getText().toString();

                if (FuncUtil.isStringEmpty(phone)) {
                    DialogUtil.showToast(getString(R.string.ui_text218), FBLoginActivity.this);
                    return;
                }

                // Example: a 5-character number passes and sends a code; a 21-character one only
                // shows the length toast.
                if (phone.length() >= MIN_LENGTH && phone.length() <= MAX_LENGTH) {
                    loginPhone.clearFocus();
                    loginCode.requestFocus();
                    // The request is asynchronous. The button is disabled and the countdown
                    // started without waiting for the reply, and onSendValidateFailed undoes both
                    // if the send fails.
                    sendValidate();

                    loginGetcode.setEnabled(false);//不可点击
                    // Runs for 60000 ms with a tick every 1000 ms. onTick shows whole seconds, so
                    // 59500 ms remaining is shown as "59s".
                    timer = new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (null != loginGetcode) {
                                loginGetcode.setText(millisUntilFinished / 1000 + "s");
                                loginGetcode.setTextColor(getResources().getColor(R.color.teacher_comment_item_time));
                                loginGetcode.setBackground(null);
                            }
                        }

                        @Override
                        public void onFinish() {
                            loginGetcode.setEnabled(true);//可以点击
                            if (null != loginGetcode) {
                                loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                                loginGetcode.setTextColor(getResources().getColor(R.color.white));
                                loginGetcode.setBackground(getResources().getDrawable(R.drawable.btn_blue_thirty));
                            }

                        }
                    };
                    timer.start();//开始计时
                } else {
                    DialogUtil.showToast(getString(R.string.wrong_phone_length), FBLoginActivity.this);
                }

                break;
            case R.id.fb_login_smslogin:
                // Switching to SMS mode clears the password field so a hidden, stale password is
                // never used.
                isLanding = true;
                loginPwd.setText("");

                loginGetcode.setVisibility(View.VISIBLE);
                loginCode.setVisibility(View.VISIBLE);
                loginPwd.setVisibility(View.GONE);
                loginForpwd.setVisibility(View.INVISIBLE);
                smsLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                pasLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.fb_login_paslogin:
                // Switching to password mode clears the code field and hides the code controls.
                isLanding = false;
                loginCode.setText("");

                loginGetcode.setVisibility(View.GONE);
                loginCode.setVisibility(View.GONE);
                loginPwd.setVisibility(View.VISIBLE);
                loginForpwd.setVisibility(View.VISIBLE);
                smsLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                pasLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.fb_login_submit:
                if (isLanding) {
                    landIngLongin();
                } else {
                    passwordLogin();
                }
                break;
            case R.id.fb_login_qq:
                qqLogin();
                break;
            case R.id.fb_login_wx:
                wechatLogin();
                break;

        }
    }

    /**
     * Validates number, area label and password in that order and stops at the first failure. It
     * then posts the hashed password and routes a good reply into resolveLoginInfoByCode.
     */
    private void passwordLogin() {
        String phone = loginPhone.getText().toString();
        if ("".equals(phone)) {
            Toast.makeText(this, this.getString(R.string.ui_text505), Toast.LENGTH_SHORT).show();
            loginPhone.requestFocus();
            return;
        }

        // Same 5 to 20 bounds as MIN_LENGTH and MAX_LENGTH, written as literals here.
        if (phone.length() < 5 || phone.length() > 20) {
            Toast.makeText(this, getString(R.string.wrong_phone_length), Toast.LENGTH_SHORT).show();
            return;
        }

        // Label text includes the plus, for example "+86"; it is stripped to "86" before being
        // sent.
        String code = this.loginArea.getText().toString();
        if ("".equals(code)) {
            Toast.makeText(this, this.getString(R.string.ui_text506), Toast.LENGTH_SHORT).show();
            return;
        }

        // These fields, not the local variable, are what resolveLoginInfoByCode saves as the login
        // name and password.
        this.phone = loginPhone.getText().toString();
        password = loginPwd.getText().toString();


        if (TextUtils.isEmpty(password)) {
            UiUtils.showToast(getString(R.string.ui_text65));
            return;
        }
        if (!loginPwd.checkLengthOk()) {
            Toast.makeText(this, this.getString(R.string.error_1002), Toast.LENGTH_SHORT).show();
            loginPwd.requestFocus();
            return;
        }

        areaCode = code.startsWith("+") ? code.substring(1) : code;
        app.getLocationInfo().saveVaules(getApplicationContext());
        // A tap while a request is in flight still runs the checks above but sends nothing.
        // isLogging stays true after success until the role reply clears it.
        if (!isLogging) {
            isLogging = true;
            showHintWindow(getString(R.string.ui_text66));
            HashMap<String, Object> params = new HashMap<>();
            params.put("user.logname", loginPhone.getText().toString());
            // Only the hash from MD5.PasswordMD5 is sent, never the typed text.
            params.put("password", MD5.PasswordMD5(password));
            params.put("user.loginplatform", "1");
            params.put("area_code", areaCode);
            params.put("version", FuncUtil.getVersionName(this));

            params.put("model", FuncUtil.getModel());
            params.put("osVersion", FuncUtil.getOsVersion());
            params.put("deviceId", FuncUtil.getDeviceId(this));
            Call<FBQuickLoginBean> pwdlog = ApiManager.getInstence().getService().passwordLogin(params);
            pwdlog.enqueue(new retrofit2.Callback<FBQuickLoginBean>() {
                @Override
                public void onResponse(Call<FBQuickLoginBean> call, Response<FBQuickLoginBean> response) {
                    try {
                        FBQuickLoginBean bean = response.body();
                        // A non-2xx Retrofit response has a null body, so bean.isOK() throws and
                        // is handled by the catch below.
                        if (bean.isOK()) {

                            resolveLoginInfoByCode(bean, false);
                        } else {
                            isLogging = false;
                            hideHintWindow();
                            DialogUtil.showToast(bean.getMessage(), FBLoginActivity.this);
                        }


                    } catch (Exception e) {
                        isLogging = false;
                        hideHintWindow();
                        DialogUtil.showToast(getString(R.string.common_operate_failed), FBLoginActivity.this);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FBQuickLoginBean> call, Throwable t) {

                    hideHintWindow();
                    isLogging = false;
                    DialogUtil.showToast(t.getMessage(), FBLoginActivity.this);

                }
            });
        }


    }

    /**
     * SMS-code submit. It checks number length, code length, that a code was sent, and that the
     * number and area code still match the code request, then validates the code with the server.
     */
    private void landIngLongin() {

        String phone = loginPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(getString(R.string.ui_text218));
            return;
        }
        if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
            UiUtils.showToast(getString(R.string.wrong_phone_length));
            return;
        }

        String code = loginArea.getText().toString();
        // Example: label "+44" becomes "44" for the area-code comparison below.
        if (code.startsWith("+")) {
            code = code.substring(1);
        }

        captcha = loginCode.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            UiUtils.showToast(getString(R.string.ui_text220));
            return;
        }
        // Fewer than 6 characters are rejected; longer codes are passed through to the server
        // unchanged.
        if (captcha.length() < 6) {
            UiUtils.showToast(getString(R.string.live_txt73));
            return;
        }
        // smsId is empty when no code request has succeeded yet, for example when the send failed
        // or the user never tapped get-code.
        if (FuncUtil.isMsgEmpty(smsId)) {
            UiUtils.showToast(getString(R.string.captcha_uncorrect));
            return;
        }
        // 输入的手机号需与获取验证码时的手机号一致
        if (!phone.equals(this.phone)) {
            UiUtils.showToast(getString(R.string.phone_uncorrect));
            return;
        }
        // Example: a picked areaCode "OT44" becomes "44", which matches the label "+44"; changing
        // country after requesting a code fails this check.
        if (!code.equals(areaCode.replace("OT", ""))) {
            UiUtils.showToast(getString(R.string.code_uncorrect));
            return;
        }

        // The progress dialog stays up across validateSms and mobileQuickLogin; it is hidden on
        // their failure paths or when the role reply arrives.
        showHintWindow(getString(R.string.ui_text66));
        validateSms(smsId, captcha);
        // Stops the countdown at submit and gives the get-code button back straight away.
        if (null != timer) {
            timer.cancel();
            if (null != loginGetcode) {
                loginGetcode.setEnabled(true);
                loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                loginGetcode.setTextColor(getResources().getColor(R.color.white));
                loginGetcode.setBackground(getResources().getDrawable(R.drawable.btn_blue_thirty));
            }
        }
    }

    /**
     * Same text that landIngLongin and onActivityResult remove from areaCode.
     */
    private final String codePrefix = "OT";

    /**
     * Sends smsId and the typed code. When the first parsed entry reports status true, it keeps
     * accessToken and calls mobileQuickLogin with the phone field, the code as password and
     * areaCode as stored.
     */
    private void validateSms(String smsId, String captcha) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("smsId", smsId);
        params.put("smscode", captcha);

        Call<ResponseBody> quickLoginSmsCode = ApiManager.getInstence().getService().validateSmsCode(params);
        quickLoginSmsCode.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = new String(response.body().bytes());
                    ArrayList<HashMap<String, Object>> list = JSONUtils.parseValidateSmsJSon(result);
                    // Only the first entry of the parsed list is read. A missing key or a wrong
                    // type throws and is handled by the catch, which hides the dialog.
                    boolean status = (boolean) list.get(0).get("status");
                    if (status) {
                        accessToken = list.get(0).get("accessToken").toString();
                        mobileQuickLogin(phone, accessToken, captcha, areaCode);
                    } else {
                        hideHintWindow();
                        DialogUtil.showToast(String.valueOf(list.get(0).get("message")), FBLoginActivity.this);
                    }


                } catch (Exception e) {
                    hideHintWindow();
                    DialogUtil.showToast(getString(R.string.common_operate_failed), FBLoginActivity.this);
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideHintWindow();
                DialogUtil.showToast(t.getMessage(), FBLoginActivity.this);
            }
        });


    }

    /**
     * Final step of the SMS route. The SMS code is sent hashed under "password", and the same code
     * value is sent as both nation and area_code.
     */
    private void mobileQuickLogin(String mobile, String accessToken, String password, String code) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("access_token", accessToken);
        params.put("password", MD5.PasswordMD5(password));
        // Empty when the application has no location info; see getCity.
        params.put("group.locus", getCity());

        params.put("nation", code);
        params.put("area_code", code);
        params.put("user.loginplatform", "1");
        params.put("model", FuncUtil.getModel());
        params.put("osVersion", FuncUtil.getOsVersion());
        params.put("version", FuncUtil.getVersionName(this));

        Call<FBQuickLoginBean> quickLoginSmsCode = ApiManager.getInstence().getService().mobileQuickLogin(params);
        quickLoginSmsCode.enqueue(new retrofit2.Callback<FBQuickLoginBean>() {
            @Override
            public void onResponse(Call<FBQuickLoginBean> call, Response<FBQuickLoginBean> response) {
                try {
                    FBQuickLoginBean bean = response.body();
                    if (bean.isOK()) {

                        resolveLoginInfoByCode(bean, false);
                    } else {
                        hideHintWindow();
                        DialogUtil.showToast(bean.getMessage(), FBLoginActivity.this);
                    }


                } catch (Exception e) {
                    hideHintWindow();
                    DialogUtil.showToast(getString(R.string.common_operate_failed), FBLoginActivity.this);
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<FBQuickLoginBean> call, Throwable t) {
                hideHintWindow();
                DialogUtil.showToast(t.getMessage(), FBLoginActivity.this);
            }
        });


    }

    /**
     * Last step of the phone, SMS and one-key routes; the reply arrives on callback type 720.
     */
    private void getUserRole() {
        freebaoService.getUserRole();
    }

    /**
     * 发送验证码
     */
    private void sendValidate() {
        // A device id is created once and then reused: the current millisecond time plus four
        // random characters, saved under a fixed key. smSecret is the MD5 of phone + "#" + that
        // id, for example "12345#X" for phone "12345" and id "X".
        SelfSharedPreference saveDevice = new SelfSharedPreference(this);
        String unitid = saveDevice.getKeyStr("com.fb.android.unitid");
        if ("".equals(unitid)) {
            unitid = new Date().getTime() + StringUtils.randomString(4);
            saveDevice.setKeyStr("com.fb.android.unitid", unitid);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("device", unitid);
        params.put("area_code", areaCode);
        params.put("smSecret", MD5.Md5(phone + "#" + unitid));

        Call<ResponseBody> quickLoginSmsCode = ApiManager.getInstence().getService().quickLoginSmsCode(params);
        quickLoginSmsCode.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = new String(response.body().bytes());
                    LogUtil.logI(result);
                    ArrayList<HashMap<String, Object>> list = JSONUtils.parseMobileSmsJSon(result);
                    boolean status = (boolean) list.get(0).get("status");
                    if (status) {
                        // Only a successful reply sets smsId; the countdown keeps running.
                        smsId = list.get(0).get("smsId").toString();

                    } else {
                        onSendValidateFailed(getString(R.string.common_operate_failed));
                    }


                } catch (Exception e) {
                    onSendValidateFailed(getString(R.string.common_operate_failed));
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onSendValidateFailed(t.getMessage());
            }
        });


    }


    /** Shows the message, stops the code countdown and gives the get-code button back. */
    private void onSendValidateFailed(String message) {
        // Always shows the message. The button is reset only when a countdown exists.
        DialogUtil.showToast(message, FBLoginActivity.this);
        if (null != timer) {
            timer.cancel();//停止计时
            if (null != loginGetcode) {
                loginGetcode.setEnabled(true);
                loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                loginGetcode.setTextColor(getResources().getColor(R.color.white));
                loginGetcode.setBackground(getResources().getDrawable(R.drawable.btn_blue_thirty));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the slide-down animation that matches the close button.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_COUNTRYCODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String name = (String) bundle.get("name");
                areaCode = (String) bundle.get("code");
                loginArea.setText("+" + areaCode.replace("OT", ""));
            }
        }
    }

    public void showKeyboard() {
        // SHOW_FORCED opens the keyboard for the focused view; any exception thrown here is logged
        // and ignored.
        try {
            //弹出键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHintWindow(String txt) {
        // CustomProgressDialog is shown and dismissed through static calls, so every login route
        // shares this one dialog.
        CustomProgressDialog.show(FBLoginActivity.this, txt, true, null);
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    /**
     * 手机号登录给接口
     *
     * @param objs
     */
    private void resolveLoginInfo(final Object... objs) {
        HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objs[1]).get(0);
        // The server time and the current local time are stored together so TimeCorrector can
        // relate the two clocks.
        long timestamp = Long.valueOf(map.get("timestamp").toString());
        if (null != app) {

            TimeCorrector timeCorrector = app.getTimeCorrector();
            timeCorrector.setServerTime(timestamp);
            timeCorrector.setLocalTime(System.currentTimeMillis());
        }
        // String concatenation turns a missing key into the text "null" instead of throwing.
        String userId = "" + map.get("userId");
        String passId = "" + map.get("passId");
        String nickname = "" + map.get("nickname");
        String faceuri = "" + map.get("facePath");
        String area_code = "" + map.get("mobile_area_code");
        String mobileStr = "" + map.get("mobile");
        // Throws if isAdmin is missing or not an integer string, and the boolean casts below throw
        // if their keys are missing.
        int isAdmin = Integer.parseInt("" + map.get("isAdmin"));

        /**
         * 保存手机号绑定信息
         */
        boolean phoneExist = (boolean) map.get("phoneExist");
        boolean pwdExist = (boolean)map.get("pwdExist");
        LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

        com.fb.data.UserInfo userinfo = new com.fb.data.UserInfo();
        userinfo.setMobileExist(phoneExist);
        userinfo.setPasswordExist(pwdExist);
        userinfo.setAreacode(area_code);
        userinfo.setMobile(mobileStr);

        userinfo.setUserId(Long.valueOf(userId));
        userinfo.setNickname(nickname);
        userinfo.setFacePath(faceuri);
        userinfo.setPassId(passId);
        userinfo.saveValues(FBLoginActivity.this);

        app.setUserInfo(userinfo);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUid(userId);
        loginInfo.setPassId(passId);
        loginInfo.setIsAdmin(isAdmin);
        loginInfo.saveThirdLoginInfo(FBLoginActivity.this);
        app.setLoginInfo(loginInfo);

        // Hands off to the role request; navigation happens in userRole or userRoleError.
        freebaoService.getUserRole();
    }

    /**
     * 快速登录给接口
     *
     * @param bean
     * @param isThreeLogin 是否是第三方登录
     */
    private void resolveLoginInfoByCode(FBQuickLoginBean bean, boolean isThreeLogin) {

        if (null != app) {
            TimeCorrector timeCorrector = app.getTimeCorrector();
            timeCorrector.setServerTime(bean.getResultMap().getTimestamp());
            timeCorrector.setLocalTime(System.currentTimeMillis());
        }

        String userId = String.valueOf(bean.getResultMap().getUserInfo().getUserId());
        String passId = bean.getResultMap().getUserInfo().getPassId();

        LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

        //保存login信息
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogName(phone);
        // In SMS mode the saved secret is the SMS code from captcha; in password mode it is the
        // typed password.
        loginInfo.setPassword(isLanding ? captcha : password);
        loginInfo.setAreacode(areaCode);
        loginInfo.setPassId(passId);
        loginInfo.setUid(userId);
        loginInfo.setPasswordKey(bean.getResultMap().getUserInfo().getPasswordKey());
        loginInfo.setTipFlag(String.valueOf(bean.getResultMap().getTipFlag()));
        loginInfo.setEnTip(bean.getResultMap().getEnTip());
        loginInfo.setCnTip(bean.getResultMap().getCnTip());
        loginInfo.setIsAdmin(bean.getResultMap().getIsAdmin());
        loginInfo.setThirdLogin(isThreeLogin);

        app.setLoginInfo(loginInfo);

        // The number and area code are committed synchronously to the "UserInfo" preferences
        // before LoginInfo.saveValues runs.
        SharedPreferences info = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        //将登录者的账号等信息存到本地，下次亲登录时方便使用。
        SharedPreferences.Editor editor = info.edit();
        editor.putString("mobile", phone);
        editor.putString("areacode", areaCode);
        editor.commit();

        loginInfo.saveValues(FBLoginActivity.this);

        //保存个人信息
        com.fb.data.UserInfo userinfo = new com.fb.data.UserInfo();
        userinfo.setAreacode(bean.getResultMap().getUserInfo().getMobile_area_code());
        userinfo.setMobile(String.valueOf(bean.getResultMap().getUserInfo().getMobile()));

        userinfo.setUserId((long) bean.getResultMap().getUserInfo().getUserId());
        userinfo.setNickname(bean.getResultMap().getUserInfo().getNickname());
        userinfo.setFacePath(bean.getResultMap().getUserInfo().getFacepath());
        userinfo.setMobileExist(bean.getResultMap().isMobileExist());//判断是否绑定了手机号。
        userinfo.setPasswordExist(bean.getResultMap().isPasswordExist());//判断是否设置了密码。

        userinfo.setPassId(bean.getResultMap().getUserInfo().getPassId());
        app.setUserInfo(userinfo);
        userinfo.saveFiveValues(getApplicationContext());

        SharedPreferences serverFilePath = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);
        // Only tipFlag "1" sets the new-user guide flag; any other value leaves an earlier flag
        // untouched.
        if (loginInfo.getTipFlag().equals("1")) {

            //第一次登陆显示新手图
            serverFilePath.edit().putBoolean("showRegistGuide", true).commit();
        }

        //获取欢迎消息
        ArrayList<Group> groups = (ArrayList<Group>) bean.getResultMap().getUserInfo().getRecommendGroup();
        // The null check inside the loop condition lets a missing group list skip the loop.
        for (int i = 0; groups != null && i < groups.size(); ++i) {
            Group te = groups.get(i);
            LogUtil.logI("group:" + te.getGroupName() + "  " + te.getGroupId() + "  " + te.getCountry());
            app.insertWelcomeMsgGroup(te);
        }

        //补充信息
        if (!FuncUtil.isStringEmpty(bean.getResultMap().getOfficalfacePath())) {
            String PreFilePathIndex = bean.getResultMap().getOfficalfacePath();
            serverFilePath.edit().putString("officalfacePath", PreFilePathIndex).commit();
        }

        getUserRole();
    }

    @SuppressWarnings("unchecked")
    IFreebaoCallback callback = new IFreebaoCallback() {
        @SuppressWarnings("unchecked")
        public void onSuccess(Object... objs) {
            int optionType = Integer.valueOf(objs[0].toString());
            if (optionType == 720) {

                isLogging = false;
                hideHintWindow();
                HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objs[1]).get(0);
                userRole(map);
            } else if (optionType == 742) {
                HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objs[1]).get(0);
                thirdUserId = map.get("userId").toString();
                thirdLogin(thirdUserId);

            } else if (optionType == 743) {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) objs[1];
                socialRegister(list);

            } else if (optionType == 744) {
                resolveLoginInfo(objs);
            }

        }

        public void onUpdateUI(Object... objs) {
        }

        @Override
        public void onError(Object... objs) {

            int optionType = Integer.valueOf(objs[0].toString());
            if (optionType == 720) {
                isLogging = false;
                hideHintWindow();
                userRoleError();
            } else if (optionType == 742) {
                HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objs[1]).get(0);
                String errorCode = map.get("errorCode").toString();
                int type = Integer.valueOf(map.get("socialType").toString());//1：QQ；2：微信
                // Only error code "1051" starts registration with the cached QQ or WeChat profile;
                // other lookup errors do nothing.
                if ("1051".equals(errorCode)) {
                    goRegister(type);
                }

            } else if (optionType == 743) {

                DialogUtil.showToast(getResources().getString(R.string.common_operate_failed), FBLoginActivity.this);

            } else if (optionType == 744) {
                HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList) objs[1]).get(0);
                String errorCode = map.get("errorCode").toString();
                // Only error code "1001" shows a toast; other third-party login errors are silent.
                if ("1001".equals(errorCode)) {
                    Toast.makeText(FBLoginActivity.this, FBLoginActivity.this.getString(R.string.error_1001), Toast.LENGTH_SHORT).show();
                }

            }
        }

        // Only type 720 is handled here: it clears isLogging, hides the dialog, closes the one-key
        // page if it is open and shows objs[1] as the message.
        public void onException(Object... objs) {

            String message = (String) objs[1];
            int optionType = Integer.valueOf(objs[0].toString());
            if (optionType == 720) {

                isLogging = false;
                hideHintWindow();
                if (showAuthPage) {
                    finishAuthActivity();
                }
                DialogUtil.showToast(message, FBLoginActivity.this);
            }

        }

    };

    /**
     * 获取location数据
     */
    private String getCity() {
        MyApp app = (MyApp) getApplication();
        String city = "";
        if (app.getLocationInfo() != null) {
            city = app.getLocationInfo().getCity();
        }
        return city;
    }

    /**
     * Same routing as userRole but without saving any role data. BindPhoneActivity opens only for
     * a third-party login whose user has no bound mobile, and the screen is finished only for
     * non-third-party logins.
     */
    private void userRoleError() {
        if (showAuthPage) {
            finishAuthActivity();
        }
        Intent intent = new Intent();
        if (!FuncUtil.isStringEmpty(thirdUserId) && !app.getUserInfo().isMobileExist()) {
            intent.setClass(FBLoginActivity.this, BindPhoneActivity.class);
        } else {
            intent.setClass(FBLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("FromLogin", true);
        bundle.putString("type", "home");
        intent.putExtras(bundle);
        startActivity(intent);
        // Marks the app for refresh and leaves tourist mode once any login completes.
        app.fleshflag = true;
        //登录成功之后就将app试想模式关闭。
        MyApp.isTourist = false;

        if (FuncUtil.isStringEmpty(thirdUserId)) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.push_bottom_out);
        }
    }

    /**
     * 第三方登录成功给接口
     *
     * @param list
     */
    private void socialRegister(ArrayList<HashMap<String, Object>> list) {
        if (showAuthPage) {
            finishAuthActivity();
        }
        CommonInfo ci = new CommonInfo(this);
        //保存首次启动
        ci.setRegisterFlag(2);
        // Register flag 2 is saved before the user data.
        ci.saveRegisterFlag();

        HashMap<String, Object> map = list.get(1);

        String facepath = "" + map.get("facepath");
        String passId = "" + map.get("passId");

        com.fb.data.UserInfo ui = new com.fb.data.UserInfo(this);
        ui.setUserId(Long.valueOf(map.get("userId").toString()));
        ui.setNickname(map.get("nickname").toString());
        ui.setFacePath(facepath);

        boolean mobileExist = (boolean) map.get("mobileExist");//判断是否绑定了手机号。
        boolean pwdExist = (boolean) map.get("passwordExist");//判断是否设置密码
        ui.setMobileExist(mobileExist);
        ui.setPasswordExist(pwdExist);

        ui.saveValues(FBLoginActivity.this);
        app.setServerTime((Long) (map.get("curTime")));
        app.setUserInfo(ui);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUid("" + map.get("userId"));
        loginInfo.setPassId(passId);
        // saveThirdLoginInfo runs before the tip fields are set; saveValues below runs after, once
        // the tips are present.
        loginInfo.saveThirdLoginInfo(FBLoginActivity.this);

        loginInfo.setTipFlag("" + map.get("tipFlag"));
        loginInfo.setEnTip("" + map.get("enTip"));
        loginInfo.setCnTip("" + map.get("cnTip"));
        app.setLoginInfo(loginInfo);

        loginInfo.saveValues(getApplicationContext());

        //第一次注册显示新手图
        SharedPreferences serverFilePath = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);
        serverFilePath.edit().putBoolean("showRegistGuide", true).commit();

        //获取欢迎消息
        ArrayList<Group> groups = (ArrayList<Group>) map.get("defaultGroup");
        for (int i = 0; groups != null && i < groups.size(); ++i) {
            Group ts = groups.get(i);
            app.insertWelcomeMsgGroup(ts);
        }

        Intent intent = new Intent();
        if (!mobileExist) {
            intent.setClass(FBLoginActivity.this, BindPhoneActivity.class);
        } else {
            intent.setClass(FBLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromLogin", true);
        bundle.putString("type", "home");
        intent.putExtras(bundle);
        startActivity(intent);

        //已绑定手机时直接关闭登录页
        if (mobileExist) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.push_bottom_out);
        }
    }

    /**
     * 第三方账号未注册时注册账号
     *
     * @param type
     */
    private void goRegister(int type) {
        String openId = "";
        String nickname = "";
        String gender = "";
        String headImgUrl = "";
        switch (type) {

            case TYPE_QQ:
                openId = qqOpenId;
                nickname = qqNickname;
                gender = qqGender;
                headImgUrl = qqHeadImgUrl;
                break;
            case TYPE_WECHAT:
                openId = wxOpenId;
                nickname = wxNickname;
                gender = wxGender;
                headImgUrl = wxHeadImgUrl;
                break;
        }
        freebaoService.thirdSocialRegister("" + type, openId, gender, headImgUrl, "",
                "", nickname, "", "1", "");

    }

    /**
     * Handles the role reply (type 720). It saves RoleInfo and the course, navigates like
     * userRoleError, and only afterwards caches the teacher profile when teacherInfo exists and
     * teacherId is neither null nor "-1".
     */
    private void userRole(HashMap<String, Object> map) {
        if (showAuthPage) {
            finishAuthActivity();
        }
        RoleInfo role = (RoleInfo) map.get("data");
        Course course = (Course) map.get("course");
        String teacherId = role.getTeacherId();
        //save
        role.saveAll(getApplicationContext());
        app.setCourse(course);
        HashMap<String, Object> teacherInfoMap = (HashMap<String, Object>) map.get("teacherInfo");

        Intent intent = new Intent();
        if (!FuncUtil.isStringEmpty(thirdUserId) && !app.getUserInfo().isMobileExist()) {
            intent.setClass(FBLoginActivity.this, BindPhoneActivity.class);

        } else {
            intent.setClass(FBLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromLogin", true);
        bundle.putString("type", "home");
        intent.putExtras(bundle);
        startActivity(intent);
        app.fleshflag = true;
        //登录成功之后就将app试想模式关闭。
        MyApp.isTourist = false;
        if (FuncUtil.isStringEmpty(thirdUserId)) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.push_bottom_out);
        }

        // The early returns only skip the teacher cache; navigation has already happened above.
        if (teacherInfoMap == null) {
            return;
        }
        if (teacherId == null || teacherId.equals("-1")) {
            return;
        }
        DictionaryOpenHelper.insertTeachProfileCache(FBLoginActivity.this, teacherInfoMap, true);
    }

    /**
     * 微信
     */
    private void initWechatData() {
        wxapi = null;
        wxResponse = null;
        wxAccessToken = null;
        wxOpenId = null;
        wxNickname = null;
        wxHeadImgUrl = null;
        wxGender = null;
    }

    /**
     * Starts WeChat OAuth. The code arrives in a listener that exchanges it for a token on a
     * worker thread, and MHandler then continues with message 0 and message 1.
     */
    private void wechatLogin() {
        initWechatData();
        ShareUtils.isShare = false;
        wxapi = WechatUtil.getWXAPIInstance(FBLoginActivity.this);
        // Stops here with a toast when WeChat is not installed, before any registration or
        // request.
        if (!WechatUtil.isWeChatInstalled(FBLoginActivity.this)) {
            Toast.makeText(FBLoginActivity.this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
            return;
        }
        WechatUtil.regToWx(FBLoginActivity.this);

        String scope = "snsapi_userinfo";
        String state = "com.fb";

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;

        // The listener is set before sendReq, so it is in place when the auth code returns.
        WechatUtil.setOnReceiveCodeListener(code -> {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid="
                    + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET"
                    + "&code=" + code + "&grant_type=authorization_code";

            // The token request runs on its own thread because Android does not allow network
            // calls on the main thread; the reply reaches the main thread through mHandler as what
            // 0.
            new Thread(() -> {
                HttpClient httpClient = new DefaultHttpClient();
                try {

                    HttpPost httpPost = new HttpPost(url);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        wxResponse = EntityUtils.toString(httpResponse.getEntity());
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = wxResponse;
                        mHandler.sendMessage(msg);
                    } else {
                        // A non-200 reply is only logged, so the user sees no message.
                        Log.i(WECHAT_TAG, "oauth2 " + httpResponse.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shuts the client down whether the request succeeded or threw.
                    httpClient.getConnectionManager().shutdown();
                }
            }).start();

        });
        wxapi.sendReq(req);
    }

    /**
     * QQ登录
     */
    private void initQQData() {
        mTencent = null;
        qqUserInfo = null;
        qqNickname = "";
        qqHeadImgUrl = "";
        qqGender = "1";
        qqCity = "";
    }

    private void qqLogin() {
        initQQData();
        mTencent = TencentUtil.getTencentInstance(FBLoginActivity.this);
        // LoginUiListener receives the result; scope "all" is passed to the SDK.
        mTencent.login(FBLoginActivity.this, "all", new LoginUiListener());
    }

    /**
     * Stores openid in qqOpenId. The token and openid are set on the Tencent session only when
     * token, expiry and openid are all non-empty, and any parse exception is ignored.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            qqOpenId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(qqOpenId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(qqOpenId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the QQ profile only when the session is valid; otherwise it resets the fields and
     * the flow stops here. The profile listener's onError and onCancel are empty, so those
     * outcomes also end the flow silently.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;
                    uilistenerComplete(json);
                }

                @Override
                public void onCancel() {
                }

            };
            qqUserInfo = new UserInfo(this, mTencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        } else {
            qqNickname = "";
            qqHeadImgUrl = "";
            qqGender = "1";
            qqCity = "";
        }
    }

    /**
     * Maps gender to codes, with "female" or "女" becoming "2" and anything else, for example
     * "male", becoming "1". It then looks up the bound account with socialType "1"; the reply
     * comes back as callback type 742.
     */
    private void uilistenerComplete(JSONObject json) {
        try {
            qqNickname = JSONUtils.getString(json, "nickname");
            qqHeadImgUrl = JSONUtils.getString(json, "figureurl_qq_2");
            qqGender = JSONUtils.getString(json, "gender");
            if (qqGender.equals("female") || qqGender.equals("女")) {
                qqGender = "2";
            } else {
                qqGender = "1";
            }
            qqCity = JSONUtils.getString(json, "city");
            getBindSocialUser("1", qqOpenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity weakly, so messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class MHandler extends Handler {
        private WeakReference<FBLoginActivity> weakReference;

        public MHandler(FBLoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FBLoginActivity activity = weakReference.get();
            if (null != activity) {
                activity.hanglerMsg(msg);
            }

        }

    }

    /**
     * Handles WeChat replies in two stages. Message 0 carries the token JSON: openid and
     * access_token are kept and a profile request is sent on a new thread, which posts message 1.
     * Message 1 carries the profile, which is stored before the bound-account lookup with
     * socialType "2". A reply containing errcode only logs and ends the flow.
     */
    private void hanglerMsg(Message msg) {
        switch (msg.what) {
            // 微信用户信息
            case 1:
                try {
                    UiUtils.showToast(getString(R.string.third_is_logining));
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.has("errcode")) {
                        Log.i(WECHAT_TAG, json.toString());
                    } else {
                        wxNickname = JSONUtils.getString(json, "nickname");
                        wxHeadImgUrl = JSONUtils.getString(json, "headimgurl");
                        // The sex value is stored exactly as WeChat returns it, unlike QQ gender,
                        // which is mapped.
                        wxGender = JSONUtils.getString(json, "sex");
                        getBindSocialUser("2", wxOpenId);

                    }
                } catch (JSONException e) {
                    Log.i(WECHAT_TAG, "message 1 error");
                    e.printStackTrace();
                }
                break;
            // 微信access_token，随后获取用户信息
            case 0:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.has("errcode")) {
                        Log.i(WECHAT_TAG, json.toString());
                    } else {
                        wxAccessToken = json.getString("access_token");
                        wxOpenId = json.getString("openid");
                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                + wxAccessToken + "&openid=" + wxOpenId;
                        new Thread(() -> {
                            try {

                                HttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(url);
                                HttpResponse httpResponse = httpClient.execute(httpPost);
                                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                    // The profile body is decoded as UTF-8 explicitly; the token
                                    // body above uses the entity's default charset.
                                    wxResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                                    Message msg1 = new Message();
                                    msg1.what = 1;
                                    msg1.obj = wxResponse;
                                    mHandler.sendMessage(msg1);
                                } else {
                                    Log.i(WECHAT_TAG, "userinfo " + httpResponse.toString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    Log.i(WECHAT_TAG, "message 0 error");
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Receives the QQ login result: a null response is ignored, an empty JSON object shows a
     * failure toast, and anything else continues to doComplete.
     */
    public class LoginUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                UiUtils.showToast(getString(R.string.third_login_failed));
                return;
            }

            UiUtils.showToast(getString(R.string.third_is_logining));
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            // The session must be set first, because updateUserInfo only proceeds when
            // isSessionValid() is true.
            initOpenidAndToken(values);
            updateUserInfo();
        }

        @Override
        public void onError(UiError e) {
            UiUtils.showToast(getString(R.string.third_login_failed));
        }

        @Override
        public void onCancel() {
            UiUtils.showToast(getString(R.string.third_login_cancel));
        }
    }

    /**
     * The reply arrives on the callback as type 742, success or error.
     */
    private void getBindSocialUser(String socialType, String thirdSocialUserId) {

        freebaoService.getBindSocialUser(socialType, thirdSocialUserId);
    }

    /**
     * The reply arrives as type 744 and goes to resolveLoginInfo on success.
     */
    private void thirdLogin(String thirdSocialUserId) {
        freebaoService.thirdSocialLogin(thirdSocialUserId, "1",
                "", "", "", "", FuncUtil.getVersionName(this));

    }


    /**
     * 预取号，获取当前运行环境
     */
    private void beforeOnkeyCheck() {
        // Whatever result code the pre-fetch reports is stored in DEFAULE_CODE before keyLogin
        // decides whether to open the auth page.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                DEFAULE_CODE = code;
                LogUtil.logI("预取号： " + "code==" + code + "   result==" + result);
                keyLogin();
            }
        });
    }

    /**
     * 一键登录
     */
    private void keyLogin() {
        if (DEFAULE_CODE == 1022) {
            syMobileLogin();
        }
    }


    /**
     * Sets the auth page theme, then opens the page. Open result 1000 marks showAuthPage and hides
     * the keyboard. In the login listener, 1011 closes the page, 1000 passes the result JSON to
     * onkeyLogin, and any other code shows a toast and closes the page.
     */
    private void syMobileLogin() {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(FBLoginActivity.this),
                ConfigUtils.getLandscapeUiConfig(FBLoginActivity.this));

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {
                    showAuthPage = true;
                    hideInputWindow();
                    LogUtil.logI("拉起授权页成功： " + "_code==" + code + "   _result==" + result);
                } else {
                    LogUtil.logI("拉起授权页失败： " + "_code==" + code + "   _result==" + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {

                if (1011 == code) {
                    LogUtil.logI("用户点击授权页返回： " + "_code==" + code + "   _result==" + result);
                    finishAuthActivity();
                } else if (1000 == code) {
                    LogUtil.logI("用户点击登录获取token成功： " + "_code==" + code);
                    onkeyLogin(result);
                } else {
                    DialogUtil.showToast("一键登录失败", FBLoginActivity.this);
                    finishAuthActivity();
                    LogUtil.logI("用户点击登录获取token失败： " + "_code==" + code + "   _result==" + result);
                }
            }
        });
    }

    private void hideInputWindow() {
        if (FuncUtil.isSHowKeyboard(FBLoginActivity.this))//避免有时候输入法弹起来
        {
            FuncUtil.hideInputWindow(FBLoginActivity.this);
        }
    }

    /**
     * Hides the loading view, closes the auth page and removes all listeners, so no further
     * one-key callbacks arrive.
     */
    private void finishAuthActivity() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * Sends the one-key token with the hashed DEFAULT_PWD as both access_token and password and a
     * fixed area code 86. If the token cannot be parsed, the exception is only logged and no
     * request is sent.
     */
    private void onkeyLogin(String result) {

        try {
            String token = JSONUtils.getString(JSONUtils.parseJSONOjbect(result), "token");
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", MD5.PasswordMD5(DEFAULT_PWD));
            params.put("password", MD5.PasswordMD5(DEFAULT_PWD));
            params.put("onkeyToken", token);

            params.put("nation", "86");
            params.put("area_code", "86");
            params.put("user.loginplatform", "1");
            params.put("model", FuncUtil.getModel());
            params.put("osVersion", FuncUtil.getOsVersion());
            params.put("version", FuncUtil.getVersionName(this));

            Call<FBQuickLoginBean> pwdlog = ApiManager.getInstence().getService().oneKeyLogin(params);
            pwdlog.enqueue(new retrofit2.Callback<FBQuickLoginBean>() {
                @Override
                public void onResponse(Call<FBQuickLoginBean> call, Response<FBQuickLoginBean> response) {
                    try {
                        FBQuickLoginBean bean = response.body();
                        // Success goes on to resolveLoginInfoByOnkey; every failure path closes
                        // the auth page and shows a toast.
                        if (bean.isOK()) {
                            resolveLoginInfoByOnkey(bean, false);
                        } else {
                            finishAuthActivity();
                            DialogUtil.showToast(bean.getMessage(), FBLoginActivity.this);
                        }
                    } catch (Exception e) {
                        finishAuthActivity();
                        DialogUtil.showToast("一键登录失败", FBLoginActivity.this);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FBQuickLoginBean> call, Throwable t) {
                    finishAuthActivity();
                    DialogUtil.showToast("一键登录失败", FBLoginActivity.this);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Follows the same steps as resolveLoginInfoByCode, but the login name and saved mobile come
     * from the server reply, the area code is fixed at "86" and the password is DEFAULT_PWD.
     */
    private void resolveLoginInfoByOnkey(FBQuickLoginBean bean, boolean isThreeLogin) {

        if (null != app) {
            TimeCorrector timeCorrector = app.getTimeCorrector();
            timeCorrector.setServerTime(bean.getResultMap().getTimestamp());
            timeCorrector.setLocalTime(System.currentTimeMillis());
        }

        String userId = String.valueOf(bean.getResultMap().getUserInfo().getUserId());
        String passId = bean.getResultMap().getUserInfo().getPassId();

        LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

        //保存login信息
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogName(String.valueOf(bean.getResultMap().getUserInfo().getMobile()));
        loginInfo.setPassword(DEFAULT_PWD);
        loginInfo.setAreacode("86");
        loginInfo.setPassId(passId);
        loginInfo.setUid(userId);
        loginInfo.setPasswordKey(bean.getResultMap().getUserInfo().getPasswordKey());
        loginInfo.setTipFlag(String.valueOf(bean.getResultMap().getTipFlag()));
        loginInfo.setEnTip(bean.getResultMap().getEnTip());
        loginInfo.setCnTip(bean.getResultMap().getCnTip());
        loginInfo.setIsAdmin(bean.getResultMap().getIsAdmin());
        loginInfo.setThirdLogin(isThreeLogin);

        app.setLoginInfo(loginInfo);

        SharedPreferences info = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        //将登录者的账号等信息存到本地，下次亲登录时方便使用。
        SharedPreferences.Editor editor = info.edit();
        editor.putString("mobile", String.valueOf(bean.getResultMap().getUserInfo().getMobile()));
        editor.putString("areacode", "86");
        editor.commit();

        loginInfo.saveValues(FBLoginActivity.this);

        //保存个人信息
        com.fb.data.UserInfo userinfo = new com.fb.data.UserInfo();
        userinfo.setAreacode(bean.getResultMap().getUserInfo().getMobile_area_code());
        userinfo.setMobile(String.valueOf(bean.getResultMap().getUserInfo().getMobile()));

        userinfo.setUserId((long) bean.getResultMap().getUserInfo().getUserId());
        userinfo.setNickname(bean.getResultMap().getUserInfo().getNickname());
        userinfo.setFacePath(bean.getResultMap().getUserInfo().getFacepath());
        userinfo.setMobileExist(bean.getResultMap().isMobileExist());//判断是否绑定了手机号。
        userinfo.setPasswordExist(bean.getResultMap().isPasswordExist());//判断是否设置了密码。

        userinfo.setPassId(bean.getResultMap().getUserInfo().getPassId());
        app.setUserInfo(userinfo);
        userinfo.saveFiveValues(getApplicationContext());

        SharedPreferences serverFilePath = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);
        if (loginInfo.getTipFlag().equals("1")) {

            //第一次登陆显示新手图
            serverFilePath.edit().putBoolean("showRegistGuide", true).commit();
        }

        //获取欢迎消息
        ArrayList<Group> groups = (ArrayList<Group>) bean.getResultMap().getUserInfo().getRecommendGroup();
        for (int i = 0; groups != null && i < groups.size(); ++i) {
            Group te = groups.get(i);
            LogUtil.logI("group:" + te.getGroupName() + "  " + te.getGroupId() + "  " + te.getCountry());
            app.insertWelcomeMsgGroup(te);
        }

        //补充信息
        if (!FuncUtil.isStringEmpty(bean.getResultMap().getOfficalfacePath())) {
            String PreFilePathIndex = bean.getResultMap().getOfficalfacePath();
            serverFilePath.edit().putString("officalfacePath", PreFilePathIndex).commit();
        }
        // Closes the auth page before the role request; userRole or userRoleError then navigates.
        finishAuthActivity();
        getUserRole();
    }
}
