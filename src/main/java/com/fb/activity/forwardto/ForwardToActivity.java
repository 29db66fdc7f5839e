/*
 * Lists the current user's recent conversations from the local SQLite chat history so that a
 * message carried in the launching intent's extras can be forwarded to one of them. onCreate wires
 * up the views, opens the database, runs the first query and hands the resulting cursor to the
 * list adapter. Each edit of the search box re-runs the query with a prefix filter and swaps the
 * cursor into the adapter. Tapping a row opens the chat with that partner, carrying the extras
 * along. The friend and group icons open the picker screen instead, and a broadcast can close this
 * screen.
 */
package com.fb.activity.forwardto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.forwardto.LatestChatAdapter;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.chat.ChatHistoryEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.activity.chat.NewChatActivity;

import java.util.ArrayList;
import java.util.HashMap;

//聊天
public class ForwardToActivity extends SwipeBackActivity implements IFreebaoCallback{
	/**
	 * Registered in onCreate and unregistered in onDestroy; it finishes the screen when it
	 * receives the action "finish the activity".
	 */
	private MyBroadcastReceriver myBroadcastReceriver;
	/**
	 * Sent as the "key" extra so ForwardToFriendsActivity knows whether to show friends (0) or
	 * groups (1).
	 */
	private final int FORWARD_TO_FRIENDS = 0;
	private final int FORWARD_TO_GROUP = 1;
	/**
	 * Extras of the launching intent; they are copied into every intent this screen starts so the
	 * forwarded content travels with it.
	 */
	private Bundle bundle;
	/**
	 * Set true in onCreate; getCursor runs its query only while this is true.
	 */
	private boolean isActive = false;
	private MyApp app;

	private ArrayList<HashMap<String,Object>> commentItems;
	private EditText search_edit;//搜索框
	private Button btn_clear;//清空搜索框
	private ImageView chat_with_friend;//跳转到我的朋友
	private ImageView chat_with_group;//跳转到我的群
	private TextView tv_cancel;
	private ListView chatListView;

