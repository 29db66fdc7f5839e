/*
 * Downloads a friend list with a GET request and turns the JSON reply into FreebaoUser objects for
 * a callback. It overrides hooks of FreebaoHttpRequest: initRequestData sends no parameters,
 * doRequest fetches the URL given to the constructor, and parseResultJson builds the result maps.
 * A successful parse is stored both in items and in the data field, and onPostExecute sends data
 * to onSuccess and items to onError.
 */
package com.fb.service;

import android.content.Context;
import android.text.TextUtils;

import com.fb.bean.FreebaoUser;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FreeBao好友服务
 * 
 * @ClassName: FreebaoFriendsService
 */
public class FreebaoFriendsService extends FreebaoHttpRequest {

	private final int MAXLENGTH = 100 * 1024 * 1024;

	/**
	 * Created once per instance, and each successful parse adds one map to it. Parsing twice on
	 * the same object therefore leaves two entries.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	/**
	 * 请求开始时间
	 */
	long startTime;

	/**
	 * @param context
	 *            android app 上下文
	 * @param url
	 *            请求的服务接口
	 * @param requestCode
	 *            请求标记
	 */
	public FreebaoFriendsService(Context context, String url, int requestCode) {
		super(context, url, requestCode);
	}

	/**
	 * 
	 * @param context
	 *            android app 上下文
	 * @param url
	 *            请求的服务接口
	 * @param requestCode
	 *            请求标记
	 * @param mCallback
	 *            请求回调
	 */
	public FreebaoFriendsService(Context context, String url, int requestCode,
			IFreebaoCallback mCallback) {
		super(context, url, requestCode, mCallback);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			// Success hands over data, not items. Its maps hold status, snapVersion and
			// friendList.
			mCallback.onSuccess(mRequestCode, data);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// The friend list call needs no parameters, so an empty map is returned.
		HashMap<String, String> requestData = new HashMap<String, String>();
		return requestData;
	}

	@Override
	protected String doRequest(String... params) throws InternetException {
		startTime = System.currentTimeMillis();
		// Only mRequestUrl is used; params do not reach the request.
		String json = FreebaoHttpService.httpGet(mRequestUrl);
		return json;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String responseJson) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> temp = new HashMap<String, Object>();

		JSONObject jo;
		try {
			jo = JSONUtils.parseJSONOjbect(responseJson);
		} catch (Exception e) {
			jo = new JSONObject();
			// A reply that is not a JSON object is read as a bare numeric error code, for example
			// "403" gives errorCode 403 and status false. Text that is not a number makes parseInt
			// throw NumberFormatException.
			temp.put("errorCode", Integer.parseInt(responseJson));
			temp.put("status", false);
			items.add(temp);
			return items;
		}

		String error = JSONUtils.getString(jo, "error");

		// TextUtils.isEmpty treats both null and "" as no error.
		if (TextUtils.isEmpty(error)) {
			temp.put("status", true);
			int snapVersion = JSONUtils.getInteger(jo, "curVersion");
			temp.put("snapVersion", snapVersion);
			JSONArray json_list = JSONUtils.getArray(jo, "dataList");
			ArrayList<FreebaoUser> friends = new ArrayList<FreebaoUser>();
			for (int i = 0; i < json_list.length(); i++) {
				FreebaoUser friend = new FreebaoUser();
				int id = JSONUtils.getInteger(json_list.getJSONObject(i), "id");
				String facePath = JSONUtils.getString(
						json_list.getJSONObject(i), "facePath");
				String friendUserId = JSONUtils.getString(
						json_list.getJSONObject(i), "friendUserId");
				String nickname = JSONUtils.getString(json_list.getJSONObject(i), "nickname");
				String remark = JSONUtils.getString(json_list.getJSONObject(i), "remark");
				int type = JSONUtils.getInteger(json_list.getJSONObject(i), "type");
		
				String nkmPinyin = JSONUtils.getString(json_list.getJSONObject(i), "nkmPinyin");
				String rmkPinyin = JSONUtils.getString(json_list.getJSONObject(i), "rmkPinyin");
				
				String pinyin  = JSONUtils.getString(json_list.getJSONObject(i), "pinyin");
				
				friend.setFacePath(facePath);
				friend.setUserId(friendUserId);
				friend.setId(id);
				friend.setType(type);
				//remark 设置规则。为空时，nickname,store 为nickname；否则 nickname是备注。
				if(!remark.equals("")){
					friend.setNickname(remark);
					friend.setRemark(nickname);
				}else{
					friend.setNickname(nickname);
					friend.setRemark(remark);
				}
				
				
				// The sort letter comes from pinyin first, then rmkPinyin, then nkmPinyin.
				if(!TextUtils.isEmpty(pinyin)){
					friend.setSortLetter(getFirstCode(pinyin));
				}
				else if(!TextUtils.isEmpty(rmkPinyin)){
					friend.setSortLetter(getFirstCode(rmkPinyin));
				}else{
					friend.setSortLetter(getFirstCode(nkmPinyin));
				}
				
				friends.add(friend);
			}
			temp.put("friendList", friends);
			data.add(temp);
		} else {
			// In the error branch temp gets only errorCode, with no status key, and nothing is
			// added to data.
			int errorCode = JSONUtils.getInteger(jo, "errorCode");
			temp.put("errorCode", errorCode);
		}
		items.add(temp);
		return items;
	}
	
	

	/**
	 * 首字母获取
	 * @param name
	 * @return String
	 */
	private String getFirstCode(String name) 
	{      
		try
		{	
			// Only an ASCII letter passes. For example "zhang" gives "Z", "Li" gives "L", and
			// "3abc" falls through to "~".
			if(Pattern.compile("[a-zA-Z]").matcher(name.substring(0, 1)).matches()){
				char firstChar = name.charAt(0);
		        if(Character.isLowerCase(firstChar)){
		        	return Character.toUpperCase(firstChar)+"";
		        }else{
		        	return name.substring(0, 1);
		        }
			}
			
		}catch (Exception e) { 
			// An empty string makes substring throw, so it also sorts under "~".
			return "~"; 
		} 
		
	
		
		return "~";
	}

}
