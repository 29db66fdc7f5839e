// Stand-in for the Baidu location SDK (com.baidu.location): Baidu's location cloud can't be
// reached here, so a request is answered from Android's own LocationManager (the last known GPS
// or network fix) and, where a Geocoder is present, its address. Without a fix the listeners get
// a location of type TypeCriteriaException, as the real SDK answers when it can't locate.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the Baidu SDK, which keeps locating every scanSpan milliseconds when that is 1000 or
     * more, this stub ignores scanSpan, so a start delivers a single location.
     */
    public void start() {
        if (!started) {
            started = true;
            requestLocation();
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                if (option.openGps) {
                    fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    result.locType = BDLocation.TypeGpsLocation;
                }
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    result.locType = BDLocation.TypeNetWorkLocation;
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        // These are Android's WGS-84 coordinates as they come; this stub ignores coorType, while
        // the Baidu SDK converts to the requested system, such as gcj02.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.hasRadius = fix.hasAccuracy();
        result.radius = fix.getAccuracy();
        if (option.needDeviceDirect && fix.hasBearing()) {
            result.direction = fix.getBearing();
        }
        if (option.wantsAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.province = address.getAdminArea();
                    result.city = address.getLocality();
                    result.district = address.getSubLocality();
                    result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
