/*
 * Second invite page. It shows template cards fetched with type "1" in a scaled card strip, and
 * the title of the selected card appears in topic. Tapping a card passes that card's position to
 * goToGenerate, while the generate button passes currentPos. Items whose isdefine is 1 open
 * InvitingThreeActivity, and any other item goes straight to InvitingDoneActivity. currentPos is
 * shared state: only the scale helper's select callback writes it, and the generate button reads
 * it.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.adapter.InviCardAdapter;
import com.fb.api.ApiManager;
import com.fb.bean.InvitBean;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.recy.CardScaleHelper;
import com.fb.view.recy.SpeedRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitingTwoActivity extends SwipeBackActivity {
    @BindView(R.id.recyclerview)
    SpeedRecyclerView recyclerView;
    @BindView(R.id.topic)
    TextView topic;

    InviCardAdapter cardAdapter;
    CardScaleHelper scaleHelper;
    /**
     * Starts at 0 and changes only when the scale helper reports a selection.
     */
    int currentPos = 0;

    List<InvitBean.ResultBean.DatasBean> mList = new ArrayList<>();

    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, InvitingTwoActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviting_two_layout);
        ButterKnife.bind(this);

        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scaleHelper = new CardScaleHelper();
        // The lambda parameter shadows the field, hence this.currentPos. The field is updated
        // before the lookup, so an index outside mList still moves currentPos, while the caught
        // exception leaves topic unchanged.
        scaleHelper.setSelectInterface(currentPos -> {
            try {
                this.currentPos = currentPos;
                String name = mList.get(currentPos).getTitle();
                topic.setText(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        cardAdapter = new InviCardAdapter(this);
        recyclerView.setAdapter(cardAdapter);
        // A card tap uses the tapped position, not currentPos.
        cardAdapter.setListener(position -> goToGenerate(position));

        HashMap<String, Object> paramMaps = new HashMap<>();
        paramMaps.put("passId", loginInfo.getPassId());
        paramMaps.put("type", "1");
        paramMaps.put("userId", userInfo.getUserId());
        ApiManager.getInstence().getService().getInvitationActivityImgNew(paramMaps).enqueue(new Callback<InvitBean>() {
            @Override
            public void onResponse(Call<InvitBean> call, Response<InvitBean> response) {
                InvitBean invitBean = response.body();
                if (invitBean != null && invitBean.isOK()) {
                    if (invitBean.getResult() == null || invitBean.getResult().getDatas() == null) return;

                    // Clear then add, so a second response replaces the list rather than doubling
                    // it.
                    mList.clear();
                    mList.addAll(invitBean.getResult().getDatas());
                    cardAdapter.setmList(mList);
                    // With two or more items the helper is set to start at index 1 and attached;
                    // for three cards, positions 0 to 2, it starts on the middle one. With one
                    // item the helper is never attached, so currentPos stays 0 and topic is not
                    // filled in here.
                    if (mList.size() > 1) {
                        scaleHelper.setCurrentItemPos(1);
                        scaleHelper.attachToRecyclerView(recyclerView);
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
                // Guards the empty list, because goToGenerate would otherwise call get on it and
                // throw.
                if (mList.isEmpty())
                    return;
                goToGenerate(currentPos);
                break;
        }
    }

    private void goToGenerate(int position) {
        InvitBean.ResultBean.DatasBean mSelectData = mList.get(position);
        // Items with isdefine 1 open the third page and the item itself is not passed on, because
        // that page fetches its own list.
        if ((mSelectData).getIsdefine() == 1) {
            InvitingThreeActivity.openActivity(this);
        } else {
            // The fallback title is a different string resource from the third page's. It is
            // stored on the item, so it stays for later taps.
            if (FuncUtil.isStringEmpty(mSelectData.getTitle())) {
                mSelectData.setTitle(getResources().getString(R.string.inviting_gen));
            }
            InvitingDoneActivity.openActivity(this, mSelectData);
        }
    }
}
