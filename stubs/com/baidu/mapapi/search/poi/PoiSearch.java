// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (the SDK needs Android
// native libraries and Baidu's cloud, whose place database can't be had here): a small place search
// in memory. PLACES is its place database (a test puts its places there). A nearby search answers
// the places within the option's radius (metres) of its location whose name or address holds its
// keyword, nearest first, up to its page capacity, or RESULT_NOT_FOUND when none match; the answer
// reaches the listener on the main thread, as the SDK's does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearch {

    /** The places every search looks in. */
    public static final List<PoiInfo> PLACES = new CopyOnWriteArrayList<PoiInfo>();

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        String keyword = option.keyword == null ? "" : option.keyword.toLowerCase(Locale.ROOT);
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo place : PLACES) {
            String text = (place.name + " " + place.address).toLowerCase(Locale.ROOT);
            if (place.location != null && text.contains(keyword) && metres(option.location, place.location) <= option.radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> metres(option.location, place.location)));
        final OnGetPoiSearchResultListener target = listener;
        final PoiResult result = new PoiResult();
        result.getAllPoi().addAll(found.subList(0, Math.min(found.size(), option.pageCapacity)));
        result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search: the searches after this reach no listener. */
    public void destroy() {
        listener = null;
    }

    /** The distance between two points on the earth, in metres (haversine). */
    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
