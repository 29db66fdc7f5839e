package com.fb.utils.upload;

import com.fb.module.UploadEntity;

/**
 * Receives progress and the final result of an UploadEntity. Success and failure each end that
 * upload.
 */
public interface IUploadProgressCallback {
	public void onUpdateProgress(UploadEntity entity, long current, long total);

	/**
	 * remove entity from {@link UploadEntity} hash map
	 * 
	 * @param entity
	 */
	public void onUploadSuccess(UploadEntity entity);

	/**
	 * remove entity from {@link UploadEntity} hash map
	 * 
	 * @param entity
	 */
	public void onUploadFailed(UploadEntity entity);
}
