/*
 * Shows one of two grids, chosen by the "tag" extra. "0" fills the student grid with StarKidInfo
 * items from the "datas" extra and hides the teacher grid; "1" does the reverse with
 * StarTeacherInfo items. Tapping a teacher opens that user's profile. Tapping a student checks the
 * network, the click flag and the item's wcStatus, then gets camera and voice permission where
 * needed and asks FreebaoService to join the class. onSuccess handles result 818 with
 * enterLiveRoom, which fills CurLiveInfo and opens either the playback video room or the live
 * room. The isClickEnter flag, mkidInfo and clickPosition are shared between the tap handler and
 * these later callbacks.
 */
package com.fb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.StarKidsAcAdapter;
import com.fb.adapter.StarTeacherAdapter;
import com.fb.bean.StarKidInfo;
import com.fb.bean.StarTeacherInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.CurLiveInfo;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.views.LiveRoomActivity;
import com.fb.tencentlive.views.VideoRoomActivity;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.GridviewForScrollview;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class StarLiveActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback {

	private UserInfo userInfo;
	private MyApp myApp;

	private TextView title;
	private TextView text_cancle;
	private GridviewForScrollview stuGrid, teaGrid;
	private StarKidsAcAdapter mStarKidsAdapter;
	private StarTeacherAdapter mStarTeacherAdapter;
	/**
	 * initGridView replaces this field with the bundle's "datas" list. The student tap handler and
	 * onError both index into it with clickPosition.
	 */
	private ArrayList<StarKidInfo> m_stuList = new ArrayList<>();
	private ArrayList<StarTeacherInfo> m_teaList = new ArrayList<>();
	private Bundle mBundle;
	private Intent mIntent;
	private String tag ;
	private String groupId;
	protected String lang;
	protected SelfSharedPreference sharedPreference;

	private FreebaoService freebaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starlive);
		//布局变化时重新绘制状态栏
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, left, top, right, bottom, oldLeft, oldTop, oldRight,
				 oldBottom) -> initStatusBar());
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks matter because initGridView assigns the result of getSerializable, which
		// is null when the bundle has no "datas" entry.
		if (m_stuList != null) {
			m_stuList.clear();
		}
		if (m_teaList != null) {
			m_teaList.clear();
		}
	}

	private void initView() {
		mIntent = getIntent();
		freebaoService = new FreebaoService(this, this);
		mBundle = mIntent.getExtras();
		// Must be "0" or "1" for a grid to get an adapter. A null tag makes the string switch in
		// initGridView throw.
		tag = mBundle.getString("tag");
		title = (TextView) findViewById(R.id.text_title);
		text_cancle = (TextView) findViewById(R.id.text_cancel);
		stuGrid = (GridviewForScrollview) findViewById(R.id.stu_Grid);
		teaGrid = (GridviewForScrollview) findViewById(R.id.tea_Grid);
		// A transparent selector removes the default highlight drawn behind a pressed or selected
		// cell.
		stuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		teaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initGridView();
		initAction();
	}

	private void initGridView() {
		// Clears the old contents before the switch reassigns the list fields.
		m_stuList.clear();
		m_teaList.clear();
		switch (tag) {
			case "0":
				title.setText(R.string.arg_new_29);

				m_stuList = (ArrayList<StarKidInfo>) mBundle
						.getSerializable("datas");
				mStarKidsAdapter = new StarKidsAcAdapter(this, m_stuList);
				stuGrid.setAdapter(mStarKidsAdapter);
				// Only the grid that matches the tag stays visible, so one tag never shows the
				// other tag's empty grid.
				if (stuGrid.getVisibility() == View.GONE){
					stuGrid.setVisibility(View.VISIBLE);
				}
				if (teaGrid.getVisibility() != View.GONE){
					teaGrid.setVisibility(View.GONE);
				}
				break;
			case "1":
				title.setText(R.string.arg_new_30);

				m_teaList = (ArrayList<StarTeacherInfo>) mBundle
						.getSerializable("datas");
				mStarTeacherAdapter = new StarTeacherAdapter(this, m_teaList);
				teaGrid.setAdapter(mStarTeacherAdapter);
				if (teaGrid.getVisibility() == View.GONE){
					teaGrid.setVisibility(View.VISIBLE);
				}
				if (stuGrid.getVisibility() != View.GONE){
					stuGrid.setVisibility(View.GONE);
				}
				break;
		}

	}

	private void initAction() {
		// userInfo is read here because enterLiveRoom compares its user id with the host id to
		// decide whether to create the room.
		myApp = (MyApp) getApplicationContext();
		userInfo = myApp.getUserInfo();
		text_cancle.setOnClickListener(this);
		stuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row id, not the position, is used as the index into m_stuList. An id outside
				// the list makes get throw, and the catch below then re-enables taps.
				clickPosition = (int)id;
				try {
					mkidInfo = m_stuList.get(clickPosition);
					if (!FuncUtil.isNetworkAvailable(StarLiveActivity.this)) {
						Toast.makeText(StarLiveActivity.this,
								R.string.check_network, Toast.LENGTH_SHORT).show();
						return;
					}
					// Guard against repeated taps. It is reset on status 0, on an exception, on
					// permission-dialog cancel, in toCheckSetting, on result 818, on a failed join
					// and when no login is held.
					if (isClickEnter){
						isClickEnter = false;

						mkidInfo = m_stuList.get(clickPosition);
						// wcStatus 1 joins live. 2 joins the recording at getPlaybackUrl. 0 only
						// shows a toast and re-enables taps. Any other value goes on to the join
						// with isPlayback left as the previous tap set it.
						if (mkidInfo.getWcStatus()==1) {
							isPlayback=false;
						}else if (mkidInfo.getWcStatus()==2) {
							isPlayback=true;
							// Concatenating with "" turns a null playback URL into the text "null"
							// instead of a null reference.
							urlPath = "" + mkidInfo.getPlaybackUrl();
						}

						if (mkidInfo.getWcStatus() == 0) {
							isPlayback=false;
							isClickEnter =true;
							showToast(getResources().getString(R.string.arg_new_31));
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							PermissionUtils.checkMorePermissions(StarLiveActivity.this, PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
								@Override
								public void onHasPermission() {
									gotoLive();
								}

								@Override
								public void onUserHasAlreadyTurnedDown(String... permission) {
									// Both kinds of denial show the explanation dialog, whose
									// cancel button re-enables taps.
									showPermissDialog();
								}

								@Override
								public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
									showPermissDialog();
								}
							});
						}else {
							gotoLive();
						}
					}
				}catch (Exception e){
					// Re-enables taps so the user can retry after an out-of-range index or other
					// failure.
					isClickEnter = true;
					e.printStackTrace();
				}
			}
		});

		teaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The position parameter is overwritten with the row id, which is bounds-checked
				// before get so an unknown id is ignored.
				position = (int)id;

					if (id < m_teaList.size()){
						Intent intent = new Intent(StarLiveActivity.this,
								UserInfoActivityNew.class);
						Bundle bundle = new Bundle();
						bundle.putString("userid", String.valueOf((m_teaList
								.get(position)).getUserId()));
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.base_slide_remain);
					}

			}

		});
	}

	private void showPermissDialog() {
		DialogUtil.showPerssionInfo(StarLiveActivity.this, getString(R.string.permiss_tips_a), getString(R.string.permiss_info_a), new TipsOnClickListener() {
			@Override
			public void OnEnsure() {
				// Request code 107 must match the code checked in onRequestPermissionsResult,
				// which resumes gotoLive once permission is granted.
				PermissionUtils.checkAndRequestMorePermissions(StarLiveActivity.this, PermissionUtils.PERMISSIONS_CAMERA_VOICE, 107, () -> gotoLive());
			}

			@Override
			public void OnCancle() {
				isClickEnter = true;
			}
		});
	}

	private void goback() {
		this.finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	private void showToast(String str) {
		Toast.makeText(StarLiveActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.text_cancel:
				goback();
				break;

		}
	}

	StarKidInfo mkidInfo;
	private boolean isClickEnter = true;// 防多次点击


	private int clickPosition = -1;

	@Override
	public void onSuccess(Object... objs) {
		// objs[0] carries the numeric result code as text. Only 818, the join reply, is handled
		// here.
		int wb = Integer.valueOf(objs[0].toString());

		switch (wb) {
			case 818:
				//允许进入
				isClickEnter = true;
				// objs[1] is a list of maps, and its first map holds the room details used by
				// enterLiveRoom.
				HashMap<String, Object> infoHash = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
				enterLiveRoom(infoHash);
				break;
		}
	}

	@Override
	public void onException(Object... objs) {
		isClickEnter = true;
		// objs[1] is read as the message text to show.
		String msg = (String) objs[1];
		showToast(msg);
	}

	@Override
	public void onError(Object... objs) {
		isClickEnter = true;
		try {
			HashMap<String, Object> infoHash = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
			// With code 260 and an "expected" value of 5, the class_kfc_expected string is
			// formatted with "5". Without "expected", the balance toast is shown instead.
			int errorCode = Integer.valueOf(infoHash.get("errorCode").toString());
			String errorMsg = String.valueOf(infoHash.get("message"));
			switch (errorCode) {
				case 756:
					showToast(getResources().getString(R.string.ui_text191));
					break;
				case 260:
					if (infoHash.containsKey("expected")) {
						String minutes = String.valueOf(infoHash.get("expected"));
						showToast(String.format(getResources().getString(R.string.class_kfc_expected), minutes));
					} else {
						//当前用户的余额不足（fb）
						showToast(getResources().getString(R.string.cg_fb_credit_not_enough));
					}
					break;
				case 767:
					//课堂已经结束
					showToast(getResources().getString(R.string.fb_main_tomlive_finished));
					// Marks the tapped item as status 0, so a later tap on it only shows the
					// not-available toast.
					if(clickPosition <m_stuList.size()){
						m_stuList.get(clickPosition).setWcStatus(0);
					}

					// Redraws the student grid so the changed status shows.
					mStarKidsAdapter.notifyDataSetChanged();
					break;
				default:
					// Falls back to the generic join failure text when the server message is
					// empty.
					if (!FuncUtil.isStringEmpty(errorMsg)) {
						showToast(errorMsg);
					}else{
						showToast(getResources().getString(R.string.faild_join_live));
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdateUI(Object... objs) {
	}


	/**
	 * 请求进入直播间
	 */
	private void gotoLive() {
		// Without a login, the flag is reset and login is started instead of a join. The user has
		// to tap again after logging in.
		if (!LoginHelper.hasLogin()) {
			isClickEnter = true;
			doLoginTIC();
			return;
		}
		// mkidInfo is set by the student tap handler. The ids are sent as strings together with
		// clickPosition.
		if(mkidInfo != null){
			//请求加入直播课
			freebaoService.joinTomliveNew(mkidInfo.getWcId()+"", mkidInfo.getUserId()+"",clickPosition);
		}

	}

	boolean isKFC,canJoinKFC;
	private boolean isPlayback;
	String userId, realName, facePath, isFollowed, canGrab, wcId, curMicUser,roomId;
	private String urlPath;
	private void enterLiveRoom(HashMap<String, Object> infoHash){
		// The map must hold isKFC and canJoinKFC as Boolean and kfcPrice as Double. A missing key
		// makes the unboxing cast throw.
		isKFC = (boolean) infoHash.get("isKFC");
		canJoinKFC = (boolean) infoHash.get("canJoinKFC");
		double kfcPrice = (double) infoHash.get("kfcPrice");
		// Concatenating with "" turns a missing value into the text "null" rather than a null
		// reference.
		userId = infoHash.get("userId") + "";
		realName =  infoHash.get("realName") + "";
		facePath =  infoHash.get("facePath") + "";
		roomId =  infoHash.get("roomId") + "";
		isFollowed =  infoHash.get("isFollowed") + "";
		canGrab =  infoHash.get("canGrab") + "";
		curMicUser =  infoHash.get("curMicUser") + "";
		wcId =  infoHash.get("wcId") + "";

		//KFC课堂且不能直接加入时，提示付费
		if (isKFC && !canJoinKFC) {
			DialogUtil.showKFCCharge(this, kfcPrice, new DialogUtil.KFCClassCharge() {
				@Override
				public void toCharge() {
					freebaoService.payKfcFee(userId);
				}
			});
			return;
		}
		// The host details are stored in the static CurLiveInfo before either room opens.
		MySelfInfo.getInstance().setJoinRoomWay(false);
		CurLiveInfo.setHostID(userId);
		CurLiveInfo.setHostName(realName);
		CurLiveInfo.setHostAvator(facePath);

		if (isPlayback){

			// Playback first creates an AVChatRoom group named roomId. The video room opens on
			// success and on every error. Errors 10021 and 10025 are only logged, and any other
			// error also shows a toast.
			V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId,
					new V2TIMValueCallback<String>() {
						@Override
						public void onSuccess(String groupID) {
							LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
							enterVideoRoom();
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							enterVideoRoom();
							if (errorCode == 10021) {
								LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
							} else if (errorCode == 10025) {
								LogUtil.logI("该课堂已创建，请\"加入课堂\"");
							} else {
								DialogUtil.showToast("创建直播间失败, 房间号：" + roomId + " err:" + errorCode + " msg:" + errorMsg,
										StarLiveActivity.this);
							}
						}
					});
		}else {

			// Extras for the live room. onlineNum and isFollowed are always sent as "0", whatever
			// the reply held.
			HashMap data = new HashMap<>();
			data.put("lang",lang);
			data.put("wcId",infoHash.get("wcId")+"");
			data.put("userId", userId);
			data.put("realName", realName);
			data.put("facePath", facePath);
			data.put("onlineNum", "0");
			data.put("bgUrl", mkidInfo.getLive_cover_url());
			data.put("isFollowed", "0");
			data.put("canGrab", canGrab);
			data.put("curMicUser", curMicUser);
			data.put("live_room_name", roomId);
			// When the current user is the host (ids compared as strings), the group is created
			// first and LiveRoomActivity opens with 20. Other users open it with 21 and no group
			// creation.
			if (userId.equals(userInfo.getUserId() + "")) {
				V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId,
                        new V2TIMValueCallback<String>() {
					@Override
					public void onSuccess(String groupID) {
                        LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
						LiveRoomActivity.openActivity(StarLiveActivity.this, 20, isKFC, data);
                    }

					@Override
					public void onError(int errorCode, String errorMsg) {
						// 10021 and 10025 still open the room. Any other error shows a toast and
						// stays on this screen.
						if (errorCode == 10021) {
							LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
							LiveRoomActivity.openActivity(StarLiveActivity.this, 20, isKFC, data);
						} else if (errorCode == 10025) {
							LogUtil.logI("该课堂已创建，请\"加入课堂\"");
							LiveRoomActivity.openActivity(StarLiveActivity.this, 20, isKFC, data);
						} else {
							DialogUtil.showToast("创建课堂失败, 房间号：" + roomId + " err:" + errorCode + " msg:" + errorMsg,
									StarLiveActivity.this);
						}
					}
				});
			}else {
				LiveRoomActivity.openActivity(StarLiveActivity.this, 21, isKFC, data);
			}
		}
	}




	private void enterVideoRoom() {

		CurLiveInfo.setGroupId(groupId);
		// roomId must be numeric text. The "null" left by a missing value makes Integer.valueOf
		// throw.
		CurLiveInfo.setRoomNum(Integer.valueOf(roomId));
		Intent intent = new Intent(StarLiveActivity.this, VideoRoomActivity.class);
		intent.putExtra("canSetupKFC", isKFC);
		intent.putExtra("wcId", wcId);
		intent.putExtra("userId", userId);
		intent.putExtra("realName", realName);
		intent.putExtra("facePath", facePath);
		intent.putExtra("live_room_name", roomId);
		intent.putExtra("bgUrl", mkidInfo.getLive_cover_url());
		intent.putExtra("canGrab", canGrab);
		intent.putExtra("curMicUser", curMicUser);
		intent.putExtra("lang", lang);
		intent.putExtra("roomId", roomId);
		intent.putExtra("isFollowed", isFollowed);
		// urlPath is set only by a tap on a wcStatus 2 item.
		intent.putExtra("urlPath",urlPath);

		// The viewer opens the video room with fixed non-self flag and role values of 0.
		intent.putExtra("isSelf", "0");
		intent.putExtra("cRole", 0);
		intent.putExtra("live_c_role",0);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request started from showPermissDialog with code 107 is handled. A grant
		// resumes gotoLive, and a refusal leads to the settings prompt.
		if (requestCode == 107){
			PermissionUtils.onRequestMorePermissionsResult(StarLiveActivity.this,PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
				@Override
				public void onHasPermission() {
					gotoLive();
				}

				@Override
				public void onUserHasAlreadyTurnedDown(String... permission) {
					toCheckSetting();
				}

				@Override
				public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
					toCheckSetting();
				}
			});

		}
	}

	private void toCheckSetting() {
		// Taps are re-enabled before the prompt. OnEnsure opens the app's system settings, and
		// cancel only closes the prompt.
		isClickEnter = true;
		PermissionUtils.getInstance().showPermssionTips(StarLiveActivity.this, getString(R.string.permission_tips), getString(R.string.mic_camera_need_open),
				getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
					@Override
					public void OnEnsure() {
						PermissionUtils.toAppSetting(StarLiveActivity.this);
					}

					@Override
					public void OnCancle() {

					}
				});
	}
}
