/*
 * Hosts the live section: three child tab pages (hot, follow, near) in a ViewPager with a titled
 * indicator, a rotating banner, a floating language menu and a start button. The banner first
 * shows locally cached entries, then FreebaoService refreshes it through event 868. The language
 * choice is stored under "new_langs" in SelfSharedPreference: opening the menu resets it to "en",
 * and closing it broadcasts an intent named "new_langs". The start button checks the network and
 * camera/voice permissions, then asks the service for live-time data once. An 819 success creates
 * an IM group and opens LiveRoomActivity.
 */
package com.fb.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.adapter.RollLoopAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LoginInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.LazyFragment;
import com.fb.fragment.live.TomLiveFollowFragment;
import com.fb.fragment.live.TomLiveHotFragment;
import com.fb.fragment.live.TomLiveNearFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.views.LiveRoomActivity;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.ViewPagerIndicator_course;
import com.fb.view.floataction.FloatingActionButton;
import com.fb.view.floataction.FloatingActionsMenu;
import com.fb.view.rollview.OnItemClickListener;
import com.fb.view.rollview.RollPagerView;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener, menu dismiss listener and FreebaoService callback, so every
 * service result arrives in onSuccess, onException or onError on this instance.
 */
public class FBTomliveFragment extends LazyFragment implements View.OnClickListener, FloatingActionsMenu.OnDismissListener, IFreebaoCallback {

    protected ViewPagerIndicator_course viewIndicator;
    private ViewPager viewPager;
    /**
     * Order is significant: index 0 is hot, 1 is follow, 2 is near. The titles, the "toFollow"
     * jump and the tourist guard on page 1 all rely on it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private PostFragmentAdapter adapter;
    private FloatingActionsMenu faMenu;
    private FloatingActionButton fabtn1, fabtn2, fabtn3, fabtn4, fabtn5;
    private SelfSharedPreference sharedPreference;
    private LoginInfo loginInfo;
    private FreebaoService freebaoService;
    private MyApp myApp;
    private FragmentManager manager;
    /**
     * Replaced by the "lastWcInfo" map of the latest 819 response when one is present; otherwise
     * it keeps its previous contents.
     */
    private HashMap<String, String> lastWcInfo = new HashMap<>();
    private LinearLayout imgStart;

    private TomLiveHotFragment tomLiveHotFragment;
    private TomLiveFollowFragment tomLiveFollowFragment;
    private TomLiveNearFragment tomLiveNearFragment;


    private RollLoopAdapter loopAdapter;
    private RollPagerView rollViewPager;
    /**
     * True means a live-time request may be sent. goToLive sets it false after sending, and every
     * service callback and early failure path sets it back to true.
     */
    private boolean clickBtnOnce = true;
    /**
     * Banner entries; each map is read for "clickurl" and "title" when its item is tapped.
     */
    private ArrayList<HashMap<String, Object>> mDataList = new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tomLiveHotFragment= new TomLiveHotFragment();
        tomLiveFollowFragment= new TomLiveFollowFragment();
        tomLiveNearFragment= new TomLiveNearFragment();

        // Cleared before adding so a repeated attach still leaves exactly three entries rather
        // than accumulating duplicates.
        fragments.clear();
        fragments.add(tomLiveHotFragment);
        fragments.add(tomLiveFollowFragment);
        fragments.add(tomLiveNearFragment);
        // A child fragment manager, so the tab pages are nested under this fragment.
        manager = getChildFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newlive, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The application context is cast to MyApp, and the login info is read once here, before
        // any click can reach enterLiveRoom.
        myApp = (MyApp) getActivity().getApplicationContext();
        loginInfo = myApp.getLoginInfo();
        freebaoService = new FreebaoService(getActivity(), this);
        sharedPreference = new SelfSharedPreference(getActivity());
        imgStart = (LinearLayout) view.findViewById(R.id.newlive_start);
        viewIndicator = (ViewPagerIndicator_course) view.findViewById(R.id.view_live_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.newlive_frag);



        faMenu = (FloatingActionsMenu) view.findViewById(R.id.newlive_action_left);
        fabtn1 = (FloatingActionButton) view.findViewById(R.id.newleft_tab_1);
        fabtn2 = (FloatingActionButton) view.findViewById(R.id.newleft_tab_2);
        fabtn3 = (FloatingActionButton) view.findViewById(R.id.newleft_tab_3);
        fabtn4 = (FloatingActionButton) view.findViewById(R.id.newleft_tab_4);
        fabtn5 = (FloatingActionButton) view.findViewById(R.id.newleft_tab_5);

