/*
 * Runs the sign-in screen: phone-number-and-password login plus QQ and WeChat login, with all
 * server results arriving through the IFreebaoCallback methods, keyed by the protocol id in
 * params[0]. A phone login goes phoneLogin, then freebaoService.login, then resolveLoginInfo,
 * which stores the session and asks for the user role, whose reply opens the home page or
 * BindPhoneActivity. A social login first collects the provider's openid and profile (WeChat
 * through two background HTTP calls relayed by the handler, QQ through SDK listeners), then asks
 * the server whether that openid is bound: if it is, thirdLogin runs, and error 1051 runs
 * goRegister instead. The shared field thirdUserId, set only by a successful bind lookup, tells
 * the later steps whether they are in the social or the phone flow. isActive stops callbacks after
 * onDestroy, and isLogging blocks duplicate phone requests.
 */
package com.fb.activity.login;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.CountryCodeActivity;
import com.fb.activity.register.RegistrationBaseActivity;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.CommonInfo;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.CommonOpenHelper;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.ShareUtils;
import com.fb.utils.platform.TencentUtil;
import com.fb.utils.platform.WechatUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.PasswordEditText;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own FreebaoService callback and its own click listener, so every button and every
 * server reply lands in a method of this class.
 */
public class NewLoginActivity extends SwipeBackActivity implements IFreebaoCallback, View.OnClickListener {
    /**
     * Password captured in phoneLogin; resolveLoginInfo persists it into LoginInfo only in the
     * phone flow.
     */
    private String password;
    private RelativeLayout countryMobileLayout;
    private LinearLayout countryLayout;
    private TextView textCountry;
    private ClearableEditText editPhone;
    private PasswordEditText editPassword;
    private Button buttonLogin;
    private TextView textForgetPassword;
    private TextView buttonRegistration;
    private FreebaoService freebaoService;
    public Intent intentXmppService;
    private MyApp app = null;
    /**
     * Request code for RegistrationBaseActivity; an OK result carries "username", which is copied
     * into the phone field.
     */
    private final int REGTAG = 1;
    /**
     * Request code for CountryCodeActivity; an OK result carries "name" and "code" for the country
     * row.
     */
    private final int CODE_COUNTRYCODE = 88;
    /**
     * Phone text as it was when the login was submitted; resolveLoginInfo saves it as the log
     * name, separately from the "mobile" value the server returns.
     */
    private String phone;
    /**
     * True from onCreate until onDestroy. onSuccess, onException and onError return at once when
     * it is false, because onDestroy nulls the views and app that they use.
     */
    private boolean isActive = false;
    /**
     * Language flag from CountryCodeUtil.updateData, passed to every country-name lookup.
     */
    private int languageflag;
    /**
     * Prefix stripped from the code the country picker returns before "+" is added; for example, a
     * returned "OT44" becomes "+44".
     */
    private final String codePrefix = "OT";
    /**
     * Area code without "+". It changes only through the country picker or phoneLogin; initView
     * reads the saved code into a local variable and leaves this field alone.
     */
    private String areaCode = "86";
    private TextView textArea;
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                String name = CommonOpenHelper.queryCountryName(NewLoginActivity.this, languageflag, s.toString());
                textCountry.setText(name);
            }
        }
    };
    private ProgressDialog progressDialog = null;
    /**
     * Set true when a phone login request is sent, and cleared by the 611/744 success and the 611
     * error and exception branches, so repeated taps send only one request.
     */
    private boolean isLogging = false;
    /**
     * Social type codes used by goRegister; the same values go as the strings "1" (QQ) and "2"
     * (WeChat) to getBindSocialUser.
     */
    private final int TYPE_FACEBOOK = 0;
    private final int TYPE_QQ = 1;
    private final int TYPE_WECHAT = 2;
    /**
     * QQ openid set by initOpenidAndToken; it is sent to the bind lookup and, if no user is bound,
     * to goRegister.
     */
    private String qqOpenId;
    private String qqAccessToken;
    private Tencent mTencent;
    private UserInfo qqUserInfo;
    private String wxAccessToken;
    private String wxOpenId;
    private String qqNickname;
    private String wxNickname;
    private String qqHeadImgUrl;
    private String wxHeadImgUrl;
    private String qqGender;
    private String wxGender;
    private String qqCity;
    private IWXAPI wxapi;
    private Button wechatBtn;
    private Button qqBtn;
    /**
     * Server user id of a bound social account, set only by a successful 742 reply. When it is
     * non-empty, resolveLoginInfo and the 720 handlers follow the social-login path.
     */
    private String thirdUserId;

    /**
     * Last raw WeChat HTTP body, written by the worker threads before they post it.
     */
    private String wxResponse;
    private String WECHAT_TAG = "wechat_login";
    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on the UI
     * thread. Worker threads post what 0 with the token response and what 1 with the user-info
     * response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        // msg.obj is the raw JSON body string that a worker thread posted.
                        JSONObject o = new JSONObject(msg.obj.toString());
                        // WeChat reports failures as a body containing "errcode"; it is only
                        // logged, and the flow stops without a toast.
                        if (o.has("errcode")) {
                            Log.i(WECHAT_TAG, o.toString());
                        } else {
                            wxAccessToken = o.getString("access_token");
                            wxOpenId = o.getString("openid");
                            // Uses the openid and token just parsed; both are kept in fields
                            // because goRegister reads wxOpenId later.
                            final String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + wxAccessToken + "&openid=" + wxOpenId;
                            // The HTTP call runs on its own thread, because Android throws
                            // NetworkOnMainThreadException for network I/O on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        HttpClient client = new DefaultHttpClient();
                                        HttpPost getPost = new HttpPost(url);
                                        HttpResponse response = client.execute(getPost);
                                        // Only a 200 body is relayed as what 1; any other status
                                        // is logged and the login silently ends.
                                        if (response.getStatusLine().getStatusCode() == 200) {
                                            wxResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = wxResponse;
                                            handler.sendMessage(message);
                                        } else {
                                            Log.i(WECHAT_TAG, "userinfo " + response.toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                    } catch (JSONException e) {
                        Log.i(WECHAT_TAG, "message 0 error");
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    try {
                        // The progress toast is shown before parsing, so it appears even when the
                        // body then turns out to hold an errcode.
                        showToast(getString(R.string.third_is_logining));
                        JSONObject o = new JSONObject(msg.obj.toString());
                        if (o.has("errcode")) {
                            Log.i(WECHAT_TAG, o.toString());
                        } else {
                            wxNickname = JSONUtils.getString(o, "nickname");
                            wxHeadImgUrl = JSONUtils.getString(o, "headimgurl");
                            // The "sex" value is kept as returned and goes unchanged into
                            // goRegister as the gender.
                            wxGender = JSONUtils.getString(o, "sex");
                            // Social type "2" is WeChat; the reply arrives as protocol 742 in
                            // onSuccess (bound user) or onError (for example 1051, which leads to
                            // registration).
                            getBindSocialUser("2", wxOpenId);
                        }
                    } catch (JSONException e) {
                        Log.i(WECHAT_TAG, "message 1 error");
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Cleared first so that server callbacks arriving during or after teardown are ignored
        // instead of touching the nulled fields.
        isActive = false;
        progressDialog = null;
        editPhone = null;
        editPassword = null;
        buttonLogin = null;
        textForgetPassword = null;
        app = null;
        freebaoService = null;
        textArea = null;
        textCountry = null;
        // Dismisses the shared progress window, which would otherwise outlive the activity.
        CustomProgressDialog.dimiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so that the layout inflates with the chosen
        // language; this local variable hides the app field, which is assigned two lines later.
        MyApp app = (MyApp) getApplication();
        app.setLocale();
        isActive = true;
        this.setContentView(R.layout.layout_loginnew);
        // The service reports back through this activity's onSuccess, onError and onException.
        this.freebaoService = new FreebaoService(this, this);
        this.app = (MyApp) this.getApplicationContext();
        new Bundle().putBoolean("stop", true);
        // Must run before initView, which uses languageflag to look up the saved country's name.
        languageflag = CountryCodeUtil.updateData(this);
        this.initView();
    }

    /**
     * Switches to UserLoginActivity and finishes this screen, so Back from there does not come
     * back here.
     */
    public void toLoginByEmail(View v) {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // progressDialog is only dismissed when it is set; the login spinner itself is the
        // CustomProgressDialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    private void initView() {
        // The back text is hidden and the country row opens the picker; the phone and password
        // watchers below leave their callbacks empty.
        countryMobileLayout = (RelativeLayout) findViewById(R.id.country_and_mobile_layout);
        countryLayout = (LinearLayout) countryMobileLayout.findViewById(R.id.country_and_code_layout);
        textCountry = (TextView) countryMobileLayout.findViewById(R.id.country_name);
        TextView textBack = (TextView) countryMobileLayout.findViewById(R.id.back_text);
        textBack.setVisibility(View.INVISIBLE);
        countryLayout.setOnClickListener(this);
        textArea = (TextView) countryMobileLayout.findViewById(R.id.country_code);
        editPhone = (ClearableEditText) countryMobileLayout.findViewById(R.id.text_phone);
        editPassword = (PasswordEditText) findViewById(R.id.edit_password);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        buttonLogin = (Button) findViewById(R.id.login_btn);
        buttonLogin.setOnClickListener(this);

        // Pre-fills the phone field with the log name stored by the last successful phone login.
        LoginInfo lastLoginInfo = new LoginInfo(getApplicationContext());
        editPhone.setText(lastLoginInfo.getLogName());
        buttonRegistration = (TextView) findViewById(R.id.text_register);
        buttonRegistration.setOnClickListener(this);
        textForgetPassword = (TextView) findViewById(R.id.text_forgetpassword);
        textForgetPassword.setOnClickListener(this);
        // The saved code may be stored with or without "+"; both "86" and "+86" display as "+86".
        // An empty value keeps the layout's default text.
        String areaCode = getSharedPreferences("LoginInfo", MODE_PRIVATE).getString("areacode", "");
        if (!areaCode.equals("")) {
            if (areaCode.startsWith("+")) {
                textArea.setText(areaCode);
            } else {
                textArea.setText("+" + areaCode);
            }
            // The lookup uses the code as stored, including any "+".
            String countryName = CommonOpenHelper.queryCountryName(this, languageflag, areaCode);
            textCountry.setText(countryName);
        }
        wechatBtn = (Button) findViewById(R.id.wechat_btn);
        qqBtn = (Button) findViewById(R.id.qq_btn);
        wechatBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        // Computes a SHA digest of each signing certificate of package "com.fb" and logs it in
        // Base64 under the tag "KeyHash"; any failure is only printed.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.fb", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash", Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes with the slide-out animation; used by both the back view and the hardware Back key.
     */
    private void back() {
        this.finish();
        this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    public void goBack(View target) {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGTAG) {
            if (resultCode == RESULT_OK) {
                // Puts the registered username into the phone field so the user only has to type
                // the password.
                Bundle b = data.getExtras();
                String name = b.getString("username");
                editPhone.setText(name);
            }
        } else if (requestCode == CODE_COUNTRYCODE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String name = (String) bundle.get("name");
                    // Updates the areaCode field as well as the display; for example, "OT852"
                    // becomes the text "+852".
                    areaCode = (String) bundle.get("code");
                    String countryCode = "+".concat(areaCode.replace(codePrefix, ""));
                    textCountry.setText(name);
                    textArea.setText(countryCode);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // -1 is Activity.RESULT_OK. Returning true stops the default Back handling, so
                // back() supplies the exit animation.
                setResult(-1);
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    private void showHintWindow(String msg) {
        CustomProgressDialog.show(this, msg, true, null);
    }


    /**
     * Reports whether a running service (among up to 30 returned by ActivityManager) has the given
     * class name; the match is exact on the full class name.
     */
    public boolean isWorked(String className) {
        ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>)
                myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a 611 or 744 success. params[1] is a list whose first map holds the login fields.
     * The "" + value pattern turns a missing key into the text "null", while a missing isAdmin,
     * phoneExist or pwdExist key throws.
     */
    @SuppressWarnings("unchecked")
    private void resolveLoginInfo(Object... params) {
        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) params[1];
        HashMap<String, Object> loginMap = data.get(0);
        // Records the server timestamp together with the local clock on the app's TimeCorrector.
        long timestamp = Long.valueOf(loginMap.get("timestamp").toString());
        if (app != null) {
            TimeCorrector tcorrector = app.getTimeCorrector();
            tcorrector.setServerTime(timestamp);
            tcorrector.setLocalTime(System.currentTimeMillis());
        }
        String userId = "" + loginMap.get("userId");
        String passId = "" + loginMap.get("passId");

        String nickname = "" + loginMap.get("nickname");
        String facePath = "" + loginMap.get("facePath");
        // This local variable hides the areaCode field, so the stored area code is the one the
        // server returns, not the one typed.
        String areaCode = "" + loginMap.get("mobile_area_code");
        String phone = "" + loginMap.get("mobile");
        int isAdmin = Integer.parseInt("" + loginMap.get("isAdmin"));

        boolean isPhoneExist = (boolean) loginMap.get("phoneExist");
        boolean isPasswordExist = (boolean) loginMap.get("pwdExist");

        // userId and passId are saved before the branch, so both flows persist them even if a
        // later step throws.
        LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

        // Phone flow: saves the typed phone and password with the session details, so initView can
        // pre-fill the phone next time.
        if (FuncUtil.isStringEmpty(thirdUserId)) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setLogName(this.phone);
            loginInfo.setPassword(this.password);
            loginInfo.setAreacode(areaCode);
            loginInfo.setPassId(passId);
            loginInfo.setUid(userId);
            loginInfo.setPasswordKey("" + loginMap.get("passwordKey"));
            loginInfo.setTipFlag("" + loginMap.get("tipFlag"));
            loginInfo.setEnTip("" + loginMap.get("enTip"));
            loginInfo.setCnTip("" + loginMap.get("cnTip"));
            loginInfo.setIsAdmin(isAdmin);
            app.setLoginInfo(loginInfo);
            loginInfo.saveValues(this);

            com.fb.data.UserInfo info = new com.fb.data.UserInfo();
            info.setUserId(Long.valueOf(userId));
            info.setPassId(passId);
            info.setAreacode(areaCode);
            info.setMobile(phone);
            info.setNickname(nickname);
            info.setFacePath(facePath);
            info.setMobileExist(isPhoneExist);
            info.setPasswordExist(isPasswordExist);
            app.setUserInfo(info);
            info.saveFiveValues(getApplicationContext());
        } else {
            com.fb.data.UserInfo info = new com.fb.data.UserInfo();
            info.setMobileExist(isPhoneExist);
            info.setPasswordExist(isPasswordExist);
            info.setAreacode(areaCode);
            info.setMobile(phone);
            info.setUserId(Long.valueOf(userId));
            info.setNickname(nickname);
            info.setFacePath(facePath);
            info.setPassId(passId);
            info.saveValues(this);
            app.setUserInfo(info);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUid(userId);
            loginInfo.setPassId(passId);
            loginInfo.setIsAdmin(isAdmin);
            loginInfo.saveThirdLoginInfo(this);
            app.setLoginInfo(loginInfo);
        }
        // Navigation waits for the role reply: 720 in onSuccess or onError hides the spinner and
        // opens the next screen.
        freebaoService.getUserRole();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... params) {
        // Ignores replies that arrive after onDestroy.
        if (!this.isActive) {
            return;
        }
        int protocolId = Integer.valueOf(params[0].toString());
        switch (protocolId) {
            // phone login and third-party login
            case 611:
            case 744:
                // The spinner stays up; it is hidden once the role reply (720) arrives.
                isLogging = false;
                resolveLoginInfo(params);
                break;
            // a user is bound to the social account
            case 742: {
                ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) params[1];
                HashMap<String, Object> map = data.get(0);
                // Remembers the bound user id so that resolveLoginInfo and the 720 handlers take
                // the social path, then logs in as that user.
                thirdUserId = map.get("userId").toString();
                thirdLogin(Integer.valueOf(map.get("socialType").toString()), thirdUserId);
                break;
            }
            // third-party registration
            case 743: {
                // A new social account: sets register flag 2 and reads the second map of
                // params[1], not the first, for the new user's details.
                closeVideoGuide();
                CommonInfo ci = new CommonInfo(this);
                ci.setRegisterFlag(2);
                ci.saveRegisterFlag();
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) params[1];
                HashMap<String, Object> map2 = list.get(1);
                ArrayList<Group> groupList = (ArrayList<Group>) map2.get("recommendGroup");
                String facePath = "" + map2.get("facepath");
                String passId = "" + map2.get("passId");
                com.fb.data.UserInfo info = new com.fb.data.UserInfo(this);
                info.setUserId(Long.valueOf(map2.get("userId").toString()));
                info.setNickname(map2.get("nickname").toString());
                info.setFacePath(facePath);
                boolean mobileExist = (boolean) map2.get("mobileExist");
                boolean passwordExist = (boolean) map2.get("passwordExist");
                info.setMobileExist(mobileExist);
                info.setPasswordExist(passwordExist);
                info.saveValues(this);
                // curTime must be a Long; any other type throws ClassCastException here.
                app.setServerTime((Long) map2.get("curTime"));
                app.setUserInfo(info);

                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setUid("" + map2.get("userId"));
                loginInfo.setPassId(passId);
                // saveThirdLoginInfo runs before the tip fields are set; saveValues below then
                // persists the full record, tips included.
                loginInfo.saveThirdLoginInfo(this);
                loginInfo.setTipFlag("" + map2.get("tipFlag"));
                loginInfo.setEnTip("" + map2.get("enTip"));
                loginInfo.setCnTip("" + map2.get("cnTip"));
                app.setLoginInfo(loginInfo);
                loginInfo.saveValues(this.getApplicationContext());

                // commit() writes synchronously, so the guide flag is on disk before the next
                // screen reads it.
                SharedPreferences s = getSharedPreferences("REGISTGUIDE", MODE_PRIVATE);
                SharedPreferences.Editor e = s.edit();
                e.putBoolean("showRegistGuide", true);
                e.commit();

                // 保存注册成功后的默认群组信息
                ArrayList<Group> dgl = (ArrayList<Group>) map2.get("defaultGroup");
                // The null check in the loop condition lets a reply without defaultGroup skip the
                // loop.
                for (int index = 0; dgl != null && index < dgl.size(); index++) {
                    Group group = dgl.get(index);
                    this.app.insertWelcomeMsgGroup(group);
                }
                if (map2.get("maxGroups") != null) {
                    try {
                        Integer i = (Integer) map2.get("maxGroups");
                    } catch (Exception ex) {
                    }
                }

                Intent intent = new Intent();
                // Without a bound mobile the user goes to BindPhoneActivity and this screen stays
                // open under it; with one, the home page opens and this screen finishes.
                if (!mobileExist) {
                    intent.setClass(NewLoginActivity.this, BindPhoneActivity.class);
                } else {
                    intent.setClass(NewLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
                }
                Bundle registerBundle = new Bundle();
                registerBundle.putBoolean("FromLogin", true);
                registerBundle.putString("type", "home");
                intent.putExtras(registerBundle);
                startActivity(intent);
                if (mobileExist) {
                    this.finish();
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
                break;
            }
            // Loads the course category cache through DictionaryOpenHelper.
            case 770:
                DictionaryOpenHelper.getCourseCategoryCache(this);
                break;
            // user role
            case 720: {
                closeVideoGuide();
                hideHintWindow();
                // params[1] holds one map with the RoleInfo under "data", the Course under
                // "course" and an optional teacherInfo map.
                HashMap<String, Object> roleMap = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
                RoleInfo roleInfo = (RoleInfo) roleMap.get("data");
                Course course = (Course) roleMap.get("course");
                String capacity = roleInfo.getTeacherId();
                roleInfo.saveAll(this.getApplicationContext());
                app.setCourse(course);
                HashMap<String, Object> teacherInfo = (HashMap<String, Object>) roleMap.get("teacherInfo");
                Intent intent = new Intent();
                // The phone flow and social users with a mobile go to the home page; a social user
                // without a mobile must bind one first.
                if (FuncUtil.isStringEmpty(thirdUserId) || app.getUserInfo().isMobileExist()) {
                    intent.setClass(NewLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
                } else {
                    intent.setClass(NewLoginActivity.this, BindPhoneActivity.class);
                }
                Bundle b = new Bundle();
                b.putBoolean("FromLogin", true);
                b.putString("type", "home");
                intent.putExtras(b);
                startActivity(intent);
                app.fleshflag = true;
                MyApp.isTourist = false;
                // Only the phone flow finishes here; in the social flow this screen stays in the
                // back stack.
                if (FuncUtil.isStringEmpty(thirdUserId)) {
                    this.finish();
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
                if (teacherInfo == null) {
                    return;
                }

                // Teacher profile caching needs both a teacherInfo map and a teacher id other than
                // null or "-1"; the early returns skip only this caching, since navigation has
                // already started.
                if ((capacity == null) || (capacity.equals("-1"))) {
                    return;
                }
                DictionaryOpenHelper.insertTeachProfileCache(NewLoginActivity.this, teacherInfo, true);
                break;
            }
        }
    }

    /**
     * Sends the "action_close_video_guide" broadcast before leaving for another screen.
     */
    private void closeVideoGuide() {
        Intent intent = new Intent("action_close_video_guide");
        this.sendBroadcast(intent);
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

    @Override
    public void onException(Object... params) {
        // Here params[1] is a ready-made message string, unlike onError, which receives an error
        // map.
        if (!this.isActive) {
            return;
        }
        String errorMessage = (String) params[1];
        int protocolId = Integer.valueOf(params[0].toString());
        switch (protocolId) {
            // Ends the phone login so that another attempt can be sent; other protocol ids are
            // ignored here.
            case 611:
                isLogging = false;
                hideHintWindow();
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case 720:
                hideHintWindow();
                DialogUtil.showToast(errorMessage, this);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... params) {
        if (!this.isActive) {
            return;
        }
        int protocolId = Integer.valueOf(params[0].toString());
        switch (protocolId) {
            case 611:
                isLogging = false;
                hideHintWindow();
                //有errorCode，需要提示错误类型Toast
                HashMap<String, Object> errorMap = (HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
                int errorCode = (int) errorMap.get("errorCode");
                String errorString = ErrorCode.getErrorMessage(this, errorCode);
                // Code 1054 replaces the ErrorCode text with R.string.quicklogin_app_error.
                if (errorCode == 1054) {
                    errorString = getString(R.string.quicklogin_app_error);
                }
                Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
                break;
            case 742:
                HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
                String errCode = map.get("errorCode").toString();
                int socialType = Integer.valueOf(map.get("socialType").toString());
                // Only 1051 leads to social registration, using the profile fields already
                // gathered for that socialType; other codes end the flow silently.
                if ("1051".equals(errCode)) {
                    goRegister(socialType);
                }
                break;
            case 744:
                HashMap<String, Object> regMap = (HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
                String regError = regMap.get("errorCode").toString();
                // Of the social login errors, only 1001 shows a toast.
                if ("1001".equals(regError)) {
                    Toast.makeText(this, getString(R.string.error_1001), Toast.LENGTH_SHORT).show();
                }
                break;
            // A failed role request still finishes the login the same way as a success, just
            // without saving the role, course or teacher data.
            case 720:
                closeVideoGuide();
                hideHintWindow();
                Intent intent = new Intent();
                if (FuncUtil.isStringEmpty(thirdUserId) || app.getUserInfo().isMobileExist()) {
                    intent.setClass(NewLoginActivity.this, MyApp.DEFAULT_HOME_PAGE);
                } else {
                    intent.setClass(NewLoginActivity.this, BindPhoneActivity.class);
                }
                Bundle b = new Bundle();
                b.putBoolean("FromLogin", true);
                b.putString("type", "home");
                intent.putExtras(b);
                startActivity(intent);
                app.fleshflag = true;
                MyApp.isTourist = false;
                if (FuncUtil.isStringEmpty(thirdUserId)) {
                    this.finish();
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
                break;
            // Social registration failure: logs and shows the generic failure toast.
            case 743:
                LogUtil.logI("onError: third register fail");
                Toast.makeText(this, R.string.common_operate_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The country row opens the picker for a result; the login button, the register text and
        // the social buttons start their flows.
        switch (v.getId()) {
            case R.id.login_btn:
                phoneLogin();
                break;
            case R.id.text_register:
                Intent i = new Intent();
                i.setClass(this, RegistrationBaseActivity.class);
                // Started for a result so that the new username comes back through REGTAG.
                startActivityForResult(i, REGTAG);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.text_forgetpassword:
                forgetPassword();
                break;
            case R.id.country_and_code_layout:
                Intent intent = new Intent();
                intent.setClass(this, CountryCodeActivity.class);
                startActivityForResult(intent, CODE_COUNTRYCODE);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.wechat_btn:
                wechatLogin();
                break;
            case R.id.qq_btn:
                qqLogin();
                break;
        }
    }

    /**
     * Two-entry chooser: position 0 opens recovery by phone, any other position the other recovery
     * screen. Either choice, or the cancel button, closes the dialog.
     */
    private void forgetPassword() {
        AlertDialogUtil dlg = new AlertDialogUtil(NewLoginActivity.this);
        dlg.setTitle(this.getString(R.string.forgetpasstext));
        ArrayList<String> dlist = new ArrayList<String>();
        dlist.add(this.getString(R.string.ui_text226));
        dlist.add(this.getString(R.string.ui_text227));
        DialogItemAdapter mAdapter = new DialogItemAdapter(this, dlist);
        dlg.setContent(mAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the first list entry, R.string.ui_text226.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setClass(NewLoginActivity.this, ForgetPasswordByPhoneActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intent = new Intent(NewLoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
                dlg.cancel();
            }
        });
        dlg.setConfirmClickListener(this.getString(R.string.cancel_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
        dlg.show();
    }

    /**
     * Checks run in order and stop at the first failure: phone not empty, phone of 5 to 20
     * characters, area code not empty, password not empty, then the password field's own length
     * check. For example, a four-character phone number stops at the second check.
     */
    private void phoneLogin() {
        String phone = editPhone.getText().toString();
        if ("".equals(phone)) {
            Toast.makeText(this, this.getString(R.string.ui_text505), Toast.LENGTH_SHORT).show();
            editPhone.requestFocus();
            return;
        }
        if (phone.length() < 5 || phone.length() > 20) {
            Toast.makeText(this, this.getString(R.string.wrong_phone_length), Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneCode = textArea.getText().toString();
        if ("".equals(phoneCode)) {
            Toast.makeText(this, this.getString(R.string.ui_text506), Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved to fields for resolveLoginInfo, which stores them after the server accepts them.
        this.phone = editPhone.getText().toString();
        this.password = editPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.ui_text65));
            return;
        }
        boolean checkOk = editPassword.checkLengthOk();
        if (!checkOk) {
            Toast.makeText(this, this.getString(R.string.error_1002), Toast.LENGTH_SHORT).show();
            editPassword.requestFocus();
            return;
        }
        // The spinner is shown even when a request is already in flight; it is hidden by the 611
        // or 720 reply.
        showHintWindow(getString(R.string.ui_text66));
        // Strips "+" from the displayed code; "+852" becomes "852".
        if (phoneCode.startsWith("+")) {
            areaCode = phoneCode.substring(1);
        } else {
            areaCode = phoneCode;
        }
        // Saves the app's location info before the request goes out.
        app.getLocationInfo().saveVaules(getApplicationContext());
        // Sends the login only when no earlier request is still waiting for its reply.
        if (!isLogging) {
            isLogging = true;
            freebaoService.login(editPhone.getText().toString(), password, areaCode);
        }
    }

    /**
     * onDestroy nulls freebaoService, so the null check covers provider replies that arrive late;
     * any exception is swallowed.
     */
    private void getBindSocialUser(String socialType, String openId) {
        try {
            if (freebaoService != null) {
                freebaoService.getBindSocialUser(socialType, openId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks the cached profile for the provider. A Facebook or unknown type sends empty strings,
     * and the server reply comes back as 743.
     */
    private void goRegister(int socialType) {
        String openId = "";
        String nickname = "";
        String gender = "";
        String headImgUrl = "";
        switch (socialType) {
            case TYPE_FACEBOOK:

                break;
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
            default:
                break;
        }
        // The socialType goes as a string, so TYPE_QQ is sent as "1" and TYPE_WECHAT as "2".
        freebaoService.thirdSocialRegister("" + socialType, openId, gender, headImgUrl, "",
                "", nickname, "", "1", "");
    }

    /**
     * Logs in as the bound server user; the reply comes back as 744. The app's version name is
     * sent, and an empty string if the package lookup fails.
     */
    private void thirdLogin(int socialType, String thirdUserId) {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        freebaoService.thirdSocialLogin(thirdUserId, "1", "", "", "", "", versionName);
    }

    /**
     * Clears data from any earlier WeChat attempt so that a failed retry cannot reuse an old token
     * or profile.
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

    private void wechatLogin() {
        initWechatData();
        // ShareUtils.isShare is a static flag and is set false before the auth request goes out.
        ShareUtils.isShare = false;
        wxapi = WechatUtil.getWXAPIInstance(this);
        if (WechatUtil.isWeChatInstalled(this)) {
            WechatUtil.regToWx(this);
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope that the later sns/userinfo call relies on.
            req.scope = "snsapi_userinfo";
            req.state = "com.fb";
            // The code listener is registered before sendReq so that it is already in place when
            // WeChat returns the authorization code.
            WechatUtil.setOnReceiveCodeListener(new WechatUtil.OnReceiveCodeListener() {
                @Override
                public void onReceiveCode(String code) {
                    // Exchanges the authorization code for an access token and openid; the body is
                    // posted to the handler as what 0.
                    final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid="
                            + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                            "&code=" + code + "&grant_type=authorization_code";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpClient client = new DefaultHttpClient();
                                HttpPost getPost = new HttpPost(url);
                                HttpResponse response = client.execute(getPost);
                                // Only a 200 reply moves on to the handler; otherwise the response
                                // is logged and nothing further happens.
                                if (response.getStatusLine().getStatusCode() == 200) {
                                    wxResponse = EntityUtils.toString(response.getEntity());
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = wxResponse;
                                    handler.sendMessage(message);
                                } else {
                                    Log.i(WECHAT_TAG, "oauth2 " + response.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            wxapi.sendReq(req);
        } else {
            // Without WeChat installed, only this toast appears and no request is sent.
            Toast.makeText(this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
        }
    }

    private void qqLogin() {
        // Resets the profile and the Tencent instance, then starts the SDK login with scope "all";
        // the results come back in LoginUiListener.
        initQQData();
        mTencent = TencentUtil.getTencentInstance(this);
        mTencent.login(this, "all", new LoginUiListener());
    }

    /**
     * qqGender defaults to "1", the value also used for any gender other than female.
     */
    private void initQQData() {
        mTencent = null;
        qqNickname = "";
        qqHeadImgUrl = "";
        qqGender = "1";
        qqCity = "";
        qqUserInfo = null;
    }

    /**
     * A missing key throws JSONException, which is swallowed; the session then stays unset, and
     * updateUserInfo takes its else branch.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            qqOpenId = jsonObject.getString("openid");
            // The token is applied to the Tencent instance only when token, expiry and openid are
            // all non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(qqOpenId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(qqOpenId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the QQ login result: a null response is dropped silently, an empty JSON object shows
     * the failure toast, and anything else moves on to token setup and the profile fetch.
     */
    public class LoginUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showToast(getString(R.string.third_login_failed));
                return;
            }
            showToast(getString(R.string.third_is_logining));
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
            // Logs the elapsed time when authorization finishes, under the SDK's tag.
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
            updateUserInfo();
        }

        @Override
        public void onError(UiError e) {
            showToast(getString(R.string.third_login_failed));
        }

        @Override
        public void onCancel() {
            showToast(getString(R.string.third_login_cancel));
        }

    }

    /**
     * Only a valid session fetches the QQ profile, which then starts the bind lookup; otherwise
     * the profile fields are reset and the flow stops.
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
                    try {
                        qqNickname = JSONUtils.getString(json, "nickname");
                        qqHeadImgUrl = JSONUtils.getString(json, "figureurl_qq_2");
                        qqGender = JSONUtils.getString(json, "gender");
                        // Maps QQ's gender text to the codes used here: "female" or "女" becomes
                        // "2", anything else (including "male") becomes "1".
                        if (qqGender.equals("female") || qqGender.equals("女")) {
                            qqGender = "2";
                        } else {
                            qqGender = "1";
                        }
                        qqCity = JSONUtils.getString(json, "city");
                        // Social type "1" is QQ; the reply arrives as protocol 742.
                        getBindSocialUser("1", qqOpenId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            // This is the Tencent SDK's UserInfo, not com.fb.data.UserInfo; it uses the token set
            // in initOpenidAndToken.
            qqUserInfo = new UserInfo(this, mTencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        } else {
            qqNickname = "";
            qqHeadImgUrl = "";
            qqGender = "1";
            qqCity = "";
        }
    }

}
