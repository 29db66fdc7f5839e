package com.fb.utils.upload;

import android.content.Context;

import com.fb.listener.IFreebaoCallback;
import com.fb.module.UploadEntity;
import com.fb.module.chat.ChatEntity;
import com.fb.service.FreebaoService;

import java.util.HashMap;

/**
 * Keeps in-flight uploads keyed by UploadEntity with their last percent, and forwards progress to
 * one optional listener.
 */
public class UploadManager implements IUploadProgressCallback {
	public static final int FILE_TYPE_VOICE = UploadEntity.StreamType.VOICE;
	public static final int FILE_TYPE_PIC = UploadEntity.StreamType.IMAGE;
    public static final int FILE_TYPE_NEWPIC = UploadEntity.StreamType.IMAGE_NEW;
    public static final int FILE_TYPE_VIDEO = UploadEntity.StreamType.VIDEO;

	static UploadManager mUploadManager = null;
	HashMap<UploadEntity, Integer> _uploadHashMap = null; // <entity,
															// progress>
	Context mContext;
	IUploadProgressCallback uploadProgressCallback;

	public IUploadProgressCallback getUploadProgressCallback() {
		return uploadProgressCallback;
	}

	public void setUploadProgressCallback(
			IUploadProgressCallback uploadProgressCallback) {
		this.uploadProgressCallback = uploadProgressCallback;
	}

	public UploadManager(Context context) {
		mContext = context;
		_uploadHashMap = new HashMap<UploadEntity, Integer>();
	}

	/**
	 * Only the context from the first call is kept. Later contexts are ignored.
	 */
	public static UploadManager getInstance(Context context) {
		if (mUploadManager == null)
			mUploadManager = new UploadManager(context);
		return mUploadManager;
	}

	/**
	 * upload file
	 * 
	 * @param bean
	 * @param callback
	 *            you can get updated UI info in {@link IFreebaoCallback
	 *            #onUpdateUI(Object...)} <br>
	 *            get upload result in {@link IFreebaoCallback
	 *            #onSuccess(Object...)}
	 */
    private boolean isPostUploadPic = false;

	public void upload(ChatEntity bean, IFreebaoCallback callback) {
        // The flag is reset so chat uploads use onlyUploadPic. uploadPic sets it to true, and a
        // direct call to the four-argument upload reuses whatever value was left.
        isPostUploadPic = false;
		int type = Integer.valueOf(bean.getType());
		String filePath = bean.getContent();
		String msgId = bean.getMessageId();
        // 21: new picture message
        if (type == 21){
            filePath = ChatEntity.getNewPicUrl(filePath);
            upload(msgId, filePath, type, callback);
        }else{
            upload(msgId, filePath, type, callback);
        }
	}

	/**
	 * 
	 * upload file
	 * 
	 * @param id
	 *            message id
	 * @param url
	 *            local url ,like :/xx.jpg
	 * @param type
	 * @param callback
	 *            you can get updated UI info in {@link IFreebaoCallback
	 *            #onUpdateUI(Object...)} <br>
	 *            get upload result in {@link IFreebaoCallback
	 *            #onSuccess(Object...)}
	 */
	public void upload(String id, String url, int type, IFreebaoCallback callback) {
		UploadEntity entity = new UploadEntity();
		entity.id = id;
		entity.url = url;
		entity.type = type;
		// Progress and completion come back to this manager first, so the map is updated before
		// uploadProgressCallback. The caller's callback receives the service results.
		entity.callback = this;
		// The entry is stored at 0 before the upload starts, so isUploading is true at once.
		_uploadHashMap.put(entity, 0);
		FreebaoService service = new FreebaoService(mContext, callback);
        if (type == FILE_TYPE_PIC || type == FILE_TYPE_NEWPIC) {
            if (isPostUploadPic) {
                service.uploadPostPic(0, url, entity);
            }else {
                service.onlyUploadPic(0, url, entity);
            }
        } else if (type == FILE_TYPE_VOICE) {
            // The sound upload takes no entity, so its answer ends the entity here before it
            // reaches the caller's callback, as the picture and video uploads do.
            new FreebaoService(mContext, new IFreebaoCallback() {
                @Override
                public void onSuccess(Object... args) {
                    onUploadSuccess(entity);
                    callback.onSuccess(args);
                }

                @Override
                public void onError(Object... args) {
                    onUploadFailed(entity);
                    callback.onError(args);
                }

                @Override
                public void onException(Object... args) {
                    onUploadFailed(entity);
                    callback.onException(args);
                }

                @Override
                public void onUpdateUI(Object... args) {
                    callback.onUpdateUI(args);
                }
            }).uploadSound(0, url);
        } else if (type == FILE_TYPE_VIDEO) {
            UploadVideoManager uploadVideoManager = new UploadVideoManager(mContext, callback);
            uploadVideoManager.upload(url, entity);
        }
	}

	public void uploadPic(String id, String url, IFreebaoCallback callback) {
        isPostUploadPic = true;
		upload(id, url, FILE_TYPE_PIC, callback);
	}

	public void uploadVoice(String id, String url, IFreebaoCallback callback) {
		upload(id, url, FILE_TYPE_VOICE, callback);
	}

	/**
	 * {@link #upload(String, String, int, IFreebaoCallback)} save uploading
	 * message , use this method to check it's uploading or not
	 * 
	 * @param entity
	 * @return
	 */
	public boolean isUploading(UploadEntity entity){
		return _uploadHashMap.containsKey(entity);
	}
	
	@Override
	public void onUpdateProgress(UploadEntity entity, long cur, long total) {
		// Example: cur 512 of total 2048 gives 25. A total of 0 throws ArithmeticException.
		long percent = cur * 100 / total;
		entity.progress = (int) (percent);
		_uploadHashMap.put(entity, (int) (percent));
		if (null != uploadProgressCallback)
			uploadProgressCallback.onUpdateProgress(entity, cur, total);
	}

	@Override
	public void onUploadSuccess(UploadEntity entity) {
		// The entry is removed before the listener runs, so isUploading is already false inside
		// its callbacks. Progress is forced to 100 only when a listener is set.
		uploadFinished(entity);
		if (uploadProgressCallback != null) {
			entity.progress = 100;
			uploadProgressCallback.onUpdateProgress(entity, 100, 100);
			uploadProgressCallback.onUploadSuccess(entity);
		}

	}

	@Override
	public void onUploadFailed(UploadEntity entity) {
		uploadFinished(entity);
		if (null != uploadProgressCallback)
			uploadProgressCallback.onUploadFailed(entity);
	}

	private void uploadFinished(UploadEntity entity) {
		_uploadHashMap.remove(entity);
	}

	/**
	 * Returns 0 for a null entity, an unknown entity, or one whose upload has finished.
	 */
	public int getProgress(UploadEntity entity) {
		if (entity != null && _uploadHashMap.containsKey(entity)) {
			return _uploadHashMap.get(entity);
		} else
			return 0;
	}

}
