/*
 * Shows a paged list of recommended groups that the user can search, refresh, page through and
 * join or leave. It starts from the groups cached under key "1", then asks FreebaoService for page
 * 1 of the hot list. Every service result comes back through RecommendIFreebaoCallback, keyed by a
 * numeric request code. For code 826 the callback fills groupItems, refreshes the adapter and
 * rewrites the cache. Join and leave taps flip the row at once and undo the flip if the request
 * fails. A broadcast receiver registered in onStart clears membership when another screen reports
 * that the user left a group.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.CityGroupAdapter;
import com.fb.bean.Group;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.SearchView;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendGroupActivity extends SwipeBackActivity {

	private Button button_cancel;
	private TextView title;
	private TextView filtrate;
	private PullToRefreshListView2 recommendListView;
	/**
	 * Rows of the latest 826 response only, each a map holding a Group under "group";
	 * showNoContent reads this, not groupItems.
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	/**
	 * Rows shown by groupAdapter; it must be followed by notifyDataSetChanged after every change.
	 */
	private ArrayList<Group> groupItems;
	private FreebaoService freebaoService;
	private CityGroupAdapter groupAdapter;
	/**
	 * One-based page that the next hot-group request asks for.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until a page-1 response sets it from "totalCount", so any load-more before that is
	 * undone at once.
	 */
	private int totalPage = 0;
	/**
	 * Guards findHotGroup so that only one hot-group request runs at a time.
	 */
	boolean isLoading = false;
	boolean isRequest = false;
	// The latest keyword asked for while a request was in flight, or null.
	private String pendingSearch = null;
	AlertDialogUtil alertDialogUtil = null;
	private MyApp app;
	private LoginInfo loginInfo;
	private SearchView sView;
	/**
	 * Request code for ApplyJoinGroupActivity, checked again in onActivityResult.
	 */
	private final int APPLY_INFO=0;
	private View noContentView;
	/**
	 * Shared callback for list requests; it never gets a group or position, so join and leave
	 * requests use their own instances.
	 */
	private RecommendIFreebaoCallback callback;
	private String userIdStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_group);
		// Reapplies the status bar styling after every layout change of the window.
		getWindow().getDecorView().addOnLayoutChangeListener((View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) -> { initStatusBar(); });
		InitView();
		app = (MyApp) getApplicationContext();
		loginInfo = app.getLoginInfo();
		userIdStr = app.getUserInfo().getUserId().toString();
		callback = new RecommendIFreebaoCallback();
		freebaoService = new FreebaoService(getApplicationContext(), callback);
		groupItems = new ArrayList<>();
		listItems = new ArrayList<>();
		// Replaces the empty list above with the cached rows, so the screen has content before the
		// network answers.
		groupItems = DBCommon.TabGroupCache.getGroupCache(RecommendGroupActivity.this, "1");
    	// Runs before groupAdapter exists; if a response arrives while it is still null, the 826
    	// handler creates it.
    	findHotGroup("",0);
		groupAdapter = new CityGroupAdapter(getApplicationContext(), groupItems,
				addGroupListener,true);
		recommendListView.setAdapter(groupAdapter);
		recommendListView
				.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh restarts at page 1 and keeps the current search text,
						// using type 1 for a keyword and type 0 for the hot list.
						pageIndex = 1;
						String keywords = sView.getText().toString().trim();
						if(TextUtils.isEmpty(keywords)){
							findHotGroup(keywords,0);
						}else{
							findHotGroup(keywords,1);
						}
						
					}
				});
		recommendListView.setPullLoadEnable(true);
		// With no cached rows there is nothing to page, so the load-more footer starts hidden.
		if(groupItems.size()==0){
			recommendListView.hideFooter();
		}
		recommendListView.setOnLoadMoreListener(new PullToRefreshListView2.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Moves to the next page only if it exists. For example, with totalPage 3 and
				// pageIndex 3, it goes to 4, fails 4 <= 3 and returns to 3 with no request.
				pageIndex++;
				if (pageIndex <= totalPage) {
					String keywords = sView.getText().toString().trim();
					if(TextUtils.isEmpty(keywords)){
						findHotGroup(keywords,0);
					}else{
						findHotGroup(keywords,1);
					}
				} else{
					pageIndex--;
				}
			}
		});
		recommendListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Indexes groupItems with the row id, not the list position.
						Group group = groupItems.get((int) id);
						LogUtil.logI("group:" + group.getGroupName());
						String status = group.getMemberStatus();
						// MEMBERSTATUS[1] rows ignore taps, MEMBERSTATUS[2] rows open the group
						// chat, and any other status opens the apply screen.
						if (status.equals(Group.MEMBERSTATUS[1])) {
							return;
						} else if(status.equals(Group.MEMBERSTATUS[2])){
							TUIKitUtils.openChatActivity(RecommendGroupActivity.this, 2, group.getGroupId()+"", group.getGroupName());
						}else{
							Intent intentInner = new Intent(
									RecommendGroupActivity.this,
									ApplyJoinGroupActivity.class);
							intentInner.putExtra("group", group);
							intentInner.putExtra("position", (int)id);
							// On RESULT_OK, dealBackData marks the returned group with
							// MEMBERSTATUS[1].
							startActivityForResult(intentInner,APPLY_INFO);
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.base_slide_remain);
							return;
						}
					}
				});
	}

	/**
	 * Flips isAdd on the row and sends a join request with a callback of its own that holds the
	 * group and position, so a failure can undo the flip.
	 */
	private void joinHotGroup(Group group, int position) {
		RecommendIFreebaoCallback recommendIFreebaoCallback = new RecommendIFreebaoCallback();
		FreebaoService freebaoService = new FreebaoService(RecommendGroupActivity.this,
				recommendIFreebaoCallback);
		boolean isAdd = group.isAdd();
		group.setAdd(!isAdd);
		recommendIFreebaoCallback.setGroup(group);
		recommendIFreebaoCallback.setPosition(position);
		freebaoService.addGroupMembers(userIdStr, group.getGroupId());
		groupAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The tapped button's tag is read as an int index into groupItems. A row already added sends
	 * quitGroup and any other row sends addGroupMembers. Either way isAdd is flipped first, and
	 * the list redraws before the server answers.
	 */
	private View.OnClickListener addGroupListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			Group group = groupItems.get(position);
			boolean isAdd = group.isAdd();
			// Each tap gets its own callback, so answers to overlapping requests undo the right
			// row.
			RecommendIFreebaoCallback recommendIFreebaoCallback = new RecommendIFreebaoCallback();
			FreebaoService freebaoService = new FreebaoService(RecommendGroupActivity.this,
					recommendIFreebaoCallback);
			if (isAdd) {
				group.setAdd(!isAdd);
				recommendIFreebaoCallback.setGroup(group);
				recommendIFreebaoCallback.setPosition(position);
				freebaoService.quitGroup(group.getGroupId());
			} else {
				group.setAdd(!isAdd);
				recommendIFreebaoCallback.setGroup(group);
				recommendIFreebaoCallback.setPosition(position);
				freebaoService.addGroupMembers(userIdStr, group.getGroupId());
			}
			groupAdapter.notifyDataSetChanged();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case APPLY_INFO:
					dealBackData(data);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Does nothing when the apply screen returned no Intent.
	 */
	private void dealBackData(Intent data) {
		if(data==null){
			return;
		}
		Group group = (Group) data.getSerializableExtra("group");
		String groupId = group.getGroupId();
		// Matches by group id rather than the "position" extra and updates only the first match.
		for (int i = 0; i < groupItems.size(); i++) {
			if(groupItems.get(i).getGroupId().equals(groupId)){
				groupItems.get(i).setMemberStatus(Group.MEMBERSTATUS[1]);
				break;
			}
		}
		groupAdapter.notifyDataSetChanged();
	}


	/**
	 * While a hot-group request is in flight, only the latest keyword is kept. isLoading is
	 * cleared only in dealRefreshAction, which runs on every outcome of request 826 and then sends
	 * the kept keyword. Type 0 asks for the hot list with an empty name, type 1 searches by
	 * keyword; pages are always 10 rows.
	 */
	private void findHotGroup(String name,int type) {
		/*
		 * 防止重复请求
		 */
		if (isLoading) {
			// The type is dropped here; dealRefreshAction derives it again from whether the kept
			// keyword is empty.
			pendingSearch = name;
			return;
		}
		isLoading = true;
		freebaoService.findHotGroups(pageIndex + "",
				"10", name,
				type);
	}

	private void InitView() {
		button_cancel = (Button) this.findViewById(R.id.button_cancel);
		title = (TextView) this.findViewById(R.id.title_name);
		title.setText(getString(R.string.hot_group));
		filtrate = (TextView) this.findViewById(R.id.filtrate);
		filtrate.setVisibility(View.VISIBLE);
		recommendListView = (PullToRefreshListView2) this
				.findViewById(R.id.list_group);
		noContentView = findViewById(R.id.no_content_layout);
		recommendListView.isShowLoading = true;
		recommendListView.isShowUpdateTime = true;
		sView = (SearchView) findViewById(R.id.edit_search);
		sView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				// Newlines are removed so that pressing enter in the box does not become part of
				// the search keyword.
				if (string.contains("\n")) {
					string = string.replaceAll("\n", "");
				}
				// A changed keyword always restarts at page 1, giving type 1 for text and type 0
				// for the empty hot list.
				pageIndex = 1;
				if (!TextUtils.isEmpty(string)) {
					findHotGroup(string,1);
					return;
				}
				findHotGroup("",0);
			}
		});
		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain,R.anim.slide_right_out);
			}
		});
		filtrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RecommendGroupActivity.this, UserGroupActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
			}
		});
	}

	/**
	 * Builds a fresh UserInfo with only the new face path set, makes it the app-wide user info and
	 * saves it.
	 */
	private void updateFacePath(String facepath) {
		MyApp myApp = (MyApp) this.getApplication();
		UserInfo userInfo = new UserInfo(this);
		userInfo.setFacePath(facepath);
		myApp.setUserInfo(userInfo);
		userInfo.saveFourValues(this);
	}

	/**
	 * Runs on every result of request 826, both success and failure, and ends the request's
	 * loading state.
	 */
	private void dealRefreshAction() {
		isLoading = false;
		if (pendingSearch != null) {
			String name = pendingSearch;
			pendingSearch = null;
			// The kept keyword is sent at once with the current pageIndex, before the response
			// that triggered this call is applied.
			findHotGroup(name, TextUtils.isEmpty(name) ? 0 : 1);
		}
		recommendListView.stopLoadMore();
		recommendListView.onRefreshFinish();
		try {
			int pageSize = Integer
					.parseInt("10");
			// The footer hides on the last page of a multi-page result, or when the list has fewer
			// than 9 rows. For example, 8 rows gives 8 + 1 < 10, so it hides. With 9 rows on page
			// 2 of 3 it stays shown. During a success this check counts the list before the new
			// page is added.
			if ((pageIndex == totalPage && totalPage != 1)
					|| (groupItems.size() + 1 < pageSize)) { // 如果小于一页的行数就除去footer
				recommendListView.hideFooter();
				recommendListView.removeFooterView();
			} else {
				recommendListView.addFooterView();
				recommendListView.showFooter();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the empty view when the latest response had no rows, even if earlier pages are still
	 * listed.
	 */
	private void showNoContent() {
		if (listItems == null || listItems.size() == 0) {
			noContentView.setVisibility(View.VISIBLE);
		} else {
			noContentView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		freebaoService = null;
		unregistMyBroadcast();
	}
	/**
	 * Listens only for "action_quit_group"; it is registered in onStart and unregistered in
	 * onDestroy.
	 */
	private void registMyBroadcast() {
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("action_quit_group");
		registerReceiver(mReceiver, itFilter);
	}

	private void unregistMyBroadcast() {
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
		registMyBroadcast();
	}

	/**
	 * Resets the first row whose group id matches the broadcast's "groupId" to not added with
	 * member status "0".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_quit_group")) {
				String groupId = intent.getStringExtra("groupId");
				int size=groupItems.size();
				for(int i=0;i<size;i++){
					if(groupItems.get(i).getGroupId().equals(groupId)){
						groupItems.get(i).setAdd(false);
						groupItems.get(i).setMemberStatus("0");
						break;
					}
				}
				groupAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Carries the group and position of a join or leave tap so that onError and onException can
	 * undo its optimistic flip. Codes 539, 540, 657 and 826 are handled; any other code is
	 * ignored.
	 */
	class RecommendIFreebaoCallback implements IFreebaoCallback {
		private Group group;
		private int position;

		public Group getGroup() {
			return group;
		}

		public void setGroup(Group group) {
			this.group = group;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onUpdateUI(Object... params) {

		}

		@Override
		public void onSuccess(Object... params) {
			// params[0] is always the request code; params[1] is the payload or the error,
			// depending on the code.
			int requestCode = Integer.valueOf(params[0].toString());
			if (requestCode == 539) { // 加入群组
				Toast.makeText(getApplicationContext(),
						R.string.have_joined, Toast.LENGTH_SHORT).show();
			} else if (requestCode == 540) { // 退出群组
				Toast.makeText(getApplicationContext(),
						R.string.have_quitted, Toast.LENGTH_SHORT).show();
			} else if (requestCode == 657) { // 头像路径
				ArrayList<HashMap<String, Object>> param = (ArrayList<HashMap<String, Object>>) params[1];

				String facePath = (String) param.get(0).get("facePath");
				updateFacePath(facePath);
			} else if (requestCode == 826) { // 热门群组
				if (recommendListView == null) {
					return;
				}
				// Called before the payload is read, so a follow-up search can already be on its
				// way while this page is applied.
				dealRefreshAction();
				ArrayList<HashMap<String, Object>> param = (ArrayList<HashMap<String, Object>>) params[1];
				int toPage = (Integer) param.get(0).get("toPage");
				// Page 1 replaces the list and sets totalPage; later pages append. For example,
				// toPage 2 adds its 10 rows after the first 10.
				if (toPage == 1) {
					totalPage = (Integer) param.get(0).get("totalCount");
					groupItems.clear();
				}
				listItems = (ArrayList<HashMap<String, Object>>) param.get(0)
						.get("childItem");
				// A response without "childItem" leaves the adapter, the empty view and the cache
				// unchanged.
				if (listItems==null) {
					return;
				}
				for (HashMap<String, Object> map : listItems) {		
					Group group = (Group) map.get("group");
					groupItems.add(group);
				}
				if (groupItems != null && groupItems.size() != 0) {
					for (Group group : groupItems) {
						group.setUserId(loginInfo.getUid());
					}
				}
					
				showNoContent();
				if (groupAdapter == null) {
					groupAdapter = new CityGroupAdapter(
							getApplicationContext(), groupItems,
							addGroupListener,true);
					recommendListView.setAdapter(groupAdapter);
				} else {
					groupAdapter.notifyDataSetChanged();
				}
				// Writes the whole current list, every loaded page included, back to cache key
				// "1".
				DBCommon.TabGroupCache.insertGroupCache(RecommendGroupActivity.this,groupItems,"1",true);
			}
		}

		@Override
		public void onError(Object... params) {
			String errorMessage = "";
			int requestCode = Integer.valueOf(params[0].toString());
			if (requestCode == 539) {
				errorMessage = getString(R.string.join_fail);
				try {
					ArrayList<HashMap<String, Object>> param = (ArrayList<HashMap<String, Object>>) params[1];
					String errorCode = param.get(0).get("errorCode")
							.toString();
					// Error code "1042" from the server replaces the generic join failure text
					// with the "group full" message.
					if (errorCode.equals("1042")) {
						errorMessage = getString(R.string.group_full);
					}
					Toast.makeText(getApplicationContext(), errorMessage,
							Toast.LENGTH_SHORT).show();
					// Undoes the optimistic flip made when the row was tapped. This also happens
					// when the error map cannot be read.
					groupItems.get(position).setAdd(!group.isAdd());
					groupAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), errorMessage,
							Toast.LENGTH_SHORT).show();
					groupItems.get(position).setAdd(!group.isAdd());
					groupAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 540) {
				errorMessage = getString(R.string.quit_fail);
				Toast.makeText(getApplicationContext(), errorMessage,
						Toast.LENGTH_SHORT).show();
				groupItems.get(position).setAdd(!group.isAdd());
				groupAdapter.notifyDataSetChanged();
			} else if (requestCode == 826) {
				if (recommendListView == null) {
					return;
				}
				dealRefreshAction();
			}

		}

		@Override
		public void onException(Object... params) {
			// Shows params[1] as text for every code before handling the code itself.
			String errorMessage = params[1].toString();
			Toast.makeText(getApplicationContext(), errorMessage,
					Toast.LENGTH_SHORT).show();
			int requestCode = Integer.valueOf(params[0].toString());
			if (requestCode == 826) {
				if (recommendListView == null) {
					return;
				}
				dealRefreshAction();
			} else if (requestCode == 539) {
				errorMessage = getString(R.string.join_fail);
				try {
					ArrayList<HashMap<String, Object>> param = (ArrayList<HashMap<String, Object>>) params[1];
					String errorCode = param.get(0).get("errorCode")
							.toString();
					if (errorCode.equals("1042")) {
						errorMessage = getString(R.string.group_full);
					}
					Toast.makeText(getApplicationContext(), errorMessage,
							Toast.LENGTH_SHORT).show();
					groupItems.get(position).setAdd(!group.isAdd());
					groupAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), errorMessage,
							Toast.LENGTH_SHORT).show();
					groupItems.get(position).setAdd(!group.isAdd());
					groupAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 540) {
				// A failed leave puts the row back to added; the only message shown is the generic
				// toast above.
				groupItems.get(position).setAdd(!group.isAdd());
				groupAdapter.notifyDataSetChanged();
			}
		}
	}
}
