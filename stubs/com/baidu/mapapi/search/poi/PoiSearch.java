// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (the SDK needs Android
// native libraries and Baidu's cloud, whose place database can't be had here): a plain stand-in
// that lets the code run. A nearby search has no places to look in, so it reports RESULT_NOT_FOUND
// to the listener on the main thread, as the SDK does for an empty answer.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final OnGetPoiSearchResultListener target = listener;
        final PoiResult result = new PoiResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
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
}
