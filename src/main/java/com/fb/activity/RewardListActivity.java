/*
 * Shows a paged list of rewards for the post id passed in the intent, ten per page.
 * Pull-to-refresh reloads page 1. Scrolling to the bottom and stopping requests the next page
 * while pages remain. FreebaoService returns results through IFreebaoCallback with code 776: page
 * 1 replaces the list, later pages append, and failures undo the page increment. Tapping a row
 * opens that user's profile.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.RewardAdapter;
import com.fb.bean.Reward;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardListActivity extends SwipeBackActivity implements IFreebaoCallback,View.OnClickListener {
	private TextView titleTV;
	private Button backBtn;
	private FreebaoService freebaoService;
	private PullToRefreshListView2 listView;
	private RewardAdapter adapter;
	private ArrayList<Reward> items;
	private String postId;
	/**
	 * pageIndex is the page last requested; totalPage is updated from every 776 response.
	 */
	private int pageIndex = 1;
	private final int pageSize = 10;
	private int totalPage = 0;
	private View noContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_list_layout);
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
					RewardListActivity.this.initStatusBar();
				});

		initView();
		initAction();
	}

	private void initView() {
		this.listView = (PullToRefreshListView2) this.findViewById(R.id.reward_lv);
		this.titleTV = (TextView) this.findViewById(R.id.tv_title_name);
		this.backBtn = (Button) this.findViewById(R.id.button_cancel);
		this.backBtn.setVisibility(View.VISIBLE);
		this.backBtn.setOnClickListener(this);
		this.titleTV.setText(R.string.reward_dialog_ok);

		this.noContentLayout = this.findViewById(R.id.no_content_layout);
		// Hidden until a response shows whether there is anything to list.
		this.noContentLayout.setVisibility(View.INVISIBLE);
	}

	private void initAction() {
		Intent intent = getIntent();
		// The post id is passed to every request unchanged.
		this.postId = intent.getStringExtra("postId");
		this.items = new ArrayList<Reward>();

		this.adapter = new RewardAdapter(this, this.items);
		this.listView.setAdapter(this.adapter);

		this.freebaoService = new FreebaoService(this, this);
		// The first page is requested before the scroll and refresh listeners are attached.
		this.requestData();

		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

			@Override
			public void onRefresh() {
				RewardListActivity.this.pageIndex = 1;
				RewardListActivity.this.requestData();
			}
		});

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RewardListActivity.this, UserInfoActivityNew.class);
				intent.putExtra("userid", items.get((int) id).getUserId());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops with the last row visible. For example, first position 5
			// with 6 children gives 11, so with a count of 11 the next page is tried.
			if (SCROLL_STATE_IDLE == scrollState&&view.getFirstVisiblePosition()
					+ view.getChildCount() >= listView
					.getCount()) {

				// The increment happens before the bound check, so past the last page no request
				// is sent.
				pageIndex++;

				if (pageIndex <= totalPage) {
					requestData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private void showNoContent() {
		if (this.items == null || this.items.size() == 0 ) {
			this.noContentLayout.setVisibility(View.VISIBLE);
		}else{
			this.noContentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Exceptions thrown while starting the request are only logged.
	 */
	private void requestData() {
		try {
			this.freebaoService.getRewardList(this.postId, this.pageIndex + "", this.pageSize + "");
		} catch (Exception e) {
			LogUtil.log("get reward list fail");
		}
	}

	@Override
	public void onSuccess(Object... params) {
		if (Integer.valueOf(params[0].toString()) == 776) {
			this.listView.onRefreshFinish();
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> hashMap = list.get(0);
			int curPage = Integer.valueOf(hashMap.get("pageNumber").toString());
			this.totalPage = Integer.valueOf(hashMap.get("totalPage").toString());
			ArrayList<Reward> items = (ArrayList<Reward>) hashMap.get("rewardList");
			// Only a page-1 response clears the list. An empty page 1 shows the empty-state
			// layout.
			if (curPage == 1) {
				this.items.clear();
				if (items.size() == 0) {
					noContentLayout.setVisibility(View.VISIBLE);
				} else {
					noContentLayout.setVisibility(View.INVISIBLE);
				}
			}
			this.items.addAll(items);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onException(Object... params) {
		if (Integer.valueOf(params[0].toString()) == 776) {
			this.showNoContent();
			this.listView.onRefreshFinish();
			// Undoes the page increment made before the failed request, so the next scroll asks
			// for the same page again.
			this.pageIndex--;
		}
	}

	@Override
	public void onUpdateUI(Object... params) {
	}

	@Override
	public void onError(Object... params) {
		if (Integer.valueOf(params[0].toString()) == 776) {
			this.showNoContent();
			this.listView.onRefreshFinish();
			// Same rollback as onException, for responses reported as errors.
			this.pageIndex--;
		}
	}

	@Override
	public void onClick(View v) {
		 
		switch(v.getId()) {
		case R.id.button_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;

		}
	}
}
