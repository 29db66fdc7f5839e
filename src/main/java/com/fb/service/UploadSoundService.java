/*
 * Uploads one audio file as a multipart form part named "soundFile" along with a passId field,
 * then turns the reply into callback events. doInBackground runs off the UI thread and leaves its
 * outcome in the inherited items and message fields plus a return code: 1 when the parsed status
 * is true, 2 when it is false, 3 for a missing file, a null reply or a caught exception.
 * onPostExecute reads those fields on the UI thread and picks onSuccess, onError or onException to
 * match.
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 音频上传接口
 * */
public class UploadSoundService extends FreeBaoAsyncTask{
	/**
	 * Opened in doInBackground and handed to the single upload form part.
	 */
	private InputStream inputStream = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike onPostExecute, this has no null check, so the callback must be set before the
		// task starts.
		mCallback.onUpdateUI(61);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null)
			return;
		if(result== 1){
			mCallback.onSuccess(1025, items);
		}else if(result == 2){
			mCallback.onError(1025, items);
		}else if(result == 3){
			mCallback.onException(1025, message);
		}
		// Sent after whichever outcome callback ran, and also when the result falls outside 1 to
		// 3.
		mCallback.onUpdateUI(628);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// 键值对
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		
		String filePath = params[1];
		
		int sign = 2;
		String result = null;
		try {
			//上传音频文件
			if(filePath != null){
				try {
					inputStream = new FileInputStream(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sign = 3;
					message = mContext.getString(R.string.error_5);
					// The finally block still runs after this early return, so sourceFile is
					// attached even here.
					return sign;
				}
				FormFile[] formFiles = new FormFile[1];
				formFiles[0] = new FormFile();
				formFiles[0].setInStream(inputStream);
				formFiles[0].setFileName(filePath);
				formFiles[0].setFormNames("soundFile");
				result = FreebaoHttpService.httpPostWithImage(
									"http://am.app.example/upload/uploadSound.html", map, formFiles, null);
			}
			
			if(result != null){
				items = JSONUtils.parseUploadSoundJSon(result);
				// The first map's status alone decides between success (1) and a server-side
				// failure (2).
				if((Boolean) items.get(0).get("status")){
					sign = 1;
				}else{
					sign = 2;
				}
			}else{
				sign = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_1);
		}finally{
			//items为空时先初始化第一个元素，再添加文件路径
			if(items==null || items.size()==0){
				// Runs on every exit from the try; when nothing was parsed, one empty map is
				// created so the path below has somewhere to go.
				items = new ArrayList<HashMap<String,Object>>(0);
				items.add(new HashMap<String, Object>());
			}
			// Callers always get the local path back under sourceFile; for example, a missing file
			// yields one map that holds only sourceFile.
			items.get(0).put("sourceFile", filePath);
		}
		
		return sign;
	}
}
