/*
 * Wraps a student's class-start answer. ResultBean holds the courseId of the started class and the
 * actualDuration, both kept as strings.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;

/**
 * Answer to a student starting a class.
 */
public class StuClassStartBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private String courseId;
		/**
		 * Kept as text; this class does no parsing or unit conversion on it.
		 */
		private String actualDuration;

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public String getActualDuration() {
			return actualDuration;
		}

		public void setActualDuration(String actualDuration) {
			this.actualDuration = actualDuration;
		}
	}
}
