/*
 * Downloads offline chat messages and stores them locally. The reply's "resultMap/result" node is
 * decompressed into a JSON object. Message ids listed in "uuidset" are marked with status 8, and
 * person and group conversations are parsed and inserted into the chat tables, with chat history
 * updated. When any message arrived, a GetOfflineChatMessageResp request is started with the
 * batch's "response" id. Only person messages reach onSuccess, through mNeedRespList.
 */
package com.fb.http;

import android.content.Context;

import com.fb.db.DBCommon;
import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatEntity;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：获取未读信息的服务
 */
public class GetOfflineChatMessage extends FreebaoHttpRequest {

	List<ChatEntity> mNeedRespList = new ArrayList<ChatEntity>();
	
	public GetOfflineChatMessage(Context context, String requestUrl, int requestCode) {
		super(context, requestUrl, requestCode);
	}

	public GetOfflineChatMessage(Context context, String requestUrl, int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (mCallback == null) {
			return;
		}

		if (result == 1) {
			mCallback.onSuccess(mRequestCode,mNeedRespList);
		} else if (result == 2) {
			// items.get(0) is safe here because parseResultJson always adds one item holding
			// errorCode.
			mCallback.onError(mRequestCode, items.get(0).get("errorCode"));
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}

		mCallback.onUpdateUI(mRequestCode);

	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> data = new HashMap<String, String>();
		// params[0] is userId and params[1] is passId; parseResultJson later reads both back from
		// mPostData.
		data.put("userId", params[0]);
		data.put("passId", params[1]);
		return data;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {

		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();

		JSONObject jo = JSONUtils.parseJSONOjbect(result);

		Boolean status = JSONUtils.getBoolean(jo, "OK");

		String errorCode = JSONUtils.getString(jo, "errorCode");//异常时这里返回异常信息

		if (status) {

			String unzip_result_str = this.unzipPackage(jo, "resultMap/result");
			System.out.println("result=" + unzip_result_str);
			JSONObject resultAll = new JSONObject(unzip_result_str);

			// This batch id is passed to GetOfflineChatMessageResp below.
			String response = resultAll.getString("response");//一次请求的ID

			//更新已经接收成功的消息的状态
			JSONArray uuidsArray = JSONUtils.getArray(resultAll,"uuidset");
			if(uuidsArray!=null &&uuidsArray.length()>0){
				List<String> uuids = new ArrayList<String>();
				for(int i = 0;i<uuidsArray.length();i++){
					uuids.add(uuidsArray.getString(i));
				}
				// Runs only for a non-empty "uuidset"; each listed uuid gets chat status 8.
				DBCommon.TableChatDetail.updateChatMsgStatus(mContext, uuids, 8);
			}
			
			String returnPHead = resultAll.getString("phead");
			String returnGHead = resultAll.getString("ghead");
			
			// These are available because doInBackground stores initRequestData's map in mPostData
			// before parsing.
			String cuid = mPostData.get("userId");
			String passId = mPostData.get("passId");
			
			List<ChatEntity> tempPList = new ArrayList<ChatEntity>();
			List<ChatEntity> tempGList = new ArrayList<ChatEntity>();


			JSONArray personChat = resultAll.getJSONArray("person");
			JSONArray groupChat = resultAll.getJSONArray("group");

			// Both lists are also written to the database inside parseMsg; the flag marks the
			// group pass.
			parseMsg(tempPList, personChat, cuid, returnPHead, returnGHead, false);
			parseMsg(tempGList, groupChat, cuid, returnPHead, returnGHead, true);


			if(tempPList.size()>0|| tempGList.size()>0){//如果有数据的话需要通知服务器
				
				
				// The follow-up task gets userId, passId and the batch id as its parameters, with
				// request code 4101.
				new GetOfflineChatMessageResp(mContext, "http://api.example/mobilechat/offlineMsgResp.html",4101).execute(cuid,passId,response);
				
			}

			// Group messages are stored but left out of the list given to onSuccess.
			mNeedRespList.addAll(tempPList);
		}

		item.put("status", status);
		item.put("errorCode", errorCode);
		dataList.add(item);
		return dataList;
	}
	
	/**
	 * For each conversation in arr, the parsed messages are added to param and inserted, and the
	 * conversation's last message then becomes its chat history entry. The unread count there is
	 * the parsed count minus insertChatMsg's return value. For example, 5 parsed messages with
	 * needCount 2 give an unread count of 3.
	 */
	private void parseMsg(List<ChatEntity> param, JSONArray arr, String cuid, String pHead, String gHead,boolean isG) throws JSonParseException, JSONException{
		JSONObject joItem;
		for (int i = 0; i < arr.length(); i++) {
			joItem = arr.getJSONObject(i);
			
			List<ChatEntity> tempList = new ArrayList<ChatEntity>();
			
			tempList.addAll(ChatEntity.parseJson(cuid, pHead, gHead, joItem, isG));
			param.addAll(tempList);

			int needCount = DBCommon.TableChatDetail.insertChatMsg(mContext, tempList, isG);
			
			// Empty conversations are skipped after the insert, since there is no last message to
			// build a history entry from.
			if(tempList.size()==0){
				continue;
			}

			ChatEntity temp = tempList.get(tempList.size() - 1);
			temp.setOnline(false);
			temp.setUnreadCount(tempList.size() - needCount);
			DBCommon.TableChatHistory.updateChatHistoryIfNeed(mContext, temp);
		}
	}
}
