/*
 * Runs a paged group-only search and turns each returned group into a SearchUser of category 2,
 * along with the server's paging numbers. initRequestData sends the caller's page size and page
 * number and stores the search text in keyWord, which parseResultJson copies into every entry, so
 * it must run before parsing. parseResultJson rebuilds the inherited items list with one result
 * map. onPostExecute passes that list, or the inherited message, to the callback picked by the
 * result code.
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

public class SearchGroupOnlyService extends FreebaoHttpRequest {

	/**
	 * Search text saved by initRequestData and stamped on each parsed group. It is empty before
	 * that call.
	 */
	String keyWord = "";

	public SearchGroupOnlyService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public SearchGroupOnlyService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Nothing is delivered without a callback, and onUpdateUI is skipped too.
		if (mCallback == null) {
			return;
		}

		// 1成功，2错误，3异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}

		// Called after every branch, including unknown codes.
		mCallback.onUpdateUI(mRequestCode);
	}

	/************************ 具体处理每种请求方式特有的请求数据初始化 ***************************/
	@Override
	protected HashMap<String, String> initRequestData(String... params) {

		// Needs five params in order: pass id, user id, search text, page size and page number.
		// The paging values are sent as the strings given.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("passId", params[0]);
		hashMap.put("userId", params[1]);
		hashMap.put("searchText", params[2]);
		hashMap.put("pageSize", params[3]);
		hashMap.put("pageNumber", params[4]);

		keyWord = params[2];

		return hashMap;
	}

	/************************ 自己实现具体每种请求方式自己特有处理方式 ***************************/
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject mainJSon = JSONUtils.parseJSONOjbect(result);
		Boolean resultOk = JSONUtils.getBoolean(mainJSon, "OK");

		item.put("status", resultOk);
		if (resultOk) {

			// The server's paging values go into the map so a caller can compare them, for example
			// curPage 2 against totalPage 5.
			int curPage = JSONUtils.getInteger(mainJSon, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(mainJSon, "result/pageSize");
			int totalPage = JSONUtils.getInteger(mainJSon, "result/totalPage");

			item.put("curPage", curPage);
			item.put("pageSize", pageSize);
			item.put("totalPage", totalPage);

			JSONArray contacts = JSONUtils.getArray(mainJSon, "result/datas");

			java.util.List<SearchUser> searchUsers = new ArrayList<SearchUser>();

			if (contacts != null && contacts != JSONObject.NULL) {

				// Unlike the combined search, every returned group is kept, with no three-item
				// cap.
				for (int i = 0; i < contacts.length(); i++) {
					
					
					SearchUser searchUser = new SearchUser();

					// getJSONObject(i) is called again for each field, and each call reads the
					// same element.
					int category = JSONUtils.getInteger(contacts.getJSONObject(i), "category");
					int userId = JSONUtils.getInteger(contacts.getJSONObject(i), "userId");
					String nickname = JSONUtils.getString(contacts.getJSONObject(i), "nickname");
					String remark = JSONUtils.getString(contacts.getJSONObject(i), "remark");
					String groupFacePath = JSONUtils.getString(contacts.getJSONObject(i), "groupFacePath");
					String groupName = JSONUtils.getString(contacts.getJSONObject(i), "groupName");
					String groupId = JSONUtils.getString(contacts.getJSONObject(i), "groupId");
					String groupRemark = JSONUtils.getString(contacts.getJSONObject(i), "gremark");

					// 2: 群组
					searchUser.setCategory(2);
					searchUser.setFacePath(groupFacePath);
					searchUser.setKeyWord(keyWord);
					// The result count is set to -1 rather than to the array length used by the
					// combined search.
					searchUser.setResultCount(-1);
					searchUser.setNickname(nickname);
					searchUser.setUserId(userId + "");
					searchUser.setRemark(remark);
					searchUser.setMatchedCategory(category);
					searchUser.setGroupName(groupName);
					searchUser.setGroupId(groupId);
					searchUser.setGroupRemark(groupRemark);

					// showMore stays false because every entry of the page is listed.
					searchUser.setShowMore(false);
					

					searchUsers.add(searchUser);
				}
				
			}

			// "list" is stored even when no array came back, and it is then empty.
			item.put("list", searchUsers);
		} else {
			// On failure only the error code is stored, with no paging keys or list.
			item.put("errorCode", JSONUtils.getInteger(mainJSon, "errorCode").intValue());
		}
		items.add(item);

		return items;
	}

}
