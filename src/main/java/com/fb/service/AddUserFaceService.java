/*
 * Uploads a face image file as a multipart form, along with user id, pass id and a register flag,
 * and reports the outcome under code 657. doInBackground opens the image path, wraps the stream in
 * a FormFile and posts it. It maps the JSON reply to result code 1, 2 or 3, and onPostExecute
 * turns that code into a callback call. A missing path or file ends the task with code 3 before
 * anything is sent.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 头像上传的接口
 */
public class AddUserFaceService extends FreeBaoAsyncTask{
	/**
	 * Opened on the image path in doInBackground and handed to the upload form.
	 */
	private InputStream inputStream = null;
	private InputStream inputStream2 = null;
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return ;
		}
		if(result==1){
			//解析数据，上传成功
			mCallback.onSuccess(657, items);
		}else if(result==2){
			//解析数据，上传失败
			mCallback.onError(657, items);
		}else if(result==3){
			//网络异常
			mCallback.onException(657, message);
		}
		mCallback.onUpdateUI(657);
	}
	
	@Override
	protected Integer doInBackground(String... param) {
		int resultCode = 1;
		String url = "http://api.example/userInfo/uploadFace.html";
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("userId", param[0]);
		nameValuePairs.put("passId", param[1]);
		String imgfilename = param[2];
		// param[3] is only logged; no sound file is attached to the request.
		String soundfilename = param[3];
		nameValuePairs.put("register", param[4]);
		String json = null;
		System.out.println("userId"+param[0]);
		System.out.println("imgfilename: "+imgfilename);
		System.out.println("soundfilename: "+soundfilename);

		LogUtil.logI("params[4]:"+param[4]+
				"  userId:"+param[0]+"  imgfilename: "+imgfilename+
				"  soundfilename: "+soundfilename);
		try {
			// With an empty or null image path no request is made, json stays null, and the task
			// ends with code 3 and the error_5 message.
			if(imgfilename!=null&&imgfilename.length()>0){
			try {
				inputStream = new FileInputStream(imgfilename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				message = mContext.getString(R.string.error_5);
				// Returns early without uploading; a missing file gets the same error_5 text as an
				// empty server reply.
				return 3;
			}
			// A one-element FormFile array carries the stream under the form field faceFile, which
			// is posted together with userId, passId and register.
			FormFile[] formfile = {new FormFile()};
			formfile[0].setInStream(inputStream);
			formfile[0].setFileName(imgfilename);
			formfile[0].setFormNames("faceFile");
			json = FreebaoHttpService.httpPostWithImage(url,nameValuePairs,formfile,null);
			}
			if (json != null) {
				items = JSONUtils.parseAddUserFaceJSon(json);
				if((Boolean)items.get(0).get("status")){
					resultCode = 1;
				}else{
					resultCode = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				resultCode = 3;
			}
			System.out.println("resultCode: "+resultCode);
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			resultCode = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			resultCode = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			resultCode = 3;
		}
		return resultCode;
	}
}
