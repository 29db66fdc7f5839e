package com.fb.trtc.feature;

/**
 * State of a cross-room link (PK) between two anchors: set when the link to the other room
 * succeeds or fails, and cleared when it is torn down.
 */
public class PkConfig {
    private boolean mConnected = false;

    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public void reset() {
        mConnected = false;
    }
}
