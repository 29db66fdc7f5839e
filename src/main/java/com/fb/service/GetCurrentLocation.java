/*
 * Background service that receives periodic location fixes from the Baidu LocationClient. It
 * records a fix only when it lies at least referenceRange metres from the last recorded one,
 * measured by the haversine formula in Distance. Recording uploads the coordinates through
 * FreebaoService, saves them into the app's LocationInfo and broadcasts an event. onStartCommand
 * either stops the service when the "data" bundle's "stop" flag is true, or resets the counters
 * and asks the client for an immediate fix.
 */
package com.fb.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fb.MyApp;
import com.fb.data.LocationInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;

public class GetCurrentLocation extends Service implements IFreebaoCallback{

	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * -1 selects the upload variant that sends null for lac and cell id.
	 */
	private int cellIDs = -1;
	private int lac = 0;
	private String city = "";
	private String country = "";

	private LocationManager locationManager;
	private Handler handler;
	private MyApp app;
	private int sendCount = 0;
	private int backCount = 0;
	private FreebaoService freebaoService;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				city = location.getCity();
				// lastLatitude and lastLongitude start at 0,0, so the first fix nearly always
				// passes and is recorded.
				if (checkLocationSpan()) {
					lastLatitude = latitude;
					lastLongitude = longitude;
					recordeLocationInfo();
				}
			}
		}
	}

	private double lastLatitude = 0.0;
	private double lastLongitude = 0.0;

	private boolean checkLocationSpan() {
		// The distance is truncated to whole metres before comparing, so 99.9 m counts as 99 and
		// does not reach the default 100.
		return (long) Distance(longitude, latitude, lastLongitude, lastLatitude) >= referenceRange;
	}

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Haversine distance in metres, with longitude before latitude in each pair. Example: points
	 * 0.001 degrees of latitude apart give 1.745e-5 rad times 6378137, about 111 m.
	 */
	public static double Distance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// 纬度
		double Lat1 = rad(latitude1);
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;
		// 经度
		double Lng1 = rad(longitude1);
		double Lng2 = rad(longitude2);
		double b = Lng1 - Lng2;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Minimum movement in metres before a new fix is uploaded; it is read again on every fix.
	 */
	public static long referenceRange = 100;

	/**
	 * Scan interval in seconds; it is read only in onCreate, so 300 gives a 300000 ms span, and
	 * later changes have no effect until the service is recreated.
	 */
	public static long uploadRate = 300;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MyApp) getApplication();

		// The service passes itself as the callback, but its callback methods are empty, so upload
		// results are ignored.
		freebaoService = new FreebaoService(getApplicationContext(),this, (MyApp)getApplication());
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.disableCache(false);
		option.setAddrType("all");
		// request a location every uploadRate seconds
		option.setScanSpan((int)(uploadRate*1000));
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("location service start!");

		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getBundleExtra("data");
		}
		boolean start = false;
		if (bundle != null) {
			// The flag is read from the "stop" key, so true here means the service should stop.
			start = bundle.getBoolean("stop");
		}

		if (start) {
			if (handler != null) {
				handler.removeCallbacks(getLocation);
			}
			this.stopSelf();
		} else {
			// The last recorded position is not reset here, so the next fix is still compared
			// against it.
			latitude = 0.0;
			longitude = 0.0;
			sendCount = 0;
			backCount = 0;
			handler = new Handler();
			if (mLocationClient != null && mLocationClient.isStarted()){
				mLocationClient.requestLocation();
			} else{
				Log.d("LocSDK3", "locClient is null or not started");
			}
		}
		System.out.println("location service over!");
		return super.onStartCommand(intent, flags, startId);
	}

	private Runnable getLocation = new Runnable() {
		@Override
		public void run() {
			if (cellIDs == -1) {
				Location location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					if (FreebaoHttpService
							.isNetworkAvailable(getApplicationContext())) {
						if (locationManager
								.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							location = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						}
					}
				}
				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					handler.removeCallbacks(getLocation);
					recordeLocationInfo();
				} else {
					handler.postDelayed(getLocation, 20000);
				}
			} else {
				handler.removeCallbacks(getLocation);
				recordeLocationInfo();
			}
		}
	};



	private void recordeLocationInfo() {
		// The upload runs before the local save and broadcast; with no network it is skipped but
		// the fix is still saved and broadcast.
		repeatUpdateLocation();
		LocationInfo info = new LocationInfo();
		info.setCellId(cellIDs);
		info.setLac(lac);
		info.setLatitude(latitude);
		info.setLongitude(longitude);
		info.setCity(city);
		app.setLocationInfo(info);
		info.saveVaules(app.getApplicationContext());
		// Event 100 is broadcast on action COM.FREEBAO.LOCATION after each recorded fix.
		locationStatus(100);
	}

	private void locationStatus(int status) {
		Intent intent = new Intent();
		intent.putExtra("event", status);
		intent.setAction("COM.FREEBAO.LOCATION");
		sendBroadcast(intent);
	}

	private void repeatUpdateLocation() {
		// Uploads are serialized on the service instance.
		synchronized (this) {
			if (FreebaoHttpService.isNetworkAvailable(this)) {
				if (cellIDs == -1) {
					freebaoService.uploadLocation(String.valueOf(latitude),
							String.valueOf(longitude), city, country, null,
							null);
				} else {
					freebaoService.uploadLocation(String.valueOf(latitude),
							String.valueOf(longitude), city, country,
							String.valueOf(lac), String.valueOf(cellIDs));
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			// The listener is unregistered before the client stops, so no fix arrives during
			// teardown.
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onUpdateUI(Object... params) {

	}

	@Override
	public void onError(Object... params) {

	}

	@Override
	public void onSuccess(Object... params) {

	}

	@Override
	public void onException(Object... params) {

	}

}
