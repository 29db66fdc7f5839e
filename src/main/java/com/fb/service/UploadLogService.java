/*
 * Uploads a local file together with text form fields as a multipart POST and reports the outcome.
 * initRequestData builds the text fields and saves the file path and delete flag in instance
 * fields. doRequest goes through doFilePost to httpRequest, which sends those fields plus the file
 * and returns the response body. parseResultJson echoes the saved path and flag into the result
 * map, so the callback in onPostExecute receives them alongside the status. initRequestData
 * therefore has to run before httpRequest for the file path to be set.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogService extends FreebaoHttpRequest {

	/**
	 * Set by initRequestData and read by httpRequest; while it is still empty, the file lookup
	 * finds nothing and the upload is skipped.
	 */
	private String localPath = "";

	/**
	 * Copied from parameter[5] into the result map unchanged; this class does not otherwise act on
	 * it.
	 */
	private String isDelete = "";

	public UploadLogService(Context context, String requestUrl, int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
		mContext = context;
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (mCallback == null)
			return;
		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { mRequestCode, items });

		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数
			mCallback.onError(new Object[] { mRequestCode, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { mRequestCode, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { mRequestCode });
	}

	@Override
	protected String doRequest(String... params) throws InternetException {
		return doFilePost(true);
	}

	@Override
	protected String doFilePost(boolean addFile) throws InternetException {
		// Ignores addFile and always uploads through the multipart request below, using the
		// inherited URL and post data.
		return httpRequest(mRequestUrl, mPostData);
	}

	/**
	 * @param parameter
	 *            parameter[0]:passId;parameter[1]:userId;parameter[2]:本地文件路径;
	 *            parameter[3]:fileCategory;parameter[4]:extraData;parameter[5]:isDelete;
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("passId", parameter[0]);
		mHashMap.put("userId", parameter[1]);
		mHashMap.put("platform", "1");
		mHashMap.put("fileCategory", parameter[3]);
		mHashMap.put("extraData", parameter[4]);
		// The path goes only into localPath, not into the text fields; the file itself is attached
		// later as the "files" part.
		localPath = parameter[2];
		isDelete = parameter[5];
		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content) throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		JSONObject obj = JSONUtils.parseJSONOjbect(content);
		Boolean status = JSONUtils.getBoolean(obj, "OK");
		mHashMap.put("status", status);
		// Echoed back in every result, success or failure, so callers get the path and flag
		// together with the status.
		mHashMap.put("localPath", localPath);
		mHashMap.put("isDelete", isDelete);
		if (!status) {
			int errorCode = JSONUtils.getInteger(obj, "errorCode");
			mHashMap.put("errorCode", errorCode);
		}
		items.add(mHashMap);
		return items;
	}

	private String httpRequest(String requestURL, Map<String, String> param) throws InternetException {
		// 以表单方式上传本地文件
		String result = null;
		try {
			MultipartEntity multipart = new MultipartEntity();
			for (Map.Entry<String, String> entry : param.entrySet()) {// 构建表单字段内容
				multipart.addPart(entry.getKey(), new StringBody(entry.getValue()));
			}
			File file = new File(localPath);
			// A missing file returns an empty string rather than null, and nothing is sent.
			if (!file.exists()) {
				return "";
			}
			multipart.addPart("files", new FileBody(file));
			HttpEntityEnclosingRequestBase httpRequest = new HttpPost(requestURL);
			httpRequest.setEntity(multipart);
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// 设置超时时间
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
				HttpResponse response = httpclient.execute(httpRequest);

				// Any status other than 200 leaves result null, which is returned as null below.
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity()).toString();// 解析返回的内容
				}
			} finally {
				// Shutting down the connection manager in finally releases the connections even
				// when execute throws.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternetException(e);
		}
		// A body beginning with "null" is treated the same as no body.
		if (result == null || result.startsWith("null"))
			return null;
		else
			return result;

	}
}
