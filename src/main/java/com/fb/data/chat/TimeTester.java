/*
 * Measures wall-clock milliseconds from construction or start() until finish(), storing the
 * difference in cost.
 */
package com.fb.data.chat;

public class TimeTester {

	long start = 0;
	long cost = 0;

	String tag;

	public TimeTester(String tag) {

		this.tag = tag;

		start();
	}

	public void start() {
		start = System.currentTimeMillis();
	}

	public void finish() {
		long end = System.currentTimeMillis();

		cost = end - start;
	}
}
