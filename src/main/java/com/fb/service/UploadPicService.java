/*
 * Uploads a picture file and tags the result with a post id and the source path. initRequestData
 * sends only passId and sets the inherited upload path and form name, doRequest uses the inherited
 * file post, and parseResultJson delegates to JSONUtils.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class UploadPicService extends FreebaoHttpRequest {

	public UploadPicService(Context mContext, String requestUrl,
			int requestCode, IFreebaoCallback callback) {
		super(mContext, requestUrl, requestCode, callback);
	}

	@Override
	protected Integer doInBackground(String... parameters) {
		// parameters[1] serves as both the upload path and sourceFile, while parameters[2] is
		// never sent and is only tagged onto the result.
		String sourceFile = parameters[1];
		String postId = parameters[2];

		int resultCSring = super.doInBackground(parameters);
		// Guarantees that one map exists, so postId and sourceFile are attached even when the
		// request or the parse produced no results.
		if (items == null || items.size() == 0) {
			items = new ArrayList<HashMap<String, Object>>(0);
			items.add(new HashMap<String, Object>());
		}
		items.get(0).put("postId", postId);
		items.get(0).put("sourceFile", sourceFile);
		return resultCSring;
	}

	@Override
	protected String doRequest(String... params) throws InternetException {
		return doFilePost(true);
	}

	/*
	 * 上传图片只有passId与类型picFile的文件字段
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... parameter) {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("passId", parameter[0]);
		mUploadFilePath = parameter[1];
		mUploadFileForm = "picFile";
		return mHashMap;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String content)
			throws JSonParseException, JSONException {
		return JSONUtils.parseUploadPicJSon(content);
	}

}
