package com.fb.bean.login;

/**
 * Response of the tourist-login call: OK flag, error fields and the tourist id in result.
 */
public class TourBean {

	private boolean OK;
	private String errorCode;
	private String message;
	private ResultBean result;

	public boolean isOK() {
		return OK;
	}

	public void setOK(boolean OK) {
		this.OK = OK;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean {
		private int touristId;

		public int getTouristId() {
			return touristId;
		}

		public void setTouristId(int touristId) {
			this.touristId = touristId;
		}
	}
}
