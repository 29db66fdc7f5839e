// Stand-in for the older Tencent IM SDK (com.tencent.imsdk): a message; the classroom code makes
// one for each message the IM service sent.
package com.tencent.imsdk;

public class TIMMessage {
    private final long timestamp = System.currentTimeMillis() / 1000;

    public long timestamp() {
        return timestamp;
    }
}
