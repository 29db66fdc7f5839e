/*
 * Downloads a course file from a URL to a local path derived from that URL, on a new thread for
 * each download. It skips URLs that are already in progress and files that already exist. Callers
 * and worker threads share a synchronized list of in-flight URLs. A URL is added before its thread
 * starts and removed when the thread ends, whatever the outcome. A failed save or any exception
 * deletes the partial file.
 */
package com.fb.utils.downloader;

import android.os.Handler;

import com.fb.listener.FileNotFindExcetionListener;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseDownloader {

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    static CourseDownloader mCourseDownLoader;

    /**
     * Holds the URLs currently downloading, keyed by URL rather than by local path.
     */
    private List<String> dataStr = Collections.synchronizedList(new ArrayList<String>());
    private FileNotFindExcetionListener fileNotFoundException;
    private Handler mHandler = new Handler();

    public void setFileNotFoundException(FileNotFindExcetionListener fileNotFoundException) {
        this.fileNotFoundException = fileNotFoundException;
    }

    public static CourseDownloader getInstance() {
        if (mCourseDownLoader == null) {
            mCourseDownLoader = new CourseDownloader();
        }

        return mCourseDownLoader;
    }

    /**
     * No callback is given, so callers learn about progress only by polling isDownloading.
     */
    public void downLoad(final String url) {
        if (isDownloading(url)) {
            return;
        }

        String path = FuncUtil.getCourseLocalPath(url);
        File file = new File(path);
        if (!file.exists()) {
            // The URL is added before the thread starts, so repeat calls made in the meantime
            // return early.
            dataStr.add(url);
            final File courseFile = file;
            new Thread() {
                @Override
                public void run() {
                    try {
                        boolean isSucess = FileUtils.saveFile(courseFile.getParent(), courseFile.getName(), url);
                        if (!isSucess) {
                            if (courseFile.exists()) {
                                courseFile.delete();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        courseFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        courseFile.delete();
                    }
                    // This runs after both the success path and the catch blocks, so a failed URL
                    // leaves the list and can be requested again.
                    dataStr.remove(url);
                }
            }.start();

        }
    }

    /**
     * Despite the parameter name, this is compared against the URLs stored by downLoad.
     */
    public boolean isDownloading(String path) {
        return dataStr.contains(path);
    }

}
