/*
 * Shows a modal dialog with a round numeric progress bar for a video upload, visible from
 * construction. setMaxProgress and setProgress pass values straight to the bar. show() only
 * applies the cancel settings, and dismiss() closes the dialog only while it is showing.
 */
package com.fb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

import com.fb.R;

public class UploadVideoDialog {
	private Context context;
	private AlertDialog alertDialog;
	private Window window;
	/**
	 * Read only in show(), so it must be set before show() is called.
	 */
	private boolean cancelOutside = true; 
	private RoundProgressBarWidthNumber progressBar;
	
	public UploadVideoDialog(Context context){
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		alertDialog = builder.create();
		alertDialog.show();
		window = alertDialog.getWindow();
		window.setContentView(R.layout.uplaodvideo_dialog_layout);
		progressBar = (RoundProgressBarWidthNumber) window.findViewById(R.id.textview_number);
	}
	
	public void setMaxProgress(int max){
		progressBar.setMax(max);
	}
	
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}
	
	public void dismiss(){
		if(isShowing()){
			alertDialog.dismiss();
		}
	}
	
	public void setCancelOutside(boolean cancelOutside){
		this.cancelOutside = cancelOutside;
	}

	public void show(){
		// setCanceledOnTouchOutside(true) makes the dialog cancelable again, so
		// setCancelable(false) holds only when cancelOutside is false.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(cancelOutside);
	}
	
	public boolean isShowing(){
		return alertDialog != null && alertDialog.isShowing();
	}
}
