/*
 * Serves as the launch screen that decides how a user enters the app: it pre-fetches the phone
 * number for one-key login, asks for storage and then login permissions, and routes to the home
 * page with saved credentials, to a one-key authorization page, to a terms guide or to a tourist
 * session. Control runs from onCreate through the permission checks to afterCheckPermiAction and
 * startLogin, which picks among goHomePage, keyLogin and videoGuide. A successful one-key login
 * stores the returned account, then asks FreebaoService for the user's role, whose callbacks for
 * action 720 finish the flow in userRole or userRoleError. The fields showAuthPage, isToSetting
 * and DEFAULE_CODE are set by asynchronous callbacks and read later in the flow.
 */
package com.fb.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.login.BindPhoneActivity;
import com.fb.api.ApiManager;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.login.FBQuickLoginBean;
import com.fb.bean.login.TourBean;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.DictionaryOpenHelper;
import com.fb.interfaceutils.LoginCallback;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.service.GetCurrentLocation;
import com.fb.utils.ConfigUtils;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.SharePreUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeCopy extends SwipeBackActivity implements IFreebaoCallback {
	private ImageView welcomeBg,baiduLogo;
	/**
	 * Splash durations in milliseconds; onCreate copies 2000 into standingTime for the Baidu
	 * channel and 500 otherwise.
	 */
	private final int NORMALLEAVETIME = 500, BAIDULEAVETIME = 2000;
	public ProgressDialog progressDialog = null;
	private int standingTime = 0;
	private boolean isBaiduChannel = false;
	private Handler mHandler = new Handler();
	private FreebaoService freebaoService;
    /**
     * Set just before the user is sent to the app settings screen, so that onResume knows to run
     * the storage permission check again on return.
     */
    private boolean isToSetting = false;

    /**
     * Becomes true once the SDK reports code 1000 for opening the authorization page; goHomePage,
     * userRole and userRoleError read it to close that page before leaving.
     */
    private boolean showAuthPage = false;
    /**
     * Fixed password for one-key accounts: its MD5 is sent as both access_token and password, and
     * the plain value is saved as the stored password, so on a later launch startLogin finds
     * non-empty credentials.
     */
    private String DEFAULT_PWD = "111111";

	/**
	 * Called when the activity is no longer needed prior to being removed from the activity
	 */
	protected void onDestroy() {
		progressDialog = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void setStatusBar() {
		super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.grey_white), 0);
        StatusBarUtil.setTextTitleBar(this,true);
    }
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		((MyApp) getApplication()).setAppLogOut(false);
		// A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only brings an existing task back, so
		// the splash logic is skipped and this screen closes at once.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {//判断是第一次启动还是被调起
			finish();
			return;
		}
		setContentView(R.layout.welcome);
		welcomeBg = (ImageView) findViewById(R.id.app_name);

		// The drawable is looked up by the name held in a string resource, so each resource
		// variant can supply its own welcome image; getIdentifier gives 0 when no drawable has
		// that name.
		int welcomeId = getResources().getIdentifier(getString(R.string.welcome_image), "drawable", getPackageName());
        welcomeBg.setImageResource(welcomeId);

		//百度渠道快登默认2秒，非百度默认0.5秒
		if ( isBaiduChannel) {
			if (baiduLogo != null) {
				baiduLogo.setVisibility(View.VISIBLE);
			}
			standingTime = BAIDULEAVETIME;
		} else {
			if (baiduLogo != null) {
				baiduLogo.setVisibility(View.GONE);
			}
			//停留时间
			standingTime = NORMALLEAVETIME;
		}
		// The pre-fetch starts before any permission work so its code can reach DEFAULE_CODE
		// before keyLogin reads it; until then the initial 1022 stands.
		beforeOnkeyCheck();
		// Runtime permissions exist from API 23; older systems grant them at install, so the flow
		// goes straight on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermisson();
		} else {
			afterCheckPermiAction();
		}
		freebaoService=new FreebaoService(this,this);
		showTermsPop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with result 3 records the terms as accepted (KEY_TERMS = 1) and restarts
		// login with isAgreeTearms true, which leads to tourist login when no credentials are
		// saved; result 4 closes this screen.
		if (requestCode == 101) {
			if (resultCode == 3) {
				SharePreUtils.putIntValue(this, SharePreUtils.KEY_TERMS, 1);
				startLogin(true);
			} else if (resultCode == 4) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//跳转到设置页面再回到欢迎页
		if (isToSetting) {
			// Cleared first so that later resumes do not repeat the check.
			isToSetting = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkPermisson();
			}
		}
	}

	//检查读写权限
	private void checkPermisson() {
		// Storage is asked for first under request code 101; the lambda continues to
		// afterCheckPermiAction, while an answer to the request arrives in
		// onRequestPermissionsResult.
		PermissionUtils.checkAndRequestPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				101, () -> afterCheckPermiAction());
	}

	//申请授权回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Two stages: a granted storage request (101) chains to the login permission set under
		// 112, a refused one shows the settings tip; any answer for 112 continues the flow
		// whatever grantResults holds.
		if (requestCode == 101) {
			PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {

				@Override
				public void onHasPermission() {
					//写入磁盘
					toCheckPermiAction();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckingPermssion();
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckingPermssion();
				}
			});
		} else if (requestCode == 112) {
			afterCheckPermiAction();
		}
	}


	private void toCheckPermiAction() {
		// Second stage: the login permission set under request code 112, again continuing to
		// afterCheckPermiAction from the lambda.
		PermissionUtils.checkAndRequestMorePermissions(WelcomeCopy.this, PermissionUtils.PERMISSIONS_LOGIN,
				112, () -> afterCheckPermiAction());
	}

	//权限不足提示进入设置
	private void toCheckingPermssion() {
		// Confirming sets isToSetting before opening settings so onResume re-checks on return;
		// cancelling closes the screen.
		PermissionUtils.getInstance().
				showPermssionTips(WelcomeCopy.this, getString(R.string.permission_tips),
						getString(R.string.permission_message),
						getString(R.string.ui_text557),
						getString(R.string.live_txt82), false, new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						isToSetting = true;
						PermissionUtils.toAppSetting(WelcomeCopy.this);
					}

					@Override
					public void OnCancle() {
						finish();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void afterCheckPermiAction() {
		// File creation and the location service start run off the main thread; any exception is
		// printed and swallowed so login still goes ahead.
		Thread thread = new Thread() {//开线程获取定位
			@Override
			public void run() {
				try {
					FuncUtil.createNecessaryFiles();
					Intent locationIntent = new Intent(WelcomeCopy.this, GetCurrentLocation.class);
					startService(locationIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		thread.start(); //定位服务
		// Runs immediately on the calling thread, without waiting for the thread above to finish.
		startLogin(false);
	}

	/**
	 * onkey登录预取号
	 */
	private void beforeOnkeyCheck() {
		OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
			@Override
			public void getPhoneInfoStatus(int code, String result) {
				//预取号结果
				DEFAULE_CODE = code;
				LogUtil.logI("预取号："+" code=="+code+"   result=="+result);
			}
		});
	}

    private void keyLogin() {
        // Only code 1022, which is also the initial value, opens the one-key authorization page;
        // any other code, say 1023, takes the normal path.
        if (DEFAULE_CODE == 1022){//弹出授权页
            syMobileLogin();
        }else{
            startLoginByNormal();
        }
    }

    private void startLoginByNormal() {
		// The terms guide opens only while KEY_TERMS is still 0, the activity is alive and the API
		// level is 24 or higher; for example an API 23 device with KEY_TERMS 0 goes straight to
		// startLogin(true).
		if (SharePreUtils.getIntValue(this, SharePreUtils.KEY_TERMS) == 0 && !isDestroyed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			GuideTermsActivity.openActivity(this);
		} else {
			startLogin(true);
		}
	}

	/**
	 * Written by the pre-fetch callback and read by keyLogin.
	 */
	private int DEFAULE_CODE = 1022;
	
	/**
	 * Saved logName and password both non-empty go home with login; otherwise a third-party login
	 * with a saved mobile also goes home; otherwise true leads to tourist login and false to
	 * keyLogin, whose normal path calls back here with true, so the choice ends after one round.
	 */
	private void startLogin(boolean isAgreeTearms) {
		LoginInfo logInfo = new LoginInfo(getApplicationContext());
		UserInfo userInfo = new UserInfo(getApplicationContext());
		String userName = logInfo.getLogName();
		String passWord = logInfo.getPassword();
		String mobile = userInfo.getMobile();
		if (FuncUtil.isStringEmpty(userName) || FuncUtil.isStringEmpty(passWord)) {
			//三方登录且手机号不为空时进入首页
			if (LoginInfo.isThird(getApplicationContext()) && !FuncUtil.isStringEmpty(mobile)) {
				goHomePage(true);
			} else {
				if (isAgreeTearms) {
					videoGuide();
				} else {
					keyLogin();
				}
			}
		} else {
			goHomePage(true);
		}
	}

	/**
	 * 设置授权页，并启动授权页
	 */
	private void syMobileLogin() {
		// Whatever success value the callback gets, it leads to goNext and so to the role request.
		LoginCallback callback = new LoginCallback() {

			@Override
			public void callBack(boolean isSuccess) {
				goNext(isSuccess);
			}
		};
		//配置竖屏授权页参数
		OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(this, callback), ConfigUtils.getCJSLandscapeUiConfig(this, callback));
		//启动授权页，弹框模式
		OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int _code, String _result) {
				// Code 1000 marks the page as shown; any other open result falls back to the
				// normal path.
				if (1000 ==_code){
					showAuthPage = true;
					LogUtil.logI("拉起授权页成功："+" _code=="+_code+"   _result=="+_result);
				}else{
					LogUtil.logI("拉起授权页失败："+" _code=="+_code+"   _result=="+_result);
					startLoginByNormal();
				}
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int _code, String _result) {
				if (1011==_code){ //关闭授权页
					LogUtil.logI("用户点击授权页返回："+" _code=="+_code + "   _result==" + _result);
					closeAuthToGuide();
				} else if (1000==_code){ //一键登录成功
					LogUtil.logI("用户点击登录获取token成功："+" _code=="+_code+ "   _result==" + _result);
					// The result string is JSON carrying the token that onkeyLogin sends to the
					// server.
					onkeyLogin(_result);
				} else {
					DialogUtil.showToast("一键登录失败", WelcomeCopy.this);
					closeAuthToGuide();
					LogUtil.logI("用户点击登录获取token失败："+" _code=="+_code + "   _result==" + _result);
				}
			}
		});
	}

	/**
	 * Closes the authorization page and clears the SDK listeners before starting tourist login.
	 */
	private void closeAuthToGuide() {
		finishAuthActivity();
		videoGuide();
	}

	/**
	 * 一键登录
	 * @param result
	 */
	private void onkeyLogin(String result) {
		try {
			// The token is sent with the hashed fixed password and area code 86; if parsing throws
			// a JSONException it is printed and no request is sent.
			JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
			String token = JSONUtils.getString(jsonObject, "token");
			HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("access_token", MD5.PasswordMD5(DEFAULT_PWD));
            map.put("password", MD5.PasswordMD5(DEFAULT_PWD));
            map.put("onkeyToken", token);
            map.put("nation", "86");
            map.put("area_code", "86");
            map.put("user.loginplatform", "1");
            map.put("model", FuncUtil.getModel());
            map.put("osVersion", FuncUtil.getOsVersion());
            map.put("version", FuncUtil.getVersionName(this));
            ApiManager.getInstence().getService().oneKeyLogin(map).enqueue(new Callback<FBQuickLoginBean>() {
                @Override
                public void onResponse(Call<FBQuickLoginBean> call, Response<FBQuickLoginBean> response) {
                    try {
                        FBQuickLoginBean data = response.body();
                        // A response that is not OK shows the server message and falls back to
                        // tourist login; a null body throws inside the try and also ends in
                        // tourist login, as does a network failure.
                        if (data.isOK()) {
                            resolveLoginInfoByCode(data, false);
                        }else {
                            DialogUtil.showToast(data.getMessage(), WelcomeCopy.this);
                            videoGuide();
                        }
                    } catch (Exception e) {
                        videoGuide();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FBQuickLoginBean> call, Throwable t) {
                    videoGuide();
                }
            });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出授权页、三方登录失败进入游客模式
	 */
	private void videoGuide() {
		HashMap<String, Object> auditParams = new HashMap<>();
		// The passId is the first UUID group, eight hex characters, e.g. "3f2a9c1e" from
		// "3f2a9c1e-…", new on every call.
		auditParams.put("passId", UUID.randomUUID().toString().split("-")[0]);
		auditParams.put("tourist.version", FuncUtil.getVersionName(this));
		auditParams.put("tourist.device", FuncUtil.getModel());
		auditParams.put("tourist.deviceType", "1");
		ApiManager.getInstence().getService().touristLogin(auditParams).enqueue(new Callback<TourBean>() {
			@Override
			public void onResponse(Call<TourBean> call, Response<TourBean> response) {
				TourBean bean = null;
				try {
					bean = response.body();
					// The tourist id is saved to both login and user info only for an OK response
					// with a result; goHomePage(false) runs either way, and also on failure.
					if (bean != null && bean.isOK()) {
						if (bean.getResult() != null) {
							loginInfo.setTouristId(bean.getResult().getTouristId());
							loginInfo.saveValues(getApplicationContext());
							userInfo.setTouristId(bean.getResult().getTouristId());
							userInfo.saveValues(getApplicationContext());
						}
					}
					goHomePage(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<TourBean> call, Throwable t) {
				goHomePage(false);
			}
		});
	}

	private void resolveLoginInfoByCode(FBQuickLoginBean data, boolean ThirdLogin){
        // Records the server timestamp next to the local clock at that moment so later times can
        // be corrected; skipped when app is null.
        if(app != null){
            TimeCorrector timeCorrector = app.getTimeCorrector();
            timeCorrector.setServerTime(data.getResultMap().getTimestamp());
            timeCorrector.setLocalTime(System.currentTimeMillis());
        }
        FBQuickLoginBean.ResultMapBean.UserInfoBean userInfo = data.getResultMap().getUserInfo();
        // userId and passId are saved on their own first, then a full LoginInfo with the mobile as
        // logName and the fixed password, which makes the next launch take the saved-credentials
        // branch.
        LoginInfo.saveKeyValues(getApplicationContext(), "userId", String.valueOf(userInfo.getUserId()));
        LoginInfo.saveKeyValues(getApplicationContext(), "passId", userInfo.getPassId());
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogName(String.valueOf(data.getResultMap().getUserInfo().getMobile()));
        loginInfo.setPassword(DEFAULT_PWD);
        loginInfo.setAreacode("86");
        loginInfo.setPassId(userInfo.getPassId());
        loginInfo.setUid(String.valueOf(userInfo.getUserId()));
        loginInfo.setPasswordKey(userInfo.getPasswordKey());
        loginInfo.setTipFlag(String.valueOf(data.getResultMap().getTipFlag()));
        loginInfo.setEnTip(data.getResultMap().getEnTip());
        loginInfo.setCnTip(data.getResultMap().getCnTip());
        loginInfo.setIsAdmin(data.getResultMap().getIsAdmin());

        loginInfo.setThirdLogin(ThirdLogin);
        app.setLoginInfo(loginInfo);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mobile", String.valueOf(data.getResultMap().getUserInfo().getMobile()));
        editor.putString("areacode", "86");
        // commit writes synchronously, so the mobile and area code are stored before the flow goes
        // on.
        editor.commit();
        loginInfo.saveValues(this);

        // userInfo here is the server bean, while userinfo is the app model built from it.
        UserInfo userinfo = new UserInfo();
        userinfo.setAreacode(userInfo.getMobile_area_code());
        userinfo.setMobile(String.valueOf(userInfo.getMobile()));
        userinfo.setUserId((long) userInfo.getUserId());
        userinfo.setNickname(userInfo.getNickname());
        userinfo.setFacePath(userInfo.getFacepath());
        userinfo.setMobileExist(data.getResultMap().isMobileExist());
        userinfo.setPasswordExist(data.getResultMap().isPasswordExist());
        userinfo.setPassId(userInfo.getPassId());
        app.setUserInfo(userinfo);
        userinfo.saveFiveValues(getApplicationContext());
        ArrayList<Group> groupWeclomeList = (ArrayList<Group>) userInfo.getRecommendGroup();
        // The null check in the loop condition skips the loop when the server sends no recommended
        // groups.
        for(int i = 0 ; groupWeclomeList != null && i < groupWeclomeList.size(); i++){
            Group group = groupWeclomeList.get(i);
            LogUtil.logI("group:"+group.getGroupName() + "  "+group.getGroupId() + "  " +group.getCountry());
            app.insertWelcomeMsgGroup(group);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("REGISTGUIDE",MODE_PRIVATE);
        // A tipFlag of "1" makes the register guide show later.
        if(loginInfo.getTipFlag().equals("1")){
            sharedPreferences.edit().putBoolean("showRegistGuide", true).commit();
        }
        if(!FuncUtil.isStringEmpty(data.getResultMap().getOfficalfacePath())){
            String officalfacePath = data.getResultMap().getOfficalfacePath();
            sharedPreferences.edit().putString("officalfacePath", officalfacePath).commit();
        }
        // Continues with the role request; the flow resumes in the FreebaoService callbacks.
        goNext(true);
	}

	//跳转到首页
	private void goHomePage(final boolean needLogin) {
        if (showAuthPage) {
			finishAuthActivity();
		}

		// After 50 ms: needLogin false marks the session as tourist, and the flag also travels to
		// the home page as the NeedLogin extra.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				MyApp.isTourist = !needLogin;
				Intent intent =new Intent(WelcomeCopy.this, MyApp.DEFAULT_HOME_PAGE);
				Bundle bundle = new Bundle();
				bundle.putBoolean("NeedLogin", needLogin);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		}, 50);
	}

	/**
	 * Asks for the user role; the answer comes back through onSuccess, onException or onError with
	 * action type 720.
	 */
	private void goNext(boolean isatuoLogin) {
		freebaoService.getUserRole();
	}

	private void finishAuthActivity() {
		//隐藏loading
		OneKeyLoginManager.getInstance().setLoadingVisibility(false);
		//关闭授权页
		OneKeyLoginManager.getInstance().finishAuthActivity();
		//移除所有监听,已添加可不移除
		OneKeyLoginManager.getInstance().removeAllListener();
	}

	@Override
	public void onUpdateUI(Object... param) {

	}

	@Override
	public void onSuccess(Object... param) {
		// param[0] holds the action type; for 720, param[1] is a list whose first element is the
		// map passed to userRole.
		int actType=Integer.valueOf(param[0].toString());
		switch(actType)
		{
			case 720://获取用户角色
			{
				HashMap<String, Object> map =(HashMap<String, Object>)((ArrayList<Object>)param[1]).get(0);
				userRole(map);
				break;
			}
		}
	}

	@Override
	public void onException(Object... param) {
		String msg=(String)param[1];
		// An exception and an error for 720 both fall back to userRoleError.
		int actType=Integer.valueOf(param[0].toString());
		switch(actType)
		{
			case 720://获取用户角色
				userRoleError();
				break;
		}
	}

	@Override
	public void onError(Object... param) {
		int actType=Integer.valueOf(param[0].toString());
		switch(actType)
		{
			case 720://获取用户角色
				userRoleError();
				break;
		}
	}

	/**
	 * Without role data, still opens the home page as a logged-in user (not tourist), with the
	 * same FromLogin and type extras as userRole.
	 */
	private void userRoleError() {
		if (showAuthPage) {
			finishAuthActivity();
		}
		Intent intent = new Intent();
		intent.setClass(WelcomeCopy.this, MyApp.DEFAULT_HOME_PAGE);
		Bundle bundle = new Bundle();
		bundle.putBoolean("FromLogin", true);
		bundle.putString("type", "home");
		intent.putExtras(bundle);
		startActivity(intent);
		app.fleshflag=true;
		MyApp.isTourist = false;
		WelcomeCopy.this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	@SuppressWarnings("unchecked")
	private void userRole(HashMap<String, Object> map) {
		if (showAuthPage) {
			finishAuthActivity();
		}
		// After 50 ms the role and course are saved, the next screen is picked and this screen
		// finishes; the teacher profile is cached only afterwards, and only when teacherInfo is
		// present.
		mHandler.postDelayed(() -> {
            RoleInfo role = (RoleInfo) map.get("data");
            Course course = (Course) map.get("course");
            role.saveAll(getApplicationContext());
            app.setCourse(course);
            String type = role.getTeacherId();
            HashMap<String, Object> teacherInfo = (HashMap<String, Object>) map.get("teacherInfo");
            Intent intent = new Intent();
            // Reads the flag that resolveLoginInfoByCode put on the app's UserInfo; users without
            // a mobile go to BindPhoneActivity instead of the home page.
            boolean isMobileExist = app.getUserInfo().isMobileExist();
            if (!isMobileExist){
                intent.setClass(WelcomeCopy.this, BindPhoneActivity.class);
            } else {
                intent.setClass(WelcomeCopy.this, MyApp.DEFAULT_HOME_PAGE);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("FromLogin", true);
            bundle.putString("type", "home");
            intent.putExtras(bundle);
            startActivity(intent);
			app.fleshflag=true;
			MyApp.isTourist = false;
            WelcomeCopy.this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			if (teacherInfo==null){
				return;
			}
			// A teacher id of "-1" or null means no teacher, so nothing is cached.
			if(type!=null&&!type.equals("-1")) {// 老师
				DictionaryOpenHelper.insertTeachProfileCache(WelcomeCopy.this, teacherInfo, true);
			}
        }, 50);

	}

	/**
	 * Called last in onCreate; with an empty body it does nothing.
	 */
	private void showTermsPop() {
	}
}
