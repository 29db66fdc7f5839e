/*
 * Builds one AlertDialog around a vertical layout of title, message, list and a right-aligned
 * button row. Every part starts GONE. Each setter fills one part and makes it visible, so only the
 * parts that were set are shown. Because the setters change the views in place, they also work
 * after show. Setting both a message and a list shows both. The buttons do not close the dialog,
 * so their listeners must call cancel or dismiss.
 */
package com.fb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app's common dialog: a title, then either a message or a list of choices, and up to two
 * buttons (confirm, cancel) that appear once their text and listener are set. The listeners close
 * the dialog themselves through cancel or dismiss.
 */
public class AlertDialogUtil {

	private final Context context;
	private final AlertDialog alertDialog;
	private final TextView titleView;
	private final TextView messageView;
	private final ListView listView;
	private final Button confirmButton;
	private final Button cancelButton;

	public AlertDialogUtil(Context context) {
		this.context = context;
		// 16dp converted to pixels. It is reused as the outer padding and, halved, as the spacing
		// around the message.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The bottom padding is halved because the button row already adds height below the
		// content.
		root.setPadding(pad, pad, pad, pad / 2);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(0xFF222222);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextSize(15);
		messageView.setTextColor(0xFF555555);
		messageView.setPadding(0, pad / 2, 0, pad / 2);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		listView = new ListView(context);
		listView.setVisibility(View.GONE);
		// The list wraps its content height inside the dialog's vertical layout.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		// Gravity.END pushes the buttons right. Cancel is added before confirm, so confirm sits at
		// the far end.
		buttons.setGravity(Gravity.END);
		cancelButton = new Button(context);
		cancelButton.setVisibility(View.GONE);
		confirmButton = new Button(context);
		confirmButton.setVisibility(View.GONE);
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		root.addView(buttons);

		// Created once. show, cancel and dismiss all act on this same dialog.
		alertDialog = new AlertDialog.Builder(context).setView(root).create();
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	public void setContent(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setContent(int resId) {
		setContent(context.getString(resId));
	}

	/** A list of choices; a tap reports the row to the listener. */
	public void setContent(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		listView.setVisibility(View.VISIBLE);
	}

	public void setConfirmClickListener(String text, View.OnClickListener listener) {
		confirmButton.setText(text);
		confirmButton.setOnClickListener(listener);
		confirmButton.setVisibility(View.VISIBLE);
	}

	public void setCancelClickListener(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		cancelButton.setOnClickListener(listener);
		cancelButton.setVisibility(View.VISIBLE);
	}

	public void show() {
		alertDialog.show();
	}

	/**
	 * cancel goes through the dialog's cancel path before it is dismissed. dismiss closes the
	 * dialog directly.
	 */
	public void cancel() {
		alertDialog.cancel();
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
}
