// Stand-in for Tencent's player/live SDK (com.tencent.rtmp): a live player's settings.
package com.tencent.rtmp;

import java.util.Map;

/**
 * Only keeps the settings it is given; this stub's player never reads them, while the real player
 * buffers by them.
 */
public class TXLivePlayConfig {
    float cacheTime = 5;
    boolean autoAdjustCacheTime = true;
    float minAutoAdjustCacheTime = 1;
    float maxAutoAdjustCacheTime = 5;
    Map<String, String> headers;

    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        this.minAutoAdjustCacheTime = time;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        this.maxAutoAdjustCacheTime = time;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
