/*
 * A Runnable whose run method does nothing when executed.
 */
package com.fb.camera.camerautil;

public class LongPressRunnable implements Runnable {

	@Override
	public void run() {
	}
}
