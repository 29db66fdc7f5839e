/*
 * HTTP request for the course start reminder: initRequestData maps positional string parameters to
 * form fields, doRequest sends them through the inherited doFilePost(false), and parseResultJson
 * turns the JSON reply into a one-entry list holding status and, on failure, errorCode.
 */
package com.fb.service.chat;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双师课程上课提醒接口
 * 
 */
public class CourseStartService extends FreebaoHttpRequest
{

	@Override
	protected String doRequest(String... param) throws InternetException
	{
		return doFilePost(false);
	}

	public CourseStartService(Context context, String url, int requestCode,
			IFreebaoCallback callback)
	{
		super(context, url, requestCode, callback);
	}

	/**
	 * Expects at least six params: passId, a role flag, the user id, query.id, grabTeacherId and
	 * roomId; fewer throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... param)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// 传送数据的map

		map.put("passId", param[0]);

		// Flag "0" sends the id as teacherId and "1" as studentId; any other flag sends neither,
		// e.g. ("p","1","42",…) yields query.studentId=42.
		if ("0".equals(param[1]))
		{
			map.put("query.teacherId", param[2]);
		}
		else if ("1".equals(param[1]))
		{
			map.put("query.studentId", param[2]);
		}
		map.put("query.id", param[3]);
		map.put("query.grabTeacherId", param[4]);
		map.put("query.roomId", param[5]);

		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException
	{
		ArrayList<HashMap<String, Object>> retMap = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();

		// Parsing sits outside the try, so its exceptions propagate unchanged; those inside are
		// printed and rethrown as JSONException.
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
