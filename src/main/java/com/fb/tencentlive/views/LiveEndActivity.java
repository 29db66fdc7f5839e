/*
 * Shows the summary screen after a live broadcast or recorded class ends. onCreate finds the
 * views, then reads intent extras to set the title and an initial host or audience layout, and
 * asks FreebaoService for the finish data. Results come back through onSuccess, onException and
 * onError, each keyed by the request type in params[0]. The 831 result fills either the host
 * statistics or an audience grid of up to four items. Tapping a grid item sends a join request.
 * The 818 result then either opens a fee dialog or starts a playback or live room and closes this
 * screen.
 */
package com.fb.tencentlive.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.course.AccountActivity;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.PayUtils;
import com.fb.utils.ShareUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播结束详情
 *
 */
public class LiveEndActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

	private RelativeLayout end_host_info;
	private ImageView end_cancle;
	private TextView end_host_time;
	private TextView end_host_number;
	private TextView end_host_coin;
	private LinearLayout end_audience_info;
	private GridView end_audience_grid;
	private GridAdapter adapter;
	private ImageView end_share_to_wechat,end_share_to_friend,end_share_to_freebao;
	/**
	 * Rows for the audience grid. handleData replaces this list with the server's "datas" list and
	 * passes the same list to the adapter, so the click listener and the adapter index the same
	 * rows.
	 */
	private ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
	private TextView end_return_homepage,end_host_revenue,end_host_time_tv;
	private String hostName;
	/**
	 * Starts from the "isHost" extra and is overwritten in handleData by the result's "isAnchor"
	 * field, so the server has the final say on which layout shows.
	 */
	private boolean isAnchor;//是否是主播
	private String wcId;
	private String bgUrl;
	private Intent intent;
	private FreebaoService freebaoService;
	/**
	 * True while no join request is pending. A grid tap clears it, and every 818 branch of
	 * onSuccess, onException and onError sets it back, so taps are ignored until an 818 result
	 * arrives.
	 */
	private boolean isChecked = true;
	private TextView titleTxt;
	private HashMap<String, String> mapData;
	/**
	 * Copied from the tapped row and compared with "1" in enterLiveRoom. It is separate from the
	 * boolean isplayback, which comes from the intent and only picks the title text.
	 */
	private String isPlayback;
	private boolean canSetupKFC = false,isplayback=false;
	private TextView kfcTxt;
    private ImageView content_no;
    /**
     * urlPath and groupId are copied from the tapped row and are read only on the playback path of
     * enterLiveRoom.
     */
    private String urlPath;
    private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_room_host_exit);
		// initView must run first because initAction sets visibility and listeners on the views it
		// finds.
		initView();
		initAction();
	}

	private void initView() {
		end_host_info = (RelativeLayout) findViewById(R.id.end_host_info);
		end_cancle = (ImageView) findViewById(R.id.end_cancle);
		end_host_time = (TextView) findViewById(R.id.end_host_time);
		end_host_number = (TextView) findViewById(R.id.end_host_number);
		end_host_coin = (TextView) findViewById(R.id.end_host_coin);
		end_host_time_tv = (TextView) findViewById(R.id.end_host_time_tv);

		end_audience_info = (LinearLayout) findViewById(R.id.end_audience_info);
		end_audience_grid = (GridView) findViewById(R.id.end_audience_grid);
		end_share_to_wechat = (ImageView) findViewById(R.id.end_share_to_wechat);
		end_share_to_friend = (ImageView) findViewById(R.id.end_share_to_friend);
		end_share_to_freebao = (ImageView) findViewById(R.id.end_share_to_freebao);
		titleTxt = (TextView) findViewById(R.id.live_end_title);
        content_no = (ImageView) findViewById(R.id.content_no);

		end_host_revenue = (TextView) findViewById(R.id.end_host_revenue);
		end_return_homepage = (TextView) findViewById(R.id.end_return_homepage);
		kfcTxt = (TextView) findViewById(R.id.live_end_kfc);

		end_cancle.setOnClickListener(this);
		end_host_revenue.setOnClickListener(this);
		end_return_homepage.setOnClickListener(this);
		end_share_to_wechat.setOnClickListener(this);
		end_share_to_friend.setOnClickListener(this);
		end_share_to_freebao.setOnClickListener(this);
	}

	private void initAction() {
		freebaoService = new FreebaoService(this, this);
		intent = getIntent();
		isAnchor = intent.getBooleanExtra("isHost", false);
		wcId = intent.getStringExtra("wcId");
		bgUrl = intent.getStringExtra("bgUrl");
		hostName = intent.getStringExtra("hostName");
		canSetupKFC = intent.getBooleanExtra("canSetupKFC", false);
		//回放标识
		isplayback = intent.getBooleanExtra("isPlayback", false);
		adapter = new GridAdapter();
        // The empty-content image stays hidden until a failed 831 request shows it.
        content_no.setVisibility(View.GONE);

		if(isplayback){
			// live_txt13 is a format string; the playback flag only picks which label is inserted
			// into it.
			titleTxt.setText(String.format(getString(R.string.live_txt13), getString(R.string.recoding_cls)));
			}else {
			titleTxt.setText(String.format(getString(R.string.live_txt13), getString(R.string.fb_main_tomlive)));

		}

		if(canSetupKFC){
			kfcTxt.setVisibility(View.VISIBLE);
		}else {
			kfcTxt.setVisibility(View.GONE);
		}

		// Sets a layout from the intent so the screen is not blank while the request runs.
		// handleData redoes this from the server result.
		if (isAnchor) {
			end_host_info.setVisibility(View.VISIBLE);
			end_audience_info.setVisibility(View.GONE);
			end_host_revenue.setVisibility(View.VISIBLE);
		} else {
			end_host_info.setVisibility(View.GONE);
			end_audience_info.setVisibility(View.VISIBLE);
			end_host_revenue.setVisibility(View.GONE);
			// The grid stays hidden until handleData has data for it and makes it visible.
			end_audience_grid.setVisibility(View.GONE);
			end_audience_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// id equals position because getItemId returns the position, so it indexes
					// datalist directly.
					mapData = datalist.get((int) id);
					if (isChecked) {
						isChecked=false;
						isPlayback = mapData.get("isPlayback");
						urlPath = mapData.get("playbackUrl");
						groupId = mapData.get("groupId");
						// The userId value is concatenated with an empty string, so a missing key
						// is sent as the text "null".
						freebaoService.joinTomliveNew(mapData.get("wcId"), "" + mapData.get("userId"), (int) id);
					}
				}
			});
		}
		// Sent for both roles. The single result later decides the layout through handleData.
		freebaoService.getFinishInfo(wcId);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, including the close and revenue buttons. Only the three share
		// cases use it.
		String link = "http://share.example/mobile/html/liveShare.html?wcId=" + wcId;
		switch (v.getId()) {
		case R.id.end_cancle://返回
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.end_return_homepage:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.end_host_revenue:
			startActivity(new Intent(this, AccountActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;

		case R.id.end_share_to_wechat://分享到微信朋友圈
			// ShareUtils keeps the share target in a static flag, so each share button sets it
			// before getting the WeChat API instance.
			ShareUtils.isWechatFriend = true;
			ShareUtils.getWXAPIInstance(LiveEndActivity.this);
			try {
				boolean isInstallWechat = ShareUtils.isWeChatInstalled(this);
				if(isInstallWechat){
					ShareUtils.regToWx(LiveEndActivity.this);
					// This share formats live_txt79 with hostName for the title. The friend share
					// below uses live_txt80 for both title and description.
					ShareUtils.shareLiveToWebPage(LiveEndActivity.this, String.format(getString(R.string.live_txt79),hostName), getString(R.string.live_txt80), bgUrl, link);
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.end_share_to_friend://分享到微信好友
			ShareUtils.isWechatFriend = false;
			ShareUtils.getWXAPIInstance(LiveEndActivity.this);
			try {
				boolean isInstallWechat = ShareUtils.isWeChatInstalled(this);
				if(isInstallWechat){
					ShareUtils.regToWx(LiveEndActivity.this);
					ShareUtils.shareLiveToWebPage(LiveEndActivity.this, getString(R.string.live_txt80), getString(R.string.live_txt80), bgUrl, link);
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.end_share_to_freebao://分享到QQ
			ShareUtils.getTencentInstance(LiveEndActivity.this);
			// Uses the Tencent instance and needs no install check here, unlike the WeChat
			// branches.
			ShareUtils.shareLiveToWebpageToQQ(this, String.format(getString(R.string.live_txt79),hostName), getString(R.string.live_txt80), bgUrl, link);
			break;
			default:
				break;
		}
	}

	@Override
	protected void setStatusBar() {
		super.setStatusBar();
		// Runs after the base status bar setup, so the black colour replaces whatever the base
		// class set.
		StatusBarUtil.setColor(LiveEndActivity.this, getResources().getColor(R.color.black), 0);
	}

	@Override
	public void onException(Object... params) {
		// params[0] may be any object whose text parses as an int; params[1] is taken to be the
		// prompt message string.
		int requestType = Integer.valueOf(params[0].toString());
		String promptMsg = (String) params[1];
		if (requestType == 831) {
            content_no.setVisibility(View.VISIBLE);
		} else if (requestType == 818) {
			// Reopens the gate so the user can tap a grid item again after a failed join.
			isChecked = true;
			showToast(promptMsg);
		}else if (requestType == 754) {
			showToast(getString(R.string.pay_failed));
		} else {
			showToast(promptMsg);
		}
	}

	@Override
	public void onSuccess(Object... params) {
		int requestType = Integer.valueOf(params[0].toString());
		if (requestType == 831) {
			// Each success payload is an ArrayList whose first element is the result map.
			HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) params[1]).get(0);
            content_no.setVisibility(View.GONE);
			handleData(map);
		} else if (requestType == 818) {
			isChecked = true;
			HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) params[1]).get(0);
            enterLiveRoom(map);
		} else if (requestType == 754){
			HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) params[1]).get(0);
			PayUtils payUtils = new PayUtils(this);
			// The whole result map goes to PayUtils, which starts the payment.
			payUtils.payInfo(map);
		}
	}

    /**
     * Turns a join result into navigation. The casts to boolean and double unbox the values, so
     * the map must hold Boolean and Double values for these keys. Both the intent and the shared
     * CurLiveInfo and MySelfInfo state are filled before either room activity starts.
     */
    private void enterLiveRoom(HashMap<String, Object> map) {
		final boolean isKFC = (boolean) map.get("isKFC");
		final boolean canJoinKFC = (boolean) map.get("canJoinKFC");
		double kfcPrice = (double) map.get("kfcPrice");
		final String userId = String.valueOf(map.get("userId"));
		final String realName = String.valueOf(map.get("realName"));
		final String facePath = String.valueOf(map.get("facePath"));
		final String roomId = String.valueOf(map.get("roomId"));
		final String isFollowed = String.valueOf(map.get("isFollowed"));
		final String canGrab = String.valueOf(map.get("canGrab"));
		final String curMicUser = String.valueOf(map.get("curMicUser"));// 当前麦上用户

		// A paid class the user cannot yet join opens the fee dialog instead. Confirming it calls
		// payKfcFee, and the early return keeps this screen open.
		if (isKFC) {
			if (!canJoinKFC) {
				DialogUtil.showKFCCharge(LiveEndActivity.this, kfcPrice, new DialogUtil.KFCClassCharge() {
					@Override
					public void toCharge() {
						freebaoService.payKfcFee(userId);
					}
				});
				return;
			}
		}
		// Shared singletons are set before the room starts, so the room can read the host and room
		// number from them.
		MySelfInfo.getInstance().setJoinRoomWay(false);
		MySelfInfo.getInstance().setIdStatus(0);
		CurLiveInfo.setHostID(userId);
		CurLiveInfo.setHostName(realName);
		CurLiveInfo.setHostAvator(facePath);
		// roomId came from String.valueOf, so a missing value becomes "null" and makes
		// Integer.valueOf throw NumberFormatException.
		CurLiveInfo.setRoomNum(Integer.valueOf(roomId));

		Intent intent = new Intent();
		intent.putExtra("wcId", map.get("wcId").toString());
		intent.putExtra("userId", userId);
		intent.putExtra("realName", realName);
		intent.putExtra("facePath", facePath);
		intent.putExtra("roomId", roomId);
		intent.putExtra("isFollowed", isFollowed);
		intent.putExtra("isSelf", "0");
		intent.putExtra("cRole", 0);
		intent.putExtra("live_c_role", 0);
		intent.putExtra("live_room_name", roomId);
		intent.putExtra("canGrab", canGrab);
		intent.putExtra("curMicUser", curMicUser);
		intent.putExtra("canSetupKFC", isKFC);
		// A value of "1" opens VideoRoomActivity with the tapped row's urlPath and groupId. Any
		// other value opens LiveRoomActivity through its openActivity helper with a parameter map.
		if (isPlayback.equals("1")) {
			CurLiveInfo.setGroupId(groupId);
			intent.putExtra("urlPath", urlPath);
			intent.setClass(LiveEndActivity.this, VideoRoomActivity.class);
			startActivity(intent);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wcId", map.get("wcId").toString());
			params.put("userId", userId);
			params.put("realName", realName);
			params.put("facePath", facePath);
			// The live-room path sends onlineNum and isFollowed as fixed "0", whereas the intent
			// above carries the server's isFollowed.
			params.put("onlineNum", "0");
			// Appending an empty string turns a missing bgUrl into the text "null".
			params.put("bgUrl", map.get("bgUrl")+"");
			params.put("isFollowed", "0");
			params.put("canGrab", canGrab);
			params.put("curMicUser", curMicUser);
			params.put("live_room_name", roomId);

			LiveRoomActivity.openActivity(LiveEndActivity.this, 21, isKFC, params);
		}
		// Runs on both paths, so pressing back in the room does not return to this summary.
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}

	@Override
	public void onError(Object... params) {
		int requestType = Integer.valueOf(params[0].toString());
		if (requestType == 831) {
            content_no.setVisibility(View.VISIBLE);
		} else if (requestType == 818) {
			isChecked = true;
			try {
				// Error payloads have the same list-of-map shape as successes. The map must carry
				// errorCode and may carry message and expected.
				HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) params[1]).get(0);
				int errorCode = Integer.valueOf(map.get("errorCode").toString());
				String message = String.valueOf(map.get("message"));
				switch (errorCode) {
					case 767:
						showToast(getResources().getString(R.string.fb_main_tomlive_finished));
						break;
					case 756:
						showToast(getResources().getString(R.string.ui_text191));
						break;
					case 260:
						//金币不足
						if(map.containsKey("expected")){
							String expected = String.valueOf(map.get("expected"));
							showToast(String.format(getResources().getString(R.string.class_kfc_expected),expected));
						}else {
							showToast(getResources().getString(R.string.cg_fb_credit_not_enough));
						}
						break;
					default:
						// For any other code, the server's message is shown when it is present,
						// and a generic join-failed text otherwise.
						if (!FuncUtil.isStringEmpty(message)){
							showToast(message);
						}else {
							showToast(getResources().getString(R.string.faild_join_live));
						}
						break;
				}
			} catch (Exception e) {
			}
		} else if (requestType == 754){
			try{
				HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>) params[1]).get(0);
				// The cast to int needs errorCode to be stored as an Integer. Any other type falls
				// into the catch and only prints a stack trace.
				int code = (int) map.get("errorCode");
				switch (code){
					case 302:
						showToast(getString(R.string.create_trade_failed));
						break;
					default:
						showToast(getString(R.string.pay_failed));
						break;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}else if(requestType==910){
			showToast(getString(R.string.error_256));
		}
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	private void handleData(HashMap<String, Object> map) {
		ForegroundColorSpan s1 = new ForegroundColorSpan(Color.WHITE);
		// The toString call requires "isAnchor" to be present. Only the value "1" gives the host
		// layout.
		String host = map.get("isAnchor").toString();
		isAnchor = host.equals("1");
		if (isAnchor) {
			end_host_info.setVisibility(View.VISIBLE);
			end_audience_info.setVisibility(View.GONE);
			end_host_revenue.setVisibility(View.VISIBLE);
			String duration = map.get("actualDuration").toString();
			String entryCount = map.get("actualEntryCount").toString();
			String birdCredit = map.get("birdCredit").toString();
            if(!TextUtils.isEmpty(duration)){
				// Values of 60 or more are shown divided by 60 with the hour label, using integer
				// division. For example, 135 shows "2" and 45 shows "45" with the live_txt26
				// label.
				int time = Integer.parseInt(duration);
				if(time>=60){
					end_host_time.setText(time/60+"");
					end_host_time_tv.setText(getString(R.string.fb_teaching_time_hour));
				}else {
					end_host_time.setText(duration);
					end_host_time_tv.setText(getString(R.string.live_txt26));
				}
            }
			end_host_number.setText(entryCount);
			end_host_coin.setText(birdCredit);
		} else {
			end_audience_grid.setVisibility(View.VISIBLE);
			end_host_info.setVisibility(View.GONE);
			end_audience_info.setVisibility(View.VISIBLE);
			end_host_revenue.setVisibility(View.GONE);
			// Reassigning the field keeps the click listener reading the same list the adapter
			// shows.
			datalist = (ArrayList<HashMap<String, String>>) map.get("datas");
			adapter.initData(datalist);
			end_audience_grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service reference is dropped so this destroyed activity no longer holds it.
		freebaoService = null;
	}

	/**
	 * Shows at most four images from the rows, each loaded from the row's bgUrl.
	 */
	class GridAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> datalist;
		/**
		 * Read once when the adapter is created in initAction, after onCreate, so resources are
		 * already available.
		 */
		private int height = (int) getResources().getDimension(R.dimen.common_size_93);

		public void initData(ArrayList<HashMap<String, String>> datalist) {
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			// Caps the count at four: a null list gives 0, 2 rows give 2, and 6 rows give 4. This
			// also keeps getView positions within the list.
			int count = 0;
			if (datalist == null) {
				count = 0;
			} else if (datalist.size() >= 4) {
				count = 4;
			} else if (datalist.size() < 4) {
				count = datalist.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return datalist == null ? null : datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so each call builds a new ImageView with a fixed row
			// height and a centre crop.
			HashMap<String, String> item = datalist.get(position);
			ImageView imageView = new ImageView(LiveEndActivity.this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			params.height = height;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// String.valueOf sends "null" for a missing bgUrl. Glide then shows the drawables
			// passed here, with the image sized to the common_size_200 dimension.
			GlideUtils.loadImgdoAnim(LiveEndActivity.this, imageView, String.valueOf(item.get("bgUrl")), R.drawable.default_glide_load, R.drawable.pic_frame, getResources().getDimensionPixelSize(R.dimen.common_size_200), getResources().getDimensionPixelSize(R.dimen.common_size_200));
			return imageView;
		}
	}

	/**
	 * UI update callbacks are ignored by this screen.
	 */
	@Override
	public void onUpdateUI(Object... params) {

	}
}
