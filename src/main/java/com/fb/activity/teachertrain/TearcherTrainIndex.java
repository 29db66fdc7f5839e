/*
 * Shows a fixed-width popup that sums up a teacher's reward counts and fees, and opens the
 * training, recruit, underline and cashout screens from its cards. onCreate sizes the window and
 * binds the views, and onResume asks FreebaoService for the summary each time the popup becomes
 * visible. onSuccess copies the 900 reply into int fields, and onUpdateUI writes those fields into
 * the text views. success_status links the two callbacks: onUpdateUI draws nothing unless the
 * latest 900 reply carried a true status.
 */
package com.fb.activity.teachertrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fb.R;
import com.fb.danmuku.DpOrSp2PxUtil;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IFreebaoCallback so the FreebaoService created in initAction reports its replies back
 * to this activity.
 */
public class TearcherTrainIndex extends Activity implements View.OnClickListener, IFreebaoCallback {


    /**
     * Created in initAction, which onCreate runs before the first onResume uses it.
     */
    private FreebaoService freebaoService = null;
    /**
     * Counts, unit prices and fees all start at 0. Only a 900 reply with a true status overwrites
     * them, so a refused reply leaves the previous values in place.
     */
    private int trainingCount = 0;
    private int recruitCount = 0;
    private int underlineCount = 0;

    private int trainingUnitPrice = 0;
    private int recruitUnitPrice = 0;
    private int underlineUnitPrice = 0;

    private int trainingTotalFee = 0;
    private int recruitTotalFee = 0;
    private int underlineTotalFee = 0;
    private int totalFee = 0;

    CardView training_cardview;
    CardView cashout_cardview;
    CardView recruit_cardview;
    CardView underline_cardview;

    ImageView dialog_close_btn;

    ConstraintLayout training_entry_layout;

    TextView training_count_tv;
    TextView recruit_count_tv;
    TextView underline_count_tv;
    TextView total_fee;
    TextView training_fee;
    TextView recruit_fee;
    TextView underline_fee;

