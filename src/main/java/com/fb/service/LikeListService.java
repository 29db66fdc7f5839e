/*
 * Loads one page of users who liked a piece of content. onPreExecute signals the callback with
 * code 45 before the request starts. doInBackground posts the query and keeps parsed rows in items
 * and error text in message. onPostExecute reports the outcome under code 8005 and then calls
 * onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 赞内容列表
 * 
 *
 */
public class LikeListService extends FreeBaoAsyncTask{
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Fires before the background request, so the screen can react while it is in flight.
		mCallback.onUpdateUI(45);

	}
	
	@Override
	protected Integer doInBackground(String... args) {
		Integer flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
		HashMap<String, String> mhashMap = new HashMap<String, String>();
		// args order is contentId, passId, page to fetch, page size, current user id; all five
		// must be present.
		mhashMap.put("query.contentid", args[0]);
		mhashMap.put("passId", args[1]);
		mhashMap.put("query.toPage", args[2]);
		//一次返回数量
		mhashMap.put("query.perPageSize", args[3]);
		mhashMap.put("query.currentUserId", args[4]);
		String url = "http://api.service.example/likeAjax/getLikeUsers.html";
		try {
			String httpResult = FreebaoHttpService.httpPost(url, null, mhashMap);
			if (httpResult != null) {
				items = JSONUtils.parseLikeListJSon(httpResult);
				// The first parsed row carries the status that decides between success and error.
				Boolean status = (Boolean) items.get(0).get("status");
				// 正常返回数据
				if(status){
					flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS;
				}else{
					flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
				}				
			} else {
				// A null reply gets its own message, error_5.
				flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
				this.message = this.mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			// Each failure kind maps to the exception flag with its own message: network error_3,
			// custom parse error_2, org.json error_1.
			flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_1);
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) return;

		if(result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS){
			mCallback.onSuccess(8005, items);
		}else if(result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR){
			mCallback.onError(8005, items);
		}else if(result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION){
			mCallback.onException(8005, message);											
		}
		// Runs after whichever outcome branch was taken.
		mCallback.onUpdateUI(8005);

	}

}
