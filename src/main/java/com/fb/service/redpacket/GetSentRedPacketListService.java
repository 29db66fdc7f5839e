/*
 * Fetches one page of red packets the user has sent. initRequestData sends pass id, user id, page
 * number and page size. parseResultJson turns each entry of result/datas into a SentRedPacketInfo
 * holding nickname, face path, user id, amount and time. It returns one map with that list and the
 * current and total page, or with an error code when OK is false. onPostExecute forwards the
 * one-map list or message to the callback by result code.
 */
package com.fb.service.redpacket;

import android.content.Context;

import com.fb.bean.redpacket.SentRedPacketInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取已发的红包
 */
public class GetSentRedPacketListService extends FreebaoHttpRequest {

	public GetSentRedPacketListService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public GetSentRedPacketListService(Context context, String url,
			int requestCode, IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: 成功, 2: 错误, 3: 异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Called after every branch, and alone for a result code other than 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		map.put("redPacket.userId", params[1]);
		// Sent as given. The nowPage handed back is the pageNumber from the reply.
		map.put("pageNumber", params[2]);
		map.put("pageSize", params[3]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(jsonString);
		Boolean isOK = JSONUtils.getBoolean(json, "OK");
		map.put("status", isOK);
		if (isOK) {
			JSONArray packetArray = JSONUtils.getArray(json, "result/datas");
			int totalPage = JSONUtils.getInteger(json, "result/totalPage"); 
			int nowPage = JSONUtils.getInteger(json, "result/pageNumber"); 
			ArrayList<SentRedPacketInfo> redPacketInfos = new ArrayList<SentRedPacketInfo>();
			// Without a datas array the list stays empty but is still put into the map with both
			// page counts.
			if (packetArray != null) {
				for (int i = 0; i < packetArray.length(); i++) {
					JSONObject object = packetArray.getJSONObject(i);
					String nickName = JSONUtils.getString(object, "nickname");
					String facePath = JSONUtils.getString(object,"facepath");
					// Read separately for each entry, so it can differ from the redPacket.userId
					// sent in the request.
					String userId = JSONUtils.getString(object, "userId");
					// Converted through a double, so an amount of 3 becomes "3.0" in the info
					// object.
					String money = "" + JSONUtils.getDouble(object, "money");
					String time = JSONUtils.getString(object, "lastUpdate");
					// Every T in the timestamp is replaced by a space, e.g. "aTb" becomes "a b".
					// Values without a T are left unchanged.
					if (time.contains("T"))
						time = time.replace("T", " ");
					//添加已发红包的信息
					SentRedPacketInfo info = new SentRedPacketInfo();
					info.setNickname(nickName);
					info.setFacePath(facePath);
					info.setUserId(userId);
					info.setMoney(money);
					info.setTime(time);
					redPacketInfos.add(info);
				}
			}
			// On success callers read infoList, nowPage and totalPage. On failure only status and
			// errorCode are present.
			map.put("infoList", redPacketInfos);
			map.put("nowPage", nowPage);
			map.put("totalPage", totalPage);
		} else {
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}
}
