/*
 * Shows a full-screen gift picker as a PopupWindow anchored to the bottom of the host Activity,
 * with the coin balance and a grid of gifts. init inflates the layout and wires the click
 * listeners and a dismiss listener. initData fills the grid through the inner GiftAdapter, which
 * turns each row's giftId into an image with getImgById. Showing and each later dismissal reach
 * the GiftCallback as animation show and hide events, item taps arrive as positions, and the
 * charge row as a charge request. Calls are expected in the order constructor, setGiftCallback,
 * init, initData, show.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 送礼物界面
 */
public class SendGiftPop implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private PopupWindow popWindow;
	private GridView giftSend;
	private LinearLayout giftChart;
	private TextView gift_top,giftCoin;
	private int[] img = { R.drawable.gift_zan, R.drawable.gift_peper,
			R.drawable.gift_role, R.drawable.gift_suit_kiss,
			R.drawable.gift_suger, R.drawable.gift_sax, R.drawable.gift_ring,
			R.drawable.gift_car };
	private double[] coin = { 0.18, 0.8, 1.0, 5.0, 10.0, 50.0, 100.0, 300.0 };

	/**
	 * Called without null checks from show, the dismiss listener and each click, so it must be set
	 * before show.
	 */
	private GiftCallback giftCallback;

	public SendGiftPop(Context context) {
		this.context = context;
	}

	public void setGiftCallback(GiftCallback giftCallback) {
		this.giftCallback = giftCallback;
	}

	public void init(String coin) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout views = (LinearLayout) inflater.inflate(
				R.layout.send_gift_view, null);
		popWindow = new PopupWindow(views, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		giftSend = (GridView) views.findViewById(R.id.gift_gridview);
		giftCoin = (TextView) views.findViewById(R.id.gift_coin_number);
		gift_top = (TextView) views.findViewById(R.id.gift_top);
		giftChart = (LinearLayout) views.findViewById(R.id.gift_coin_charge);
		giftCoin.setText(coin);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.update();
		popWindow.setAnimationStyle(R.style.GiftAnimation);
		giftChart.setOnClickListener(this);
		gift_top.setOnClickListener(this);
		giftSend.setOnItemClickListener(this);
		// Runs for every dismissal, whether from the top label or onBackPressed, so each
		// OnGiftAnimiShow sent by show is followed by one OnGiftAnimiHide.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				giftCallback.OnGiftAnimiHide();
			}
		});
	}

	public void setGiftCoin(String coin) {
		if (null != giftCoin)
			giftCoin.setText(coin);
	}
	
	/**
	 * Reads the balance back from the label; returns "0" before init or when the label is empty,
	 * so callers always get a non-empty string.
	 */
	public String getFbird() {
		if(null != giftCoin && !TextUtils.isEmpty(giftCoin.getText().toString())){
			return giftCoin.getText().toString();
		}else{
			return "0";
		}
		
	}

	public void initData(ArrayList<HashMap<String, String>> dataList) {
		if (null != popWindow) {
			// A new adapter is created on each call, so the grid shows exactly the list passed
			// last.
			giftSend.setAdapter(new GiftAdapter(dataList));
		}
	}

	public void show() {
		// Only a change from hidden to shown notifies the callback, so repeated calls do not fire
		// OnGiftAnimiShow twice.
		if (null != popWindow && !popWindow.isShowing()) {
			popWindow.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.BOTTOM, 0, 0);
			giftCallback.OnGiftAnimiShow();
		}
	}

	public boolean isShowing() {
		if (popWindow != null)
			return popWindow.isShowing();
		else
			return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_coin_charge:
			// The charge row only notifies the callback; it leaves this popup open.
			giftCallback.OnCharet();
			break;
		case R.id.gift_top:
			if (popWindow.isShowing())
				popWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when it closed the popup so the host can skip its own back handling; the
	 * dismiss listener then sends OnGiftAnimiHide.
	 */
	public boolean onBackPressed() {
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * gift item click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards only the grid position, which equals the index in the list given to initData
		// because GiftAdapter reads rows by position.
		giftCallback.OnGiftItemCLick(position);
	}

	/**
	 * Tests the digits 1, 9, 3, 4, 5, 6, 7, 8 in that order with contains, so the first match
	 * wins: "19" returns gift_zan and "93" returns gift_peper; an id containing none of them
	 * returns -1.
	 */
	public int getImgById(String giftId) {
		if (giftId.contains("1")) {//点赞
			return R.drawable.gift_zan;
		} else if (giftId.contains("9")) {//辣椒
			return R.drawable.gift_peper;
		} else if (giftId.contains("3")) {//玫瑰
			return R.drawable.gift_role;
		} else if (giftId.contains("4")) {//亲亲
			return R.drawable.gift_suit_kiss;
		} else if (giftId.contains("5")) {//棒棒糖
			return R.drawable.gift_suger;
		} else if (giftId.contains("6")) {//萨克斯
			return R.drawable.gift_sax;
		} else if (giftId.contains("7")) {//钻戒
			return R.drawable.gift_ring;
		} else if (giftId.contains("8")) {//跑车
			return R.drawable.gift_car;
		}
		return -1;
	}
	
	/**
	 * Uses the same digit order as getImgById, so an id gets the matching image and name; returns
	 * an empty string when no digit matches.
	 */
	public String getGiftNameByCode(String giftId){
		String mGiftName = "";
		if (giftId.contains("1")) {//点赞
			mGiftName = mGiftName + context.getString(R.string.gift_like);
		} else if (giftId.contains("9")) {//辣椒
			mGiftName = mGiftName + context.getString(R.string.gift_pepper);
		} else if (giftId.contains("3")) {//玫瑰
			mGiftName = mGiftName + context.getString(R.string.gift_rose);
		} else if (giftId.contains("4")) {//亲亲
			mGiftName = mGiftName + context.getString(R.string.gift_kiss);
		} else if (giftId.contains("5")) {//棒棒糖
			mGiftName = mGiftName + context.getString(R.string.gift_lolly);
		} else if (giftId.contains("6")) {//萨克斯
			mGiftName = mGiftName + context.getString(R.string.gift_sax);
		} else if (giftId.contains("7")) {//钻戒
			mGiftName = mGiftName + context.getString(R.string.gift_ring);
		} else if (giftId.contains("8")) {//跑车
			mGiftName = mGiftName + context.getString(R.string.gift_sportscar);
		}
		return mGiftName;
	}

	/**
	 * Caches a cell's views in its tag so recycled cells skip findViewById.
	 */
	class Holder {
		ImageView imgCoin;
		TextView tvCoin;
	}

	private class GiftAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> dataList;

		public GiftAdapter(ArrayList<HashMap<String, String>> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.isEmpty() ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list, otherwise the row map at position.
			return dataList.isEmpty() ? null : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.send_gift_view_item, null);
				holder.imgCoin = (ImageView) convertView.findViewById(R.id.gift_item_img);
				holder.tvCoin = (TextView) convertView.findViewById(R.id.gift_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Each row needs a "price" entry, shown as text, and a "giftId" entry, turned into an
			// image by getImgById.
			HashMap<String, String> gitfHashMap = dataList.get(position);
			holder.tvCoin.setText(gitfHashMap.get("price").toString());
			holder.imgCoin.setImageResource(getImgById(gitfHashMap.get("giftId")));
			return convertView;
		}
	}

	public interface GiftCallback {

		void OnGiftItemCLick(int postion);

		void OnCharet();

		void OnGiftAnimiShow();

		void OnGiftAnimiHide();

	}
}
