/*
 * Fetches one page of rewards for a post and converts the reply into a one-element list holding a
 * map with Reward objects and paging numbers. initRequestData takes five positional arguments,
 * parseResultJson builds one Reward per entry of result/datas in reply order, and onPostExecute
 * passes the list to the callback chosen by the result code.
 */
package com.fb.service.reward;

import android.content.Context;

import com.fb.bean.Reward;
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

public class GetRewardListService extends FreebaoHttpRequest {

	// result: 1 = parsed successfully, 2 = request failed, 3 = exception
	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

	public GetRewardListService(Context context, String url, int requestCode){
		super(context, url, requestCode);
	}
	
	public GetRewardListService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }
	
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("passId", args[0]);
		mParams.put("userId", args[1]);
		mParams.put("postId", args[2]);
		mParams.put("pageNumber", args[3]);
		mParams.put("pageSize", args[4]);
		
		 
		return mParams;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
			throws JSonParseException, JSONException {

		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> maps = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		maps.put("status", status);
		if (status) {
			
			int pagesize = JSONUtils.getInteger(jsonObject, "result/pageSize");
			int pageNumber =  JSONUtils.getInteger(jsonObject, "result/pageNumber");
			int totalPage =  JSONUtils.getInteger(jsonObject, "result/totalPage");
			JSONArray datas =  JSONUtils.getArray(jsonObject, "result/datas");
			
			ArrayList<Reward> rewardList = new ArrayList<Reward>();
			// A missing datas array or an explicit JSON null both leave rewardList empty, so a
			// page without rewards still yields a success map with an empty list.
			if(datas!=null && datas!=JSONObject.NULL ){
				// Each element must be a JSON object; getJSONObject throws JSONException
				// otherwise, and parseResultJson declares it.
				for(int i = 0; i < datas.length();i++){
					
					String userId = JSONUtils.getString(datas.getJSONObject(i), "userId");
					String facePath = JSONUtils.getString(datas.getJSONObject(i), "facePath");
					String nickname = JSONUtils.getString(datas.getJSONObject(i), "nickname");
					String period = JSONUtils.getString(datas.getJSONObject(i), "period");					
					String rewardFbCredit = JSONUtils.getString(datas.getJSONObject(i), "rewardFbCredit");

					Reward reward = new Reward();
					reward.setUserId(userId);
					reward.setFacePath(facePath);
					reward.setNickname(nickname);
					// The raw period string is not stored; it goes with the inherited context
					// through FuncUtil.lastShowTime and the returned text becomes the history
					// info.
					reward.setHistoryInfo(FuncUtil.lastShowTime(mContext, period));
					reward.setCredit(rewardFbCredit);
					rewardList.add(reward);
					
				}	
			}
			
			// For example, a reply with three datas entries, pageNumber 2 and totalPage 5 gives a
			// map whose rewardList holds three Rewards and whose pageNumber and totalPage are 2
			// and 5.
			maps.put("rewardList", rewardList);
			maps.put("totalPage", totalPage);
			maps.put("pageNumber", pageNumber);		
			
		} else {
			maps.put("errorCode",JSONUtils.getInteger(jsonObject, "errorCode").intValue());
		}
		items.add(maps);
		return items;
	}
	
	
}
