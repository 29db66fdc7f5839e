// Stand-in for the Yixia camera SDK's string helper (com.yixia.camera.util).
package com.yixia.camera.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
