/*
 * Uploads a shared post, with an optional image file, to a team-share endpoint and reports the
 * outcome through mCallback. doInBackground maps the positional params to form fields and sends a
 * multipart post when params[3] holds a path, or a plain post otherwise. It then parses the reply
 * into items and returns 1, 2 or 3, and onPostExecute picks the callback method from that number.
 * items and message are written in doInBackground and read in onPostExecute.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

public class ShareContentService extends FreeBaoAsyncTask{
	
	/**
	 * Set only on the image branch, where it is handed to the upload as the file body.
	 */
	private InputStream inputStream = null;
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		
		// Uses 59 as the start code, while every completion call below uses 627.
		if(mCallback != null) mCallback.onUpdateUI(59);
	}
	
	@Override
	protected void onPostExecute(Integer result){
		super.onPostExecute(result);
		if(mCallback == null){
			return;
		}
		// 1 正常, 2 服务器返回失败, 3 异常
		if(result == 1){
			// Relies on the parser leaving at least one map in items; only that first map's
			// contentId and commentId are passed on, not the whole list.
			mCallback.onSuccess(627,
					items.get(0).get("contentId"),
					items.get(0).get("commentId"));
		}else if(result == 2){
			mCallback.onError(627, items);
		}else if(result == 3){
			mCallback.onException(627, message);
		}
		// Runs after each of the branches above, and also when result is none of 1, 2 or 3.
		mCallback.onUpdateUI(627);
        
	}
	
	@Override
	protected Integer doInBackground(String... params){
		 int res = 1;
		 HashMap<String, String> postDataMap = new HashMap<String, String>();
		 
		 // Layout of params: 0 userId, 1 passId, 2 body, 3 image path (not sent as a field), 4
		 // teamIds, 5 retid, 6 isComment, 7 allowComment, 8 allowShare; fewer than nine values
		 // throws ArrayIndexOutOfBoundsException.
		 postDataMap.put("userId", params[0]);
		 postDataMap.put("passId", params[1]);
		 postDataMap.put("content.contentbody",params[2]);
		 postDataMap.put("content.teamIds",params[4]);
		 postDataMap.put("content.retid", params[5]);
		 postDataMap.put("isComment", params[6]);
		 postDataMap.put("content.allowComment", params[7]);
		 postDataMap.put("content.allowShare", params[8]);
		 
		 //获得要发送的路径
		 String picpath = params[3];
		 
		 try {
			 
			 String url = "https://am.service.example/content/shareContentToTeam.html";
			 //返回数据
			 String dataStr;
			 //分享内容含有图片的
			 if(picpath!= null && picpath.length()>0){
				 	try {
						// An unreadable path returns 3 at once with the error_6 text, so no
						// request is sent.
						inputStream = new FileInputStream(picpath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						message = mContext.getString(R.string.error_6);
						return 3;
					}
					FormFile[] files = new FormFile[1];
					
		            files[0] = new FormFile();
		            files[0].setInStream(inputStream);
		            files[0].setFileName(picpath);
		            files[0].setFormNames("imageFile");
					//使用特殊httpPOST类上传文件，  						
					dataStr = FreebaoHttpService.httpPostWithImage(url, postDataMap, files,null);
			 }
			 //分享内容不含有图片的
			 else {
				 // The text-only post still carries an imageFile key, mapped to null.
				 postDataMap.put("imageFile", null);
			
				 dataStr = FreebaoHttpService.httpPost(url, null, postDataMap);
			 }
			// 解析数据
			if (dataStr != null) {
				
				items = JSONUtils.parseShareContentJSon(dataStr);

				// A true status leaves res at 1; false gives 2, and items is kept for onError.
				if ((Boolean) items.get(0).get("status")) {
				} else {
					res = 2;
				}
			} else {
				// 网络连接异常
				message = mContext.getString(R.string.error_5);
				res = 3;
			}

		} catch (InternetException e) {
			e.printStackTrace();
			// Each failure kind sets its own message: a null reply gives error_5, a network error
			// error_3, and the two parse exceptions error_2 and error_1.
			message = mContext.getString(R.string.error_3);
			res = 3;

		} catch (JSonParseException e) {
			e.printStackTrace();
			// JSON解析异常
			message = mContext.getString(R.string.error_2);
			res = 3;

		} catch (JSONException e) {
			e.printStackTrace();
			// JSON解析异常
			message = mContext.getString(R.string.error_1);
			res = 3;
		}

		return res;
	}

}
