/*
 * Lets the user pick a place for a post. It first checks for location permission, then listens for
 * fixes from the Baidu location client, and then runs Baidu nearby POI searches around the latest
 * fix and shows the results in a list. The fix is stored in fields that every later search reads,
 * so typed keywords are searched around the last known position. Each successful search rebuilds
 * dataList from a city entry, the current address entry and the results, and moves any place
 * passed in by the caller to the top. It then writes the list to the cache that fills the screen
 * on the next open. Picking an entry returns it as the "poiInfo" result extra, and the hide option
 * returns a null one.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fb.R;
import com.fb.adapter.LocationAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;

public class LocationActivity extends SwipeBackActivity implements OnGetPoiSearchResultListener, View.OnClickListener {

    /**
     * Set from the latest fix in onReceiveLocation. searchNeayBy centres every search on these, so
     * before the first fix they are 0.0.
     */
    double longitude, latitude;
    /**
     * Only overwritten when a fix reports a radius, so it can keep an older value.
     */
    float radius;
    String addrStr, city, district, province;
    float direction;
    int locType;
    private LocationClient mLocationClient;
    /**
     * Kept so onDestroy can unregister the same instance that startLocation registered.
     */
    private com.fb.activity.post.LocationActivity.MyLocationListener myListener;
    private PoiSearch mPoiSearch;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LocationAdapter locationAdapter;
    /**
     * Starts as the cached list loaded in initVieew. onGetPoiResult clears and refills this same
     * list.
     */
    ArrayList<PoiInfo> dataList = new ArrayList<>();
    /**
     * City-level entry built from the latest fix; its address is an empty string.
     */
    private PoiInfo cityPoiInfo;
    /**
     * Entry for the device's own street address from the latest fix.
     */
    private PoiInfo firstPoiInfo;
    /**
     * Place passed in by the caller, or null. Search results are reordered so it stays at the top.
     */
    private PoiInfo localPoiInfo;
    /**
     * Keyword used whenever the search box is empty.
     */
    private String searchDefaultStr = "街道";
    private ClearableEditText editText;
    private TextView textBack, tipsTxt, hideAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar runs again on every layout change of the window, not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        setContentView(R.layout.location_layout);
        initVieew();
        initAction();
    }

    private void initVieew() {
        hideAddr=findViewById(R.id.text_hide);
        // Read before the adapter is built, so the adapter gets the current selection on its first
        // draw.
        localPoiInfo= getIntent().getParcelableExtra("poiInfo");
        if(null!=localPoiInfo){//有定位信息需要显示【不显示定位】
            hideAddr.setVisibility(View.VISIBLE);
        }
        // The cached list from the last search is shown at once, before permission or a fix is
        // available.
        dataList =DictionaryOpenHelper.getNearAddressCache(this);
        recyclerView = findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        locationAdapter = new LocationAdapter(this);
        locationAdapter.setDataList(dataList,localPoiInfo);
        recyclerView.setAdapter(locationAdapter);
        tipsTxt=findViewById(R.id.search_result_tips);
        textBack = findViewById(R.id.text_cancel);
        editText = findViewById(R.id.edit_search);
        textBack.setOnClickListener(this);
        hideAddr.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box falls back to the default keyword search and hides the tips
                // line; any text is searched as typed. Searches use the last fix, so text typed
                // before the first fix searches around 0,0.
                String search = editable.toString();
                if (FuncUtil.isStringEmpty(search)) {
                    searchNeayBy("");
                    tipsTxt.setVisibility(View.GONE);
                } else {
                    searchNeayBy(search);
                    tipsTxt.setVisibility(View.VISIBLE);
                }
            }
        });

        locationAdapter.setOnItemClick(new LocationAdapter.OnItemClick() {
            @Override
            public void OnItemClick(PoiInfo poiInfo) {
                // The result is set before leaving, so the caller's onActivityResult receives the
                // chosen place under "poiInfo".
                Bundle bundle=new Bundle();
                Intent intent=new Intent();
                bundle.putParcelable("poiInfo",poiInfo);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                onBackPressed();
                goBack();
            }
        });
    }

    private void initAction() {
        // Runtime permission checks only exist from Android M, so older versions start locating
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkMorePermissions(this, PermissionUtils.PERMISSIONS_LOCATION, new PermissionUtils.PermissionCheckCallBack() {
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
        } else {
            startLocation();
        }
    }

    private void showPermissDialog() {
        // Shown when location access was refused earlier. Confirming requests again with code 114,
        // and cancelling closes the screen.
        DialogUtil.showPerssionInfo(this, getString(R.string.permiss_tips_f), getString(R.string.permiss_info_f), new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                PermissionUtils.checkAndRequestMorePermissions(LocationActivity.this, PermissionUtils.PERMISSIONS_LOCATION,
                        114, () -> {
                            startLocation();
                        });
            }

            @Override
            public void OnCancle() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 107 and 114 are handled here. Other codes only reach super.
        if (requestCode == 107 || requestCode == 114) {
            // After the system dialog, a grant starts locating and any refusal leads to the
            // settings prompt.
            PermissionUtils.onRequestMorePermissionsResult(this, PermissionUtils.PERMISSIONS_LOCATION, new PermissionUtils.PermissionCheckCallBack() {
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

    private void toCheckSetting() {
        // Confirming opens this app's system settings page. Cancelling keeps the screen open with
        // only the cached results.
        PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips),
                getString(R.string.permiss_tips_f), getString(R.string.ui_text557), getString(R.string.live_txt82), true, new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        PermissionUtils.toAppSetting(LocationActivity.this);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    private void startLocation() {
        // The listener is registered before start() so the first fix reaches it. The options ask
        // for GPS, the full address and bd09ll coordinates, which the nearby search later uses
        // unchanged.
        myListener = new MyLocationListener();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setNeedDeviceDirect(true);
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, and all fields keep their previous values.
            if (location == null)
                return;
            //获取定位类型、定位错误返回码，具体信息可以查看百度定位SDK的开发文档
            locType = location.getLocType();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            if (location.hasRadius()) {
                radius = location.getRadius();
            }

            // addrStr is only updated for network-based fixes.
            if (locType == BDLocation.TypeNetWorkLocation) {
                addrStr = location.getAddrStr();
            }
            direction = location.getDirection();

            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            // Both entries share these coordinates. The city entry is named after the city with an
            // empty address, while the personal entry uses the full address string as both name
            // and address.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.name = city;
            poiInfo.location = latLng;
            poiInfo.address = "";
            poiInfo.city = city;
            cityPoiInfo = poiInfo;

            PoiInfo poiInfoPerson = new PoiInfo();
            poiInfoPerson.address = location.getAddrStr();
            poiInfoPerson.city = location.getCity();
            poiInfoPerson.location = latLng;
            poiInfoPerson.name = location.getAddrStr();
            firstPoiInfo = poiInfoPerson;
            // Once the fix is stored, a default-keyword search starts on a new thread so the list
            // refreshes around the new position.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    searchNeayBy("");
                }
            }).start();
        }
    }

    private void searchNeayBy(String search) {
        // This creates the PoiSearch on the first call and reuses it. Results come back through
        // onGetPoiResult on this activity.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        // Searches within 1000 m of the last fix and asks for up to 20 results per page. An empty
        // search uses searchDefaultStr.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.keyword(FuncUtil.isStringEmpty(search) ? searchDefaultStr : search);
        poiNearbySearchOption.location(new LatLng(latitude, longitude));
        poiNearbySearchOption.radius(1000);
        poiNearbySearchOption.pageCapacity(20);
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // No result, or a not-found error, shows a toast and keeps the current list.
        if ((poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Any other error, or a successful result with no POIs, leaves the list and the cache
        // untouched.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR
                && poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            // Rebuilt from scratch each time: the city entry, the address entry, then the search
            // results in order. For example, results A and B give [city, address, A, B].
            dataList.clear();
            if (cityPoiInfo != null && !dataList.contains(cityPoiInfo)) {
                dataList.add(cityPoiInfo);
            }
            if (firstPoiInfo != null && !dataList.contains(firstPoiInfo)) {
                dataList.add(firstPoiInfo);
            }
            dataList.addAll(poiResult.getAllPoi());

            // When the caller passed a selection, the entry with the same name is moved to index
            // 0, or the passed entry is inserted there if none matches. Entries with a null name
            // never match. The loop stops right after the move, so removing while
            // iterating is fine.
            if(null!=localPoiInfo){
                // With [city, address, A, B] and a passed place named B, the list becomes [B,
                // city, address, A]. With no match, the passed entry is prepended, giving five
                // entries.
                boolean isChangeTop=false;
                for(int i=0;i<dataList.size();i++){
                    PoiInfo poiInfo=dataList.get(i);
                    if(poiInfo.name != null && poiInfo.name.equals(localPoiInfo.name)){
                        dataList.remove(poiInfo);
                        dataList.add(0,poiInfo);
                        isChangeTop=true;
                        break;
                    }
                }
                if(!isChangeTop){
                    dataList.add(0,localPoiInfo);
                }
            }

            // The adapter also gets the selection. The rebuilt list is written to the cache that
            // initVieew reads on the next open.
            locationAdapter.setDataList(dataList,localPoiInfo);
            DictionaryOpenHelper.insertNearAddressCache(dataList, this);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onClick(View view) {
        // Cancel leaves without setting a result. Hide returns RESULT_OK with a null "poiInfo" so
        // the caller can clear its location.
        switch (view.getId()){
            case R.id.text_cancel:
                goBack();
                break;
            case R.id.text_hide:
                Bundle bundle=new Bundle();
                Intent intent=new Intent();
                bundle.putParcelable("poiInfo",null);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // goBack hides the keyboard, finishes the activity and sets the exit animation before the
        // default back handling runs.
        goBack();
        super.onBackPressed();
    }

    private void goBack(){
        // The keyboard is hidden while editText is still attached, before finish.
        FuncUtil.hideKeyboard(this, editText);
        finish();
        // Called after finish, this replaces the default exit animation with the slide-out to the
        // right.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping keeps fixes from arriving after destroy. The client only
        // exists if startLocation ran.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        if (mPoiSearch != null) {
            // Set to null so a later searchNeayBy call would build a new instance instead of
            // reusing a destroyed one.
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }
}
