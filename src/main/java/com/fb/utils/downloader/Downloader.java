/*
 * Runs DownloadEntity downloads on a fixed pool of two threads. Each one streams the HTTP response
 * into the entity's file path and reports progress and completion through the entity's callback. A
 * linked list of queued and running entities, guarded by mLock, filters out duplicate requests: a
 * repeat request only takes over the callback and receives the current progress. An entity leaves
 * the list when its runnable calls downloadFinish, after the callback has run. stop releases the
 * shared instance, so the next getInstance builds a new one.
 */
package com.fb.utils.downloader;

import android.content.Context;

import com.fb.module.download.DownloadEntity;
import com.fb.utils.FileUtils;
import com.fb.utils.FreebaoHttpService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Downloader {
    protected static final String TAG = "Downloader";
    /**
     * Size of the pool: at most two downloads run at once, and the rest wait in the executor's
     * queue.
     */
    final static int THREAD_COUNT = 2;

    static Downloader mDownloader;

    protected Context mContext;

    protected ExecutorService mThreadPool = null;

    protected LinkedList<DownloadEntity> mDownloadList;

    /**
     * A one-byte array used only as the monitor for mDownloadList.
     */
    protected byte[] mLock;

    /**
     * Checks without a lock first, then getDownloader checks again under the class lock before
     * creating the instance.
     */
    public static Downloader getInstance(Context context) {
        if (mDownloader == null) {
            getDownloader(context);
        }

        return mDownloader;
    }

    private synchronized static void getDownloader(Context context) {
        if (mDownloader == null) {
            mDownloader = new Downloader(context);
        }
    }

    public Downloader(Context context) {
        mLock = new byte[1];
        mThreadPool = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "DownloaderThread");
            }
        });

        mDownloadList = new LinkedList<DownloadEntity>();
        mContext = context;

    }

    public void download(DownloadEntity dw) {
        synchronized (mLock) {
            // Matching relies on DownloadEntity's equals, both here and in indexOf and remove.
            if (mDownloadList.contains(dw)) {
                DownloadEntity e = mDownloadList.get(mDownloadList.indexOf(dw));
                // The new callback is given the stored lengths at once and then replaces the old
                // one, so later progress goes only to the newest caller.
                if (dw.getCallback() != null)
                    dw.getCallback().updateProgress(e.getDataLength(), e.getCurrentLength());
                e.setCallback(dw.getCallback());
                return;
            }

            mDownloadList.add(dw);
            mThreadPool.execute(new DownloadRunnable(dw));
        }

    }

    private void delete(DownloadEntity dw) {
        synchronized (mLock) {
            mDownloadList.remove(dw);
        }
    }

    /**
     * The callback runs before the entity is removed, so getWaitTaskCount still counts it while
     * the callback executes.
     */
    private void downloadFinish(DownloadEntity dw, boolean isFinish) {
        if (dw.getCallback() != null)
            dw.getCallback().downloadFinish(isFinish);
        delete(dw);
    }

    /**
     * awaitTermination with a zero timeout returns at once. shutdownNow then interrupts running
     * tasks and drops queued ones, and the list is cleared under the lock.
     */
    public void release() {
        try {
            mThreadPool.awaitTermination(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mThreadPool.shutdownNow();
        synchronized (mLock) {
            mDownloadList.clear();
        }
    }

    /**
     * Counts both queued and running entities.
     */
    public int getWaitTaskCount() {
        synchronized (mLock) {
            return mDownloadList.size();
        }
    }

    public static void stop() {
        if (mDownloader != null) {
            mDownloader.release();
            mDownloader = null;
        }
    }

    class DownloadRunnable implements Runnable {

        DownloadEntity entity;

        public DownloadRunnable(DownloadEntity en) {
            entity = en;
        }

        @Override
        public void run() {

            boolean isFinish = false;
            // httpGet is expected to fill in the entity's stream and data length. If the stream
            // stays null, nothing is written and the finish callback receives false.
            FreebaoHttpService.httpGet(entity);
            InputStream is = entity.getDataInputStream();

            if (is != null) {

                // Creates the target folder before the output file is opened inside it.
                FileUtils.CreateFile(entity.getFolder());

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(entity.getFilePath());
                    byte[] buffer = new byte[4096];
                    int c;
                    int len = 0;
                    // When total is 0 or less, progress callbacks are skipped but the file still
                    // downloads. With total 10000 and full 4096-byte reads, the updates go 4096,
                    // 8192, 10000.
                    int total = entity.getDataLength();

                    while ((c = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, c);
                        len += c;
                        // The current length is stored on every chunk, so a duplicate download()
                        // call can report progress partway through.
                        entity.setCurrentLength(len);
                        if (entity.getCallback() != null && total > 0) {
                            entity.getCallback().updateProgress(total, len);
                        }
                    }

                    // Reached only when the loop hits end of stream without an IOException.
                    isFinish = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isFinish = false;
                } finally {
                    // Errors while closing are ignored and do not change isFinish.
                    try {
                        if (is != null) {
                            is.close();
                        }

                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                    } catch (Exception e) {

                    }

                }
            }

            // Runs for a null stream, an IO error and success alike, so the entity always leaves
            // the list.
            downloadFinish(entity, isFinish);
        }

    }
}
