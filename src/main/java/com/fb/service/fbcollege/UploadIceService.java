/*
 * Uploads a debug report built from session identifiers and two optional text blocks, reporting
 * under the fixed request code 763. doInBackground assembles a tab-separated header, appends each
 * non-null block under its owner's id, and posts the fields. It maps the parsed feedback status to
 * result 1 or 2, or to 3 on a null reply or any exception. onPreExecute and onPostExecute both
 * call onUpdateUI with 763.
 */
package com.fb.service.fbcollege;

import com.fb.R;
import com.fb.service.FreeBaoAsyncTask;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

public class UploadIceService extends FreeBaoAsyncTask{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 763 为上传调试信息的请求码
		mCallback.onUpdateUI(763);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return;
		}
		// 1：成功  2：失败  3：异常
		if (result == 1) {
			mCallback.onSuccess(763,items);
		} else if (result == 2) {
			mCallback.onError(763,items);
		} else if (result == 3) {
			mCallback.onException(763,message);
		}
		mCallback.onUpdateUI(763);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		// 参数说明：参数 1：flag  参数 2：token 参数 3:userId
		map.put("flag", "1");
		map.put("passId", params[0]);
		map.put("userId", params[1]);
		//参数4：content
		String content = "roomId:"+params[2]+"\t"+"courseId:"+params[3]+"\t"+"myuserId:"+params[1]+"\t"+"peerId:"+params[6]+"\t"+"\r\n\r\n";
		// params[4] is labeled with the user id from params[1], and params[5] with the peer id
		// from params[6]; a null block is left out together with its label.
		if (params[4]!=null) {
			content+="myuserId:"+params[1]+"\t"+"\r\n";
			content+=params[4]+"\r\n";
		}
		if (params[5] != null) {
			content += "peerId:"+params[6]+"\r\n";
			content += params[5];
		}
		map.put("content", content);
		// 参数5：teachingId
		map.put("teachingId", params[3]);
		try {
			String upload = FreebaoHttpService.httpPost("http://am.app.example/feedback/feedback/crash.html", null, map);
			if(upload != null){
				items = JSONUtils.parseFeedbackJSon(upload);
				Boolean status= (Boolean) items.get(0).get("status");
				if(status){
					result = 1;
				}else {
					result = 2;
				}
			}else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
			
		} catch (Exception e) {
			// Any exception, parse failures included, becomes result 3 with the network message
			// error_3.
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
		}	
		return result;
	}

}
