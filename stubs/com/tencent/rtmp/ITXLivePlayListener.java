// Stand-in for Tencent's player/live SDK (com.tencent.rtmp): a live player's events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
