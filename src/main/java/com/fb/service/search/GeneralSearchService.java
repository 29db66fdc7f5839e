/*
 * Runs one combined search and turns the JSON reply into a single result map that holds at most
 * three matched users followed by at most three matched groups. initRequestData builds the form
 * fields and stores the search text in keyWord. parseResultJson later copies keyWord into every
 * SearchUser, so initRequestData has to run first or entries carry the empty string.
 * parseResultJson fills the inherited items list, and onPostExecute hands that same list, or the
 * inherited message, to the callback method chosen by the integer result code.
 */
package com.fb.service.search;

import android.content.Context;

import com.fb.bean.search.SearchUser;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSearchService extends FreebaoHttpRequest {

	/**
	 * Search text of the latest request. It stays empty until initRequestData assigns it.
	 */
	String keyWord = "";

	public GeneralSearchService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public GeneralSearchService(Context context, String url, int requestCode,
			IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {

		// With no callback there is nowhere to deliver results, so even onUpdateUI is skipped.
		if (mCallback == null) {
			return;
		}

		// 1成功，2错误，3异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			// The error path also receives the parsed items rather than the message.
			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}

		// Runs after every branch, including a code outside 1 to 3, so the UI update is requested
		// whatever the outcome.
		mCallback.onUpdateUI(mRequestCode);
	}

	/************************ 具体处理每种请求方式特有的请求数据初始化 ***************************/
	@Override
	protected HashMap<String, String> initRequestData(String... params) {

		// Callers must pass at least three params (pass id, user id, search text), or indexing
		// throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("passId", params[0]);
		hashMap.put("userId", params[1]);
		hashMap.put("searchText", params[2]);
		// The page size is fixed at 10 here, even though parsing keeps at most three entries per
		// category.
		hashMap.put("pageSize", "10");

		keyWord = params[2];

		return hashMap;
	}

	/************************ 自己实现具体每种请求方式自己特有处理方式 ***************************/
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// A new items list is made on each call, so onPostExecute reports only this reply. The
		// list always holds exactly one map.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject mainJSon = JSONUtils.parseJSONOjbect(result);
		Boolean resultOk = JSONUtils.getBoolean(mainJSon, "OK");

		// "status" is stored on both paths. Success adds "list" and failure adds "errorCode".
		item.put("status", resultOk);
		if (resultOk) {

			java.util.List<SearchUser> facebarnUsers = null;
			java.util.List<SearchUser> groups = null;

			JSONArray contacts = JSONUtils.getArray(mainJSon, "result/data/users");
			JSONArray groupsJSon = JSONUtils.getArray(mainJSon, "result/data/groups");

			java.util.List<SearchUser> searchUsers = new ArrayList<SearchUser>();

			// Skips the users block when no array came back, which leaves facebarnUsers null so
			// nothing is merged later.
			if (contacts != null && contacts != JSONObject.NULL) {
				facebarnUsers = new ArrayList<SearchUser>();

				// Caps users at three. With 5 users, i runs 0 to 2 and showMore is set on i == 2
				// because 5 > 3. With exactly 3 users, showMore stays false for all of them.
				for (int i = 0; i < contacts.length() && i < 3; i++) {
					JSONObject contact = contacts.getJSONObject(i);

					SearchUser searchUser = new SearchUser();

					// The reply's category goes into matchedCategory, while setCategory below
					// fixes the row type.
					int category = JSONUtils.getInteger(contact, "category");
					int userId = JSONUtils.getInteger(contact, "userId");
					String nickname = JSONUtils.getString(contact, "nickname");
					String facePath = JSONUtils.getString(contact, "facePath");
					String remark = JSONUtils.getString(contact, "remark");

					// 1: 用户
					searchUser.setCategory(1);
					searchUser.setFacePath(facePath);
					searchUser.setKeyWord(keyWord);
					searchUser.setNickname(nickname);
					// The numeric id is appended to an empty string to give the bean a String.
					searchUser.setUserId(userId + "");
					searchUser.setRemark(remark);
					searchUser.setMatchedCategory(category);

					// 最多显示3个，超过3个时第3个标记为显示“更多”
					if (i == 2 && contacts.length() > 3) {
						searchUser.setShowMore(true);
					} else {
						searchUser.setShowMore(false);
					}

					facebarnUsers.add(searchUser);
				}
			}

			if (groupsJSon != null && groupsJSon != JSONObject.NULL) {
				groups = new ArrayList<SearchUser>();

				// Groups get the same three-entry cap as users.
				for (int i = 0; i < groupsJSon.length() && i < 3; i++) {
					JSONObject group = groupsJSon.getJSONObject(i);

					SearchUser searchUser = new SearchUser();

					int category = JSONUtils.getInteger(group, "category");
					int userId = JSONUtils.getInteger(group, "userId");
					String nickname = JSONUtils.getString(group, "nickname");
					String remark = JSONUtils.getString(group, "remark");
					String groupFacePath = JSONUtils.getString(group, "groupFacePath");
					String groupName = JSONUtils.getString(group, "groupName");
					String groupId = JSONUtils.getString(group, "groupId");
					String groupRemark = JSONUtils.getString(group, "gremark");

					// 2: 群组
					searchUser.setCategory(2);
					// Group rows use groupFacePath as their picture, not facePath.
					searchUser.setFacePath(groupFacePath);
					searchUser.setKeyWord(keyWord);
					searchUser.setNickname(nickname);
					searchUser.setUserId(userId + "");
					searchUser.setRemark(remark);
					searchUser.setMatchedCategory(category);
					searchUser.setGroupName(groupName);
					searchUser.setGroupId(groupId);
					searchUser.setGroupRemark(groupRemark);

					// 最多显示3个，超过3个时第3个标记为显示“更多”
					if (i == 2 && groupsJSon.length() > 3) {
						searchUser.setShowMore(true);
					} else {
						searchUser.setShowMore(false);
					}
					
					// Each kept group carries the full reply count, so 7 groups in the JSON give
					// three entries that each have resultCount 7. User entries get no count in
					// this method.
					searchUser.setResultCount(groupsJSon.length());

					groups.add(searchUser);
				}
			}

			// Users are appended before groups, so consumers see the two sections in that order.
			if (facebarnUsers != null) {
				searchUsers.addAll(facebarnUsers);
			}

			if (groups != null) {
				searchUsers.addAll(groups);
			}

			item.put("list", searchUsers);
		} else {
			// A failed reply stores only the error code as an int. No "list" key is added.
			item.put("errorCode", JSONUtils.getInteger(mainJSon, "errorCode").intValue());
		}
		items.add(item);

		return items;
	}

}
