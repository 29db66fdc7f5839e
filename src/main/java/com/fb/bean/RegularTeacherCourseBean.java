/*
 * Mirrors the student version from the teacher side. ResultBean holds an int isBindingBooking and
 * a list grouped by student. Each BindBookingMapListBean has the student's name and face path and
 * a list of ListBean entries holding timeSeg, enName and bindingEndStr. Where the student version
 * stores cnName, each entry here stores enName. Any level may be null when the answer omits it.
 */
package com.fb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer with a teacher's regular (bound) bookings.
 */
public class RegularTeacherCourseBean extends ApiBaseBean {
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

		public List<BindBookingMapListBean> getBindBookingMapList() {
			return bindBookingMapList;
		}

		public void setBindBookingMapList(List<BindBookingMapListBean> bindBookingMapList) {
			this.bindBookingMapList = bindBookingMapList;
		}

		public static class BindBookingMapListBean implements Serializable {
			private String studentName;
			private String studentFacepath;
			private List<ListBean> list;

			public String getStudentName() {
				return studentName;
			}

			public void setStudentName(String studentName) {
				this.studentName = studentName;
			}

			public String getStudentFacepath() {
				return studentFacepath;
			}

			/**
			 * Returns the stored list itself, not a copy, so changes through it reach this bean.
			 */
			public List<ListBean> getList() {
				return list;
			}

			public static class ListBean implements Serializable {
				private String timeSeg;
				private String enName;
				private String bindingEndStr;

				public String getTimeSeg() {
					return timeSeg;
				}

				public void setTimeSeg(String timeSeg) {
					this.timeSeg = timeSeg;
				}

				public String getEnName() {
					return enName;
				}

				public void setEnName(String enName) {
					this.enName = enName;
				}

				public String getBindingEndStr() {
					return bindingEndStr;
				}
			}
		}
	}
}
