/*
 * Shows a paged list of teaching records for either the current or the previous month, with the
 * current month selected first. The list first shows rows cached by DictionaryOpenHelper, slot 0
 * for the current month and slot 1 for last month. Those rows are then replaced by pages fetched
 * through ApiManager, ten rows per request. Pull-to-refresh and month switches reset pageIndex to
 * 1. Load-more moves pageIndex one page forward, and a failed request moves it back. The shared
 * fields pageIndex and selMonth are also read by each async callback to drop replies that no
 * longer match.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.adapter.ClassInfomationAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.classbean.RecordBean;
import com.fb.bean.classbean.TeachingRecordBean;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.PullToRefreshListView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassInfomationActivity extends SwipeBackActivity {
    @BindView(R.id.rb_one)
    RadioButton radioButtonOne;
    @BindView(R.id.rb_two)
    RadioButton radioButtonTwo;
    @BindView(R.id.list_view)
    PullToRefreshListView2 listView;
    @BindView(R.id.no_content_layout)
    ImageView noPage;

    private ClassInfomationAdapter adapter;
    /**
     * All three hold "yyyy-MM" strings. selMonth is always equal to one of the other two, and that
     * equality picks the cache slot.
     */
    private String selMonth, currMonth, lastMonth;
    /**
     * pageIndex is the 1-based page last requested. totalPage is set only from a first-page reply,
     * so it stays 0 until one arrives.
     */
    protected int pageIndex = 1, totalPage = 0;

    private List<RecordBean> datas = new ArrayList<>();

    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, ClassInfomationActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_inform_layout);
        // initStatusBar runs again on every layout pass of the decor view, not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initAction();
    }

    private void initAction() {
        currMonth = getCurrMonth();
        lastMonth = getLastMonth();
        selMonth = currMonth;
        // Cached rows for the current month are shown at once, before the first request returns.
        datas = DictionaryOpenHelper.getClassInformation(this, 0);
        adapter = new ClassInfomationAdapter(this);
        adapter.setDatas(datas);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.hideFooter();
        listView.setOnRefreshListener(this::refresh);
        // The page is advanced before the check and rolled back if it passes the end. For example,
        // with totalPage 3 and pageIndex 3, the index becomes 4, fails the check, and returns to
        // 3.
        listView.setOnLoadMoreListener(() -> {
            pageIndex += 1;
            if (pageIndex <= totalPage) {
                requestData();
            } else {
                pageIndex -= 1;
                listView.hideFooter();
            }
        });
        requestData();
    }

    private String getLastMonth() {
        Calendar c = Calendar.getInstance();//获取当前日期
        c.add(Calendar.MONTH, -1);//月份重叠的时候自动向前进，如3-1=2，而2-1=1
        int currYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. Going back from January lands on month 12
        // of the prior year.
        int month = c.get(Calendar.MONTH) + 1;
        // The zero padding keeps this string in the same form as getCurrMonth, so equals checks
        // against selMonth match.
        if (month < 10) {
            return "" + currYear + "-0" + month;
        } else {
            return "" + currYear + "-" + month;
        }
    }

    private String getCurrMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    private void refresh() {
        pageIndex = 1;
        requestData();
    }

    private void requestData() {
        // The page and month are captured when the request is sent, so the callbacks can compare
        // them with the fields as they are later.
        final int reqPage = pageIndex;
        final String reqMonth = selMonth;
        HashMap<String, Object> map = new HashMap<>();
        map.put("passId", loginInfo.getPassId());
        map.put("teacherId", roleInfo.getTeacherId());
        map.put("dateSeg", selMonth);
        // The page size is sent as the string "10". The same size is parsed back when the reply
        // decides whether to show the footer.
        map.put("pageSize", "10");
        map.put("pageNumber", pageIndex);
        Call<TeachingRecordBean> call = ApiManager.getInstence().getService().getTeachingInformationList(map);
        call.enqueue(new Callback<TeachingRecordBean>() {
            @Override
            public void onResponse(Call<TeachingRecordBean> call, Response<TeachingRecordBean> response) {
                // An answer for a page or month that is no longer the one requested last is dropped.
                if (reqPage != pageIndex || !reqMonth.equals(selMonth)) {
                    return;
                }
                listView.onRefreshFinish();
                listView.stopLoadMore();
                TeachingRecordBean recordBean = response.body();
                // A null body, a non-OK result or missing datas leaves the list untouched. Only
                // the empty-state image is updated, and a later page is given back to be asked again.
                if (null != recordBean && recordBean.isOK() && null != recordBean.getResult() && null != recordBean.getResult().getDatas()) {
                    List<RecordBean> newDatas = recordBean.getResult().getDatas();
                    // A first page resets totalPage and the shown rows, and is written to the
                    // cache slot matching the selected month.
                    if (pageIndex == 1) {
                        totalPage = recordBean.getResult().getTotalPage();
                        datas.clear();
                        if (selMonth.equals(currMonth)) {
                            DictionaryOpenHelper.insertClassInfromation(ClassInfomationActivity.this, newDatas, 0);
                        } else if (selMonth.equals(lastMonth)) {
                            DictionaryOpenHelper.insertClassInfromation(ClassInfomationActivity.this, newDatas, 1);
                        }
                    }
                    datas.addAll(newDatas);
                    // The footer is shown only when more pages remain and this page came back
                    // full. With totalPage 3, a page 1 reply of 10 rows shows it, 7 rows hide it,
                    // and any page 3 reply hides it.
                    if (recordBean.getResult().getTotalPage() != pageIndex) {
                        if (newDatas.size() >= Integer.parseInt("10")) {
                            listView.showFooter();
                        } else {
                            listView.hideFooter();
                        }
                    } else {
                        listView.hideFooter();
                    }
                    // The rows have already been copied into datas by addAll, so clearing newDatas
                    // leaves the shown list intact.
                    newDatas.clear();
                    adapter.setDatas(datas);
                } else if (reqPage > 1) {
                    pageIndex -= 1;
                }
                showNopage();
            }

            @Override
            public void onFailure(Call<TeachingRecordBean> call, Throwable t) {
                // Stale failures are ignored in the same way as stale replies.
                if (reqPage != pageIndex || !reqMonth.equals(selMonth)) {
                    return;
                }
                if (reqPage > 1) {
                    pageIndex -= 1;
                }
                listView.onRefreshFinish();
                listView.stopLoadMore();
                listView.hideFooter();
                showNopage();
            }
        });
    }

    private void showNopage() {
        // The empty-state image tracks datas, so it reflects cached rows as well as fetched ones.
        if (datas.isEmpty()) {
            noPage.setVisibility(View.VISIBLE);
        } else {
            noPage.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.button_goback, R.id.rb_one, R.id.rb_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_goback:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.rb_one:
                // Tapping the month already selected does nothing. Otherwise the old list is
                // cleared, the cache for the new month is shown, and page 1 is fetched.
                if (!selMonth.equals(currMonth)) {
                    selMonth = currMonth;
                    datas.clear();
                    datas = (ArrayList) DictionaryOpenHelper.getClassInformation(this, 0);
                    adapter.setDatas(datas);
                    listView.hideFooter();
                    refresh();
                }
                break;
            case R.id.rb_two:
                if (!selMonth.equals(lastMonth)) {
                    selMonth = lastMonth;
                    datas.clear();
                    datas = (ArrayList) DictionaryOpenHelper.getClassInformation(this, 1);
                    adapter.setDatas(datas);
                    listView.hideFooter();
                    refresh();
                }
                break;
        }
    }
}
