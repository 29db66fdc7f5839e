/*
 * Shows a two-tab notice screen. onCreate places a NoticeTabFragment in content_layout, with tab
 * titles taken from string resources, wires the back and clear buttons, and registers a receiver
 * for two broadcast actions. Both kinds of broadcast, and onNewIntent, call refresh, which asks
 * the first tab's fragment to reload its data. The isShow flag is true between onResume and
 * onPause, and it decides whether a post-remind broadcast also clears pending notifications. The
 * receiver is registered in onCreate and unregistered in onDestroy, so the two calls pair across
 * the activity's life.
 */
package com.fb.activity.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.MyApp;
import com.fb.R;
import com.fb.fragment.notice.NoticeTabFragment;
import com.fb.fragment.notice.PostNoticeFragment;
import com.fb.fragment.notice.SystemNoticeFragment;
import com.fb.utils.notify.NotificationCenter;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;

public class PostRemindInfosActivity extends SwipeBackActivity implements
		View.OnClickListener{
	 
	private Button backBtn;

	private NoticeTabFragment tabFragment;
	private TextView clear;
	/**
	 * True only between onResume and onPause; the receiver reads it so that notifications are
	 * cleared only while this screen is in the foreground.
	 */
	boolean isShow = false;
	/**
	 * Indexes into tabFragment.getFragmentList(): 0 is the post notice tab and 1 the system notice
	 * tab. onClick compares the current page with POST_NOTICE_PAGE and treats every other value as
	 * the system page.
	 */
	private final int POST_NOTICE_PAGE = 0;
	private final int SYSTEM_NOTICE_PAGE = POST_NOTICE_PAGE + 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局变化时重新初始化状态栏
		getWindow().getDecorView().addOnLayoutChangeListener(
				new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						initStatusBar();
					}
				});
		setContentView(R.layout.post_remind_infos);
		// Order matters: initAction sets listeners on the views found by findViewsById, and
		// tabFragment must exist before registerBroadcast, because refresh dereferences it as soon
		// as a broadcast arrives.
		findViewsById();
		initFragment();
		initAction();
		registerBroadcast();
	}

	private void initFragment() {
		tabFragment = new NoticeTabFragment();
		Bundle bundle = new Bundle();
		bundle.putString("firstTab", getString(R.string.notice_tab1));
		bundle.putString("secondTab", getString(R.string.notice_tab2));
		tabFragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content_layout, tabFragment);
		// commitAllowingStateLoss does not throw if the activity state has already been saved, at
		// the cost that this change may be lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate before the activity is torn down, so no
		// broadcast reaches a destroyed screen.
		unresigterBroadcast();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
		// Runs on every return to the foreground, so notifications that arrived while the screen
		// was hidden are cleared once it is visible.
		clearNotification();
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A post-remind broadcast clears notifications only while the screen is visible and
			// always refreshes; an all-notice broadcast refreshes but leaves notifications alone.
			if ("action_recv_post_remind".equals(action)) {
				if (isShow) {
					clearNotification();
				}
				refresh();
			} else if ("action_recv_all_notice".equals(action)) {
				refresh();
			}
		} 
	};
	/**清除个推消息**/
	protected void clearNotification() {
		NotificationCenter nc = NotificationCenter.getInstance(getApplicationContext());
		nc.cancelNotifyGetui(false);
	}
	
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_recv_post_remind");
		filter.addAction("action_recv_all_notice");
		registerReceiver(receiver, filter);
	}

	private void unresigterBroadcast() {
		unregisterReceiver(receiver);
	}
	/**
	 * 更新信息
	 */
	private void refresh() {
		ArrayList<Fragment> list = tabFragment.getFragmentList();
		// Only index 0 is refreshed, and it is cast to PostNoticeFragment, so the post notice
		// fragment must stay first in the list. An empty list skips the refresh.
		if (list.size() > 0) {
			PostNoticeFragment fragment = (PostNoticeFragment) list.get(0);
			fragment.updateUIData();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extras are not read; a second launch into this instance only reloads
		// the first tab.
		refresh();
	}

	private void findViewsById() {
		backBtn = (Button) findViewById(R.id.button_goback);
		clear= (TextView) findViewById(R.id.textview_clear);
	}

	private void initAction() {
		backBtn.setOnClickListener(this);
		clear.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApp) getApplication()).setLocale();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Broadcasts received after this still refresh the data but leave notifications in place
		// until the next onResume.
		isShow = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) { 
			// 暂无处理
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_goback: // 返回
			PostRemindInfosActivity.this.finish();
			// Called right after finish so this close uses slide_right_out for the leaving screen
			// and base_slide_remain for the one underneath.
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
			break;
		case R.id.textview_clear: //cleaned
			// Clear acts only on the visible tab: page 0 casts to PostNoticeFragment, and any
			// other page casts to SystemNoticeFragment. For example, page 1 gives
			// getFragmentList().get(1).cleanData().
			int currentPage = tabFragment.getCurrentPage();
			if (currentPage == POST_NOTICE_PAGE) {//论坛提醒
				PostNoticeFragment fragment = (PostNoticeFragment) tabFragment.getFragmentList().get(currentPage);
				fragment.cleanData();
			} else { //系统通知
				SystemNoticeFragment fragment = (SystemNoticeFragment) tabFragment.getFragmentList().get(currentPage);
				fragment.cleanData();
			}
			break;
		default:
			break;
		}
	}
}
