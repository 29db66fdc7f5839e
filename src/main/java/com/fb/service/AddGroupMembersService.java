/*
 * Asks the server to add a list of members to a group and reports the outcome under code 539.
 * doInBackground posts the ids, stores the group id into the first parsed entry and maps the reply
 * to result code 1, 2 or 3. onPostExecute turns that code into the matching callback call.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class AddGroupMembersService extends FreeBaoAsyncTask{
	/**
	 * Starts empty and is set from param[2] before the request, then copied into the reply so the
	 * callback can tell which group was changed.
	 */
	String groupId = "";
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return ;
		}
		if(result==1){
			//解析数据，添加成员成功
			mCallback.onSuccess(539, items);
		}else if(result==2){
			//解析数据，添加成员失败
			mCallback.onError(539, items);
		}else if(result==3){
			//网络异常
			mCallback.onException(539, message);
		}
		// There is no onPreExecute override, so this end-of-task update is the only UI signal
		// sent.
		mCallback.onUpdateUI(539);
	}
	
	@Override
	protected Integer doInBackground(String... param) {
		int resultCode = 1;
		String url = "http://api.example/group/addGroupMenbers.html";
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		// Argument order differs from the other services: passId is param[0] and userId is
		// param[1]. param[3] is passed through unchanged as IDlist.
		nameValuePairs.put("passId", param[0]);
		nameValuePairs.put("userId", param[1]);
		nameValuePairs.put("groupId", param[2]);
		nameValuePairs.put("IDlist", param[3]);
		groupId = param[2];
		try {
			String json = FreebaoHttpService.httpPost(url, null, nameValuePairs);
			if (json != null) {
				items = JSONUtils.parseAddGroupMembers(json);
				items.get(0).put("groupId", groupId);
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
