/*
 * Wraps the invitation answer. getResult() gives a ResultBean whose datas list holds one DatasBean
 * per card or poster, with its image URL, title and isdefine value.
 */
package com.fb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer listing the invitation cards and posters.
 */
public class InvitBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		/**
		 * The list is returned by reference, so changes made through getDatas() change this bean.
		 */
		private List<DatasBean> datas;

		public List<DatasBean> getDatas() {
			return datas;
		}

		public void setDatas(List<DatasBean> datas) {
			this.datas = datas;
		}

		public static class DatasBean implements Serializable {
			private String imgUrl;
			private String title;
			private int isdefine;
			/**
			 * Selection state kept with each item; it stays false until setSel(true) is called.
			 */
			private boolean sel;

			public String getImgUrl() {
				return imgUrl;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public int getIsdefine() {
				return isdefine;
			}

			public boolean isSel() {
				return sel;
			}

			public void setSel(boolean sel) {
				this.sel = sel;
			}
		}
	}
}
