/*
 * Shows a teacher's class statistics. initData reads "currentId" from the intent and asks
 * FreebaoService for the info. onSuccess with result 862 passes the first map of the returned list
 * to doTeachInfoFill, which writes each value into its TextView. The back button finishes with a
 * slide animation, and the details text opens ClassInfomationActivity. The credit row opens
 * AccountActivity with the shown credit text, after a network check. The error and exception
 * callbacks do nothing, so on failure the views keep their layout text.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.AccountActivity;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TeaClsDetailsActivity extends SwipeBackActivity implements
        View.OnClickListener, IFreebaoCallback {
    private Button btnBack;
    private FreebaoService freebaoService;
    private String currentId;
    private LinearLayout crownLayout;
    private TextView clsAllTime, clsTime, clsFreeTime, clsCrown, clsSBrach, clsSCancel, clsSDelay, clsTBrach, clsTCancel, clsTDelay, information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cls_details_info);
        //布局变化时重新绘制状态栏
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                 oldBottom) -> initStatusBar());
        initView();

        // The views are looked up first so that doTeachInfoFill can write to them whenever the
        // reply arrives.
        initData();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.button_goback);
        crownLayout = (LinearLayout) findViewById(R.id.tea_cls_social_layout);
        clsAllTime = (TextView) findViewById(R.id.cls_min_all);
        clsTime = (TextView) findViewById(R.id.tea_cls_min);
        clsFreeTime = (TextView) findViewById(R.id.tea_cls_min_free);
        clsCrown = (TextView) findViewById(R.id.tea_cls_social);
        clsSBrach = (TextView) findViewById(R.id.tea_cls_defaule_s);
        clsSCancel = (TextView) findViewById(R.id.tea_cls_cancel_s);
        clsSDelay = (TextView) findViewById(R.id.tea_cls_delay_s);
        clsTBrach = (TextView) findViewById(R.id.tea_cls_defaule_t);
        clsTCancel = (TextView) findViewById(R.id.tea_cls_cancel_t);
        clsTDelay = (TextView) findViewById(R.id.tea_cls_delay_t);
        information = (TextView) findViewById(R.id.course_details);

        btnBack.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        information.setOnClickListener(this);
    }

    private void initData() {
        // getStringExtra returns null when the caller omits the extra, and that value goes into
        // the request unchanged.
        currentId = getIntent().getStringExtra("currentId");
        freebaoService = new FreebaoService(this, this);
        freebaoService.getTeachClsInfo(currentId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_goback:
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
                break;
            case R.id.course_details:
                ClassInfomationActivity.openActivity(this);
                break;
            case R.id.tea_cls_social_layout:
                // When offline, a toast is shown and the account screen is not opened.
                if (!FreebaoHttpService.isNetworkAvailable(TeaClsDetailsActivity.this)) {
                    DialogUtil.showToast(TeaClsDetailsActivity.this.getString(R.string.no_network),
                            TeaClsDetailsActivity.this);
                    return;
                }
                Intent ivCredit = new Intent(TeaClsDetailsActivity.this, AccountActivity.class);
                ivCredit.putExtra("fromCourse", true);
                // Passes the text on screen. After a successful load that is fbCredit, otherwise
                // whatever the layout shows.
                ivCredit.putExtra("courseFb", clsCrown.getText().toString());
                startActivity(ivCredit);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.base_slide_remain);
                break;
        }
    }

    @Override
    public void onSuccess(Object... objs) {
        // objs[0] carries the result code as text. Only 862, the class info reply, is handled, and
        // all other codes are ignored.
        int wb = Integer.valueOf(objs[0].toString());
        switch (wb) {
            case 862:
                // objs[1] is a list of maps, and only its first map is used.
                HashMap<String, Object> infoHash = ((ArrayList<HashMap<String, Object>>) objs[1]).get(0);
                doTeachInfoFill(infoHash);
                break;

        }
    }

    private void doTeachInfoFill(HashMap<String, Object> infoHash) {
        // String.valueOf turns a missing key into the text "null", which is then shown as is.
        String fbCredit = String.valueOf(infoHash.get("fbCredit"));
        String totalDurationRepr = String.valueOf(infoHash.get("totalDurationRepr"));
        String totalDuration = String.valueOf(infoHash.get("totalDuration"));
        String teachingDuration = String.valueOf(infoHash.get("teachingDuration"));
        String freetalkDuration = String.valueOf(infoHash.get("freetalkDuration"));
        String sBreakCount = String.valueOf(infoHash.get("sBreakCount"));
        String sCancelCount = String.valueOf(infoHash.get("sCancelCount"));
        String sTimeoutCount = String.valueOf(infoHash.get("sTimeoutCount"));
        String tBreakCount = String.valueOf(infoHash.get("tBreakCount"));
        String tCancelCount = String.valueOf(infoHash.get("tCancelCount"));
        String tTimeoutCount = String.valueOf(infoHash.get("tTimeoutCount"));

        // Each value goes to the view with the matching id. The break, cancel and timeout counts
        // of the s and t groups fill the Brach, Cancel and Delay views.
        clsAllTime.setText(totalDuration);
        clsTime.setText(teachingDuration);
        clsFreeTime.setText(freetalkDuration);
        clsCrown.setText(fbCredit);
        clsSBrach.setText(sBreakCount);
        clsSCancel.setText(sCancelCount);
        clsSDelay.setText(sTimeoutCount);
        clsTBrach.setText(tBreakCount);
        clsTCancel.setText(tCancelCount);
        clsTDelay.setText(tTimeoutCount);
    }

    @Override
    public void onException(Object... obj) {

    }

    @Override
    public void onError(Object... obj) {

    }

    @Override
    public void onUpdateUI(Object... objs) {

    }
}
