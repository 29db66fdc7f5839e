/*
 * Ties the camera's life to this SurfaceView's surface: surfaceCreated opens the lens and starts
 * the preview, and surfaceDestroyed stops and releases it. The front flag and flashState outlive a
 * release, so start reopens the same lens and applyFlash reapplies the same mode each time a
 * camera is opened.
 */
package com.fb.camera.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.library.lisenter.OnCameraStatusListener;
import com.fb.utils.FileUtils;

import java.io.IOException;
import java.util.List;

/**
 * Photo preview over Android's Camera: opens the front or back lens into this surface while it
 * exists (from its creation, or on start and switchCamera), takes a
 * picture (saved as a thumbnail file and handed to the OnCameraStatusListener) and sets the flash
 * to TCConstants.CAMERA_FLASH_TORCH, _OFF or _AUTO.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    /**
     * Which lens start opens; only switchCamera changes it.
     */
    private boolean front = false;
    private int flashState = TCConstants.CAMERA_FLASH_OFF;
    /**
     * True between surfaceCreated and surfaceDestroyed; start attaches the display only then.
     */
    private boolean surfaceReady = false;
    private OnCameraStatusListener listener;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }

    /** Opens the lens asked for (front or back) and starts the preview. */
    public void switchCamera(boolean front) {
        this.front = front;
        // start opens a lens only when none is held, so the current one must be released first.
        doStopCamera();
        start();
    }

    /** Starts the preview, opening the current lens if it is not open. */
    public void start() {
        try {
            if (mCamera == null) {
                int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                Camera.CameraInfo info = new Camera.CameraInfo();
                int id = -1;
                // Takes the first camera whose facing matches. If none does, id stays -1 and
                // Camera.open() falls back to the default back camera, which is null when there is
                // none.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == wanted) {
                        id = i;
                        break;
                    }
                }
                mCamera = id >= 0 ? Camera.open(id) : Camera.open();
            }
            if (mCamera == null) {
                return;
            }
            applyFlash();
            if (surfaceReady) {
                mCamera.setPreviewDisplay(getHolder());
            }
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Failures are only printed, and start returns quietly.
            e.printStackTrace();
        }
    }

    public void doStopCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isFrontCamera() {
        return front;
    }

    /** The flash mode now set. */
    public int getNewState() {
        return flashState;
    }

    public void changeCameraFlash(int state) {
        // Stored even with no camera open, so the next start applies it.
        flashState = state;
        applyFlash();
    }

    private void applyFlash() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            // Any state other than torch or auto maps to off.
            String mode = flashState == TCConstants.CAMERA_FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH
                    : flashState == TCConstants.CAMERA_FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO
                    : Camera.Parameters.FLASH_MODE_OFF;
            // A lens without the mode, such as a front lens with no flash that lists none, keeps
            // its parameters; getNewState still returns the state that was asked for.
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                mCamera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        try {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // FileUtils.saveThumb's result is passed on as the thumbnail path; bitmap is null
                // when data is null.
                String path = FileUtils.saveThumb(bitmap);
                if (listener != null) {
                    listener.onCameraStopped(data, bitmap, path);
                }
            }
        });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Releasing here leaves no camera held while the view is off screen; the next
        // surfaceCreated reopens it.
        doStopCamera();
    }
}
