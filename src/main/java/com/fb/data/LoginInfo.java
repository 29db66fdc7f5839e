/*
 * Holds one user's login session and persists it in the private "LoginInfo" preferences store. The
 * Context constructor loads all twelve stored values; saveValues writes them all back, while
 * saveThirdLoginInfo and savePassword write subsets. The static helpers read, write or wipe the
 * store without needing an instance. Setters touch only memory, so a change lasts only once a save
 * method commits it.
 */
package com.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 9046753511377264122L;
	/**
	 * Public so that saveKeyValues callers can target the same entry that initValues reads into
	 * uid.
	 */
	public static final String KEY_USERID = "userId";
	public static final String KEY_PASSID = "passId";
	/** uid */
	private String uid;
	/** passId */
	private String passId;
	/** 登录用户名 */
	private String logName;
	/** 登录密码 */
	private String password;
	/** 登录密码密钥 */
	private String passwordkey;
	/** 登录地区码 */
	private String areacode;

	/** 是否为第三方登录 */
	private boolean isThirdLogin;

	/** 中英文硬提醒标记 */
	private String tipFlag = "0";
	private String cnTip;
	private String enTip;
	/** 管理员状态 */
	private int isAdmin;

	/** 游客id */
	private int touristId;

	/**
	 * Null when the no-argument constructor is used, so saveValues() then fails on the null
	 * Context; such instances must call saveValues(Context) instead.
	 */
	Context mContext;

	/**
	 * Reads nothing from storage and leaves every field at its Java default, except tipFlag, which
	 * stays "0".
	 */
	public LoginInfo(){}

	public LoginInfo(Context context){
		this.mContext = context;
		initValues(context);
	}

	public void initValues(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);

		uid = pref.getString(KEY_USERID, "");
		passId = pref.getString(KEY_PASSID, "");
		logName = pref.getString("logName", "");
		password = pref.getString("password", "");
		passwordkey = pref.getString("passwordKey", "");
		areacode = pref.getString("areacode", "");
		// Overrides the field's initial "0": if no tipFlag was ever saved, the field becomes an
		// empty string.
		tipFlag = pref.getString("tipFlag", "");
		cnTip = pref.getString("cnTip", "");
		enTip = pref.getString("enTip", "");
		isAdmin = pref.getInt("isAdmin", 0);
		touristId = pref.getInt("touristId", 0);
		isThirdLogin = pref.getBoolean("isThirdLogin", false);
	}

	/**
	 * 清空登陆存储的信息
	 *
	 * @param context
	 */
	public void clearLoginInfo(Context context) {
		// Wipes every key in the store, including any written through saveKeyValues; the fields of
		// this instance keep their values.
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.clear();
		edit.commit();
	}

	public void saveValues(){
		saveValues(mContext);
	}

	/**
	 * 保存登陆的信息
	 *
	 */
	public void saveValues(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(KEY_USERID, uid);
		edit.putString(KEY_PASSID, passId);
		edit.putString("logName", logName);
		edit.putString("password", password);
		edit.putString("passwordKey", passwordkey);
		edit.putString("areacode", areacode);
		edit.putString("tipFlag", tipFlag);
		edit.putString("cnTip", cnTip);
		edit.putString("enTip", enTip);
		edit.putInt("isAdmin", isAdmin);
		edit.putInt("touristId", touristId);
		edit.putBoolean("isThirdLogin", isThirdLogin);

		// All twelve values are written in one commit, so this call never leaves a partly updated
		// set.
		edit.commit();
	}

	/**
	 * Stores one string under any key in the login store. With KEY_USERID or KEY_PASSID it
	 * replaces the entry that initValues loads into uid or passId; other keys are kept but never
	 * read by this class.
	 */
	public static void saveKeyValues(Context context,String key,String value) {
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putString(key, value);
		edit.commit();
	}


	/**
	 * 清空登录信息
	 *
	 * @param paramsContext
	 */
	public static void clearInfo(Context paramsContext) {
		// Has the same effect as clearLoginInfo but needs no instance.
		SharedPreferences localSharedPreferences = paramsContext
				.getSharedPreferences(
						"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.clear();
		localEditor.commit();
	}

	/**
	 * 是否为第三方登录
	 * @param context
	 */
	public static boolean isThird(Context context) {
		// Reads storage rather than an instance field, so it reflects only the last committed
		// value, and it returns false when the key is absent, for example after clearInfo.
		SharedPreferences localSharedPreferences = context
				.getSharedPreferences(
						"LoginInfo", Context.MODE_PRIVATE);
		return localSharedPreferences.getBoolean("isThirdLogin", false);
	}

	/**
	 * 保存登陆的信息
	 * @param context
	 */
	public void saveThirdLoginInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// 清空之前保存的所有信息
		edit.clear();

		// The clear runs before these puts at commit, so the store ends up holding only the seven
		// keys written here; logName, password, passwordKey, areacode and touristId are removed.
		// isThirdLogin is written as true whatever the field holds.
		edit.putBoolean("isThirdLogin", true);

		edit.putString(KEY_USERID, uid);
		edit.putString(KEY_PASSID, passId);

		edit.putString("tipFlag", tipFlag);
		edit.putString("cnTip", cnTip);
		edit.putString("enTip", enTip);
		edit.putInt("isAdmin", isAdmin);

		edit.commit();
	}

	/**
	 * 保存密码
	 * @param context
	 */
	public void savePassword(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		// Only the password entry changes; all other stored login values are kept.
		edit.putString("password", password);
		edit.commit();
	}


	/**
	 * @param areacode
	 *            the areacode to set
	 */
	public final void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	/** 登录地区码 */
	public final String getAreacode() {
		return areacode;
	}

	/** uid */
	public final String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public final void setUid(String uid) {
		this.uid = uid;
	}

	/** passId */
	public final String getPassId() {
		return passId;
	}

	/**
	 * @param passId
	 *            the passId to set
	 */
	public final void setPassId(String passId) {
		this.passId = passId;
	}

	/** 登录用户名 */
	public final String getLogName() {
		return logName;
	}

	/**
	 * @param logName
	 *            the logName to set
	 */
	public final void setLogName(String logName) {
		this.logName = logName;
	}

	/** 登录密码 */
	public final String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param passwordkey
	 *            the passwordkey to set
	 */
	public final void setPasswordKey(String passwordkey) {
		this.passwordkey = passwordkey;
	}

	/** 登录密码密钥 */
	public final String getPasswordKey() {
		return passwordkey;
	}

	/** 是否为第三方登录 */
	public final boolean isThirdLogin() {
		return isThirdLogin;
	}

	/**
	 * @param isThirdLogin
	 *            the isThirdLogin to set
	 */
	public final void setThirdLogin(boolean isThirdLogin) {
		this.isThirdLogin = isThirdLogin;
	}

	/** 中英文硬提醒标记 */
	public String getTipFlag() {
		return tipFlag;
	}

	/**
	 * @param tipFlag
	 *            the tipFlag to set
	 */
	public void setTipFlag(String tipFlag) {
		this.tipFlag = tipFlag;
	}

	public String getCnTip() {
		return cnTip;
	}

	/**
	 * @param cnTip
	 *            the cnTip to set
	 */
	public void setCnTip(String cnTip) {
		this.cnTip = cnTip;
	}

	/** 管理员状态 */
	public int getIsAdmin() {
		return isAdmin;
	}

	/**
	 * @param isAdmin
	 *            the isAdmin to set
	 */
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getEnTip() {
		return enTip;
	}

	/**
	 * @param enTip
	 *            the enTip to set
	 */
	public void setEnTip(String enTip) {
		this.enTip = enTip;
	}

	/** 游客id */
	public int getTouristId() {
		return touristId;
	}

	/**
	 * @param touristId
	 *            the touristId to set
	 */
	public void setTouristId(int touristId) {
		this.touristId = touristId;
	}

}
