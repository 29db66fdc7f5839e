/*
 * Shows notices in two tabs, with post notices added first and system notices second, on top of a
 * shared two-tab base fragment. On each resume the second tab's dot shows when the database
 * reports unread system notices. Selecting the second tab hides the dot and marks those notices
 * read on a new thread.
 */
package com.fb.fragment.notice;

import android.view.View;

import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.TwoTabChangeBaseFragment;

public class NoticeTabFragment extends TwoTabChangeBaseFragment {
	
	@Override
	protected void addFragments() {
		super.addFragments();
		fragmentList.add(new PostNoticeFragment());
		fragmentList.add(new SystemNoticeFragment());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showSysHint();
	}
	
	@Override
	protected void selectSecondPage() {
		super.selectSecondPage();
		secondDotView.setVisibility(View.GONE);
		updateReadNotice();
	}
	
	private void showSysHint() {
		int unreadCount = DictionaryOpenHelper.getUnreadSystemNotice(getActivity());
		secondDotView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
	}
	
	private void updateReadNotice() {
		// The database write runs on its own thread so the tab switch does not wait for it; the
		// dot is already hidden before it starts.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DictionaryOpenHelper.setReadSystemNotice(getActivity());
			}
		}).start();
	}
	
}
