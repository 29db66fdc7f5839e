/*
 * Downloads the voice file for a VoicePlayerEntity from its url to a local path on a background
 * thread, skipping the work if the file exists or the same entity is already being fetched. The
 * map holds entities whose download is in flight: download adds the entity before the thread
 * starts and the thread removes it when done. When a download ends, each listener registered at
 * that moment receives the entity and a success flag, under the watcher lock.
 */
package com.fb.utils.downloader;

import android.view.View;

import com.fb.data.ConstantValues;
import com.fb.module.VoicePlayerEntity;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceDownloader {
    private static final String TAG = "VoiceDownloader";

    static VoiceDownloader mVoiceDownLoader;
    /**
     * Empty array kept only as the lock object for the listener list.
     */
    byte[] mWatcherListLock = new byte[] {};
    /**
     * Left null until the first listener is added.
     */
    List<VoiceDownloadListener> mVoiceDownloadFinishWatcherList = null;
	/**
	 * The wrapper already locks each single call on itself; the explicit synchronized blocks on
	 * the same object are still needed so that check-then-put in download happens as one step.
	 */
	Map<VoicePlayerEntity,View>_downloadHashMap=Collections.synchronizedMap(new HashMap<VoicePlayerEntity,View>());
    public interface VoiceDownloadListener {
        void onFinish(VoicePlayerEntity entity, boolean result);
    }

    public void addVoiceDownloadWatcher(VoiceDownloadListener mVoiceDownloadFinshed) {
        synchronized (mWatcherListLock) {
            if(mVoiceDownloadFinishWatcherList ==null)
                mVoiceDownloadFinishWatcherList =new ArrayList<>();
            mVoiceDownloadFinishWatcherList.add(mVoiceDownloadFinshed);
        }
    }
    
    public void removeVoiceDownloadWatcher(VoiceDownloadListener mVoiceDownloadFinshed) {
        synchronized (mWatcherListLock) {
            if(mVoiceDownloadFinishWatcherList !=null)
                mVoiceDownloadFinishWatcherList.remove(mVoiceDownloadFinshed);
        }
    }

    /**
     * Creates the shared instance on first use and returns it on every later call.
     */
    public static VoiceDownloader getInstance() {
        if (mVoiceDownLoader == null) {
            mVoiceDownLoader = new VoiceDownloader();
        }
        return mVoiceDownLoader;
    }
    
    /**
     * Clears only the in-flight marks; running threads still finish and notify.
     */
    public void release(){
    	synchronized (_downloadHashMap) {
    		_downloadHashMap.clear();
    	}
    }

    public void download(final VoicePlayerEntity playerEntity) {
    	synchronized (_downloadHashMap) {
    		// Returns at once when this entity is already being downloaded.
    		if(_downloadHashMap.containsKey(playerEntity)){
    			return;
    		}
    	}

        String url = playerEntity.url;
		final String fileLocalPath = FuncUtil.getVoiceLocalPath(url);
        final File voiceFile = new File(fileLocalPath);
        
        // An existing local file means no thread is started and no listener is called.
        if (!voiceFile.exists()) {
            synchronized (_downloadHashMap) {
                // Rechecked inside the lock that guards the put, so concurrent callers start at
                // most one thread per entity.
                if(_downloadHashMap.containsKey(playerEntity)){
                    return;
                }
                _downloadHashMap.put(playerEntity,null);
            }
           
            new Thread() {
                @Override
                public void run() {
                    // Remains false when saving throws, so listeners are notified of the failure.
                    boolean b=false;
                    try{
						String gunUrl = ConstantValues.getInstance().dealUrlAddPort(url);
						b = FileUtils.saveFile(voiceFile.getParent(),voiceFile.getName(),gunUrl);	// 文件保存
                    }catch(Exception e){
                    	e.printStackTrace();
                    	// Deleting the partial file lets a later call download again instead of
                    	// finding it present.
                    	voiceFile.delete();
                    }
                    synchronized (_downloadHashMap) {
                        // Cleared before notifying so listeners see the entity as not downloading.
                        _downloadHashMap.remove(playerEntity);
                    }
                    // Listeners are called on this worker thread, not the UI thread.
                    synchronized (mWatcherListLock) {
                    	if(mVoiceDownloadFinishWatcherList!=null){
	                        for (VoiceDownloadListener v : mVoiceDownloadFinishWatcherList) {
	                            v.onFinish(playerEntity, b);
	                        }
                    	}
                    }
                }
            }.start();
        }
    }
   
    public boolean isDownloading(VoicePlayerEntity entity){
    	synchronized (_downloadHashMap) {
    		return _downloadHashMap.containsKey(entity);
    	}
    }
}
