/*
 * Shows a paged list of users for the city named in the intent, loaded through FreebaoService,
 * with a local copy stored per city. requestUser starts one list request at a time, guarded by
 * isLoading. The result comes back in onSuccess, onException or onError, which clear the flag and
 * append pages to two lists: commentItems, which is displayed, and commentItemsTemp, which holds
 * everything loaded. Scrolling to the end asks for the next page, and a new filter from
 * UserFilterActivity starts again at page 1, using reloadPending when a request is already
 * running. A text watcher narrows the shown rows by nickname, and the follow buttons change state
 * at once and are reverted by the failure callbacks.
 */
package com.fb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.CityStarUserAdapter;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CharacterParser;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CityStarUserActivity extends SwipeBackActivity implements
        IFreebaoCallback {

	/**
	 * Request code for UserFilterActivity, matched again in onActivityResult.
	 */
	private final int FILTER_BACK_CODE = 0;

	/** 当前的国籍 */
	private String nation = "";
	/** 当前的性别 */
	private String gender = "";
	
	/** 当前要显示的页数 */
	private int pageIndex = 1;
	/**
	 * Last page number reported by the server, read from every list response in onSuccess; the
	 * scroll listener requests a page only while pageIndex stays within it.
	 */
	private int totalPage = 1;
	/** 进度条 */
	private ProgressDialog progressDialog = null;
	/** 当前要显示的数据 */
	protected ArrayList<HashMap<String, Object>> commentItems;

	/** 所有获得的数据 */
	private ArrayList<HashMap<String, Object>> commentItemsTemp;
	/**
	 * Receives both lists, so it sees in place every change the text watcher and onSuccess make to
	 * them.
	 */
	private CityStarUserAdapter commentAdapter;
	/** 是否可以继续加载数据 */
	private boolean loadable = true;
	/**
	 * Kept only so onStart can call setLocale on it.
	 */
	private MyApp app;
	/** 姓名列表视图 */
	private ListView commentListView;
	/** 查找视图 */
	private ClearableEditText search_et;
	/** 过滤文本 */
	private TextView filterText;
	private Button clickButton;
	/**
	 * Read from the intent extra "cityName"; it is both the request argument and the key for the
	 * local copy.
	 */
	private String cityName;
	private Handler handler = new Handler();
	/**
	 * True from the moment requestUser sends a request until one of the three callbacks handles
	 * the by-city result; while true, requestUser does nothing.
	 */
	boolean isLoading = false;
	/** Set when the filter changes while a list request is pending; that result is then dropped. */
	private boolean reloadPending = false;


	@Override
	protected void onDestroy() {
		// After these are cleared, a late list callback stops early: onSuccess returns on a null
		// commentItems, and reloadIfPending will not reload when freebaoService is null.
		freebaoService = null;
		progressDialog = null;
		app = null;
		commentItemsTemp = null;
		commentItems = null;
		commentAdapter = null;
		commentListView = null;
		search_et = null;
		mTextWatcher = null;
		super.onDestroy();
		 System.gc();
	}

	public void addLocalData(){	
		// Stores the displayed list under cityName; onSuccess calls it only when that list is not
		// empty.
		DictionaryOpenHelper.insertCityStarUser(cityName ,commentItems , getApplicationContext());
	}
	
	public void getLocalData(){
		// Replaces the commentItems reference with the stored rows for this city, so it must run
		// before the adapter is built on that reference.
		commentItems = DictionaryOpenHelper.getCityStarUser(cityName , CityStarUserActivity.this);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.city_star_user);
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			initStatusBar();
		});
		cityName = getIntent().getStringExtra("cityName");
		findViewsById();
		// A static flag on the adapter: true while the full list is shown, and set to false by the
		// text watcher while a nickname filter is active.
		CityStarUserAdapter.showStar = true;

		app = (MyApp) getApplication();

		// The service reports back through this activity's IFreebaoCallback methods, so it must
		// exist before the first requestUser call below.
		freebaoService = new FreebaoService(CityStarUserActivity.this,
				CityStarUserActivity.this);

		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				commentListView.setVerticalScrollBarEnabled(true);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					commentListView.setVerticalScrollBarEnabled(false);
				}
				// True when the last row is on screen. For example, first visible 5 with 5
				// children against a count of 10 gives 10 >= 10, so the next page is asked for;
				// loadable is false while a text filter is shown, which stops paging.
				if (view.getFirstVisiblePosition() + view.getChildCount() >= commentListView
						.getCount() && loadable && !isLoading) {
					// The page number is raised before the bound check; onException and onError
					// lower it again when a request fails, so the same page is tried again.
					pageIndex++;
					if(pageIndex <= totalPage){
						showHintWindow(getString(R.string.loading_data));
						requestUser();
					}
					
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mIntent.setClass(CityStarUserActivity.this,
						UserInfoActivityNew.class);
				// position indexes commentItems, the displayed list, which may be a filtered
				// subset of commentItemsTemp.
				mBundle.putString("userid",
						commentItems.get(position).get("userId").toString());
				mBundle.putString("username",
						commentItems.get(position).get("nickname").toString());
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
			}
		});

		commentListView.setFastScrollEnabled(false);
		commentListView.setVerticalScrollBarEnabled(false);
		// 初始化commentItems
		commentItems = new ArrayList<HashMap<String, Object>>(0);
		// Keeps every loaded row so the text watcher can filter from the full set and restore it.
		commentItemsTemp = new ArrayList<HashMap<String, Object>>(0);
		// Shows the stored rows for this city at once, before the server answers.
		getLocalData();
		// Asks for page 1 with empty gender and nation, the starting filter values.
		requestUser();
		// 初始化commentAdapter
		commentAdapter = new CityStarUserAdapter(this, commentItems,
				commentItemsTemp, addFriendListener, delFriendListener);
		commentListView.setAdapter(commentAdapter);

	}

	private void requestUser(){
		if(!isLoading){
			isLoading = true;
			// Page number and page size (10) are sent as strings.
			freebaoService.findLocaUserByCity(cityName, gender, nation,
					 "" + pageIndex, "10");
		}
		
	}

	/**
	 * The list callbacks call this after clearing isLoading. If the filter changed during the
	 * request, it drops that result and sends a new request with the new filter, returning true so
	 * the caller skips its own handling. It returns false when nothing is pending or after
	 * onDestroy.
	 */
	private boolean reloadIfPending() {
		if (!reloadPending || freebaoService == null) {
			return false;
		}
		reloadPending = false;
		requestUser();
		return true;
	}
	
	/** 返回按钮 */
	public void goBack(View v) {
		finish();
		overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}

	private void findViewsById() {
		TextView cityTextView = (TextView) findViewById(R.id.city_name);
		cityTextView.setText(cityName);
		commentListView = (ListView) findViewById(R.id.list_search);
		search_et = (ClearableEditText) ((LinearLayout) findViewById(R.id.search_layout))
				.findViewById(R.id.edit_search);
		((LinearLayout) findViewById(R.id.search_layout))
				.setVisibility(View.GONE);
		// mTextWatcher is a field initializer, so it already exists when onCreate runs this
		// method.
		search_et.addTextChangedListener(mTextWatcher);
		filterText = (TextView) findViewById(R.id.filter_text);
		filterText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Passes the current filter so the filter screen can start from it.
				intent.putExtra("gender", gender);
				intent.putExtra("nation", nation);
				intent.setClass(CityStarUserActivity.this,
						UserFilterActivity.class);
				startActivityForResult(intent, FILTER_BACK_CODE);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.base_slide_remain);
			}

		});
		// The follow button in the hidden search bar; the follow listeners later point clickButton
		// at the row button last tapped.
		clickButton = (Button) ((LinearLayout) findViewById(R.id.search_layout))
				.findViewById(R.id.button_follow);
		if (null != clickButton) {
			clickButton.setVisibility(View.GONE);
		}
	}

	/** 返回数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FILTER_BACK_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK, the filter screen is expected to return extras holding
				// "countryCode" and "gender".
				Bundle mBundle = data.getExtras();
				// A new filter starts again from page 1. If another request is pending, the list
				// is asked for again once that request ends.
				nation = mBundle.getString("countryCode");
				gender = mBundle.getString("gender");
				pageIndex = 1;
				// For example, if page 3 is still loading when the user picks a filter, pageIndex
				// becomes 1 and reloadPending becomes true. The requestUser call below then does
				// nothing, and when page 3 arrives, onSuccess drops it and asks for page 1.
				reloadPending = isLoading;
				requestUser();
				Toast.makeText(getApplicationContext(),
						getString(R.string.loading_data), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.setLocale();
	}

	/**
	 * Changes the button to its followed state and swaps in delFriendListener before the server
	 * answers. The view's tag holds the user id. The button is kept in clickButton so the failure
	 * callbacks can undo the change.
	 */
	View.OnClickListener addFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			clickButton = (Button) view;
			clickButton.setBackgroundResource(R.drawable.btn_follow_cancel);
			freebaoService.addFollow(view.getTag().toString(), null, null);
			clickButton.setOnClickListener(delFriendListener);
			TUIKitUtils.addFriend(view.getTag().toString(), null);
		}
	};

	/**
	 * The reverse of addFriendListener: shows the unfollowed state at once and swaps back to
	 * addFriendListener; the failure callbacks restore the followed state.
	 */
	View.OnClickListener delFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			clickButton = (Button) view;
			clickButton.setBackgroundResource(R.drawable.btn_follow);
			freebaoService.cancleFollow(view.getTag().toString(), null, null);
			clickButton.setOnClickListener(addFriendListener);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the shared progress dialog that showHintWindow may have opened for a page load.
		hideHintWindow();
	}

	private void hideHintWindow() {
		CustomProgressDialog.dimiss();
	}

	private void showHintWindow(String data) {
		CustomProgressDialog.show(this, data, true, null);
	}

	private CharacterParser characterParser = new CharacterParser();

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String filter = s.toString();
			// Removes line breaks. setText fires afterTextChanged again with the cleaned text.
			if (filter.contains("\n")) {
				filter = filter.replaceAll("\n", "");
				search_et.setText(filter);
			}
			final String lastBackState = filter;
			// Runs the filtering in a posted Runnable that reads the box's text when it runs; the
			// check for an empty string uses that text upper-cased, while the nickname match uses
			// lastBackState.
			handler.post(new Runnable() {

				@Override
				public void run() {
					String filterStr = search_et.getText().toString()
							.toUpperCase();

					ArrayList<HashMap<String, Object>> filterDateList = new ArrayList<HashMap<String, Object>>(
							0);

					// 进行第一次过滤
					if (!"".equals(filterStr)) {
						// Scans commentItemsTemp, not commentItems, so every change to the text
						// filters the full loaded set again.
						for (HashMap<String, Object> map : commentItemsTemp) {
							if (FuncUtil.filter(
									(String) map.get("nickname"),
									lastBackState)) {
								filterDateList.add(map);
							}
						}
						// 更改控制变量
						CityStarUserAdapter.showStar = false;
						// Stops the scroll listener from loading pages while filtered rows are
						// shown.
						loadable = false;
						// 更改数据
						commentItems.clear();
						commentItems.addAll(filterDateList);

						commentAdapter.notifyDataSetChanged();
						return;
					} else {
						// 更改控制变量
						CityStarUserAdapter.showStar = true;
						// Empty text shows every loaded row again and lets scrolling load more
						// pages.
						loadable = true;
						// 更改数据
						commentItems.clear();
						commentItems.addAll(commentItemsTemp);

						commentAdapter.notifyDataSetChanged();
					}

				}
			});
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object... result) {
		// result[0] carries the code of the request that finished; result[1] carries its data.
		int method = Integer.valueOf(result[0].toString());
		switch (method) {
			// 按城市查找用户
			case 671:
				// 当结果为空时，退出方法
				if (null == commentItems) {
					// A null commentItems, as after onDestroy, ends the handling here.
					return;
				}
				// Cleared before reloadIfPending, so the requestUser call inside it can send a
				// request.
				isLoading = false;
				if (reloadIfPending()) {
					return;
				}
				ArrayList<?> childs = (ArrayList<?>) result[1];
				// The response is a list whose first map holds totalPage, toPage and the page's
				// rows under "childItems".
				totalPage = (Integer)((HashMap<String, Object>) childs.get(0)).get("totalPage");
				int toPage = (Integer)((HashMap<String, Object>) childs.get(0)).get("toPage");
				ArrayList<HashMap<String, Object>> tempArrayList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) childs.get(0)).get("childItems");
				hideHintWindow();
                // Page 1 or 0 replaces both lists; any other page appends to them. For example,
                // toPage 2 adds its 10 rows after page 1's 10.
                if (toPage == 1 || toPage == 0) {
					commentItems.clear();
					commentItemsTemp.clear();
				}
				commentItems.addAll(tempArrayList);
				commentItemsTemp.addAll(tempArrayList);
				commentAdapter.notifyDataSetChanged();
				// Only a non-empty list is stored locally; an empty result shows a "no match"
				// message instead.
				if(commentItems.size()!=0) {
					addLocalData();
				}else{
					Toast.makeText(getApplicationContext(),
							R.string.no_people_matched, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// 关注
			case 648:
				Toast.makeText(CityStarUserActivity.this,
						getString(R.string.Add_newfriend), Toast.LENGTH_SHORT)
						.show();
				break;
			// 取消关注
			case 620:
				Toast.makeText(CityStarUserActivity.this,
						getString(R.string.Cancel_friend), Toast.LENGTH_SHORT)
						.show();
				hideHintWindow();
				break;
		}
		;
	}

	@Override
	public void onUpdateUI(Object... result) {

	}
	
	@Override
	public void onException(Object... result) {
		// For these callbacks, result[1] is the error text shown to the user.
		String errorMsg = (String) result[1];
		int method = Integer.valueOf(result[0].toString());
		switch (method) {
		case 671:
			isLoading = false;
			hideHintWindow();
			if (reloadIfPending()) {
				break;
			}
			// Lowers the page number raised by the scroll listener, so the failed page is
			// requested again on the next scroll.
			pageIndex-- ;
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		case 648:
			Toast.makeText(CityStarUserActivity.this, errorMsg,
					Toast.LENGTH_SHORT).show();
			// Puts the last tapped button back in its unfollowed state and listener, undoing the
			// change addFriendListener made.
			clickButton.setOnClickListener(addFriendListener);
			clickButton.setBackgroundResource(R.drawable.btn_follow);
			hideHintWindow();
			break;
		case 620:
			Toast.makeText(CityStarUserActivity.this, errorMsg,
					Toast.LENGTH_SHORT).show();
			// Puts the button back in its followed state, undoing the change delFriendListener
			// made.
			clickButton.setOnClickListener(delFriendListener);
			clickButton.setBackgroundResource(R.drawable.btn_follow_cancel);
			hideHintWindow();
			break;
		}
		;
		
	}

	/**
	 * Created in onCreate and set to null in onDestroy; reloadIfPending checks it for null.
	 */
	private FreebaoService freebaoService;

	/**
	 * Matches onException case by case, but shows fixed message resources instead of a server
	 * message.
	 */
	@Override
	public void onError(Object... result) {
		int method = Integer.valueOf(result[0].toString());
		switch (method) {
		case 671:
			isLoading = false;
			hideHintWindow();
			if (reloadIfPending()) {
				break;
			}
			pageIndex-- ;
			Toast.makeText(CityStarUserActivity.this, R.string.ui_text115,
					Toast.LENGTH_SHORT).show();
			break;
		case 648:
			Toast.makeText(CityStarUserActivity.this,
					getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT)
					.show();
			clickButton.setOnClickListener(addFriendListener);
			clickButton.setBackgroundResource(R.drawable.btn_follow);
			hideHintWindow();
			break;
		case 620:

			clickButton.setOnClickListener(delFriendListener);
			clickButton.setBackgroundResource(R.drawable.btn_follow_cancel);
			hideHintWindow();
			Toast.makeText(CityStarUserActivity.this,
					getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT)
					.show(); // 取消关注
			break;
		}
		;

	}
}
