/*
 * Keeps one shared helper that logs in again from stored credentials, through either a third-party
 * login or a name-and-password login. Requests go out through the service, whose results come back
 * through mCallback. On success codes 611 or 744, the response is parsed: the server time is
 * synced and user and login info are stored in the app and on disk. Every outcome ends in a
 * broadcast with action "action_login_finish" and a boolean "key_login_result". While a request is
 * pending, mIsLogining stays true, so autoLogin sends nothing new.
 */
package com.fb.utils.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

/**
 * 登陆协助类
 */

public class LoginHelper {

    /**
     * Built on the first getInstance call with that call's context; contexts passed to later calls
     * are ignored.
     */
    static LoginHelper mLoginHelper = null;

    //是否正在登陆
    boolean mIsLogining = false;
    //判断是否为第三方登陆
    boolean isThirdLogin = false;
    Context mContext;
    Handler mHandler;
    FreebaoService mFreebaoService;
    private String thirdUserId;

    /**
     * 获取登陆协助类
     * @param context 上下文参数
     * @return 登陆协助类
     */
    public static synchronized LoginHelper getInstance(Context context) {
        if (mLoginHelper == null) {
            getLoginHelper(context);
        }
        return mLoginHelper;
    }

    /**
     * Both static methods synchronize on the class, so at most one instance is created even with
     * concurrent first calls.
     */
    public static synchronized void getLoginHelper(Context context) {
        if (mLoginHelper == null) {
            mLoginHelper = new LoginHelper(context);
        }
    }

    public LoginHelper(Context context) {
        mContext = context;
        mHandler = new Handler(context.getMainLooper());
        // Field initializers run before this body, so mCallback is already non-null when it is
        // handed to the service.
        mFreebaoService = new FreebaoService(context, mCallback);
    }

