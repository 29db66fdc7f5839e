/*
 * The single instance exists only after init, and get returns null before that. The expected order
 * is openDriver, setDisplayOrientation, startPreview, then requestPreviewFrame once per wanted
 * frame, and finally stopPreview and closeDriver. The synchronized methods share camera and
 * previewing. buildLuminanceSource maps the scan frame from surface units to preview pixels and
 * centres the crop.
 */
package com.fb.utils.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera for QR scanning: opens it into a surface, hands preview frames to a handler and
 * crops them to the scan frame (the middle previewWidth x previewHeight of the surface).
 */
public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point surfaceSize = new Point();
    private Point frameSize = new Point();
    private Point cameraResolution = new Point();

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder, int surfaceWidth, int surfaceHeight,
                                        int previewWidth, int previewHeight) throws IOException {
        if (camera == null) {
            // Camera.open returns the first back-facing camera, or null when there is none, which
            // is turned into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // A second openDriver reuses the open camera and only rebinds the surface and the sizes.
        camera.setPreviewDisplay(holder);
        surfaceSize.set(surfaceWidth, surfaceHeight);
        frameSize.set(previewWidth, previewHeight);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview size read here is sent as arg1/arg2 with every frame.
        cameraResolution.set(size.width, size.height);
    }

    /** Turns the preview to match the screen's rotation (Surface.ROTATION_*). */
    public synchronized void setDisplayOrientation(int rotation) {
        if (camera == null) {
            return;
        }
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // Combines sensor and screen angles. A sensor at 90 gives 90 for ROTATION_0 and 0 for
        // ROTATION_90. Adding 360 keeps the result non-negative, since 0 - 270 + 360 = 90.
        camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending frame request first, so no frame arrives after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (obj: bytes, arg1/arg2: size). */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // The callback is one-shot, so each wanted frame needs a new request.
            camera.setOneShotPreviewCallback((data, cam) -> {
                if (handler != null) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The camera is set to null, so a later openDriver opens it afresh.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The scan frame's part of a preview frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Scales the frame from surface to preview units. A 600 px frame on a 1080 px surface with
        // a 1920 px preview gives 600 * 1920 / 1080 = 1066. A size of 0 means the whole width, and
        // Math.max avoids dividing by zero before openDriver.
        int frameWidth = Math.min(width, frameSize.x > 0 ? frameSize.x * width / Math.max(1, surfaceSize.x) : width);
        int frameHeight = Math.min(height, frameSize.y > 0 ? frameSize.y * height / Math.max(1, surfaceSize.y) : height);
        // Centres the crop: (1920 - 1066) / 2 = 427.
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, frameWidth, frameHeight);
    }
}
