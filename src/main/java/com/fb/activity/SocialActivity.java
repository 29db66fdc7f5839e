/*
 * Builds a discovery screen of entry rows, each of which opens another screen with a slide-in
 * animation. onCreate inflates the layout, then initView looks up the rows and hides several of
 * them, then initData reads the current user from the application object and registers this
 * activity as the click listener. initView must run before initData, because initData uses the
 * fields that initView fills. onClick dispatches on the view id. The translate entry passes the
 * user's id, face path and nickname as string extras, and cancel closes the screen with a
 * slide-out.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.post.HomeActivity;
import com.fb.activity.post.PostRemindInfosActivity;
import com.fb.activity.search.SecondSearchActivity;
import com.fb.data.UserInfo;
import com.fb.wxapi.WXEntryActivity;

/**
 * 发现页
 */
public class SocialActivity extends TitlebarActivity implements View.OnClickListener {
	private MyApp app;
	/**
	 * Set once in initData; only the translate case in onClick reads it, so that case needs it to
	 * be non-null.
	 */
	private UserInfo userInfo;
	private LinearLayout translateLL,followingLL,searchLL,mayKnowLL,groupsLL,activityLL,linUserGroup,linCityGroup;
	private ImageView followIV;
	private Button cancelBtn;
	View postRemindHint,noticeRemindHint;
	private LinearLayout cityStarsLL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
		// Calls initStatusBar again after every layout change of the window's root view, so it
		// runs repeatedly rather than once at creation.
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		initView();
		initData();

	}
	
	public void initView() {
		// This row and the foreigner row get their listener here without being kept in a field;
		// all other rows get theirs in initData.
		findViewById(R.id.layout_more_notice).setOnClickListener(this);//查看发帖提醒
		translateLL = (LinearLayout)findViewById(R.id.layout_translate);//在线翻译
		followingLL = (LinearLayout)findViewById(R.id.layout_following);//关注的人
		// Hidden rows still receive a listener in initData, but their onClick cases can only fire
		// if the row is made visible again.
		followingLL.setVisibility(View.GONE);
		searchLL = (LinearLayout)findViewById(R.id.layout_search);//搜索
		searchLL.setVisibility(View.GONE);
		mayKnowLL = (LinearLayout)findViewById(R.id.layout_nearby);//附近的人
		followIV = (ImageView)findViewById(R.id.following_imageView);//关注人的更新红点
		groupsLL = (LinearLayout)findViewById(R.id.layout_group);//小组
		groupsLL.setVisibility(View.GONE);
		activityLL = (LinearLayout)findViewById(R.id.layout_activity);//活动
		postRemindHint = findViewById(R.id.layout_hint);//发帖提醒数量
		// Both reminder count badges start hidden, and nothing in this class shows them again.
		postRemindHint.setVisibility(View.GONE);
		noticeRemindHint = findViewById(R.id.layout_hint_notice);//通知提醒数量
		noticeRemindHint.setVisibility(View.GONE);
		cancelBtn = (Button) findViewById(R.id.button_cancel);//取消
		findViewById(R.id.layout_foreigner).setOnClickListener(this);
		linUserGroup = (LinearLayout) findViewById(R.id.layout_usergroup);
		linUserGroup.setVisibility(View.GONE);
		linCityGroup = (LinearLayout) findViewById(R.id.layout_citygroups);
		linCityGroup.setVisibility(View.GONE);
	}
	
	public void initData() {
		app = (MyApp) getApplication();
		// Must run after initView, because the listener calls below use the fields that initView
		// assigned.
		userInfo = app.getUserInfo();
		translateLL.setOnClickListener(this);//在线翻译
		followingLL.setOnClickListener(this);//我关注的人
		searchLL.setOnClickListener(this);
		mayKnowLL.setOnClickListener(this);//我可能认识的人
		groupsLL.setOnClickListener(this);
		activityLL.setOnClickListener(this);
		linUserGroup.setOnClickListener(this);
		linCityGroup.setOnClickListener(this);
		// Every registered view routes to onClick, which tells them apart by view id.
		cancelBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.button_cancel:
			finish();
			// Called right after finish, so the closing uses the slide-right-out animation while
			// the screen underneath stays in place.
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.layout_following://关注 
			intent=new Intent(this, HomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_search://搜索
			intent=new Intent(this, SecondSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_citygroups://城市圈
			intent = new Intent(this, CityStarNewActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_nearby://附近的人
			intent = new Intent(this, NearByPeopleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_group://小组
			intent = new Intent(this, GroupsListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_activity://活动
			intent = new Intent(this, FriendsActionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.layout_foreigner://外国人
			intent = new Intent(this, MayKnowListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
			case R.id.layout_translate://在线翻译
				intent=new Intent(this, WXEntryActivity.class);
				Bundle bundle=new Bundle();
				// String concatenation turns each value into text, so a user id of 42 becomes
				// "42", and a null face path or nickname becomes the literal text "null".
				bundle.putString("userid",""+userInfo.getUserId());
				bundle.putString("facePath",""+userInfo.getFacePath());
				bundle.putString("name",""+userInfo.getNickname());
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.layout_more_notice://全部通知提醒点击
				intent = new Intent(SocialActivity.this,PostRemindInfosActivity.class);
				// The target screen reads this boolean extra; here it is always sent as true.
				intent.putExtra("needLocData",true);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.layout_usergroup:
				intent=new Intent(this, UserGroupActivity.class);
				this.startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
				break;
		default:
			break;
		}

	}

}
