/*
 * Sends a pass id, user id, contact payload and device id as form fields and turns the JSON reply
 * into a one-entry result list. parseResultJson fills the inherited items field: it reads the OK
 * flag and, on success, builds a ContactUser for each element of the contacts array, or on failure
 * stores the error code. onPostExecute then reads that same items field and the inherited message
 * to pick a success, error or exception callback, followed by a UI update callback.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.data.ContactUser;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadContactsService extends FreebaoHttpRequest {

	public UploadContactsService(Context mContext, String requestUrl,
			int requestCode) {
		super(mContext, requestUrl, requestCode);
	}
	
	public UploadContactsService(Context mContext, String requestUrl,
			int requestCode,IFreebaoCallback callback) {
		super(mContext, requestUrl, requestCode,callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		// Callers must pass values in exactly this order: passId, userId, contacts, deviceId;
		// fewer than four values throws ArrayIndexOutOfBoundsException.
		mHashMap.put("passId", parameter[0]);
		mHashMap.put("query.userId", parameter[1]);
		mHashMap.put("contacts", parameter[2]);
		mHashMap.put("deviceId", parameter[3]);
		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content)
			throws JSonParseException, JSONException {
		// Assigned to the inherited field rather than a local so that onPostExecute can hand the
		// same list to the callback.
		items = new ArrayList<>();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		JSONObject obj = JSONUtils.parseJSONOjbect(content);
		Boolean status = JSONUtils.getBoolean(obj, "OK");
		mHashMap.put("status", status);
		if (status) {
			JSONArray array = JSONUtils.getArray(obj, "resultMap/contacts");
			ArrayList<ContactUser> userlist=new ArrayList<>();
			// A missing contacts array still yields an empty userList under its key, so on success
			// the key is always present.
			if (array!=null) {
				
				for (int i = 0; i < array.length(); i++) {
					int userId=JSONUtils.getInteger(array.getJSONObject(i), "userId");
					String pic=JSONUtils.getString(array.getJSONObject(i), "facePath");
					String contactName=JSONUtils.getString(array.getJSONObject(i), "contactName");
					String nickName=JSONUtils.getString(array.getJSONObject(i), "nickName");
					String phoneNum=JSONUtils.getString(array.getJSONObject(i), "phoneNum");
					String isFreebaoer="0";
					// A nonzero userId sets the flag to "1": userId 0 keeps "0", while userId 42
					// gives "1".
					if (userId!=0) {
						isFreebaoer="1";
					}
					String capital=JSONUtils.getString(array.getJSONObject(i), "capital");
					ContactUser user=new ContactUser();
					user.setUserId(userId);
					user.setFacePath(pic);
					user.setContactname(contactName);
					// An empty nickname falls back to the contact name, so the nickname is blank
					// only when both are empty.
					if (FuncUtil.isStringEmpty(nickName)) {
						user.setNickname(contactName);
					}else {
						user.setNickname(nickName);
					}
					user.setPhoneNum(phoneNum);
					user.setIsFreebaoer(isFreebaoer);
					// Contacts with an empty capital get "*" as their sort letter, while a capital
					// of "A" is kept as "A".
					if (FuncUtil.isStringEmpty(capital)) {
						capital="*";
						user.setSortLetters(capital);
					}else {
						user.setSortLetters(capital);
					}
					userlist.add(user);
				}
			}
			
			mHashMap.put("userList", userlist);
		} else {
			int errorCode = JSONUtils.getInteger(obj, "errorCode");
			mHashMap.put("errorCode", errorCode);
		}
		items.add(mHashMap);
		return items;
	}
	@Override
	protected void onPostExecute(Integer resultCode) {
		// With no callback nothing is reported; otherwise onUpdateUI runs after whichever branch
		// matched, even when resultCode matches none of the three.
		if (mCallback == null)
			return;
		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数;
			mCallback.onError(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { mRequestCode, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { mRequestCode });
	
	}
}
