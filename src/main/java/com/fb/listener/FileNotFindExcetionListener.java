/*
 * Reports whether a checked file exists, through one of two no-argument callbacks.
 */
package com.fb.listener;

public interface FileNotFindExcetionListener {
	public void fileExistes();
	public void fileNotFind();
}
