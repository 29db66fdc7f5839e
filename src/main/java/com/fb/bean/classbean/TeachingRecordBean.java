/*
 * Wraps one page of class records. ResultBean holds totalPage, the page count, and the datas list
 * of RecordBean entries on this page.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer with one page of class records.
 */
public class TeachingRecordBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		/**
		 * totalPage is an int and reads 0 when absent.
		 */
		private int totalPage;
		private List<RecordBean> datas;

		public int getTotalPage() {
			return totalPage;
		}

		public List<RecordBean> getDatas() {
			return datas;
		}

		public void setDatas(List<RecordBean> datas) {
			this.datas = datas;
		}
	}
}
