/*
 * Runs a search screen with three modes, chosen from a dialog: user by numeric id, user by name,
 * or posts. User searches are sent through FreebaoService, and results come back through the
 * IFreebaoCallback methods, where the numeric code in param[0] picks the handling. User results
 * fill the ListView through a userListInfo that is created on demand and kept in myList at the
 * current mode's index. Post search instead puts a PostSearchFragment into the content layout, and
 * each user-search mode removes that fragment first. selectListNum and lastListNum track the
 * current and previous mode, and one shared ProgressDialog is shown before requests and hidden by
 * the callbacks.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.post.PostBaseActivity;
import com.fb.adapter.CityUserListAdapter;
import com.fb.adapter.post.PostAdapter;
import com.fb.data.ErrorCode;
import com.fb.fragment.post.PostSearchFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.post.PostEntity;
import com.fb.service.FreebaoService;
import com.fb.view.ClearableEditText;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondSearchActivity extends PostBaseActivity implements IFreebaoCallback {
	private static final String TAG = "SecondSearchActivity";

	private ListView listView;
	/**
	 * Values for searchtype, which only buttonFooterListener reads to decide whether the user or
	 * the post page counters advance.
	 */
	private static final int SEARCH_USER = 0;
	private static final int SEARCH_POST = 1;

	private FreebaoService freebaoService;
	private MyApp app;

	private int searchtype;
	private String searchkeyword = "";
	private LinearLayout loadingLayout;
	private Button textFooter;
	private ClearableEditText edt_keyword;
	private Button btnSearch;
	private ProgressDialog progressDialog = null;
	private AlertDialogUtil alertDialogUtil = null;

	/**
	 * Footer paging state per search type: each pageIndex starts at 1, and the footer rolls it
	 * back when the increment would pass the matching totalPage.
	 */
	private boolean isNextPage_User = false;
	private int pageIndex_User = 1;
	private int totalPage_User = 0;
	private boolean isNextPage_Post = false;
	private int pageIndex_Post = 1;
	private int totalPage_Post = 0;

	/**
	 * Per-mode list state: initList receives a page of rows, a number that becomes totalPage on
	 * the first page, and a flag saying whether this mode was the one last shown.
	 */
	abstract class ListInfo {
		public abstract void initList(
				ArrayList<HashMap<String, Object>> items, int node,
				Boolean isdel);

		int pageIndex;
		int totalPage;
		int selsectPosition;
		BaseAdapter adapter;
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Indexed by selectListNum; onSuccess fills slot 0 with user-id results and slot 1 with
	 * user-name results, while the search methods set their slot to null so the next result builds
	 * a new adapter.
	 */
	private ListInfo[] myList = new ListInfo[3];

	private void findViewsById() {
		listView = (ListView) findViewById(R.id.searchpersontimeline);
		edt_keyword = (ClearableEditText) findViewById(R.id.edit_search);
		btnSearch = (Button) findViewById(R.id.btn_search);
	}

	/**
	 * Only the search button gets a listener; the search mode is chosen in the dialog that the
	 * button opens.
	 */
	private void setListener() {
		btnSearch.setOnClickListener(searchListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((MyApp) getApplication()).setLocale();
	}

	/**
	 * Dismissing here keeps the shared progress dialog from staying attached once the activity is
	 * no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The service gets this activity as both context and callback, so every result arrives in
	 * onSuccess, onException, onError or onUpdateUI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondsearch);

		app = (MyApp) this.getApplication();
		freebaoService = new FreebaoService(this, this);
		findViewsById();
		setListener();
		app.getLoginInfo();
	}

	/**
	 * The regex needs one or more digits, so "12345" starts an id search, while "12a" or empty
	 * text only shows the searchuserid_num toast.
	 */
	private void serchUserId() {
		removeFragment();
		searchkeyword = edt_keyword.getText().toString();
		if (searchkeyword != null) {
			boolean result = searchkeyword.matches("[0-9]+");
			if (result) {
				// The previous mode is saved before switching to slot 0; findContent then sets
				// lastListNum to the new mode once the request is sent.
				lastListNum = selectListNum;
				selectListNum = 0;
				myList[0] = null;
				findContent(1);
			} else {
				Toast.makeText(this, R.string.searchuserid_num,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Resets the name-search paging and asks for page 1; findContent sends a name search because
	 * selectListNum is set to 1 first. The soft keyboard is hidden afterwards.
	 */
	private void searchUsername() {
		removeFragment();
		searchkeyword = edt_keyword.getText().toString();
		searchtype = SEARCH_USER;
		isNextPage_User = false;
		pageIndex_User = 1;
		lastListNum = selectListNum;
		selectListNum = 1;
		myList[1]=null;
		findContent(1);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_keyword.getWindowToken(), 0);
	}

	/**
	 * Sends no request itself: the keyword is read before addFragment because addFragment hands it
	 * to the new fragment, which does the post search.
	 */
	private void searchBlog() {
		searchkeyword = edt_keyword.getText().toString();
		addFragment();
		lastListNum = selectListNum;
		searchtype = SEARCH_POST;
		isNextPage_Post = false;
		pageIndex_Post = 1;
		selectListNum = 2;
		myList[2] = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_keyword.getWindowToken(), 0);
	}

	/**
	 * Clearing the adapter keeps old user results from showing next to the post fragment.
	 */
	private void addFragment() {
		listView.setAdapter(null);
		mPostSearchFragment = new PostSearchFragment();
		mPostSearchFragment.setSearchContent(searchkeyword);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_content, mPostSearchFragment);
		ft.commit();
	}

	/**
	 * Nulling the field stops syncPostData from forwarding, and it makes a second call do nothing.
	 */
	private void removeFragment() {
		if (mPostSearchFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(mPostSearchFragment);
			ft.commit();
			mPostSearchFragment = null;
		}
	}

	/**
	 * Asks for one page of 10 users; the page number is sent as a string. Only the footer listener
	 * calls this.
	 */
	private void doSearchUser(int pageIndex) {
		showHintWindow(getString(R.string.ui_text108));
		freebaoService.searchUser(searchkeyword, String.valueOf(pageIndex),
				"10");
	}

	private void doSearchContent(int pageIndex) {
		showHintWindow(getString(R.string.ui_text109));
		freebaoService.searchContent(searchkeyword, String.valueOf(pageIndex),
				"10");
	}

	/**
	 * hide() is used instead of dismiss(), so showHintWindow can reuse the same dialog object.
	 */
	private void hideHintWindow() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	/**
	 * The first call creates and shows the dialog. Later calls hide it if it is showing, swap the
	 * message and show it again. It stays cancelable, so Back closes it.
	 */
	private void showHintWindow(String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", message, true, true);
			progressDialog.setCancelable(true);
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * Both are -1 until the first search; resetClickButton indexes myList with selectListNum.
	 */
	int selectListNum = -1;
	int lastListNum = -1;

	/**
	 * Mode 0 looks up one user by id and ignores node; mode 1 sends node as the page number with a
	 * page size of 10. Any other mode sends no request, but the loading dialog is still shown.
	 */
	private void findContent(int node) {
		showHintWindow(getString(R.string.loading_data));
		if (selectListNum == 0)
			freebaoService.searchUserByUserid(searchkeyword);
		else if (selectListNum == 1)
			freebaoService.searchUser(searchkeyword, String.valueOf(node), "10");

		lastListNum = selectListNum;
	}

	/**
	 * List state for user results, used for both slot 0 and slot 1; the adapter receives this
	 * object's follow and unfollow listeners for its row buttons.
	 */
	class userListInfo extends ListInfo {
		public Button clickButton;

		@Override
		public void initList(ArrayList<HashMap<String, Object>> items,
				int node, Boolean isdel) {
			// There are three cases. With no adapter yet, the items become data and node becomes
			// totalPage, so a first result with totalPage 3 leaves pageIndex 1 of 3. With an
			// adapter, the items are added to data. With null items, data becomes an empty list
			// and totalPage becomes 0.
			if (adapter == null && items != null) {
				data = items;

				pageIndex = 1;
				totalPage = node;
				float densityDpi = getResources().getDisplayMetrics().density;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				final int screenWidthDip = dm.widthPixels;
				adapter = new CityUserListAdapter(SecondSearchActivity.this,
						data, addFriendListener, delFriendListener);
				listView.setOnScrollListener(listviewonscrolllistenern);
				listView.setAdapter(adapter);

			} else if (items != null) {
				data.addAll(items);
				// isdel is true when this mode was also the one last shown, so the adapter is
				// already attached; otherwise it is attached again in case another list replaced
				// it.
				if (!isdel)
					listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				data = new ArrayList<HashMap<String, Object>>();
				pageIndex = 1;
				totalPage = 0;
				float densityDpi = getResources().getDisplayMetrics().density;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				final int screenWidthDip = dm.widthPixels;
				adapter = new CityUserListAdapter(SecondSearchActivity.this,
						data, addFriendListener, delFriendListener);
				listView.setOnScrollListener(listviewonscrolllistenern);
				listView.setAdapter(adapter);
			}

			// The listener is set again on every call and reads the row from data when clicked, so
			// appended rows open NewChatActivity with their own userId, facePath and nickname.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(SecondSearchActivity.this,
							NewChatActivity.class);
					bundle.putString("userid",
							data.get(position).get("userId").toString());
					bundle.putString("facePath",
							(String) data.get(position).get("facePath"));
					bundle.putString("name",
							(String) data.get(position).get("nickname"));
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.base_slide_remain);
				}
			});
		}

		/**
		 * The button switches look and listener before the server answers; clickButton remembers
		 * it so that resetClickButton can undo the switch if the follow request fails.
		 */
		public View.OnClickListener addFriendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickButton = (Button) v;
				clickButton.setBackgroundResource(R.drawable.btn_follow_cancel);
				showHintWindow(getString(R.string.loading_data));
				freebaoService.addFollow(v.getTag().toString(), "0", null);
				clickButton.setOnClickListener(delFriendListener);
			}
		};
		/**
		 * This mirrors addFriendListener for unfollow, but it shows no progress dialog before
		 * sending the request.
		 */
		public View.OnClickListener delFriendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickButton = (Button) v;
				clickButton.setBackgroundResource(R.drawable.btn_follow);
				freebaoService.cancleFollow(v.getTag().toString(), null, null);
				clickButton.setOnClickListener(addFriendListener);
			}
		};

		/**
		 * Loads the next page when the last row becomes visible; the scrollbar shows while
		 * scrolling and is hidden once the list is idle.
		 */
		private AbsListView.OnScrollListener listviewonscrolllistenern = new AbsListView.OnScrollListener() {
			/**
			 * 滚动状态改变时调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.setVerticalScrollBarEnabled(true);
				if (scrollState == SCROLL_STATE_IDLE) {
					listView.setVerticalScrollBarEnabled(false);
				}

				int first = view.getFirstVisiblePosition();
				int count = view.getChildCount();

				// For example, with first 0, 10 visible children and 10 rows, pageIndex goes from
				// 1 to 2. It requests page 2 if totalPage is 3, or falls back to 1 if totalPage is
				// 1. Id results set totalPage to 1, so they never page.
				if ((first + count) >= listView.getCount()) {
					pageIndex = pageIndex + 1;
					if (pageIndex <= totalPage) {
						showHintWindow(getString(R.string.loading_data));
						findContent(pageIndex);
						lastListNum = selectListNum;
					} else
						pageIndex = pageIndex - 1;
				}
				listView.setVerticalScrollBarEnabled(true);
				if (scrollState == SCROLL_STATE_IDLE) {
					listView.setVerticalScrollBarEnabled(false);
				}
			}

			/**
			 * 滚动时调用
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		};
	}

	/**
	 * Dialog item positions 0, 1 and 2 map to id, name and post search, and the dialog closes
	 * after a choice; the confirm button, labelled with cancel_button, only closes it.
	 */
	private View.OnClickListener searchListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			alertDialogUtil = new AlertDialogUtil(SecondSearchActivity.this);
			alertDialogUtil.setTitle(getString(R.string.button_search));
			ArrayList<String> items = new ArrayList<String>();
			items.add(getString(R.string.ui_text136));
			items.add(getString(R.string.ui_text120));
			items.add(getString(R.string.ui_text121));
			alertDialogUtil.setContent(new DialogItemAdapter(
					SecondSearchActivity.this, items),
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							switch (position) {
							case 0:
								serchUserId();
								break;
							case 1:
								searchUsername();
								break;
							case 2:
								searchBlog();
								break;
							}
							alertDialogUtil.cancel();
						}
					});
			alertDialogUtil.setConfirmClickListener(
					getString(R.string.cancel_button),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialogUtil.cancel();
						}
					});
			alertDialogUtil.show();

		}
	};

	/**
	 * The footer is disabled while a page loads; past the last page the counter is rolled back,
	 * the ui_text13 toast is shown and the footer is enabled again.
	 */
	private View.OnClickListener buttonFooterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			textFooter.setText(getResources().getText(R.string.loading_data));
			textFooter.setEnabled(false);
			if (searchtype == SEARCH_USER) {
				pageIndex_User++;
				if (pageIndex_User <= totalPage_User) {
					isNextPage_User = true;
					doSearchUser(pageIndex_User);
				} else {
					pageIndex_User--;
					Toast.makeText(SecondSearchActivity.this,
							getString(R.string.ui_text13), Toast.LENGTH_SHORT)
							.show();
					textFooter.setText(getString(R.string.text_more));
					textFooter.setEnabled(true);
				}
			} else if (searchtype == SEARCH_POST) {
				pageIndex_Post++;
				if (pageIndex_Post <= totalPage_Post) {
					isNextPage_Post = true;
					doSearchContent(pageIndex_Post);
				} else {
					pageIndex_Post--;
					Toast.makeText(SecondSearchActivity.this,
							getString(R.string.ui_text13), Toast.LENGTH_SHORT)
							.show();
					textFooter.setText(getString(R.string.text_more));
					textFooter.setEnabled(true);
				}

			}
		}
	};

	String checkData = "";

	/**
	 * param[0] holds the request code as text. For list results, param[1] is a list whose first
	 * map holds "childItems" (the rows) and "totalPage". Codes 128 and 630 are both handled as
	 * name results in slot 1.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object... param) {
		switch (Integer.valueOf(param[0].toString())) {
		case 128:
		case 630: {
			ArrayList<HashMap<String, Object>> userData = (ArrayList<HashMap<String, Object>>) param[1];
			if (myList[1] == null)
				myList[1] = new userListInfo();
			ArrayList<HashMap<String, Object>> aduserData = (ArrayList<HashMap<String, Object>>) userData
					.get(0).get("childItems");
			int aduserPage = (Integer) userData.get(0).get("totalPage");

			// lastListNum equals 1 after any name request, so for a later page the rows are
			// appended without setting the adapter again.
			myList[1].initList(aduserData, aduserPage, lastListNum == 1);

			// Null or empty rows still go through initList, which resets that list, and then the
			// layout_text63 toast is shown.
			if (null == aduserData || aduserData.size() == 0) {
				Toast.makeText(this, getString(R.string.layout_text63),
						Toast.LENGTH_SHORT).show();
			}
			hideHintWindow();
			break;
		}

		// 648 and 620 are treated as the follow and unfollow outcomes; the button was already
		// switched when it was clicked, so only a toast and hiding the dialog remain.
		case 648: {

			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.Add_newfriend), Toast.LENGTH_SHORT)
					.show();
			hideHintWindow();
			break;
		}
		case 620:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.Cancel_friend), Toast.LENGTH_SHORT)
					.show();
			hideHintWindow();
			break;
		// Id results go to slot 0 with totalPage fixed at 1, so scrolling never asks for a second
		// page.
		case 674: {
			ArrayList<HashMap<String, Object>> userData = (ArrayList<HashMap<String, Object>>) param[1];
			if (myList[0] == null)
				myList[0] = new userListInfo();

			ArrayList<HashMap<String, Object>> ciData = (ArrayList<HashMap<String, Object>>) userData
					.get(0).get("childItems");

			myList[0].initList(ciData, 1, lastListNum == 0);

			if (null == ciData || ciData.size() == 0) {
				Toast.makeText(this, getString(R.string.layout_text63),
						Toast.LENGTH_SHORT).show();
			}

			hideHintWindow();
			break;
		}
		// These codes only show a toast and leave the progress dialog as it is.
		case 678:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.ui_text186), Toast.LENGTH_SHORT).show();
			break;
		case 700:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.ui_text14), Toast.LENGTH_SHORT).show();
			break;
		case 632:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.ui_text15), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	/**
	 * param[1] is the default message. 700, 632 and 674 replace it with fixed strings and share
	 * the final toast. 648 and 620 show the original message, restore the button and return early
	 * so no second toast appears.
	 */
	@Override
	public void onException(Object... param) {
		String errMsg = (String) param[1];
		switch (Integer.valueOf(param[0].toString())) {
		case 700: {
			errMsg = getString(R.string.ui_text16);
			break;
		}
		case 632:
			errMsg = getString(R.string.ui_text17);
			break;
		case 648: {

			Toast.makeText(SecondSearchActivity.this, errMsg,
					Toast.LENGTH_SHORT).show();
			resetClickButton(true);
			hideHintWindow();
			return;
		}
		case 620:
			Toast.makeText(SecondSearchActivity.this, errMsg,
					Toast.LENGTH_SHORT).show();
			resetClickButton(false);
			hideHintWindow();
			return;
		case 674:
			errMsg = getString(R.string.error_1001);
			hideHintWindow();
			break;
		default:
			break;
		}

		Toast.makeText(SecondSearchActivity.this, errMsg, Toast.LENGTH_SHORT)
				.show();

	}

	/** Gives the clicked row's button back its follow (or unfollow) listener and look, when the row has one. */
	private void resetClickButton(boolean follow) {
		// Follow buttons exist only in user lists, so selectListNum is normally 0 or 1 here; slot
		// 2 is only ever null, which makes the null check skip the reset.
		userListInfo info = (userListInfo) myList[selectListNum];
		if (info != null && info.clickButton != null) {
			info.clickButton.setOnClickListener(follow ? info.addFriendListener : info.delFriendListener);
			info.clickButton.setBackgroundResource(follow ? R.drawable.btn_follow : R.drawable.btn_follow_cancel);
		}
	}

	/**
	 * param[1] is a list whose first map holds "errorCode"; the message built from it is shown
	 * only by cases that do not set their own text.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onError(Object... param) {
		ArrayList<HashMap<String, Object>> errors = (ArrayList<HashMap<String, Object>>) param[1];
		int errorCode = Integer.valueOf(errors.get(0).get("errorCode")
				.toString());
		String errMsg = ErrorCode.getErrorMessage(SecondSearchActivity.this,
				errorCode);
		switch (Integer.valueOf(param[0].toString())) {
		// Whatever the try block computes, the toast shows ui_text16, because errMsg is
		// overwritten after it.
		case 700: {
			try {
				errorCode = Integer.valueOf((String) ((HashMap<String, String>) ((ArrayList<?>) param[1])
						.get(0)).get("errorCode"));
				errMsg = ErrorCode.getErrorMessage(this, errorCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			errMsg = getString(R.string.ui_text16);
			Toast.makeText(SecondSearchActivity.this, errMsg, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 632: {
			try {
				errorCode = Integer.valueOf((String) ((HashMap<String, String>) ((ArrayList<?>) param[1])
						.get(0)).get("errorCode"));
				errMsg = ErrorCode.getErrorMessage(this, errorCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			errMsg = getString(R.string.ui_text17);
			Toast.makeText(SecondSearchActivity.this, errMsg, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		// Follow and unfollow failures restore the button's previous look and listener, so the row
		// matches the server state again.
		case 648:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.Add_newfriend_fail), Toast.LENGTH_SHORT)
					.show();
			resetClickButton(true);
			hideHintWindow();
			break;
		case 620:
			Toast.makeText(SecondSearchActivity.this,
					getString(R.string.Cancel_friend_fail), Toast.LENGTH_SHORT)
					.show();
			resetClickButton(false);
			hideHintWindow();
			break;
		case 674:
			errMsg = getString(R.string.error_1001);
			Toast.makeText(SecondSearchActivity.this, errMsg, Toast.LENGTH_SHORT)
					.show();
			hideHintWindow();
			break;
		case 678:
			Toast.makeText(SecondSearchActivity.this, "report error",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Any UI update from the service only closes the loading dialog.
	 */
	@Override
	public void onUpdateUI(Object... param) {
		hideHintWindow();
	}

	/**
	 * Set by addFragment and cleared by removeFragment; it is non-null only while post search is
	 * showing.
	 */
	PostSearchFragment mPostSearchFragment = null;

	/**
	 * Forwards post changes only while the fragment is attached; the mFragment argument is not
	 * used here.
	 */
	@Override
	public void syncPostData(Fragment mFragment, PostEntity data, PostAdapter.SyncType type) {
		if (mPostSearchFragment != null) {
			mPostSearchFragment.syncPostData(data, type);
		}
	}
}
