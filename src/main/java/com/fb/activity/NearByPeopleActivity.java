/*
 * Shows people near the device's location as a paged list or grid that share one backing list,
 * seeded from a local cache and refreshed from the server. Location comes from the Baidu location
 * client, which starts either directly or only after runtime location permission is granted. Each
 * fix is saved to the application object and shared preferences, and triggers a page-1 search
 * through FreebaoService. Results come back through the IFreebaoCallback methods under request
 * code 545. Page 1 (or 0) replaces the list, later pages append to it, and each non-empty result
 * is written back to the cache. Filter settings come back from UserFilterActivity and restart
 * paging at page 1.
 */
package com.fb.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fb.MyApp;
import com.fb.R;
import com.fb.adapter.NearbyGridAdapter;
import com.fb.adapter.NearbyPeopleAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.LocationInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.MyGridView;
import com.fb.view.PullToRefreshListView2;
import com.fb.view.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity and service callback in one; pageIndex and totalPage hold the paging state that
 * loadMore, the callbacks and the location listener all move.
 */
public class NearByPeopleActivity extends SwipeBackActivity implements IFreebaoCallback {
    private MyApp app;
    private FreebaoService freebaoService;
    private PullToRefreshListView2 nearbyPeopleList;
    /**
     * Backing list given to both adapters, so one addAll followed by both notifyDataSetChanged
     * calls updates the list and the grid.
     */
    protected ArrayList<HashMap<String, Object>> commentItems;
    private int pageIndex = 1;
    private ArrayList<HashMap<String, Object>> commentItemsTemp;
    private View listLoadMoreView;
    private TextView filtrate;
    private NearbyPeopleAdapter listAdapter;
    private NearbyGridAdapter gridAdapter;
    /**
     * Last visible list position and visible row count from the latest scroll, used to restore the
     * scroll position after new rows are added.
     */
    private int visibleLastIndex;
    private TextView listMoreText;
    private TextView titleName;
    private LinearLayout gridMoreLayout;
    private TextView gridMoreText;
    private ProgressBar gridMoreProgressBar;
    private ScrollView scrollGridLayout;
    private MyGridView nearbyPeopleGrid;
    private AlertDialogUtil alertDialogUtil;
    private View noContentLayout;
    private ProgressDialog progressDialog = null;
    /**
     * True while the list is shown and false while the grid is shown; it decides which footer the
     * load-more helpers change.
     */
    private boolean isListView = true;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private String latitude = "";
    private String longitude = "";
    private String city = "";
    private String nation = "";
    /**
     * Gender filter returned by UserFilterActivity and sent with refresh, filter and load-more
     * requests.
     */
    private String tag = "";
    /**
     * Set false in onDestroy so onSuccess ignores replies that arrive after the screen is gone.
     */
    private boolean isActive = false;
    private final int FILTER_BACK_CODE = 0;
    private LocationInfo locationInfo;
    /**
     * Page count reported by the last 545 reply; it stays 0 until then, so loadMore asks for
     * nothing before a first result arrives.
     */
    private int totalPage = 0;
    private int visibleItemCount;
    ViewGroup loadView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_people_user);
        //设置状态栏
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                initStatusBar();
        });
        isActive = true;
        initView();
        app = (MyApp) getApplication();
        freebaoService = new FreebaoService(this, this);
        // Coordinates saved by an earlier fix are copied in, so a pull-to-refresh before a new fix
        // still sends a position instead of empty strings.
        locationInfo = app.getLocationInfo();
        // 保存的经纬度
        if (locationInfo != null) {
            latitude = locationInfo.getLatitude() + "";
            longitude = locationInfo.getLongitude() + "";
        }
        // On Android 6.0 and later the location client starts only once permission is known to be
        // granted, possibly after a dialog, so startLocation may not have run yet when the code
        // below executes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }else {
            startLocation();
        }
        // Replaces commentItems with the cached rows, overwriting any empty list startLocation may
        // have made; the adapters below are built on this list.
        getLocalData();
        if (commentItems.size() == 0) {
            showHintWindow(getString(R.string.loading_data));
        }
        listAdapter = new NearbyPeopleAdapter(this, commentItems);
        nearbyPeopleList.setAdapter(listAdapter);
        // The load-more footer is added later, by onSuccess, once a first page with rows arrives.
        nearbyPeopleList.removeFooterView();

        gridAdapter = new NearbyGridAdapter(this, commentItems);
        nearbyPeopleGrid.setAdapter(gridAdapter);
    }

    private void initPermission() {
         //android 定位权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // With permission granted, location starts at once; after a denial, with or without
            // "don't ask again", an explanation dialog is shown.
            PermissionUtils.checkMorePermissions(this,PermissionUtils.PERMISSIONS_LOCATION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    startLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    showPermissDialog();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    showPermissDialog();
                }
            });
        }else{
            startLocation();
        }
    }


    private void showPermissDialog() {
            DialogUtil.showPerssionInfo(NearByPeopleActivity.this, getString(R.string.permiss_tips_f), getString(R.string.permiss_info_f), new TipsOnClickListener() {
                @Override
                public void OnEnsure() {
                    // Request code 107 must match the check in onRequestPermissionsResult so the
                    // answer is routed back to startLocation.
                    PermissionUtils.checkAndRequestMorePermissions(NearByPeopleActivity.this, PermissionUtils.PERMISSIONS_LOCATION, 107, new PermissionUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            startLocation();
                        }
                    });
                }
                @Override
                public void OnCancle() {

                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A second denial here sends the user to a dialog that leads to the app's system settings
        // page, with no further request.
        if (requestCode == 107) {
            PermissionUtils.onRequestMorePermissionsResult(this,PermissionUtils.PERMISSIONS_LOCATION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    startLocation();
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
   private void toCheckSetting(){
        PermissionUtils.getInstance().showPermssionTips(NearByPeopleActivity.this, getString(R.string.permission_tips), getString(R.string.permiss_tips_f), getString(R.string.ui_text557),  getString(R.string.live_txt82), true, new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.toAppSetting(NearByPeopleActivity.this);
            }

            @Override
            public void OnCancle() {

            }
        });
    }

    /**
     * Creates a new client each time it is called, registers myListener and starts it; fixes then
     * arrive in MyLocationListener.onReceiveLocation.
     */
    private void startLocation(){
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.disableCache(false); // 是否需要缓存
        option.setAddrType("all");//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.requestLocation();
        else
            Log.d("LocSDK3", "locClient is null or not started");
        mLocationClient.requestLocation();
        // commentItems is only created here when missing, since both adapters share it.
        if (commentItems == null) commentItems = new ArrayList<HashMap<String, Object>>(0);
        // commentItemsTemp exists only once startLocation has run, which is why onSuccess checks
        // it for null.
        commentItemsTemp = new ArrayList<HashMap<String, Object>>(0);
    }

    /**
     * Writes the whole current list to the nearby-people cache that getLocalData reads on the next
     * launch.
     */
    public void addLocalData() {
        DictionaryOpenHelper.insertNearbyPeopleProfileCache(commentItems, this);
    }

    public void getLocalData() {
        commentItems = DictionaryOpenHelper.getNearByPeopleCache(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the client so no fix calls back into this finished activity.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        freebaoService = null;
        isActive = false;
        freebaoService = null;
        progressDialog = null;
        app = null;
        commentItemsTemp = null;
        commentItems = null;
        listAdapter = null;
        nearbyPeopleList = null;
        super.onDestroy();
        System.gc();
    }

    private void initView() {
        noContentLayout = findViewById(R.id.no_content_layout);
        nearbyPeopleList = (PullToRefreshListView2) findViewById(R.id.list_search);

        filtrate = (TextView) findViewById(R.id.filtrate);

        // 列表底部的加载更多
        listLoadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listLoadMoreView.setLayoutParams(params);
        loadView.addView(listLoadMoreView);

        listMoreText = (TextView) listLoadMoreView.findViewById(R.id.load_more_tv);

        titleName = (TextView) findViewById(R.id.title_name);

        //grid
        scrollGridLayout = (ScrollView) findViewById(R.id.scroll_grid_layout);
        nearbyPeopleGrid = (MyGridView) findViewById(R.id.nearby_grid);
        gridMoreLayout = (LinearLayout) findViewById(R.id.more_linearlayout);
        // Found in the activity layout, not in the inflated footer, so this is the grid's own
        // label even though it shares an id with listMoreText.
        gridMoreText = (TextView) findViewById(R.id.load_more_tv);
        gridMoreProgressBar = (ProgressBar)findViewById(R.id.load_progress);

        titleName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching views needs a network connection; offline, taps on the title do
                // nothing.
                if (FuncUtil.isNetworkAvailable(NearByPeopleActivity.this)) {
                    if (!isListView) {
                        scrollGridLayout.setVisibility(View.GONE);
                        nearbyPeopleList.setVisibility(View.VISIBLE);
                    } else {
                        scrollGridLayout.setVisibility(View.VISIBLE);
                        nearbyPeopleList.setVisibility(View.GONE);
                    }
                    isListView = !isListView;
                }
            }
        });

        gridMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        listMoreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        nearbyPeopleList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 and 4 rows visible gives a last index of 8.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                NearByPeopleActivity.this.visibleItemCount=visibleItemCount;
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The scroll bar shows only while the list is moving and is hidden again when
                // scrolling stops.
                nearbyPeopleList.setVerticalScrollBarEnabled(true);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    nearbyPeopleList.setVerticalScrollBarEnabled(false);
                }

                // Position counts include header and footer rows; for example, first position 10
                // plus 6 children reaching a count of 16 means the end is in view, and the next
                // page is asked for.
                if ((view.getFirstVisiblePosition() + view.getChildCount()) >= (nearbyPeopleList.getCount())
                        ) {
                    loadMore();
                }
            }
        });
        nearbyPeopleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When a footer is attached, the last row is the load-more footer and is not a
                // person, so a click there opens nothing.
                if (nearbyPeopleList.getFooterViewsCount() == 0 || position != parent.getCount() - 1) {
                    Intent intent = new Intent(NearByPeopleActivity.this, UserInfoActivityNew.class);

                    Bundle bundle = new Bundle();
                    // The row's adapter id is used as the index into commentItems to get the user
                    // id passed to the profile screen.
                    bundle.putString("userid", commentItems.get((int) id).get("userId").toString());

                    intent.putExtras(bundle);
                    startActivity(intent);
                    NearByPeopleActivity.this.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.base_slide_remain);
                }
            }
        });

        filtrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown and the filter screen is not
                // opened.
                if (!FuncUtil.isNetworkAvailable(NearByPeopleActivity.this)) {

                    DialogUtil.showToast(getString(R.string.error_4),
                            NearByPeopleActivity.this);
                    return;
                }
                Intent intent = new Intent();

                intent.putExtra("gender", tag);
                intent.putExtra("nation", nation);
                intent.setClass(NearByPeopleActivity.this,
                        UserFilterActivity.class);
                startActivityForResult(intent, FILTER_BACK_CODE);
                NearByPeopleActivity.this.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
            }
        });

        nearbyPeopleList.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the current filters, and onSuccess then
                // clears the list before adding the reply.
                pageIndex = 1;
                freebaoService.findNearByPeople(pageIndex, latitude, longitude, tag, nation, city);
                showMoreLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the filter screen changes the country and gender filters
        // and restarts paging.
        if (resultCode == RESULT_OK && requestCode == FILTER_BACK_CODE) {
            Bundle b = data.getExtras();
            if (b != null) {
                nation = b.getString("countryCode","");
                tag = b.getString("gender");
                pageIndex = 1;
                showMoreLoad();
                freebaoService.findNearByPeople(pageIndex, latitude, longitude, tag, nation, city);
                Toast.makeText(getApplicationContext(),getString(R.string.loading_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * pageIndex moves forward before the request and back on the last page, or when a request
     * fails (onException and onError), so it names the last page asked for. Example with totalPage
     * 3: from page 2 the call asks for 3; the next call computes 4, steps back to 3 and hides the
     * footer.
     */
    protected void loadMore() {

        pageIndex++;
        if (pageIndex <= totalPage) {
            freebaoService.findNearByPeople(pageIndex, latitude, longitude, tag, nation, city);
            // Only the visible view's footer shows the loading state; the grid footer also stops
            // taking clicks until loadFinish turns them back on.
            if (isListView) {
                listMoreText.setText(R.string.now_load);
            }else {
                gridMoreText.setText(R.string.now_load);
                gridMoreProgressBar.setVisibility(View.VISIBLE);
                gridMoreLayout.setClickable(false);
            }
        } else {
            pageIndex--;
            hideMoreLoad();
        }
    }

    /**
     * Hides the footer of whichever view is shown, so the other view's footer keeps its last
     * state.
     */
    private void  hideMoreLoad() {
        if (isListView) {
            listLoadMoreView.setVisibility(View.GONE);
        }else {
            gridMoreLayout.setVisibility(View.GONE);
        }
    }

    private void showMoreLoad() {
        if (isListView) {
            nearbyPeopleList.setVisibility(View.VISIBLE);
            listLoadMoreView.setVisibility(View.VISIBLE);
        }else {
            gridMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list footer and the grid footer together, whichever view is shown; the grid footer
     * becomes INVISIBLE rather than GONE.
     */
    private void noMatch(){
        listLoadMoreView.setVisibility(View.GONE);
        gridMoreLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the footer of the shown view after a reply: label back to "see more", grid spinner
     * hidden, grid footer clickable again.
     */
    private void loadFinish() {
        if (isListView) {
            listMoreText.setText(R.string.see_more);
        }else {
            gridMoreText.setText(R.string.see_more);
            gridMoreProgressBar.setVisibility(View.GONE);
            gridMoreLayout.setClickable(true);
        }
    }

    /**
     * 返回
     *
     * @param v
     */
    public void goBack(View v) {
        this.finish();
        this.overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
    }

    protected void onStart() {

        super.onStart();
        // Language setting is applied again each time the screen becomes visible.
        app.setLocale();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        // Dismisses the loading hint shown by showHintWindow when the cache was empty.
        CustomProgressDialog.dimiss();
    }

    private void showHintWindow(String msgStr) {
        CustomProgressDialog.show(this, msgStr, true, null);

    }

    /**
     * The empty-state layout is shown for both a null and an empty list.
     */
    private void showNoContent(){
        if(commentItems == null || commentItems.size() == 0){
            noContentLayout.setVisibility(View.VISIBLE);
        }else{
            noContentLayout.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... obj) {
        if (!isActive)
            return;
        // obj[0] holds the request code; 545 is the only code handled, and any other reply is
        // ignored.
        switch (Integer.valueOf(obj[0].toString())) {
            case 545:
                if (commentItems == null)
                    return;
                nearbyPeopleList.onRefreshFinish();
                ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) obj[1];
                // The reply is a one-element list whose first map holds the requested page, the
                // total page count and the rows of that page under childItems.
                int ToPage = (Integer) items.get(0).get("toPage");
                totalPage = (Integer) items.get(0).get("totalPage");

                // Page 1, or 0, means a fresh search, so older rows are dropped before the new
                // ones are added.
                if (ToPage == 1 || ToPage == 0) {
                    commentItems.clear();
                }

                ArrayList<HashMap<String, Object>> cItems = (ArrayList<HashMap<String, Object>>) items
                        .get(0).get("childItems");

                // The footer is attached once, when a first page has rows and no footer is present
                // yet.
                if (nearbyPeopleList.getFooterViewsCount() == 0
                        && ToPage == 1 && cItems.size() != 0) {
                    nearbyPeopleList.addFooterView(loadView);
                }
                loadFinish();
                if (commentItemsTemp != null) commentItemsTemp.addAll(cItems);
                commentItems.addAll(cItems);
                listAdapter.notifyDataSetChanged();
                // Keeps the first visible row in place after the refresh; with last index 8 and 4
                // visible rows it selects 8 - 4 + 1 = 5.
                nearbyPeopleList.setSelection(visibleLastIndex - visibleItemCount + 1);
                gridAdapter.notifyDataSetChanged();
                showNoContent();
                // Non-empty results are written to the cache; an empty first page also hides both
                // load-more footers.
                if (commentItems.size() != 0) {
                    addLocalData();
                } else {
                    Toast.makeText(getApplicationContext(),R.string.no_people_matched, Toast.LENGTH_SHORT).show();
                    if (ToPage == 1 || ToPage == 0){
                        noMatch();
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onUpdateUI(Object... obj) {

    }

    @Override
    public void onException(Object... obj) {
        // obj[1] is read as the message text that the toast below shows.
        String msg = (String) obj[1];
        switch (Integer.valueOf(obj[0].toString())) {
            case 545:
                showNoContent();
                // Undoes the page step taken by loadMore so a retry asks for the same page again;
                // page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                break;
            default:break;
        }
    }

    @Override
    public void onError(Object... obj) {
        switch (Integer.valueOf(obj[0].toString())) {
            case 545:
                showNoContent();
                // Same rollback as in onException, with a fixed error text instead of the server
                // message.
                if (pageIndex > 1) pageIndex--;
                Toast.makeText(getApplicationContext(),R.string.ui_text115, Toast.LENGTH_SHORT).show();
                break;
            default:break;
        }
    }
    /**
     * Receives fixes from the client set up in startLocation and turns each fix into a new
     * first-page search.
     */
    public class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // Coordinates are kept as strings because findNearByPeople takes them in that form;
            // they are parsed back to numbers for the stored LocationInfo.
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            city = location.getCity();
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLatitude(Double.valueOf(latitude));
            locationInfo.setLongitude(Double.valueOf(longitude));
            locationInfo.setCity(city);
            // The fix is shared through the application object and also saved in shared
            // preferences, as floats, for later reads.
            if (app != null) {
                app.setLocationInfo(locationInfo);
                SharedPreferences spf = app.getApplicationContext().getSharedPreferences("LocationInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                editor.putFloat("latitude", Float.valueOf(latitude));
                editor.putFloat("longitude", Float.valueOf(longitude));
                editor.putString("city", city);
                editor.commit();
            }

            // Each fix starts a first-page search with an empty gender value instead of tag, while
            // still sending the current country and city.
            if (freebaoService != null) {
                pageIndex = 1;
                freebaoService.findNearByPeople(1, latitude, longitude, "", nation, city);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
