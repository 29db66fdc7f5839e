/*
 * Loads a user's profile page and, for teachers, their teaching details. initRequestData turns
 * three caller parameters into the form fields. parseResultJson copies values from the JSON reply
 * into one flat map, stored as the single entry of items. onPostExecute passes items or message to
 * the callback by result code. Several map keys differ from their JSON names, so code reading the
 * map must use the keys set here.
 */
package com.fb.service;

import android.content.Context;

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

/**
 * Loads a user's home page info.
 */
public class GetHomePageService extends FreebaoHttpRequest{

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(final Integer resultCode) {
		if(null == mCallback) return;
		if (resultCode == 1) {
			this.mCallback.onSuccess(mRequestCode, items);
		}else if (resultCode == 2) {// error deal
			this.mCallback.onError(mRequestCode, items);
		} else if (resultCode == 3) {// exception deal
			this.mCallback.onException(mRequestCode, message);
		}
		// Reached for any result code, even one outside 1 to 3, as long as a callback is set.
		this.mCallback.onUpdateUI(mRequestCode);
	}

	public GetHomePageService(Context context, String urlAlias, int requestCode) {
		super(context, urlAlias, requestCode);
	}
	
	public GetHomePageService(Context context, String urlAlias, int requestCode, IFreebaoCallback callback) {
		super(context, urlAlias, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("passId", params[0]);
		// params must hold at least three entries. The second and third may be null, in which case
		// userId or nickname is left out of the request rather than sent.
		if(params[1]!=null) reqMap.put("userId", params[1]);
		if(params[2]!=null) reqMap.put("nickname", params[2]);
		return reqMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String JsonValue) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(JsonValue);

		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");

		item.put("status",status);
		if (status){
			// Profile fields sit under result/data/user, while vipType, showChatting,
			// totalDuration and the deposit amounts sit one level up, under result/data.
			String faceCount = JSONUtils.getString(jsonObject, "result/data/user/facecount");
			
			long userId = JSONUtils.getLong(jsonObject, "result/data/user/userId");
			String nickname = JSONUtils.getString(jsonObject, "result/data/user/nickname");
			String facePath = JSONUtils.getString(jsonObject, "result/data/user/facePath");
			Boolean follow = JSONUtils.getBoolean(jsonObject, "result/data/user/follow");
			String bgpath = JSONUtils.getString(jsonObject, "result/data/user/bgpath");
			String biography = JSONUtils.getString(jsonObject, "result/data/user/biography");
			long followCount = JSONUtils.getLong(jsonObject, "result/data/user/followCount");
			long contentCount = JSONUtils.getLong(jsonObject, "result/data/user/contentCount");
			long fansCount = JSONUtils.getLong(jsonObject, "result/data/user/fansCount");
			long favoriteCount = JSONUtils.getLong(jsonObject, "result/data/user/favoriteCount");
			long pictureCount = JSONUtils.getLong(jsonObject, "result/data/user/pictureCount");
			// Stored below under the keys isVip and showChating, not under the JSON names.
			String isVip = JSONUtils.getString(jsonObject, "result/data/vipType");
			String showChating = JSONUtils.getString(jsonObject, "result/data/showChatting");
			String relationType = JSONUtils.getString(jsonObject, "result/data/user/relationType");
			
			String totalDuration = JSONUtils.getString(jsonObject, "result/data/totalDuration");
			
			double totalDeposit = JSONUtils.getDouble(jsonObject, "result/data/totalDeposit");
			double sMinDeposit = JSONUtils.getDouble(jsonObject, "result/data/sMinDeposit");
			double vMinDeposit = JSONUtils.getDouble(jsonObject, "result/data/vMinDeposit");
			
			Object footmarkObject = JSONUtils.get(jsonObject, "result/data/user/footmark");
			JSONArray footmark;
			
			// A JSON null, or a value whose string form is empty, becomes an empty array. Any
			// other value is cast to JSONArray, so the footmark key only ever holds a JSONArray.
			if (JSONObject.NULL == footmarkObject
					|| FuncUtil.isStringEmpty(footmarkObject+"")) {
				footmark = new JSONArray();
			} else {
				footmark = (JSONArray) footmarkObject;
			}
			
			String isshowfoot = JSONUtils.getString(jsonObject, "result/data/user/isshowfoot");
			String remark = JSONUtils.getString(jsonObject, "result/data/user/remark");
			// The integer age is kept as text, so 27 is stored as the string "27".
			String age = JSONUtils.getInteger(jsonObject, "result/data/user/age")+"";
			String gender = JSONUtils.getString(jsonObject, "result/data/user/gender");
			String nationality = JSONUtils.getString(jsonObject, "result/data/user/nation");
			String constellationStr = JSONUtils.getString(jsonObject, "result/data/user/constellation");
			String birthday = JSONUtils.getString(jsonObject, "result/data/user/birthday");
			
			item.put("totalDuration", totalDuration);
			item.put("relationType", relationType);
			item.put("constellation", constellationStr);
			item.put("birthday", birthday);
			item.put("bgpath", bgpath);
			// The deposits are stored as strings built from doubles, so a reply of 10 becomes
			// "10.0" and 12.5 becomes "12.5".
			item.put("totalDeposit", totalDeposit+"");
			item.put("sMinDeposit", sMinDeposit+"");
			item.put("vMinDeposit", vMinDeposit+"");
			item.put("userId", userId);
			item.put("nickname", nickname);
			item.put("facePath", facePath);
			item.put("follow", follow);
			item.put("biography", biography);
			item.put("followCount", followCount);
			item.put("contentCount", contentCount);
			item.put("fansCount", fansCount);
			item.put("favoriteCount", favoriteCount);
			item.put("pictureCount", pictureCount);
			item.put("faceCount", faceCount); 
			item.put("footmark", footmark); 
			item.put("isshowfoot", isshowfoot); 
			item.put("remark", remark); 
			item.put("age", age);
			item.put("gender", gender); 
			item.put("nationality", nationality); 
			item.put("isVip", isVip);
			item.put("showChating", showChating);
			
			boolean isTeacher = JSONUtils.getBoolean(jsonObject, "result/data/isTeacher");
			// These defaults apply when the user is not a teacher: empty strings, an empty langs
			// array, a null teacherId, goldType "0" and showBooking false. Every teacher key is
			// therefore present in the map either way.
			String videoPath = "";
			String videoThumb = "";
			String realName = "";
			String desp = "";
			JSONArray langs = new JSONArray();
			String personLabel = "";
			String continent = "";
			String teacherId = null;
			String goldType = "0";
			boolean showBooking = false;
			if (isTeacher) {
				realName = JSONUtils.getString(jsonObject, "result/data/teacherInfo/realName");
				videoPath = JSONUtils.getString(jsonObject, "result/data/teacherInfo/videoPath");
				videoThumb = JSONUtils.getString(jsonObject, "result/data/teacherInfo/thumbnails");
				langs = JSONUtils.getArray(jsonObject, "result/data/teacherInfo/langs");
				teacherId = JSONUtils.getString(jsonObject, "result/data/teacherInfo/teacherId");
				// Any nonzero showBooking value counts as true: 2 gives true and 0 gives false.
				int isShowBooking = JSONUtils.getInteger(jsonObject, "result/data/teacherInfo/showBooking");
				if (isShowBooking == 0) {
					showBooking = false;
				} else {
					showBooking = true;
				}
				continent = JSONUtils.getString(jsonObject, "result/data/teacherInfo/continent");
				desp = JSONUtils.getString(jsonObject, "result/data/teacherInfo/desp");
				// The teacher's type is published under the key stickstatus below.
				personLabel = JSONUtils.getString(jsonObject, "result/data/teacherInfo/type");
				goldType = JSONUtils.getString(jsonObject, "result/data/teacherInfo/goldType");
			}
			item.put("realName", realName);
			item.put("videoPath", videoPath);
			item.put("videoThumb", videoThumb);
			item.put("langs", langs);
			item.put("isTeacher", isTeacher);
			item.put("teacherId", teacherId);
			item.put("showBooking", showBooking);
			item.put("continent", continent);
			item.put("desp", desp);
			item.put("stickstatus", personLabel);
			item.put("goldType", goldType);
		} else {
			// On failure the map holds only status and errorCode.
			int code = JSONUtils.getInteger(jsonObject, "errorCode");
			item.put("errorCode", code);
		}
		// When parsing completes, items holds exactly one map, for success and failure alike.
		items.add(item);
		return items;
	}

}
