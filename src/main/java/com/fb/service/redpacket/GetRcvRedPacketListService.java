/*
 * Fetches one page of red packets the user has received. initRequestData sends pass id, user id,
 * page number and page size. parseResultJson turns each entry of result/datas into a
 * RcvRedPacketInfo and returns one map holding that list with the current and total page, or an
 * error code when OK is false. onPostExecute forwards that one-map list or the message to the
 * callback by result code.
 */
package com.fb.service.redpacket;

import android.content.Context;

import com.fb.bean.redpacket.RcvRedPacketInfo;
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
 * 获取收到的红包
 */
public class GetRcvRedPacketListService extends FreebaoHttpRequest {

	public GetRcvRedPacketListService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public GetRcvRedPacketListService(Context context, String url,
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
		// Runs after whichever branch fired. It is the only call made when the code is not 1, 2 or
		// 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		map.put("redPacket.userId", params[1]);
		// Page number and size are sent as given. The nowPage returned to callers is the
		// pageNumber the server reports, not this request value.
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
			ArrayList<RcvRedPacketInfo> redPacketInfos = new ArrayList<RcvRedPacketInfo>();
			// A missing datas array still yields an empty infoList alongside the page counts,
			// never a missing key.
			if (packetArray != null) {
				for (int i = 0; i < packetArray.length(); i++) {
					JSONObject object = packetArray.getJSONObject(i);
					String postId = JSONUtils.getString(object, "contentId");
					String postImageUrl = JSONUtils.getString(object, "pic");
					String nickName = JSONUtils.getString(object, "nickname");
					// Only a flag of exactly 1 marks a system packet; 0 or 2, for example, gives
					// false.
					boolean isSystem = (JSONUtils.getInteger(object, "flag") == 1) ? true : false;
					// The amount becomes text through a double, so a reply of 5 turns into "5.0"
					// and 0.1 stays "0.1".
					String money = "" + JSONUtils.getDouble(object, "money");
					String time = JSONUtils.getString(object, "lastUpdate");
					// postExist comes from each entry's own status field, not from the top-level
					// OK.
					boolean postExist = JSONUtils.getBoolean(object, "status");
					// String.replace swaps every T for a space, not only the first, so a value
					// such as "aTb" becomes "a b".
					if (time.contains("T"))time = time.replace("T", " ");
					// 添加收到帖子红包的信息
					RcvRedPacketInfo info = new RcvRedPacketInfo();
					info.setPostId(postId);
					info.setPostImageUrl(postImageUrl);
					info.setNickname(nickName);
					info.setSystem(isSystem);
					info.setMoney(money);
					info.setTime(time);
					info.setPostExist(postExist);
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
