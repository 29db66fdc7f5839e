/*
 * Shows a host's contribution ranking as a paged pull-to-refresh list, fetched ten rows at a time.
 * Pull-to-refresh resets to page one, and scrolling to the bottom asks for the next page. Both go
 * through getDataInfo, which sets isLoading so that only one request runs at once. The service
 * reports back through the IFreebaoCallback methods, where request code 830 clears isLoading and
 * ends the refresh and load-more states. On success that branch also merges the page into
 * mDataList, the list the adapter shows.
 */
package com.fb.tencentlive.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fb.R;
import com.fb.adapter.ContriListAdapter;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主播的贡献榜
 * 
 */

public class ContriListActivity extends SwipeBackActivity implements
		View.OnClickListener, IFreebaoCallback {
	private Intent intent;
	private FreebaoService freebaoService;
	private ContriListAdapter cAdapter;
	private Button backImg;
	private PullToRefreshListView2 pullList;
	private String hostId;
	private LinearLayout noContent;

	/**
	 * pageIndex is the page last requested; totalPage stays 0 until a first page arrives, so no
	 * next page is fetched before then.
	 */
	private int pageIndex = 1;
	private int totalPage = 0;
	/**
	 * Set in getDataInfo and cleared only by the 830 branches of the callbacks; while it is true,
	 * refresh and load-more requests are ignored.
	 */
	boolean isLoading = false;

	private ArrayList<HashMap<String, String>> mDataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contri_list);
		initView();
		initAction();

	}

	private void initView() {
		backImg = (Button) findViewById(R.id.button_cancel);
		pullList = (PullToRefreshListView2) findViewById(R.id.cotri_list);
		noContent = (LinearLayout) findViewById(R.id.no_content_layout);
		pullList.isShowLoading = true;
		pullList.isShowUpdateTime = true;

		// 首次打开，没有加载面，先暂时去掉加载页
		pullList.removeFooterView();

		backImg.setOnClickListener(this);

	}

	private void initAction() {
		intent = getIntent();
		hostId = intent.getStringExtra("hostId");
		freebaoService = new FreebaoService(this, this);
		cAdapter = new ContriListAdapter(this);
		cAdapter.setDataList(mDataList);
		pullList.setAdapter(cAdapter);
		getDataInfo(hostId);
		pullList.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
			/**
			 * 刷新操作
			 */
			@Override
			public void onRefresh() {
				if (!isLoading) {
					pageIndex = 1;
					getDataInfo(hostId);
				}
			}
		});

		// 设置滚动监听事件
		pullList.setFastScrollEnabled(true);
		pullList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止且已到列表底部时，加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pullList.setVerticalScrollBarEnabled(false);
					// The bottom is reached when the first visible position plus the visible child
					// count covers the adapter count, e.g. positions 5 to 14 visible with 15 items
					// gives 5 + 10 >= 15.
					if (view.getFirstVisiblePosition() + view.getChildCount() >= pullList
							.getCount()) {
						if (!isLoading && pageIndex < totalPage) {
							pageIndex += 1;
							getDataInfo(hostId);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});

	}

	/**
	 * 获取对应的排行榜数据
	 * 
	 * @param hostId
	 */
	private void getDataInfo(String hostId) {
		if(!isLoading) {
			isLoading = true;
			// Called before the request, so on a first load, while mDataList is still empty, the
			// no-content layout is shown and the list is hidden until rows arrive.
			showHideView();
			freebaoService.getContriList(hostId, pageIndex + "",
					"10");
		}
	}

	/**
	 * 显示隐藏控件
	 */
	protected void showHideView() {
		if (mDataList.size() <= 0) {
			noContent.setVisibility(View.VISIBLE);
			pullList.setVisibility(View.GONE);
		} else {
			noContent.setVisibility(View.GONE);
			pullList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		freebaoService = null;
	}

	@Override
	public void onUpdateUI(Object... params) {

	}

	@Override
	public void onSuccess(Object... params) {
		// 830: contribution list request
		if (Integer.valueOf(params[0].toString()) == 830) {
			isLoading = false;
			pullList.onRefreshFinish();
			pullList.stopLoadMore();
			pullList.removeFooterView();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> tempMap = (HashMap<String, Object>) ((ArrayList<Object>) params[1])
					.get(0);

			int currentPage = Integer.valueOf(tempMap.get("pageNumber")
					.toString());

			// Page 1 replaces the rows and updates totalPage; any later page is appended, so
			// totalPage keeps the value from the last first-page reply.
			if (currentPage == 1) {
				totalPage = Integer.valueOf(tempMap.get("totalPage").toString());
				mDataList.clear();
			}

			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> tempLists = (ArrayList<HashMap<String, String>>) tempMap
					.get("datas");

			mDataList.addAll(tempLists);

			if (cAdapter == null) {
				cAdapter = new ContriListAdapter(this);
			}

			cAdapter.setDataList(mDataList);
			cAdapter.notifyDataSetChanged();

			showHideView();

			// 如果请求到的数据小于每页显示的数量，底部加载更多不显示
			try {
				int size = Integer.parseInt("10");
				// Example: totalPage 3, pageIndex 1 and ten rows gives 1 != 3 and 11 >= 10, so the
				// footer shows; on the last page, or with fewer than nine rows, it is hidden.
				if (pageIndex != totalPage
						&& mDataList.size() + 1 >= size) {
					pullList.showFooter();
				} else {
					pullList.hideFooter();
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onException(Object... params) {
		String msgStr = "";
		if (Integer.valueOf(params[0].toString()) == 830) {
			isLoading = false;
			pullList.onRefreshFinish();
			pullList.stopLoadMore();
			pullList.removeFooterView();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> tempMap = (HashMap<String, Object>) ((ArrayList<Object>) params[1])
					.get(0);
			msgStr = String.valueOf(params[1]);
			Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onError(Object... params) {
		if (Integer.valueOf(params[0].toString()) == 830) {
			isLoading = false;
			pullList.onRefreshFinish();
			pullList.stopLoadMore();
			pullList.removeFooterView();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> tempMap = (HashMap<String, Object>) ((ArrayList<Object>) params[1])
					.get(0);
			// The error text comes from the message entry of the first map in the result list.
			Toast.makeText(getApplicationContext(),
					tempMap.get("message").toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			// Called after finish() so that closing uses the slide animations instead of the
			// default transition.
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}

	}

}
