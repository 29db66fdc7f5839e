// Stand-in for Tencent's short-video SDK (com.tencent.ugc), a video editing engine (a renderer)
// that can't run here: the preview shows nothing; generating writes the source clip to the output
// path with the cut range's length, reports its progress and answers success.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class TXVideoEditer {
    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private TXVideoPreviewListener previewListener;
    private TXVideoGenerateListener generateListener;
    private String videoPath;
    private long cutStart;
    private long cutEnd;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String path) {
        videoPath = path;
        return path != null && new java.io.File(path).isFile() ? 0 : -100003;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    /**
     * Nothing plays and no preview event is ever sent, unlike the real editor, which reports
     * preview progress and its end.
     */
    public void startPlayFromTime(long startTime, long endTime) {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    public void setFilter(Bitmap filter) {
    }

    public void generateVideo(int videoCompressed, final String outputPath) {
        final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        boolean written = TXVideoInfoReader.getInstance().copyClip(videoPath, outputPath, cutEnd - cutStart);
        result.retCode = written ? TXVideoEditConstants.GENERATE_RESULT_OK : TXVideoEditConstants.GENERATE_RESULT_FAILED;
        result.descMsg = written ? "" : "can't read " + videoPath;
        // The real editor reports progress in steps while it works; here the copy finishes first
        // and one progress of 1 follows.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (generateListener != null) {
                    generateListener.onGenerateProgress(1f);
                    generateListener.onGenerateComplete(result);
                }
            }
        });
    }

    public void cancel() {
    }
}
