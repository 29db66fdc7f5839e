/*
 * Sends a gift in a live room and parses the reply into one map. On success the map holds the
 * anchor and sender credits, paging counters, the gift id and a list of gift records under datas,
 * each record being its own map of strings. On failure it holds errorCode and message.
 * onPostExecute passes the resulting items, or the inherited message, to the callback by result
 * code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGift extends FreebaoHttpRequest {

	public SendGift(Context cxt) {
		super(cxt);
	}

	public SendGift(Context cxt, String serviceUrl, int requestCode,
                    IFreebaoCallback ifcb) {
        super(cxt, serviceUrl, requestCode, ifcb);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... param) {
		//passId,uid,query.id,query.giftId,uuid
		HashMap<String, String> parameters = new HashMap<String, String>();
		// param needs five entries in the order passId, userId, id, giftId, uuid.
		parameters.put("passId", param[0]);
		parameters.put("query.userId", param[1]);
		parameters.put("query.id", param[2]);
        parameters.put("query.giftId", param[3]);
        parameters.put("uuid", param[4]);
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
			double anchorBirdCredit = JSONUtils.getDouble(res,"result/anchorBirdCredit");
			double bidsBirdCredit = JSONUtils.getDouble(res,"result/fbCredit");

            // The anchor credit is truncated toward zero and stored as text, so 12.9 becomes 12
            // and then "12". The sender credit instead goes through FuncUtil.getNumber.
            data.put("anchorBirdCredit", ""+new Double(anchorBirdCredit).longValue());
			data.put("fbCredit", FuncUtil.getNumber(bidsBirdCredit));

            // The paging fields and giftId are stored as Integers, not strings.
            data.put("totalCount", JSONUtils.getInteger(res, "result/totalCount"));
            data.put("pageSize", JSONUtils.getInteger(res, "result/pageSize"));
            data.put("pageNumber", JSONUtils.getInteger(res, "result/pageNumber"));
            data.put("totalPage", JSONUtils.getInteger(res, "result/totalPage"));
            data.put("giftId", JSONUtils.getInteger(res, "result/giftId"));

			ArrayList<HashMap<String, Object>> datas = new ArrayList<>();
			JSONArray giftList = JSONUtils
					.getArray(res, "result/datas");
			// A missing or JSON-null datas array leaves the list empty rather than absent, so the
			// datas key is always present on success.
			if (giftList != null && (giftList != JSONObject.NULL)) {
				for (int i = 0; i < giftList.length(); i++) {
					HashMap<String, Object> kidMap = new HashMap<>();
					// getJSONObject(i) is called for each field. An element that is not a JSON
					// object throws JSONException, which leaves parseResultJson through its throws
					// clause.
					kidMap.put("joinTime", JSONUtils.getString(
                            giftList.getJSONObject(i), "joinTime"));
					// giftCount is a double turned into text, so 3 becomes "3.0". userId is a long
					// turned into text, so 42 becomes "42".
					kidMap.put("giftCount", ""+JSONUtils.getDouble(
                            giftList.getJSONObject(i), "giftCount"));
                    kidMap.put("userId", ""+JSONUtils.getLong(
                            giftList.getJSONObject(i), "userId"));
					kidMap.put("facePath", JSONUtils.getString(
                            giftList.getJSONObject(i), "facePath"));
					datas.add(kidMap);
				}
			}
			data.put("datas", datas);

		} else {
			int errorCode = JSONUtils.getInteger(res, "errorCode");
			String message = JSONUtils.getString(res, "message");
			data.put("errorCode", errorCode);
			data.put("message", message);
		}
		items.add(data);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
        // Codes 1, 2 and 3 select onSuccess, onError and onException. onUpdateUI runs for every
        // code when a callback exists.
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