        rollViewPager = (RollPagerView) view.findViewById(R.id.rollpagerview);
        rollViewPager.setPlayDelay(3000);
        rollViewPager.setAnimationDurtion(600);

        // The stored language is cleared on every view creation while the menu icon shows the
        // English drawable; showMenu writes "en" as soon as the menu is opened.
        sharedPreference.setKeyLive("new_langs", "");
        faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_en));
        faMenu.setOnDIsLister(this);
        imgStart.setOnClickListener(this);

        fabtn1.setOnClickListener(this);
        fabtn2.setOnClickListener(this);
        fabtn3.setOnClickListener(this);
        fabtn4.setOnClickListener(this);
        fabtn5.setOnClickListener(this);

        setViewPager();
        initRollview();
    }
    private void  initRollview(){
        // Cached entries (cache key 1) are shown at once; getKFCClassInfo answers later as event
        // 868 in onSuccess, which replaces them.
        mDataList.clear();
        mDataList = DictionaryOpenHelper.getCourseProfileCache(getActivity(), 1);
        freebaoService.getKFCClassInfo();

        loopAdapter = new RollLoopAdapter(getActivity(), rollViewPager);
        // The adapter receives the same list object that onSuccess later clears, refills and
        // passes in again.
        loopAdapter.setDataList(mDataList);
        rollViewPager.setAdapter(loopAdapter);
        rollViewPager.setHintView(null);
        rollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String returnStr = String.valueOf(mDataList.get(position).get("clickurl"));
                String title = String.valueOf(mDataList.get(position).get("title"));
                // Taps on entries without a click URL do nothing; others open TermsPrivacyActivity
                // with the url, the title and tag "6".
                if (!FuncUtil.isStringEmpty(returnStr)) {
                    Intent intent1 = new Intent(getActivity(), TermsPrivacyActivity.class);
                    intent1.putExtra("url", returnStr);
                    intent1.putExtra("title", title);
                    intent1.putExtra("tag", "6");
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Collapses an open language menu when the fragment is paused, so the user does not return
        // to an expanded menu.
        if (faMenu != null && faMenu.isExpanded()) {
            faMenu.collapse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setViewPager() {
        // Fallback for the case where onAttach has not set the manager.
        if (manager == null) {
            manager = getChildFragmentManager();
        }
        // Rebuilds the pages only if the list is empty. These new instances are separate from the
        // fields filled in onAttach.
        if (fragments == null || fragments.isEmpty()) {
            fragments = new ArrayList<>();
            fragments.add(new TomLiveHotFragment());
            fragments.add(new TomLiveFollowFragment());
            fragments.add(new TomLiveNearFragment());
        }


        adapter = new PostFragmentAdapter(manager, fragments);
        viewPager.setAdapter(adapter);
        // Titles follow the fragment order: hot, follow, near.
        List<String> list = Arrays.asList(
                getResources().getString(R.string.live_txt4),
                getResources().getString(R.string.live_txt5),
                getResources().getString(R.string.live_txt6));
        viewIndicator.setTabItemTitles(list);
        viewIndicator.setViewPager(viewPager, 0);

        // A "toFollow" extra on the host activity's intent opens the follow tab at index 1.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("toFollow", false)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A tourist who selects the follow tab is sent to login and moved back to page 0.
                // That move calls onPageSelected(0), which passes this check.
                if (position == 1 && MyApp.isTourist) {
                    FBLoginActivity.openActivity(getActivity(),false);
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The tourist check comes first, so guests can neither change the language nor start a
        // live session.
        if (MyApp.isTourist) {
            FBLoginActivity.openActivity(getActivity(), false);
            return;
        }



        // Default written before the switch for the language buttons, and each of them then
        // overwrites it. The start button keeps the stored choice.
        if (v.getId() != R.id.newlive_start) sharedPreference.setKeyLive("new_langs", "en");
        switch (v.getId()) {
            case R.id.newleft_tab_1:
                sharedPreference.setKeyLive("new_langs", "zh");
                faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_cn));
                faMenu.collapse();
                break;
            case R.id.newleft_tab_2:
                sharedPreference.setKeyLive("new_langs", "en");
                faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_en));
                faMenu.collapse();
                break;
            case R.id.newleft_tab_3:
                sharedPreference.setKeyLive("new_langs", "jp");
                faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_jan));
                faMenu.collapse();
                break;
            case R.id.newleft_tab_4:
                sharedPreference.setKeyLive("new_langs", "ko");
                faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_han));
                faMenu.collapse();
                break;
            case R.id.newleft_tab_5:
                sharedPreference.setKeyLive("new_langs", "ru");
                faMenu.setAddIcon(getResources().getDrawable(R.drawable.newlive_os));
                faMenu.collapse();
                break;
            case R.id.newlive_start:
                if (!FuncUtil.isNetworkAvailable(getActivity())) {
                    // The guard is reset on this early return so a later tap can try again.
                    clickBtnOnce = true;
                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runtime permission checks exist only from Android M onward; older versions go
                // straight to goToLive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.checkMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            goToLive();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Both kinds of refusal lead to the explanation dialog, whose confirm
                            // button asks for the permissions again.
                            showPermissDialog();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showPermissDialog();
                        }
                    });
                } else {
                    goToLive();
                }
                break;
        }
    }

    //权限提示框
    private void showPermissDialog() {

        DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_a),
                getActivity().getString(R.string.permiss_info_b), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        // Request code 108 must match the value checked in
                        // onRequestPermissionsResult, or the answer is ignored.
                        PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE,
                                108, () -> goToLive());
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is still refused, toCheckSetting(false) offers the app settings page. With
        // false, cancelling does not continue to goToLive.
        if (requestCode == 108) {
            PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    goToLive();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    toCheckSetting(false);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toCheckSetting(false);
                }
            });
        }
    }

    private void goToLive() {
        // When LoginHelper reports no login, the "action_login_t" broadcast is sent instead of a
        // request, and the guard is reset for the next tap.
        if (!LoginHelper.hasLogin()) {
            clickBtnOnce = true;
            getActivity().sendBroadcast(new Intent("action_login_t"));
        } else {
            // Stops duplicate requests while one is pending. For example, two quick taps: the
            // first sends and sets false, the second does nothing until a callback sets true
            // again.
            if (clickBtnOnce){
                freebaoService.getLiveTimeData();
                clickBtnOnce = false;
            }

        }
    }

    private void toCheckSetting(boolean islevel) {
        // islevel chooses the positive button's text and whether cancelling still calls goToLive;
        // every call in this class passes false.
        PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips), getString(R.string.mic_camera_need_open),
                getString(islevel ? R.string.live_txt83 : R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(getActivity());
                    }

                    @Override
                    public void OnCancle() {
                        if (islevel)
                            goToLive();
                    }
                });
    }

    @Override
    public void disMissMenu() {
        // Broadcasts when the menu closes, so receivers can read the language just stored under
        // "new_langs".
        sendBroacastLang();
    }

    @Override
    public void showMenu() {
        // Opening the menu resets the choice to "en" before any language is picked.
        sharedPreference.setKeyLive("new_langs", "en");
    }

    private void sendBroacastLang() {
        Intent intent = new Intent("new_langs");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onSuccess(Object... value) {
        // value[0] holds the event type as text; value[1] is a list whose first element is a map
        // of results.
        int eventType = Integer.valueOf(value[0].toString());
        // Reset for every success, including the banner event 868, which never sent a live-time
        // request.
        clickBtnOnce = true;
        if (eventType == 819) {
            enterLiveRoom((HashMap<String, Object>) ((ArrayList<?>) value[1]).get(0));
        }else if (eventType == 868){
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> tmpLst = (ArrayList<HashMap<String, Object>>) ((HashMap<?, ?>) ((ArrayList<?>) value[1]).get(0)).get("mData");
            // Written with cache key 1, the same key initRollview reads, so the next view creation
            // starts with this data.
            DictionaryOpenHelper.insertCourseProfileCache("", tmpLst, getActivity(), 1);
            // Clearing and refilling keeps the same list object that the adapter and the item
            // click listener hold.
            mDataList.clear();
            mDataList.addAll(tmpLst);
            if (loopAdapter!=null) loopAdapter.setDataList(mDataList);
        }
    }

    @Override
    public void onException(Object... value) {
        clickBtnOnce = true;
        // value[1] is shown directly as the toast text.
        DialogUtil.showToast(String.valueOf(value[1]), getActivity());
    }

    @Override
    public void onError(Object... value) {
        clickBtnOnce = true;
        int eventType = Integer.valueOf(value[0].toString());
        // The start button is enabled again on any error.
        imgStart.setEnabled(true);
        if (eventType == 819) {
            // An empty value[1] gives the generic failure message. When its text contains
            // "errorCode", the first map's code picks the message: for example 757 shows
            // fb_main_tomlive_start_ban, and unlisted codes show the generic one. Other non-empty
            // text shows no toast.
            if (TextUtils.isEmpty(value[1].toString())) {
                DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), getActivity());
            } else if (value[1].toString().contains("errorCode")) {
                HashMap<String, Object> backMap = (HashMap<String, Object>) ((ArrayList<?>) value[1]).get(0);
                int errorCode = (int) backMap.get("errorCode");
                switch (errorCode) {
                    case 512:
                        DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_error_time), getActivity());
                        break;
                    case 515:
                        DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed_time), getActivity());
                        break;
                    case 757:
                        DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_ban), getActivity());
                        break;
                    default:
                        DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), getActivity());
                        break;
                }

            }
        } else if (eventType == 873) {
            DialogUtil.showToast(getResources().getString(R.string.fb_main_tomlive_start_failed), getActivity());
        }
    }

    @Override
    public void onUpdateUI(Object... value) {
    }

    private void enterLiveRoom(HashMap<String, Object> backMap) {
        String language = "";
        String bgUrl = "";
        // The map is optional; when it is absent, the language and background stay "".
        if (backMap.get("lastWcInfo") != null) {
            lastWcInfo = (HashMap<String, String>) (backMap.get("lastWcInfo"));
            language = lastWcInfo.get("lang");
            bgUrl = lastWcInfo.get("bgUrl");
        }
        // True only when the value's text is exactly "1". An Integer 1 gives "1" and passes; a
        // missing key gives "null" and fails.
        boolean canSetupKFC = String.valueOf(backMap.get("canSetupKFC")).equals("1");

        String uid = loginInfo.getUid();
        String realName = loginInfo.getLogName();
        // The same generated code is used as group ID, group name and live_room_name, so the IM
        // group and the room share one identifier.
        String wcId = FuncUtil.getCodeNumber();
        String isFollowed = "0";
        String canGrab = "0";
        String curMicUser = "0";
        MySelfInfo.getInstance().setJoinRoomWay(true);
        // All values passed to the room are strings: an empty face path and "0" for the online
        // count, follow, grab and mic flags.
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("userId", uid);
        mapData.put("realName", realName);
        mapData.put("facePath", "");
        mapData.put("lang", language);
        mapData.put("onlineNum", "0");
        mapData.put("bgUrl", bgUrl);
        mapData.put("wcId", wcId);
        mapData.put("isFollowed", isFollowed);
        mapData.put("canGrab", canGrab);
        mapData.put("curMicUser", curMicUser);
        mapData.put("live_room_name", wcId);

        // The group is created as type "AVChatRoom"; the room opens only from the callbacks below.
        V2TIMManagerUtils.createGroup("AVChatRoom", wcId, wcId, new V2TIMValueCallback<String>() {
            @Override
            public void onError(int code, String desc) {
                // Code 10021 is only logged and no room opens. Code 10025 is logged and the room
                // still opens with the same map. Any other code shows a toast with the room ID,
                // code and description.
                if (code == 10021) {
                    String msg = "该课堂已被他人创建，请\"加入课堂\"";
                    LogUtil.logI(msg);
                } else if (code == 10025) {
                    String msg = "该课堂已创建，请\"加入课堂\"";
                    LogUtil.logI(msg);
                    LiveRoomActivity.openActivity(getActivity(), 20, canSetupKFC, mapData);
                } else {
                    String msg = "创建直播间失败, 房间号：" + wcId + " err:" + code + " msg:" + desc;
                    DialogUtil.showToast(msg, getActivity());
                }
            }

            @Override
            public void onSuccess(String s) {
                String msg = "创建课堂 成功, 房间号：" + wcId;
                LogUtil.logI(msg);
                // On success the room opens with mode 20, the canSetupKFC flag and the prepared
                // map.
                LiveRoomActivity.openActivity(getActivity(), 20, canSetupKFC, mapData);
            }
        });
    }
}
