/*
 * Shows the red packets the user sent, starting from the database cache and then paging in 15
 * entries at a time from FreebaoService. initAction binds the cached items to the adapter and
 * requests page 1. Pull-to-refresh resets to page 1, and an idle scroll at the bottom asks for the
 * next page while one remains. Replies tagged 783 arrive through the IFreebaoCallback methods. A
 * page-1 reply sets totalPage, replaces items and rewrites the cache on a background thread, while
 * later pages are appended.
 */
package com.fb.fragment.redpacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.adapter.redpacket.SentRedPacketAdapter;
import com.fb.bean.redpacket.SentRedPacketInfo;
import com.fb.db.DBCommon;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.ActivityUtil;
import com.fb.utils.DialogUtil;
import com.fb.view.PullToRefreshListView2;

import java.util.ArrayList;
import java.util.HashMap;

public class SentLuckyMoneyFragment extends Fragment implements IFreebaoCallback {

    private PullToRefreshListView2 listView;
    /**
     * Backing list given to the adapter; replies clear and extend it in place.
     */
    private ArrayList<SentRedPacketInfo> items;
    private SentRedPacketAdapter adapter;
    private View noRecordTV;
    private FreebaoService freebaoService;
    /**
     * Page currently requested, 1-based; it is raised before a next-page request and lowered again
     * when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Page count reported by the latest page-1 reply.
     */
    private int totalPage = 0;
    private final int PAGE_SIZE = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.red_packet_list_fragment, container, false);
        initView(v);
        initAction();
        return v;
    }

    private void initView(View view) {
        listView = (PullToRefreshListView2) view.findViewById(R.id.list_view);
        noRecordTV = view.findViewById(R.id.no_content_layout);
    }

    private void initAction() {
        loadCache();
        adapter = new SentRedPacketAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.removeFooterView();
        freebaoService = new FreebaoService(getActivity(), this);
        requestData();
        listView.setOnScrollListener(scrollListener);
        // A refresh goes back to page 1, whose reply clears the list and resets totalPage.
        listView.setOnRefreshListener(new PullToRefreshListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                // Position 0 is ignored and the rest are shifted down by one, so row 1 opens the
                // user page for items[0].
                position = position - 1;
                String userId = items.get(position).getUserId();
                ActivityUtil.showUserPage(getActivity(), userId, null);
            }
        });
    }

    private void requestData() {
        freebaoService.getSentRedPacketList(pageIndex + "", PAGE_SIZE + "");
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // True once the last row is on screen: for example, first visible row 10 plus 6
                // visible children reaches a count of 16.
                if (view.getFirstVisiblePosition() + view.getChildCount() >= listView.getCount()) {
                    // pageIndex grows, and a request goes out, only while a further page exists
                    // within totalPage. totalPage stays 0 until page 1 has answered.
                    if (pageIndex < totalPage) {
                        pageIndex++;
                        requestData();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void showNoContent() {
        if (items == null || items.size() == 0) {
            noRecordTV.setVisibility(View.VISIBLE);
        } else {
            noRecordTV.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is built from whatever this returns, so cached packets show before the first
     * reply.
     */
    private void loadCache() {
        items = DBCommon.TableSentLuckyMoney.getSentLuckyMoneyCache(getActivity());
    }

    /**
     * The database write runs on a new thread so the UI thread is not held up; only page-1 lists
     * are stored.
     */
    private void insertCache(final ArrayList<SentRedPacketInfo> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBCommon.TableSentLuckyMoney.insertSentLuckyMoneyCache(getActivity(), list);
            }
        }).start();
    }

    @Override
    public void onSuccess(Object... data) {
        // data[0] carries the request tag and data[1] a list whose first map holds nowPage,
        // totalPage and infoList.
        int type = Integer.valueOf(data[0].toString());
        if (type == 783) {
            listView.onRefreshFinish();
            ArrayList<HashMap<String, Object>> mapList = (ArrayList<HashMap<String, Object>>) data[1];
            HashMap<String, Object> map = mapList.get(0);
            int nowPage = Integer.valueOf(map.get("nowPage").toString());
            // With totalPage 3 and page 1 loaded, two more bottom scrolls request pages 2 and 3,
            // and their replies skip this block and are appended.
            if (nowPage == 1) {
                totalPage = Integer.valueOf(map.get("totalPage").toString());
                items.clear();
            }
            ArrayList<SentRedPacketInfo> list = (ArrayList<SentRedPacketInfo>) map.get("infoList");
            if (nowPage == 1) {
                items.clear();
                if (list.size() == 0) {
                    noRecordTV.setVisibility(View.VISIBLE);
                } else {
                    noRecordTV.setVisibility(View.INVISIBLE);
                }
                insertCache(list);
            }
            // Reached for every page; on page 1 the list was just cleared, so it ends up holding
            // exactly the new page.
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {

    }

    /**
     * Shows the server's message as a toast and undoes the page increment, so after a failed page
     * 2 the next bottom scroll asks for page 2 again.
     */
    @Override
    public void onException(Object... data) {
        int type = Integer.valueOf(data[0].toString());
        if (type == 783) {
            showNoContent();
            listView.onRefreshFinish();
            pageIndex--;
            DialogUtil.showToast(data[1].toString(), getActivity());
        }
    }

    /**
     * Same recovery as onException but without a toast: the empty state is updated, the refresh
     * indicator stops and pageIndex is lowered by one.
     */
    @Override
    public void onError(Object... data) {
        int type = Integer.valueOf(data[0].toString());
        if (type == 783) {
            showNoContent();
            listView.onRefreshFinish();
            pageIndex--;
        }
    }

}
