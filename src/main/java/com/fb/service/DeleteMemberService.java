/*
 * Asks the server to take the user out of a group and reports the outcome to a callback.
 * doInBackground posts passId, userId and the group id, parses the reply and maps its "status" to
 * result 1 or 2, or to 3 with an error string when the reply is null or an exception is caught.
 * onPostExecute reads the shared items and message and calls onSuccess, onError or onException
 * with code 544, then onUpdateUI(544).
 */
package com.fb.service;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class DeleteMemberService extends FreeBaoAsyncTask{

	/**
	 * Params come as passId, userId, groupId, with passId first unlike the other delete services;
	 * passing them in userId-first order sends each value under the wrong key.
	 */
	@Override
	protected Integer doInBackground(String... params) {// para[]={passId,userId,groupId}
		Integer result = 3;// 1: success, 2: failed, 3: other error
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("passId", params[0]);
		paramMap.put("userId", params[1]);
		paramMap.put("groupXUser.groupId", params[2]);// 要退出的团队id
		try {
			String retString = FreebaoHttpService.httpPost("http://am.app.example/group/quitGroup.html", null,  paramMap);
			if(retString != null){
				// The reply is read with parseQuitGroup, and only the first map's "status" decides
				// the result.
				items = JSONUtils.parseQuitGroup(retString);// Json字符串转为对象
				Boolean status = (Boolean) items.get(0).get("status");// 获取对象中的成员
				if(status){
					result = 1;
				}else{
					result = 2;
				}
			}else{
				result = 3;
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
		if(mCallback == null){
			return;
		}
		// Example: a status of false gives result 2, so the caller gets onError(544, items) with
		// the parsed reply.
		if(result == 1){
			mCallback.onSuccess(544, items);
		}else if(result == 2){
			mCallback.onError(544, items);
		}else if(result == 3){
			mCallback.onException(544, message);
		}
		mCallback.onUpdateUI(544);
	}

}
