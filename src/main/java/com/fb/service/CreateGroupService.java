/*
 * Creates a group chat or, when built with true, a city-star group by posting to one of two server
 * endpoints on a background thread. The constructor fixes the endpoint, and doInBackground posts
 * the form and stores the parsed reply in items or an error text in message. onPostExecute reads
 * these to call the callback with the fixed request code 542.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

/**
 * 创建群或者约星
 */
public class CreateGroupService extends FreeBaoAsyncTask {

	/**
	 * true：创建约星 false：创建群
	 */
	boolean isCreateCityGroup = false;

	/**
	 * 服务器地址
	 */
	String serverUrl;

	/**
	 * 带参数的构造函数
	 * @param createCityGroup true：创建约星 false：创建群
	 */
	public CreateGroupService(boolean createCityGroup) {
		// The group endpoint is the default and is replaced only when createCityGroup is true, so
		// the no-argument constructor always targets group creation.
		serverUrl = "https://am.chat.example/group/createGroupChart.html";
		isCreateCityGroup = createCityGroup;
		if (isCreateCityGroup) {// 创建约星
			serverUrl = "https://am.chat.example/group/createCityStar.html";
		}
	}

	public CreateGroupService() {
		this(false);
	}

	/**
	 * 处理服务器返回的结果
	 *
	 * @param msg 结果的状态码（1：成功 2：失败 3：异常）
	 */
	@Override
	protected void onPostExecute(Integer msg) {

		super.onPostExecute(msg);

		if (mCallback == null) {
			return;
		}

		// 通过回调通知调用界面请求完成
		if (msg == 1) {
			mCallback.onSuccess(542, items);
		} else if (msg == 2) {
			mCallback.onError(542, items);
		} else if (msg == 3) {
			mCallback.onException(542, message);
		}

		// 通知调用界面更新UI
		mCallback.onUpdateUI(542);
	}

	/**
	 * 创建约星时,不需要参数strings[3](参数下标从0开始)
	 */
	@Override
	protected Integer doInBackground(String... strings) {

		HashMap<String, String> mappam = new HashMap<String, String>();
		// 封装passId 参数
		mappam.put("passId", strings[0]);

		// 封装userId 参数
		mappam.put("userId", strings[1]);
		// 封装群的位置
		mappam.put("group.locus", strings[2]);

		// Only group creation reads strings[3]; a city-star call can pass three values, while a
		// group call with fewer than four throws ArrayIndexOutOfBoundsException.
		if (!isCreateCityGroup) {// 不是创建约星
			// 封装IDlist 参数
			mappam.put("IDlist", strings[3]);
		}
		// 建立初始化状态码 返回结果，设置：网络访问异常
		int initStatusCode = 3;

		// 向服务端发出请求
		try {
			String returnStr = FreebaoHttpService.httpPost(serverUrl, null, mappam);

			// 根据返回结果确认
			if (returnStr != null) {
				items = JSONUtils.parseCreateGroup(returnStr);
				if ((Boolean) items.get(0).get("status")) {
					initStatusCode = 1;
				} else {
					initStatusCode = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				initStatusCode = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			initStatusCode = 3;
		}

		return initStatusCode;
	}
}
