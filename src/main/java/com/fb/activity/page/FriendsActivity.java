/*
 * Shows a paged list of users, either fans or followed users depending on isFans, and handles
 * removing, unfollowing and blocking them. A subclass fills in initData to bind the adapter and
 * send the first request. After that, the scroll listener asks FreebaoService for later pages, and
 * replies come back through mCallback, which branches on the action code in params[0]. The scroll
 * listener and the callback share data, pageIndex, totalPage and loadFlag. A removal runs from a
 * confirm dialog to a service call, then to the callback, then to cancelFollowFriend and the
 * subclass's deleteItem.
 */
package com.fb.activity.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.adapter.FansAdapter;
import com.fb.bean.FreebaoUser;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.interfaceutils.FansActionListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendsActivity extends SwipeBackActivity implements FansActionListener {

	private MyApp app;
	protected FreebaoService freebaoService;

	protected TextView title;
	private Button btnBack;
	protected ListView listview;
	protected FansAdapter adapter;
	protected View nothingTip;
	/**
	 * First visible row and its pixel offset, saved on scroll so setSelectionFromTop can put the
	 * list back where it was after each refresh.
	 */
	private int scrollPos, scrollTop;
	
	private ListViewOnScrollListener scrollListener = new ListViewOnScrollListener();
	/**
	 * page stays 1 and is used by subclasses for the first request; pageIndex tracks the page
	 * loaded by scrolling.
	 */
	protected int page = 1;
	/**
	 * loadFlag stays false until the first reply arrives and while a scroll-triggered page request
	 * is outstanding, which stops a second request for the same page.
	 */
	@SuppressWarnings("unused")
	private boolean loadFlag = false;

	protected boolean isFans = false;
	protected ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	protected final String TYPE_FANS = "0";
	protected final String TYPE_FOLLOWING = "1";
	protected String userId;
	protected String myId;
	
	private int tag = -1;
	protected boolean isSelf = false;
	protected int pageIndex = 1;
	/**
	 * totalPage is taken from the first page's reply, and scrolling never requests a page past it.
	 */
	protected int totalPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->{
			initStatusBar();
		});
		setContentView(R.layout.layout_page_common);
		// initView must run first, because subclasses' initData uses title, listview,
		// freebaoService and myId, which it sets up.
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		app = (MyApp) getApplicationContext();
		myId = app.getLoginInfo().getUid();
        freebaoService = new FreebaoService(this, mCallback);
		title = (TextView) findViewById(R.id.title_info);
		btnBack = (Button) findViewById(R.id.button_goback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}
		});
		nothingTip = findViewById(R.id.no_content_layout);
		nothingTip.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.list_view);
		listview.setOnScrollListener(scrollListener);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 LogUtil.logI("tag="+tag);
				 Intent intent = new Intent();
				 Bundle bundle=new Bundle();
				 intent.setClass(getApplicationContext(), UserInfoActivityNew.class);
				 // The clicked position indexes data directly, so data must stay the same list the
				 // adapter shows.
				 bundle.putString("userid", data.get(position).get("userId").toString());
				 intent.putExtras(bundle);
				 startActivity(intent);
				 FriendsActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
	}

	/**
	 * Empty hook that subclasses override to read their intent extras, bind the adapter and send
	 * the first request.
	 */
	protected void initData() {
	
	}

	class ListViewOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				scrollPos = listview.getFirstVisiblePosition();
			}
			View v = listview.getChildAt(0);
			scrollTop = (v == null) ? 0 : v.getTop();
			listview.setVerticalScrollBarEnabled(true);
			if (scrollState == 0) {
				listview.setVerticalScrollBarEnabled(false);
			}
			// near the end of the list: load the next page if there is one
			if (loadFlag && view.getFirstVisiblePosition() + view.getChildCount() + 1 >=listview.getCount()) {
				// Worked example: first visible 5, 4 children and 10 rows give 5+4+1 = 10 >= 10,
				// so the next page is requested; with pageIndex 3 and totalPage 3, the increment
				// to 4 is undone and nothing is sent.
				pageIndex++;
				if(pageIndex<=totalPage){
				// Cleared until a reply or failure arrives, so further scroll events do not
				// request the same page again.
				loadFlag = false;
				if(isFans){
					freebaoService.fans(userId, pageIndex + "", "10");
				}else{
					freebaoService.follows(userId, pageIndex + "", "10");
				}
				}else{
					pageIndex--;
				}
			}
			listview.setVerticalScrollBarEnabled(true);
			if (scrollState == 0) {
				listview.setVerticalScrollBarEnabled(false);
			}

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}

	}

	@Override
	public void itemDelete(int position, final String id) {
		// The request is only sent after the user confirms; the list itself changes later, when
		// the callback handles the server's reply.
		DialogUtil.showPostTips(this, getString(R.string.join_city_chats_title),
				getString(isFans ? R.string.userinfo_delete_fans : R.string.userinfo_cancel_shyied),
				getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						if (isFans) {
							freebaoService.removeFans(id);
						} else {
							freebaoService.cancleFollow(id, null, null);
						}
					}
					@Override
					public void OnCancle() {
					}

				});
	}

	@Override
	public void itemShield(int position, final String id, boolean isShielded) {
		DialogUtil.showPostTips(this, getString(R.string.join_city_chats_title),
				getString(R.string.userinfo_fans_shyied), getString(R.string.ui_text12), getString(R.string.ui_text11),
				new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						// Success comes back as action 712, which records the blacklist entry and
						// removes the user from this list.
						freebaoService.addToBlacklist(id);
					}
					@Override
					public void OnCancle() {
					}
				});
	}

	protected void showNoContent() {
		if (data == null || data.size() == 0) {
			nothingTip.setVisibility(View.VISIBLE);
		} else {
			nothingTip.setVisibility(View.GONE);
		}
	}

	protected void cancelFollowFriend(final String id, final String type) {
		// The screen updates at once through deleteItem, while the cached row is deleted on a
		// separate thread.
		deleteItem(id, type);
		new Thread(new Runnable() {
			@Override
			public void run() {
					DictionaryOpenHelper.deleteFansOrFollowCache(type, id, FriendsActivity.this);
			}
		}).start();
	}
	
	/**
	 * Hook for subclasses; each one removes the entry and changes its count only when type matches
	 * its own list.
	 */
	protected void deleteItem(String id, String type) {
	}
	
	IFreebaoCallback mCallback = new IFreebaoCallback() {
		@Override
		public void onUpdateUI(Object... arg0) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... params) {
			// params[0] holds the action code and params[1] the parsed result list; for page
			// replies, the first map carries childItems and totalPage.
			int action = Integer.valueOf(params[0].toString());
			 tag = action;
			if (action == 621) {
				loadFlag = true;
				ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) params[1];
				ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) result.get(0).get("childItems");
				// The first page replaces the list and sets totalPage; only the signed-in user's
				// own list is written to the cache, here under TYPE_FANS.
				if (pageIndex == 1) {
					data.clear();
					totalPage=(Integer) result.get(0).get("totalPage");
					 if(myId.equals(userId)){
						 DictionaryOpenHelper.insertFansOrFollowCache(TYPE_FANS, items, FriendsActivity.this);
					}
				}
				data.addAll(items);
				adapter.notifyDataSetChanged();
				showNoContent();
				// Returns the list to the row and offset saved by the scroll listener.
				listview.setSelectionFromTop(scrollPos, scrollTop);
			} else if (action == 619) {
				loadFlag = true;
				ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) params[1];
				ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) result.get(0).get("childItems");
				// Same handling as above, with the signed-in user's first page cached under
				// TYPE_FOLLOWING.
				if (pageIndex == 1) {
					data.clear();
					totalPage=(Integer) result.get(0).get("totalPage");
					 if(myId.equals(userId)){
						 DictionaryOpenHelper.insertFansOrFollowCache(TYPE_FOLLOWING, items, FriendsActivity.this);
					 }
				}
				data.addAll(items);
				adapter.notifyDataSetChanged();
				showNoContent();
				listview.setSelectionFromTop(scrollPos, scrollTop);
			}else if (action == 713) {
				showToast(getString(R.string.blacklist_remove_success));
				HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
				final String id = String.valueOf(map.get("blackUid"));
				DictionaryOpenHelper.deleteOneFromBlacklist(FriendsActivity.this, id);
				// Other screens learn through this broadcast which user is no longer blocked.
				Intent intent1 = new Intent("action_cancel_block");
				intent1.putExtra("userId", id);
				sendBroadcast(intent1);
			} else if (action == 712) {
				showToast(getString(R.string.userpage_n_followed));
				HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
				ArrayList<FreebaoUser> list = new ArrayList<FreebaoUser>();
				FreebaoUser user = new FreebaoUser();
				final String id = String.valueOf(map.get("userId"));
				user.setUserId(id);
				user.setNickname(String.valueOf(map.get("nickname")));
				user.setFacePath(String.valueOf(map.get("facePath")));
				list.add(user);
				// The blocked user is added to the local blacklist cache, then removed from this
				// list, with the type chosen by which list this screen shows.
				DictionaryOpenHelper.insertBlackListCache(FriendsActivity.this, list, false);
				cancelFollowFriend(id, isFans ? TYPE_FANS : TYPE_FOLLOWING);
			} else if (action == 620) {
				HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
				final String id = String.valueOf(map.get("friendId"));
				// Marks the user as not a friend in the new-friend table on a worker thread, then
				// drops them from the following list.
				updateNewFriend(id,false);
				showToast(getString(R.string.Cancel_friend));
				cancelFollowFriend(id, TYPE_FOLLOWING);
			} else if (action == 879) {
				HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
				final String id = String.valueOf(map.get("friendId"));
				updateNewFriend(id,false);
				showToast(getString(R.string.deleteuserfacesucc));
				// Same flow for a removed fan, who is dropped from the fans list.
				cancelFollowFriend(id, TYPE_FANS);
			}
		}

		@Override
		public void onException(Object... params) {
			// When a scroll load was outstanding, the page increment is undone and loading is
			// enabled again, so the next scroll asks for the same page.
			if (!loadFlag) {
				--pageIndex;
				loadFlag = true;
			}
			// params[1] is shown directly as the toast text.
			showToast("" + params[1]);
			showNoContent();
		}

		@Override
		public void onError(Object... params) {
			if (!loadFlag) {
				--pageIndex;
				loadFlag = true;
			}
			showNoContent();
			listview.setSelectionFromTop(scrollPos, scrollTop);
			showToast(getString(R.string.request_error));
		}
	};
	
	private void updateNewFriend(final String userId,final boolean isFirend){
		// Runs the table update off the main thread; its result is not reported back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBCommon.TableNewFriend.updateNewFriend(FriendsActivity.this, userId, isFirend);
			}
		}).start();
	}
	
	private void showToast(String text){
		DialogUtil.showToast(text, this);
	}
}
