/*
 * Loads one page of friends' activity and turns the JSON reply into FriendsAction objects for a
 * callback. initRequestData builds the POST parameters and parseResultJson reads the reply into a
 * single result map inside items. onPostExecute passes that list to onSuccess or onError depending
 * on the result code, or sends message to onException. Each activity holds either follow entries
 * or post entries, chosen by its type field.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.friendAction.FriendsAction;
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
 * FreeBao好友动态服务
 * 
 * @ClassName: FriendsActionService
 */
public class FriendsActionService extends FreebaoHttpRequest {

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			// Success and server-side failure both pass the same items list; a caller tells them
			// apart by status or by which callback fires.
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	/**
	 * @param context
	 *            android app 上下文
	 * @param url
	 *            请求的服务接口
	 * @param requestCode
	 *            请求标记
	 */
	public FriendsActionService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	/**
	 * 
	 * @param context
	 *            android app 上下文
	 * @param url
	 *            请求的服务接口
	 * @param requestCode
	 *            请求标记
	 * @param mCallback
	 *            请求回调
	 */
	public FriendsActionService(Context context, String url, int requestCode,
			IFreebaoCallback mCallback) {
		super(context, url, requestCode, mCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> requestData = new HashMap<String, String>();
		// params order differs from the other services here: pass id first, then user id, page
		// number and page size.
		requestData.put("passId", params[0]);
		requestData.put("userId", params[1]);
		requestData.put("pageNumber", params[2]);
		requestData.put("pageSize", params[3]);

		return requestData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String responseJson) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> temp = new HashMap<String, Object>();

		JSONObject jo = JSONUtils.parseJSONOjbect(responseJson);

		// The server's OK flag becomes status. When it is true, the map also holds nowPage,
		// totalPage and items; when false it holds errorCode.
		Boolean ok = JSONUtils.getBoolean(jo, "OK");
		temp.put("status", ok);

		if (ok) {

			// The slash-separated keys name values nested under the result object of the reply.
			int nowPage = JSONUtils.getInteger(jo, "result/pageNumber");
			int maxpage = JSONUtils.getInteger(jo, "result/totalPage");
			JSONArray datas = JSONUtils.getArray(jo, "result/datas");

			ArrayList<FriendsAction> friendsActions = new ArrayList<FriendsAction>();
			// When datas is JSONObject.NULL, no actions are read and an empty list is stored under
			// items.
			if (datas == JSONObject.NULL) {
				/**
				 * 没有动态，好友列表为空
				 */
			} else {
				for (int i = 0; i < datas.length(); i++) {
					String friendId = JSONUtils.getString(
							datas.getJSONObject(i), "userId");
					String nickname = JSONUtils.getString(
							datas.getJSONObject(i), "nickname");
					String facePath = JSONUtils.getString(
							datas.getJSONObject(i), "facePath");
					String createTime = JSONUtils.getString(
							datas.getJSONObject(i), "period");
					int type = JSONUtils.getInteger(datas.getJSONObject(i),
							"type");

					ArrayList<FriendsAction.PostInfo> postList = new ArrayList<FriendsAction.PostInfo>();
					ArrayList<FriendsAction.FollowInfo> followList = new ArrayList<FriendsAction.FollowInfo>();

					JSONArray itemList = JSONUtils.getArray(
							datas.getJSONObject(i), "itemList");

					// Type 0 fills only followList from userId and nickname. Any other type fills
					// only postList from picUrl and postId, so one of the two lists always stays
					// empty.
					if (type == 0) { // 关注动态
						for (int j = 0; j < itemList.length(); j++) {
							String followId = JSONUtils.getString(
									itemList.getJSONObject(j), "userId");
							String followNickname = JSONUtils.getString(
									itemList.getJSONObject(j), "nickname");
							FriendsAction.FollowInfo followInfo = new FriendsAction.FollowInfo();
							followInfo.setFollowId(followId);
							followInfo.setFollowNickname(followNickname);
							followList.add(followInfo);
						}
					} else {

						for (int k = 0; k < itemList.length(); k++) {
							String picPath = JSONUtils.getString(
									itemList.getJSONObject(k), "picUrl");
							String contentId = JSONUtils.getString(
									itemList.getJSONObject(k), "postId");
							FriendsAction.PostInfo postInfo = new FriendsAction.PostInfo();
							postInfo.setPicUrl(picPath);
							postInfo.setContentId(contentId);
							postList.add(postInfo);
						}
					}
					// Both lists are set even when one is empty, so readers can call either getter
					// without a null check.
					FriendsAction friendsAction = new FriendsAction();
					friendsAction.setActionFlag(type);
					friendsAction.setFriendId(friendId);
					friendsAction.setNickname(nickname);
					friendsAction.setFacePath(facePath);
					friendsAction.setFollowList(followList);
					friendsAction.setPostList(postList);
					friendsAction.setCreateTime(createTime);

					friendsActions.add(friendsAction);
				}
			}

			// nowPage and totalPage let the caller decide whether to ask for the next page, for
			// example stopping when nowPage equals totalPage.
			temp.put("nowPage", nowPage);
			temp.put("totalPage", maxpage);
			temp.put("items", friendsActions);

		} else {
			// A failed reply still yields exactly one map in items, carrying status false and the
			// server's errorCode.
			int errorCode = JSONUtils.getInteger(jo, "errorCode");
			temp.put("errorCode", errorCode);
		}
		items.add(temp);
		return items;
	}

}
