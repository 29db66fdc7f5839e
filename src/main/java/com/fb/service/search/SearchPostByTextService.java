/*
 * Runs a paged search over post text and turns each returned post into a SearchPost tagged with
 * the search text, together with the server's paging numbers. initRequestData stores the search
 * text in keyWord, and parseResultJson reads it, so the request must be built before the reply is
 * parsed. parseResultJson rebuilds the inherited items list with one result map. onPostExecute
 * passes that list, or the inherited message, to the callback picked by the result code.
 */
package com.fb.service.search;

import android.content.Context;

import com.fb.bean.search.SearchPost;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostByTextService extends FreebaoHttpRequest {

	/**
	 * Search text recorded by initRequestData for tagging each parsed post. It is empty until
	 * then.
	 */
	String keyWord = "";

	public SearchPostByTextService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	public SearchPostByTextService(Context context, String url,
			int requestCode, IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Without a callback nothing is reported, not even onUpdateUI.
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

		// Runs whichever branch was taken.
		mCallback.onUpdateUI(mRequestCode);
	}

	/************************ 具体处理每种请求方式特有的请求数据初始化 ***************************/
	@Override
	protected HashMap<String, String> initRequestData(String... params) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("passId", params[0]);
		hashMap.put("userId", params[1]);
		// The search text is sent under "content", not "searchText" as in the user and group
		// searches. Five params are required.
		hashMap.put("content", params[2]);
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
		
		// Paging values and "list" are added only for a successful reply.
		if (resultOk) {

			int curPage = JSONUtils.getInteger(mainJSon, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(mainJSon, "result/pageSize");
			int totalPage = JSONUtils.getInteger(mainJSon, "result/totalPage");

			item.put("curPage", curPage);
			item.put("pageSize", pageSize);
			item.put("totalPage", totalPage);

			JSONArray postMessages = JSONUtils.getArray(mainJSon, "result/datas");

			java.util.List<SearchPost> searchPosts = new ArrayList<SearchPost>();

			if (postMessages != null && postMessages != JSONObject.NULL) {

				// Every post in the page is kept, with no cap.
				for (int i = 0; i < postMessages.length(); i++) {

					SearchPost searchPost = new SearchPost();

					// All fields, including userId and postId, are read as strings, so none needs
					// conversion.
					String contentBody = JSONUtils.getString(postMessages.getJSONObject(i), "contentBody");
					String createTime = JSONUtils.getString(postMessages.getJSONObject(i), "createTime");
					String nickname = JSONUtils.getString(postMessages.getJSONObject(i), "nickname");
					String picUrls = JSONUtils.getString(postMessages.getJSONObject(i), "picUrls");
					String facePath = JSONUtils.getString(postMessages.getJSONObject(i), "facePath");
					String userId = JSONUtils.getString(postMessages.getJSONObject(i), "userId");
					String postId = JSONUtils.getString(postMessages.getJSONObject(i), "postId");

					searchPost.setContent(contentBody);
					// The creation time is stored through setHistory.
					searchPost.setHistory(createTime);
					searchPost.setNickname(nickname);
					searchPost.setPicUrls(picUrls);
					searchPost.setFacePath(facePath);
					searchPost.setContentUid(userId);
					searchPost.setPostId(postId);
					searchPost.setKeyWord(keyWord);

					searchPosts.add(searchPost);
				}
			}

			// An absent array still yields an empty "list".
			item.put("list", searchPosts);
		} else {
			// A failed reply stores only the integer error code.
			item.put("errorCode", JSONUtils.getInteger(mainJSon, "errorCode").intValue());
		}
		items.add(item);

		return items;
	}

}
