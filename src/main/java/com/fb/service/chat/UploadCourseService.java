/*
 * HTTP request that uploads the course record together with device details: initRequestData builds
 * form fields from positional params plus app version, device model and OS release, doRequest
 * sends them through the inherited doFilePost(false), and parseResultJson reduces the JSON reply
 * to a one-entry list holding status and, when status is false, errorCode.
 */
package com.fb.service.chat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fb.MyApp;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传课程及设备信息接口
 * 
 */
public class UploadCourseService extends FreebaoHttpRequest
{

	@Override
	protected String doRequest(String... param) throws InternetException
	{
		return doFilePost(false);
	}

	public UploadCourseService(Context context, String url, int requestCode,
			IFreebaoCallback callback)
	{
		super(context, url, requestCode, callback);
	}

	/**
	 * Expects at least five params in order: passId, userId, roomId, ip and teachingId; fewer
	 * throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... param)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// 传送数据的map

		map.put("passId", param[0]);

		map.put("tcInfo.userId", param[1]);

		map.put("tcInfo.roomId", param[2]);

		map.put("tcInfo.ip", param[3]);

		map.put("tcInfo.teachingId", param[4]);

		// appVersion is put before the reflection lookup, so a failure in getPackageInfo leaves
		// out both appVersion and model, while a later failure leaves out only model; either way
		// the exception is only logged and the map is still returned.
		PackageManager manager = mContext.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 1);
			MyApp app = (MyApp) mContext.getApplicationContext();
			map.put("tcInfo.appVersion", "" + info.versionCode);

			// 获取设备信息
			Class<?> c = Class.forName("android.os.SystemProperties");
			Object n = null; // get is static, and the class has no public constructor
			Method get = c.getMethod("get", String.class, String.class);
			get.invoke(n, "gsm.version.baseband", "no message");
			map.put("tcInfo.model", android.os.Build.MODEL);
		}
		catch (Exception e)
		{
			LogUtil.logI("获取手机信息出错：" + e.toString());
		}
		// Added outside the try, so osVersion is present even when the package or device lookup
		// fails.
		map.put("tcInfo.osVersion", "andriod " + android.os.Build.VERSION.RELEASE);

		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException
	{
		ArrayList<HashMap<String, Object>> retMap = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();

		// Parsing sits outside the try, so its exceptions propagate unchanged; any exception while
		// reading OK or errorCode is printed and rethrown as JSONException.
		JSONObject jsonData = JSONUtils.parseJSONOjbect(result);
		try
		{
			// 成功
			Boolean status = JSONUtils.getBoolean(jsonData, "OK");
			map.put("status", status);

			if (!status)
			{
				// 如果状态码不对
				map.put("errorCode",
						JSONUtils.getInteger(jsonData, "errorCode").intValue());
			}
			retMap.add(map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new JSONException(e.toString());
		}

		return retMap;
	}
}
