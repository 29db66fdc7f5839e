/*
 * Third invite page. It shows a horizontal strip of posters fetched with type "2", a large preview
 * of the chosen one, and a generate button that opens InvitingDoneActivity with that item. mList
 * holds the fetched items and is read both by the response handler and by the adapter's item
 * listener. dataBean is the current choice: it is set to the first item when data arrives and
 * replaced on each tap. Generate does nothing until dataBean is set.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.adapter.InvitPosterAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.InvitBean;
import com.fb.utils.FuncUtil;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitingThreeActivity extends SwipeBackActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img)
    ImageView imageView;

    /**
     * Filled only from the server response. Positions reported by the adapter listener are used as
     * indexes into it.
     */
    List<InvitBean.ResultBean.DatasBean> mList = new ArrayList<>();
    InvitPosterAdapter posterAdapter;
    /**
     * Null until a response with items arrives or the user taps a poster. While it is null, the
     * generate button has no effect.
     */
    InvitBean.ResultBean.DatasBean dataBean;

    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, InvitingThreeActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviting_three_layout);
        ButterKnife.bind(this);

        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        posterAdapter = new InvitPosterAdapter(this);
        recyclerView.setAdapter(posterAdapter);
        // The tapped position indexes mList directly, so the adapter must list items in the same
        // order as mList.
        posterAdapter.setListener(position -> {
            dataBean = mList.get(position);
            GlideUtils.loadImg(this, imageView, dataBean.getImgUrl());
        });

        HashMap<String, Object> paramMaps = new HashMap<>();
        paramMaps.put("passId", loginInfo.getPassId());
        paramMaps.put("type", "2");
        paramMaps.put("userId", userInfo.getUserId());
        ApiManager.getInstence().getService().getInvitationActivityImgNew(paramMaps).enqueue(new Callback<InvitBean>() {
            @Override
            public void onResponse(Call<InvitBean> call, Response<InvitBean> response) {
                InvitBean invitBean = response.body();
                if (invitBean != null && invitBean.isOK()) {
                    if (invitBean.getResult() == null || invitBean.getResult().getDatas() == null) {
                        return;
                    }
                    // Clearing before adding means a repeated response replaces the list rather
                    // than appending to it.
                    mList.clear();
                    mList.addAll(invitBean.getResult().getDatas());
                    posterAdapter.setmList(mList);
                    // With an empty list there is no preview and dataBean keeps its earlier value,
                    // null on first load, so generate stays inert.
                    if (!mList.isEmpty()) {
                        dataBean = mList.get(0);
                        GlideUtils.loadImg(InvitingThreeActivity.this, imageView, mList.get(0).getImgUrl());
                    }
                }
            }

            @Override
            public void onFailure(Call<InvitBean> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.text_cancel, R.id.do_generate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;

            case R.id.do_generate:
                if (dataBean != null) {
                    // When the title is empty, the fallback string resource is written onto the
                    // item itself, so that list entry keeps this title afterwards.
                    if (FuncUtil.isStringEmpty(dataBean.getTitle())) {
                        dataBean.setTitle(getResources().getString(R.string.inviting_indi));
                    }
                    InvitingDoneActivity.openActivity(this, dataBean);
                }
                break;
        }
    }
}
