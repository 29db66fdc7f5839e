/*
 * Shows a paged list of invitation reward records and a reward total, requested through
 * FreebaoService and delivered back through this activity's IFreebaoCallback methods. initView
 * wires the list and sends the first request. Pull-to-refresh resets to page 1 and load-more moves
 * pageIndex forward. Each reply in onSuccess either replaces dataList (page 1) or appends to it.
 * pageIndex is moved before a request and moved back on the no-network, exception and error paths,
 * so it stays on the last page that actually loaded.
 */
package com.fb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.InvateDetailsAdapter;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class InvateDetailsActivity extends SwipeBackActivity implements IFreebaoCallback {
	/**
	 * Backing list shared with InvateDetailsAdapter; it is changed in place, so the adapter has to
	 * be notified after every change.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private PullToRefreshListView2 mListView;
	private InvateDetailsAdapter invateDetailsAdapter;
	private int pageIndex = 1;
	/**
	 * Set only from a page-1 reply and 0 until then, so load-more rolls itself back until the
	 * first page has arrived.
	 */
	private int totalPage = 0;
	private TextView noContent;
	private TextView totalText;

	private FreebaoService freebaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invate_details_layout);

		getWindow().getDecorView().addOnLayoutChangeListener(
				(view, i, i1, i2, i3, i4, i5, i6, i7) -> initStatusBar());
		initView();
	}

	private void initView() {
		freebaoService = new FreebaoService(this, this);
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishThis();
			}
		});

		invateDetailsAdapter = new InvateDetailsAdapter(dataList, this);
		mListView = (PullToRefreshListView2) findViewById(R.id.listview);
		totalText = (TextView) findViewById(R.id.invate_details_fb);
		noContent = (TextView) findViewById(R.id.no_contant);
		mListView.setAdapter(invateDetailsAdapter);

		if (pageIndex == 1) {
			requestData();
		}

		mListView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {
			public void onLoadMore() {
				// Advance first, then undo if past the end: with totalPage 3 and pageIndex 3 the
				// increment gives 4, the check fails, and pageIndex returns to 3 with the footer
				// hidden.
				pageIndex++;
				if (pageIndex <= totalPage) {
					requestData();
				} else {
					pageIndex--;
					mListView.hideFooter();
				}
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
			public void onRefresh() {
				refresh();
			}
		});
	}

	protected void refresh() {
		pageIndex = 1;
		requestData();
	}

	private void requestData() {
		// No request is sent without network, so no callback will come to stop the spinners or
		// undo a load-more step; both happen here.
		if (!FreebaoHttpService.isNetworkAvailable(this)) {
			mListView.onRefreshFinish();
			mListView.stopLoadMore();
			try {
				int pageSize = Integer.parseInt("10");
				// With a page size of 10, a list of 8 rows gives 9 < 10, so the footer is hidden.
				if (dataList.size() + 1 < pageSize) mListView.hideFooter();
			} catch (Exception ex) {}
			if (pageIndex != 1) pageIndex--;
			return;
		}
		// Page size goes out as the string "10"; the reply comes later in onSuccess, onException
		// or onError, tagged 890.
		freebaoService.getUserInvitationRewardDetails(pageIndex, "10");
	}

	private void finishThis() {
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	@Override public void onUpdateUI(Object... datas) {}

	@Override public void onSuccess(Object... datas) {
		// Only replies tagged 890 are handled here; other tags reaching this callback are ignored.
		if (Integer.parseInt(datas[0].toString()) == 890) {
			mListView.onRefreshFinish();
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) datas[1];
			HashMap<String, Object> map_result = result.get(0);
			// The page number echoed in the reply, not pageIndex, decides whether the list is
			// replaced or appended.
			int toPage = Integer.valueOf(map_result.get("pageNumber").toString());
			double totalRewardFb = Double.parseDouble(String.valueOf(map_result.get("totalRewardFb"
			)));
			totalText.setText(totalRewardFb + "");
			//总页数
			if (toPage == 1) {
				totalPage = Integer.valueOf(map_result.get("totalPage").toString());
				dataList.clear();
			}

			//存入数据
			ArrayList<HashMap<String, Object>> info_data = (ArrayList<HashMap<String, Object>>) map_result.get("datas");
			dataList.addAll(info_data);
			invateDetailsAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
			if (dataList == null || dataList.isEmpty() || dataList.size() <= 0) {
				noContent.setVisibility(View.VISIBLE);
			} else {
				noContent.setVisibility(View.GONE);
			}
			try {
				int pageSize = Integer.parseInt("10");
				// Footer hides on the last page or when fewer than 9 rows are held; with 25 rows
				// on page 2 of 3 it stays visible.
				if (pageIndex == totalPage || dataList.size() + 1 < pageSize) {
					mListView.hideFooter();
				} else {
					mListView.showFooter();
				}
			} catch (Exception ex) {}
		}
	}

	@Override public void onException(Object... datas) {
		if (Integer.parseInt(datas[0].toString()) == 890) {
			DialogUtil.showToast(String.valueOf(datas[1]), this);
			// Undo the load-more step so the next attempt asks for the same page; page 1 is never
			// lowered.
			if (pageIndex != 1) pageIndex--;
			mListView.onRefreshFinish();
			mListView.stopLoadMore();
		}
	}

	@Override public void onError(Object... datas) {
		if (Integer.parseInt(datas[0].toString()) == 890) {
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) datas[1];
			HashMap<String, Object> map_result = result.get(0);
			int errorCode = Integer.valueOf(map_result.get("errorCode").toString());
			String message = String.valueOf(map_result.get("message"));
			data:
			{
				// A blank server message is replaced by the local text for the error code.
				if (FuncUtil.isStringEmpty(message)) message = ErrorCode.getErrorMessage(this, errorCode);
				DialogUtil.showToast(message, this);
				if (pageIndex != 1) pageIndex--;
				mListView.onRefreshFinish();
				mListView.stopLoadMore();
			}
		}
	}
}
