/*
 * Hosts two swipeable post-list pages, discover and following, inside the main activity and keeps
 * both lists in step with post changes. Changes arrive as activity results carrying request codes
 * and as broadcasts. Each change goes through syncPostData to every PostListFragment in
 * fragmentList. The same receiver refreshes an unread-remind button, whose count is read from the
 * database on a worker thread and applied on the UI thread. The isShowing flag, true only between
 * onResume and onPause, decides whether a new-post broadcast raises a hint on the main activity,
 * and when MyApp.isTourist is set the buttons and the following page send the user to login
 * instead.
 */
package com.fb.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.SocialActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.activity.notice.PostNoticeActivity;
import com.fb.adapter.PostFragmentAdapter;
import com.fb.adapter.post.PostAdapter;
import com.fb.camera.cameralibrary.JCameraActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.db.DBCommon;
import com.fb.fragment.LazyFragment;
import com.fb.fragment.post.DiscoverPostFragment;
import com.fb.fragment.post.HomePostFragment;
import com.fb.fragment.post.PostListFragment;
import com.fb.module.post.PostEntity;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazy-loaded tab that owns the two post pages and handles clicks on its header buttons; the host
 * must be an FBMainActivity, because onAttach casts without checking.
 */
public class FBFriendCircleFragment extends LazyFragment implements View.OnClickListener {

    /**
     * List order is the ViewPager page order: index 0 is discover and index 1 is following. The
     * page listener and both sync loops cast every element to PostListFragment.
     */
    private ArrayList<Fragment> fragmentList;
    private DiscoverPostFragment discoverPostFragment;
    private HomePostFragment homePostFragment;

    private ViewPagerIndicator indicator;
    private ViewPager viewPager;
    private ImageView btnPost, btnSocl;
    private RelativeLayout headIndex;

    private PostFragmentAdapter mAdapter;
    private Button postNoticeBtn;
    private FBMainActivity mainActivity;
    /**
     * Read by the receiver: a new-post hint belongs on the main activity only while this tab is
     * not resumed or is hidden.
     */
    private boolean isShowing = false;
    private MyApp app;
    private ArrayList<String> dataList;
    private Handler mHandler = new Handler();

    private static final int REQUEST_CODE_PERMISSIONS = 2;
    private final String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not an FBMainActivity.
        mainActivity = (FBMainActivity) activity;

        // The pages are built before any view exists; initFragment reuses these instances and
        // creates new ones only if these are null.
        discoverPostFragment = new DiscoverPostFragment();
        homePostFragment = new HomePostFragment();

