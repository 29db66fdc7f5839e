package com.fb.utils.gif;

/**
 * Told when a GifDecoder has finished: parseStatus false on a broken gif; frameIndex -1 once all
 * frames are read.
 */
public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex);
}
