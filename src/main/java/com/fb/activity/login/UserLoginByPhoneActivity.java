/*
 * Runs a phone-number login screen with three paths: an SMS code, a password, or a WeChat or QQ
 * account. Every server request goes through FreebaoService. Its results come back to onSuccess,
 * onException or onError, keyed by the action number in objects[0], so each path is a chain in
 * which one callback's result triggers the next request. The SMS path calls mobileSms, then
 * validateSms, then mobileQuickLogin, and each step needs state saved by the step before (phone,
 * smsId, captcha, accessToken). Password, SMS and bound third-party logins store their results in
 * MyApp and preferences, then request the user role, and that callback (action 720) picks the next
 * screen.
 */
package com.fb.activity.login;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fb.utils.statusbar.StatusBarUtil;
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
 * 快速登陆
 */
public class UserLoginByPhoneActivity extends SwipeBackActivity implements IFreebaoCallback, View.OnClickListener {

	// 验证手机号相关
	private CountDownTimer mCountDownTimer; // 定时器
	/**
	 * Id returned when the SMS code is sent (action 682). landing refuses to validate until it is
	 * set, and validateSms sends it along with the typed code.
	 */
	protected String smsId;
	private FreebaoService freebaoService;
	private MyApp app = null;
	private String phone;
	private String captcha;
	/**
	 * Request code for the registration screen; its result carries a username that is put into the
	 * phone field.
	 */
	private final int REGTAG = 1;
	/**
	 * Request code for CountryCodeActivity; the code it returns may carry codePrefix, which is
	 * stripped before display.
	 */
	private final int CODE_COUNTRYCODE = 88;// 国家码Activity返回的值
	/**
	 * Inclusive phone length bounds used by the get-code and SMS login checks: 4 characters is
	 * rejected, 5 to 20 pass.
	 */
	private int MAX_LENGTH = 20;
	private int MIN_LENGTH = 5;
	/**
	 * Only the value 0 is tested. With 0, a successful SMS validation (action 683) is followed by
	 * a quick login; with any other value the validation result is not acted on.
	 */
	protected int validateType = 0; // 为0时验证短信成功后执行快速登录
	/**
	 * True from onCreate until onDestroy. Every FreebaoService callback returns at once when it is
	 * false, so late network results never touch released views or start screens.
	 */
	private boolean isActive = false;

	/**
	 * Prefix the country picker may put in front of a code. It is removed for display and when
	 * landing compares codes, e.g. OT852 becomes 852.
	 */
	private final String codePrefix = "OT";
	/**
	 * Digits of the selected country code without a plus sign. It is replaced by the saved code in
	 * initView, by the picker result, or by the text field at password login.
	 */
	private String areaCode = "86";

	private Button wechatBtn;
	private Button qqBtn;

	public Intent intentXmppService;

	private int languageflag;
	private String accessToken;
	
	/** 登陆页面切换返回值 */
	private int Flag = -1;

	/**
	 * Social type numbers, also sent to the server as strings. goRegister fills profile data only
	 * for QQ and WeChat; any other type sends empty strings.
	 */
	private final int TYPE_FACEBOOK = 0;
	private final int TYPE_QQ = 1;
	private final int TYPE_WECHAT = 2;
        
        /**
         * isActive is cleared first so that pending callbacks are ignored. The countdown is
         * cancelled so its onFinish cannot reach views, and the shared progress dialog is
         * dismissed.
         */
        protected void onDestroy() {
		isActive = false;
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		progressDialog = null;
		editPhone = null;
		editPassword = null;
		buttonLogin = null;
		textForgetPassword = null;
		app = null;
		freebaoService = null;
		textArea = null;
		textCountry = null;
		CustomProgressDialog.dimiss();
		super.onDestroy();
        }
        
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((MyApp)getApplication()).setLocale();
		isActive = true;
		setContentView(R.layout.layout_loginbyphone);

		// The activity is passed as the listener, so all request results come back to onSuccess,
		// onException and onError.
		freebaoService = new FreebaoService(this, this);
		this.app = (MyApp) getApplicationContext();
		Bundle b = new Bundle();
		b.putBoolean("stop", true);

