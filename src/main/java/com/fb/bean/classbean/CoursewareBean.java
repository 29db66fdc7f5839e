/*
 * Wraps the page-turn answer. ResultBean gives the URL of the full intro plus the next level and
 * next lesson numbers.
 */
package com.fb.bean.classbean;

import com.fb.bean.ApiBaseBean;
import java.io.Serializable;

/**
 * Answer to turning the courseware page: the next lesson and its intro.
 */
public class CoursewareBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private String fullIntroUrl;
		/**
		 * These ints have getters only, and both read 0 when the answer omits them.
		 */
		private int nextLevel;
		private int nextLesson;

		public String getFullIntroUrl() {
			return fullIntroUrl;
		}

		public void setFullIntroUrl(String fullIntroUrl) {
			this.fullIntroUrl = fullIntroUrl;
		}

		public int getNextLevel() {
			return nextLevel;
		}

		public int getNextLesson() {
			return nextLesson;
		}
	}
}
