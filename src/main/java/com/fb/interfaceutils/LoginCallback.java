/*
 * Single callback that reports whether a login attempt succeeded.
 */
package com.fb.interfaceutils;

public interface LoginCallback {

	public void callBack(boolean result);

}