        // Registered here and unregistered in onDestroy, so broadcasts keep arriving while the tab
        // is hidden or paused.
        registerBroadcast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frends, container, false);
        initView(view);
        // A newly built view is not yet resumed; the flag turns true only in onResume.
        isShowing = false;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // app is assigned in initView during onCreateView, which runs before onStart.
        app.setLocale();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming on screen clears any pending new-post hint on the main activity and re-reads the
        // unread count.
        isShowing = true;
        if (mainActivity != null && mainActivity.isShowing()) {
            mainActivity.showPostHint(false);
        }
        showPostRemind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home page hides and shows its tabs without pausing them; showing this tab clears
        // the hint as onResume does.
        if (!hidden && mainActivity != null && mainActivity.isShowing()) {
            mainActivity.showPostHint(false);
        }

        // The pages live in the child fragment manager and do not get this callback on their own,
        // so it is passed down to each non-null child.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onAttach.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 初始化view
     */
    private void initView(View view) {

        // Kept so onStart can reapply the locale each time the tab starts.
        app = (MyApp) getActivity().getApplication();

        postNoticeBtn = (Button) view.findViewById(R.id.new_notice);
        btnPost = (ImageView) view.findViewById(R.id.button_post);
        btnSocl = (ImageView) view.findViewById(R.id.menu_sociel);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.view_fd_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.friend_frag);
        headIndex = (RelativeLayout) view.findViewById(R.id.header_index);
        initFragment();
        initOnClisk();
    }

    /**
     * 加载fragment
     */
    private void initFragment() {
        if (null == discoverPostFragment) {
            discoverPostFragment = new DiscoverPostFragment();
        }
        if (null == homePostFragment) {
            homePostFragment = new HomePostFragment();
        }

        dataList = new ArrayList<String>();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        fragmentList.add(discoverPostFragment);
        fragmentList.add(homePostFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new PostFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);

        List<String> listItemTitles = Arrays.asList(
                getResources().getString(R.string.text_discovering),
                getResources().getString(R.string.text_my_following)
        );
        indicator.setTabItemTitles(listItemTitles);
        // The indicator drives the pager and starts on page 0, the discover list.
        indicator.setViewPager(viewPager, 0);
        indicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (FuncUtil.isSHowKeyboard(getActivity())) {
                    FuncUtil.hideKeyboard(getActivity(), viewPager);
                }
                // The cast relies on fragmentList holding only PostListFragment pages; the newly
                // selected page drops any open input fragment.
                PostListFragment listFragment = (PostListFragment) fragmentList.get(position);
                listFragment.removeInputFragment();
				// A tourist who lands on the following page is sent to login and snapped back to
				// page 0, so that page never stays selected.
				if (MyApp.isTourist && position==1){
                    FBLoginActivity.openActivity(getActivity(), false);
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 添加监听
     */
    private void initOnClisk() {
        btnPost.setOnClickListener(this);
        btnSocl.setOnClickListener(this);
        postNoticeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This check runs before the switch, so it covers all three buttons.
        if(MyApp.isTourist){
            FBLoginActivity.openActivity(getActivity(), false);
            return;
        }

        switch (view.getId()) {
            case R.id.button_post:
                // Runtime permission checks apply only from API 23; below that, camera and
                // microphone are granted at install and the camera opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionUtils.checkMorePermissions(this.getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {

                        @Override
                        public void onHasPermission() {
                            cameraPicVideo();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Both refusal paths show the same explanation dialog; confirming it
                            // re-requests the permissions under request code 109.
                            showPermissDialog();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            showPermissDialog();
                        }

                    });
                } else {
                    cameraPicVideo();
                }
                break;
            case R.id.menu_sociel:
                Intent social = new Intent(getActivity(), SocialActivity.class);
                getActivity().startActivity(social);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            // Opens the notice list and hides the button at once; the next onResume calls
            // showPostRemind, which shows it again if unread reminders remain.
            case R.id.new_notice: {
                Intent intent = new Intent(getActivity(), PostNoticeActivity.class);
                // Request code 1 matches none of the codes that onActivityResult acts on.
                startActivityForResult(intent, 1);
                view.setVisibility(View.GONE);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            }
        }
    }

    private void showPermissDialog() {
        DialogUtil.showPerssionInfo(getActivity(), getActivity().getString(R.string.permiss_tips_b), getActivity().getString(R.string.permiss_info_b), new TipsOnClickListener() {

            @Override
            public void OnEnsure() {
                // Code 109 is the only request code that onRequestPermissionsResult handles.
                PermissionUtils.checkAndRequestMorePermissions(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, 109,
                        () -> cameraPicVideo());
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * 从设置里面打开权限
     */
    private void toCheckSetting(final boolean isNormal) {
        // Reached after the re-request is refused again; confirming opens this app's system
        // settings page, where the user can grant the permissions by hand.
        PermissionUtils.getInstance().showPermssionTips(getActivity(), getString(R.string.permission_tips), getString(R.string.mic_camera_need_open), getString(R.string.live_txt83), getString(R.string.live_txt82), true, new TipsOnClickListener() {

            @Override
            public void OnEnsure() {
                PermissionUtils.toAppSetting(getActivity());
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 109:
                // If the permissions are now granted the camera opens; if they are still refused,
                // the settings prompt is the remaining route.
                PermissionUtils.onRequestMorePermissionsResult(getActivity(), PermissionUtils.PERMISSIONS_CAMERA_VOICE, new PermissionUtils.PermissionCheckCallBack() {

                    @Override
                    public void onHasPermission() {
                        cameraPicVideo();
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
                break;

            default:
                break;
        }
    }

    /**
     * Opens the capture screen with an empty "datalist" and type 0; the local list shadows the
     * dataList field.
     */
    private void cameraPicVideo() {
        Intent intent = new Intent(getActivity(), JCameraActivity.class);
        Bundle mBundle = new Bundle();
        ArrayList dataList = new ArrayList<String>();
        mBundle.putStringArrayList("datalist", dataList);
        mBundle.putInt("type", 0);
        intent.putExtras(mBundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_lefttoright, R.anim.out_lefttoright);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an Intent are ignored, so a cancelled screen that returns no data
        // changes no list.
        if (data != null) {
            Bundle bunde = data.getExtras();
            PostEntity post = (PostEntity) bunde.getSerializable("data");
            // Example: code 8193 with isShare true calls addPost, so both pages get an ADD sync;
            // with isShare false they get an UPDATE. Code 8194 with isUpdate false deletes the
            // post from both pages.
            if (requestCode == 8192) {
                //新增加帖子
                addPost(post);
            } else if (requestCode == 8193) {
                //回复帖子
                boolean isShare = bunde.getBoolean("isShare");
                if (isShare) {
                    addPost(post);
                } else {
                    updatePost(post);
                }
            } else if (requestCode == 8194) {
                //查看帖子
                boolean isUpdate = bunde.getBoolean("isUpdate");
                if (isUpdate) {
                    updatePost(post);
                } else {
                    deletePost(post);
                }
            }
        }
    }

    /**
     * 新增帖子
     */
    protected void addPost(PostEntity post) {
        // These wrappers differ only in the SyncType they pass to syncPostData.
        syncPostData(post, PostAdapter.SyncType.ADD);
    }

    /**
     * 更新帖子
     */
    protected void updatePost(PostEntity post) {
        syncPostData(post, PostAdapter.SyncType.UPDATE);
    }

    /**
     * 删除帖子
     */
    protected void deletePost(PostEntity post) {
        syncPostData(post, PostAdapter.SyncType.DEL);
    }

    /**
     * 更新本地数据
     */
    protected void updateLocalPost(PostEntity post) {
        syncPostData(post, PostAdapter.SyncType.UPDATE_LOCAL);
    }

    /**
     * 注册广播侦听器，用以侦听帖子发送和提醒
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fb.activity.postSend");
        intentFilter.addAction("action_recv_post_remind");
        intentFilter.addAction("action_recv_all_notice");
        intentFilter.addAction("action_recv_post_send");
        intentFilter.addAction("action_new_post");
        // Not exported, so other apps cannot deliver these actions to this receiver.
        ContextCompat.registerReceiver(getActivity(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 侦听广播消息,刷新页面
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "action_recv_post_send" carries the post and its SyncType as serializable extras and
            // is applied to both pages just like an activity result. Both remind actions only
            // refresh the unread count.
            String action = intent.getAction();
            if ("action_recv_post_send".equals(action)) {
                PostEntity post = (PostEntity) intent.getSerializableExtra("post");
                PostAdapter.SyncType type = (PostAdapter.SyncType) intent.getSerializableExtra("type");
                syncPostData(post, type);
            } else if ("action_recv_post_remind".equals(action)) {
                showPostRemind();
            } else if ("action_recv_all_notice".equals(action)) {
                showPostRemind();
            } else if ("action_new_post".equals(action)) {
                // The hint is raised only when this tab is not on screen, either paused or hidden
                // behind another tab, and the main activity itself is showing.
                if (!isShowing || isHidden()) {
                    if (mainActivity != null && mainActivity.isShowing()) {
                        mainActivity.showPostHint(true);
                    }
                }
            }
        }
    };

    /**
     * 向服务器重新请求数据
     */
    private void requstData() {

        // Asks each page in turn to reload its own list from the server.
        for (int i = 0; i < fragmentList.size(); i++) {
            PostListFragment pf = (PostListFragment) fragmentList.get(i);
            pf.getPostFromServer();
        }
    }


    /**
     * 同步数据到各个帖子列表
     */
    private void syncPostData(PostEntity post, PostAdapter.SyncType type) {

        // Every page gets the same post and type, so a post shown in both the discover and the
        // following list stays consistent.
        for (int i = 0; i < fragmentList.size(); i++) {
            PostListFragment pf = (PostListFragment) fragmentList.get(i);
            pf.syncPostData(post, type);
        }
    }

    /**
     * 显示新消息提醒
     */
    protected void showPostRemind() {
        // getActivity returns null once the fragment is detached; there is then nothing to update.
        final Activity activity = getActivity();
        if (activity == null)
            return;
        // The database read runs on a new thread, and the count is posted back through
        // runOnUiThread. The activity is captured so the worker never calls getActivity itself.
        new Thread(() -> {
            int total = DBCommon.TablePostRemind.getUnreadCount(activity, FuncUtil.getLoginUserId(activity));
            activity.runOnUiThread(() -> showNoticeBtn(total));
        }).start();
    }

    /**
     * 显示提醒消息
     */
    private void showNoticeBtn(int total) {
        // The fragment may be detached or its view not yet built while the query runs; without
        // isAdded, getResources would throw.
        if(postNoticeBtn == null || !isAdded())
            return;

        // Example: a total of 3 shows "3 " followed by the reminder text, while a total of 0 hides
        // the button.
        if (total > 0) {
            postNoticeBtn.setText(total + " " + getResources().getString(R.string.ui_text144));
            postNoticeBtn.setVisibility(View.VISIBLE);
        } else {
            postNoticeBtn.setVisibility(View.GONE);
        }
    }

}
