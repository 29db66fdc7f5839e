/*
 * Lets the user pick a friend or a group to forward content to, then opens a chat with that
 * target. The "key" extra picks the mode: 0 loads friends, 1 loads groups, and any other value
 * sets up neither list. Each mode first reads the local cache and asks the server only when the
 * cache is empty, and pull-to-refresh asks again. Server replies come back to onSuccess, which
 * refreshes the lists and rewrites the cache. data is what the adapter shows and tempData keeps
 * the full list that search filters against.
 */
package com.fb.activity.forwardto;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.forwardto.MyFriendsAdapter;
import com.fb.bean.ChatSet;
import com.fb.bean.Group;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;
import com.fb.activity.chat.NewChatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ForwardToFriendsActivity extends SwipeBackActivity implements IFreebaoCallback {
	private MyApp app;
	private EditText edit_search;
	private ListView lv_data;
	private ArrayList<HashMap<String, Object>> data, tempData;
	private  FreebaoService freebaoService;

	private Button btn_clear;
	private TextView tv_cancel,tv_title;
	private MyFriendsAdapter adapter;
	private int key;
	private Bundle bundle;
	/**
	 * Values of the "key" extra that choose between the friend list and the group list.
	 */
	private final int FORWARD_TO_FRIENDS = 0, FORWARD_TO_GROUP = 1;
	private ArrayList<Group> groups,tempGroups;
	/**
	 * Always 1 here; each friends request asks for page 1 with a page size of 1000.
	 */
	private int pageIndex = 1;//好友分页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forward_to_friends_activity);
		freebaoService = new FreebaoService(this,this);
		app = (MyApp) this.getApplication();
		bundle = this.getIntent().getExtras();
		findViewsById();
		Intent intent = this.getIntent();
		data = new ArrayList<HashMap<String, Object>>();
		tempData = new ArrayList<HashMap<String, Object>>();
		// With no "key" extra the default 3 matches neither case, so no list or search is set up.
		key = intent.getIntExtra("key", 3);
		switch (key){
			//我的好友
			case FORWARD_TO_FRIENDS:
				initFriends();
				break;
			//我的群组
			case FORWARD_TO_GROUP:
				initGroups();
				break;
		}
	}

	private void initGroups() {
		tv_title.setText(R.string.ui_text613);
		groups = new ArrayList<Group>();
		tempGroups = new ArrayList<>();

		ArrayList<Group> cacheGroups = DictionaryOpenHelper
				.findAllGroups(this);
		// groups now points at the cached list; createData needs it to be non-null.
		groups = cacheGroups;
		if (groups == null || groups.size() == 0) {
			freebaoService.findMyGroup();
			showProgress(R.string.loading_data);
		}
		createData();
		adapter = new MyFriendsAdapter(data, this);
		setOnClick();
		lv_data.setAdapter(adapter);
		edit_search.addTextChangedListener(mTextWatcher);
		((PullToRefreshListView2) lv_data)
				.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
					public void onRefresh() {
						freebaoService.findMyGroup();
					}
				});
	}

	private void initFriends(){
		tv_title.setText(R.string.my_friends);
		// tempData and data come from two separate cache reads, so clearing data while filtering
		// does not empty the full list kept in tempData.
		tempData = DictionaryOpenHelper.getFriendListCache(app
				.getLoginInfo().getUid(), this);//缓存
		ArrayList<HashMap<String, Object>> friendsList = DictionaryOpenHelper
				.getFriendListCache(app.getLoginInfo().getUid(), this);
		data = friendsList;
		if (data == null || data.size() == 0) {
			freebaoService.fans(app.getLoginInfo().getUid() + "", pageIndex + "", "1000");
			showProgress(R.string.loading_data);
		}

		((PullToRefreshListView2) lv_data)
				.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
					public void onRefresh() {
						freebaoService.fans(app.getLoginInfo().getUid() + "", pageIndex + "", "1000");
					}
				});

		adapter = new MyFriendsAdapter(data, this);
		setOnClick();
		lv_data.setAdapter(adapter);
		edit_search.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Filters data to entries in tempData whose nickname starts with the typed text, ignoring
	 * case; for example "an" keeps "Anna" but not "Dan". An empty field restores the full list and
	 * hides the clear button.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable cs) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			String keyword = s.toString();
			// setText fires this watcher again with the cleaned text, and the text is then read
			// back from the field so both passes filter on the same keyword.
			if (keyword.contains("\n")) {
				keyword = keyword.replace("\n", "");
				edit_search.setText(keyword);
			}
			keyword = edit_search.getText().toString();
			if (!keyword.equals("")) {
				ArrayList<HashMap<String, Object>> filterdData = new ArrayList<HashMap<String, Object>>(
						0);
				for (HashMap<String, Object> map : tempData) {
					// Each entry must carry a non-null "nickname" for this match to run.
					String nickname = (String) map.get("nickname");
					if (nickname.toUpperCase().startsWith(
							keyword.toUpperCase())) {
						filterdData.add(map);
					}
				}
				data.clear();
				data.addAll(filterdData);
				adapter.notifyDataSetChanged();
				btn_clear.setVisibility(View.VISIBLE);
			} else {
				data.clear();
				data.addAll(tempData);
				adapter.notifyDataSetChanged();
				btn_clear.setVisibility(View.GONE);
			}

		}
	};

	private void createData(){
		// Where the user has saved a non-empty name for a group in the chat settings, that name
		// replaces the group name; the inner loop stops at the first setting that matches the
		// group.
		ArrayList<ChatSet> chatSetList = DBCommon.TableChatSet.getChatSetAll(this, app.getLoginInfo().getUid(), true);
		for (int i=0;i<groups.size();i++) {
			for(ChatSet cs : chatSetList){
				if(cs.getSelfId().equals(app.getLoginInfo().getUid())&&cs.getOtherId().equals(groups.get(i).getGroupId())){
					if(!FuncUtil.isStringEmpty(cs.getName())){
						groups.get(i).setGroupName(cs.getName());
					}
					break;
				}
			}
		}
		// Both lists are rebuilt with the same map objects, using the keys that the search filter
		// and the item click read.
		tempData.clear();
		data.clear();
		for (Group group : groups) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("facePath", group.getGroupFaces());
			map.put("nickname", group.getGroupName());
			map.put("userId", group.getGroupId());
			map.put("city", group.getCity());
			data.add(map);
			tempData.add(map);
		}
	}
	
	private void setOnClick() {
		btn_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_search.setText("");
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_data.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions reported by the list are one ahead of the index in data, so position 1
				// maps to data.get(0).
				position--;
				// notify receivers to finish
				Intent intent = new Intent("finish the activity");
				// Screens registered for this action string are told to finish before the chat
				// opens.
				ForwardToFriendsActivity.this.sendBroadcast(intent);
				// The original extras are passed on with the chosen target; isGroup is true only
				// in group mode.
				startActivity(new Intent(ForwardToFriendsActivity.this, NewChatActivity.class).putExtras(bundle).putExtra("isGroup", key == FORWARD_TO_GROUP)
						.putExtra("userid", data.get(position).get("userId") + "").putExtra("name", data.get(position).get("nickname") + "").putExtra("facePath", (String) data.get(position).get("facePath")));
				finish();

			}
		});
	}

	private void findViewsById() {
		tv_title = (TextView) findViewById(R.id.tv_group_name);
		tv_cancel = (TextView) findViewById(R.id.cancel_button);
		edit_search = (EditText) findViewById(R.id.edit_search);
		lv_data = (ListView) findViewById(R.id.my_friends_list);
		btn_clear = (Button) findViewById(R.id.contentclear_button);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard and closes any loading dialog still open so it does not outlive the
		// screen.
		FuncUtil.hideKeyboard(this, edit_search);
		CustomProgressDialog.dimiss();
	}


	public void onSuccess(Object... object) {
		int flag = Integer.valueOf(object[0].toString());
		switch (flag) {
			// fans list response
			case 621:
				// A fans reply: the first map's "childItems" list replaces both data and tempData
				// and is written to the friend cache.
				dismissProgress();
				((PullToRefreshListView2) lv_data).onRefreshFinish();
				ArrayList<HashMap<String, Object>> resultValueMap = (ArrayList<HashMap<String, Object>>) object[1];
				ArrayList<HashMap<String, Object>> resultsBody = (ArrayList<HashMap<String, Object>>) resultValueMap
						.get(0).get("childItems");
				data.clear();
				data.addAll(resultsBody);
				tempData.clear();
				tempData.addAll(resultsBody);
				adapter.notifyDataSetChanged();
				DictionaryOpenHelper.insertFriendListCache(
						String.valueOf(app.getUserInfo().getUserId()),
						resultsBody, this);
				break;
			// group list response
			case 537:
				// A group reply uses "childItem"; an empty or missing list leaves the shown groups
				// as they are.
				dismissProgress();
				((PullToRefreshListView2) lv_data).onRefreshFinish();
				ArrayList<HashMap<String, Object>> resultValueMap1 = (ArrayList<HashMap<String, Object>>) object[1];
				ArrayList<HashMap<String, Object>> resultsBody1 = (ArrayList<HashMap<String, Object>>) resultValueMap1
						.get(0).get("childItem");
				if (resultsBody1 != null && resultsBody1.size() != 0) {
					data.clear();
					groups.clear();
					for (HashMap<String, Object> groupMap : resultsBody1) {
						// Each entry holds a ready-built Group under "group", which createData
						// turns into list rows.
						Group group = (Group) groupMap.get("group");
						groups.add(group);
					}
					createData();
					adapter.notifyDataSetChanged();
					if (data != null && data.size() != 0){
						// The group table is cleared before the rewrite, so groups missing from
						// the reply do not stay cached.
						DictionaryOpenHelper.deleteAllDataFromGroup(ForwardToFriendsActivity.this);
						for (Group group : groups){
							// Each stored group is tagged with the logged-in user's id.
							group.setUserId(app.getLoginInfo().getUid());
							DictionaryOpenHelper.insertGroup(group,ForwardToFriendsActivity.this);
						}
					}
				}
				break;
			default:
				break;
		}
	}


	/**
	 * A failed request still stops the refresh indicator and closes the loading dialog, so the
	 * screen is not left waiting.
	 */
	@Override
	public void onError(Object... object) {
		((PullToRefreshListView2) lv_data).onRefreshFinish();
		dismissProgress();
	}

	@Override
	public void onException(Object... object) {
		((PullToRefreshListView2) lv_data).onRefreshFinish();
		dismissProgress();
	}

	@Override
	public void onUpdateUI(Object... object) {

	}


	private void showProgress(int msgId) {
		// Shows the shared loading dialog with the given text.
		CustomProgressDialog.show(this, getString(msgId), true, null);
	}

	private void dismissProgress() {
		CustomProgressDialog.dimiss();
	}
}
