/*
 * Shows a paged, pull-to-refresh list of live streams and sends a tapped row into a live room or a
 * playback room. Subclasses issue the list request in requestData, and every server reply comes
 * back through the IFreebaoCallback methods, where the integer in obj[0] picks the handling. A tap
 * goes through the isClickEnter guard, a camera and microphone permission check and gotoLive, then
 * a join request whose reply reaches enterLiveRoom. Fields such as map, clickPosition, isPlayback,
 * urlPath and groupId are set at tap time and read later by enterLiveRoom and enterVideoRoom, so
 * that call order matters. When the app holds no location yet, a Baidu location client fetches one
 * and stores it app-wide and in shared preferences.
 */
package com.fb.fragment.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.adapter.TomNewliveListAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LocationInfo;
import com.fb.data.UserInfo;
import com.fb.fragment.LazyFragment;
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
import com.fb.utils.PayUtils;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.PullToRefreshListView2;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class TomLiveBaseFragment extends LazyFragment implements View.OnClickListener, IFreebaoCallback {

    protected PullToRefreshListView2 baseList;
    protected TomNewliveListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; each row is a server map read by keys such as wcId,
     * userId, isPlayback, playbackUrl, groupId and bgUrl.
     */
    protected ArrayList<HashMap<String, Object>> mDataList = new ArrayList<>();
    /**
     * pageIndex is the 1-based page last asked for; totalPage is set only from a reply whose
     * curPage is 1, so it stays 0 until the first page arrives.
     */
    protected int pageIndex = 1;
    protected int totalPage = 0;
    protected MyApp myApp;
    protected FreebaoService freebaoService;
    /**
     * Row of the last tapped item; gotoLive, enterLiveRoom (for bgUrl) and enterVideoRoom read it
     * after the join round trip.
     */
    protected HashMap<String, Object> map;
    /**
     * Host and room values copied from the join reply in enterLiveRoom and passed on to the room
     * screens.
     */
    String userId, realName, facePath, roomId, isFollowed, canGrab, curMicUser, wcId;
    private String urlPath;
    boolean isKFC, canJoinKFC;
    protected LinearLayout noContent;
    /**
     * Created only when MyApp holds no location; onDestroy unregisters and stops it.
     */
    public LocationClient mLocationClient = null;
    private PopupWindow morePop;
    protected double latitude, longitude;
    private String city = "";
    private LocationInfo locationInfo;
    public BDLocationListener myListener = new MyLocationListener();
    private int screenWidth;
    protected UserInfo userInfo;
    protected SelfSharedPreference sharedPreference;
    protected String lang;
    boolean hasData = false;
    Handler mHandler = new Handler();
    private TextView tvRem, tvDel, tvBan, tvCan;
    private View moreView;
    /**
     * isClickEnter blocks further taps while a join is under way; each path that ends an attempt
     * (cancel, join reply, exception, refused permission, login needed) sets it back to true.
     */
    private boolean isClickEnter = true, isPlayback;
    /**
     * Index of the tapped row, sent with the join request so an error reply can name the row to
     * drop.
     */
    private int clickPosition = -1;
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_newlive_base, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        sharedPreference = new SelfSharedPreference(getActivity());
        // lang is read once here and passed to every room screen.
        lang = sharedPreference.getKeyStr("new_langs");
        noContent = view.findViewById(R.id.no_content_layout);
        baseList = view.findViewById(R.id.tomlive_base_list);
        initAction();
    }

    private void initAction() {
        screenWidth = FuncUtil.getWindowWidth(getActivity());
        myApp = (MyApp) getActivity().getApplicationContext();
        locationInfo = myApp.getLocationInfo();
        userInfo = myApp.getUserInfo();
        // Reuses the app-wide location when present; otherwise the listener below fills latitude
        // and longitude when a fix arrives.
        if (locationInfo != null) {
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
        } else {// 定位初始化
            mLocationClient = new LocationClient(getActivity());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.disableCache(false);
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
            mLocationClient.start();
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            } else {
                mLocationClient.requestLocation();
            }
        }

        freebaoService = new FreebaoService(getActivity(), this);
        mAdapter = new TomNewliveListAdapter(getActivity(), mDataList, screenWidth);
        // The adapter reports a row position for the more button, and the row map at that position
        // goes to showMoreOp.
        mAdapter.setLiveMoreOnClickListener((pos) -> showMoreOp(mDataList.get(pos)));
        baseList.setAdapter(mAdapter);
        baseList.setPullLoadEnable(true);
        // Footer stays hidden until onSuccess knows whether more pages exist.
        baseList.hideFooter();
        // pageIndex is 1 when the view is first built, so the first page loads at once.
        if (pageIndex == 1) {
            requestData();
        }
        baseList.setOnLoadMoreListener(() -> {
            // Advances first and rolls back if past the end: with pageIndex 3 and totalPage 3 it
            // becomes 4, fails the check, returns to 3 and hides the footer.
            pageIndex++;
            if (pageIndex <= totalPage) {
                requestData();
            } else {
                pageIndex--;
                baseList.hideFooter();
            }
        });
        // 刷新
        baseList.setOnRefreshListener(() -> refresh());
        // 点击
        baseList.setOnItemClickListener((parent, view, position, id) -> {
            // The id argument is used as the index into mDataList.
            clickPosition = (int) id;
            // Any exception in this block, for example a row without isPlayback, re-enables taps
            // so the list does not stay locked.
            try {
                map = mDataList.get(clickPosition);
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                } else {
                    // A second tap while a join is pending does nothing.
                    if (isClickEnter) {
                        isClickEnter = false;
                        // Only "1" sets playback and its url and group; for "0" urlPath and
                        // groupId keep the values from an earlier tap.
                        if (map.get("isPlayback").equals("0")) {
                            isPlayback = false;
                        } else if (map.get("isPlayback").equals("1")) {
                            isPlayback = true;
                            urlPath = "" + map.get("playbackUrl");
                            groupId = "" + map.get("groupId");
                        }
                        // Runtime permissions apply from API 23; older versions go straight to
                        // gotoLive.
                        if (Build.VERSION.SDK_INT >= 23) {
                            PermissionUtils.checkMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                    new PermissionUtils.PermissionCheckCallBack() {
                                        @Override
                                        public void onHasPermission() {
                                            gotoLive();
                                        }

                                        @Override
                                        public void onUserHasAlreadyTurnedDown(String... permission) {
                                            // Both kinds of refusal show the explanation dialog,
                                            // which can ask again.
                                            showPermissDialog();
                                        }

                                        @Override
                                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                            showPermissDialog();
                                        }
                                    });
                        } else {
                            gotoLive();
                        }
                    }
                }
            } catch (Exception e) {
                isClickEnter = true;
                e.printStackTrace();
            }
        });
    }

    /**
     * Explains why camera and microphone are needed; confirming requests them with code 107, whose
     * result arrives in onRequestPermissionsResult, and cancelling re-enables taps.
     */
    final void showPermissDialog() {
        DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_a),
                getActivity().getString(R.string.permiss_info_a), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                107, () -> gotoLive());
                    }

                    @Override
                    public void OnCancle() {
                        isClickEnter = true;
                    }
                });
    }

    final void gotoLive() {
        // A registered user not yet logged in to the Tencent service gets a login broadcast
        // instead of a join; tourists and logged-in users send the join for the tapped row, whose
        // reply arrives as key 818 in onSuccess or onError.
        if (!MyApp.isTourist && !LoginHelper.hasLogin()) {
            // 非游客且没登录腾讯云
            isClickEnter = true;
            getActivity().sendBroadcast(new Intent("action_login_t"));
        } else {
            //参加直播
            if (map != null) {
                freebaoService.joinTomliveNew("" + map.get("wcId"), "" + map.get("userId"), clickPosition);
            }
        }
    }

    protected void refresh() {
        // Back to page 1; onSuccess clears the rows when the reply's curPage is 1, so the refresh
        // replaces the list.
        pageIndex = 1;
        requestData();
    }


    /**
     * Hook for subclasses to request page pageIndex; here it does nothing, so no rows load unless
     * it is overridden.
     */
    protected void requestData() {
    }


    protected void showHideView() {
        if (mDataList.size() <= 0) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            noContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object... obj) {
        // Replies that arrive after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        // obj[0] holds the request key; for keys that carry data, obj[1] is a list whose first
        // element is the result map.
        int key = Integer.valueOf(obj[0].toString());
        // List page: page 1 resets totalPage and clears rows before the new rows are appended;
        // later pages only append.
        if (key == 828) {
            baseList.onRefreshFinish();
            ArrayList<Object> objectList = (ArrayList<Object>) obj[1];
            HashMap<String, Object> mapList = (HashMap<String, Object>) objectList.get(0);
            int curPage = Integer.valueOf(mapList.get("curPage").toString());
            if (curPage == 1) {
                totalPage = Integer.valueOf(mapList.get("totalPage").toString());
                mDataList.clear();
            }
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) mapList.get("datas");
            mDataList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
            showHideView();
            baseList.stopLoadMore();
            try {
                // Footer shows only while pages remain and the list holds at least 9 rows: with
                // totalPage 3, pageIndex 1 and 10 rows it shows; with 5 rows, or on page 3, it
                // hides.
                int pageSize = Integer.parseInt("10");
                if (pageIndex != totalPage && mDataList.size() + 1 >= pageSize) {
                    baseList.showFooter();
                } else {
                    baseList.hideFooter();
                }
            } catch (Exception e) {
            }

        } else if (key == 818) {
            // Join accepted: taps are re-enabled and the route is chosen from the reply map rather
            // than the tapped row.
            isClickEnter = true;
            ArrayList<Object> objectList = (ArrayList<Object>) obj[1];
            final HashMap<String, Object> map = (HashMap<String, Object>) objectList.get(0);
            enterLiveRoom(map);
        } else if (key == 839) {
            showToast(getResources().getString(R.string.live_txt55));
        } else if (key == 850) {
            // Key 850 is forwarded as a close broadcast to any registered receiver.
            Intent live_finish = new Intent("action_record_close_live");
            getActivity().sendBroadcast(live_finish);
        } else if (key == 754) {
            ArrayList<Object> objectList = (ArrayList<Object>) obj[1];
            final HashMap<String, Object> map = (HashMap<String, Object>) objectList.get(0);
            // Key 754 hands its result map to PayUtils; key 910 retries the join through gotoLive.
            PayUtils payUtils = new PayUtils(getActivity());
            payUtils.payInfo(map);
        } else if (key == 910) {
            gotoLive();
        }
    }

    @Override
    public void onException(Object... obj) {
        // Failures re-enable taps and stop the list spinners before reading obj[1] as the message;
        // the toast is skipped for tourists and when the fragment is not added.
        isClickEnter = true;
        try {
            baseList.onRefreshFinish();
            baseList.stopLoadMore();
            String message = String.valueOf(obj[1]);
            if (isAdded() && !MyApp.isTourist) {
                showToast(message);
            }
            int key = Integer.valueOf(obj[0].toString());
            if (key == 828) {
                // A failed page load undoes the increment made by load more, so the same page is
                // asked for next time.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showHideView();
                if (mDataList == null) {
                    return;
                }
                // A tourist with an empty list gets one automatic retry after 1000 ms; hasData
                // stays true afterwards, so this happens at most once per fragment instance.
                if (mDataList.isEmpty() && !hasData && MyApp.isTourist) {
                    hasData = true;
                    mHandler.postDelayed(() -> requestData(), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object... obj) {
        // Dispatches per key like onException, but the join and payment keys carry an error map in
        // obj[1] with the details.
        isClickEnter = true;
        int key = Integer.valueOf(obj[0].toString());
        if (key == 828) {
            if (baseList != null) {
                baseList.onRefreshFinish();
                baseList.stopLoadMore();
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
            showHideView();
            if (mDataList == null) {
                return;
            }
            if (mDataList.isEmpty() && !hasData && MyApp.isTourist) {
                hasData = true;
                mHandler.postDelayed(() -> requestData(), 1000);
            }
        } else if (key == 818) {
            try {
                ArrayList<Object> objectList = (ArrayList<Object>) obj[1];
                HashMap<String, Object> mapError = (HashMap<String, Object>) objectList.get(0);
                int errorCode = Integer.valueOf(mapError.get("errorCode").toString());
                // The reply echoes clickPosition under the key "postion", which the 767 branch
                // uses to drop the row.
                int postion = Integer.valueOf(String.valueOf(mapError.get("postion")));
                String message = String.valueOf(mapError.get("message"));
                // Code 260 shows the expected amount when the reply gives one, else a generic
                // not-enough-credit text.
                if (errorCode == 260) {
                    if (isAdded()) {
                        if (mapError.containsKey("expected")) {
                            String expected = String.valueOf(mapError.get("expected"));
                            showToast(String.format(getResources().getString(R.string.class_kfc_expected), expected));
                        } else {
                            showToast(getResources().getString(R.string.cg_fb_credit_not_enough));
                        }
                    }
                } else if (errorCode == 756) {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.ui_text191));
                    }
                    return;
                } else if (errorCode == 767) {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.fb_main_tomlive_finished));
                    }
                    // Code 767 removes the finished stream from the list at the echoed position.
                    mDataList.remove(postion);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any other join error shows the server message, or a generic failure text if
                    // it is empty; tourists see nothing.
                    if (isAdded() && !MyApp.isTourist) {
                        if (!FuncUtil.isStringEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast(getResources().getString(R.string.faild_join_live));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 839) {
            if (isAdded()) {
                showToast(getString(R.string.live_txt56));
            }
        } else if (key == 720) {
            if (isAdded()) {
                showToast(getString(R.string.faild_join_live));
            }
        } else if (key == 910) {
            if (isAdded()) {
                showToast(getString(R.string.error_256));
            }
        } else if (key == 754) {
            try {
                ArrayList<Object> objectList = (ArrayList<Object>) obj[1];
                HashMap<String, Object> mapError = (HashMap<String, Object>) objectList.get(0);
                // errorCode is cast straight to int here, while the join branch parses its string
                // form; a value of another type lands in the catch and shows no toast.
                int errorCode = (int) mapError.get("errorCode");
                if (errorCode == 302) {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.create_trade_failed));
                    }
                } else {
                    if (isAdded()) {
                        showToast(getResources().getString(R.string.pay_failed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdateUI(Object... obj) {
    }

    private void showToast(String msg) {
        DialogUtil.showToast(msg, getActivity());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // The listener is released and the client stopped before the fragment is torn down.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void showMoreOp(HashMap<String, Object> itemMap) {
        // Tourists are sent to login instead of getting the action menu.
        if (MyApp.isTourist) {
            FBLoginActivity.openActivity(getActivity(), false);
            return;
        }
        moreView = View.inflate(getActivity(), R.layout.live_more_action, null);
        tvRem = moreView.findViewById(R.id.live_item_remon);
        tvDel = moreView.findViewById(R.id.live_item_delete);
        tvBan = moreView.findViewById(R.id.live_item_ban);
        tvCan = moreView.findViewById(R.id.live_item_cancel);
        morePop = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets taps outside
        // close the popup.
        morePop.setBackgroundDrawable(new BitmapDrawable());
        morePop.setFocusable(true);
        morePop.setOutsideTouchable(true);
        // The window is dimmed while the popup shows; the dismiss listener below restores it
        // however the popup closes.
        changBgAlph(true);
        morePop.showAtLocation(baseList, Gravity.BOTTOM, 0, 0);

        tvRem.setOnClickListener((v) -> recommend(itemMap));
        tvDel.setOnClickListener((v) -> deleteLive(itemMap));
        tvBan.setOnClickListener((v) -> banLive(itemMap));
        tvCan.setOnClickListener((v) -> morePop.dismiss());

        morePop.setOnDismissListener(() -> changBgAlph(false));
    }

    /**
     * Ban and delete send the same request with wcId and actualEntryCount, differing only in the
     * last argument ("7" or "6").
     */
    private void banLive(HashMap<String, Object> itemMap) {
        if (morePop.isShowing()) {
            morePop.dismiss();
        }
        String wcId = itemMap.get("wcId").toString();
        String actualEntryCount = "" + itemMap.get("actualEntryCount");
        freebaoService.finishAndSetForbiddenService(wcId, actualEntryCount, "7");
    }

    private void deleteLive(HashMap<String, Object> itemMap) {
        if (morePop.isShowing()) {
            morePop.dismiss();
        }
        String actualEntryCount = "" + itemMap.get("actualEntryCount");
        String wcId = itemMap.get("wcId").toString();
        LogUtil.logI("wcId" + wcId + "  actualEntryCount:" + actualEntryCount);
        freebaoService.finishAndSetForbiddenService(wcId, actualEntryCount, "6");
    }

    /**
     * Marks the row's stream as recommended; the popup is closed first, as in the other actions.
     */
    private void recommend(HashMap<String, Object> itemMap) {
        if (morePop.isShowing()) {
            morePop.dismiss();
        }
        //推荐直播
        LogUtil.logI("wcId=" + itemMap.get("wcId"));
        freebaoService.liveSetRecommend("" + itemMap.get("wcId"));
    }

    private void changBgAlph(boolean isAlph) {
        // Alpha 0.6 dims the window and 1 restores it; FLAG_DIM_BEHIND is added in both cases.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        if (isAlph) {
            params.alpha = 0.6f;
        } else {
            params.alpha = 1f;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
    }


    private void enterLiveRoom(HashMap<String, Object> map) {
        // These casts need isKFC and canJoinKFC as Boolean and kfcPrice as Double in the reply; a
        // missing key or another type throws here.
        isKFC = (boolean) map.get("isKFC");
        canJoinKFC = (boolean) map.get("canJoinKFC");
        double kfcPrice = (double) map.get("kfcPrice");
        userId = "" + map.get("userId");
        realName = "" + map.get("realName");
        facePath = "" + map.get("facePath");
        roomId = "" + map.get("roomId");
        isFollowed = "" + map.get("isFollowed");
        canGrab = "" + map.get("canGrab");
        curMicUser = "" + map.get("curMicUser");
        wcId = "" + map.get("wcId");
        // Four routes: tourist on a live stream goes to login, tourist on playback plays the url,
        // a paid room not yet paid shows the charge dialog, and all others enter the room.
        if (MyApp.isTourist && !isPlayback) {
            //未登录，进入直播间，提示登录
            FBLoginActivity.openActivity(getActivity(), false);
        } else if (MyApp.isTourist && isPlayback) {
            //未登录状态，直接播放Url
            enterVideoRoom();
        } else if (isKFC && !canJoinKFC) {
            // 需付费才能加入
            DialogUtil.showKFCCharge(getActivity(), kfcPrice, () -> freebaoService.payKfcFee(userId));
        } else {
            //进入直播间
            MySelfInfo.getInstance().setJoinRoomWay(false);
            // Host identity is kept in the static CurLiveInfo for the room screens to read.
            CurLiveInfo.setHostID(userId);
            CurLiveInfo.setHostName(realName);
            CurLiveInfo.setHostAvator(facePath);
            if (isPlayback) {
                // For playback the group is created with roomId as both id and name; the video
                // room opens on success and on every error, and errors other than 10021 and 10025
                // also show a toast.
                V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId, new V2TIMValueCallback<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        enterVideoRoom();
                        if (code == 10021) {
                            LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
                        } else if (code == 10025) {
                            LogUtil.logI("该课堂已创建，请\"加入课堂\"");
                        } else {
                            DialogUtil.showToast("创建直播间失败, 房间号：" + roomId + " err:" + code + " msg:" + desc, getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(String arg) {
                        LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
                        enterVideoRoom();
                    }
                });

            } else {
                HashMap<String, String> data = new HashMap<>();
                data.put("lang", lang);
                data.put("wcId", "" + map.get("wcId"));
                data.put("userId", userId);
                data.put("realName", realName);
                data.put("facePath", facePath);
                data.put("onlineNum", "0");
                // bgUrl comes from the tapped row in the field map, not from the reply map passed
                // in.
                data.put("bgUrl", "" + this.map.get("bgUrl"));
                data.put("isFollowed", "0");
                data.put("canGrab", canGrab);
                data.put("curMicUser", curMicUser);
                data.put("live_room_name", this.roomId);
                // On the user's own stream the group is created first and the room opens in mode
                // 20; a viewer opens mode 21 directly.
                if (userId.equals("" + userInfo.getUserId())) {
                    //自己进行直播,创建房间
                    V2TIMManagerUtils.createGroup("AVChatRoom", roomId, roomId, new V2TIMValueCallback<String>() {
                        @Override
                        public void onError(int code, String desc) {
                            // Codes 10021 and 10025 still open the room; any other failure only
                            // shows a toast and the room does not open.
                            if (code == 10021) {
                                LogUtil.logI("该课堂已被他人创建，请\"加入课堂\"");
                                LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                            } else if (code == 10025) {
                                LogUtil.logI("该课堂已创建，请\"加入课堂\"");
                                LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                            } else {
                                DialogUtil.showToast("创建直播间失败, 房间号：" + roomId + " err:" + code + " msg:" + desc, getActivity());
                            }
                        }

                        @Override
                        public void onSuccess(String arg) {
                            LogUtil.logI("创建课堂 成功, 房间号：" + roomId);
                            LiveRoomActivity.openActivity(getActivity(), 20, isKFC, data);
                        }
                    });
                } else {
                    LiveRoomActivity.openActivity(getActivity(), 21, isKFC, data);
                }
            }
        }
    }

    private void enterVideoRoom() {
        // groupId and urlPath come from the tapped row, and the rest from the fields set in
        // enterLiveRoom, so this must run after both; Integer.valueOf throws if roomId is not
        // numeric, including the text "null" from a missing key.
        CurLiveInfo.setGroupId(groupId);
        CurLiveInfo.setRoomNum(Integer.valueOf(roomId));
        Intent intent = new Intent(getActivity(), VideoRoomActivity.class);
        intent.putExtra("canSetupKFC", isKFC);
        intent.putExtra("wcId", wcId);
        intent.putExtra("userId", userId);
        intent.putExtra("realName", realName);
        intent.putExtra("facePath", facePath);
        intent.putExtra("live_room_name", roomId);
        intent.putExtra("bgUrl", "" + map.get("bgUrl"));
        intent.putExtra("canGrab", canGrab);
        intent.putExtra("curMicUser", curMicUser);
        intent.putExtra("lang", lang);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isFollowed", isFollowed);
        intent.putExtra("urlPath", urlPath);
        intent.putExtra("isSelf", "0");
        intent.putExtra("cRole", 0);
        intent.putExtra("live_c_role", 0);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 107:
                PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                        new PermissionUtils.PermissionCheckCallBack() {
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
                break;
        }
    }

    private void toCheckSetting() {
        // Ends the attempt by re-enabling taps, then offers to open the app settings page; cancel
        // does nothing more.
        isClickEnter = true;
        PermissionUtils.getInstance().showPermssionTips(getActivity(),
                getString(R.string.permission_tips),
                getString(R.string.mic_camera_need_open),
                getString(R.string.ui_text557),
                getString(R.string.live_txt82), true,
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(getActivity());
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    /**
     * Stores each fix in MyApp and in the "LocationInfo" preferences, so a later initAction finds
     * a location and skips starting a client.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            LocationInfo info = new LocationInfo();
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setCity(city);
            // myApp is assigned in initAction before the client is created, so this holds once a
            // fix arrives.
            if (myApp != null) {
                myApp.setLocationInfo(info);
                SharedPreferences.Editor editor = myApp.getApplicationContext()
                        .getSharedPreferences("LocationInfo", Context.MODE_PRIVATE).edit();
                // Latitude and longitude are narrowed to float through their string form, as
                // preferences have no double type.
                editor.putFloat("latitude", Float.valueOf(String.valueOf(latitude)));
                editor.putFloat("longitude", Float.valueOf(String.valueOf(longitude)));
                editor.putString("city", city);
                editor.commit();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

}
