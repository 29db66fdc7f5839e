/*
 * Wraps a student's classes of today. The result holds a datas list of ClassBean, one per class,
 * and the teacher answer uses the same element type.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer listing a student's classes of today.
 */
public class ClassStudentBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private List<ClassBean> datas;

		public List<ClassBean> getDatas() {
			return datas;
		}

		public void setDatas(List<ClassBean> datas) {
			this.datas = datas;
		}
	}
}
