/*
 * Shows the cached system notices in a list and keeps that list current. The cache is read into
 * one list that the adapter holds, and a broadcast receiver reloads that same list whenever a new
 * notice arrives. The title bar's right button wipes the list, the cache, the stored notice
 * history and the notice flag. The receiver is registered in onCreate and unregistered in
 * onDestroy, and each change to the list ends with showNoContent so the empty view follows the
 * list size.
 */
package com.fb.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fb.R;
import com.fb.activity.TitlebarActivity;
import com.fb.adapter.SystemNoticeAdapter;
import com.fb.bean.SystemNotice;
import com.fb.data.CommonInfo;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/*
 * show the notice list
 */
public class SystemNoticeActivity extends TitlebarActivity {

	private ListView listview;
	private View noContentLayout;
	private ArrayList<SystemNotice> noticeItems;
	private SystemNoticeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->{
			initStatusBar();
		});
		registerBroadcast();
		initViews();
		initAction();
	}

	@Override
	protected void initViews() {
		super.initViews();
		tvTitle.setText(R.string.sys_notification);
		tvRight.setText(R.string.clean_notice);
		tvRight.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.timeline);
		noContentLayout = findViewById(R.id.no_content_layout);
	}

	private void initAction() {
		// A null cache result becomes an empty list, so the adapter and the later clear and addAll
		// calls always have a list object to work on.
		noticeItems = DictionaryOpenHelper.getSystemNoticeCache(this);
		if (noticeItems == null) {
			noticeItems = new ArrayList<SystemNotice>();
		}
		adapter = new SystemNoticeAdapter(this, noticeItems);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		showNoContent();
	}

	@Override
	protected void rightOnClick() {
		super.rightOnClick();
		cleanData();
	}

	/**
	 * @desc new notice coming
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUi();
		}
	};

	private void updateUi() {
		// Clears and refills in place instead of assigning a new list, because the adapter was
		// built on this exact list object and would not see a replacement.
		noticeItems.clear();
		ArrayList<SystemNotice> noticesArrayList = DictionaryOpenHelper.getSystemNoticeCache(this);
		if (noticesArrayList != null) {
			noticeItems.addAll(noticesArrayList);
		}
		adapter.notifyDataSetChanged();
		showNoContent();
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_rcv_system_notice");
		registerReceiver(receiver, filter);
	}

	private void unresigterBroadcast() {
		// Exceptions are swallowed so onDestroy still reaches super.onDestroy even when
		// unregistering fails, for example if the receiver is not registered.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public void cleanData() {
		// Empties the screen first, then removes the stored cache and notice history and saves the
		// notice flag as false, so the notices do not come back on the next cache read.
		noticeItems.clear();
		adapter.notifyDataSetChanged();
		showNoContent();
		DictionaryOpenHelper.deleteSystemNoticeCache(this);
		DBCommon.TableChatHistory.deleteNoticeHistory(this, 10);
		new CommonInfo(this).saveSysNoticeFlag(false);
	}

	@Override
	public void onDestroy() {
		unresigterBroadcast();
		super.onDestroy();
	}

	/**
	 * @desc sort notice by createTime
	 */
	@SuppressWarnings("unused")
	private void sort() {
		if (noticeItems != null && noticeItems.size() > 1) {
			Collections.sort(noticeItems, new Comparator<SystemNotice>() {
				@Override
				public int compare(SystemNotice item1, SystemNotice item2) {
					long tm1 = getMin(item1.getCreateTime());
					long tm2 = getMin(item2.getCreateTime());
					// Newest first: when item2 has the larger minute value the difference is
					// positive, so item2 is placed before item1.
					long result = tm2 - tm1;
					return (int) result;
				}
			});
		}
	}

	/**
	 * @desc is used contact with sort method
	 * @param time
	 * @return int, the time Minute data
	 */
	private int getMin(String time) {
		int min = 0;
		// Replacing a T between date and time lets the one space-separated pattern parse both
		// forms; a string that still fails to parse gives 0 minutes, which sorts after every
		// parseable time.
		time = time.replace("T", " ");
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = simpledateformat.parse(time);
			long L = date.getTime();
			long momentname = L / (1000 * 60);
			min = (int) momentname;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return min;

	}

	private void showNoContent() {
		if (noticeItems == null || noticeItems.size() == 0) {
			noContentLayout.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.GONE);
		}
	}

}
