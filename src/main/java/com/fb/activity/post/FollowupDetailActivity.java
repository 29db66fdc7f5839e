/*
 * Screen for a follow-up reading item: it inflates the followup_more layout, binds its header,
 * player and ranking-list views, then wires the list so each pull-to-refresh gesture calls
 * requestData. initView must run before initAction, which configures the list it binds. The
 * activity passes itself to FreebaoService as the IFreebaoCallback receiver. A nested click
 * listener plays one voice entity through VoicePlayer.
 */
package com.fb.activity.post;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.VoicePlayerEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

/**
 * 跟读
 */
public class FollowupDetailActivity extends SwipeBackActivity implements IFreebaoCallback{


	ImageView followupBg,playerBtn;
	TextView text_En,text_Cn,goFollowupBtn;;
	LinearLayout playerLayout,myFollowupLayout;
	PullToRefreshListView2 listView;
	Context mContext;
	FreebaoService freebaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followup_more);
		
		initView();
		initAction();
	}

	private void initView() {
		// Each cast assumes the layout's widget type; a mismatched type throws ClassCastException.
		followupBg=(ImageView) findViewById(R.id.bg_follow_up);
		text_En=(TextView)findViewById(R.id.text_en);
		text_Cn=(TextView)findViewById(R.id.text_cn);
		playerLayout=(LinearLayout)findViewById(R.id.bt_player_layout);
		playerBtn=(ImageView) findViewById(R.id.bt_player);
		goFollowupBtn=(TextView) findViewById(R.id.btn_follow_up);
		myFollowupLayout=(LinearLayout)findViewById(R.id.layout_myfollowup);
		listView=(PullToRefreshListView2)findViewById(R.id.ranks);
	}
	
	private void initAction() {
		// VoicePlayListener reads mContext, so it is only set once onCreate has reached this
		// point.
		mContext=FollowupDetailActivity.this;
		freebaoService=new FreebaoService(this);
		listView.setPullLoadEnable(true);
		listView.hideFooter();
		listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private void requestData() {
	}

	@Override
	public void onSuccess(Object... result) {
	}
	
	@Override
	public void onError(Object... error) {
	}
	
	@Override
	public void onException(Object... exception) {
		
	}
	@Override
	public void onUpdateUI(Object... progress) {
	}
	
	/**
	 * Non-static so each instance can read the enclosing activity's mContext.
	 */
	public class VoicePlayListener implements View.OnClickListener {
		VoicePlayerEntity voicePlayerEntity;
		public VoicePlayListener(VoicePlayerEntity voicePlayEntity) {
			this.voicePlayerEntity=voicePlayEntity;
		}

		@Override
		public void onClick(View view) {
			// The player is fetched on every click and plays the entity given at construction.
			VoicePlayer voicePlayer =  VoicePlayer.getInstance(mContext);
			voicePlayer.play(voicePlayerEntity);
		}
	}

	
}
