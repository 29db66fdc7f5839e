/*
 * Holds a parsed quick-login response: a top-level status (OK flag, error code, message, result
 * code) wrapping a ResultMapBean, which in turn nests a UserInfoBean with the user's profile and
 * recommended groups. Every member is a plain field with a getter and setter, so none of the three
 * classes validates or derives anything. A field that is never set keeps its Java default (false,
 * 0 or null), so a caller reading nested data must null-check resultMap and userInfo first.
 */
package com.fb.bean.login;

import com.fb.bean.Group;

import java.util.List;

public class FBQuickLoginBean {

	/**
	 * Read only through isOK and written only through setOK; nothing here ties it to resultCode or
	 * errorCode, so a caller must check each of them itself.
	 */
	private boolean OK;
	private String errorCode;
	private String message;
	private int resultCode;

	/**
	 * Stays null until setResultMap is called, so getResultMap can return null on a response that
	 * carries no payload.
	 */
	private ResultMapBean resultMap;

	public boolean isOK() {
		return OK;
	}

	public void setOK(boolean OK) {
		this.OK = OK;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public ResultMapBean getResultMap() {
		return resultMap;
	}

	public void setResultMap(ResultMapBean resultMap) {
		this.resultMap = resultMap;
	}

	/**
	 * Payload of a login result: the user's profile plus account-level numbers, flags and tip
	 * texts, all stored as given.
	 */
	public static class ResultMapBean {
		private int uploadRate;
		private UserInfoBean userInfo;
		private boolean mobileExist;
		private boolean passwordExist;
		private int referenceRange;
		/**
		 * Kept as an int rather than a boolean; getIsAdmin returns the raw number with no mapping.
		 */
		private int isAdmin;
		private long timestamp;
		/**
		 * Held as a long like timestamp; the setter's parameter is named flag but writes this
		 * field directly.
		 */
		private long tipFlag;
		private String cnTip;
		/**
		 * Two tip strings stored side by side; nothing in this class chooses between them.
		 */
		private String enTip;
		// 官方号头像地址
		private String officalfacePath;

		public int getUploadRate() {
			return uploadRate;
		}

		public void setUploadRate(int uploadRate) {
			this.uploadRate = uploadRate;
		}

		public UserInfoBean getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfoBean userInfo) {
			this.userInfo = userInfo;
		}

		public boolean isMobileExist() {
			return mobileExist;
		}

		public void setMobileExist(boolean mobileExist) {
			this.mobileExist = mobileExist;
		}

		public boolean isPasswordExist() {
			return passwordExist;
		}

		public void setPasswordExist(boolean passwordExist) {
			this.passwordExist = passwordExist;
		}

		public int getReferenceRange() {
			return referenceRange;
		}

		public void setReferenceRange(int referenceRange) {
			this.referenceRange = referenceRange;
		}

		public int getIsAdmin() {
			return isAdmin;
		}

		public void setIsAdmin(int isAdmin) {
			this.isAdmin = isAdmin;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public long getTipFlag() {
			return tipFlag;
		}

		public void setTipFlag(long flag) {
			tipFlag = flag;
		}

		public String getCnTip() {
			return cnTip;
		}

		public void setCnTip(String cnTip) {
			this.cnTip = cnTip;
		}

		public String getEnTip() {
			return enTip;
		}

		public void setEnTip(String enTip) {
			this.enTip = enTip;
		}

		public String getOfficalfacePath() {
			return officalfacePath;
		}

		public void setOfficalfacePath(String officalfacePath) {
			this.officalfacePath = officalfacePath;
		}

		/**
		 * Profile of the logged-in user, nested inside the result map.
		 */
		public static class UserInfoBean {
			private String facepath;
			/**
			 * Stored as a long, so any leading zero in the number is lost; the area code is kept
			 * separately as text in mobile_area_code.
			 */
			private long mobile;
			private String mobile_area_code;
			private String nickname;
			private String passId;
			private String passwordKey;
			/**
			 * The setter stores the list reference it is given and the getter returns that same
			 * list, so changes through either are shared.
			 */
			private List<Group> recommendGroup;
			private int userId;

			public String getFacepath() {
				return facepath;
			}

			public void setFacepath(String facepath) {
				this.facepath = facepath;
			}

			public long getMobile() {
				return mobile;
			}

			public void setMobile(long mobile) {
				this.mobile = mobile;
			}

			public String getMobile_area_code() {
				return mobile_area_code;
			}

			public void setMobile_area_code(String mobile_area_code) {
				this.mobile_area_code = mobile_area_code;
			}

			public String getNickname() {
				return nickname;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public String getPassId() {
				return passId;
			}

			public void setPassId(String passId) {
				this.passId = passId;
			}

			public String getPasswordKey() {
				return passwordKey;
			}

			public void setPasswordKey(String passwordKey) {
				this.passwordKey = passwordKey;
			}

			public List<Group> getRecommendGroup() {
				return recommendGroup;
			}

			public void setRecommendGroup(List<Group> recommendGroup) {
				this.recommendGroup = recommendGroup;
			}

			public int getUserId() {
				return userId;
			}

			public void setUserId(int userId) {
				this.userId = userId;
			}



		}

	}
}
