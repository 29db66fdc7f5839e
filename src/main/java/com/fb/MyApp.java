package com.fb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fb.activity.main.FBMainActivity;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.data.LocationInfo;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.Language;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.tencentlive.QavsdkApplication;
import com.fb.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The Application: QavsdkApplication starts the SDKs; this keeps the signed-in user's data for the
 * screens (login and user info, location, the trial course, the server clock).
 */
public class MyApp extends QavsdkApplication {

	/** Home screen opened after login or as a tourist. */
	public static final Class<? extends Activity> DEFAULT_HOME_PAGE = FBMainActivity.class;

	/** True while the app is browsed without an account. */
	public static boolean isTourist = false;

	/** Set after a login so the home screen reloads its lists. */
	public boolean fleshflag = false;

	/** Link of the latest ad, kept once the server has answered. */
	public String linkUrl = "";

	private static final long MIN_ASSERT_TIME = 60 * 1000L;

	private static MyApp instance;

	private LoginInfo loginInfo;
	private UserInfo userInfo;
	private LocationInfo locationInfo;
	private Course course;
	/** Id of the user whose chat is open, "" when none. */
	private String userid = "";
	private String contractUrl = "";
	private String liveConstractUrl = "";
	private boolean appLogOut = false;
	/** The friend circle's teams, "public" first, as the login answer gives them. */
	private ArrayList<HashMap<String, Object>> circleInfo;
	private TimeCorrector timeCorrector = new TimeCorrector();
	private SoundManager soundManager;

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		setLocale();
	}

	public static MyApp getInstance() {
		return instance;
	}

	/** Id of the signed-in user, "" when nobody is signed in. */
	public static String getLoginId() {
		if (instance == null) {
			return "";
		}
		String uid = instance.getLoginInfo().getUid();
		return uid == null ? "" : uid;
	}

	/** Name of the signed-in user's own preferences file. */
	public String getUserIdForSPName() {
		return "SP_" + getLoginId();
	}

	public LoginInfo getLoginInfo() {
		if (loginInfo == null) {
			loginInfo = new LoginInfo(this);
		}
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo(this);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public LocationInfo getLocationInfo() {
		if (locationInfo == null) {
			locationInfo = new LocationInfo(this);
		}
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public Course getCourse() {
		if (course == null) {
			course = new Course();
		}
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public void setCircleInfo(ArrayList<HashMap<String, Object>> circleInfo) {
		this.circleInfo = circleInfo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContractUrl() {
		return contractUrl;
	}

	public void setContractUrl(String contractUrl) {
		this.contractUrl = contractUrl;
	}

	public String getLiveConstractUrl() {
		return liveConstractUrl;
	}

	public void setLiveConstractUrl(String liveConstractUrl) {
		this.liveConstractUrl = liveConstractUrl;
	}

	public void setAppLogOut(boolean appLogOut) {
		this.appLogOut = appLogOut;
	}

	public TimeCorrector getTimeCorrector() {
		return timeCorrector;
	}

	/** Server time in milliseconds, as sent with a login answer. */
	public void setServerTime(long serverTime) {
		timeCorrector.setServerTime(serverTime);
	}

	/** Shortest class time, in milliseconds, after which the class is rated. */
	public long getMinAssertTime() {
		return MIN_ASSERT_TIME;
	}

	public SoundManager getSoundManager() {
		if (soundManager == null) {
			soundManager = new SoundManager();
			soundManager.initSounds(this);
		}
		return soundManager;
	}

	/** True while the home screen is alive. */
	public boolean isMainActivityRun() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (DEFAULT_HOME_PAGE.isInstance(activity) && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	/** The translation language chosen by default: the app's own language. */
	public String getDefaultTransLanguage() {
		String lang = getResources().getConfiguration().locale.getLanguage();
		for (String key : Language.LANGUAGE_KEYS) {
			if (key.startsWith(lang + "_")) {
				return key;
			}
		}
		return Language.EN;
	}

	/** Applies the language chosen in the settings ("SHARE_LANGUAGE": "zh" or "en"); none keeps the system's. */
	public void setLocale() {
		SharedPreferences sp = getSharedPreferences("SHARE_LANGUAGE", Context.MODE_PRIVATE);
		String lang = sp.getString("SHARE_LANGUAGE", "");
		if (TextUtils.isEmpty(lang)) {
			return;
		}
		Locale locale = "zh".equals(lang) ? Locale.SIMPLIFIED_CHINESE : new Locale(lang);
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** Stores a group the server gives a new user and lists it in the chat history. */
	public void insertWelcomeMsgGroup(Group group) {
		if (group == null) {
			return;
		}
		DictionaryOpenHelper.insertGroup(group, this);
		DBCommon.TableChatHistory.updateChatHistory(this, group.getGroupName(), group.getGroupId());
	}

	/** Forgets the signed-in user: stored login and user info, the user's data base and open screens. */
	public void logout() {
		getLoginInfo().clearLoginInfo(this);
		getUserInfo().clearUserInfo(this);
		loginInfo = null;
		userInfo = null;
		course = null;
		userid = "";
		linkUrl = "";
		soundManager = null;
		setAppLogOut(true);
		DictionaryOpenHelper.stop();
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
