/*
 * Shows a full-screen charge panel as a PopupWindow anchored to the bottom of the host Activity.
 * init inflates the layout, shows the coin text and wires every click listener to this object.
 * initData hands the rows to the CharAdapter built in the constructor, and show displays the
 * window. initData, show, setCoin and dissmiss do nothing until init has run. Grid item taps and
 * the other-way label go to the CharCallback, while the top label and back image close the window.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.CharAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼物界面 充值界面
 */
public class SendGiftChargePop implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private PopupWindow popWindow;
	private ImageView charBack;
	private GridView charGrid;
	private TextView charCoin;
	private TextView charOnther;
	private CharAdapter adapter;
	/**
	 * Receiver for item and other-way clicks; it is called without a null check, so it must be set
	 * before the popup can be tapped.
	 */
	private CharCallback charCallback;

	public SendGiftChargePop(Context context) {
		this.context = context;
		adapter = new CharAdapter(context);
	}

	public void setCharCallback(CharCallback charCallback){
		this.charCallback = charCallback;
	}

	public void init(String coin){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout views = (LinearLayout) inflater.inflate(R.layout.send_gift_view_charge, null);
		popWindow = new PopupWindow(views, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		charGrid = (GridView) views.findViewById(R.id.charge_gridview);
		// A transparent selector hides the grid's default pressed highlight.
		charGrid.setSelector(new ColorDrawable(0));
		charBack = (ImageView) views.findViewById(R.id.charge_back);
		charCoin = (TextView) views.findViewById(R.id.charge_number);
		char_top = (TextView) views.findViewById(R.id.char_top);
		charOnther = (TextView) views.findViewById(R.id.charge_onther_way);
		charCoin.setText(coin);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.update();
		popWindow.setAnimationStyle(R.style.GiftAnimation);
		charBack.setOnClickListener(this);
		char_top.setOnClickListener(this);
		charOnther.setOnClickListener(this);
		charGrid.setOnItemClickListener(this);
	}

	public void setCoin(String coin) {
		if (null != charCoin)charCoin.setText(coin);
	}

	public void initData(ArrayList<HashMap<String, String>> dataList){
		if (null != popWindow) {
			adapter.initData(dataList);
			charGrid.setAdapter(adapter);
		}
	}

	public void show(){
		if (null != popWindow && !popWindow.isShowing()) {
			// The context given to the constructor must be an Activity, whose decor view anchors
			// the window at the bottom edge.
			popWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public boolean isShowing(){
		return popWindow.isShowing();
	}

	public void dissmiss() {
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
	private TextView char_top;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.char_top:
			if(popWindow.isShowing())
				popWindow.dismiss();
			 break;
		case R.id.charge_back:
			popWindow.dismiss();
			break;
		case R.id.charge_onther_way:
			charCallback.OnCharetClick();
		default:
			break;
		}
	}

	/**
	 * Lets the host forward a back press; returns true when it closed the popup so the host can
	 * skip its own handling.
	 */
	public boolean onBackPressed(){
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
			return true;
		}
		return false;
	}
	/**
	 * charge item click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forwards only the grid position; the callback has to map it to its own data.
		charCallback.OnCharItemCLick(position);
	}

	public interface CharCallback{
		void OnCharItemCLick(int postion);
		void OnCharetClick();
	}
}
