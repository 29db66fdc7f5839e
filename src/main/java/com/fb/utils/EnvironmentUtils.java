/*
 * Resolves the app's external files directory as a File, a path or an absolute path. Each method
 * uses getExternalFilesDir(null) and falls back to the fixed string
 * /sdcard/Android/data/<package>. The Context versions fall back when that call returns null. The
 * Mounted versions use MyApp's global context and fall back when storage state is not
 * MEDIA_MOUNTED.
 */
package com.fb.utils;

import android.content.Context;
import android.os.Environment;

import com.fb.MyApp;

import java.io.File;

public class EnvironmentUtils {
    //	获取app外部文件夹路径
    public static File getExternalFiles(Context context) {
        File storeDir = context.getExternalFilesDir(null);
        if (storeDir == null) {
            // The fallback path is only built, not created or checked for existence.
            storeDir = new File("/sdcard/Android/data/" + context.getPackageName());
        }
        return storeDir;
    }

    public static String getExternalFilesPath(Context context) {
        String ret = null;
        File storeDir = context.getExternalFilesDir(null);
        if (storeDir == null) {
            ret = "/sdcard/Android/data/" + context.getPackageName();
        } else {
            ret = storeDir.getPath();
        }
        return ret;
    }

    /**
     * Same as getExternalFilesPath but returns the absolute form of the directory.
     */
    public static String getExternalFilesAbsolutePath(Context context) {
        String ret = null;
        File storeDir = context.getExternalFilesDir(null);
        if (storeDir == null) {
            ret = "/sdcard/Android/data/" + context.getPackageName();
        } else {
            ret = storeDir.getAbsolutePath();
        }
        return ret;
    }

    public static String getExternalFilesMounted() {
        String ret = null;
        String status = Environment.getExternalStorageState();
        // Chooses by storage state instead of a null check, so storeDir is used without a null
        // test when the state is mounted.
        if(status.equals(Environment.MEDIA_MOUNTED)){
            File storeDir = MyApp.getContext().getExternalFilesDir(null);
            ret = storeDir.getPath();
        }else{
            ret = "/sdcard/Android/data/" + MyApp.getContext().getPackageName();
        }
        return ret;
    }

    public static String getExternalFilesMountedAbsolutePath() {
        String ret = null;
        String status = Environment.getExternalStorageState();
        if(status.equals(Environment.MEDIA_MOUNTED)){
            File storeDir = MyApp.getContext().getExternalFilesDir(null);
            ret = storeDir.getAbsolutePath();
        }else{
            ret = "/sdcard/Android/data/" + MyApp.getContext().getPackageName();
        }
        return ret;
    }
}
