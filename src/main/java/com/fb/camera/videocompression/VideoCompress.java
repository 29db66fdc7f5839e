/*
 * Runs MediaController.convertVideo on a new background thread and passes its results through a
 * Handler on the main looper. onStart is called directly on the caller's thread before the worker
 * starts. Each progress report and the final outcome are posted to the main thread.
 */
package com.fb.camera.videocompression;

import android.os.Handler;
import android.os.Looper;

/**
 * Writes a video to another file on a worker thread through MediaController, telling the listener
 * on the main thread: start, progress in percent, then success or failure.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideo(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Called synchronously on whatever thread calls compressVideo, so listener must be
        // non-null.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = MediaController.convertVideo(srcPath, destPath, new MediaController.ProgressListener() {
                    @Override
                    public void onProgress(final float percent) {
                        // One post for each written sample; the posts run in order on the main
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                });
                // Posted after every progress post from this thread, so onSuccess or onFail
                // arrives after the last onProgress.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
