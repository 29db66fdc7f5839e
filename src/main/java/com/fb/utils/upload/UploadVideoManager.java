/*
 * Publishes a local video file through TXUGCPublish and reports the outcome to two places: the
 * UploadEntity callback for that upload, and the IFreebaoCallback given at construction, always
 * under request code 793. upload stores the path and entity and checks the network, then
 * uploadVideo picks a cover image and starts the publish. Progress and completion arrive later
 * through the listener methods this class implements. On success the remote video URL is mapped to
 * the local path in the "VIDEOUPLOAD" preferences. localPath and mUploadEntity are single fields,
 * so a second upload started before completion replaces what the listener methods report against.
 */
package com.fb.utils.upload;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images.Thumbnails;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.UploadEntity;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.tencentlive.videoupload.TXUGCPublish;
import com.fb.tencentlive.videoupload.TXUGCPublishTypeDef;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FreebaoHttpService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadVideoManager implements TXUGCPublishTypeDef.ITXVideoPublishListener{
	private Context mContext;
	private IFreebaoCallback mCallback;
	/**
	 * Request code passed with every IFreebaoCallback call made here.
	 */
	private int mRequestCode = 793;
	/**
	 * Result list handed to the callback; it is cleared and refilled with exactly one map on each
	 * completion, so receivers get the same list object every time.
	 */
	private ArrayList<HashMap<String, Object>> items = null;
	private String localPath = "";
	private String localThumbPath = "";
	
	private UploadEntity mUploadEntity ;
	
	private TXUGCPublish txugcPublish;
	
	public UploadVideoManager(Context context,IFreebaoCallback callback){
		mContext = context;
		mCallback = callback;
		items = new ArrayList<HashMap<String,Object>>();
		txugcPublish = new TXUGCPublish(mContext);
		txugcPublish.setListener(this);
	}
	
	public void upload(String localPath,UploadEntity uploadEntity){
		this.localPath = localPath;
		mUploadEntity = uploadEntity;
		// Without a network no publish is attempted. The entity's upload fails, then the callback
		// gets an exception and a UI update.
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
		uploadVideo(localPath);
		}else{
			if(mUploadEntity!=null&&mUploadEntity.callback!=null)
				mUploadEntity.callback.onUploadFailed(mUploadEntity);
			mCallback.onException(mRequestCode, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(mRequestCode);
		}
	}
	
	private void uploadVideo(String localFile){
        
        //生成封面图片，如果没有同名的jpg文件，取视频的一帧生成缩略图
        String thumbFile = localFile.replace(".mp4", ".jpg");
        File thumb = new File(thumbFile);
        // For /sdcard/a.mp4 this looks for /sdcard/a.jpg. A path without ".mp4" is left unchanged
        // by the replace, and the equality check keeps the video itself from being used as its
        // cover; in that case, or when no jpg exists, a MINI_KIND frame is saved through
        // FileUtils.saveThumb.
        if (!thumbFile.equals(localFile) && thumb.exists()) {
            thumbFile = thumb.getPath();
        } else {
            thumbFile = FileUtils.saveThumb(ThumbnailUtils.createVideoThumbnail(localFile,
            		Thumbnails.MINI_KIND));
        }
        localThumbPath = thumbFile;
        
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature        = LiveConfig.MVD_SIGN;  //鉴权签名
        param.videoPath        = localFile;  //本地视频文件的全路径 例如 /sdcard/xxxx.mp4
        param.coverPath        = thumbFile;  //视频封面的全路径 如/sdcard/xxx.jpg
        // A failed publish sets txugcPublish to null in onPublishComplete, so it is rebuilt and
        // re-registered here before the next attempt.
        if(txugcPublish==null){
        	txugcPublish = new TXUGCPublish(mContext);
    		txugcPublish.setListener(this);
        }
        txugcPublish.publishVideo(param);
	}

	@Override
	public void onPublishProgress(long uploadBytes, long totalBytes) {
		if(mUploadEntity!=null&&mUploadEntity.callback!=null)
			mUploadEntity.callback.onUpdateProgress(mUploadEntity, uploadBytes, totalBytes);
		
	}

	@Override
	public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        int errorCode = result.retCode;
        HashMap<String, Object> map = new HashMap<String, Object>();
        items.clear();
        if(errorCode==0){
	        String url = result.videoURL;
	        String coverUrl = result.coverURL;
			// The success payload is one string, video URL and cover URL joined by "|||", e.g.
			// "v.mp4|||c.jpg".
			map.put("video", url+"|||"+coverUrl);
			items.add(map);
			// commit writes the URL-to-local-path entry synchronously before the callbacks run.
			mContext.getSharedPreferences("VIDEOUPLOAD", Context.MODE_PRIVATE).edit().putString(url, localPath).commit();
			if(mUploadEntity!=null&&mUploadEntity.callback!=null)
				mUploadEntity.callback.onUploadSuccess(mUploadEntity);
			mCallback.onSuccess(mRequestCode, items);
        }else{
			map.put("errorCode", errorCode);
			items.add(map);
			if(mUploadEntity!=null&&mUploadEntity.callback!=null)
				mUploadEntity.callback.onUploadFailed(mUploadEntity);
			mCallback.onError(mRequestCode, items);
			// For retCode -1 and descMsg "x" the suffix is "-reason:-1:x".
			String temp = "-reason:"+result.retCode+":"+result.descMsg;
			DialogUtil.showToastCenter(mContext.getResources().getString(R.string.cg_upload_video_fail)+temp, -1, mContext,0);
			// The publisher is cancelled and dropped, so uploadVideo creates a fresh one next
			// time.
			if(txugcPublish!=null) {
				txugcPublish.canclePublish();
				txugcPublish = null;
			}
        }
      // Sits outside both branches, so a UI update follows every completion.
      mCallback.onUpdateUI(mRequestCode);
	}
}