		// languageflag selects the language for country-name lookups. It must be set before
		// initView, which already looks up a name for a saved code.
		languageflag = CountryCodeUtil.updateData(this);
		initView();
	}

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
		// A white status bar is applied on top of the base class setup.
		StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setTextTitleBar(this, true);
    }

	/**
	 * Opens the email login screen and finishes this one, so back does not return here.
	 */
	public void toLoginByEmail(View view) {

		startActivity(new Intent(this, UserLoginActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

        /**
         * Dismisses progressDialog if one exists whenever the screen stops being visible.
         */
        protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
        
	private RelativeLayout smsLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout countryMobileLayout;
	private LinearLayout countryLayout;
	private TextView textCountry;
	private TextView textArea;
	private ClearableEditText editPhone;
	private TextView switchBtn;
	private PasswordEditText editPassword;
	private ClearableEditText editCode;
	private Button getCodeBtn;
	private Button countdownBtn;

	private Button buttonLogin;
	private TextView buttonRegistration;
	private TextView buttonRegistration_password;
	private TextView textForgetPassword;

	/**
	 * Looks up the country name for the code text and shows it in textCountry; empty text is
	 * ignored, so the shown name is kept.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			if (!"".equals((s.toString()))) {
				String text = CommonOpenHelper.queryCountryName(UserLoginByPhoneActivity.this, languageflag,
						s.toString());
				textCountry.setText(text);
			}
		}
	};

	/**
	 * Binds the views and starts in SMS mode (Flag -1). It prefills the last login name, restores
	 * the saved country code and routes every button through onClick.
	 */
	private void initView() {
		smsLayout = (RelativeLayout) findViewById(R.id.captcha_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
		// SMS mode is the initial mode, matching Flag = -1; the switch button swaps the two
		// layouts.
		smsLayout.setVisibility(View.VISIBLE);
		passwordLayout.setVisibility(View.INVISIBLE);
		// country and mobile
		countryMobileLayout = (RelativeLayout) findViewById(R.id.country_and_mobile_layout);
		// The country row and the phone field live inside the country_and_mobile layout, so they
		// are looked up there.
		countryLayout = (LinearLayout) countryMobileLayout.findViewById(R.id.country_and_code_layout);
		textCountry = (TextView) countryMobileLayout.findViewById(R.id.country_name);

		TextView textView = (TextView) countryMobileLayout.findViewById(R.id.back_text);
		textView.setVisibility(View.INVISIBLE);

		countryLayout.setOnClickListener(this);

		textArea = (TextView) countryMobileLayout.findViewById(R.id.country_code);
		editPhone = (ClearableEditText) countryMobileLayout.findViewById(R.id.text_phone);
                
		switchBtn = (TextView) countryMobileLayout.findViewById(R.id.switch_btn);
		switchBtn.setVisibility(View.VISIBLE);
		switchBtn.setOnClickListener(this);

		editPassword = (PasswordEditText) findViewById(R.id.edit_password);
		editCode = (ClearableEditText) findViewById(R.id.edit_captcha);
		getCodeBtn = (Button) findViewById(R.id.code_btn);
		getCodeBtn.setOnClickListener(this);
		countdownBtn = (Button) findViewById(R.id.countdown_btn);
		// 手机号码监听
		editPhone.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// 验证码监听
		editCode.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// 密码监听
		editPassword.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		buttonLogin = (Button) findViewById(R.id.login_btn);
		buttonLogin.setOnClickListener(this);

		// Prefills the phone field with the login name saved by the last login.
		LoginInfo loginInfo = new LoginInfo(getApplicationContext());
		editPhone.setText(loginInfo.getLogName());
		
		buttonRegistration = (TextView) findViewById(R.id.text_register);
		buttonRegistration.setOnClickListener(this);

		buttonRegistration_password = (TextView) findViewById(R.id.text_register_password);
		buttonRegistration_password.setOnClickListener(this);
		
		textForgetPassword = (TextView) findViewById(R.id.text_forgetpassword);
		textForgetPassword.setOnClickListener(this);

		SharedPreferences settings = getSharedPreferences("LoginInfo", 0);
		String areacode = settings.getString("areacode", "");
		// Restores the last country code from the LoginInfo preferences. The stored value may or
		// may not start with a plus: "+86" and "86" both display "+86" and set areaCode to "86".
		// An empty value keeps the defaults.
		if (!areacode.equals("")) {
			if (areacode.startsWith("+")) {
				textArea.setText(areacode);
			} else {
				textArea.setText("+" + areacode);
			}
			areaCode = areacode.startsWith("+") ? areacode.substring(1) : areacode;
			String text = CommonOpenHelper.queryCountryName(UserLoginByPhoneActivity.this, languageflag, areacode);
			textCountry.setText(text);
		}

		// 第三方登陆
		wechatBtn = (Button) findViewById(R.id.wechat_btn);
		qqBtn = (Button) findViewById(R.id.qq_btn);
		wechatBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);

		//获取登陆签名
		try {
			// Computes a SHA digest of each signing certificate of the package com.fb and logs it
			// in Base64 under the KeyHash tag; any exception is only printed.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.fb", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes with the slide-out animation. Both the back view and the hardware back key use it.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	public void goBack(View view) {
		back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Registration returns the new username, which goes into the phone field for the next
		// login.
		if (requestCode == REGTAG) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String username = bundle.getString("username");

				editPhone.setText(username);

			}
		} else if (requestCode == CODE_COUNTRYCODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The picker returns a name and a code. areaCode takes the code as given, prefix
				// included, while the shown text drops the prefix: OT852 displays "+852", but
				// areaCode stays "OT852". landing strips the prefix before it compares the two.
				if (bundle != null) {
					String name = (String) bundle.get("name");
					areaCode = (String) bundle.get("code");

					textCountry.setText(name);
					textArea.setText("+" + areaCode.replace(codePrefix, ""));
				}

			}
		}
	}

	/**
	 * The back key returns RESULT_OK to the caller and leaves with the same animation as goBack;
	 * other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void hideHintWindow() {
		CustomProgressDialog.dimiss();
	}
	

	/**
	 * Shows the app-wide CustomProgressDialog; hideHintWindow and CustomProgressDialog.dimiss both
	 * close it.
	 */
	private void showHintWindow(String text) {

		CustomProgressDialog.show(this,text,true,null);

	}
	
	/**
	 * Reports whether a service with the given fully qualified class name is among the at most 30
	 * running services that ActivityManager returns.
	 */
	public boolean isWorked(String className) {
		ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals(className)) {
				return true;
			}
		}
		return false;

	}
	
	/**
	 * 快速登录
	 * 
	 * @param phone
	 * @param token
	 * @param msg_id
	 * @param areaCode
	 */
	private void mobileQuickLogin(String phone, String token, String msg_id, String areaCode) {
		// Sends the quick login with the access token from SMS validation, the typed code as
		// msg_id, the city of the stored location, and the device model and OS version. The result
		// arrives as action 827.
		freebaoService.mobileQuickLogin(phone, token, msg_id, getCity(), areaCode, FuncUtil.getModel(), FuncUtil.getOsVersion());
	}

	/**
	 * Returns the city of the app's stored location, or an empty string when no location is known.
	 */
	private String getCity() {
		MyApp app = (MyApp) getApplication();
		if (app.getLocationInfo() != null)
			return app.getLocationInfo().getCity();
		else
			return "";
	}
	
	/**
	 * @param objects
	 */
	private void resolveLoginInfoByCode(Object[] objects) {
		// Handles the quick login result (action 827); the data is the first map of the list in
		// objects[1].
		HashMap<String, Object> hm = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
		// The server timestamp and the current local time are stored as a pair in the app's
		// TimeCorrector.
		long timestamp = Long.valueOf(hm.get("timestamp").toString());

		if (app != null) {
			TimeCorrector timer = app.getTimeCorrector();
			timer.setServerTime(timestamp);
			timer.setLocalTime(System.currentTimeMillis());
		}

		// Appending "" turns a missing value into the text "null" instead of failing; the same
		// holds for the other string fields read this way.
		String userId = hm.get("userId") + "";
		String passId = hm.get("passId") + "";
		LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
		LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setLogName(phone);
		// For SMS login, the typed code takes the password's place in LoginInfo.
		loginInfo.setPassword(captcha);
		loginInfo.setAreacode(areaCode);
		loginInfo.setPassId(passId);
		loginInfo.setUid(userId);
		loginInfo.setPasswordKey(hm.get("passwordKey") + "");
		loginInfo.setTipFlag(hm.get("tipFlag") + "");
		loginInfo.setEnTip(hm.get("enTip") + "");
		loginInfo.setCnTip(hm.get("cnTip") + "");
		// isAdmin must be numeric text; a missing key gives "null" and parseInt throws
		// NumberFormatException.
		loginInfo.setIsAdmin(Integer.parseInt(hm.get("isAdmin") + ""));

		final SharedPreferences preferences = getSharedPreferences("REGISTGUIDE", Context.MODE_PRIVATE);

		// A tipFlag of "1" turns on showRegistGuide in the REGISTGUIDE preferences; other values
		// leave that flag unchanged.
		if ((loginInfo.getTipFlag()).equals("1")) {
			preferences.edit().putBoolean("showRegistGuide", true).commit();
		}

		app.setLoginInfo(loginInfo);

		// Phone and area code go into the UserInfo preferences with commit, which writes
		// synchronously before the next step.
		SharedPreferences settings = getApplicationContext().getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mobile", phone);
		editor.putString("areacode", areaCode);
		editor.commit();

		loginInfo.saveValues(this);

		com.fb.data.UserInfo userInfo = new com.fb.data.UserInfo();
		userInfo.setAreacode(hm.get("mobile_area_code") + "");
		userInfo.setMobile(hm.get("mobile").toString());
		userInfo.setUserId(Long.valueOf(userId));
		userInfo.setNickname(hm.get("nickname") + "");
		userInfo.setFacePath(hm.get("facePath") + "");
		// These casts unbox, so phoneExist and pwdExist must be present as Boolean values.
		boolean phoneExist = (boolean) hm.get("phoneExist");
		boolean pwdExist = (boolean) hm.get("pwdExist");
		userInfo.setMobileExist(phoneExist);
		userInfo.setPasswordExist(pwdExist);
		userInfo.setPassId(passId);
		app.setUserInfo(userInfo);
		
		userInfo.saveFiveValues(getApplicationContext());

		startLocationService();

		// If the list exists, each default group is inserted as a welcome-message group.
		ArrayList<Group> groupList = (ArrayList<Group>) hm.get("defaultGroup");
		for (int i = 0; groupList != null && i < groupList.size(); i++) {
			Group group = groupList.get(i);
			LogUtil.logI("group:" + group.getGroupName() + "  " + group.getGroupId() + "  " + group.getCountry());
			app.insertWelcomeMsgGroup(group);
		}
		
		if(hm.containsKey("officalfacePath")){
			LogUtil.logI("officalfacePath:" + hm.get("officalfacePath"));
			String officalfacePath = (String) hm.get("officalfacePath");
			preferences.edit().putString("officalfacePath", officalfacePath).commit();
		}

		// Requests the user role. Its callback (action 720) moves to the next screen on both
		// success and error, so this request must come last.
		freebaoService.getUserRole();
	}

	/**
	 * Handles password login (611) and third-party login (744) results. Whether thirdUserId is
	 * empty decides which records are written.
	 */
	private void resolveLoginInfo(Object... objects) {
		HashMap<String, Object> hm = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);

		long timestamp = Long.valueOf(hm.get("timestamp").toString());

		if (app != null) {
			TimeCorrector timer = app.getTimeCorrector();
			timer.setServerTime(timestamp);
			timer.setLocalTime(System.currentTimeMillis());
		}

		String userId = hm.get("userId") + "";
		String passId = hm.get("passId") + "";
		String nickname = hm.get("nickname") + "";
		String facePath = hm.get("facePath") + "";
		String mobile_area_code = hm.get("mobile_area_code") + "";
		String mobile = hm.get("mobile") + "";
		int isAdmin = Integer.parseInt(hm.get("isAdmin") + "");
		boolean phoneExist = (boolean) hm.get("phoneExist");
		boolean pwdExist = (boolean) hm.get("pwdExist");
		LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
		LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);

		// An empty thirdUserId means password login: the phone and password fields set in
		// phoneLogin are saved together with the server data.
		if (FuncUtil.isStringEmpty(thirdUserId)) {// 非第三方登录
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setLogName(phone);
			loginInfo.setPassword(password);
			loginInfo.setAreacode(mobile_area_code);
			loginInfo.setPassId(passId);
			loginInfo.setUid(userId);
			loginInfo.setPasswordKey(hm.get("passwordKey") + "");
			loginInfo.setTipFlag(hm.get("tipFlag") + "");
			loginInfo.setEnTip(hm.get("enTip") + "");
			loginInfo.setCnTip(hm.get("cnTip") + "");
			loginInfo.setIsAdmin(isAdmin);
			app.setLoginInfo(loginInfo);

			loginInfo.saveValues(this);

			com.fb.data.UserInfo userInfo = new com.fb.data.UserInfo();
			userInfo.setUserId(Long.valueOf(userId));
			userInfo.setPassId(passId);
			userInfo.setAreacode(mobile_area_code);
			userInfo.setMobile(mobile);
			userInfo.setNickname(nickname);
			userInfo.setFacePath(facePath);
			userInfo.setMobileExist(phoneExist);
			userInfo.setPasswordExist(pwdExist);
			app.setUserInfo(userInfo);

			userInfo.saveFiveValues(getApplicationContext());

		} else {// 第三方登陆

			// Third-party branch: no phone or password goes into LoginInfo. Only uid, passId and
			// isAdmin are saved, through saveThirdLoginInfo.
			com.fb.data.UserInfo userInfo = new com.fb.data.UserInfo();
			userInfo.setMobileExist(phoneExist);
			userInfo.setPasswordExist(pwdExist);
			userInfo.setAreacode(mobile_area_code);
			userInfo.setMobile(mobile);
			userInfo.setUserId(Long.valueOf(userId));
			userInfo.setNickname(nickname);
			userInfo.setFacePath(facePath);
			userInfo.setPassId(passId);
			userInfo.saveValues(this);
			app.setUserInfo(userInfo);

			// 第三方信息保存
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUid(userId + "");
			loginInfo.setPassId(passId);
			loginInfo.setIsAdmin(isAdmin);
			loginInfo.saveThirdLoginInfo(this);

			app.setLoginInfo(loginInfo);
		}

		// Both branches end with the role request, which is answered as action 720.
		startLocationService();
		freebaoService.getUserRole();
	}
	
	/**
	 * Dispatches on the action number in objects[0]. objects[1] is a list whose first map carries
	 * the data; action 743 is the exception and reads the second map.
	 */
	public void onSuccess(Object... objects) {
		if (!isActive) {
			return;
		}

		int action = Integer.valueOf(objects[0].toString());
		if (action == 682) {// 获取短信验证码
			HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			// Saving smsId is what lets landing go on; without it, SMS login stops with
			// captcha_uncorrect.
			smsId = map.get("smsId").toString();
			
			return;
		} else if(action == 611 || action == 744){// 密码登录 / 第三方登录
			// Clears the double-tap guard set in phoneLogin so that another login can be sent.
			isLogging = false;
			resolveLoginInfo(objects);
			return;
		} else if(action == 827){// 验证码快速登录
			CustomProgressDialog.dimiss();
			resolveLoginInfoByCode(objects);
			return;
		} else if(action == 683){// 验证短信
			hideHintWindow();
			// Validation success is followed by a quick login only when validateType is 0.
			if (validateType == 0) {

				@SuppressWarnings("unchecked")
				HashMap<String, Object> detailsId = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
				// The access token from validation is sent on together with the saved phone, the
				// typed code and areaCode.
				accessToken = detailsId.get("accessToken").toString();
				// 快速登录
				mobileQuickLogin(phone, accessToken, captcha, areaCode);
			}
			return;
		}
		// 第三方登陆相关
		//------------------------------------------------------------------------
		else if (action == 742) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> detailsId = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			// The social lookup returned a user id. Storing it in thirdUserId marks this session
			// as a third-party login for resolveLoginInfo and the 720 handling; the login request
			// follows as action 744.
			thirdUserId = detailsId.get("userId").toString();
			String socialType = detailsId.get("socialType").toString();
			thirdLogin(Integer.valueOf(socialType), thirdUserId);
			
			return;
		}else if(action == 720){// 用户角色
			// Role result: the guide is closed, the dialog hidden, and the role and course are
			// stored before the next screen is chosen.
			closeVideoGuide();
			hideHintWindow();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> datas = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			RoleInfo roleInfo = (RoleInfo) datas.get("data");
			Course course = (Course) datas.get("course");
			String type = roleInfo.getTeacherId();
			roleInfo.saveAll(getApplicationContext());
			app.setCourse(course);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> teacherInfo = (HashMap<String, Object>) datas.get("teacherInfo");
			
			//如果是第三方登录，且没有绑定过fb用户，进去绑定手机
			Intent intent = new Intent();
			// Third-party users without a mobile number go to BindPhoneActivity; everyone else
			// goes to the default home page.
			if(!FuncUtil.isStringEmpty(thirdUserId)){
				
				if(!app.getUserInfo().isMobileExist()){//如果没有手机号码
					intent.setClass(UserLoginByPhoneActivity.this, BindPhoneActivity.class);
				}else{ //有手机号，直接进入首页
					intent.setClass(UserLoginByPhoneActivity.this, MyApp.DEFAULT_HOME_PAGE);
				}
			}else{
				intent.setClass(UserLoginByPhoneActivity.this, MyApp.DEFAULT_HOME_PAGE);
			}
			Bundle bundle = new Bundle();  
			bundle.putBoolean("FromLogin", true);
			bundle.putString("type", "home");
			intent.putExtras(bundle);
			startActivity(intent);
			app.fleshflag = true;
			MyApp.isTourist  = false;
			// This screen finishes only for non-third-party logins; after a third-party login it
			// stays below the next screen.
			if(FuncUtil.isStringEmpty(thirdUserId)){
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain); 
			}
			// The teacher profile is cached only when teacherInfo exists and the teacherId is
			// neither null nor "-1".
			if (teacherInfo == null) {
				return;
			}
			if (!(type == null) && !type.equals("-1")){
				DictionaryOpenHelper.insertTeachProfileCache(this, teacherInfo,true);
			}
			
			return;
		}else if(action == 770){// 课程列表
			DictionaryOpenHelper.getCourseCategoryCache(this);
			return;
		}else if(action == 743){// 第三方注册
			
			// Third-party registration succeeded: the new account is stored and the home page
			// opens directly, with no role request.
			closeVideoGuide();
			// Register flag 2 is stored in CommonInfo for the new third-party account.
			CommonInfo commonInfo = new CommonInfo(this);
			commonInfo.setRegisterFlag(2);
			commonInfo.saveRegisterFlag();
			
			// Here the data is the second element of the list, not the first.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(1);
			ArrayList<Group> groupsList = (ArrayList<Group>) hs.get("recommendGroup");
			String userId = hs.get("userId").toString();
			String nickname = hs.get("nickname").toString();
			String facePath = hs.get("facepath") + "";
			String passId = hs.get("passId") + "";
			com.fb.data.UserInfo userInfo = new com.fb.data.UserInfo(this);
			userInfo.setUserId(Long.valueOf(userId));
			userInfo.setNickname(nickname);
			userInfo.setFacePath(facePath);
			boolean mobileExist = (boolean) hs.get("mobileExist");
			boolean passwordExist = (boolean) hs.get("passwordExist");
			userInfo.setMobileExist(mobileExist);
			userInfo.setPasswordExist(passwordExist);
			userInfo.saveValues(this);

			// curTime must be a Long; it sets the app's server time directly.
			app.setServerTime((Long) hs.get("curTime"));
			app.setUserInfo(userInfo);

			// 第三方信息保存
			final LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUid(hs.get("userId") + "");
			loginInfo.setPassId(passId);
			// The third-party record is saved first with uid and passId. The tip fields are set
			// afterwards and saved through saveValues.
			loginInfo.saveThirdLoginInfo(this);
			final SharedPreferences preferences = getSharedPreferences("REGISTGUIDE", Context.MODE_PRIVATE);
			loginInfo.setTipFlag(hs.get("tipFlag") + "");
			loginInfo.setEnTip(hs.get("enTip") + "");
			loginInfo.setCnTip(hs.get("cnTip") + "");

			app.setLoginInfo(loginInfo);
			loginInfo.saveValues(getApplicationContext());

			// A new third-party account always gets the registration guide, unlike the tipFlag
			// check in the SMS path.
			preferences.edit().putBoolean("showRegistGuide", true).commit();

			
			ArrayList<Group> groupList = (ArrayList<Group>) hs.get("defaultGroup");
			for (int i = 0; groupList != null && i < groupList.size(); i++) {
				Group group = groupList.get(i);
				app.insertWelcomeMsgGroup(group);
			}
			try {
				((Integer) hs.get("maxGroups")).intValue();
			} catch (Exception e) {
			}
			Intent intent = new Intent();

			intent.setClass(UserLoginByPhoneActivity.this, MyApp.DEFAULT_HOME_PAGE);

			Bundle bundle = new Bundle();  
			bundle.putBoolean("FromLogin", true);
			bundle.putString("type", "home");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain); 
			return ;
		}
		
	}
	/**
	 * Broadcasts action_close_video_guide for any receiver registered for it.
	 */
	private void closeVideoGuide(){
		// 关闭引导页。
		sendBroadcast(new Intent("action_close_video_guide"));
	}

	/**
	 * Here objects[1] is the error message string itself, shown as a toast for most actions.
	 */
	public void onException(Object... objects) {
		if (!isActive) {
			return;
		}
		
		String errorMsg = (String) objects[1];
		int action = Integer.valueOf(objects[0].toString());
		if (action == 611) {
			isLogging = false;
			hideHintWindow();
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		} else if (action == 682) {
			// A failed code request cancels the countdown and brings back the get-code button, so
			// the user can retry at once.
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			if (mCountDownTimer != null)
				mCountDownTimer.cancel();
			getCodeBtn.setVisibility(View.VISIBLE);
			countdownBtn.setVisibility(View.INVISIBLE);
			return;
		} else if (action == 683) {

			CustomProgressDialog.dimiss();
			showToast(errorMsg);
			return;
		} else if (action == 827) {
			// A quick login exception stops the countdown and closes the dialog without a message.
			CustomProgressDialog.dimiss();
			if(mCountDownTimer != null)
				mCountDownTimer.cancel();
	        return;
		} else if (action == 742 || action == 744) {
			// Exceptions from the social lookup or third-party login are silent.
			return;
		} else if (action == 720) {
			hideHintWindow();
			DialogUtil.showToast(errorMsg, this);
			return;
		}
	}

	/**
	 * For most actions, objects[1] holds a list whose first map carries errorCode as an Integer.
	 */
	public void onError(Object... objects) {
		if (!isActive) {
			return;
		}

		int action = Integer.valueOf(objects[0].toString());
		if (action == 611) {
			isLogging = false;
			hideHintWindow();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			int error = (Integer) hs.get("errorCode");
			String errorMsg = ErrorCode.getErrorMessage(this, error);
			
			// Error 1054 shows quicklogin_app_error in place of the generic message.
			if(error == 1054){
				Toast.makeText(this, getString(R.string.quicklogin_app_error), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			
		} else if (action == 683) {

			CustomProgressDialog.dimiss();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			int error = (Integer) hs.get("errorCode");
			String errorMsg = ErrorCode.getErrorMessage(this, error);
			// Validation errors always show the live_txt73 tip; error 1026 also cancels the
			// countdown and brings back the get-code button.
			String tip = getString(R.string.live_txt73);
			showToast(tip);
			if(error == 1026){
				if (mCountDownTimer != null)
					mCountDownTimer.cancel();
				
				getCodeBtn.setVisibility(View.VISIBLE);
				countdownBtn.setVisibility(View.INVISIBLE);
			}
		} else if (action == 720) {
			// A failed role request still moves on, choosing the next screen the same way as the
			// success case.
			closeVideoGuide();
			hideHintWindow();
			
			Intent intent = new Intent();

			if(!FuncUtil.isStringEmpty(thirdUserId)){
				
				if(!app.getUserInfo().isMobileExist()){//如果没有手机号码
					intent.setClass(UserLoginByPhoneActivity.this, BindPhoneActivity.class);
				}else{ //有手机号，直接进入首页
					intent.setClass(UserLoginByPhoneActivity.this, MyApp.DEFAULT_HOME_PAGE);
				}
			}else{
				intent.setClass(UserLoginByPhoneActivity.this, MyApp.DEFAULT_HOME_PAGE);
			}
			Bundle bundle = new Bundle();  
			bundle.putBoolean("FromLogin", true);
			bundle.putString("type", "home");
			intent.putExtras(bundle);
			startActivity(intent);
			app.fleshflag = true;
			MyApp.isTourist  = false;
			if(FuncUtil.isStringEmpty(thirdUserId)){
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain); 
			}
			return;
		} else if (action == 742) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			String errorCode = hs.get("errorCode").toString();
			int socialType = Integer.valueOf(hs.get("socialType").toString());

			// Error 1051 from the social lookup starts third-party registration with the cached
			// profile for that social type; other codes are ignored.
			if ("1051".equals(errorCode)) {
				goRegister(socialType);
			}
		} else if (action == 744) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			if ("1001".equals(hs.get("errorCode").toString())) {
				Toast.makeText(this, getString(R.string.error_1001), Toast.LENGTH_SHORT).show();
			}
		} else if (action == 770) {
			return;
		} else if (action == 743) {
			LogUtil.logI("onError: third register fail");
			Toast.makeText(this, R.string.common_operate_failed, Toast.LENGTH_SHORT).show();
			return;
		} else if(action == 827){
			
			CustomProgressDialog.dimiss();
			if(mCountDownTimer != null)
				mCountDownTimer.cancel();
			
			// The map may lack errorCode; only 1054 produces a message.
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			if(hs.containsKey("errorCode")){
				int error = (Integer)hs.get("errorCode");
				if(error == 1054){
					Toast.makeText(this, getString(R.string.quicklogin_app_error), Toast.LENGTH_SHORT).show();
				}
			}
	        return;
		}
		// 682 is tested outside the chain above. Branches there that do not return fall through to
		// this test and fail it.
		if (action == 682) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hs = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
			int error = (Integer) hs.get("errorCode");
			String errorMsg = ErrorCode.getErrorMessage(this, error);
			// 1056 and 9999 get their own strings; every other code uses the text from ErrorCode.
			if(error==1056){
				errorMsg = getString(R.string.get_code_failed);
			}else if(error==9999){
				errorMsg = getString(R.string.error_999);
			}
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			
			//清除倒计时
			if (mCountDownTimer != null)
				mCountDownTimer.cancel();
			getCodeBtn.setVisibility(View.VISIBLE);
			countdownBtn.setVisibility(View.INVISIBLE);
		}
	}

	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void onUpdateUI(Object... objects) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.country_and_code_layout://国家地区
			Intent speedIntent = new Intent();
			speedIntent.setClass(this, CountryCodeActivity.class);
			startActivityForResult(speedIntent, CODE_COUNTRYCODE); // 跳到选择地区码界面
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
			
		case R.id.code_btn: //获取验证码
			// Moves focus to the code field, ready for typing.
			editPhone.clearFocus(); // 失去焦点
			editCode.requestFocus(); // 获取焦点
			// The phone is saved at request time; landing later requires the typed number to match
			// it.
			phone = editPhone.getText().toString();
			if ("".equals(phone)) {
				Toast.makeText(this, getString(R.string.ui_text218), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
				Toast.makeText(this, getString(R.string.wrong_phone_length), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The request goes out before the timer starts; a failure reported through onError or
			// onException cancels the timer.
			sendValidate();//网络验证
			//开始计时
			getCodeBtn.setVisibility(View.INVISIBLE);
			countdownBtn.setVisibility(View.VISIBLE);
			// 60-second countdown ticking every second. The button shows whole seconds left by
			// integer division, e.g. 42500 ms shows "42s". On finish the get-code button returns
			// and the field is nulled, so later cancels skip it.
			mCountDownTimer = new CountDownTimer(60000, 1000) {
	            public void onTick(long millisUntilFinished) {
	            	countdownBtn.setText(millisUntilFinished/1000 + "s");
	            }
	 
	            public void onFinish() {
	            	getCodeBtn.setVisibility(View.VISIBLE);
					countdownBtn.setVisibility(View.INVISIBLE);
					mCountDownTimer = null;
	            }
	        };
	        mCountDownTimer.start();
	        
			break;
			
		case R.id.login_btn://登陆
			// Flag -1 is SMS mode, handled by landing; 1 is password mode, handled by phoneLogin.
			if (Flag == -1) {
				landing();
			} else {
				phoneLogin();
			}
			break;
		// Both register links open the registration screen, whose result (REGTAG) fills the phone
		// field.
		case R.id.text_register_password:
		case R.id.text_register://注册
			Intent registerIntent = new Intent();
			registerIntent.setClass(this, RegistrationBaseActivity.class);
			startActivityForResult(registerIntent, REGTAG);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.text_forgetpassword://忘记密码
			forgetPassword();
			break;
		case R.id.wechat_btn:
			wechatLogin();
			break;
		case R.id.qq_btn:
			qqLogin();
			break;
		case R.id.switch_btn:
			// Negating toggles between -1 and 1: from -1 one tap gives 1 (password mode), and a
			// second tap gives -1 again.
			Flag = -Flag;
			// Back in SMS mode the get-code button is shown fresh and all register and
			// forget-password links are hidden.
			if (Flag == -1) {
				passwordLayout.setVisibility(View.INVISIBLE);
				getCodeBtn.setVisibility(View.VISIBLE);
				countdownBtn.setVisibility(View.INVISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
				switchBtn.setText(getString(R.string.arg_new_22));
				
				textForgetPassword.setVisibility(View.INVISIBLE);
				buttonRegistration_password.setVisibility(View.INVISIBLE);
				buttonRegistration.setVisibility(View.INVISIBLE);
			} else {
				
				//更换密码登陆的时候清空计时器
				if (null != mCountDownTimer) {
					// Leaving SMS mode stops and drops the countdown, so returning shows the
					// get-code button rather than a running timer.
					mCountDownTimer.cancel();
					mCountDownTimer = null;
				}
				smsLayout.setVisibility(View.INVISIBLE);
				passwordLayout.setVisibility(View.VISIBLE);
				switchBtn.setText(getString(R.string.arg_new_23));
				
				buttonRegistration.setVisibility(View.INVISIBLE);
				buttonRegistration_password.setVisibility(View.VISIBLE);
				textForgetPassword.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Requests an SMS code for areaCode and phone; the result comes back as action 682.
	 */
	protected void sendValidate() {
		freebaoService.mobileSms(areaCode, phone, true);
	}
	
	/**
	 * Guard against sending the password login twice; phoneLogin sets it and the 611 callbacks
	 * clear it.
	 */
	private boolean isLogging = false;
	
	/**
	 * SMS login: checks the inputs, then validates the code (action 683), whose success leads to
	 * mobileQuickLogin.
	 */
	private void landing() {
		String phone = editPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.ui_text218));
			return;
		}
		if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
			showToast(getString(R.string.wrong_phone_length));
			return;
		}
		
		// This local areaCode, read from the text field, hides the field of the same name and is
		// used only for the comparison below.
		String areaCode = textArea.getText().toString();
		if (areaCode.startsWith("+")) {
			areaCode = areaCode.substring(1);
		}
		
		captcha = editCode.getText().toString();
		if (TextUtils.isEmpty(captcha)) {
			showToast(getString(R.string.ui_text220));
			return;
		}
		
		// Codes shorter than 6 characters are rejected before any request is made.
		if (captcha.length() < 6) {
			String tip = getString(R.string.live_txt73);
			showToast(tip);
			return;
		}
		
		// No smsId means no code was sent successfully, so there is nothing to validate against.
		if (FuncUtil.isMsgEmpty(smsId)) {
			showToast(getString(R.string.captcha_uncorrect));
			return;
		}
		
		// The number must be the one the code was sent to; editing the field after requesting the
		// code blocks login.
		if(!phone.equals(this.phone)){
			showToast(getString(R.string.phone_uncorrect));
			return;
		}
		
		// Both sides lose their prefix before the comparison: field "OT852" and text "+852" both
		// become "852" and match.
		if(!areaCode.equals(this.areaCode.replace("OT", ""))){
			showToast(getString(R.string.code_uncorrect));
			return;
		}

		showHintWindow(getString(R.string.ui_text66));
		requestValidateSms(captcha);
		// The countdown stops once validation is sent; the get-code button is not brought back
		// here.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		
	}
	/**
	 * Sends smsId with the typed code; the result comes back as action 683.
	 */
	protected void requestValidateSms(String varifycode) {
		freebaoService.validateSms(smsId, varifycode);
	}
	
	/**
	 * Dialog with two choices: position 0 opens phone-based recovery and any other position opens
	 * ForgetPasswordActivity. Either choice closes the dialog, and so does the cancel button.
	 */
	private void forgetPassword() {
		final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(this);
		alertDialogUtil.setTitle(getString(R.string.forgetpasstext));
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.ui_text226));
		list.add(getString(R.string.ui_text227));

		alertDialogUtil.setContent(new DialogItemAdapter(this, list), new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(position==0){
					Intent intent = new Intent();
					intent.setClass(UserLoginByPhoneActivity.this, ForgetPasswordByPhoneActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}else{
					Intent intent = new Intent();
					intent.setClass(UserLoginByPhoneActivity.this, ForgetPasswordActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				}
			
				alertDialogUtil.cancel();
			}
		});
		alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button), new View.OnClickListener() {
			public void onClick(View v) {
				alertDialogUtil.cancel();
			}
		});
		alertDialogUtil.show();
	}

	private ProgressDialog progressDialog = null;
                
        /**
	 * 手机号登陆
	 */
	private void phoneLogin(){
		
		String phone = editPhone.getText().toString();// 登录电话号码
		if ("".equals(phone)) {
			Toast.makeText(this, getString(R.string.ui_text505), Toast.LENGTH_SHORT).show();
			editPhone.requestFocus();
			return;
		}
		
		// Same 5 to 20 range as MIN_LENGTH and MAX_LENGTH, written as literals.
		if (phone.length() < 5 || phone.length() > 20) {
			Toast.makeText(this, getString(R.string.wrong_phone_length), Toast.LENGTH_SHORT).show();
			return;
		}

		// textArea normally holds "+code"; an empty value stops the login.
		String countryCode = textArea.getText().toString();
		if ("".equals(countryCode)) {
			Toast.makeText(this, getString(R.string.ui_text506), Toast.LENGTH_SHORT).show();
			return;
		}
		
		this.phone = editPhone.getText().toString();// 登录电话号码
		
		// Kept in the field so that resolveLoginInfo can save it after a successful login.
		password = editPassword.getText().toString();
		if(TextUtils.isEmpty(password)){
			showToast(getString(R.string.ui_text65));
			return;
		}
		
		// Length rules come from PasswordEditText.checkLengthOk; failing them shows error_1002 and
		// refocuses the field.
		if(!editPassword.checkLengthOk()){
			Toast.makeText(this, getString(R.string.error_1002), Toast.LENGTH_SHORT).show();
			editPassword.requestFocus();
			return;
		}
		
		// The dialog is shown before the guard check, so a second tap while a login is pending
		// shows it again without sending a new request.
		showHintWindow(getString(R.string.ui_text66));
		
		// "+852" becomes "852"; a code without a plus is used as is.
		if (countryCode.startsWith("+")) {
			areaCode = countryCode.substring(1);
		} else {
			areaCode = countryCode;
		}

		// Saves the current location info; this call needs app.getLocationInfo() to be non-null,
		// unlike getCity, which checks for null.
		app.getLocationInfo().saveVaules(getApplicationContext());

		//这里防止多次点击
		if(!isLogging){
			// The login result arrives as action 611.
			isLogging = true;
			freebaoService.login(editPhone.getText().toString(), password, areaCode);
		}
	}

	private String password;
	/**
	 * Set from action 742; a non-empty value switches resolveLoginInfo and the 720 handling to
	 * their third-party behaviour.
	 */
	private String thirdUserId;

	/**
	 * Looks up the account bound to a social id, with the result arriving as action 742; any
	 * exception from the call is swallowed.
	 */
	private void getBindSocialUser(String socialType, String socialId) {
		try {
			if (freebaoService != null) {
				freebaoService.getBindSocialUser(socialType, socialId);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Registers a new account from the cached QQ or WeChat profile; a social type not listed
	 * leaves every value empty.
	 */
	private void goRegister(int socialType) {
		String openId = "";
		String gender = "";
		String imgUri = "";
		String userName = "";
		switch (socialType) {
		case TYPE_WECHAT:
			openId = wxOpenId;
			gender = wxGender;
			imgUri = wxHeadImgUrl;
			userName = wxNickname;
			break;
		case TYPE_QQ:
			openId = qqOpenId;
			gender = qqGender;
			imgUri = qqHeadImgUrl;
			userName = qqNickname;
			break;
		}

		// The registration result arrives as action 743.
		freebaoService.thirdSocialRegister(socialType + "", openId, gender, imgUri, 
				"", "", userName, "", "1", "");
	}

	/**
	 * Logs in as the bound user id and sends the app's version name, or an empty string if the
	 * package lookup fails.
	 */
	private void thirdLogin(int socialType, String thirdUserId) {

		String clientVersion = "";
		try {
			clientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		freebaoService.thirdSocialLogin(thirdUserId, "1", "", "", "", "", clientVersion);
	}

	/**
	 * Runs on the thread that created the activity, so the WeChat network threads post their
	 * responses here to continue on the main thread. Message 0 carries the token response and
	 * message 1 the profile response.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				try {

					JSONObject jo = new JSONObject(msg.obj.toString());
					// A response containing errcode is only logged, and the WeChat flow stops
					// there.
					if (jo.has("errcode")) {
						Log.i(WECHAT_TAG, jo.toString());
					} else {
						// Token and openid are kept for the profile request and for the later
						// social lookup.
						wxAccessToken = jo.getString("access_token");
						wxOpenId = jo.getString("openid");
						final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wxAccessToken + "&openid="
								+ wxOpenId;
						// Fetches the profile on a new thread; a 200 response is posted back as
						// message 1, and any other status is only logged.
						new Thread(new Runnable() {
							public void run() {
								try {
									HttpClient client = new DefaultHttpClient();
									HttpPost post = new HttpPost(url);
									HttpResponse response = client.execute(post);
									if (response.getStatusLine().getStatusCode() == 200) {
										wxResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
										Message message = new Message();
										message.obj = wxResponse;
										message.what = 1;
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
			case 1:
				try {
					showToast(getString(R.string.third_is_logining));
					JSONObject jo = new JSONObject(msg.obj.toString());
					if (jo.has("errcode")) {
						Log.i(WECHAT_TAG, jo.toString());
					} else {
						// Profile fields are cached for goRegister in case the lookup returns
						// 1051; sex is stored as the server returns it.
						wxNickname = JSONUtils.getString(jo, "nickname");
						wxHeadImgUrl = JSONUtils.getString(jo, "headimgurl");
						wxGender = JSONUtils.getString(jo, "sex");
						// Starts the social lookup for WeChat; the flow continues at action 742.
						getBindSocialUser(TYPE_WECHAT + "", wxOpenId);
					}
				} catch (JSONException e) {
					Log.i(WECHAT_TAG, "message 1 error");
					e.printStackTrace();
				}

				break;
			default:
				break;
			}

		}

	};

   //微信登陆相关------------------------------------------------------------
	private IWXAPI wxapi;
	/**
	 * WeChat session state, filled step by step by the token and profile responses and cleared by
	 * initWechatData before each attempt.
	 */
	private String wxAccessToken;
	private String wxOpenId;
	private String wxNickname;
	private String wxHeadImgUrl;
	private String wxGender;
	private String wxResponse;
	private String WECHAT_TAG = "wechat_login";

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
		ShareUtils.isShare = false;
		wxapi = WechatUtil.getWXAPIInstance(this);
		// Without WeChat installed, only a toast is shown.
		if (WechatUtil.isWeChatInstalled(this)) {//是否安装微信
			WechatUtil.regToWx(this);
			// Auth request with the user info scope. The code comes back through the listener
			// registered below, which must be in place before sendReq.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "com.fb";
			WechatUtil.setOnReceiveCodeListener(new WechatUtil.OnReceiveCodeListener() {
				public void onReceiveCode(String code) {
					// Swaps the authorization code for an access token on a new thread; a 200
					// response is posted to handler as message 0.
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WECHAT_APP_ID" + "&secret="
							+ "YOUR_WECHAT_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
					final String accessTokenUrl = url;
					new Thread(new Runnable() {
						@Override
						public void run() {
							HttpClient client = new DefaultHttpClient();
							try {
								HttpPost post = new HttpPost(accessTokenUrl);
								HttpResponse response = client.execute(post);
								if (response.getStatusLine().getStatusCode() == 200) {
									wxResponse = EntityUtils.toString(response.getEntity());
									Message message = new Message();
									message.obj = wxResponse;
									message.what = 0;
									handler.sendMessage(message);
								} else {
									Log.i(WECHAT_TAG, "oauth2 " + response.toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The client's connections are shut down whatever the outcome.
								client.getConnectionManager().shutdown();
							}
						}
					}).start();

				}
			});

			wxapi.sendReq(req);
		} else {
			Toast.makeText(this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
		}
	}
	
	//腾讯登陆相关------------------------------------------------------------
	private Tencent mTencent;
	/**
	 * QQ session and profile state, reset by initQQData before each attempt and filled by the
	 * login and user info listeners.
	 */
	private String qqNickname;
	private String qqHeadImgUrl;
	private String qqGender;
	private String qqCity;
	private UserInfo qqUserInfo;
	private String qqAccessToken;
	private String qqOpenId;
	
	private void qqLogin() {
		initQQData();
		mTencent = TencentUtil.getTencentInstance(this);
		// The login result arrives at LoginUiListener.
		mTencent.login(this, "all", new LoginUiListener());

	}
	
	private void initQQData() {
		mTencent = null;
		qqNickname = "";
		qqHeadImgUrl = "";
		// Gender defaults to "1", the same value used for any gender other than female.
		qqGender = "1";
		qqCity = "";
		qqUserInfo = null;
	}
	
	public class LoginUiListener implements IUiListener {
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject jsonObject = (JSONObject) response;
			// A null response is ignored silently, while an empty JSON object counts as a failed
			// login.
			if (null != jsonObject && jsonObject.length() == 0) {
				showToast(getString(R.string.third_login_failed));
				return;
			}
			showToast(getString(R.string.third_is_logining));
			doComplete(jsonObject);
			
		}

		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());

			// The token must be applied first, because updateUserInfo only proceeds when the
			// session is valid.
			initOpenidAndToken(values);
			updateUserInfo();
		}

		public void onError(UiError e) {
			showToast(getString(R.string.third_login_failed));
		}

		public void onCancel() {
			showToast(getString(R.string.third_login_cancel));
		}
	}

	/**
	 * Token and expiry are applied only when token, expiry and openid are all non-empty, yet
	 * qqOpenId is kept from the response either way. A missing key throws inside the try and is
	 * ignored, leaving the session unset.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			qqOpenId = jsonObject.getString("openid");
			if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(qqOpenId))) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(qqOpenId);
			}
		} catch (Exception e) {
		}
	}
	
	private void updateUserInfo() {
		// An invalid session skips the profile request and only resets the profile fields, so no
		// social lookup follows.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				public void onError(UiError e) {
				}

				public void onComplete(final Object response) {
					JSONObject json = (JSONObject) response;
					try {
						qqNickname = JSONUtils.getString(json, "nickname");
						qqHeadImgUrl = JSONUtils.getString(json, "figureurl_qq_2");
						qqGender = JSONUtils.getString(json, "gender");
						// "female", or the Chinese word for female, maps to "2"; any other value,
						// including an empty one, maps to "1".
						if (qqGender.equals("female") || qqGender.equals("女")) {
							qqGender = "2";
						} else {
							qqGender = "1";
						}
						qqCity = JSONUtils.getString(json, "city");
						// Starts the social lookup for QQ; the flow continues at action 742.
						getBindSocialUser(TYPE_QQ + "", qqOpenId);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				public void onCancel() {
				}
			};
			// The profile request uses the token held by mTencent; its result arrives at the
			// listener above.
			qqUserInfo = new UserInfo(this, mTencent.getQQToken());
			qqUserInfo.getUserInfo(listener);

		} else {
			qqNickname = "";
			qqHeadImgUrl = "";
			qqGender = "1";
			qqCity = "";
		}
	}
	
       
        private void startLocationService() {
	    }

}
