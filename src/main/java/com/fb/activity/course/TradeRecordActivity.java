/*
 * Pages are requested through loadPage, which sets isLoading until onUpdateUI clears it, so a
 * scroll cannot start a second request while one is pending. The scroll listener asks for
 * pageIndex + 1 when scrolling stops on the last row. onSuccess takes pageIndex and totalPage from
 * the reply, so the server's numbers, not the request, decide where paging goes on.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.course.TradeRecordAdapter;
import com.fb.bean.fbcollege.Trade;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wallet's trade history, a page at a time; the next page is asked for when the list is
 * scrolled to its end and the server has more pages.
 */
public class TradeRecordActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

	/**
	 * Kept as a String because getTradeHistory takes both of its values as Strings.
	 */
	private static final String PAGE_SIZE = "20";
	private ArrayList<Trade> trades = new ArrayList<Trade>();
	private TradeRecordAdapter adapter;
	private FreebaoService freebaoService;
	private TextView noRecordTV;
	/**
	 * pageIndex and totalPage both stay 0 until the first reply, so no scroll can ask for more
	 * before then (0 < 0 is false).
	 */
	private int pageIndex = 0;
	private int totalPage = 0;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cg_trade_record_layout);
		Button backBtn = (Button) findViewById(R.id.button_cancel);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText(R.string.cg_trade_record_title);
		noRecordTV = (TextView) findViewById(R.id.no_record_tv);
		ListView listView = (ListView) findViewById(R.id.trade_list);
		adapter = new TradeRecordAdapter(this, trades);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With an empty list, trades.size() - 1 is -1, so the position test always passes
				// and only pageIndex < totalPage decides. Example: with pageIndex 2 and totalPage
				// 3, stopping on the last row loads page 3; after that reply 3 < 3 fails and
				// paging stops.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= trades.size() - 1
						&& pageIndex < totalPage) {
					loadPage(pageIndex + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		freebaoService = new FreebaoService(this, this);
		loadPage(1);
	}

	private void loadPage(int page) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		// getTradeHistory hands its two values on as the page number and the page size.
		freebaoService.getTradeHistory(String.valueOf(page), PAGE_SIZE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}

	@Override
	public void onSuccess(Object... params) {
		if (Integer.valueOf(params[0].toString()) == 748) {
			HashMap<String, Object> result = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
			if (Boolean.TRUE.equals(result.get("status"))) {
				pageIndex = (Integer) result.get("pageIndex");
				totalPage = (Integer) result.get("totalPage");
				// An index of 1 or lower replaces the rows, so reloading the first page does not
				// duplicate them; later pages are appended.
				if (pageIndex <= 1) {
					trades.clear();
				}
				trades.addAll((ArrayList<Trade>) result.get("tradeList"));
				adapter.notifyDataSetChanged();
			}
			// Runs for any reply tagged 748, even one with a false status, so the empty notice
			// follows the rows actually kept.
			noRecordTV.setVisibility(trades.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onError(Object... params) {
		DialogUtil.showToast(getString(R.string.error_999), this);
	}

	@Override
	public void onException(Object... params) {
		DialogUtil.showToast(String.valueOf(params[1]), this);
	}

	@Override
	public void onUpdateUI(Object... params) {
		// The flag is cleared here rather than in onSuccess, so paging is unblocked after an error
		// or exception too, whenever onUpdateUI follows them.
		isLoading = false;
	}
}
