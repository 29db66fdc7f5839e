/*
 * Builds the form fields for a paged live-list query that also carries a location and a language,
 * turns the JSON reply into a list holding one summary map, and hands that list to the registered
 * callback. initRequestData maps eight positional strings to request keys. parseResultJson
 * replaces the inherited items field with the parsed result: paging numbers plus a datas list of
 * per-entry maps on success, or an errorCode on failure. onPostExecute passes whatever items or
 * the inherited message holds at that point to mCallback, chosen by the integer result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表接口
 * 
 */
public class GetTomNewliveService extends FreebaoHttpRequest {

	public GetTomNewliveService(Context context) {
		super(context);
	}

	public GetTomNewliveService(Context context, String action,
			int requestCode, IFreebaoCallback callback) {
		super(context, action, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... requestData) {

		// requestData is positional and indices 0 to 7 are read, so an array shorter than eight
		// throws ArrayIndexOutOfBoundsException before any map is returned.
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("passId", requestData[0]); // passId
		nameValuePairs.put("query.userId", requestData[1]); // 用户id ,搜索自己关注的时需要
		nameValuePairs.put("query.flag", requestData[2]); // *查询类型 1：搜索城市当前的老师，
		// *2:搜索城市往期的老师，3：搜索大洲当前的老师，4：搜索大洲往期的老师，5：搜索全球当前的老师，6：搜索全球往期的老师，7：搜索推荐老师
		nameValuePairs.put("query.latitude", requestData[3]); // 纬度
		nameValuePairs.put("query.longitude", requestData[4]); // 经度
		nameValuePairs.put("query.lang", requestData[5]); // 语言
		nameValuePairs.put("pageSize", requestData[6]); // *分页
		nameValuePairs.put("pageNumber", requestData[7]); // *页码
		return nameValuePairs;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		// items is replaced on every parse rather than appended to, and the outer list ends up
		// holding exactly one map.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject json = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(json, "OK");
		map.put("status", status);
		// On success the summary map gets curPage, pageSize, totalPage and datas, and on failure
		// only errorCode, so readers must check status before choosing which keys to read.
		if (status) {// 整个结果没有出错
			int curPage = JSONUtils.getInteger(json, "result/pageNumber");
			int pageSize = JSONUtils.getInteger(json, "result/pageSize");
			int totalPage = JSONUtils.getInteger(json, "result/totalPage");

			map.put("curPage", curPage);
			map.put("pageSize", pageSize);
			map.put("totalPage", totalPage);
			ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
			JSONArray jarray = JSONUtils.getArray(json, "result/datas");
			// The JSONObject.NULL test covers a datas field that is present but null; in that case
			// datas stays an empty list, so the datas key is still set.
			if (jarray != null && jarray != JSONObject.NULL) {
				for (int i = 0; i < jarray.length(); i++) {
					HashMap<String, Object> childMap = new HashMap<String, Object>();
					childMap.put("timeSeg",
							JSONUtils.getString(jarray.getJSONObject(i),
									"timeSeg")); // *上课时间
					childMap.put("facePath",
							JSONUtils.getString(jarray.getJSONObject(i),
									"facePath")); // *老师头像
					childMap.put("nation",
							JSONUtils.getString(jarray.getJSONObject(i),
									"nation")); // *老师国籍
					childMap.put("title",
							JSONUtils.getString(jarray.getJSONObject(i),
									"title")); // *课程名称
					// Counts are stored as text, so a long 12 becomes "12".
					childMap.put(
							"actualEntryCount",
							JSONUtils.getLong(jarray.getJSONObject(i),
									"actualEntryCount") + ""); // *实时访客数
					// getDouble followed by + "" yields decimal text, so 90 becomes "90.0", and
					// readers that parse this value as an integer must allow for the fraction.
					childMap.put(
							"totalDuration",
							JSONUtils.getDouble(jarray.getJSONObject(i),
									"totalDuration") + ""); // *总时长
					childMap.put("bgUrl",
							JSONUtils.getString(jarray.getJSONObject(i),
									"bgUrl")); // *介绍图
					childMap.put("wcStatus",
							JSONUtils.getString(jarray.getJSONObject(i),
									"wcStatus")); // *课程状态11：播放回看
													// 1：未开始，2：进行中，3 休息中，4：直播已结束
					childMap.put("totalCount",
							JSONUtils.getString(jarray.getJSONObject(i),
									"totalCount")); // *总访问人数
					childMap.put("wcId",
							JSONUtils.getString(jarray.getJSONObject(i), "wcId")); // *直播间的ID
					childMap.put("userId",
							JSONUtils.getString(jarray.getJSONObject(i),
									"userId")); // *老师的userID
					// If getString yields null, the + "" turns it into the four-letter text "null"
					// rather than a null value.
					childMap.put(
							"continent",
							JSONUtils.getString(jarray.getJSONObject(i),
									"continent") + ""); // //*大洲
					childMap.put(
							"totalEntryCount",
							JSONUtils.getLong(jarray.getJSONObject(i),
									"totalEntryCount") + ""); // *总访客数
					childMap.put("realName",
							JSONUtils.getString(jarray.getJSONObject(i),
									"realName")); // `直播用户名`
					childMap.put("isSelf",
							JSONUtils.getString(jarray.getJSONObject(i),
									"isSelf")); // `是否是自己`
					childMap.put("roomId",
							JSONUtils.getString(jarray.getJSONObject(i),
									"roomId")); // `直播间ID`
					childMap.put("lang",
							JSONUtils.getString(jarray.getJSONObject(i),
									"lang")); // `直播语言`
					childMap.put("city",
							JSONUtils.getString(jarray.getJSONObject(i),
									"city")); // `直播城市`
					childMap.put("playerNo",
							JSONUtils.getString(jarray.getJSONObject(i),
									"playerNo")); // `课程名`
					childMap.put("actName",
							JSONUtils.getString(jarray.getJSONObject(i),
									"actName")); // `直播名`
					// The boolean isPlayback is stored as "1" or "0", which matches the string
					// flags stored beside it.
					childMap.put("isPlayback", JSONUtils.getBoolean(
							jarray.getJSONObject(i), "isPlayback") ? "1" : "0"); // `是否有回放`
					childMap.put(
							"playbackUrl",
							JSONUtils.getString(jarray.getJSONObject(i),
									"playbackUrl")); // `回放路径`
					childMap.put(
							"groupId", 
							JSONUtils.getString(jarray.getJSONObject(i),
									"groupId"));
					childMap.put(
							"categoryCode", 
							JSONUtils.getString(jarray.getJSONObject(i),
									"categoryCode"));
					datas.add(childMap);
				}
			}
			map.put("datas", datas);
		} else{
			// Only errorCode is copied on failure, and any message text in the reply is not kept
			// in the map.
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// With no callback registered the method returns early, so onUpdateUI is skipped as well.
		if (null == mCallback) {
			return;
		}

		// 1：成功，2：错误，3：异常
		if (result == 1) {

			mCallback.onSuccess(mRequestCode, items);

		} else if (result == 2) {

			mCallback.onError(mRequestCode, items);

		} else if (result == 3) {

			// The exception path passes the inherited message string instead of items.
			mCallback.onException(mRequestCode, message);

		}
		
		// onUpdateUI runs after each of the three branches and also for a result code outside 1 to
		// 3, where no other callback fires.
		mCallback.onUpdateUI(mRequestCode);
	}

}
