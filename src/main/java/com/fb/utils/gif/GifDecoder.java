/*
 * run decodes the whole gif with Glide's StandardGifDecoder and keeps every frame with its delay.
 * It then calls the action once, with frameIndex -1. The frame getters should be read after that
 * callback, because the list is filled on the decoder thread and not synchronised.
 */
package com.fb.utils.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes all frames of a gif on its own thread, then tells its GifAction.
 */
public class GifDecoder extends Thread {
    private final byte[] data;
    private final GifAction action;
    private final List<GifFrame> frames = new ArrayList<>();

    public GifDecoder(byte[] data, GifAction action) {
        this.data = data;
        this.action = action;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
            if (decoder.read(data) == StandardGifDecoder.STATUS_OK) {
                for (int i = 0; i < decoder.getFrameCount(); i++) {
                    // The decoder starts before the first frame, so advance must come before
                    // getNextFrame on each pass.
                    decoder.advance();
                    Bitmap frame = decoder.getNextFrame();
                    if (frame != null) {
                        // Stores an immutable ARGB_8888 copy of the frame together with that
                        // frame's delay.
                        frames.add(new GifFrame(frame.copy(Bitmap.Config.ARGB_8888, false), decoder.getDelay(i)));
                    }
                }
                // A gif that reads correctly but yields no frame still counts as a failure.
                ok = !frames.isEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (action != null) {
            // Called on this thread, whether decoding succeeded or failed.
            action.parseOk(ok, -1);
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public GifFrame getFrame(int index) {
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    /**
     * Allocates fresh bitmaps and arrays on every request. The release methods do nothing, leaving
     * those objects to garbage collection.
     */
    private static class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