    IFreebaoCallback mCallback = new IFreebaoCallback() {

        @Override
        public void onSuccess(Object... param) {
            // param[0] carries the request type code; its string form must parse as an integer, or
            // a NumberFormatException is thrown.
            int type = Integer.valueOf(param[0].toString());
            switch (type) {
                case 611:
                case 744:
                    resolveLoginInfo(param);
                    mIsLogining = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUpdateUI(Object... param) {

        }

        @Override
        public void onException(Object... param) {
            // Exceptions are treated exactly like errors: the pending flag is cleared and a false
            // result is broadcast.
            onError(param);
        }

        @Override
        public void onError(Object... param) {
            mIsLogining = false;
            sendLoginResult(false);
        }
    };

    /**
     * 第三方登陆
     *
     * @param userId 第三方userId
     */
    private void thirdLogin(String userId) {
        String country;
        String city = "";
        // Apart from the app version name, every request field is a fixed value: platform "1" and
        // empty location and country. A failed package lookup leaves the version empty.
        String plaform = "1";
        String latitude = "";
        String longgitude = "";
        country = "";
        String version = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mFreebaoService.thirdSocialLogin(userId, plaform, city,
                latitude, longgitude, country, version);
    }

    /**
     * Returns true when a request was sent or one is already pending, and false only when no
     * usable stored credentials exist.
     */
    public boolean autoLogin() {
        System.out.println("start login");

        if (!mIsLogining) {
            LoginInfo loginInfo = new LoginInfo(mContext);
            String logName = loginInfo.getLogName();
            String pwd = loginInfo.getPassword();
            //最新使用第三方登陆
            thirdUserId = loginInfo.getUid();
            // A stored third-party login with a non-empty uid takes priority. isThirdLogin records
            // the chosen path so resolveLoginInfo parses the response to match.
            if (LoginInfo.isThird(mContext) && !FuncUtil.isStringEmpty(thirdUserId)) {
                thirdLogin(thirdUserId);
                isThirdLogin = true;
                mIsLogining = true;
                return true;
            } else if (!FuncUtil.isStringEmpty(logName) && !FuncUtil.isStringEmpty(pwd)) {
                isThirdLogin = false;
                // A name containing "@" is sent with no area code, while any other name, such as a
                // phone number, is sent with the stored area code.
                if (loginInfo.getLogName().contains("@")) {
                    mFreebaoService.login(loginInfo.getLogName(), loginInfo.getPassword(), null);
                } else {
                    mFreebaoService.login(loginInfo.getLogName(), loginInfo.getPassword(), loginInfo.getAreacode());
                }
                mIsLogining = true;
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 解析登陆信息
     *
     * @param param formDatas
     */
    @SuppressWarnings("unchecked")
    private void resolveLoginInfo(Object... param) {
        HashMap<String, Object> map;
        // param[1] must be a list whose first element is the map of response fields; any other
        // shape throws ClassCastException.
        map = (HashMap<String, Object>) ((ArrayList<Object>) param[1]).get(0);
        MyApp app = (MyApp) mContext.getApplicationContext();
        // The server timestamp and the current local time are stored together so the corrector can
        // relate the two clocks.
        long timestamp = Long.valueOf(map.get("timestamp").toString());
        TimeCorrector timeCorrector = app.getTimeCorrector();
        timeCorrector.setServerTime(timestamp);
        timeCorrector.setLocalTime(System.currentTimeMillis());
        if (!isThirdLogin) {
            LoginInfo loginInfo = new LoginInfo(mContext);
            // Concatenating with "" turns a missing key into the text "null" rather than a null
            // reference.
            loginInfo.setPassId(map.get("passId") + "");
            loginInfo.setUid(map.get("userId") + "");

            loginInfo.setPasswordKey(map.get("passwordKey") + "");
            loginInfo.setTipFlag(map.get("tipFlag") + "");
            loginInfo.setEnTip(map.get("enTip") + "");
            loginInfo.setCnTip(map.get("cnTip") + "");
            app.setLoginInfo(loginInfo);

            loginInfo.saveValues(mContext);
            map = (HashMap<String, Object>) ((ArrayList<Object>) param[1]).get(0);
            UserInfo userInfo = new UserInfo();
            userInfo.setAreacode(map.get("mobile_area_code") + "");
            userInfo.setMobile(map.get("mobile") + "");
            // A missing or non-numeric userId throws NumberFormatException here.
            userInfo.setUserId(Long.valueOf(map.get("userId") + ""));
            userInfo.setNickname(map.get("nickname") + "");
            userInfo.setFacePath(map.get("facePath") + "");
            userInfo.setPassId(map.get("passId") + "");
            app.setUserInfo(userInfo);

            userInfo.saveFiveValues(mContext);
        } else {//第三方登陆
            String userId = map.get("userId") + "";
            String passId = map.get("passId") + "";
            String nickName = map.get("nickname") + "";
            String facePath = map.get("facePath") + "";

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(Long.valueOf(userId));
            userInfo.setNickname(nickName);
            userInfo.setFacePath(facePath);
            userInfo.setPassId(passId);
            userInfo.saveValues(mContext);
            app.setUserInfo(userInfo);

            // Built with the no-argument constructor, so only uid and passId are set when the
            // third-party info is saved.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUid(userId);
            loginInfo.setPassId(passId);
            loginInfo.saveThirdLoginInfo(mContext);

            // These use concatenation too, so a missing key becomes the text "null" after the user
            // and login info were already saved.
            loginInfo.setTipFlag(map.get("tipFlag") + "");
            loginInfo.setEnTip(map.get("enTip") + "");
            loginInfo.setCnTip(map.get("cnTip") + "");

            app.setLoginInfo(loginInfo);
        }

        // True is broadcast only after both paths have finished storing user and login info.
        sendLoginResult(true);
    }

    /**
     * 发送登陆结果
     *
     * @param success 是否成功
     */
    private void sendLoginResult(boolean success) {
        Intent intent = new Intent("action_login_finish");
        intent.putExtra("key_login_result", success);
        mContext.sendBroadcast(intent);
    }
}
