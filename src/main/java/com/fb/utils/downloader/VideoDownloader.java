/*
 * Downloads video files on a new thread for each request. There are two ways to build the local
 * path: from the URL alone, or from the URL plus md5, category and name. Callers and workers share
 * a synchronized list of in-flight URLs. A repeat request for a URL in that list receives
 * downStatus(0), and an existing file is skipped with no callback at all. The outcome reaches the
 * optional VideoDownInterface through downResult, and exceptions go through failDownload, which
 * deletes the file and reports false.
 */
package com.fb.utils.downloader;

import com.fb.listener.FileNotFindExcetionListener;
import com.fb.listener.VideoDownInterface;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDownloader {

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    static VideoDownloader mVideoDownLoader;
    private FileNotFindExcetionListener fileNotFoundException;

    public void setFileNotFoundException(FileNotFindExcetionListener fileNotFoundException) {
        this.fileNotFoundException = fileNotFoundException;
    }

    public static VideoDownloader getInstance() {
        if (mVideoDownLoader == null) {
            mVideoDownLoader = new VideoDownloader();
        }
        return mVideoDownLoader;
    }

    /**
     * Keyed by URL only, so both downLoad overloads share one entry for the same URL even when
     * md5, category or name differ.
     */
    private List<String> dataStr = Collections.synchronizedList(new ArrayList<String>());

    public void downLoad(final String url, final VideoDownInterface videoDownInterface) {
        // downStatus(0) tells the caller that this URL is already downloading.
        if (isDownloading(url)) {
            if (videoDownInterface != null) {
                videoDownInterface.downStatus(0);
            }
            return;
        }
        String path = FuncUtil.getVideoLocalPath(url);
        final File file = new File(path);
        // When the file already exists, the method returns without starting a thread or calling
        // the interface.
        if (!file.exists()) {
            dataStr.add(url);
            new Thread() {
                public void run() {
                    try {
                        // The interface is also passed to saveVideoFile.
                        boolean isSucess = FileUtils.saveVideoFile(file.getParent(), file.getName(), url, videoDownInterface);
                        if (!isSucess) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // downResult is called after the delete, so a false result means the
                        // partial file has already been removed.
                        if (videoDownInterface != null) {
                            videoDownInterface.downResult(isSucess);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        failDownload(file, videoDownInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failDownload(file, videoDownInterface);
                    }
                    // The URL is removed after both the success path and the catch blocks, so it
                    // can be requested again.
                    dataStr.remove(url);
                };
            }.start();

        }
    }

    public void downLoad(final String url, final String md5, final String category, final String name, final VideoDownInterface videoDownInterface) {
        if (isDownloading(url)) {
            if (videoDownInterface != null) {
                videoDownInterface.downStatus(0);
            }
            return;
        }
        // The path depends on all four values, but the in-progress check above still uses the URL
        // alone.
        String path = FuncUtil.getVideoLocalPath(url, md5, category, name);
        final File file = new File(path);
        if (!file.exists()) {
            dataStr.add(url);
            new Thread() {
                public void run() {
                    try {
                        boolean isSucess = FileUtils.saveVideoFile(file.getParent(), file.getName(), url, videoDownInterface);
                        if (!isSucess) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (videoDownInterface != null) {
                            videoDownInterface.downResult(isSucess);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        failDownload(file, videoDownInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failDownload(file, videoDownInterface);
                    }
                    dataStr.remove(url);
                };
            }.start();

        }
    }

    /**
     * Static because it uses only its arguments. It deletes the partial file and reports false to
     * the interface when one is given.
     */
    private static void failDownload(File file, VideoDownInterface videoDownInterface) {
        if (file.exists()) {
            file.delete();
        }
        if (videoDownInterface != null) {
            videoDownInterface.downResult(false);
        }
    }

    public boolean isDownloading(String path) {
        return dataStr.contains(path);
    }

    /**
     * True while at least one URL, from either overload, is in flight.
     */
    public boolean isDownloading() {
        if (dataStr.size() > 0) {
            return true;
        }
        return false;
    }

}
