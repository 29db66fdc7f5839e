/*
 * Runs a self-contained camera screen: the host calls onResume to open the default camera and
 * onPause to release it, and the SurfaceView callback attaches the preview once its surface
 * exists. Taps and holds on the CaptureLayout come back through its CaptureLisenter to
 * takePicture, startRecord and stopRecord, which share the camera, recorder and videoFile fields.
 * Recording borrows the camera with unlock and releaseRecorder locks it again, so onPause ends any
 * recording before it releases the camera. Results go to the JCameraListener, failures to the
 * ErrorListener and button presses to the ClickListener.
 */
package com.fb.camera.cameralibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fb.R;
import com.fb.camera.cameralibrary.listener.ClickListener;
import com.fb.camera.cameralibrary.listener.ErrorListener;
import com.fb.camera.cameralibrary.listener.JCameraListener;
import com.fb.camera.library.lisenter.CaptureLisenter;
import com.fb.camera.library.view.CaptureLayout;

import java.io.File;
import java.io.IOException;

/**
 * Camera screen view over Android's Camera and MediaRecorder: the preview, the capture button
 * (a tap takes a picture, a hold records into the save path), and the album and close buttons.
 */
public class FJCameraView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final CaptureLayout captureLayout;
    private final Button leftBtn;
    private Camera camera;
    /**
     * Non-null only while a recording is running; stopRecord and onPause test it to know whether
     * one is.
     */
    private MediaRecorder recorder;
    private String saveVideoPath;
    /**
     * Path of the recording in progress, fixed by startRecord and used by stopRecord to delete or
     * report the file.
     */
    private String videoFile;
    /**
     * 1600000 bits per second, that is 1.6 Mbit/s, unless setMediaQuality changes it.
     */
    private int mediaQuality = 1600000;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;

    public FJCameraView(Context context) {
        this(context, null);
    }

    public FJCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        captureLayout = new CaptureLayout(context);
        // Starts in photo-only mode: the photo/video switch is hidden and a tap only takes
        // pictures, until setFeatures widens the button's features.
        captureLayout.setViewVisiable(true);
        addView(captureLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        leftBtn = new Button(context);
        leftBtn.setText(R.string.camera_album);
        addView(leftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        Button closeBtn = new Button(context);
        closeBtn.setText(R.string.camera_close);
        addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        // The close button reports through the same ClickListener as the album button, via
        // onCloseClick, so both buttons do nothing until setLeftClickListener is called.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onCloseClick();
                }
            }
        });
        captureLayout.setmCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {
                takePicture();
            }

            // A hold shorter than the layout's minimum has already started a recording; stopping
            // with keep false deletes its file and reports nothing.
            @Override
            public void recordShort(long time) {
                stopRecord(false);
            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                stopRecord(true);
            }
        });
    }

    /** A folder for the recordings, or the .mp4 file to write. */
    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setTip(String tip) {
        captureLayout.setTip(tip);
    }

    /** Video bit rate in bits per second. */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setDuration(int duration) {
        captureLayout.setDuration(duration);
    }

    public void setFeatures(int features) {
        captureLayout.setButtonFeatures(features);
    }

    public void setLeftIconVisiable(boolean visible) {
        leftBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void onResume() {
        // If the camera is already open, a repeated resume leaves the running preview as it is.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null on a
            // device without one, which the next check turns into the error path.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            // The display cannot be set before the surface exists; surfaceCreated sets it and
            // restarts the preview later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public void onPause() {
        // A recording in progress is stopped and its file dropped first, because releaseRecorder
        // relocks the camera and must run while the camera is still open.
        if (recorder != null) {
            stopRecord(false);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // Android stops the preview when a picture is taken, so it is restarted before the
                // result goes out.
                c.startPreview();
                if (jCameraListener != null) {
                    jCameraListener.captureSuccess(bitmap);
                }
            }
        });
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        // For example, a path ending in .mp4 is the file itself, and only its parent folders are
        // made. A folder path such as clips gives clips/video_<current millis>.mp4, and with no
        // path the app cache folder is used.
        if (saveVideoPath != null && saveVideoPath.endsWith(".mp4")) {
            videoFile = saveVideoPath;
            File parent = new File(saveVideoPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        } else {
            File folder = new File(saveVideoPath == null ? getContext().getCacheDir().getPath() : saveVideoPath);
            folder.mkdirs();
            videoFile = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getPath();
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder can use the camera only after this process unlocks it; releaseRecorder
            // locks it again.
            camera.unlock();
            recorder.setCamera(camera);
            boolean hasAudio = true;
            // Without the audio permission, setAudioSource throws. Reset clears the camera set
            // just before, so it is set again and the recording goes on with video only.
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            } catch (RuntimeException e) {
                hasAudio = false;
                recorder.reset();
                recorder.setCamera(camera);
                if (errorListener != null) {
                    errorListener.AudioPermissionError();
                }
            }
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // options, then prepare and start.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (hasAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOutputFile(videoFile);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is dropped and the camera relocked, so the preview can go on and a
            // later hold can try again.
            e.printStackTrace();
            releaseRecorder();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    /** Ends the recording; a kept one goes to recordSuccess, a dropped one is deleted. */
    private void stopRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when no valid data was recorded, for example when it is called right
            // after start; such a file is treated as dropped.
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        releaseRecorder();
        if (!keep) {
            new File(videoFile).delete();
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            // A frame that cannot be read leaves firstFrame null, and the video is still reported.
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(videoFile, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Returns the camera to this process after MediaRecorder used it, so preview,
                // pictures and release work again.
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The camera is not released here; the host's onPause does that.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
