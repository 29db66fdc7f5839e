/*
 * Single callback fired when a class has ended.
 */
package com.fb.listener;

public interface OnClassFinishListener {

	/**课程已经结束*/
	void classFinish();
}
