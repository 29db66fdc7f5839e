/*
 * Fetches a teacher's credential details and wraps them in a CreditInfo stored under "creditInfo"
 * in a single result map. initRequestData sends passId and teacherId, and parseResultJson reads
 * every field from result/data. onPostExecute then hands items or the inherited message to the
 * callback.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CreditInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取老师身份凭证
 */
public class GetTeachCreditService extends FreebaoHttpRequest {

	public GetTeachCreditService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GetTeachCreditService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A null callback skips everything, including onUpdateUI. A result outside 1 to 3 reaches
		// only onUpdateUI.
		if (mCallback == null) {
			return;
		}
		// 1：成功，2：错误，3：异常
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
		// Needs at least two params, passId then teacherId. Missing entries throw
		// ArrayIndexOutOfBoundsException.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("teacherId", params[1]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String resultJson) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObj = JSONUtils.parseJSONOjbect(resultJson);
		Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

		item.put("status", status);
		if (status) {
			String creditNo = JSONUtils.getString(jsonObj,
					"result/data/creditNo");
			// creditType is unboxed from JSONUtils.getInteger into an int before it is stored.
			int creditType = JSONUtils.getInteger(jsonObj,
					"result/data/creditType");
			String creditCountry = JSONUtils.getString(jsonObj,
					"result/data/creditCountry");
			String idCardPic = JSONUtils.getString(jsonObj, "result/data/idCardPic");
			String passportPic = JSONUtils.getString(jsonObj, "result/data/passportPic");
			String diplomaPic = JSONUtils.getString(jsonObj, "result/data/diplomaPic");

			CreditInfo creditInfo = new CreditInfo();
			// The response field creditNo is stored through setCreditNum. The three picture fields
			// are copied as the strings the server returns.
			creditInfo.setCreditNum(creditNo);
			creditInfo.setCreditType(creditType);
			creditInfo.setCreditCountry(creditCountry);
			creditInfo.setIdCardPic(idCardPic);
			creditInfo.setPassportPic(passportPic);
			creditInfo.setDiplomaPic(diplomaPic);
			item.put("creditInfo", creditInfo);
		} else {
			// A failure map carries only "status" and "errorCode" and has no "creditInfo" key.
			int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}
}
