/*
 * Fetches system notices for either the personal center or a class center and turns them into
 * SystemNotice objects. A third call argument chooses which reply layout to read: initRequestData
 * stores it in isPersonal and parseResultJson reads that flag later, so both must run on the same
 * instance in that order. The parsed list reaches the callback inside the one-element items list.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.SystemNotice;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSysNoticeService extends FreebaoHttpRequest {
	/**
	 * Set only by initRequestData; it stays false if parsing happens without that call.
	 */
	boolean isPersonal=false;
	public GetSysNoticeService(Context context, String requestUrl, int requestCode,
			IFreebaoCallback freebaoCallback) {
		super(context, requestUrl, requestCode, freebaoCallback);
	}

	public GetSysNoticeService(Context context, String requestUrl, int requestCode) {
		super(context, requestUrl, requestCode);
	}

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId",params[0]);
		map.put("userId",params[1]);
		// Boolean.valueOf gives true only for the text "true" in any letter case; "1", "yes" or
		// null give false, which selects the class-center layout.
		isPersonal=Boolean.valueOf(params[2]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String resultString) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		JSONArray productJA;
		HashMap<String, Object> descMap = new HashMap<String, Object>();
		JSONObject root = JSONUtils.parseJSONOjbect(resultString);
			Boolean status = JSONUtils.getBoolean(root,"OK");
			descMap.put("status", status);
			if (status) {
				if (isPersonal){//个人中心是result，班级中心是resultMap
					 productJA = JSONUtils.getArray(root, "result/notifyList");
				}else{
					 productJA = JSONUtils.getArray(root, "resultMap/notifyList");
				}
				ArrayList<SystemNotice> sysList = new ArrayList<SystemNotice>();
				// An absent array leaves the notice list empty rather than missing, so the
				// "notice" key is present whenever status is true.
				if (productJA != null&&productJA!= JSONObject.NULL) {
					for (int i = 0; i < productJA.length(); i++) {
						SystemNotice notice = new SystemNotice();
						int noticeId = JSONUtils.getInteger(productJA.getJSONObject(i), "noticeId");
						// This local message holds the notice body and is separate from the
						// inherited message field that onPostExecute passes to onException.
						String message = JSONUtils.getString(productJA.getJSONObject(i), "body");
						String createTime = JSONUtils.getString(productJA.getJSONObject(i), "createtime");
						notice.setNoticeId(noticeId);
						notice.setMessage(message);
						notice.setCreateTime(createTime);
						sysList.add(notice);


					}
				}
				descMap.put("notice", sysList);
			} else {
				descMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
			}
		// For example, an OK reply with three notices yields one map {status=true, notice=[three
		// SystemNotice objects]}.
		items.add(descMap);
		return items;
	}
}
