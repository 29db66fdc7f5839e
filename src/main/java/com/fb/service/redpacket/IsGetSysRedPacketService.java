/*
 * Checks whether a system red packet can be claimed. initRequestData sends pass id and user id
 * with a fresh random UUID. parseResultJson stores OK as status and, on success, also stores
 * whether isCanGetRedPacket is true. It attaches a RedPacket built from result/data/redPacket only
 * in that true case. onPostExecute forwards the one-map list or the message to the callback by
 * result code.
 */
package com.fb.service.redpacket;

import android.content.Context;

import com.fb.bean.redpacket.RedPacket;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否有可领系统红包
 */
public class IsGetSysRedPacketService extends FreebaoHttpRequest {

	public IsGetSysRedPacketService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public IsGetSysRedPacketService(Context context, String url,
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
		// Runs after whichever branch fired. It is the only call when the code is outside 1 to 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		map.put("redPacket.userId", params[1]);
		// A new random UUID is generated on every call and not kept anywhere in this class.
		map.put("redPacket.uuid", UUID.randomUUID().toString());
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonString) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(jsonString);
		Boolean isOK = JSONUtils.getBoolean(json, "OK");
		map.put("status", isOK);
		if (isOK) {
			boolean canGet = JSONUtils.getBoolean(json, "result/data/isCanGetRedPacket");
			// When canGet is false the map holds status and hasSysRedPacket but no redPacket key,
			// so reading redPacket from it yields null.
			if (canGet) {
				String wishes = JSONUtils.getString(json, "result/data/redPacket/wishes");
				int count = JSONUtils.getInteger(json,"result/data/redPacket/num");
				String money = JSONUtils.getString(json, "result/data/redPacket/money");
				long mainId = JSONUtils.getLong(json,"result/data/redPacket/parentId");
				// No user id is set on this RedPacket, unlike in CreateRedPacketService. Only
				// wishes, count, money and mainId are filled, and mainId comes from parentId.
				RedPacket redPacket = new RedPacket();
				redPacket.setWishes(wishes);
				redPacket.setCount(count);
				redPacket.setMoney(money);
				redPacket.setMainId(mainId);
				map.put("redPacket", redPacket);
			}
			map.put("hasSysRedPacket", canGet);
		} else {
			// When OK is false neither hasSysRedPacket nor redPacket is present, only status and
			// errorCode.
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}
}
