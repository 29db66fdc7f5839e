/*
 * Shows one group's members and lets the group owner or an admin remove members, searching by
 * name. The members cached in the database are shown at once. The server's member list then
 * replaces them and is saved again. memberItems is the list the adapter shows and memberItemsTemp
 * keeps the full list, so a search can filter one and restore from the other. The server's replies
 * arrive in mCallback as numeric codes. setBackAction reports through hasDeleted whether a removal
 * reply came back.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.MemberAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.ActivityUtil;
import com.fb.utils.CharacterParser;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group members activity
 * 
 */
public class GroupMemberActivity extends SwipeBackActivity {

	private ClearableEditText searchName;
	private TextView tvGroupName;
	private ProgressBar progressBar;
	private ListView memberListView;
	private Button btn_done;

	// set up fb service
	private FreebaoService freebaoService;
	// set up local data
	private LoginInfo loginInfo;
	/**
	 * The adapter is built on this list in onCreate, so later updates clear and refill it in place
	 * and never assign a new list to the field.
	 */
	protected ArrayList<HashMap<String, Object>> memberItems = new ArrayList<HashMap<String, Object>>();
	// Filter(search)
	protected ArrayList<HashMap<String, Object>> memberItemsTemp = new ArrayList<HashMap<String, Object>>();
	private String groupName, groupId;
	// whether the user is the creator
	private boolean isOwner;
	private ProgressDialog progressDialog;
	private AlertDialogUtil alertDialogUtil = null;
	private Handler handler = new Handler();
	/**
	 * The member a removal was requested for, kept so the reply handler can take the same entry
	 * out of both lists.
	 */
	private HashMap<String, Object> deleteData = new HashMap<String, Object>();
	/**
	 * Becomes true once any removal reply arrives, even a failed one, and setBackAction passes it
	 * to the calling screen.
	 */
	private boolean hasDeleted = false;
	private MyApp app;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.chattargetlist);
		getWindow().getDecorView().addOnLayoutChangeListener(
				(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
					initStatusBar();

				});
		Bundle extras = getIntent().getExtras();
		groupId = extras.getString("groupId");
		isOwner = extras.getBoolean("isOwner");
		ownerId = extras.getString("ownerId");
		groupName = extras.getString("groupName");
		// Replaces the initial empty list with the cached members, and memberItemsTemp gets a full
		// copy for later filtering.
		memberItems = (ArrayList<HashMap<String, Object>>) DictionaryOpenHelper.findGroupMembers(groupId,
				GroupMemberActivity.this);
		memberItemsTemp.addAll(memberItems);
		app = (MyApp) this.getApplication();
		// Admins (getIsAdmin returning 1) get the same removal rights as the group owner.
		isFreebao = (FuncUtil.getIsAdmin(GroupMemberActivity.this) == 1) ? true : false;

		init();// initialize

		tvGroupName.setText(groupName);
		// memberItems must already be the database list here, because the adapter keeps showing
		// whatever list it was built on.
		memberAdapter = new MemberAdapter(GroupMemberActivity.this, memberItems);
		memberListView.setAdapter(memberAdapter);

		/**
		 * linking backend
		 */
		freebaoService = new FreebaoService(this.getApplicationContext(),
				mCallback);
		// The reply comes back as code 538 in mCallback and replaces the cached members.
		freebaoService.findGroupInfo(groupId);

		// click
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				String userId1;
				userId1 = ((HashMap<String, Object>) parent.getAdapter()
						.getItem(position)).get("userId").toString();

				if (!FuncUtil.isStringEmpty(userId1)) {
					ActivityUtil.showUserPage(GroupMemberActivity.this,
							userId1, null);
				}
			}
		});

		memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> pAdapterView,
										   View pView, int pI, long pL) {
				final int position = pI;
				// Appending "" turns a missing userId into the string "null", so the null check
				// below never fails and only the owner comparison filters.
				userId = memberItems.get(pI).get("userId") + "";
				if (isOwner || isFreebao) {

					// The owner's own row can never be removed, so no dialog opens for it.
					if (userId != null && !userId.equals(ownerId)) {
						DialogUtil.showPostTips(GroupMemberActivity.this, getString(R.string.member_group_delete_title),
								getString(R.string.member_group_delete_content),
								getString(R.string.member_group_delete_cencel),
								getString(R.string.member_group_delete_sure),
								new TipsOnClickListener() {

									public void OnEnsure() {
										// deleteData is set after the request is sent, and the 544
										// reply uses it to know which row to drop.
										freebaoService.quitGroup(groupId,
												memberItems.get(position).get("userId") + "");
										deleteData = memberItems.get(position);
										FuncUtil.hideKeyboard(
												getApplicationContext(),
												searchName);
									}

									public void OnCancle() {

									}
								});
					}

				}

				return true;
			}
		});

		// SCROLLING DOWN TO START LOADING MORE
		memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
					int firstVisibleItem = view.getFirstVisiblePosition();
					int visibleItemCount = view.getChildCount();
					int totalItemCount = view.getCount();

					String name = searchName.getText().toString().trim().toUpperCase();
					// The last visible row is the last row in the list, for example first 40 plus
					// 20 visible against a total of 60.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						if (!FuncUtil.isStringEmpty(name)) {
							// LOAD MORE
							pageIndex++;
							// Next pages are only requested while a search text is present, for
							// example with totalPage 3 scrolling to the bottom at page 1 asks for
							// page 2 and at page 3 asks for nothing.
							if (pageIndex <= totalPage) {
								loadSearcherMore(name);
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		freebaoService = null;
		super.onDestroy();
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, stores the result before the default handling closes the
		// screen.
		setBackAction();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * bring strings back to previous page
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		setBackAction();
		finish();
		overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}

	/**
	 * store data as return 
	 */
	public void setBackAction() {
		// The caller reads hasDeleted from this result to learn whether the member list may have
		// changed.
		Intent result=new Intent();
		result.putExtra("hasDeleted", hasDeleted);
		setResult(RESULT_OK, result);
	}

	private IFreebaoCallback mCallback = new IFreebaoCallback() {

		@Override
		public void onUpdateUI(Object... params) {

		}

		@Override
		public void onSuccess(Object... params) {
			// params[0] carries the reply code and params[1] a list whose first map holds the
			// payload.
			switch (Integer.valueOf(params[0].toString())) {
			// group members loaded
			case 538:
				// Full member list from the server: both lists are refilled so a later search
				// filters the fresh data, then cached for the next visit.
				memberItems.clear();
				memberItemsTemp.clear();
				ArrayList<HashMap<String, Object>> members = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0))
						.get("childItem");
				memberItems.addAll(members);
				memberItemsTemp.addAll(memberItems);
				memberAdapter.notifyDataSetChanged();
				DictionaryOpenHelper.insertGroupMembers(memberItems,
						getApplicationContext(), groupId);
				break;
			// member removed from the group
			case 544:
				// A reply whose "status" is false shows the failure toast and leaves the lists as
				// they are.
				hasDeleted = true;
				if ((Boolean) ((HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0))
						.get("status")) {
					// The entry is removed by map equality, so it disappears from both the shown
					// list and the full list.
					memberItems.remove(deleteData);
					memberItemsTemp.remove(deleteData);
					memberAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(),
							getString(R.string.member_group_delete_success), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.member_group_delete_fail), Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// member search results
			case 881:
				HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<?>) params[1]).get(0);
				ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) map
						.get("members");
				int toPage = Integer.valueOf(map.get("toPage").toString());

				// Page 1 of a search replaces the locally filtered rows and records totalPage, and
				// later pages are appended to the end.
				if (toPage == 1) {
					totalPage = Integer.valueOf(map.get("totalPage").toString());
					memberItems.clear();
				}

				memberItems.addAll(data);
				memberAdapter.notifyDataSetChanged();
				break;

			}
		}

		@Override
		public void onError(Object... params) {
		}

		@Override
		public void onException(Object... params) {
		}
	};

	private CharacterParser characterParser = new CharacterParser();
	private boolean isFreebao = false;
	private String ownerId = "";
	private int totalPage;
	private int pageIndex = 1;
	private final int PAGE_SIZE = 20;

	private MemberAdapter memberAdapter;
	private String userId;

	/**
	 * data initialization
	 */
	private void init() {
		tvGroupName = (TextView) findViewById(R.id.tv_group_name);
		memberListView = (ListView) findViewById(R.id.mycomment_list);
		searchName = (ClearableEditText) findViewById(R.id.edit_search);
		progressBar = (ProgressBar) findViewById(R.id.chat_target_list_pb_loading_data);
		progressBar.setVisibility(View.GONE);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_done.setVisibility(View.INVISIBLE);

		searchName.addTextChangedListener(mTextWatcher);
	}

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
			String content = s.toString();
			// Setting the cleaned text triggers this watcher again with text that has no line
			// breaks.
			if (content.contains("\n")) {
				// Remove the line break
				String afterChangeContent = content.replaceAll("\n", "");
				searchName.setText(afterChangeContent);
			}

			// Implements filtering functions
			handler.post(new Runnable() {
				// The filter runs as a posted task, so it reads the text after any line-break
				// cleanup above.
				public void run() {
					pageIndex = 1;
					String keywords = searchName.getText().toString()
							.toUpperCase();
					ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>(
							0);
					// A non-empty search first shows local matches on userName, then asks the
					// server for page 1, whose reply replaces them.
					if (!"".equals(keywords)) {
						for (HashMap<String, Object> data : memberItemsTemp) {
							if (FuncUtil.filter(
									(String) data.get("userName"), keywords)) {
								result.add(data);
							}
						}

						memberItems.clear();
						memberItems.addAll(result);
						memberAdapter.notifyDataSetChanged();
						result.clear();
						loadSearcherMore(keywords);
					} else {
						// Clearing the search restores the full list from memberItemsTemp without
						// a server request.
						memberItems.clear();
						memberItems.addAll(memberItemsTemp);
						memberAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	private void loadSearcherMore(String keywords) {
		freebaoService
				.searchGroupMembers(groupId, keywords, pageIndex, PAGE_SIZE);
	}

	/**
	 * Display progress box
	 */
	private void showProgress(int resId) {
		// One dialog is reused while it exists; a later call only changes its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(getString(resId));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Cancel progress box
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dropping the reference means the next showProgress builds a new dialog.
			progressDialog = null;
		}
	}
}
