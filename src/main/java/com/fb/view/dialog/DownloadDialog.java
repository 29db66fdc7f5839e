/*
 * Wraps a download progress dialog that opens as soon as it is constructed and reports progress
 * both as a percentage and as a current-over-max count. Callers set the max, title and
 * outside-touch behaviour, then call show() to apply the cancel rules, and progress updates go
 * through setProgress.
 */
package com.fb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fb.R;

public class DownloadDialog {
    private Context context;
    private Window window;
    private AlertDialog alertDialog;

    private TextView titleTV;
    private TextView ratioTV;
    private TextView fileSizeTV;
    private ProgressBar progressBar;

    private boolean cancelOutside = true;

    public DownloadDialog(Context context){
        this.context = context;
        alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.show();
        window =alertDialog.getWindow();
        window.setContentView(R.layout.download_dialog_layout);
        progressBar = (ProgressBar) window.findViewById(R.id.progress_bar);
        ratioTV = (TextView) window.findViewById(R.id.ratio_tv);
        titleTV = (TextView) window.findViewById(R.id.alert_title);
        fileSizeTV = (TextView) window.findViewById(R.id.cur_size_tv);
    }

    public void setMaxProgress(int max){
        progressBar.setMax(max);
    }

    /**
     * ratio is displayed as given, not derived from progress: with max 200, setProgress(50, 25)
     * shows "25%" and "50/200".
     */
    public void setProgress(int progress, int ratio){
        progressBar.setProgress(progress);
        ratioTV.setText(ratio+"%");
        fileSizeTV.setText(progress+"/"+progressBar.getMax());
    }

    public void setTitle(int id){
        titleTV.setText(context.getString(id));
    }

    public void dismiss(){
        if(isShowing()){
            alertDialog.dismiss();
        }
    }

    public void setCancelOutside(boolean cancelable) {
        this.cancelOutside = cancelable;
    }

    /**
     * Applies cancel rules rather than displaying the dialog, so setCancelOutside must come before
     * it. The key listener consumes the back key, so back never closes the dialog.
     */
    public void show(){
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(cancelOutside);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    public boolean isShowing(){
        return alertDialog!=null && alertDialog.isShowing();
    }
}
