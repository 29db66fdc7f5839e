package com.fb.trtc.tctools.videolayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pictures of a class held sideways: the small video area is a column beside the chat, so
 * split pictures are stacked top to bottom.
 */
public class TRTCVideoLayoutLandscapeManager extends TRTCVideoLayoutManager {
    public TRTCVideoLayoutLandscapeManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutLandscapeManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isSplitStacked() {
        return true;
    }
}
