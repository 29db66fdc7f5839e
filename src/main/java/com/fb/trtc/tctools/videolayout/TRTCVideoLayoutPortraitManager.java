package com.fb.trtc.tctools.videolayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pictures of a class held upright: split side by side when the video area is small.
 */
public class TRTCVideoLayoutPortraitManager extends TRTCVideoLayoutManager {
    public TRTCVideoLayoutPortraitManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutPortraitManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
