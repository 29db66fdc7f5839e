// Stand-in for the older Tencent IM SDK (com.tencent.imsdk): a message; none arrives here, as
// the IM cloud can't be reached.
package com.tencent.imsdk;

public class TIMMessage {
    private final long timestamp = System.currentTimeMillis() / 1000;

    public long timestamp() {
        return timestamp;
    }
}
