/*
 * Requests the setup data for starting a live session, using a pass id and user id. The reply
 * becomes one map holding canSetupKFC as text, an optional timeList of strings from result/datas,
 * and lastWcInfo with the previous settings or null. Failures store only errorCode. onPostExecute
 * forwards items or the inherited message to the callback by result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartLiveTimeService extends FreebaoHttpRequest {

	public StartLiveTimeService(Context cxt) {
		super(cxt);
	}

	public StartLiveTimeService(Context cxt, String serviceUrl,
			int requestCode, IFreebaoCallback ifcb) {
		super(cxt, serviceUrl, requestCode, ifcb);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		//passId,uid
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("passId", param[0]);
		parameters.put("query.userId", param[1]);
		
		return parameters;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonResult) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> data = new HashMap<String, Object>();
		JSONObject res = JSONUtils.parseJSONOjbect(jsonResult);

		Boolean status = JSONUtils.getBoolean(res, "OK");
		data.put("status", status);
		if (status) {
			// The integer is turned into text, so 1 becomes "1".
			data.put("canSetupKFC", ""+JSONUtils.getInteger(res, "result/canSetupKFC")); // 是否允许设置KFC
			JSONArray datas = (JSONArray) JSONUtils.get(res, "result/datas");
			// timeList is added only when datas has at least one element, so readers must expect
			// the key to be missing, not just empty.
			if (datas != null && datas.length()>0){
				ArrayList<String> timeList =new ArrayList<String>();
				for (int i = 0;i<datas.length(); i++){
					// Each element is stored through toString, so the number 1800 becomes "1800".
					timeList.add(datas.get(i).toString());
				}
				data.put("timeList", timeList); // 返回的时间点列表
			}
			// If lastWcInfo equals JSONObject.NULL, a null entry is stored. Any other return value
			// leads to the five nested lookups below.
			if (JSONUtils.get(res, "result/lastWcInfo") != JSONObject.NULL){
				HashMap<String, String> lastWcInfo = new HashMap<String, String>();
				String bgUrl  = JSONUtils.getString(res, "result/lastWcInfo/bgUrl");// 背景图片
				String title  = JSONUtils.getString(res, "result/lastWcInfo/title");// 直播标题
				String desp  = JSONUtils.getString(res, "result/lastWcInfo/desp");// 描述
				String unitPrice  = JSONUtils.getString(res, "result/lastWcInfo/unitPrice");// 单价
				String lang  = JSONUtils.getString(res, "result/lastWcInfo/lang");
				lastWcInfo.put("bgUrl", bgUrl);
				lastWcInfo.put("title", title);
				lastWcInfo.put("desp", desp);
				lastWcInfo.put("unitPrice", unitPrice);
				lastWcInfo.put("lang", lang);
				data.put("lastWcInfo", lastWcInfo);//上次KFC设置信息，如果有的话
			} else {
				// The key is still put, with a null value, so containsKey is true while get
				// returns null.
				data.put("lastWcInfo", null);//上次KFC设置信息，如果有的话
			}
		} else {
			// Failure stores errorCode only, with no message.
			int errorCode = JSONUtils.getInteger(res, "errorCode");
			data.put("errorCode", errorCode);
		}
		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Codes 1, 2 and 3 pick onSuccess, onError or onException, and onUpdateUI follows in every
		// case once a callback exists.
		if(mCallback==null){return;}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}
}
