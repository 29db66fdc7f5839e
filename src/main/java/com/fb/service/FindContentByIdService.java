/*
 * Loads one post by content id, stores it in the local post table and hands the PostEntity to the
 * callback under request code 669. doInBackground posts passId and the content id, then reads
 * status from the first parsed map. On success it takes the post from that map and writes it
 * through DBCommon before returning 1. onPostExecute passes the post on success, only the
 * errorCode value on failure, and the message on exception.
 */
package com.fb.service;

import com.fb.R;
import com.fb.db.DBCommon;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.module.post.PostEntity;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FindContentByIdService extends FreeBaoAsyncTask {

	/**
	 * Set only on the success path, so it stays null when the result is 2 or 3.
	 */
	PostEntity post = null;
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if(mCallback == null){
			return;
		}else {
			// 1: 成功, 2: 失败, 3: 异常
			if(result == 1) {
				mCallback.onSuccess(669,post);
			} else if(result == 2) {
				// Failure forwards only the errorCode entry of the first map, not the whole list.
				mCallback.onError(669,items.get(0).get("errorCode"));
			}else if(result == 3){
				mCallback.onException(669,message);
			}
		}
		mCallback.onUpdateUI(669);
		
	}

	@Override
	protected  Integer doInBackground(String... params) {
		Integer result = 3;
		String responseJson = "";
		HashMap<String, String> parameter = new HashMap<String,String>();
		parameter.put("passId", params[0]);
		parameter.put("content.contentid", params[1]);
		try {
			responseJson = FreebaoHttpService.httpPost("http://am.service.example/content/findPostById.html", null, parameter);
			if(responseJson != null){
				items = JSONUtils.parseFindContentByContentIdJSon(responseJson);
				if((Boolean) items.get(0).get("status") == true){
					result = 1;
					post = (PostEntity) items.get(0).get("post");
					// The local insert or update runs on the success path only, before
					// doInBackground returns 1.
					DBCommon.TablePost.insertOrUpdatePost(mContext, post);
				}else{
					result = 2;
				}
			}else{
				// A null reply is treated as an exception case with its own message, distinct from
				// the network and parse errors below.
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}

}
