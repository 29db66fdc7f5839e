/*
 * Shows two group-list pages, city groups and other groups, in one pager and sends a single shared
 * search box to whichever page is current. Initialization finds the views, builds both fragments
 * in the index order used by the page constants, and picks the starting page from the "type"
 * intent extra. Tab clicks and pager changes both go through setCityGroupsPage or
 * setOtherGroupsPage. These update currentPage, put that page's own search text back into the box,
 * and recolor the tabs. Typing runs a local filter on the current fragment, while the search
 * action runs a server search on it.
 */
package com.fb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.fragment.group.CityGroupsFragment;
import com.fb.fragment.group.GroupsBaseFragment;
import com.fb.fragment.group.OtherGroupsFragment;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.NoScrollViewPager;
import com.fb.view.SearchView;

import java.util.ArrayList;

/**
 * 图聊城市广场
 */
public class CityStarActivity extends SwipeBackActivity implements
		View.OnClickListener {
	/** 城市图聊pager */
	final public static int CITY_GROUPS_PAGE = 0;
	/** 其他图聊pager */
	final public static int OTHER_GROUPS_PAGE = 1;

	/** tab页面列表 */
	private ArrayList<Fragment> fragmentList;
	/** 当前pager */
	private int currentPage = CITY_GROUPS_PAGE;
	/** viewpager adapter */
	private PostFragmentAdapter adapter;

	/**
	 * One search box is shared by both pages, and setText swaps its contents whenever the page
	 * changes.
	 */
	private ClearableEditText edit_search;
	private NoScrollViewPager mPager;
	private LinearLayout titleBarLayout; // tab 选择title
	private TextView cityGroupText; // 城市图聊Txt
	private View cityGroupLine; // 城市图聊 下标红线
	private TextView userGroupText; // 其他图聊
	private View userGroupLine; // 其他图聊 下标红线
	private RelativeLayout cityGroupTabLayout; // 城市图聊Tab
	private RelativeLayout userGroupTabLayout; // 其他图聊Tab
	private Button goBackBtn;
	private TextView title;
	/** 取消按钮 **/
	private Button btnBack;

	/** 来源类型，0-显示城市图聊，其他-显示其他图聊 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_star);
		// initStatusBar runs again after every layout change of the window's decor view, not only
		// once at creation.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				initStatusBar();
			}
		});
		Initialization();
	}

	@Override
	protected void onDestroy() {
		// The anonymous watcher holds an implicit reference to this activity, and both references
		// are cleared before the base class is torn down.
		mTextWatcher = null;
		edit_search = null;
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void Initialization() {

		// A value of "0" selects the city page and any other non-empty value selects the other
		// page. When the extra is null or empty, no page setup runs, so currentPage stays at
		// CITY_GROUPS_PAGE and the tab colors stay as the layout sets them.
		type = getIntent().getStringExtra("type");
		findViewById();

		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain,
						R.anim.slide_right_out);
			}
		});
		// The watcher is attached before the page setters run below. Their setText call fires
		// afterTextChanged, which needs adapter, so adapter must be assigned before any page is
		// selected.
		edit_search.addTextChangedListener(mTextWatcher);

		// A SearchView has its own search callback; a plain box instead treats the keyboard's
		// search action as the trigger for a server search.
		if (edit_search instanceof SearchView) {
			((SearchView) edit_search).setOnSearchListener(new SearchView.OnSearchListener() {

				@Override
				public void onSearch(String name) {
					searchFromServer(name);
				}
			});
		} else {
			//设置EditText的显示方式为回车时搜索
			edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (EditorInfo.IME_ACTION_SEARCH == actionId) {
						String name = v.getText().toString();
						searchFromServer(name);
					}
					// Returning true consumes every editor action, not only search, so default
					// handling of other actions does not run.
					return true;

				}
			});
		}

		// 初始化tab viewpager
		fragmentList = new ArrayList<Fragment>();
		// The order must match the constants: index 0 is the city page and index 1 is the other
		// page, because currentPage is used directly as the list and adapter index.
		fragmentList.add(new CityGroupsFragment()); // 城市图聊
		fragmentList.add(new OtherGroupsFragment()); // 其他图聊

		adapter = new PostFragmentAdapter(getSupportFragmentManager(),
				fragmentList);

		mPager.setAdapter(adapter);

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("0")) {
				title.setText(R.string.ui_text602);
				setCityGroupsPage();
			} else {
				title.setText(R.string.text_other_group);
				setOtherGroupsPage();
			}
		}

		// This listener is set after the initial page selection, so that selection does not reach
		// it; later page changes run the same setters.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Only indices 0 and 1 exist; any other value is ignored.
				switch (index) {
				case CITY_GROUPS_PAGE:
					setCityGroupsPage();
					break;
				case OTHER_GROUPS_PAGE:
					setOtherGroupsPage();
					break;

				default:
					break;
				}
			}

		});
	}

	/**
	 * 设置推城市图聊页面
	 */
	private void setCityGroupsPage() {
		// currentPage must be set before setText, because setText reads the fragment at
		// currentPage to restore its search text.
		currentPage = CITY_GROUPS_PAGE;
		mPager.setCurrentItem(CITY_GROUPS_PAGE);
		setText();
		cityGroupText.setTextColor(getResources().getColor(
				R.color.slip_title_bar_selected_text));
		cityGroupLine.setBackgroundColor(getResources().getColor(
				R.color.slip_title_bar_selected_text));
		userGroupText.setTextColor(getResources().getColor(
				R.color.slip_title_bar_unselected_text));
		userGroupLine.setBackgroundColor(getResources().getColor(
				R.color.slip_title_bar_back_color));
	}

	/**
	 * 设置其他图聊也
	 */
	private void setOtherGroupsPage() {
		currentPage = OTHER_GROUPS_PAGE;
		mPager.setCurrentItem(OTHER_GROUPS_PAGE);
		setText();
		cityGroupText.setTextColor(getResources().getColor(
				R.color.slip_title_bar_unselected_text));
		cityGroupLine.setBackgroundColor(getResources().getColor(
				R.color.slip_title_bar_back_color));
		userGroupText.setTextColor(getResources().getColor(
				R.color.slip_title_bar_selected_text));
		userGroupLine.setBackgroundColor(getResources().getColor(
				R.color.slip_title_bar_selected_text));
	}

	/**
	 * 设置查找tab text
	 */
	private void setText() {
		// Every list entry is cast to GroupsBaseFragment. For example, switching to page 1 loads
		// OtherGroupsFragment's saved search content into the box, and the watcher then reruns
		// searchGroup on that fragment with the same text.
		GroupsBaseFragment fragment = (GroupsBaseFragment) fragmentList
				.get(currentPage);

		edit_search.setText(fragment.getSearchContent());
	}

	/**
	 * 根据id设置控件
	 */
	private void findViewById() {
		edit_search = (ClearableEditText) findViewById(R.id.edit_search);
		goBackBtn = (Button) findViewById(R.id.button_goback);
		mPager = (NoScrollViewPager) findViewById(R.id.layout_post_list);
		title = (TextView) findViewById(R.id.title_name);
		btnBack = (Button) findViewById(R.id.button_cancel);
		
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
		// The tab strip is hidden, although its tab views are still found, labeled and given click
		// listeners below.
		titleBarLayout.setVisibility(View.GONE);
		
		cityGroupText = (TextView) titleBarLayout
				.findViewById(R.id.first_tab_text);
		userGroupText = (TextView) titleBarLayout
				.findViewById(R.id.second_tab_text);
		cityGroupLine = (View) titleBarLayout.findViewById(R.id.frist_line);
		userGroupLine = (View) titleBarLayout.findViewById(R.id.second_line);
		cityGroupTabLayout = (RelativeLayout) titleBarLayout
				.findViewById(R.id.first_tab_layout);
		userGroupTabLayout = (RelativeLayout) titleBarLayout
				.findViewById(R.id.second_tab_layout);
		// Only two tabs are used, so the third tab and its underline are hidden.
		titleBarLayout.findViewById(R.id.third_tab_layout).setVisibility(
				View.GONE); // 隐藏第三方Tab
		titleBarLayout.findViewById(R.id.third_line).setVisibility(View.GONE); // 隐藏第三方Tab
																				// 线

		cityGroupText.setText(R.string.ui_text602);
		userGroupText
				.setText(R.string.text_other_group);
		btnBack.setOnClickListener(this);
		cityGroupTabLayout.setOnClickListener(this);
		userGroupTabLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The two tab layouts and the cancel button share this handler and are told apart by view
		// id.
		switch (v.getId()) {
		case R.id.first_tab_layout:
			setCityGroupsPage();
			break;

		case R.id.second_tab_layout:
			setOtherGroupsPage();
			break;

		case R.id.button_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}

	TextWatcher mTextWatcher = (new TextWatcher() {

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
			String keyWord = s.toString();
			// Newlines are removed by setting the text again, which re-enters this watcher with
			// the cleaned text. For "ab\n", the nested call searches "ab"; the outer call then
			// rereads the box and searches "ab" a second time.
			if(keyWord.contains("\n"))
			{
				String str = keyWord.replaceAll("\n", "");
				edit_search.setText(str);
			}
			// The text is reread from the box rather than taken from s, so the outer call sees the
			// newline-free text.
			keyWord = edit_search.getText().toString();
			GroupsBaseFragment fragment =
					(GroupsBaseFragment) adapter.getItem(currentPage);
			fragment.searchGroup(keyWord);
		}

	});

	/**
	 * 去服务器上查找
	 * 
	 * @param keyWord
	 *            关键字
	 */
	public void searchFromServer(String keyWord) {
		// The server search is skipped when no fragment is returned for the current index.
		GroupsBaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.searchGroupFromServer(keyWord);
		}
	}

	/**
	 * 获取当前fragment
	 */
	public GroupsBaseFragment getCurrentFragment() {
		return (GroupsBaseFragment) adapter.getItem(currentPage);
	}
}
