/*
 * Shows the locally cached system notices in a list and reloads them whenever a broadcast with
 * action "action_rcv_system_notice" arrives. onCreateView registers the receiver, binds the views
 * and then loads the cache into noticeItems, the list handed to the adapter. updateUi and
 * cleanData change that same list in place and then notify the adapter. updateUi also marks the
 * notices as read, and cleanData also deletes the cache. onDestroy unregisters the receiver.
 */
package com.fb.fragment.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.adapter.SystemNoticeAdapter;
import com.fb.bean.SystemNotice;
import com.fb.db.DictionaryOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Description:系统互动消息
 */
public class SystemNoticeFragment extends Fragment{

    /**
     * Empty-state view: it is made visible whenever noticeItems holds no entries.
     */
    private View noContentLayout;
    private ListView listview;
    private SystemNoticeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced, so a
     * notifyDataSetChanged call is enough to redraw.
     */
    private ArrayList<SystemNotice> noticeItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notice_fragment_layout, container, false);
        // The receiver is registered on the host activity here and removed in onDestroy, so
        // notices keep arriving for as long as this fragment exists.
        registerBroadcast();
        initView(v);
        initAction();
        return v;
    }

    private void initView(View view) {
       listview = (ListView) view.findViewById(R.id.timeline);
       noContentLayout = view.findViewById(R.id.no_content_layout);
    }

    private void initAction() {
        // The cache lookup may return null, in which case an empty list is used instead so that
        // the later clear and addAll calls on noticeItems have an object to work on.
        noticeItems = DictionaryOpenHelper.getSystemNoticeCache(getActivity())  ;
        if(noticeItems == null){
            noticeItems = new ArrayList<>();
        }
        adapter = new SystemNoticeAdapter(getActivity(), noticeItems);
        // Passing null removes the separator lines between rows.
        listview.setDivider(null);
        listview.setAdapter(adapter);
        // Runs after the adapter is set, so the empty layout matches whatever the cache held, for
        // example visible when it held zero notices.
        showNoContent();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi();
        }
    };

    /**
     * Reloads the whole cache on each broadcast rather than adding only the new notice, then marks
     * the notices read once they are on screen.
     */
    private void updateUi() {
        noticeItems.clear();
        ArrayList<SystemNotice> cache = DictionaryOpenHelper.getSystemNoticeCache(getActivity());
        if (cache != null) {
            noticeItems.addAll(cache);
        }
        adapter.notifyDataSetChanged();
        showNoContent();
        DictionaryOpenHelper.setReadSystemNotice(getActivity());
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_rcv_system_notice");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws if the receiver is not currently registered; the exception is
     * caught and ignored so onDestroy always reaches super.onDestroy.
     */
    private void unresigterBroadcast() {
        try {
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    /**
     * Clears both the on-screen list and the stored cache, so the next broadcast-triggered reload
     * starts from whatever is stored afterwards.
     */
    public void cleanData() {
        noticeItems.clear();
        adapter.notifyDataSetChanged();
        DictionaryOpenHelper.deleteSystemNoticeCache(getActivity());
    }

    @Override
    public void onDestroy() {
        unresigterBroadcast();
        super.onDestroy();
    }

    private void sort() {
        if (noticeItems != null && noticeItems.size() > 1) {
            Collections.sort(noticeItems, new Comparator<SystemNotice>() {

                @Override
                public int compare(SystemNotice user1, SystemNotice user2) {
                    long user1Min = getMin(user1.getCreateTime());
                    long user2Min = getMin(user2.getCreateTime());

                    return (int) (user2Min - user1Min);
                }

            });
        }

    }

    /**
     * 获取时间的分钟数
     */
    @SuppressWarnings("deprecation")
    private int getMin(String time) {
        // A value with a T between its date and time parts is changed to use a space so that it
        // matches the pattern below.
        time = time.replace("T", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int result = 0;
        try {
            // Milliseconds are divided down to whole minutes since the epoch; if the text does not
            // parse, the method returns 0.
            result = (int) (sdf.parse(time).getTime() / 1000 / 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showNoContent() {
        if (noticeItems == null || noticeItems.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
        }
    }

}
