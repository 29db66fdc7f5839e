/*
 * Sends a follow request from one user to another within a team and reports the result through the
 * callback. onPreExecute signals code 106. doInBackground posts the form, records the ids it was
 * given and reduces the reply to result code 1, 2 or 3. onPostExecute reports under code 648 and
 * passes the recorded circle id and param[4] value back with the parsed items.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 粉丝 关注 接口
 */
public class AddFollowService extends FreeBaoAsyncTask {
	
	/**
	 * Set from the request arguments in doInBackground so they can be returned to the caller in
	 * onPostExecute or stored in the reply.
	 */
	private String friendId, circleId,which;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mCallback != null){
			mCallback.onUpdateUI(106);
		}
		
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return ;
		}
		// Success and failure both hand back circleId and which beside items, so the caller
		// receives the team id and the extra value it passed in.
		if(result==1){
			//解析数据，关注成功
			mCallback.onSuccess(648, items,circleId,which);
		}else if(result==2){
			//解析数据，关注失败
			mCallback.onError(648, items,circleId,which);
		}else if(result==3){
			//网络异常
			mCallback.onException(648, message);
		}
		mCallback.onUpdateUI(648);
	}
	
	@Override
	protected Integer doInBackground(String... param) {
		int resultCode = 1;
		String url = "https://api.example/friend/followFriend.html";
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("userId", param[0]);
		nameValuePairs.put("passId", param[1]);
		nameValuePairs.put("friend.receiveUid", param[2]);
		nameValuePairs.put("friend.teamId", param[3]);
		LogUtil.logI("param[0]"+param[0]+"friend.receiveUid"+param[2]);
		friendId = param[2];
		circleId = param[3];
		// param[4] is never sent to the server; it only travels back through the callback.
		which = param[4];
		try {
			String json = FreebaoHttpService.httpPost(url, null, nameValuePairs);
			if (json != null) {
				items = JSONUtils.parseAddFriendSon(json);
				// The followed user's id is added to the first parsed entry before the status
				// check, so it is present on both success and failure.
				items.get(0).put("friendId", friendId);
				if((Boolean)items.get(0).get("status")){
					resultCode = 1;
				}else{
					resultCode = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				resultCode = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			resultCode = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			resultCode = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			resultCode = 3;
		}
		return resultCode;
	}

	
		
}
