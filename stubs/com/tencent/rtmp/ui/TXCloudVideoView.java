// Stand-in for Tencent's player/live SDK (com.tencent.rtmp): the view a stream renders into. The
// engine can't run here, so it stays an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String userId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setRenderMode(int renderMode) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void clearLastFrame(boolean clear) {
    }

    public void disableLog(boolean disable) {
    }

    public void setLogText(Bundle status, Bundle event, int eventId) {
    }
}
