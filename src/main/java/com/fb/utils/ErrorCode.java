/*
 * Maps server error codes to localized messages read from the app's string resources. Instance
 * lazily creates one shared object on first call, and ErrMsg looks up messages by code in the map
 * the constructor filled.
 */
package com.fb.utils;

import com.fb.MyApp;
import com.fb.R;

import java.util.HashMap;

/**
 * 错误代码
 * @ClassName: ErrorCode
 *
 */
public class ErrorCode {

	public static final int errcode_sys_err = 9999;// 服务器异常
	public static final int errcode_no_user = 1001;// 用户不存在
	public static final int errcode_pwd_err = 1002;// 密码错误
	public static final int errcode_no_login = 1003;// 尚未登录
	public static final int errcode_email_used = 1004;// 邮箱已使用
	public static final int errcode_username_uesd = 1005;// 用户名已使用
	public static final int errcode_nickname_uesd = 1006;// 昵称已使用
	public static final int errcode_url_uesd = 1007;// 网址已使用
	public static final int errcode_reg_fail = 1008;// 注册失败
	public static final int errcode_picformat_err = 1009;// 图片格式错误
	public static final int errcode_picsize_err = 1010;// 图片上限制宽高等
	public static final int errcode_team_used = 1011;// 团队被使用
	public static final int errcode_delteam_fail = 1012;// 删除团队失败
	public static final int errcode_user_locked = 1013;// 用户被锁定
	public static final int errcode_content_repeat = 1014;// 内容重复
	public static final int errcode_no_content = 1015;// 内容不存在
	public static final int errcode_followed = 1016;// 已经关注

	/**
	 * Filled once in the constructor and not changed afterwards.
	 */
	private HashMap<Integer, String> errcodeMap; 
	private static ErrorCode _ErrorCode;

	/**
	 * Not synchronized, so two threads calling this concurrently on first use could each create an
	 * instance. The app passed on the first call supplies the strings; later app arguments are
	 * ignored.
	 */
	public static ErrorCode Instance(MyApp app){
		if (_ErrorCode == null){
			_ErrorCode = new ErrorCode(app);
		}
		
		return _ErrorCode;
	}
	
	/**
	 * The constructor is public, so callers can also build separate instances, each with its own
	 * freshly loaded map; the null check is true here because the field starts as null.
	 */
	public ErrorCode(MyApp app) {
		if (errcodeMap == null) {
			errcodeMap = new HashMap<Integer, String>();
			errcodeMap.put(errcode_sys_err, app.getString(R.string.error_9999));
			errcodeMap.put(errcode_no_user, app.getString(R.string.error_1001));
			errcodeMap.put(errcode_pwd_err, app.getString(R.string.error_1002));
			errcodeMap
					.put(errcode_no_login, app.getString(R.string.error_1003));
			errcodeMap
					.put(errcode_email_used, app.getString(R.string.error_1004));
			errcodeMap.put(errcode_username_uesd,
					app.getString(R.string.error_1005));
			errcodeMap.put(errcode_nickname_uesd,
					app.getString(R.string.error_1006));
			errcodeMap
					.put(errcode_url_uesd, app.getString(R.string.error_1007));
			errcodeMap.put(errcode_reg_fail, app.getString(R.string.error_1008));
			errcodeMap.put(errcode_picformat_err,
					app.getString(R.string.error_1009));
			errcodeMap.put(errcode_picsize_err,
					app.getString(R.string.error_1010));
			errcodeMap
					.put(errcode_team_used, app.getString(R.string.error_1011));
			errcodeMap.put(errcode_delteam_fail,
					app.getString(R.string.error_1012));
			errcodeMap.put(errcode_user_locked,
					app.getString(R.string.error_1013));
			errcodeMap.put(errcode_content_repeat,
					app.getString(R.string.error_1014));
			errcodeMap.put(errcode_no_content,
					app.getString(R.string.error_1015));
			errcodeMap.put(errcode_followed, app.getString(R.string.error_1016));
		}
	}

	/**
	 * Returns null for a code that has no entry, for example 1017.
	 */
	public String ErrMsg(int errcode){
		return errcodeMap.get(errcode);
	}
}