	private LatestChatAdapter commentCursorAdapter;
	private DictionaryOpenHelper sqlHelper;
	SQLiteDatabase db;
	/**
	 * Shared by getCursor, the adapter, the row click handler and destoryCursor; each search
	 * replaces it.
	 */
	Cursor cursor;
	final int PAGE_SIZE = 10;// 分页大小
	/**
	 * Number of PAGE_SIZE pages the current result spans, with a minimum of 1.
	 */
	private int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forward_to_activity);
		isActive = true;
		app=(MyApp)getApplication();
		bundle = getIntent().getExtras();
		myBroadcastReceriver = new MyBroadcastReceriver();
		// Must match FINISH in MyBroadcastReceriver for the finish broadcast to be delivered.
		IntentFilter filter = new IntentFilter("finish the activity");
		registerReceiver(myBroadcastReceriver, filter);
		findViewsById();
		setOnclick();
		// Must run before the adapter is built, because the adapter takes the cursor field that
		// this sets.
		initCursor();
		commentItems = new ArrayList<HashMap<String,Object>>();
		commentCursorAdapter = new LatestChatAdapter(ForwardToActivity.this, cursor, true);
		chatListView.setAdapter(commentCursorAdapter);
		search_edit.addTextChangedListener(mTextWatcher);
	}


	private void initCursor() {
		sqlHelper = DictionaryOpenHelper.getInstance(this);
		db = sqlHelper.getWritableDatabase();
		// With an empty search, the LIKE pattern becomes "%", so every conversation that has a
		// non-null nickname or group name is listed.
		getCursor("");
	}
	private Cursor changeCursor(String search) {
		return getCursor(search);
	}

	private Cursor getCursor(String search) {
		String selfId = "" + app.getUserInfo().getUserId();

		final String LATEST = "fb_tb_chat_history";
		String selection = "self_id=? and (nickname like ? or group_name like ?)";
		String orderby = "date desc";
		// Grouping by other_id gives one row per conversation partner, and the ordering puts the
		// newest date first.
		String sql = "select * from "+LATEST + " where "+selection+" group by other_id"+" order by "+orderby;
		// Both name columns are matched by prefix: "ab" becomes "ab%".
		String[] selectionAtgs = { selfId, search + "%", search + "%" };
		if ( isActive && db != null && db.isOpen()) {
			cursor = db.rawQuery(sql,selectionAtgs);
		}
		if(cursor.getCount() == 0){
			pageIndex = 1;
		}else{
			// Ceiling division: for 23 rows, (23 + 9) / 10 gives 3 pages.
			pageIndex = (cursor.getCount() + PAGE_SIZE - 1) / PAGE_SIZE;
		}
		return cursor;
	}
	private void destoryCursor() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private void findViewsById() {
		chatListView = (ListView) findViewById(R.id.my_chat_list);
		chat_with_friend = (ImageView) findViewById(R.id.chat_width_people);
		chat_with_group = (ImageView) findViewById(R.id.chat_width_group);
		search_edit = (EditText) findViewById(R.id.edit_search);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		btn_clear = (Button) findViewById(R.id.contentclear_button);
	}

	private void setOnclick() {

		//清空
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清空检索框
				search_edit.setText("");
			}
		});
		//取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//跳转到我的好友
		chat_with_friend.setOnClickListener(ToMyFriendListListener);

		//跳转到我的群
		chat_with_group.setOnClickListener(ToMyGroupListListener);

		//跳转到聊天详情
		chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// The list position indexes straight into the cursor because the adapter is
				// showing this same cursor.
				if (!cursor.isClosed()) {
					if (cursor.moveToPosition(position)) {
						ChatHistoryEntity entity = new ChatHistoryEntity(cursor);
						boolean isGroup = entity.isGroup();
						String selfId = entity.getMyId();
						String otherId = entity.getFriendId();
						String otherIcon = isGroup ? entity.getGroupFacePath() : entity.getFacePath();

						// For a group, the helper resolves the name with the stored group name
						// passed in; a private chat uses the partner's nickname.
						String otherName = isGroup ? DictionaryOpenHelper.getGroupNameByHistory(ForwardToActivity.this, selfId, otherId, entity.getGroupName()) : entity.getNickName();
						// The forwarded message's extras go on to the chat, which sends it.
						startActivity(new Intent(ForwardToActivity.this, NewChatActivity.class).putExtras(bundle).putExtra("isGroup", isGroup)
								.putExtra("userid", otherId).putExtra("name", otherName).putExtra("facePath", otherIcon));
						// Finishing here means pressing back in the chat does not return to this
						// picker.
						finish();
					}
				}
			}
		});
	}
	//跳转到我的好友
	View.OnClickListener ToMyFriendListListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ForwardToActivity.this, ForwardToFriendsActivity.class);
			intent.putExtra("key", FORWARD_TO_FRIENDS);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	//跳转到我的群
	View.OnClickListener ToMyGroupListListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ForwardToActivity.this, ForwardToFriendsActivity.class);
			intent.putExtra("key", FORWARD_TO_GROUP);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String search = s.toString();
			// Calling setText with the stripped text fires afterTextChanged again; that second
			// pass has no newline, so it falls through to the query.
			if (search.contains("\n")) {
				search = search.replaceAll("\n", "");
				search_edit.setText(search);
			}
			if (search.equals("")) {
				btn_clear.setVisibility(View.GONE);
			} else {
				btn_clear.setVisibility(View.VISIBLE);
			}
			// The return value is ignored; the method stores the new cursor in the cursor field,
			// which the next line hands to the adapter.
			changeCursor(search);
			commentCursorAdapter.changeCursor(cursor);
			commentCursorAdapter.notifyDataSetChanged();

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceriver);
		// Closes whichever cursor the last search produced.
		destoryCursor();
		FuncUtil.hideKeyboard(ForwardToActivity.this, search_edit);
	}

	/**
	 * The IFreebaoCallback methods are implemented with empty bodies.
	 */
	@Override
	public void onSuccess(Object... params) {

	}


	@Override
	public void onError(Object... params) {

	}


	@Override
	public void onException(Object... params) {

	}


	@Override
	public void onUpdateUI(Object... params) {

	}

	//	接收广播
	private class MyBroadcastReceriver extends BroadcastReceiver{
		/**
		 * Same action string as the filter registered in onCreate.
		 */
		String FINISH = "finish the activity";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (FINISH.equals(action)) {
				finish();
			}
		}

	}
}
