/*
 * Sends a request to cancel a course application and reports the server's verdict to a callback.
 * initRequestData builds the query. parseResultJson reduces the reply to a one-element list
 * holding the status and, on failure, the error code. onPostExecute hands that list or the shared
 * message to the callback under mRequestCode.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 取消课程申请 */

public class CancelCourseService extends FreebaoHttpRequest {

	public CancelCourseService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public CancelCourseService(Context context, String url, int requestCode,
			IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// No callback means no report; otherwise onUpdateUI runs after every result code.
		if (mCallback==null) {
			return;
		}
		//更新UI
		if (result==1) {  //请求成功
			//业务数据返回
			mCallback.onSuccess(mRequestCode, items);
		}else if (result==2) { //请求错误
			//业务错误，传递错误码
			mCallback.onError(mRequestCode, items);
			
		}else if (result==3) {  //请求异常
			//数据获取异常
			mCallback.onException(mRequestCode, message);
			
		}
		//更新UI
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqDatas = new HashMap<String, String>();
		reqDatas.put("passId", params[0]);
		// A params[1] of "0" marks params[2] as a teacher id and anything else marks it as a
		// student id; params[3] is the record id, so all four arguments must be present.
		if (params[1].equals("0" )) {
			reqDatas.put("query.teacherId", params[2]);
		}else{
			reqDatas.put("query.studentId", params[2]);
		}
		reqDatas.put("query.id", params[3]);
		return reqDatas;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String retString)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> retMap = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(retString);
		Boolean retStatus =  JSONUtils.getBoolean(jsonObject, "OK");
		retMap.put("status", retStatus);
		if (!retStatus) {
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			retMap.put("errorCode", errorCode);
		}
		items.add(retMap);
		return items;
	}


}
