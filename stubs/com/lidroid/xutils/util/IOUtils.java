// Stand-in for xUtils 2's com.lidroid.xutils.util.IOUtils (xUtils 2 is not served by a registry):
// only closeQuietly, which the database helpers call on their cursors.
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
