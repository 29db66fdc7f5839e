/*
 * Signs in automatically from stored credentials and records what the server returns. autoLogin
 * reads LoginInfo and starts either a third-party login, when LoginInfo.isThird holds and a stored
 * uid exists, or an account login by name and password; the service answers through mCallback. On
 * a success code, resolveLoginInfo syncs the TimeCorrector, stores login and user data on the
 * application and in storage, and broadcasts a true result; errors and exceptions broadcast false.
 * mIsLogining blocks a second request while one is pending, and isThirdLogin tells the parser
 * which reply layout to read.
 */
package com.fb.utils.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.fb.MyApp;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoLoginHelper {
	/**
	 * Shared instance, created lazily; it keeps the Context from the first call, and later calls
	 * ignore their argument.
	 */
	static AutoLoginHelper mLoginHelper;

	/**
	 * Both factory methods lock on the class, so two threads racing here still create a single
	 * helper.
	 */
	public static synchronized AutoLoginHelper getInstance(Context mContext) {
		if (mLoginHelper == null) {
			getLoginHelper(mContext);
		}

		return mLoginHelper;
	}

	public static synchronized void getLoginHelper(Context mContext) {
		if (mLoginHelper == null) {
			mLoginHelper = new AutoLoginHelper(mContext);
		}
	}


	Context mContext;
	Handler mHandler;

	FreebaoService mFreebaoService;
	boolean mIsLogining = false;
	boolean isThirdLogin = false;

	/**
	 * Calling the constructor directly makes a separate helper with its own service and flags.
	 * Field initializers run before this body, so mCallback is already set when it is handed to
	 * the service.
	 */
	public AutoLoginHelper(Context mContext) {
		super();
		this.mContext = mContext;
		mHandler = new Handler(mContext.getMainLooper());
		mFreebaoService = new FreebaoService(mContext, mCallback);
	}

	IFreebaoCallback mCallback = new IFreebaoCallback() {

		@Override
		public void onUpdateUI(Object... params) {

		}

		@Override
		public void onSuccess(Object... params) {
			// params[0] carries the reply code as text and params[1] a list whose first element is
			// the reply map; codes other than 611 and 744 are ignored here.
			int code = Integer.valueOf(params[0].toString());
			// 611: 账号登录, 744: 第三方登录
			if (code == 611
					|| code == 744) {
				resolveLoginInfo(params);
				// resolveLoginInfo has already sent the success broadcast by the time the flag is
				// cleared.
				mIsLogining = false;
			}
		}

		@Override
		public void onException(Object... params) {
			// Exceptions are reported exactly like errors: flag cleared, false broadcast.
			onError(params);
		}

		@Override
		public void onError(Object... params) {
			// The flag is cleared before broadcasting, so a receiver that calls autoLogin again at
			// once is not turned away as still logging in.
			mIsLogining = false;
			sendLoginResult(false);
		}

	};

	/**
	 * Returns true when a request was started or one is already pending, and false only when no
	 * third-party login applies and the stored name or password is empty.
	 */
	public boolean autoLogin() {
		System.out.println("start login");
		if (mIsLogining) {
			return true;
		}
		LoginInfo mLoginInfo = new LoginInfo(mContext);
		String emil = mLoginInfo.getLogName();
		String password = mLoginInfo.getPassword();
		thirdUserId = mLoginInfo.getUid();

		// Third-party login takes priority, even when a name and password are also stored.
		if (LoginInfo.isThird(mContext)
                && !FuncUtil.isStringEmpty(thirdUserId)){
			thirdLogin(thirdUserId);
			isThirdLogin = true;
			mIsLogining = true;
			return true;
		}
		
		if(FuncUtil.isStringEmpty(emil)||FuncUtil.isStringEmpty(password)){
			return false;
		}
		
		isThirdLogin = false;
		// A name containing '@' is sent as an email with a null area code; any other name, such as
		// a phone number, is sent with the stored area code.
		if (mLoginInfo.getLogName().contains("@")) {
			// 邮箱登录
			mFreebaoService.login(mLoginInfo.getLogName(),
							mLoginInfo.getPassword(), null);
		} else {
			mFreebaoService.login(
					mLoginInfo.getLogName(),
					mLoginInfo.getPassword(),
					mLoginInfo.getAreacode());
		}
		mIsLogining = true;
		return true;
	}

	private String thirdUserId;//第三方登录用户ID
	/**
	 * 第三方登录
	 */
	private void thirdLogin(String mThirdUserId) {
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mFreebaoService
				.thirdSocialLogin(mThirdUserId, "1", "", "", "", "",versionName);

	}

	/**
	 * 解析登录返回信息
	 */
	private void resolveLoginInfo(Object... objs) {

		HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) objs[1])
				.get(0);

		MyApp mApplication = (MyApp) mContext.getApplicationContext();

		// Stores the server timestamp together with the local clock read right after it, so both
		// describe the same moment.
		long timestamp = Long.valueOf(map.get("timestamp").toString());
		TimeCorrector mTimeCorrector = mApplication.getTimeCorrector();
		mTimeCorrector.setServerTime(timestamp);
		mTimeCorrector.setLocalTime(System.currentTimeMillis());

		if (!isThirdLogin){// 非第三方登录
			LoginInfo mLoginInfo = new LoginInfo(mContext);
			// The "" + form turns a missing key into the text "null" rather than a null value.
			mLoginInfo.setPassId("" + map.get("passId"));
			mLoginInfo.setUid("" + map.get("userId"));
			mLoginInfo.setPasswordKey("" + map.get("passwordKey"));
			mLoginInfo.setTipFlag("" + map.get("tipFlag"));
			mLoginInfo.setEnTip("" + map.get("enTip"));
			mLoginInfo.setCnTip("" + map.get("cnTip"));

			// The application gets the in-memory copy and saveValues writes it to storage; both
			// happen before the user data is read.
			mApplication.setLoginInfo(mLoginInfo);

			mLoginInfo.saveValues(mContext);

			// Fetches the same first element again, so map is unchanged.
			map = (HashMap<String, Object>) ((ArrayList<Object>) objs[1])
					.get(0);

			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAreacode("" + map.get("mobile_area_code"));
			mUserInfo.setMobile("" + map.get("mobile"));
			// userId must be numeric: a missing key becomes "null" and Long.valueOf throws
			// NumberFormatException.
			mUserInfo.setUserId(Long.valueOf("" + map.get("userId")));
			mUserInfo.setNickname("" + map.get("nickname"));
			mUserInfo.setFacePath("" + map.get("facePath"));
			mUserInfo.setPassId("" + map.get("passId"));

			mApplication.setUserInfo(mUserInfo);

			mUserInfo.saveFiveValues(mContext);

		}else{//第三方登录
			// The third-party reply is read for fewer fields; no mobile or area code is stored
			// here.
			String userId = map.get("userId") + "";
			String passId = map.get("passId") + "";
			String nickname = map.get("nickname") + "";
			String facePath = map.get("facePath") + "";

			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setUserId(Long.valueOf(userId));
			mUserInfo.setNickname(nickname);
			mUserInfo.setFacePath(facePath);
			mUserInfo.setPassId(passId);
			mUserInfo.saveValues(mContext);

			mApplication.setUserInfo(mUserInfo);

			LoginInfo mLoginInfo = new LoginInfo();
			mLoginInfo.setUid(userId);
			mLoginInfo.setPassId(passId);
			mLoginInfo.saveThirdLoginInfo(mContext);
			// These fields are set after saveThirdLoginInfo has run. They use the "" + form used
			// above too, so a missing key becomes the text "null".
			mLoginInfo.setTipFlag(map.get("tipFlag") + "");
			mLoginInfo.setEnTip(map.get("enTip") + "");
			mLoginInfo.setCnTip(map.get("cnTip") + "");
			mApplication.setLoginInfo(mLoginInfo);

		}

		// Sent only after the branch has finished storing, so receivers can read the new login and
		// user data.
		sendLoginResult(true);
	}

	/**
	 * Receivers match the "action_login_finish" action and read the boolean extra
	 * "key_login_result".
	 */
	private void sendLoginResult(boolean isSuccess) {
		Intent mIntent = new Intent("action_login_finish");
		mIntent.putExtra("key_login_result", isSuccess);
		mContext.sendBroadcast(mIntent);
	}

}
