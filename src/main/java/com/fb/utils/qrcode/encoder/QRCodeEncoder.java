/*
 * Renders text as a square black-on-white QR bitmap by encoding it with ZXing's QRCodeWriter and
 * copying the bit matrix into an ARGB pixel array.
 */
package com.fb.utils.qrcode.encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text as a QR code picture.
 */
public class QRCodeEncoder {
    public static final int QR_SIZE = 400;

    /**
     * Same result as createQRImageNew.
     */
    public static Bitmap createQRImage(String content) {
        return createQRImageNew(content);
    }

    /** A black on white QR code of QR_SIZE px, or null when the text can't be encoded. */
    public static Bitmap createQRImageNew(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded. Level H tolerates the most damage at the cost of
        // more modules. A margin of 1 module keeps the quiet zone thin.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix comes back at the requested QR_SIZE by QR_SIZE, so the loops below read
            // exactly that many cells.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major order: pixel (x, y) goes to index y * 400 + x, so (3, 2) lands at
                    // 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            // The stride equals the width, since the array has no padding between rows.
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
