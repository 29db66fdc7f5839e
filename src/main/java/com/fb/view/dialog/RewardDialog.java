/*
 * Shows a reward confirmation dialog with a formatted title, a balance line, and confirm, cancel
 * and charge actions. The constructor shows the dialog and sets its layout and title at once. The
 * setters only store the balance and the three listeners; show() applies them to the views, so
 * they must be set before show() is called.
 */
package com.fb.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;

public class RewardDialog {
	private Context context;
	private AlertDialog alertDialog;
	private Window window;
	
	private TextView balanceTV;
	private TextView chargeTV;
	private Button cancelBtn;
	private Button confirmBtn;
	private TextView titleTv;
		
	private View.OnClickListener confrimClickListener;
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener chargeClickListener;
	
	private String balance;
	
	
	public RewardDialog(Context context){
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.CustomDialogStyle);
		alertDialog = builder.create();
		alertDialog.show();
		window = alertDialog.getWindow();
		window.setContentView(R.layout.reward_dialog_layout);
		confirmBtn = (Button)window.findViewById(R.id.ok_btn);
		cancelBtn = (Button)window.findViewById(R.id.cancel_btn);
		balanceTV = (TextView)window.findViewById(R.id.balance_tv);
		chargeTV = (TextView)window.findViewById(R.id.charge_tv);
		titleTv  = (TextView)window.findViewById(R.id.title_tv);
		// The title string takes two format arguments that wrap part of it in a font tag, and
		// Html.fromHtml renders that part in the given color.
		titleTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.reward_dialog_title),"<font color='#002222'>","</font>")));
	}
	
	public String getBalance(){
		return balance;
	}

	public void setBalance(String balance){
		this.balance = balance;
	}
	
	/**
	 * The int is a string resource id, and its text becomes the balance.
	 */
	public void setBalance(int point){
		this.balance = context.getString(point);
	}
	
	/**
	 * Applied to the view at once, unlike the balance text, which waits for show().
	 */
	public void setBalanceColor(int color){
		balanceTV.setTextColor(color);
	}
	
	public void setOnConfirmListener(android.view.View.OnClickListener clickListener){
		this.confrimClickListener = clickListener;
	}
	
	public void setOnCancelListener(android.view.View.OnClickListener clickListener){
		this.cancelClickListener = clickListener;
	}
	public void setOnChargeListener(android.view.View.OnClickListener clickListener){
		this.chargeClickListener = clickListener;
	}
	
	public void show(){
		// Values set after this call reach the views only if show() runs again.
		balanceTV.setText(String.format(context.getString(R.string.reward_balance),balance));
		confirmBtn.setOnClickListener(confrimClickListener);
		cancelBtn.setOnClickListener(cancelClickListener);
		chargeTV.setOnClickListener(chargeClickListener);
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}
	
	public boolean isShowing(){
		return alertDialog != null && alertDialog.isShowing();
	}
}
