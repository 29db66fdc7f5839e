/*
 * Shows a full-screen transparent popup that offers picking a local picture, taking a camera
 * picture, or cancelling. init must run before show, because it creates popWindow and wires the
 * buttons. The object is its own click listener and forwards the two picture choices to the
 * PictureCallback set with setmPicCallback, after dismissing. When unAlph is true, show dims the
 * host window to 0.8 and dismissal restores 1.0.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fb.R;

public class PostSendPopUtil implements View.OnClickListener {

	/**
	 * Must be an Activity: bgAlpha and show cast it to reach its window.
	 */
	private Context context;
	private PopupWindow popWindow;
	private PictureCallback mPicCallback;
	/**
	 * 是否需要将主界面背景设置为半透明
	 */
	private boolean unAlph=false;

	public PostSendPopUtil(Context context,boolean unAlph) {
		this.context = context;
		this.unAlph=unAlph;
	}

	public void init() {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout menuView = (LinearLayout) inflater.inflate(R.layout.send_post_pop_layout, null);
		// FILL_PARENT in both directions covers the screen, so taps outside the buttons land on
		// main_layout, which only dismisses.
		popWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not focusable, so key events such as back stay with the activity; onBackPressed returns
		// true when it closed the popup, so the caller knows the press was used.
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		popWindow.update();
		popWindow.setAnimationStyle(R.style.GiftAnimation);
		Button getPicBtn = (Button) menuView.findViewById(R.id.get_pic_btn);
		Button capturePicBtn = (Button) menuView.findViewById(R.id.capture_pic_btn);
		Button cancelBtn = (Button) menuView.findViewById(R.id.cancel_btn);
		LinearLayout mainLayout = (LinearLayout)menuView.findViewById(R.id.main_layout);

		getPicBtn.setOnClickListener(PostSendPopUtil.this);
		capturePicBtn.setOnClickListener(PostSendPopUtil.this);
		cancelBtn.setOnClickListener(PostSendPopUtil.this);
		mainLayout.setOnClickListener(PostSendPopUtil.this);
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores alpha only when unAlph is set, matching the dimming that show applies
				// under the same condition.
				if (unAlph)
				bgAlpha(1f);
			}
		});
	}

	/**
	 * 设置窗体背景透明
	 * 
	 * @param alpha
	 */
	public void bgAlpha(float alpha) {
		WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity)context).getWindow().setAttributes(lp);
	}
	
	public void show() {
		// Calling show again while the popup is open does nothing, and calling it before init
		// shows nothing.
		if(popWindow != null && !popWindow.isShowing()) {
			if(unAlph)
			bgAlpha(0.8f);
			// The decor view serves as the anchor, so callers need no view of their own.
			popWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Unlike show and dismiss, this has no null check and needs init to have run first.
	 */
	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public void dismiss() {
		if(popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
	
	public boolean onBackPressed() {
		if(popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			return true;
		}
		return false;
	}

	public PictureCallback getmPicCallback() {
		return mPicCallback;
	}

	public void setmPicCallback(PictureCallback mPicCallback) {
		this.mPicCallback = mPicCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_pic_btn:
			dismiss();
			// mPicCallback has no null check here, so it must be set before either picture button
			// can be tapped.
			mPicCallback.getLocalPic();
			break;
		case R.id.cancel_btn:
		// Cancel and a tap on the background both fall through to a plain dismiss, with no
		// callback.
		case R.id.main_layout:
			dismiss();
			break;
		case R.id.capture_pic_btn:
			dismiss();
			mPicCallback.getCameraPic();
			break;
		default:
			break;
		}
	}
	
	public interface PictureCallback {
		public void getLocalPic();
		public void getCameraPic();
	}

}
