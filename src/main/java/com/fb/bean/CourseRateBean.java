/*
 * Carries the grading answer as a three-level tree. The bean holds a ResultBean, which holds one
 * DataBean with the student's current and maximum lesson and level plus a GradeRuleBean. Readers
 * walk getResult().getData(), and any step can be null when the answer lacks that part.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * Answer with the grades a teacher gave a student.
 */
public class CourseRateBean extends ApiBaseBean {
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public static class ResultBean implements Serializable {
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		/**
		 * The int fields default to 0 when not filled, so a missing maximum reads as 0 instead of
		 * failing.
		 */
		public static class DataBean implements Serializable {
			private int lesson;
			private int level;
			private int maxLesson;
			private int maxLevel;
			private GradeRuleBean gradeRule;

			public int getLesson() {
				return lesson;
			}

			public void setLesson(int lesson) {
				this.lesson = lesson;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public int getMaxLesson() {
				return maxLesson;
			}

			public void setMaxLesson(int maxLesson) {
				this.maxLesson = maxLesson;
			}

			public int getMaxLevel() {
				return maxLevel;
			}

			public void setMaxLevel(int maxLevel) {
				this.maxLevel = maxLevel;
			}

			/**
			 * Returns null when the answer carried no grade rule.
			 */
			public GradeRuleBean getGradeRule() {
				return gradeRule;
			}

			/**
			 * This is a static nested class, like the other inner beans, so it can be built and
			 * serialized without an enclosing instance.
			 */
			public static class GradeRuleBean implements Serializable {
				private int topLesson;
				private int topLevel;

				public int getTopLesson() {
					return topLesson;
				}

				public void setTopLesson(int topLesson) {
					this.topLesson = topLesson;
				}

				public int getTopLevel() {
					return topLevel;
				}

				public void setTopLevel(int topLevel) {
					this.topLevel = topLevel;
				}
			}
		}
	}
}
