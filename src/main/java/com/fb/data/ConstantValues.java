package com.fb.data;

import android.os.Environment;
import android.text.TextUtils;

/**
 * App-wide constants: request result codes, broadcast actions, SDK app ids, the storage root and
 * the server host names. Held by one shared instance.
 */
public class ConstantValues {

	private static ConstantValues instance;

	/** Tencent IM / TRTC app id. */
	public static final int TIC_APPID = 1400000001;
	/** One-key sign-in app id. */
	public static final String SY_APPID = "fbsyapp";

	/** Image size flag inserted before ".jpg" of picture server URLs. */
	public enum PicType {
		SMALL("_s"), MIDDLE("_m"), BIG("");

		private final String flag;

		PicType(String flag) {
			this.flag = flag;
		}

		@Override
		public String toString() {
			return flag;
		}
	}

	/** Request results, as FreebaoHttpRequest.doInBackground returns them: 1 success, 2 error, 3 exception. */
	public final int SUCCESS = 1;
	public final int ERROR = 2;
	public final int EXCEPTION = 3;
	public final int Success = SUCCESS;
	public final int Error = ERROR;
	public final int Exception = EXCEPTION;
	public final int FLAG_SUCCESS = SUCCESS;
	public final int FLAG_ERROR = ERROR;
	public final int FLAG_EXCEPTION = EXCEPTION;
	public final int FLAG_HTTPREQUEST_SUCCESS = SUCCESS;
	public final int FLAG_HTTPREQUEST_ERROR = ERROR;
	public final int FLAG_HTTPREQUEST_EXCEPTION = EXCEPTION;
	public final int REQUEST_RESULT_SUCCESSCODE = SUCCESS;
	public final int REQUEST_RESULT_ERRORCODE = ERROR;
	public final int REQUEST_RESULT_EXCEPTIONCODE = EXCEPTION;

	/** Request code of the location upload callbacks. */
	public final int CALL120 = 120;
	/** Request code of picking a picture from the album. */
	public final int PRECEVT_REQUEST_ALBUM = 1001;

	public final String APP_ID = "1";

	/** Root of the app's files ("/freebao/..." folders are made under it). */
	public final String FREEBAO_PATH = Environment.getExternalStorageDirectory().getPath();

	/** Chat socket server and voice server. */
	public final String LOCALHOST = "am.chat.example";
	public final String HOSTNAME = "am.chat.example";
	/** Host of the picture server; relative picture paths are resolved against it. */
	public final String PIC_HOST = "http://picshare.example";

	public final String action_new_class = "action_new_class";
	public final String action_rob_class = "action_rob_class";
	public final String action_rcv_course_reserve_or_crm = "action_rcv_course_reserve_or_crm";
	public final String action_tomlive_student_signup = "action_tomlive_student_signup";
	public final String action_tomlive_cancel = "action_tomlive_cancel";
	public final String action_tomlive_start = "action_tomlive_start";

	private ConstantValues() {
	}

	public static synchronized ConstantValues getInstance() {
		if (instance == null) {
			instance = new ConstantValues();
		}
		return instance;
	}

	/**
	 * Makes a file URL absolute: a server path without scheme ("/a/1.jpg" or "a/1.jpg") gets the
	 * picture host; full URLs, local files and empty values come back unchanged.
	 */
	public String dealUrlAddPort(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.trim();
		if (url.contains("://") || url.startsWith(FREEBAO_PATH) || new java.io.File(url).exists()) {
			return url;
		}
		return PIC_HOST + (url.startsWith("/") ? "" : "/") + url;
	}
}
