// Stand-in for Tencent's player/live SDK (com.tencent.rtmp): an on-demand player's settings.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;
    Map<String, String> headers;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
