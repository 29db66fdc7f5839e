/*
 * Searches users, groups or posts by keyword and shows the paged results in one list. The
 * launching intent gives the category and an optional starting keyword, which fix the hint, the
 * adapter (users and groups share one list, posts use another) and what a tapped row opens.
 * requestData sends one request at a time, guarded by isLoading, and scrolling to the list end
 * asks for the next page. Replies on ports 795 and 799 fill the user list, while 796 fills the
 * post list. A keyword entered while a request is out is held by searchPending and sent when that
 * request answers, and that reply is dropped.
 */
package com.fb.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.search.GeneralSearchAdapter;
import com.fb.adapter.search.PostSearchAdapter;
import com.fb.bean.search.SearchPost;
import com.fb.bean.search.SearchUser;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CategorySearchActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback{
	
	private Button backBtn;
	private EditText searchET;
	private ListView listView;
	private TextView noResultTV;
	private BaseAdapter adapter;
	// 1: user, 2: group, 3: post
	private int category = 1;
	/**
	 * Backs the adapter for categories 1 and 2; it is cleared when a page-1 reply arrives and
	 * appended to for later pages.
	 */
	private ArrayList<SearchUser> userItems = new ArrayList<SearchUser>();
	private ArrayList<SearchPost> postItems = new ArrayList<SearchPost>();
	private String keyWord = "";
	/**
	 * The page last asked for, starting at 1; error replies step it back by one.
	 */
	private int pageIndex = 1;
	/**
	 * Stays -1 until a page-1 reply arrives, so no further pages are asked for before then:
	 * pageIndex++ gives 2, and 2 <= -1 fails.
	 */
	private int totalPage = -1;
	private FreebaoService freebaoService;
	/**
	 * Allows only one request at a time; each reply handler clears it for the ports it handles.
	 */
	private boolean isLoading = false;
	// Set when a new keyword arrives while a request is in flight; that request's reply is dropped.
	private boolean searchPending = false;
	private View editLayout;
	/**
	 * The user's own id as text; a tapped row with this id does nothing.
	 */
	private String selfId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_search_layout);
		// initStatusBar runs again on every layout change of the window, not only once.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				initStatusBar();
			}
		});

		initView();
		initAction();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		searchET = (EditText) findViewById(R.id.edit_search);
		listView = (ListView) findViewById(R.id.list_view);
		noResultTV = (TextView) findViewById(R.id.nothing_tip);
		editLayout = findViewById(R.id.edit_layout);
	}

	private void initAction() {
		selfId = "" + new UserInfo(this).getUserId();

		backBtn.setOnClickListener(this);
		freebaoService = new FreebaoService(this, this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Any category other than 1 or 2 is treated as a post search for the hint, the adapter
			// and the request.
			category = b.getInt("category");
			if (category == 1) {
				searchET.setHint(R.string.search_user_hint);
			} else if (category == 2) {
				searchET.setHint(R.string.search_group_hint);
			} else {
				searchET.setHint(R.string.search_post_hint);
			}
			keyWord = b.getString("keyWord");

			// A non-empty starting keyword is shown with the cursor at its end and searched at
			// once.
			if (!FuncUtil.isStringEmpty(keyWord)) {
				editLayout.setFocusable(true);
				editLayout.setFocusableInTouchMode(true);
				searchET.setText(keyWord);
				searchET.setSelection(keyWord.length());
				requestData(category);
			}


		}

		initAdapter(category);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row on screen, that is, first visible
				// position plus visible rows reaches the item count; pageIndex rises even when no
				// request follows.
				if (!isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getFirstVisiblePosition() + view.getChildCount() >= view.getAdapter().getCount()) {
					pageIndex++;
					if (pageIndex <= totalPage) {
						requestData(category);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		searchET.addTextChangedListener(searchWatcher);
		searchET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					search(v.getText().toString());
				}
				// Returning true for every action marks each editor action as consumed here.
				return true;
			}
		});

		setOnItemClick(category);
	}

	private TextWatcher searchWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// Emptying the field, or leaving only spaces, hides the no-result hint and empties
			// both lists.
			if ("".equals(s.toString().trim())) {
				clear();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	private void clear() {
		noResultTV.setVisibility(View.GONE);
		userItems.clear();
		postItems.clear();
		adapter.notifyDataSetChanged();
	}

	private void setOnItemClick(final int category) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows of categories 1 and 2 both hold SearchUser; the row's own category decides
				// between group chat and single chat.
				if (category == 1 || category == 2) {
					SearchUser searchUser = (SearchUser) parent.getAdapter().getItem(position);
					if (searchUser != null) {
						boolean isChatGroup = searchUser.getCategory() == 2;
						String id2Chat = isChatGroup ? searchUser.getGroupId() : searchUser.getUserId();
						if (id2Chat.equals(selfId)) {
							return;
						}
						searchUser.getFacePath();

						// Single chats are titled by the remark when one is set, otherwise by the
						// nickname.
						String chatTitle = isChatGroup ? searchUser.getGroupName() :
								(!FuncUtil.isStringEmpty(searchUser.getRemark()) ? searchUser.getRemark() : searchUser.getNickname());
						// chat type: 2 for group, 1 for single chat
						TUIKitUtils.openChatActivity(CategorySearchActivity.this, isChatGroup ? 2 : 1, id2Chat, chatTitle);

					}

				} else if (category == 3) {
					SearchPost searchPost = (SearchPost) parent.getAdapter().getItem(position);
					String postId = searchPost.getPostId();
					ActivityUtil.goPostDetail(CategorySearchActivity.this, postId, null);
				}

			}
		});

	}

	public void initAdapter(int category) {
		if (category == 1 || category == 2) {
			adapter = new GeneralSearchAdapter(this, userItems, false);

		} else {
			adapter = new PostSearchAdapter(this, postItems);
		}
	}

	private void search(String keyWord) {
		// A new search starts at page 1; if a request is still out, requestData does nothing and
		// searchPending makes the reply handler send this keyword instead.
		if (!FuncUtil.isStringEmpty(keyWord) && this.keyWord != keyWord) {
			this.keyWord = keyWord;
			pageIndex = 1;
			searchPending = isLoading;
			requestData(category);
			FuncUtil.hideKeyboard(this, searchET);
		}
	}

	private void requestData(int category) {
		// The page size is always 10, and the page number is sent as text.
		if (!isLoading) {
			isLoading = true;
			if (category == 1) {//search user
				freebaoService.searchUserOnly(keyWord, "10", "" + pageIndex);
			} else if (category == 2) {//search group
				freebaoService.searchGroupOnly(keyWord, "10", "" + pageIndex);
			}else {//search post
				freebaoService.searchPostByText(keyWord, "10", "" + pageIndex);

			}
		}
	}

	/**
	 * Returns true when a held search was sent, telling the caller to ignore the reply in hand;
	 * the flag is cleared first so it fires only once.
	 */
	private boolean startPendingSearch() {
		if (!searchPending) {
			return false;
		}
		searchPending = false;
		requestData(category);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}

	/**
	 * A response map without a "list" adds nothing.
	 */
	private void dealData(int category, HashMap<String, Object> hashMap) {
		// Only appends; clearing for page 1 is done by the caller before this runs.
		if (category == 1 || category == 2) {
			ArrayList<SearchUser> list = (ArrayList<SearchUser>) hashMap.get("list");
			if (list != null) {
				userItems.addAll(list);
			}

		} else if (category == 3) {
			ArrayList<SearchPost> list = (ArrayList<SearchPost>) hashMap.get("list");
			if (list != null) {
				postItems.addAll(list);
			}
		}
	}

	@Override
	public void onSuccess(Object... params) {
		int port = Integer.valueOf(params[0].toString());
		// Ports 795 and 799 both carry SearchUser lists and go into userItems whatever the current
		// category.
		if (port == 795 || 799 == port) {
			isLoading = false;
			if (startPendingSearch()) {
				return;
			}
			ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> hashMap = temp.get(0);
			ArrayList<SearchUser> list = (ArrayList<SearchUser>) hashMap.get("list");
			// totalPage and the no-result hint change only on page-1 replies; an empty list shows
			// the hint, while a missing list hides it.
			if (Integer.valueOf(hashMap.get("curPage").toString()) == 1) {
				totalPage = Integer.valueOf(hashMap.get("totalPage").toString());
				userItems.clear();
				if (list != null && list.size() == 0) {
					noResultTV.setVisibility(View.VISIBLE);
				} else {
					noResultTV.setVisibility(View.GONE);
				}
			}
			dealData(1, hashMap);
			adapter.notifyDataSetChanged();
		} else if (796 == port) {
			isLoading = false;
			if (startPendingSearch()) {
				return;
			}
			ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> hashMap = temp.get(0);
			if (Integer.valueOf(hashMap.get("curPage").toString()) == 1) {
				totalPage = Integer.valueOf(hashMap.get("totalPage").toString());
				postItems.clear();
				ArrayList<SearchPost> list = (ArrayList<SearchPost>) hashMap.get("list");
				if (list != null && list.size() == 0) {
					noResultTV.setVisibility(View.VISIBLE);
				} else {
					noResultTV.setVisibility(View.GONE);
				}
			}
			dealData(3, hashMap);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onException(Object... params) {
		int port = Integer.valueOf(params[0].toString());
		if (795 == port) {
			isLoading = false;
			// With nothing pending, pageIndex steps back so the next scroll to the end asks for
			// the failed page again: page 3 fails, pageIndex goes from 3 to 2, and the next scroll
			// makes it 3.
			if (!startPendingSearch()) pageIndex--;
		} else if (799 == port) {
			isLoading = false;
			if (!startPendingSearch()) pageIndex--;
		} else if (796 == port) {
			isLoading = false;
			if (!startPendingSearch()) pageIndex--;
		}
		// The message in params[1] is shown for every port, including ports not handled above.
		DialogUtil.showToast(params[1].toString(), this);
	}

	@Override
	public void onError(Object... params) {
		int port = Integer.valueOf(params[0].toString());
		if (795 == port) {
			isLoading = false;
			// Recovers the same way as onException: clears isLoading, sends any held search, or
			// else steps pageIndex back.
			if (!startPendingSearch()) pageIndex--;
		} else if (799 == port) {
			isLoading = false;
			if (!startPendingSearch()) pageIndex--;
		} else if (796 == port) {
			isLoading = false;
			if (!startPendingSearch()) pageIndex--;
		}
		DialogUtil.showToast(params[1].toString(), this);
	}

	@Override
	public void onUpdateUI(Object... params) {

	}

}
