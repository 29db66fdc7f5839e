// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (xUtils 2 is not served
// by a registry): where a loaded image came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
