/*
 * Download callbacks: integer progress as total and current, plus a finish callback with a success
 * flag.
 */
package com.fb.listener;

public interface IDownloadProgress {
	public void downloadFinish(boolean flag);
	public void updateProgress(int total, int current);
}
