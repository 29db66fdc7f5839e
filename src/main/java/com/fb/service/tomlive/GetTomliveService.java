/*
 * Sends a paged live-list query without location or language, reduces the reply to a one-element
 * items list, and routes it to mCallback from onPostExecute. initRequestData maps five positional
 * strings to request keys. parseResultJson logs the raw reply and builds per-entry maps under
 * renamed keys, so consumers of this query read different key names than the location-aware list.
 * On failure the summary map carries only status and errorCode.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表接口
 * 
 */
public class GetTomliveService extends FreebaoHttpRequest {

	public GetTomliveService(Context context) {
		super(context);
	}

	public GetTomliveService(Context context, String action, int requestCode,
			IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		// Indices 0 to 4 are read, so callers must pass at least five strings.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("passId", requestData[0]); // passId
		nameValuePairs.put("query.userId", requestData[1]); // 用户id ,搜索自己关注的时需要
		nameValuePairs.put("query.flag", requestData[2]); // *查询类型 1：搜索城市当前的老师，
															// *2:搜索城市往期的老师，3：搜索大洲当前的老师，4：搜索大洲往期的老师，5：搜索全球当前的老师，6：搜索全球往期的老师，7：搜索推荐老师
		nameValuePairs.put("pageSize", requestData[3]); // *分页
		nameValuePairs.put("pageNumber", requestData[4]); // *页码
		return nameValuePairs;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// The raw reply goes to LogUtil.logI before parsing, so it is logged even when the parse
		// that follows throws.
		LogUtil.logI("retString=" + result);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		map.put("status", status);
		// On success the summary map holds status, curPage, pageSize, totalPage and datas, and on
		// failure only status and errorCode.
		if (status) {// 整个结果没有出错

			int curPage = JSONUtils.getInteger(json, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(json, "result/pageSize");
			int totalPage = JSONUtils.getInteger(json, "result/totalPage");

			map.put("curPage", curPage);
			map.put("pageSize", pageSize);
			map.put("totalPage", totalPage);
			ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
			JSONArray jarray = JSONUtils.getArray(json, "result/datas");
			// A missing or JSON-null datas field leaves datas as an empty list, so the datas key
			// is still present.
			if (jarray != null && jarray != JSONObject.NULL) {
				for (int i = 0; i < jarray.length(); i++) {
					HashMap<String, Object> childMap = new HashMap<String, Object>();
					// Entry keys are renamed from the reply: title is stored as courseName,
					// wcStatus as status, timeSeg as courseTime, bgUrl as courseIntroPath,
					// realName as teacherName and nation as teacherNation. The entry-level status
					// is a String and is separate from the Boolean status in the summary map.
					childMap.put("wcId", JSONUtils.getString(jarray.getJSONObject(i), "wcId")); // *直播间的ID课程ID
					childMap.put("courseName", JSONUtils.getString(jarray.getJSONObject(i), "title")); // *课程名称
					childMap.put("status", JSONUtils.getString(jarray.getJSONObject(i), "wcStatus")); // *课程状态11：播放回看
																										// 1：未开始，2：进行中，3
																										// 休息中，4：直播已结束
					childMap.put("courseTime", JSONUtils.getString(jarray.getJSONObject(i), "timeSeg")); // *上课时间
					childMap.put("courseIntroPath", JSONUtils.getString(jarray.getJSONObject(i), "bgUrl")); // *介绍图
					childMap.put("isSelf", JSONUtils.getString(jarray.getJSONObject(i), "isSelf")); // *是否是自己 0:否 1:是
					childMap.put("userId", JSONUtils.getString(jarray.getJSONObject(i), "userId")); // *老师的userID
					childMap.put("facePath", JSONUtils.getString(jarray.getJSONObject(i), "facePath")); // *老师头像
					childMap.put("teacherName", JSONUtils.getString(jarray.getJSONObject(i), "realName")); // *老师名字
					childMap.put("teacherNation", JSONUtils.getString(jarray.getJSONObject(i), "nation")); // *老师国籍
					// Numbers become text: a double duration of 90 becomes "90.0", and a long
					// count of 12 becomes "12".
					childMap.put("totalDuration", JSONUtils.getDouble(jarray.getJSONObject(i), "totalDuration") + ""); // *总时长
					childMap.put("actualEntryCount", JSONUtils.getLong(jarray.getJSONObject(i), "actualEntryCount") + ""); // *实时访客数
					childMap.put("totalEntryCount", JSONUtils.getLong(jarray.getJSONObject(i), "totalEntryCount") + ""); // *总访问人数
					childMap.put("totalEntryCount", JSONUtils.getLong(jarray.getJSONObject(i), "totalEntryCount") + ""); // *
																														// 总访问人数
					childMap.put("continent", JSONUtils.getString(jarray.getJSONObject(i), "continent") + ""); // *大洲
					datas.add(childMap);
				}
			}
			map.put("datas", datas);
		} else {
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// With no callback the method returns before onUpdateUI as well.
		if (null == mCallback) {
			return;
		}

		// 1：成功，2：错误，3：异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			mCallback.onException(mRequestCode, message);

		}
		// onUpdateUI also fires for a result code other than 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}

}
