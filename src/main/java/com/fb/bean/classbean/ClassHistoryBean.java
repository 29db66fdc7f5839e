/*
 * Wraps the playback list. getResult() gives a ResultBean whose datas list holds one HistoryBean
 * per recorded class.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer listing the recorded classes that can be played back.
 */
public class ClassHistoryBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private List<HistoryBean> datas;

		/**
		 * Returns the stored list itself, so changes made through it reach this bean. It is null
		 * if the answer had no list.
		 */
		public List<HistoryBean> getDatas() {
			return datas;
		}

		public void setDatas(List<HistoryBean> datas) {
			this.datas = datas;
		}
	}
}
