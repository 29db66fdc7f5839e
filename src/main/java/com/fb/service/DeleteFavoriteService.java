/*
 * Removes a content item from the user's favorites and reports the outcome to a callback.
 * onPreExecute calls onUpdateUI(51) first; doInBackground posts userId, passId and the content id,
 * then turns the parsed "status" into 1 or 2, or returns 3 with an error message when the reply is
 * null or parsing or the request throws. onPostExecute reads the shared items and message and
 * calls onSuccess, onError or onException with code 623, always followed by onUpdateUI(623).
 */
package com.fb.service;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class DeleteFavoriteService extends FreeBaoAsyncTask{
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mCallback != null){
			mCallback.onUpdateUI(51);
		}
	}

	@Override
	protected Integer doInBackground(String... params) {// params[]={userId,passId,contentId}
		Integer result = 3;// 1: success, 2: failed, 3: other error
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", params[0]);
		paramMap.put("passId", params[1]);
		paramMap.put("favorite.contentId", params[2]);
		try {
			String retString = FreebaoHttpService.httpPost("http://am.app.example/favorite/deleteFavorite.html", null,  paramMap);
			if(retString != null){
				items = JSONUtils.parseDeleteFavoriteJSon(retString);// Json字符串转为对象
				// Example: a parsed status of true gives result 1, so onPostExecute calls
				// onSuccess(623, items).
				Boolean status = (Boolean) items.get(0).get("status");// 获取对象中的成员
				if(status){
					result = 1;
				}else{
					result = 2;
				}
			}else{
				result = 3;
				// A null reply with no exception is reported as result 3 with the error_5 text.
				message = mContext.getString(com.fb.R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			result = 3;
			message = mContext.getString(com.fb.R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			result = 3;
			message = mContext.getString(com.fb.R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(com.fb.R.string.error_1);
			result = 3;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Without a callback the result is dropped and onUpdateUI(623) is not sent.
		if(mCallback == null){
			return;
		}
		if(result == 1){
			mCallback.onSuccess(623, items);
		}else if(result == 2){
			mCallback.onError(623, items);
		}else if(result == 3){
			mCallback.onException(623, message);
		}
		mCallback.onUpdateUI(623);
	}
}
