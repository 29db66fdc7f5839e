/*
 * Shows the first page of the invite flow. It displays a background picture fetched from the
 * server and lets the user close the page, go on to InvitingTwoActivity or open
 * InvateDetailsActivity. onCreate inflates and binds the layout, re-applies the status bar on
 * every layout change and then calls getData. When the network callback gets a good response it
 * passes it to fillData, which loads the first item's image into bgImg. A failed request or a
 * rejected body leaves the layout's own image in place.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.api.ApiManager;
import com.fb.bean.InvitBean;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitingFirstActivity extends SwipeBackActivity {
    @BindView(R.id.img)
    ImageView bgImg;


    /**
     * Starts this page from the caller's activity, sliding it in from the right while the caller
     * stays in place.
     */
    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, InvitingFirstActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviting_first_layout);
        ButterKnife.bind(this);

        // The listener fires on every layout pass of the decor view, so initStatusBar runs again
        // whenever the window is laid out.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });

        getData();
    }

    private void getData() {
        HashMap<String, Object> paramMaps = new HashMap<>();
        // loginInfo and userInfo are not assigned here. They must already hold values when
        // onCreate reaches getData, or these calls throw.
        paramMaps.put("passId", loginInfo.getPassId());
        paramMaps.put("type", "0");
        paramMaps.put("userId", userInfo.getUserId());
        // Retrofit's enqueue sends the request in the background and on Android delivers the
        // callback on the main thread, so fillData can touch views directly.
        ApiManager.getInstence().getService().getInvitationActivityImgNew(paramMaps).enqueue(new Callback<InvitBean>() {
            @Override
            public void onResponse(Call<InvitBean> call, Response<InvitBean> response) {
                InvitBean invitBean = response.body();
                // A null body, as from an unsuccessful HTTP reply, or a body not marked OK is
                // dropped without any message.
                if (invitBean != null && invitBean.isOK())
                    fillData(invitBean);
            }

            @Override
            public void onFailure(Call<InvitBean> call, Throwable t) {

            }
        });
    }

    private void fillData(InvitBean invitBean) {
        //类型：0:邀请页，1:第二页 2:第三页
        if (invitBean.getResult() == null || invitBean.getResult().getDatas() == null) {
            return;
        }
        try {
            String imgUrl = invitBean.getResult().getDatas().get(0).getImgUrl();
            // A null or empty URL keeps whatever image bgImg already shows.
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideUtils.loadImg(this, bgImg, imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.text_cancel, R.id.do_inviting, R.id.text_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                // Closing plays the mirror of the opening animation: this page slides out to the
                // right over the page beneath.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;

            case R.id.do_inviting:
                InvitingTwoActivity.openActivity(this);
                break;

            case R.id.text_details:
                startActivity(new Intent(this, InvateDetailsActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }
}
