/*
 * Shows a share sheet in a full-screen PopupWindow and forwards taps on its four share targets to
 * an OnShareListener. initShare must run before showShare or isShowing: it inflates the layout,
 * builds the popup and wires the clicks. showShare stores the shown popup in a static field, so
 * the static onBackPressed can close it from an Activity without holding this object.
 */
package com.fb.utils.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.listener.OnShareListener;

public class PostShareUtil {

	private Context context;
	/**
	 * Static so onBackPressed can close the most recently shown popup without an instance; cleared
	 * when that popup is dismissed.
	 */
	private static PopupWindow popWindow;
	/**
	 * Created by initShare, one per instance; the static field only points at whichever popup was
	 * shown last.
	 */
	private PopupWindow sharePopWindow;
	protected LinearLayout momentsImage, wechatImage, sinaImage, qqImage;
	private OnShareListener shareListener;

	public PostShareUtil(Context context) {
		this.context = context;
	}

	public void initShare() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout pwItem = (LinearLayout) layoutInflater.inflate(
				R.layout.layout_post_share, null);
		// Filling the screen both ways lets the layout's grey backdrop cover everything, and
		// tapping that backdrop dismisses the sheet.
		sharePopWindow = new PopupWindow(pwItem, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		sharePopWindow.setFocusable(true);
		sharePopWindow.setOutsideTouchable(true);
		sharePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		sharePopWindow.setAnimationStyle(R.style.FadeAnimation);
		sharePopWindow.update();
		sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears the static field only if it still refers to this popup, so dismissing an
				// older sheet does not drop a newer one that is showing.
				if (popWindow == sharePopWindow)
					popWindow = null;
			}
		});

		LinearLayout greyBackLayout = (LinearLayout) pwItem
				.findViewById(R.id.grey_back_layout);
		greyBackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopWindow.dismiss();
			}
		});

		momentsImage = (LinearLayout) pwItem
				.findViewById(R.id.iv_moments_share);
		momentsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time. setOnShareListener may therefore come after
				// initShare but must come before any tap, or the click throws
				// NullPointerException.
				shareListener.momentShare();
			}
		});
		wechatImage = (LinearLayout) pwItem.findViewById(R.id.iv_wechat_share);
		wechatImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareListener.wechatShare();
			}
		});
		sinaImage = (LinearLayout) pwItem.findViewById(R.id.iv_sina_share);
		sinaImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareListener.sinaShare();
			}
		});
		qqImage = (LinearLayout) pwItem.findViewById(R.id.iv_qq_share);
		qqImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareListener.qqShare();
			}
		});

		// Hook that runs after all views are wired; the base version does nothing.
		setViewShowing();
	}

	protected void setViewShowing() {
	}

	public void setOnShareListener(OnShareListener shareListener) {
		this.shareListener = shareListener;
	}

	/**
	 * initShare must run first, since sharePopWindow stays null until then. context must be an Activity
	 * for the decor view cast.
	 */
	public void showShare() {
		// Skipping an already showing popup avoids a second showAtLocation call on the same
		// window.
		if (sharePopWindow.isShowing() == false) {
			popWindow = sharePopWindow;
			sharePopWindow.showAtLocation(
					((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}

	public boolean isShowing() {
		return sharePopWindow.isShowing();
	}

	/**
	 * Returns true only when it dismissed a showing popup, meaning the back press was consumed and
	 * the caller should skip its default back handling.
	 */
	public static boolean onBackPressed() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
			return true;
		} else {
			return false;
		}
	}

}
