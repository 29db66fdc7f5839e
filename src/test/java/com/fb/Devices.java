package com.fb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's camera and recorder for the tests that take pictures and videos (Robolectric's own
 * shadows hand back nothing): {@code @Config(shadows = {Devices.PictureCamera.class,
 * Devices.FileRecorder.class})}. The camera's picture is {@link #picture}; the recorder writes a
 * short file where the app told it to.
 */
public final class Devices {
    private Devices() {}

    /** What the camera sees: a plain picture, left half red and right half blue, unless a test sets another. */
    public static Bitmap picture = plainPicture();

    private static Bitmap plainPicture() {
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) bmp.setPixel(x, y, x < 32 ? Color.RED : Color.BLUE);
        return bmp;
    }

    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Implements(MediaRecorder.class)
    public static class FileRecorder extends ShadowMediaRecorder {
        private String path;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            this.path = path;
            super.setOutputFile(path);
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
