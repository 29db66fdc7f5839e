// Stand-in for android-gif-drawable (pl.droidsonroids.gif). The served library decodes through a
// native library built for Android devices, which can't load on the JVM under Robolectric. This
// drawable decodes the GIF's first frame with BitmapFactory and shows it; the speed is kept.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float speed = 1f;

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            throw new IOException("not a decodable GIF");
        }
    }

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public void setSpeed(float factor) {
        if (factor <= 0 || Float.isNaN(factor)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        speed = factor;
    }

    /** The frame shown at the given position; only the first frame is decoded here. */
    public Bitmap seekToPositionAndGet(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("Position is not positive");
        }
        return frame.copy(frame.getConfig() != null ? frame.getConfig() : Bitmap.Config.ARGB_8888, false);
    }

    /** Frees the decoded frame; the drawable is not drawn again after this. */
    public void recycle() {
        frame.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
