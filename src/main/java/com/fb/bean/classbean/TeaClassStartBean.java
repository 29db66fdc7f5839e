/*
 * Wraps a teacher's class-start answer, whose ResultBean carries only the courseId of the class
 * that began. Unlike the student answer, it has no duration field.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;

/**
 * Answer to a teacher starting a class.
 */
public class TeaClassStartBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private String courseId;

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}
	}
}
