/*
 * Fetches one page of teachers linked to a teacher or a student, filtered by course category and
 * teacher name, and parses it into TeachingTeamInfo objects. initRequestData builds the form from
 * positional args. parseResultJson puts status, the paging numbers and a list under "datas" into
 * one map in items, or only errorCode on failure. onPostExecute passes items or message to
 * mCallback under mRequestCode, and does nothing when no callback is set.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingTeamService extends FreebaoHttpRequest{

	@Override
	protected void onPostExecute(Integer result) {
		if(mCallback == null){
			return;
		}
		// 1 正常, 2 服务器返回失败, 3 异常
		if(result == 1){
			mCallback.onSuccess(mRequestCode,items);
		}else if(result == 2){
			mCallback.onError(mRequestCode, items);
		}else if(result == 3){
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
    
	}

	/**
	 * Leaves URL, request code and callback to the base class; if mCallback stays null,
	 * onPostExecute returns at once without notifying anyone.
	 */
	public TeachingTeamService(Context mContext) {
		super(mContext);
	}
	public TeachingTeamService(Context mContext, String mUrl,int mRequestCode,
			IFreebaoCallback mCallback) {
		super(mContext, mUrl, mRequestCode, mCallback);
	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> postDataMap = new HashMap<String, String>();
		postDataMap.put("passId", args[0]);
		// args[1] picks the id field: "0" sends args[2] as teacherId, and any other value sends it
		// as studentId; a null args[1] throws NullPointerException.
		if(args[1].equals("0")){
			postDataMap.put("teacherId", args[2]);
		}else{
			postDataMap.put("studentId", args[2]);
		}
		
		// args[3] to args[6] go through as given, so callers need at least seven values.
		postDataMap.put("pageSize", args[3]);//每页的个数
		postDataMap.put("pageNumber", args[4]);//查询的第几页
		postDataMap.put("query.courseCategory", args[5]);//课程类型
		postDataMap.put("query.teacherName", args[6]);//老师姓名
		return postDataMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		Boolean statusValue = JSONUtils.getBoolean(jsonObject, "OK");
		map.put("status",
				statusValue);
		if(statusValue){
			
			int pageNumber = JSONUtils.getInteger(jsonObject, "result/pageNumber");//当前页
			int pageSize = JSONUtils.getInteger(jsonObject, "result/pageSize");//每页数据条数
			int totalPage = JSONUtils.getInteger(jsonObject, "result/totalPage");//总页数
			
			// The reply's pageNumber is exposed to callers under the key "curPage".
			map.put("curPage",
					pageNumber);
			map.put("pageSize",
					pageSize);
			map.put("totalPage",
					totalPage);
			
			// datas is put in the map even when it stays empty, so a success map always has this
			// key.
			ArrayList<TeachingTeamInfo> datas = new ArrayList<TeachingTeamInfo>();
			JSONArray  objDatas= JSONUtils.getArray(jsonObject, "result/datas");
			
			// A missing or null datas array leaves the list empty instead of failing the parse.
			if(objDatas!=null && objDatas != JSONObject.NULL){
				for(int i=0;i<objDatas.length();i++){
					TeachingTeamInfo Info= new TeachingTeamInfo();
					// Each element is fetched again for every field; all values except bookable
					// and langs are kept as strings, e.g. averScore goes to setScore.
					String facePath  = JSONUtils.getString(objDatas.getJSONObject(i), "facePath");
					String id = JSONUtils.getString(objDatas.getJSONObject(i), "id");
					String lastUpdate = JSONUtils.getString(objDatas.getJSONObject(i), "lastUpdate");
					String nation = JSONUtils.getString(objDatas.getJSONObject(i), "nation");
		            String realName  = JSONUtils.getString(objDatas.getJSONObject(i), "realName");
		            String teacherId = JSONUtils.getString(objDatas.getJSONObject(i), "teacherId");
		            String totalDuration = JSONUtils.getString(objDatas.getJSONObject(i), "totalDuration");
		            String userId = JSONUtils.getString(objDatas.getJSONObject(i), "userId");
		            //老师评论数和老师平均分
		            String commentCount = JSONUtils.getString(objDatas.getJSONObject(i), "commentCount");
		            String score = JSONUtils.getString(objDatas.getJSONObject(i), "averScore");
		            String type =JSONUtils.getString(objDatas.getJSONObject(i), "type");
		            String goldType =JSONUtils.getString(objDatas.getJSONObject(i), "goldType");
		            String continent = JSONUtils.getString(objDatas.getJSONObject(i), "continent");
		            boolean bookable = JSONUtils.getBoolean(objDatas.getJSONObject(i),"bookable",false);
		            JSONArray langObj= JSONUtils.getArray(objDatas.getJSONObject(i), "langs");
		            ArrayList<String> langs = new ArrayList<String>();
		            // Language entries are copied as strings in the order the array holds them.
		            for(int j=0;j<langObj.length();j++){
		            	langs.add(langObj.getString(j));
		            }
		            Info.setFacePath(facePath);
		            Info.setId(id);
		            Info.setLastUpdate(lastUpdate);
		            Info.setNation(nation);
		            Info.setRealName(realName);
		            Info.setTeacherId(teacherId);
		            Info.setTotalDuration(totalDuration);
		            Info.setUserId(userId);
		            Info.setCommentCount(commentCount);
		            Info.setScore(score);
		            Info.setType(type);
		            Info.setGoldType(goldType);	            
		            Info.setContinent(continent);	 
		            Info.setBookable(bookable);
		            Info.setLangs(langs);
					datas.add(Info);
				}
			}
		
			map.put("datas", datas);
			
		}else {
			// The failure map carries only errorCode, without the message text that sibling
			// services add.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			map.put("errorCode" ,
					errorCode);
		}
		items.add(map);
		return items;
	}	
	
}
