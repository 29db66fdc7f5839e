/*
 * Sends a content report to the server on a background thread, shows a centered toast with the
 * outcome, and then hands the parsed result to the callback. doInBackground posts five positional
 * parameters, parses the reply into items and turns it into a result of 1, 2 or 3. onPostExecute
 * then picks the toast and callback that match that result. The success and failure texts are read
 * from the Context's resources once, in the constructor.
 */
package com.fb.service;

import android.content.Context;
import android.widget.Toast;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * @Description: 举报内容Service
 * 
 */
public class ReportContentService extends FreeBaoAsyncTask {

	private Context mContext;
	private String report;
	private String reportfailed;

	public ReportContentService(Context context) {
		this.mContext = context;
		// Both texts are loaded here so onPostExecute only needs string fields. The failure text
		// may still be replaced there by a more specific one.
		report = mContext.getResources().getString(R.string.report_success);
		reportfailed = mContext.getResources().getString(R.string.report_failed);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onUpdateUI(198);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (null == mCallback) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常
		if (result == 1) {
			DialogUtil.showToastCenter(report,
					-1,
					mContext,
					Toast.LENGTH_SHORT);
			mCallback.onSuccess(678,
					items);
		} else if (result == 2) {
			try {
				// Reads errorCode from the first parsed map. If it is absent or not a number, the
				// exception is swallowed and the default failure text is kept. For example,
				// errorCode 512 switches the toast to error_1020's text, while any other value
				// leaves report_failed.
				int i = Integer.valueOf(items.get(0).get("errorCode")
						.toString());
				if (i == 512) {
					reportfailed = mContext.getResources().getString(
							R.string.error_1020);
				}
			} catch (Exception e) {
			}
			DialogUtil.showToastCenter(reportfailed,
					-1,
					mContext,
					Toast.LENGTH_SHORT);
			mCallback.onError(678,
					items);
		} else if (result == 3) {
			DialogUtil.showToastCenter(reportfailed,
					-1,
					mContext,
					Toast.LENGTH_SHORT);
			mCallback.onException(678,
					message);
		}
		// Runs after every branch, even for a result outside 1 to 3, so this UI update is sent
		// whenever the callback is not null.
		mCallback.onUpdateUI(678);
	}
	
	@Override

	protected Integer doInBackground(String... params) {

		// 1: 成功, 2: 失败, 3: 异常
		Integer result = 1;

		HashMap<String, String> map = new HashMap<String, String>();
		// 设置请求参数映射.
		map.put("passId", params[0]);
		map.put("report.userId",params[1]);
		map.put("report.type", params[2]);
		map.put("report.refId", params[3]);
		map.put("report.category",params[4]);

		try {

			String request = "http://api.example/mobile/core/postReport.html";
			// 请求服务器
			String httpResult = FreebaoHttpService.httpPost(request, null, map);
			// A null reply counts as an exception (3) with error_5's text, not as a failure, so
			// onException receives message rather than items.
			if (httpResult != null) {

				// JSON数据解析
				items = JSONUtils.parseReportContentJSon(httpResult);
				// 判断JOSN数据解析后的结果，服务端处理失败则返回失败结果
				boolean status = (Boolean) items.get(0).get("status");
				if (status == false) {
					result = 2;
				}
			} else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException ie) {
			result = 3;
			ie.printStackTrace();
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException jse) {
			result = 3;
			jse.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException je) {
			result = 3;
			je.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return result;
	}

}
