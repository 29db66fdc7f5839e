/*
 * Fetches friends' posts for one team and page, and reports them under request code 616.
 * doInBackground posts userId, passId, team id and page, then parses the reply with
 * parseFriendsContentJSon. It returns 1 or 2 from the status of the first parsed map, or 3 with a
 * localized message when the POST returns null or a network or parse exception is caught.
 * onPostExecute forwards items for both success and failure.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FindFriendsContentService extends FreeBaoAsyncTask {

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if(mCallback == null){
			return;
		}else {
			// 1: 成功, 2: 失败, 3: 异常
			if(result == 1) {
				mCallback.onSuccess(616,items);
			} else if(result == 2) {
				mCallback.onError(616,items);
			}else if(result == 3){
				mCallback.onException(616,message);
			}
		}
		mCallback.onUpdateUI(616);
		
	}

	@Override
	protected  Integer doInBackground(String... params) {
		Integer result = 3;
		String responseJson = "";
		HashMap<String, String> parameter = new HashMap<String,String>();
		// Only four params are read: [0] userId, [1] passId, [2] team id, [3] page. No page size
		// is sent.
		parameter.put("userId", params[0]);
		parameter.put("passId", params[1]);
		parameter.put("query.teamId", params[2]);
		parameter.put("query.toPage", params[3]);
		try {
			responseJson = FreebaoHttpService.httpPost("http://am.service.example/content/findFriendsPost.html", null, parameter);
			if(responseJson != null){
				items = JSONUtils.parseFriendsContentJSon(responseJson);
				if((Boolean) items.get(0).get("status") == true){
					result = 1;
				}else{
					result = 2;
				}
			}else{
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}

}
