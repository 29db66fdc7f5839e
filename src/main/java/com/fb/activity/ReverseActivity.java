/*
 * Shows a searchable, category-filtered, paged list of teaching-team entries and opens a teacher's
 * comments when a row is tapped. Picking a category or typing in the search box resets to page 1
 * and calls requestData, which asks FreebaoService for a page; results come back through the
 * IFreebaoCallback methods, keyed by the code in params[0]. The category strip is first filled
 * from a local cache on a background thread and then replaced by the server's level list. The
 * fields isLoading, reloadPending and pageIndex together keep list requests one at a time. A
 * broadcast swaps changed entries into the list in place.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.TeacherComment;
import com.fb.adapter.course.CourseLevelAdapter;
import com.fb.adapter.course.TeachingTeamAdapter;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.TeachingTeamInfo;
import com.fb.data.ErrorCode;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;
import com.fb.view.HorizontalListView;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class ReverseActivity extends SwipeBackActivity implements
		View.OnClickListener,IFreebaoCallback {
	
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted from the
	 * cache thread run on the UI thread.
	 */
	private Handler mHandler=new Handler();
	

	private Context mContext;
	private LinearLayout topLayout;
	private ClearableEditText edit_search;
	private TextView cancel;
	protected PullToRefreshListView2 listView;
	private TeachingTeamAdapter mAdapter;
	private CourseLevelAdapter mCategoryAdapter;
	private LinearLayout noContent;
	private HorizontalListView teamList;
	private FreebaoService freebaoService;
	/**
	 * An empty filterCourse means no category filter; filterName holds the search text. Both are
	 * sent with every list request.
	 */
	private String filterCourse="";
	private String filterName="";
	/**
	 * pageIndex is the page last asked for and is rolled back when a load-more fails or is
	 * dropped. totalPage is only set from page-1 responses.
	 */
	private int pageIndex = 1;
	private int totalPage=0;
	private boolean isLoading = false;
	/**
	 * Set when a page-1 request arrives while another is in flight; reloadIfPending then reruns
	 * it.
	 */
	private boolean reloadPending = false;

	/**
	 * Placeholders until initData reads the stored role. A currentId of "-1" is sent to the server
	 * as "0".
	 */
	private int role = -1;
	private String currentId = "-1";
	private ArrayList<TeachingTeamInfo> mDataList=new ArrayList<TeachingTeamInfo>();
	/**
	 * The category click handler treats position 0 as the no-filter entry. Every path that fills
	 * this list puts the "all" label first.
	 */
	private ArrayList<HashMap<String, Object>> levels=new ArrayList<HashMap<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				// Reapplies the status bar styling after every layout pass of the window.
				getWindow().getDecorView().addOnLayoutChangeListener(
						(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
							ReverseActivity.this.initStatusBar();
						});
		setContentView(R.layout.reverse_layout);
		// Order matters: initView sets mContext and finds the views that initData and initAction
		// use.
		initView();
		initData();
		initAction();
		registerBroadcast();
		}
	
	private void registerBroadcast(){
		IntentFilter filter = new IntentFilter();
		// Only this action is handled; the receiver is unregistered in onDestroy.
		filter.addAction("stick_change_info");
		registerReceiver(receiver, filter);
	}
	
	
	private void initAction(){
		// Reads the level cache off the main thread and hands the result back through mHandler.
		new Thread(()->{
			ArrayList<HashMap<String, Object>> cached=new ArrayList<HashMap<String,Object>>();
			try{
				HashMap<String, Object> hashMap=new HashMap<String, Object>();
				hashMap.put("courseCategory", mContext.getResources().getString(R.string.cg_comment_all));
				cached.add(hashMap);
				ArrayList<HashMap<String, Object>> mList=DictionaryOpenHelper.getStudentLevelCache("0", ReverseActivity.this);
				if(mList!=null&&mList.size()>0){
					cached.addAll(mList);
				}
			}catch(Exception e){
				
			}
		// If the server level list (code 764) has already filled levels, the cached copy is
		// dropped, so server data wins. The adapter is only created here, which is why the 764
		// handlers check it for null.
		mHandler.post(()->{
				if(levels.isEmpty())
					levels.addAll(cached);
				mCategoryAdapter = new CourseLevelAdapter(ReverseActivity.this, levels);
				teamList.setAdapter(mCategoryAdapter);

		});
		}).start();
		teamList.setOnItemClickListener((parent, view, position, id)->{
			mCategoryAdapter.setSelectPosition(position);
			mCategoryAdapter.notifyDataSetChanged();
			// Position 0 clears the category filter; tapping position 2, for example, filters by
			// levels.get(2)'s courseCategory. Either way the list restarts at page 1.
			if(position==0){
				filterCourse = "";
			}
			else 
				filterCourse = levels.get(position).get("courseCategory").toString();
			pageIndex = 1;
			requestData(filterCourse,filterName);
		});
	}
	

	@Override
	public void onDestroy() {
		this.freebaoService = null;
		this.mTextWatcher=null;
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, so the failure is
			// caught and printed.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		mContext = this;
		topLayout = (LinearLayout) findViewById(R.id.top_layout_team);
		edit_search=(ClearableEditText) findViewById(R.id.edit_search);
		listView=(PullToRefreshListView2) findViewById(R.id.teaching_team_view);
		noContent = (LinearLayout) findViewById(R.id.no_content_layout);
		teamList=(HorizontalListView) findViewById(R.id.course_teacher_team_hlist);
		cancel=(TextView)findViewById(R.id.text_cancel);
		cancel.setOnClickListener(this);

	}

	/**
	 * Shows the empty-state layout only when the list holds no entries.
	 */
	private void showNoContent() {
		if (mDataList.size() > 0)
			noContent.setVisibility(View.GONE);
		else
			noContent.setVisibility(View.VISIBLE);
	}

	private void initData() {
		freebaoService=new FreebaoService(this, this);
		RoleInfo info=new RoleInfo(this);
		role = info.getRole();
		// Role 0 uses the teacher id and role 1 the student id. Any other value is treated as role
		// 1 with the student id.
		if(role == 0) {
			currentId = info.getTeacherId();
		} else if(role == 1) {
			currentId = info.getStudentId();
		} else {
			role = 1;
			currentId = info.getStudentId();
		}
		mAdapter=new TeachingTeamAdapter(this, mDataList, role, currentId);
		listView.setAdapter(mAdapter);

		// Load-more is enabled, but the footer stays hidden until a response shows there are more
		// pages.
		listView.setPullLoadEnable(true);
		listView.hideFooter();
		
		// Starts two independent requests: page 1 of the list and the student's levels for the
		// category strip.
		requestData(filterCourse, filterName);
		freebaoService.getStudentAllLevels(currentId);
		
		listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)->{
			int index=(int) id;
			Intent intent=new Intent(ReverseActivity.this, TeacherComment.class);
			Bundle bundle=new Bundle();
			bundle.putString("teacherId", mDataList.get(index).getTeacherId());
			bundle.putString("commentCount", mDataList.get(index).getCommentCount());
			bundle.putString("teacherface", mDataList.get(index).getFacePath());
			bundle.putString("teachername", mDataList.get(index).getRealName());
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
		});
		
		// pageIndex is incremented before the check. For example, with totalPage 3 and pageIndex 3
		// it becomes 4, no request goes out, and the footer is hidden.
		listView.setOnLoadMoreListener(()->{
			pageIndex++;
			if (pageIndex <= totalPage) {
			requestData(filterCourse,filterName);
			} else {
				listView.hideFooter();
			}
		});
		listView.setOnRefreshListener(()->{
			refresh();
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				
			}
		});
		// Attached after the first request, so only user edits trigger refreshes.
		edit_search.addTextChangedListener(mTextWatcher);

	}
	
	/**
	 * Restarts from page 1 with the current category and search filters.
	 */
	protected void refresh() {
		pageIndex=1;
		requestData(filterCourse, filterName);
	}

	/**
	 * Called at the end of each 773 response path so that a page-1 request dropped while loading
	 * still runs.
	 */
	private void reloadIfPending() {
		if (reloadPending) {
			reloadPending = false;
			refresh();
		}
	}
	
	private void requestData(String filterCourse,String Name) {
		// When offline, no request is sent: the refresh and load-more indicators are stopped and a
		// load-more's page increment is undone.
		if(!FreebaoHttpService.isNetworkAvailable(this)){
			showNoContent();
			listView.onRefreshFinish();
			listView.stopLoadMore();
					try{
						int page_size = Integer.parseInt("10");
						if(mDataList.size()+1 < page_size)
						{
							listView.hideFooter();
						}
					}catch (Exception e) {}
					if(this.pageIndex!=1){
					this.pageIndex--;
				}
				return;
		}
	
		// Only one list request runs at a time. A load-more made while loading is dropped and its
		// page increment undone, so pageIndex keeps matching the last page asked for. A page-1
		// request made while loading is rerun once the current request ends.
		if(!isLoading) {
			isLoading = true;
			// Page size is sent as "10" and the page number as a string.
			freebaoService.getTeachingteamData(role, currentId.equals("-1") ? "0" : currentId, "10", pageIndex+"" , filterCourse, Name);
		} else {
			listView.stopLoadMore();
			if(this.pageIndex!=1)
			this.pageIndex--;
			else
				reloadPending = true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(Object... params) {
		// Only the 773 response clears isLoading, so it must always arrive through one of
		// onSuccess, onException or onError.
		if (Integer.valueOf(params[0].toString()) == 773) {
			isLoading = false;
			listView.onRefreshFinish();
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> hashMap = list.get(0);
			int curPage = Integer.valueOf(hashMap.get("curPage").toString());
			// A page-1 response replaces the list and sets totalPage. Later pages are appended.
			if(curPage == 1) {
				totalPage=Integer.valueOf(hashMap.get("totalPage").toString());
				mDataList.clear();
			}
			ArrayList<TeachingTeamInfo> datas = (ArrayList<TeachingTeamInfo>) hashMap.get("datas");
			mDataList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			showNoContent();
			listView.stopLoadMore();
			
			try{
				int page_size = Integer.parseInt("10");
				// The footer is hidden on the last page, or when the list has fewer than 9
				// entries. For example, 8 entries give 8+1 < 10, so the footer is hidden.
				if(pageIndex == totalPage  || mDataList.size()+1 < page_size)
				{
					listView.hideFooter();
				}
				else
					listView.showFooter();
			}catch (Exception e) {}
			// Runs after the list is rendered, so a queued refresh starts from the updated state.
			reloadIfPending();
		} 
		else if (Integer.valueOf(params[0].toString()) == 764) {
			// Replaces the categories with the "all" entry followed by the server's levels.
			ArrayList<HashMap<String, Object>> contentData=(ArrayList<HashMap<String, Object>>) params[1];
			HashMap<String, Object> datas = contentData.get(0);
			ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) datas.get("levels");
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			hashMap.put("courseCategory", mContext.getResources().getString(R.string.cg_comment_all));
			levels.clear();
			levels.add(hashMap);
			levels.addAll(list);
			if (mCategoryAdapter != null)
				mCategoryAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onException(Object... params) {
		try{
			int page_size = Integer.parseInt("10");
			if(mDataList.size()+1 < page_size)
			{
				listView.hideFooter();
			}
		}catch (Exception e) {}
		if (Integer.valueOf(params[0].toString()) == 773) {
			isLoading = false;
			listView.onRefreshFinish();
			if(this.pageIndex!=1)
			this.pageIndex--;
			showNoContent();
			listView.stopLoadMore();
			reloadIfPending();
		} 
		
	}

	@Override
	public void onUpdateUI(Object... params) {
		
	}

	

	@Override
	public void onError(Object... params) {
		// Every error is expected to carry a list in params[1] whose first map has an errorCode.
		// It is read before branching on the request code.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) params[1])
				.get(0);
		int errorCode=Integer.valueOf(String.valueOf(hashMap.get("errorCode")));
		try{
			int page_size = Integer.parseInt("10");
			if(mDataList.size()+1 < page_size)
			{
				listView.hideFooter();
			}
		}catch (Exception e) {}
		
		if (Integer.valueOf(params[0].toString()) == 773) {
			isLoading = false;
			listView.onRefreshFinish();
			
			if(this.pageIndex!=1)
			this.pageIndex--;
			
			
			showNoContent();
			listView.stopLoadMore();
			reloadIfPending();
		} 
		else if (Integer.valueOf(params[0].toString()) == 764) {
				HashMap<String, Object> hashMaps=new HashMap<String, Object>();
				hashMaps.put("courseCategory", mContext.getResources().getString(R.string.cg_comment_all));
				// On a failed level request, the "all" entry is added only if the strip is still
				// empty, so any cached levels are kept.
				if (levels.isEmpty())
					levels.add(hashMaps);
				if (mCategoryAdapter != null)
					mCategoryAdapter.notifyDataSetChanged();
		}else if(Integer.valueOf(params[0].toString()) == 805) {
			String credit = hashMap.get("credit").toString();
			ArrayList<HashMap<String, Object>> errorInfo = (ArrayList<HashMap<String, Object>>) hashMap
					.get("errorInfo");

			// Picks a message by errorCode: most codes map to fixed strings, code 260 adds the
			// credit value, and anything unmatched falls back to ErrorCode.getErrorMessage.
			String toastStr = "";
			if (errorCode == 260)
				toastStr = String.format(getString(R.string.error_260), credit);
			else if (errorCode == 802)
				toastStr = getResources().getString(R.string.reserve_cannable_no);
			else if (errorCode == 272)
				toastStr = getResources().getString(R.string.error_272);
			else if (errorCode == 261)
				toastStr = getResources().getString(R.string.error_261);
			else if (errorCode == 512)
				toastStr = getResources().getString(R.string.error_265);
			else if (errorCode == 515)
				toastStr = getResources().getString(R.string.error_515);
			else if (errorCode == 273)
				toastStr = getResources().getString(R.string.error_770);
			else if (errorCode == 6666) {
				toastStr = ErrorCode.getErrorMessageTwo(mContext, errorCode, errorInfo,
						FuncUtil.isAppSystemCn(mContext));
			} else if (errorCode == 272) {
				toastStr = ErrorCode.getErrorMessageTwo(mContext, errorCode, errorInfo,
						FuncUtil.isAppSystemCn(mContext));
			} else
				toastStr = ErrorCode.getErrorMessage(mContext, errorCode);

			// Every message in this branch is shown as a centered toast.
			DialogUtil.showToastCenter(toastStr, -1, this.mContext, 0);
		} else if(Integer.valueOf(params[0].toString()) == 806) {
			String toastStr = ErrorCode.getErrorMessage(mContext, errorCode);
			DialogUtil.showToastCenter(toastStr, -1, this.mContext, 0);
		} 
		else if (Integer.valueOf(params[0].toString()) == 896) {
			String toastStr = ErrorCode.getErrorMessage(mContext, errorCode);
			DialogUtil.showToastCenter(toastStr, -1, this.mContext, 0);
		}
		
		
	}
	
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Newlines are stripped, and setText fires this watcher again with the cleaned text.
			// Each edit refreshes from page 1 with the current field text, and an overlapping
			// request is rerun once the current one ends.
			String str = s.toString();
			if (str.contains("\n")) {
				str = str.replaceAll("\n", "");
				edit_search.setText(str);
			}
			String content=edit_search.getText().toString();
			filterName=content;
			refresh();
		}
	};
	
	/**
	 * For each entry whose teacherId matches the broadcast entry, the entry is replaced and the
	 * adapter refreshed. Exceptions, such as a missing "info" extra, are printed and ignored.
	 */
	BroadcastReceiver receiver = new  BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("stick_change_info".equals(action)) {
				try {
					TeachingTeamInfo info = (TeachingTeamInfo)intent.getSerializableExtra("info");
					String teacherId = info.getTeacherId();
					for(int i = 0; i < mDataList.size(); i++) {
						TeachingTeamInfo teamInfo = mDataList.get(i);
						if(teacherId.equals(teamInfo.getTeacherId())) {
							int index = mDataList.indexOf(teamInfo);
							mDataList.set(index,info);
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	};
	

}
