/*
 * Loads the follow tab of the live list. On attach it registers a receiver for the
 * language-change, reset and record-close broadcasts, and each of them resets to page 1 and calls
 * requestData. A language change first reloads lang from preferences. requestData runs the base
 * request, then, for non-tourists only, either fetches a page through getTomNewliveData with "2",
 * lang and a page size of "10", or, when offline, ends the refresh and load-more and steps
 * pageIndex back.
 */
package com.fb.fragment.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fb.MyApp;
import com.fb.utils.FreebaoHttpService;

public class TomLiveFollowFragment extends TomLiveBaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unresigterBroadcast();
    }

    private void registerBroadcast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_langs");
        intentFilter.addAction("action_reset_tomlive_data");
        intentFilter.addAction("action_record_close_live");
        // The receiver is registered on the activity in onAttach and removed from it in onDestroy,
        // so both calls need getActivity() to be non-null.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // A language change reloads page 1 through requestData, with its tourist and network
            // checks.
            if ("new_langs".equals(action)) {
                lang = sharedPreference.getKeyStr("new_langs");
                pageIndex = 1;
                requestData();
            } else if ("action_reset_tomlive_data".equals(action)
            ||"action_record_close_live".equals(action)) {
                pageIndex = 1;
                requestData();
            }
        }
    };

    @Override
    protected void requestData() {
        super.requestData();

        // For tourists only the base request runs, and nothing is fetched here.
        if(!MyApp.isTourist){

            if(!FreebaoHttpService.isNetworkAvailable(getActivity())){
                showHideView();
                baseList.onRefreshFinish();
                baseList.stopLoadMore();
                try {

                    int pagesize= Integer.parseInt("10");
                    // With a page size of 10, the footer is hidden when fewer than 9 items are
                    // loaded: 8 + 1 = 9 is less than 10.
                    if(mDataList.size()+1<pagesize){
                        baseList.hideFooter();

                    }
                }catch (Exception e){

                }
                // The page that failed to load is not counted: page 3 drops to 2, and page 1 stays
                // at 1.
                if (pageIndex != 1) {
                    pageIndex--;
                }

                return;
            }

            freebaoService.getTomNewliveData("2", "","", lang,"10", pageIndex+"");
        }


    }
}
