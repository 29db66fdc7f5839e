/*
 * Sends a request to take a red packet and turns the JSON reply into a one-element list holding a
 * single result map. initRequestData builds the form parameters from four positional arguments,
 * parseResultJson fills the inherited items list, and onPostExecute hands that same list to the
 * callback picked by the result code. On success the map carries a filled RedPacket plus two
 * flags; on failure it carries only the status and an errorCode.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领红包
 */
public class TakeRedPacketService extends FreebaoHttpRequest{

	// result: 1 = parsed successfully, 2 = request failed, 3 = exception
	@Override
	protected void onPostExecute(Integer result) {
		// With no callback nothing is reported, not even onUpdateUI.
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
		// Runs after every branch, and also for a result code other than 1, 2 or 3, so the UI
		// refresh happens even when no other callback fired.
		mCallback.onUpdateUI(mRequestCode);
	}

	public TakeRedPacketService(Context context, String url, int requestCode){
		super(context, url, requestCode);
	}
	
	public TakeRedPacketService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }
	
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("passId", args[0]);
		mParams.put("redPacket.userId", args[1]);
		mParams.put("redPacket.parentId", args[2]);
		mParams.put("redPacket.isGroupMsg", args[3]);
		return mParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException,JSONException {

		// Assigning the inherited items field, not only returning it, is what lets onPostExecute
		// pass this list to onSuccess or onError.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		maps.put("status", status);
		if (status) {
			// The reply's isCanGetRedPacket value is stored under the key hasTakeRedPacket below.
			boolean hasTake = JSONUtils.getBoolean(jsonObject, "result/data/isCanGetRedPacket");
			maps.put("reason", JSONUtils.getInteger(jsonObject, "result/data/reason", -1).intValue());
			
			String wishes = JSONUtils.getString(jsonObject, "result/data/redPacket/wishes");
			int num = JSONUtils.getInteger(jsonObject, "result/data/redPacket/num");
			String money = JSONUtils.getString(jsonObject, "result/data/redPacket/money");
			long parentId = JSONUtils.getLong(jsonObject, "result/data/redPacket/parentId");
			long id = JSONUtils.getLong(jsonObject, "result/data/redPacket/id");
			String userId = JSONUtils.getString(jsonObject, "result/data/redPacket/userId");
			String facePath = JSONUtils.getString(jsonObject, "result/data/redPacket/facepath");
			String nickname = JSONUtils.getString(jsonObject, "result/data/redPacket/nickname");
			RedPacket mRedPacket = new RedPacket();
			mRedPacket.setWishes(wishes);
			mRedPacket.setCount(num);
			mRedPacket.setMoney(money);
			// The reply's parentId becomes the main id and its id the sub id.
			mRedPacket.setMainId(parentId);
			mRedPacket.setSubId(id);
			mRedPacket.setUserId(userId);
			mRedPacket.setNickname(nickname);
			mRedPacket.setFacePath(facePath);
			maps.put("redPacket", mRedPacket);
			maps.put("hasTakeRedPacket", hasTake);
		} else {
			maps.put("errorCode",JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		items.add(maps);
		return items;
	}
	
}
