/*
 * Shows a full-screen map centred on a latitude and longitude passed in the launching intent,
 * drawn by MapView inside a WebView, with a button that closes the screen. openActivity packs the
 * coordinates and starts it, and onCreate reads them back, fixes portrait orientation and loads
 * the map. While open it listens for a broadcast that can close it.
 */
package com.fb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fb.R;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.view.MapView;

/**
 * 包含地图的界面.包括所有定位信息活动
 */
public class FullMapActivity extends BaseActivity{

    private WebView webView;//加载地图
    private ImageView cancle;
    StopClassReceiver receiver;

    /**
     * Both coordinates travel as strings under the keys that onCreate reads back.
     */
    public static void openActivity(Context context, String lat, String lng) {
        Intent intent = new Intent(context, FullMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("latitude", lat);//纬度信息
        bundle.putString("longitude", lng);//经度信息
        intent.putExtras(bundle);
        // Needed when the context is not an Activity, which cannot start an activity without a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        AppStatusBarUtil.immersive(this, false);
        webView = (WebView) findViewById(R.id.fullwebView);
        cancle = (ImageView) findViewById(R.id.text_cancel);
        cancle.setOnClickListener(view -> finish());
        //获取传递而来的上一个界面所传递过来的数据,经纬度
        Bundle bundle = getIntent().getExtras();
        String latitude = bundle.getString("latitude");
        String longitude = bundle.getString("longitude");
        // 布局为竖显
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MapView fullMap = new MapView(webView, latitude, longitude, "", "location_big.png");
        fullMap.load();
        // 接收关闭实时视频的广播
        String filterAction = "action_video_closeotheractivity";
        IntentFilter broadCastFilter = new IntentFilter(filterAction);
        receiver = new StopClassReceiver();
        // Registered here and unregistered in onDestroy, so the screen can be closed from
        // elsewhere while it is open.
        registerReceiver(receiver, broadCastFilter);

    }

    /**
     * 广播，接收关闭步骤
     */
    public class StopClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, so only an intent that sets stopclass to true
            // closes the screen.
            boolean stop = intent.getBooleanExtra("stopclass", false);
            if (stop) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch lets
            // super.onDestroy run regardless.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
