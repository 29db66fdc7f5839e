/*
 * Fetches the list of available languages with no request fields and reports it to a callback.
 * parseResultJson turns each langsInfo entry into an unselected CourseIntroInfo and stores the
 * list under datas in a one-element items list. onPostExecute passes items or the shared message
 * to the callback under mRequestCode according to result code 1, 2 or 3.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取语言 */

public class GetAllLangsService extends FreebaoHttpRequest {
	
	/**
	 * Holds the context given to either constructor.
	 */
	private Context mContext;
	
	public GetAllLangsService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
		mContext=context;
	}

	public GetAllLangsService(Context context, String url, int requestCode,
			IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
		mContext=context;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Without a callback the outcome is dropped; with one, onUpdateUI always follows.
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
		// The request carries no parameters, so any arguments passed are ignored.
		HashMap<String, String> reqDatas = new HashMap<String, String>();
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
		if (retStatus) {
			try {
				ArrayList<CourseIntroInfo> datas = new ArrayList<CourseIntroInfo>();
				JSONArray langInfo = JSONUtils.getArray(jsonObject, "result/data/langsInfo");
				// Each entry's lang becomes the course name alongside its English and Chinese
				// names, with selection cleared; an absent list leaves datas unset.
				if(langInfo != null && langInfo != JSONObject.NULL){
					for (int i = 0; i < langInfo.length(); i++) {
						CourseIntroInfo courseIntroInfo = new CourseIntroInfo();
						String courseName = JSONUtils.getString(langInfo.getJSONObject(i), "lang");
						String EnName = JSONUtils.getString(langInfo.getJSONObject(i), "enName");
						String CnName = JSONUtils.getString(langInfo.getJSONObject(i), "cnName");
						courseIntroInfo.setCourseName(courseName);
						courseIntroInfo.setCnName(CnName);
						courseIntroInfo.setEnName(EnName);
						courseIntroInfo.setSelect(false);
						datas.add(courseIntroInfo);
					}
					// datas is put only after every entry is read; an exception while reading is
					// discarded by the catch below, which leaves datas out while status stays
					// true.
					retMap.put("datas", datas);
				}
			} catch (Exception e) {
				
			}
		}else{
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			retMap.put("errorCode", errorCode);
		}
		items.add(retMap);
		return items;
	}


}
