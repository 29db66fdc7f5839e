/*
 * A swipe-back screen that shows a searchable list of users. On create it binds its views, then a
 * background task fills listItems through the loadCache hook (empty here) and copies it into
 * tempListItems. Back on the UI thread, updateView attaches a UserAdapter over listItems and calls
 * the requestData hook. Each search edit rebuilds listItems in place from that copy, so the
 * adapter keeps the same list object.
 */
package com.fb.activity.contacts;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.UserAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class UserActivity extends SwipeBackActivity{

	protected ListView listView;
	protected UserAdapter mAdapter;
	protected View noContentLayout;

	protected ArrayList<FreebaoUser> listItems = new ArrayList<FreebaoUser>();
	/**
	 * Stays null until the background load finishes, so searches made before then change nothing.
	 */
	protected ArrayList<FreebaoUser> tempListItems;// 临时列表,用于搜索

	private Button backBtn;
	protected TextView titleText;
	private ClearableEditText searchEdit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freebao_friends_layout);
		initView();
		initAction();
	}

	private void initView() {
		backBtn = (Button)findViewById(R.id.button_back);
		searchEdit = (ClearableEditText)findViewById(R.id.edit_search);
		listView = (ListView)findViewById(R.id.friends_listview);
		titleText = (TextView)findViewById(R.id.tv_title_name);
		noContentLayout = findViewById(R.id.no_content_layout);
	}

	protected void initAction() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain,
						R.anim.slide_right_out);
			}
		});

		searchEdit.addTextChangedListener(mTextWatcher);

		// Loading runs off the UI thread, and the adapter is attached only in onPostExecute, after
		// the copy exists.
		new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				loadCache();

				tempListItems=new ArrayList<FreebaoUser>();
				tempListItems.addAll(listItems);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				updateView();
			}

		}.execute("");

	}

	/**
	 * 更新界面
	 */
	protected void updateView() {
		// The adapter is given listItems itself, so the search code can refilter that list and
		// call updateNotify without building a new adapter.
		mAdapter = new UserAdapter(listItems, this);// 重新设置Adapter
		listView.setAdapter(mAdapter);
		requestData();
	}

	/**
	 * 加载数据
	 */
	protected void loadCache() {
	}

	/**
	 * 请求服务器端数据
	 */
	protected void requestData() {
	}


	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String string = s.toString();
			// Newlines, such as one from the Enter key, are removed and the text is written back.
			// setText runs this watcher again with text that has no newline.
			if(string.contains("\n")){
				string = string.replace("\n", "");
				searchEdit.setText(string);
			}

			if (mAdapter == null || tempListItems == null) {
				return;
			}
			listItems.clear();
			// An empty query restores the full copy; otherwise a user is kept if either the
			// nickname or the remark passes FuncUtil.filter.
			if (!string.equals("")) {
				for (FreebaoUser temp : tempListItems) {
					String nickname = temp.getNickname();
					String remark = temp.getRemark();
					if (FuncUtil.filter(nickname, string)|| FuncUtil.filter(remark, string)) {
						listItems.add(temp);
					}
				}
				mAdapter.updateNotify();
			} else {
				listItems.addAll(tempListItems);
				mAdapter.updateNotify();
			}
		}
	};

}
