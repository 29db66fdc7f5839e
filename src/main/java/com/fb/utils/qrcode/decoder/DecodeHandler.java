/*
 * Decodes barcodes from camera preview frames on the thread this handler runs on, using ZXing's
 * MultiFormatReader set up with the given hints. A decode message carries the frame bytes, with
 * width in arg1 and height in arg2. The outcome goes back to mainHandler as decode_succeeded,
 * carrying the Result plus a greyscale crop bitmap under "barcode_bitmap", or as decode_failed. A
 * quit message stops this thread's looper.
 */
package com.fb.utils.qrcode.decoder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fb.R;
import com.fb.utils.camera.CameraManager;
import com.fb.utils.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

  private final  String TAG = DecodeHandler.class.getSimpleName();

  private final  MultiFormatReader multiFormatReader;
  private final  Handler mainHandler;

  DecodeHandler(Handler main, Hashtable<DecodeHintType, Object> hints) {
    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
    mainHandler = main;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case R.id.decode:
        decode((byte[]) message.obj, message.arg1, message.arg2);
        break;
      case R.id.quit:
        // Quitting the looper ends this handler's thread; messages still queued are discarded
        // unhandled.
        Looper.myLooper().quit();
        break;
    }
  }

  private void decode(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();
    PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
    // HybridBinarizer turns the luminance source into a black-and-white bitmap that the reader can
    // scan.
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
    Result rawResult = null;
    try {
      rawResult = multiFormatReader.decodeWithState(bitmap);
    } catch (ReaderException re) {
      // no barcode found in this frame
    } finally {
      // reset runs whether or not a code was found, so state from this frame's decodeWithState
      // does not carry into the next frame.
      multiFormatReader.reset();
    }

    if (rawResult != null) {
      long end = System.currentTimeMillis();
      Log.d(TAG, "Found barcode ("+(end - start)+" ms):\n"+rawResult.toString());
      Message message = Message.obtain(mainHandler, R.id.decode_succeeded, rawResult);
      Bundle bundle = new Bundle();
      bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
      message.setData(bundle);
      message.sendToTarget();
    } else {
      // A frame with no code still gets a reply, so the main handler learns the outcome of every
      // frame it sent.
      Message.obtain(mainHandler, R.id.decode_failed).sendToTarget();
    }
  }

}