    /**
     * Written by onSuccess and read by onUpdateUI. It stays false until the first successful 900
     * reply, so nothing is drawn before then.
     */
    private boolean success_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is 334dp converted to pixels for this device, and the height wraps the
        // content. The transparent background means the window shows only what the layout itself
        // draws.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DpOrSp2PxUtil.dp2pxConvertInt(this, 334.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_tearcher_train_index);
        initView();
        initAction();
    }

    private void initView() {
        training_cardview = (CardView) findViewById(R.id.training_cardview);
        recruit_cardview = (CardView) findViewById(R.id.recruit_cardview);
        underline_cardview = (CardView) findViewById(R.id.underline_cardview);

        training_cardview.setOnClickListener(this);
        recruit_cardview.setOnClickListener(this);
        underline_cardview.setOnClickListener(this);

        training_count_tv = (TextView) findViewById(R.id.training_count_tv);
        recruit_count_tv = (TextView) findViewById(R.id.recruit_count_tv);
        underline_count_tv = (TextView) findViewById(R.id.underline_count_tv);
        // The overall fee total is shown in the view whose id is usd200_text.
        total_fee = (TextView) findViewById(R.id.usd200_text);
        training_fee = (TextView) findViewById(R.id.training_fee);
        recruit_fee = (TextView) findViewById(R.id.recruit_fee);
        underline_fee = (TextView) findViewById(R.id.underline_fee);

        dialog_close_btn = (ImageView) findViewById(R.id.dialog_close_btn);
        dialog_close_btn.setOnClickListener(this);
        training_entry_layout = (ConstraintLayout) findViewById(R.id.training_entry_layout);
        // The entry layout is made visible whatever the layout XML sets.
        training_entry_layout.setVisibility(View.VISIBLE);

        cashout_cardview = (CardView) findViewById(R.id.cashout_cardview);
        cashout_cardview.setOnClickListener(this);
    }

    private void initAction() {
        freebaoService = new FreebaoService(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only once, so the counts are fetched again when the user
        // comes back from any screen opened in onClick.
        freebaoService.getRecruitTrainingInfo();

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every card except the close button checks the network first and shows the no_network
        // toast instead of opening its screen. Each new screen slides in from the right while this
        // one stays in place.
        switch (v.getId()) {
            case R.id.training_cardview:
                if (!FreebaoHttpService.isNetworkAvailable(TearcherTrainIndex.this)) {
                    DialogUtil.showToast(getString(R.string.no_network), TearcherTrainIndex.this);
                    return;
                }
                startActivity(new Intent(this, TrainingActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.recruit_cardview:
                if (!FreebaoHttpService.isNetworkAvailable(TearcherTrainIndex.this)) {
                    DialogUtil.showToast(getString(R.string.no_network), TearcherTrainIndex.this);
                    return;
                }
                startActivity(new Intent(this, ReviewActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.underline_cardview:
                if (!FreebaoHttpService.isNetworkAvailable(TearcherTrainIndex.this)) {
                    DialogUtil.showToast(getString(R.string.no_network), TearcherTrainIndex.this);
                    return;
                }
                startActivity(new Intent(this, UnderlineActivity.class));

                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.dialog_close_btn:
                finish();
                break;
            case R.id.cashout_cardview:
                if (!FreebaoHttpService.isNetworkAvailable(TearcherTrainIndex.this)) {
                    DialogUtil.showToast(getString(R.string.no_network), TearcherTrainIndex.this);
                    return;
                }
                startActivity(new Intent(this, CashoutActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onUpdateUI(Object... objects) {
        if (success_status) {
            // objects[0] is the request code. Concatenating it with "" turns any type into a
            // string for Integer.valueOf, which throws NumberFormatException if the string is not
            // a plain integer.
            int what = Integer.valueOf(objects[0] + "");
            if (what == 900) {
                training_count_tv.setText("" + trainingCount);
                recruit_count_tv.setText("" + recruitCount);
                underline_count_tv.setText("" + underlineCount);
                total_fee.setText(String.format("USD%d", totalFee));
                // The figure after the equals sign is the server's trainingTotalFee, not a product
                // computed here. For example, unit price 5, count 3 and total 15 give "USD 5 per
                // person * 3 = USD 15".
                training_fee.setText(String.format("USD %d per person * %d = USD %d", trainingUnitPrice,
                        trainingCount, trainingTotalFee));
                recruit_fee.setText(String.format("USD %d per person * %d = USD %d", recruitUnitPrice,
                        recruitCount, recruitTotalFee));
                underline_fee.setText(String.format("USD %d per person * %d = USD %d", underlineUnitPrice,
                        underlineCount, underlineTotalFee));
            }
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onSuccess(Object... objects) {
        int what = Integer.valueOf(objects[0] + "");
        if (what == 900) {
            // The payload is a list whose first map holds every field; an empty list makes get(0)
            // throw.
            HashMap<String, Object> myRewardInfo = ((ArrayList<HashMap<String, Object>>) objects[1]).get(0);
            // A missing status makes the cast to boolean throw NullPointerException during
            // unboxing.
            success_status = (boolean) myRewardInfo.get("status");
            if (success_status) {
                // A missing key becomes the string "null", which Integer.valueOf rejects with
                // NumberFormatException.
                trainingCount = Integer.valueOf(myRewardInfo.get("trainingCount") + "");
                recruitCount = Integer.valueOf(myRewardInfo.get("recruitCount") + "");
                underlineCount = Integer.valueOf(myRewardInfo.get("underlineCount") + "");

                trainingUnitPrice = Integer.valueOf(myRewardInfo.get("trainingUnitPrice") + "");
                recruitUnitPrice = Integer.valueOf(myRewardInfo.get("recruitUnitPrice") + "");
                underlineUnitPrice = Integer.valueOf(myRewardInfo.get("underlineUnitPrice") + "");

                trainingTotalFee = Integer.valueOf(myRewardInfo.get("trainingTotalFee") + "");
                recruitTotalFee = Integer.valueOf(myRewardInfo.get("recruitTotalFee") + "");
                underlineTotalFee = Integer.valueOf(myRewardInfo.get("underlineTotalFee") + "");
                totalFee = Integer.valueOf(myRewardInfo.get("totalFee") + "");
            }
        }
    }

    /**
     * Errors and exceptions are ignored, so the popup keeps whatever values it last showed.
     */
    @Override
    public void onError(Object... objects) {

    }

    @Override
    public void onException(Object... objects) {

    }
}
