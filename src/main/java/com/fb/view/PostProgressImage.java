/*
 * Image slot that switches between a loading indicator, the loaded image and an error hint while
 * tracking a download state. init inflates the layout and adds it as the only child. start shows
 * the progress area, setProgress forwards values to the ProgressView, and finish or finishGif go
 * back to the image and record success or failure. needLoad lets callers decide whether to start a
 * download again.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fb.R;
import com.fb.view.chat.GifView;

public class PostProgressImage extends RelativeLayout {
    GifView mImage;
    View mErrorHint;
    View mProgressLayout;
    ProgressView mProgressView;
    ImageView mImageLoad;
    public static final int DOWNLOAD_STATUS_NOTSTART = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_SUCESS = 2;
    public static final int DOWNLOAD_STATUS_FAIL = 4;

    int mDownloadStatus = DOWNLOAD_STATUS_NOTSTART;

    public boolean needLoad() {
        // True before any download and after a failed one, so a failed image can be retried while
        // one that is loading or loaded is left alone.
        return mDownloadStatus == DOWNLOAD_STATUS_NOTSTART || mDownloadStatus == DOWNLOAD_STATUS_FAIL;
    }

    public PostProgressImage(Context context) {
        super(context);

        init();
    }

    public PostProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PostProgressImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Inflated with no parent, so the XML root's layout attributes are not applied; addView
        // then attaches it with default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_post_image_progress, null, false);
        mImage = (GifView) v.findViewById(R.id.iv_post_image);
        mErrorHint = v.findViewById(R.id.layout_hint);
        mProgressLayout = v.findViewById(R.id.layout_post_image_progress);
        mProgressView = (ProgressView) v.findViewById(R.id.tv_post_image_progress);
        addView(v);
    }

    public GifView getImage() {
        return mImage;
    }

    public void start() {
        mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
        mImage.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mErrorHint.setVisibility(View.GONE);
    }

    private void setDefault() {
        mImage.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mErrorHint.setVisibility(View.GONE);
    }

    public void setDefault(Bitmap bmp) {
        setDefault();
        mImage.setImageBitmap(bmp);
    }

    public void setDefault(int resId) {
        setDefault();
        mImage.setImageResource(resId);
    }

    public void finish(boolean isOK, Bitmap bmp) {
        // setDefault first shows the image and hides progress and hint; on failure the image is
        // hidden again so that only the error hint remains.
        setDefault();
        if (isOK) {
            mImage.setImageBitmap(bmp);
        } else {
            mImage.setVisibility(View.GONE);
            mErrorHint.setVisibility(View.VISIBLE);
        }
        mDownloadStatus = (isOK ? DOWNLOAD_STATUS_SUCESS : DOWNLOAD_STATUS_FAIL);
    }

    public void finishGif(boolean isOK) {
        // Leaves the image content untouched, so whatever was put into getImage() stays shown; on
        // failure the image is still shown rather than the error hint.
        setDefault();
        mDownloadStatus = (isOK ? DOWNLOAD_STATUS_SUCESS : DOWNLOAD_STATUS_FAIL);
    }

    public void setProgress(int i) {
        mProgressView.setProgress(i);
    }

}
