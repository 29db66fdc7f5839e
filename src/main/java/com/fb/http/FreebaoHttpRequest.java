/*
 * Runs one HTTP request on an AsyncTask and maps its outcome to the result codes 1, 2 or 3 for a
 * callback. doInBackground calls the subclass's initRequestData to build mPostData, then doRequest
 * (a form post by default; subclasses can switch to doFilePost or one of the multipart helpers),
 * and passes any response to the subclass's parseResultJson. The "status" entry of the first
 * parsed item picks success or error. onPostExecute first notifies the upload listener in
 * mUploadEntity, then mCallback. Static helpers unpack byte-array payloads and add a timestamp and
 * MD5 token to parameter maps.
 */
package com.fb.http;

import android.content.Context;
import android.os.AsyncTask;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.UploadEntity;
import com.fb.utils.FormFile;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.ZipTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FreebaoHttpRequest extends AsyncTask<String, Integer, Integer> {

	/**
	 * Both values are in milliseconds and go in as HttpClient connection and socket timeouts: 30 s
	 * for doFileLogPost, 15 s for doFilePost2 and doFilePost3.
	 */
	private final int UPLOAD_TIME_OUT = 30000;
	private final int TIME_OUT = 15000;
	private final int UPLOAD_DELAY = 180000;

	public class FileForm {
		public static final String PIC = "picFile";
		public static final String SOUND = "soundFile";
		public static final String FILE = "fileFile";
	}

	

	protected Context mContext;
	protected IFreebaoCallback mCallback;
	protected UploadEntity mUploadEntity;
	/**
	 * Holds a localized error string set by doInBackground whenever the result is 3; onException
	 * receives it.
	 */
	protected String message = "";
	/**
	 * Output of parseResultJson; the first entry's "status" value decides between result 1 and 2,
	 * and the whole list goes to onSuccess or onError.
	 */
	protected ArrayList<HashMap<String, Object>> items = null;
	protected int mRequestCode = 0;
	protected String mRequestUrl = "";
	/**
	 * Filled by initRequestData before doRequest runs, so request methods and parseResultJson can
	 * read the posted values.
	 */
	protected HashMap<String, String> mPostData = null;
	protected String mUploadFilePath = null;
	/**
	 * Read only by doFilePost; when the path points at no existing file, doFilePost either falls
	 * back to a text post or returns null.
	 */
	protected String mUploadFileForm = null;

	public FreebaoHttpRequest(Context context) {
		this(context, null, 0, null);
	};

	public FreebaoHttpRequest(Context context, String requestUrl, int requestCode) {
		this(context, requestUrl, requestCode, null);
	};
	
	public FreebaoHttpRequest(Context context, String requestUrl, int requestCode, IFreebaoCallback callback) {
		this.mContext = context;
		this.mRequestUrl = requestUrl;
		this.mRequestCode = requestCode;
		this.mCallback = callback;
	};

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setCallback(IFreebaoCallback callback) {
		this.mCallback = callback;
	}
	
	public void setUploadEntity(UploadEntity uploadEntity){
		this.mUploadEntity = uploadEntity;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	
		
		// Runs before the null check on mCallback, so the upload listener hears about the outcome
		// even when no request callback is set.
		progressCallback(result);
		
		if (mCallback == null) {
			return;
		}
		
		// 1 = success, 2 = error, 3 = exception
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Called after whichever branch ran, and also when the result is not 1, 2 or 3, as long as
		// mCallback is set.
		mCallback.onUpdateUI(mRequestCode);
	};
	
	protected void progressCallback(Integer result){
		
		if(mUploadEntity!=null && mUploadEntity.callback!=null){
			// Any result other than 1, including 2 from a parsed error response, counts as an
			// upload failure.
			if(1==result){
				mUploadEntity.callback.onUploadSuccess(mUploadEntity);
			}else{
				mUploadEntity.callback.onUploadFailed(mUploadEntity);
			}
		}
	};
	
	@Override
	protected Integer doInBackground(String... params) {
		// Starts at 3, so any path that sets nothing else reports an exception.
		Integer result = 3;
		try {
			// Must come first, because doRequest and parseResultJson both read mPostData.
			mPostData = initRequestData(params);
			String respResult = doRequest(params);

			if (respResult != null) {
				items = parseResultJson(respResult);
				Boolean ret = false;
				if (items != null && items.size() > 0) {
					// The value is turned into text and read with Boolean.valueOf, which accepts
					// only "true" in any case. Boolean.TRUE becomes "true", giving result 1. A
					// missing key becomes "null", giving false and result 2.
					ret = Boolean.valueOf(items.get(0).get("status") + "");
				}
				if (ret) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				// A null response (for example from doFilePost(true) with no file) becomes an
				// exception with the error_5 message.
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
			
			LogUtil.uploadJsonParseException(mContext,e,null);
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
			
			LogUtil.uploadJsonParseException(mContext,null,e);
		}
		
	
		return result;
	}

	/**
	 * The default is a form post of mPostData; subclasses override this to send a file instead.
	 */
	protected String doRequest(String... params) throws InternetException {
		return doTextPost();
	}

	protected String doTextPost() throws InternetException {
		return FreebaoHttpService.httpPost(mRequestUrl, null, mPostData);
	}

	protected String doFilePost(boolean fileOnly) throws InternetException {
		String response = null;
		// With the file present, it is sent as a single multipart part. Without it, fileOnly=true
		// returns null and fileOnly=false sends only the form fields.
		if (FuncUtil.isFileExist(mUploadFilePath)) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(mUploadFilePath);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			FormFile[] files = new FormFile[1];
			files[0] = new FormFile();
			files[0].setInStream(fin);
			// The whole path, not only the base name, is given as the file name, and
			// mUploadFileForm as the form field name.
			files[0].setFileName(mUploadFilePath);
			files[0].setFormNames(mUploadFileForm);
			
			response = FreebaoHttpService.httpPostWithImage(mRequestUrl, mPostData, files, null,mUploadEntity);
		} else {
			if (!fileOnly) {
				response = doTextPost();
			}
		}
		return response;
	}


	/**
	 * Expects params as [0] passId, [1] userId, [2] local file path, [3] fileCategory, and always
	 * sends platform "1". It returns "" if the file is missing. It returns null for a non-200
	 * status or an I/O failure, and otherwise the trimmed response body.
	 */
	protected String doFilePost2(String... params) throws InternetException {
		
		
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		
		postData.add(new BasicNameValuePair("passId", params[0]));
		postData.add(new BasicNameValuePair("userId", params[1]));
		postData.add(new BasicNameValuePair("platform", "1"));	
		postData.add(new BasicNameValuePair("fileCategory", params[3]));
		
		String result = null;
		
		try {
			
			// The listener forwards each byte count to the upload callback, together with
			// totalSize as the denominator.
			CustomMultipartEntity reqEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					if(mUploadEntity!=null && mUploadEntity.callback!=null){
						mUploadEntity.callback.onUpdateProgress(mUploadEntity, num, totalSize);
					}
				}
			});
			
			for (int index = 0; index < postData.size(); index++) {
				reqEntity.addPart(postData.get(index).getName(),new StringBody(postData.get(index).getValue()));
			}
			
			String mFilePath2 = params[2];
			File file = new File(mFilePath2);
			if (!file.exists()) {
				return "";
			}
			FileBody fileBody = new FileBody(file);
			reqEntity.addPart("files", fileBody);
			// Set after every part is added and before execute, so progress reports compare sent
			// bytes against the full body length.
			totalSize = reqEntity.getContentLength();
			
			HttpPost httppost = new HttpPost(mRequestUrl);
			httppost.setEntity(reqEntity);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",TIME_OUT);
			httpclient.getParams().setParameter("http.socket.timeout",TIME_OUT);
			try {
				HttpResponse response = httpclient.execute(httppost);

				int status = response.getStatusLine().getStatusCode();
				// Any status other than 200 leaves result null; the body is then never read.
				if (status == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
					result = result.toString().trim();
				}
			} finally {
				// Shuts the client down whether or not execute throws, since each call makes a
				// fresh DefaultHttpClient.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Shared by the three multipart methods and read by their progress listeners; the most recent
	 * upload sets it.
	 */
	long totalSize = 0;
	/**
	 * Takes the same parameters as doFilePost2 plus params[4], sent as extraData. It uses the
	 * longer UPLOAD_TIME_OUT for both connecting and reading.
	 */
	protected String doFileLogPost(String... params) throws InternetException {
		
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		
		postData.add(new BasicNameValuePair("passId", params[0]));
		postData.add(new BasicNameValuePair("userId", params[1]));
		postData.add(new BasicNameValuePair("platform", "1"));	
		postData.add(new BasicNameValuePair("fileCategory", params[3]));
		postData.add(new BasicNameValuePair("extraData", params[4]));
		
		String result = null;
		
		try {
			
			CustomMultipartEntity reqEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					if(mUploadEntity!=null && mUploadEntity.callback!=null){
						mUploadEntity.callback.onUpdateProgress(mUploadEntity, num, totalSize);
					}
				}
			});
			
			for (int index = 0; index < postData.size(); index++) {
				reqEntity.addPart(postData.get(index).getName(), new StringBody(postData.get(index).getValue()));
			}
			
			String mFilePath2 = params[2];
			File file = new File(mFilePath2);
			if (!file.exists()) {
				return "";
			}
			FileBody fileBody = new FileBody(file);
			reqEntity.addPart("files", fileBody);
			totalSize = reqEntity.getContentLength();
			
			HttpPost httppost = new HttpPost(mRequestUrl);
			httppost.setEntity(reqEntity);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",UPLOAD_TIME_OUT);
			httpclient.getParams().setParameter("http.socket.timeout",UPLOAD_TIME_OUT);
			try {
				HttpResponse response = httpclient.execute(httppost);

				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
					result = result.toString().trim();
				}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Sends the same form parts with the same TIME_OUT as doFilePost2 and returns the same values.
	 */
	protected String doFilePost3(String... params) throws InternetException {
		
		
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		
		postData.add(new BasicNameValuePair("passId", params[0]));
		postData.add(new BasicNameValuePair("userId", params[1]));
		postData.add(new BasicNameValuePair("platform", "1"));	
		postData.add(new BasicNameValuePair("fileCategory", params[3]));
		
		String result = null;
		
		try {
			
			CustomMultipartEntity reqEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					if(mUploadEntity!=null && mUploadEntity.callback!=null){
						mUploadEntity.callback.onUpdateProgress(mUploadEntity, num, totalSize);
					}
				}
			});
			
			for (int index = 0; index < postData.size(); index++) {
				reqEntity.addPart(postData.get(index).getName(),new StringBody(postData.get(index).getValue()));
			}
			
			String mFilePath2 = params[2];
			File file = new File(mFilePath2);
			if (!file.exists()) {
				return "";
			}
			FileBody fileBody = new FileBody(file);
			reqEntity.addPart("files", fileBody);
			totalSize = reqEntity.getContentLength();
			
			HttpPost httppost = new HttpPost(mRequestUrl);
			httppost.setEntity(reqEntity);
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",TIME_OUT);
			httpclient.getParams().setParameter("http.socket.timeout",TIME_OUT);
			try {
				HttpResponse response = httpclient.execute(httppost);

				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
					result = result.toString().trim();
				}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	

	/**
	 * 设置请求参数，调用doRequest方法前执行
	 * 
	 * @param params
	 * @return
	 */
	protected abstract HashMap<String, String> initRequestData(String... params);

	/**
	 * 解析返回值，第一项中约定"status"字段为标志：Boolean
	 * 
	 * @param result
	 * @return
	 * @throws JSonParseException
	 * @throws JSONException 
	 */
	protected abstract ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException;
	
	/**
	 * Reads a JSON array of integers and narrows each to a byte before ZipTool decompresses it.
	 * Narrowing keeps the low 8 bits, so 200 becomes -56 and -56 stays -56.
	 */
	public static String unzipPackage(JSONObject respObj, String jsonNodeName) throws JSonParseException, JSONException{
		JSONArray result_id = JSONUtils.getArray(respObj, jsonNodeName);
		byte[] bytesResp = new byte[result_id.length()];
		for (int i = 0; i < result_id.length(); i++) {
			bytesResp[i] = (byte) result_id.getInt(i);
		}
		
		String unzip_result_str = ZipTool.unzipString(bytesResp);
		
		return unzip_result_str;
	}
	
	/*------------------------------------Token------------------------------------*/
	/**
	 * 转化为Url格式
	 * 
	 * @param params
	 * @return
	 */
	public static String convertMapToReqUrl(Map<String, String> params) {

		StringBuffer url = new StringBuffer();
		// Entries whose value is not a String are dropped. Values are inserted as they are, and
		// keys come out in the map's own iteration order.
		for (String key : params.keySet()) {
			Object token = params.get(key);
			if (token instanceof String) {
				url.append(String.format("&%s=%s", key, (String) token));
			}
		}
		// Drops the leading "&": {a=1, b=2} becomes "&a=1&b=2" and then "a=1&b=2". An empty map
		// yields "", and substring(1) on that throws StringIndexOutOfBoundsException.
		return url.toString().substring(1);
	}
	
	/**
	 * 为发送的参数添加时间戳和签名
	 * 
	 * @param params
	 *            参数
	 * @return
	 */
	public static Map<String, String> addTokenParams(Map<String, String> params) {
		// A TreeMap sorts keys, so the signed string is the same for a given set of entries
		// whatever order the caller's map uses.
		Map<String, String> _params = new TreeMap<String, String>();
		_params.putAll(params);
		// Timestamp in milliseconds since the epoch, added before signing so it is covered by the
		// token.
		_params.put("timestamp", String.valueOf(new Date().getTime()));
		String signString = convertMapToReqUrl(_params);
		// The token is put in after the string is built, so it is not part of what it signs; the
		// hash input is a fixed prefix plus the sorted query string.
		_params.put("token", MD5.Md5("fb" + signString));
		return _params;
	}
	
}
