/*
 * Drives camera QR scanning from the main thread. startHandler starts a looper thread hosting a
 * DecodeHandler built with the format and character-set hints, waits until that handler exists,
 * starts the preview and has CameraManager deliver a frame to it. The decode side answers with
 * decode_succeeded or decode_failed here. A failure asks for the next frame while running; a
 * success goes to the listener and requests no more frames. quitSynchronously stops the preview,
 * sends quit to the decode thread and drops queued results.
 */
package com.fb.utils.qrcode.decoder;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fb.R;
import com.fb.utils.camera.CameraManager;
import com.fb.view.qrcode.QRCodeScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs QR scanning from the main thread: a decode thread reads camera frames one by one until one
 * holds a code, which goes to the listener.
 */
public final class DecodeMainHandler extends Handler {
    private final OnResultListener listener;
    /**
     * Shared with the DecodeHandler. It is written only in the constructor, before any decode
     * thread starts.
     */
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    private Thread decodeThread;
    private Handler decodeHandler;
    /**
     * Blocks a second start, and stops the failure path from requesting frames after quitting.
     */
    private boolean running;

    public interface OnResultListener {
        void onStart();

        void onResult(Result result, Bitmap bitmap, boolean isSuccess);
    }

    /**
     * @param decodeFormats the formats to look for; null for QR codes
     * @param characterSet  the text's character set; null for the default
     */
    public DecodeMainHandler(QRCodeScanView scanView, Vector<BarcodeFormat> decodeFormats, String characterSet,
                             OnResultListener listener) {
        // Bound to the main looper, so results reach the listener on the UI thread whichever
        // thread builds this.
        super(Looper.getMainLooper());
        this.listener = listener;
        Vector<BarcodeFormat> formats = decodeFormats;
        // An empty vector also falls back to QR codes only.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /** Starts the preview and the decode thread. */
    public synchronized void startHandler() {
        if (running) {
            return;
        }
        running = true;
        // Cleared so the wait below can't pass on a handler left from an earlier run.
        decodeHandler = null;
        final Object ready = new Object();
        // The handler is created on the new thread after Looper.prepare, so it serves that
        // thread's looper.
        decodeThread = new Thread(() -> {
            Looper.prepare();
            synchronized (ready) {
                decodeHandler = new DecodeHandler(DecodeMainHandler.this, hints);
                ready.notifyAll();
            }
            Looper.loop();
        });
        synchronized (ready) {
            decodeThread.start();
            // The thread is started while this lock is held, so its notify can't come before this
            // wait. The loop still covers spurious wakeups.
            while (decodeHandler == null) {
                try {
                    ready.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // On interruption it returns before starting the preview, keeping the
                    // interrupt flag set.
                    return;
                }
            }
        }
        CameraManager.get().startPreview();
        // Posted rather than called, so onStart runs on the main looper after this method returns.
        post(() -> {
            if (listener != null) listener.onStart();
        });
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // The decoded picture travels in the bundle under barcode_bitmap. Without that entry,
            // the listener gets null.
            Bitmap barcode = message.getData() == null ? null : (Bitmap) message.getData().getParcelable("barcode_bitmap");
            if (listener != null) listener.onResult((Result) message.obj, barcode, true);
        } else if (message.what == R.id.decode_failed) {
            // Each failed frame asks for exactly one more, so frames are decoded one at a time
            // until one succeeds or running turns false.
            if (running && decodeHandler != null) {
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    /** Stops the preview and the decode thread and waits for it. */
    public synchronized void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        if (decodeHandler != null) {
            // The quit message goes to the decode thread's handler. The join then waits at most
            // 500 ms for that thread to end.
            Message.obtain(decodeHandler, R.id.quit).sendToTarget();
            try {
                decodeThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Drops results already queued, so none reach the listener or request a frame after
        // stopping.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
