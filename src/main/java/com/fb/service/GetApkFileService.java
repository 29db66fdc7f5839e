/*
 * Downloads an APK file in the background and reports progress and the outcome. doInBackground
 * opens the remote stream and has Data2File save it, passing this task in as the progress
 * listener. updateProgress republishes each step so that onProgressUpdate can show either a dialog
 * or a notification. onPostExecute reports the result under the fixed request code 152, and
 * ApkFileInfo's downloading flag is raised while doInBackground runs.
 */
package com.fb.service;

import android.app.Activity;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ApkFileInfo;
import com.fb.exception.InternetException;
import com.fb.listener.IDownloadProgress;
import com.fb.utils.Data2File;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.downloader.FreebaoApkDownloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GetApkFileService extends FreeBaoAsyncTask implements IDownloadProgress {

    private boolean isDownloading = false;
    private boolean isForce = false;

    MyApp app;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The application context must be a MyApp, otherwise this cast throws ClassCastException.
        app = (MyApp) mContext.getApplicationContext();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (mCallback == null) return;

        // Code 1 goes to onSuccess, 2 to onError and 3 to onException. doInBackground here only
        // ever returns 1 or 3.
        if (result == 1)
            mCallback.onSuccess(152, items);
        else if (result == 2)
            mCallback.onError(152, items);
        else if (result == 3)
            mCallback.onException(152, message);

        mCallback.onUpdateUI(152);

    }

    public GetApkFileService() {
    }

    @Override
    public void downloadFinish(boolean result) {

    }

    @Override
    protected Integer doInBackground(String... arg0) {
        ApkFileInfo.getInstance().setDownloading(true);
        int result = 1;
        String filePath = arg0[0];
        // Boolean.valueOf yields true only for "true" in any letter case. Values such as "1",
        // "yes" or null yield false, which selects the notification instead of the dialog.
        isForce = Boolean.valueOf(arg0[1]);
        InputStream is = null;
        try {
            // A null stream is reported as error_5 with result 3, the same message used when
            // writing the file fails.
            if ((is = FreebaoHttpService.httpGetFile(filePath)) != null)
                Data2File.saveApkFile(is, this);
            else {
                result = 3;
                message = mContext.getString(R.string.error_5);
            }

        } catch (InternetException e1) {
            e1.printStackTrace();
            message = mContext.getString(R.string.error_3);// 网络通讯异常
            result = 3;
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            message = mContext.getString(R.string.error_6);// 下载文件不存在
            result = 3;
        } catch (IOException e3) {
            e3.printStackTrace();
            message = mContext.getString(R.string.error_5);// 写文件失败
            result = 3;

        } finally {
            // The stream is closed whatever happened. A failure to close is only logged and leaves
            // result unchanged.
            try {
                if (is != null)
                    is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ApkFileInfo.getInstance().setDownloading(false);
        return result;

    }

    @Override
    public void updateProgress(int progress, int max) {
        // publishProgress hands the values to the UI thread, where onProgressUpdate reads
        // progress[0] as the current amount and progress[1] as the maximum.
        publishProgress(progress, max);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // mContext must be an Activity here, since the downloader singleton is obtained through a
        // cast.
        if (isForce)
            FreebaoApkDownloader.getInstance((Activity) mContext).showDownloadDialog(mContext, progress[0], progress[1]);
        else
            FreebaoApkDownloader.getInstance((Activity) mContext).showDownloadNotification(progress[0], progress[1]);
    }

}
