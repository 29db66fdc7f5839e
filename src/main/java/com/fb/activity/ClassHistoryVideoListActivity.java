/*
 * Shows the class playback videos for the logged-in student in a RecyclerView, and plays a tapped
 * one through VideoLandscapePlayActivity. onCreate binds the views, initView connects the adapter,
 * the cancel button and pull-to-refresh, and getData loads the list. getData fetches it with a
 * Retrofit call, refills dataList in place on a valid response, and in every case calls
 * showNopage, which stops the refresh spinner and switches between the empty view and the tips. A
 * separate button opens ClassLocalVideoListActivity.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.adapter.ClassHistoryVideoListAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.classbean.ClassHistoryBean;
import com.fb.bean.classbean.HistoryBean;
import com.fb.tencentlive.views.VideoLandscapePlayActivity;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassHistoryVideoListActivity extends SwipeBackActivity {


    /**
     * Starts this screen from any activity with the slide-in animation used across these screens.
     */
    public static void openActivity(Activity activity){
        Intent intent = new Intent(activity, ClassHistoryVideoListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }


    ClassHistoryVideoListAdapter listAdapter;
    /**
     * The same list instance goes to the adapter; getData clears and refills it rather than
     * replacing it, so notifyDataSetChanged reaches the adapter.
     */
    List<HistoryBean> dataList = new ArrayList<>();

    @BindView(R.id.rel_list)
    RecyclerView recyclerView;


   @BindView(R.id.no_content_layout)
    TextView noPage;

    @BindView(R.id.item_tips)
    TextView tips;

    @BindView(R.id.list_swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    @OnClick({R.id.localVideo})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.localVideo:
                ClassLocalVideoListActivity.openActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.history_videolist_layout);
        // Must come before initView, which uses the @BindView fields that this call fills.
        ButterKnife.bind(this);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
        initView();
        getData();
    }

    private void initView() {
        listAdapter = new ClassHistoryVideoListAdapter(this, dataList);
        listAdapter.setVideoOnclick(data ->
                VideoLandscapePlayActivity.openActivity(ClassHistoryVideoListActivity.this, data, false));
        recyclerView.setAdapter(listAdapter);

        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });

        this.mSwipeLayout
                .setColorSchemeResources(R.color.headtitle);
        this.mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull reloads the whole list; showNopage ends the spinner whether the
                        // call succeeds or fails.
                        getData();
                    }
                });
    }

    private void getData() {
        ApiManager.getInstence().getService()
                .getPlaybackInfoList(loginInfo.getPassId(), roleInfo.getStudentId())
                .enqueue(new Callback<ClassHistoryBean>() {
                    @Override
                    public void onResponse(Call<ClassHistoryBean> call, Response<ClassHistoryBean> response) {
                        ClassHistoryBean bean = response.body();
                        // Only a response that passes all four checks replaces the list; otherwise
                        // the rows already shown stay.
                        if(bean != null && bean.isOK() && bean.getResult() != null && bean.getResult().getDatas() != null){
                            dataList.clear();
                            dataList.addAll( bean.getResult().getDatas());
                            listAdapter.notifyDataSetChanged();
                        }
                        showNopage();
                    }

                    @Override
                    public void onFailure(Call<ClassHistoryBean> call, Throwable t) {
                        showNopage();
                    }
                });

    }

    private void showNopage(){
        mSwipeLayout.setRefreshing(false);
        // An empty list shows the empty view and hides the tips with INVISIBLE, so the tips keep
        // their space in the layout.
        if(dataList == null || dataList.isEmpty()){
            noPage.setVisibility(View.VISIBLE);
            tips.setVisibility(View.INVISIBLE);
        }else {
            noPage.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
    }
}
