/*
 * Wraps a student's regular bookings. ResultBean carries an int isBindingBooking and a list
 * grouped by teacher. Each BindBookingMapListBean gives the teacher's name and face path plus
 * ListBean entries holding timeSeg, cnName and bindingEndStr. Readers walk result, then the
 * teacher group, then its list, and any of these may be null when the answer omits it.
 */
package com.fb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer with a student's regular (bound) bookings.
 */
public class RegularCourseBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		/**
		 * Stored as an int, so an absent value reads as 0.
		 */
		private int isBindingBooking;
		private List<BindBookingMapListBean> bindBookingMapList;

		public int getIsBindingBooking() {
			return isBindingBooking;
		}

		/**
		 * Returns the stored list itself, so edits made through it change this bean.
		 */
		public List<BindBookingMapListBean> getBindBookingMapList() {
			return bindBookingMapList;
		}

		public void setBindBookingMapList(List<BindBookingMapListBean> bindBookingMapList) {
			this.bindBookingMapList = bindBookingMapList;
		}

		public static class BindBookingMapListBean implements Serializable {
			private String teacherName;
			private String teacherFacepath;
			private List<ListBean> list;

			public String getTeacherName() {
				return teacherName;
			}

			public void setTeacherName(String teacherName) {
				this.teacherName = teacherName;
			}

			public String getTeacherFacepath() {
				return teacherFacepath;
			}

			public List<ListBean> getList() {
				return list;
			}

			public static class ListBean implements Serializable {
				private String timeSeg;
				private String cnName;
				private String bindingEndStr;

				public String getTimeSeg() {
					return timeSeg;
				}

				public void setTimeSeg(String timeSeg) {
					this.timeSeg = timeSeg;
				}

				public String getCnName() {
					return cnName;
				}

				public void setCnName(String cnName) {
					this.cnName = cnName;
				}

				public String getBindingEndStr() {
					return bindingEndStr;
				}
			}
		}
	}
}
