/*
 * Uploads a topic picture through the inherited request flow: initRequestData fills the passId
 * form value and sets the inherited upload file path and form field, doRequest sends a file post,
 * and parseResultJson hands the response text to the upload-picture JSON parser.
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

public class UploadTopicPicService extends FreebaoHttpRequest{
    public UploadTopicPicService(Context context, String requestKey,
			int requestCode, IFreebaoCallback callback) {
		super(context, requestKey, requestCode, callback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// params needs at least two entries, with params[0] as the passId value and params[1] as
		// the local file path; fewer entries throw ArrayIndexOutOfBoundsException.
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("passId", params[0]);
		mUploadFilePath = params[1];
		mUploadFileForm = "picFile";
		return requestData;
	}

	@Override
	protected String doRequest(String... params) throws InternetException {
		return doFilePost(true);
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonStr) throws JSonParseException, JSONException {
		return  JSONUtils.parseUploadPicJSon(jsonStr);
	}

}
