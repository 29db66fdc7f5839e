/*
 * Downloads an AI voice file for an AITemBean to a local path on a background thread, unless that
 * file already exists or a download for the same bean is already running. The map is used as an
 * in-flight set: download adds the bean before starting the thread, the thread removes it when it
 * ends, and isDownloading reads it. After each attempt, the listeners registered at that moment
 * are told the bean and whether saving succeeded. Callers take the shared instance from
 * getInstance and add a listener before calling download if they need the result.
 */
package com.fb.utils.downloader;

import android.view.View;

import com.fb.bean.AITemBean;
import com.fb.data.ConstantValues;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AI语音下载管理<br>
 * 直接使用{@link #download(AITemBean)}进行加入下载队列,
 * <br>
 * 使用{@link #addVoiceDownloadWatcher(AIVoiceDownloadListener)}
 * 进行下载完成后监听
 */
public class AIVoiceDownloader {

    static AIVoiceDownloader mVoiceDownLoader;
    /**
     * Only the keys matter; download always stores null as the value.
     */
    HashMap<AITemBean, View> _downloadHashMap = new HashMap<>();
    /**
     * Empty array used only as the monitor guarding the listener list.
     */
    byte[] mWatcherListLock = new byte[]{};
    /**
     * Created on the first add, so remove and the notify loop must allow for null.
     */
    List<AIVoiceDownloadListener> mVoiceDownloadFinishWatcherList = null;

    public interface AIVoiceDownloadListener {
        void onFinish(AITemBean entity, boolean result);
    }

    public void addVoiceDownloadWatcher(AIVoiceDownloadListener mVoiceDownloadFinshed) {
        synchronized (mWatcherListLock) {
            if (mVoiceDownloadFinishWatcherList == null)
                mVoiceDownloadFinishWatcherList = new ArrayList<>();
            mVoiceDownloadFinishWatcherList.add(mVoiceDownloadFinshed);
        }
    }

    public void removeVoiceDownloadWatcher(AIVoiceDownloadListener mVoiceDownloadFinshed) {
        synchronized (mWatcherListLock) {
            if (mVoiceDownloadFinishWatcherList != null)
                mVoiceDownloadFinishWatcherList.remove(mVoiceDownloadFinshed);
        }
    }

    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static AIVoiceDownloader getInstance() {
        if (mVoiceDownLoader == null) {
            mVoiceDownLoader = new AIVoiceDownloader();
        }
        return mVoiceDownLoader;
    }

    /**
     * Only clears the in-flight marks; a thread already running still saves, removes its bean and
     * notifies listeners.
     */
    public void release() {
        synchronized (_downloadHashMap) {
            _downloadHashMap.clear();
        }
    }

    public void download(final AITemBean entity) {
        synchronized (_downloadHashMap) {
            // Early exit before touching the file system when this bean is already downloading.
            if (_downloadHashMap.containsKey(entity)) {
                return;
            }
        }
        String url = entity.gettVoicepath();
        final String fileLocalPath = FuncUtil.getVoiceLocalPath(url);
        final File voiceFile = new File(fileLocalPath);

        // When the file is already on disk nothing is started and no listener is called.
        if (!voiceFile.exists()) {
            synchronized (_downloadHashMap) {
                // Checked again under the same lock as the put, so two callers passing the first
                // check cannot both start a thread for one bean.
                if (_downloadHashMap.containsKey(entity)) {
                    return;
                }
                _downloadHashMap.put(entity, null);
            }

            new Thread() {
                @Override
                public void run() {
                    // Stays false if saveFile throws, so listeners still hear of the failure.
                    boolean b = false;
                    try {
                        String gunUrl = ConstantValues.getInstance().dealUrlAddPort(url);
                        b = FileUtils.saveFile(voiceFile.getParent(), voiceFile.getName(), gunUrl);// 文件保存
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Removes any partial file so a later download call does not see it as
                        // present and skip it.
                        voiceFile.delete();
                    }

                    synchronized (_downloadHashMap) {
                        // Removed before notifying, so a listener sees isDownloading as false and
                        // can call download again.
                        _downloadHashMap.remove(entity);
                    }
                    // Listeners run on this background thread, not the UI thread, while the list
                    // lock is held.
                    synchronized (mWatcherListLock) {
                        if (mVoiceDownloadFinishWatcherList != null) {
                            for (AIVoiceDownloadListener v : mVoiceDownloadFinishWatcherList) {
                                v.onFinish(entity, b);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    public boolean isDownloading(AITemBean entity) {
        synchronized (_downloadHashMap) {
            return _downloadHashMap.containsKey(entity);
        }
    }
}
