/*
 * Wraps the sign-in answer. getResult() gives a ResultBean whose only field is the user's TRTC
 * token string, read through getUserTRTCToken.
 */
package com.fb.bean.apibean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;

/**
 * Answer carrying the user's TRTC sign-in token.
 */
public class TICSignBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private String userTRTCToken;

		public String getUserTRTCToken() {
			return userTRTCToken;
		}
	}
}
