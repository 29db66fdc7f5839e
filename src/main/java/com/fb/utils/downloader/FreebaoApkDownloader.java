/*
 * Reports the progress of an APK update download as an ongoing notification or a progress dialog,
 * and installs the APK from a fixed external path once the downloaded size equals the file size.
 * curRatio is shared by both reporting methods and limits updates to changes of whole percent.
 * Before installing, installApk checks that the archive has the app's own package name and the
 * same set of signatures as the installed app, and returns without installing otherwise.
 * isDownloaded reads the same path to tell whether the archive there already carries a given
 * version code.
 */
package com.fb.utils.downloader;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.fb.R;
import com.fb.utils.EnvironmentUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.notify.NotificationCenter;
import com.fb.view.dialog.DownloadDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class FreebaoApkDownloader {

    /**
     * Static, so one dialog is shared across calls; it is set to null on completion or error so
     * the next update builds a fresh one.
     */
    static DownloadDialog downloadDialog;

    /**
     * Created by the first getInstance call and keeps that call's Activity; contexts passed later
     * are ignored.
     */
    static FreebaoApkDownloader mFreebaoApkDownloader;

    Activity mContext;

    /**
     * 当前下载进度
     */
    int curRatio = 0;

    public FreebaoApkDownloader(Activity context) {
        mContext = context;
    }

    /**
     * 获取实例
     */
    public static FreebaoApkDownloader getInstance(Activity context) {
        // The unlocked check avoids locking once the instance exists; getDownloader repeats the
        // check under the class lock.
        if (mFreebaoApkDownloader == null)
            getDownloader(context);
        return mFreebaoApkDownloader;
    }

    /**
     * 初始化
     */
    private static synchronized void getDownloader(Activity context) {
        if (mFreebaoApkDownloader == null) {
            mFreebaoApkDownloader = new FreebaoApkDownloader(context);
        }
    }

    /**
     * 显示下载通知
     */
    public void showDownloadNotification(long fileSize, long downLoadFileSize) {
        Notification.Builder mBuilder;
        // Integer percentage, e.g. 250,000 of 1,000,000 bytes gives 100*250000/1000000 = 25; a
        // fileSize of 0 throws ArithmeticException.
        long mCurRatio = 100 * (downLoadFileSize) / (fileSize);
        // Skips the update when the percent is unchanged, the download is not finished and
        // something was already shown, e.g. curRatio 25 and new value 25.
        if (Math.abs(mCurRatio - curRatio) < 1 && fileSize != downLoadFileSize && curRatio != 0) {
            return;
        } else {
            curRatio = (int) mCurRatio;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the builder needs a notification channel id.
            mBuilder = new Notification.Builder(mContext, "2");
        } else {
            mBuilder = new Notification.Builder(mContext);
        }
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setTicker(mContext.getString(R.string.start_download));
        mBuilder.setContentTitle(mContext.getString(R.string.down_apk_file) + "(" + mCurRatio + "%)");
        // The progress bar uses raw byte counts; the title carries the percent.
        mBuilder.setProgress((int) fileSize, (int) downLoadFileSize, false);
        mBuilder.setOngoing(true);
        NotificationCenter.getInstance(mContext).showNotifyDownload(mBuilder.build());
        // On completion the ratio is reset for the next download, notification id 1 is cancelled
        // and installation starts.
        if (fileSize == downLoadFileSize) {
            curRatio = 0;
            NotificationCenter.getInstance(mContext).cancelNotify(1);
            installApk();
        }
    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog(Context context, long fileSize, long downLoadFileSize) {
        try {
            // The division is done in long arithmetic before conversion, so 2,500 of 10,000 gives
            // exactly 25.0; a zero fileSize throws and is handled by the catch below.
            float mCurRatio = 100 * (downLoadFileSize) / (fileSize);
            if (Math.abs(mCurRatio - curRatio) < 1 && fileSize != downLoadFileSize && curRatio != 0) {
                return;
            }
            curRatio = (int) mCurRatio;

            // Built on the first update after the previous dialog was cleared.
            if (downloadDialog == null) {
                downloadDialogInit(context);
            }
            downloadDialog.setMaxProgress((int) fileSize);
            downloadDialog.setProgress((int) downLoadFileSize, curRatio);
            if (fileSize == downLoadFileSize) {
                curRatio = 0;
                downloadDialog.dismiss();
                downloadDialog = null;
                installApk();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    /**
     * 下载对话框初始化
     */
    public void downloadDialogInit(Context context) {
        try {
            downloadDialog = null;
            // Not closable by touching outside and shown at once.
            downloadDialog = new DownloadDialog(context);
            downloadDialog.setTitle(R.string.loading_data_progress);
            downloadDialog.setCancelOutside(false);
            downloadDialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
        }
    }

    /**
     * 判断新版本是否下载
     */
    public boolean isDownloaded(int versionCode) {
        // Must be the same path that installApk builds, or a finished download would not be found.
        String paths = EnvironmentUtils.getExternalFilesMounted() + File.separator + "/freebao/temp/free_bao_apk.apk";
        PackageManager pm = mContext.getPackageManager();
        // Returns null when no parseable APK is at the path, so a missing or partial file gives
        // false.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(paths, PackageManager.GET_ACTIVITIES);
        if ((packageInfo != null) && versionCode == packageInfo.versionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 安装APK
     */
    public void installApk() {
        //安装新版本
        String paths = EnvironmentUtils.getExternalFilesMounted() + File.separator + "/freebao/temp/free_bao_apk.apk";
        // Nothing is installed unless the archive passes the package and signature check.
        if (!isSignedLikeInstalledApp(paths)) {
            return;
        }
        // The permission change is best effort; if it fails the error is only logged and
        // installation still proceeds.
        String command = "chmod 755 " + paths;
        try {
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FuncUtil.installApkFile(mContext, paths);
    }

    private boolean isSignedLikeInstalledApp(String path) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // Rejects an unreadable archive, one with no signatures, or one for another package.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Compared as sets so order does not matter: installed {A,B} matches archive {B,A},
            // but {A} does not match {A,B}.
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found counts as a mismatch.
            return false;
        }
    }
}
