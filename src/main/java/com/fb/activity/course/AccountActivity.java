/*
 * Shows a user's credit balances and opens withdrawal, exchange, rules, top-up and record screens,
 * in one of two modes chosen by the launch extra "fromCourse". onCreate builds the views, then
 * initAction picks the mode and creates the service with this activity as its callback. Each
 * onResume, and each "account_cash_success" broadcast, asks the service for that mode's data. The
 * callback methods take the first map of the returned list and pass it to updataUI or
 * updataCourseUI, which store balances, account, type and thresholds in fields and refresh the
 * text views. Click handlers later read those fields to fill extras for the next screen, so they
 * pass whatever the last response left.
 */
package com.fb.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.ChangephoneActivity;
import com.fb.adapter.CharAdapter;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.ui.PayWay;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener, grid item listener and service callback, so every tap and
 * service result arrives at the methods below.
 */
public class AccountActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback, AdapterView.OnItemClickListener {

    /**
     * All are found in initView; tv2, tv3, tv5, record, fbTv2, rewardTx2 and the cancel button are
     * the clickable ones and are routed to onClick.
     */
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, record, fbTv1, fbTv2, rewardTx1, rewardTx2, tv_title_name, accountTag;
    private MyGridView gridView;
    /**
     * Starts empty and is replaced by the list under "datas" in updataUI; onItemClick indexes into
     * it by grid position.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Copied as strings from the last service response; account starts as "", so a tap on tv2
     * before any response opens the account selection screen.
     */
    private String rate, wcCredit, exFbCredit, fbBirdRate, account = "", mobile, outTradeNo = null, type;
    /**
     * Holds the activity's own launch intent, which onClick retargets with setClass and reuses, so
     * extras put by earlier taps stay on it.
     */
    private Intent intent;
    private CharAdapter adapter;
    private FreebaoService freebaoService;
    private Button button_cancel;
    /**
     * Read once from the launch extras; true selects the teacher (course) mode for layout, data
     * request and broadcast handling.
     */
    private boolean fromCourse = false;
    private String courseFb;
    /**
     * Withdrawal limits forwarded as extras; they stay 0.0 until the first response arrives.
     */
    private double maxThreshold, minThreshold;
    private LinearLayout layoutBottom, accountLayout, rewardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the inherited initStatusBar on every layout change of the decor view, not just
        // once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        setContentView(R.layout.account_live);
        // Views must exist before initAction writes texts and visibility into them, and initAction
        // must set fromCourse and the service before onResume requests data.
        initView();
        initAction();
        // Comes after initAction because the receiver uses freebaoService and fromCourse, both set
        // there.
        registerBroadcast();
    }

    private void initView() {
        tv0 = (TextView) findViewById(R.id.account_tv0);
        tv1 = (TextView) findViewById(R.id.account_tv1);
        tv2 = (TextView) findViewById(R.id.account_tv2);
        tv3 = (TextView) findViewById(R.id.account_tv3);
        tv4 = (TextView) findViewById(R.id.account_tv4);
        tv5 = (TextView) findViewById(R.id.account_tv5);
        record = (TextView) findViewById(R.id.account_record);
        fbTv1 = (TextView) findViewById(R.id.account_fb_tv1);
        fbTv2 = (TextView) findViewById(R.id.account_fb_tv2);

        rewardLayout = findViewById(R.id.tea_reward_layout);
        accountLayout = findViewById(R.id.live_account_layout);
        rewardTx1 = (TextView) findViewById(R.id.account_reward_tv1);
        rewardTx2 = (TextView) findViewById(R.id.account_reward_tv2);
        gridView = (MyGridView) findViewById(R.id.account_gridview);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        layoutBottom = findViewById(R.id.layout_btn);
        accountTag = findViewById(R.id.account_tag);

        // A transparent selector hides the default highlight when a grid item is tapped.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        button_cancel.setVisibility(View.VISIBLE);
        tv_title_name.setVisibility(View.VISIBLE);

        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        record.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        rewardTx2.setOnClickListener(this);
        fbTv2.setOnClickListener(this);
    }

    private void initAction() {
        intent = getIntent();
        fromCourse = intent.getBooleanExtra("fromCourse", false);
        freebaoService = new FreebaoService(this, this);
        UserInfo userInfo = new UserInfo(this);
        mobile = userInfo.getMobile();

        // Course mode shows the courseFb extra at once ("null" if the extra is missing), hides the
        // bottom buttons and the regular account layout, and never creates the adapter, so the
        // grid gets no item listener in this mode.
        if (fromCourse) {
            courseFb = intent.getStringExtra("courseFb");
            tv0.setText("" + courseFb);
            rewardTx1.setText("" + courseFb);
            layoutBottom.setVisibility(View.GONE);
            tv_title_name.setText(getString(R.string.course_account));
            accountTag.setText(R.string.course_account_fb);
            rewardLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);

        } else {
            tv_title_name.setText(getString(R.string.live_txt18));
            accountTag.setText(R.string.live_txt19);
            // Regular mode shows the empty grid now; updataUI fills it once account info arrives.
            adapter = new CharAdapter(getApplicationContext());
            adapter.initData(dataList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            rewardLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("account_cash_success");
        this.registerReceiver(receiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the mobile number so a phone bound on the bind-phone screen counts on return;
        // the request below refreshes balances each time this screen comes back.
        mobile = new UserInfo(this).getMobile();
        if (fromCourse) {
            freebaoService.getTeacherWithdrawDetails();
        } else {
            freebaoService.getAccountInfo();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both withdrawal buttons share this path: with no bound phone the bind dialog is
            // shown, with no known account the selection screen opens, otherwise the exchange
            // screen gets the stored account and type.
            case R.id.account_tv2:
            case R.id.account_reward_tv2:
                if (TextUtils.isEmpty(mobile)) {
                    goToBindPhone();
                    // This break skips startActivity, so only the dialog appears.
                    break;
                } else if (TextUtils.isEmpty(account)) {
                    intent.setClass(this, AccountSelectActivity.class);
                    intent.putExtra("fromCourse", fromCourse);
                    intent.putExtra("wcCredit", wcCredit);
                    intent.putExtra("minThreshold", minThreshold);
                    intent.putExtra("maxThreshold", maxThreshold);
                } else {
                    intent.putExtra("fromCourse", fromCourse);
                    intent.setClass(this, AccountExchCashActivity.class);
                    intent.putExtra("wcCredit", wcCredit);
                    intent.putExtra("minThreshold", minThreshold);
                    intent.putExtra("maxThreshold", maxThreshold);
                    intent.putExtra("account", account);
                    intent.putExtra("type", type);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.account_tv3:
                // rate is set only by updataCourseUI and fbBirdRate only by updataUI, so in either
                // mode one of the two extras stays null.
                intent.setClass(this, AccountExchRulesActivity.class);
                intent.putExtra("fromCourse", fromCourse);
                intent.putExtra("rate", rate);
                intent.putExtra("fbBirdRate", fbBirdRate);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;

            case R.id.account_tv5: {
                // A fresh intent, so none of the reused launch intent's extras go along; isSuite
                // is false here, while grid taps send true with a price.
                Intent chargeIntent = new Intent(this, ChargeActivity.class);
                chargeIntent.putExtra("isSuite", false);
                startActivity(chargeIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            }

            case R.id.button_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.account_fb_tv2: {
                // Opens the same exchange screen as the withdrawal path, flagged isFbExchange and
                // given exFbCredit under the wcCredit key; it skips the phone and account checks.
                Intent exchangeIntent = new Intent(this, AccountExchCashActivity.class);
                exchangeIntent.putExtra("isFbExchange", true);
                exchangeIntent.putExtra("fromCourse", fromCourse);
                exchangeIntent.putExtra("wcCredit", exFbCredit);
                exchangeIntent.putExtra("minThreshold", minThreshold);
                exchangeIntent.putExtra("maxThreshold", maxThreshold);
                exchangeIntent.putExtra("account", account);
                exchangeIntent.putExtra("type", type);
                startActivity(exchangeIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            }
            case R.id.account_record: {
                // Without a network connection only a toast is shown and onClick returns.
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }
                Intent recordIntent = new Intent();
                recordIntent.setClass(this, LiveExcashRecordActivity.class);
                startActivity(recordIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            }
        }
    }

    private void goToBindPhone() {
        // On confirm it opens the phone-change screen and cancel does nothing; onResume re-reads
        // the mobile when this screen returns.
        DialogUtil.showPostTips(this, getString(R.string.ui_text9), getString(R.string.live_txt75)
                , getString(R.string.ui_text12), getString(R.string.ui_text11), new TipsOnClickListener() {

                    public void OnEnsure() {
                        Intent intent = new Intent(AccountActivity.this, ChangephoneActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                    }

                    public void OnCancle() {

                    }
                });
    }

    /**
     * Refresh for regular mode. "" + value turns a missing key into the text "null", and
     * String.valueOf does the same for account and type, so after any response account is never
     * empty.
     */
    private void updataUI(HashMap<String, Object> map) {
        String birdCredit = "" + map.get("birdCredit");
        wcCredit = "" + map.get("wcCredit");
        exFbCredit = "" + map.get("exFbCredit");
        fbBirdRate = "" + map.get("fbBirdRate");
        String fbCredit = "" + map.get("fbCredit");
        account = String.valueOf(map.get("account"));
        type = String.valueOf(map.get("type"));
        // Replaces dataList with the response's list, so later onItemClick positions refer to the
        // new rows; the adapter gets the same list below.
        dataList = (ArrayList<HashMap<String, String>>) map.get("datas");
        // The threshold keys must hold numbers: a missing key becomes "null", which parseDouble
        // rejects with NumberFormatException.
        maxThreshold = Double.parseDouble(String.valueOf(map.get("maxThreshold")));
        minThreshold = Double.parseDouble(String.valueOf(map.get("minThreshold")));

        tv0.setText(birdCredit);
        tv1.setText(wcCredit);
        tv4.setText(fbCredit);
        fbTv1.setText(exFbCredit);
        adapter.initData(dataList);
        adapter.notifyDataSetChanged();

    }

    /**
     * 更新讲师账户UI
     */
    private void updataCourseUI(HashMap<String, Object> map) {
        // Teacher mode keeps withdrawFee in wcCredit, so the withdrawal tap passes it under the
        // same extra name as the regular balance.
        wcCredit = "" + map.get("withdrawFee");
        String fbCredit = "" + map.get("fbCredit");
        account = String.valueOf(map.get("account"));
        type = String.valueOf(map.get("type"));
        rate = String.valueOf(map.get("rate"));
        // Same number rule as in updataUI: a missing threshold makes parseDouble throw.
        maxThreshold = Double.parseDouble(String.valueOf(map.get("maxThreshold")));
        minThreshold = Double.parseDouble(String.valueOf(map.get("minThreshold")));

        tv0.setText(fbCredit);
        rewardTx1.setText(wcCredit);

    }

    @Override
    public void onSuccess(Object... args) {
        // The result code comes first as text and the data list second; only the list's first map
        // is used, so an empty list throws IndexOutOfBoundsException. Codes other than 835 and 863
        // are ignored.
        int type = Integer.valueOf(args[0].toString());
        if (type == 835) {
            ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) args[1];
            updataUI(datas.get(0));
        } else if (type == 863) {
            ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) args[1];
            updataCourseUI(datas.get(0));
        }
    }

    @Override
    public void onException(Object... args) {
        // Only code 835 shows a toast; any other code passes without feedback.
        int type = Integer.valueOf(args[0].toString());
        if (type == 835) {
            showToast(getString(R.string.post_image_download_failed));
        }

    }

    @Override
    public void onError(Object... args) {
        int type = Integer.valueOf(args[0].toString());
        if (type == 835) {
            showToast(getString(R.string.post_image_download_failed));
        } else if (type == 863) {
            ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) args[1];
            HashMap<String, Object> map = datas.get(0);
            // For code 863 the first error map must hold errorCode; of all error codes only 272
            // shows a message.
            int errorCode = Integer.valueOf(map.get("errorCode").toString());
            if (errorCode == 272) {
                DialogUtil.showToast(getString(R.string.cg_teacher_no_verify), this);
            }
        }

    }

    @Override
    public void onUpdateUI(Object... args) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freebaoService = null;
        // Matches the registerReceiver call made from onCreate.
        unresigterBroadcast();
    }

    /**
     * Runs when another screen broadcasts account_cash_success and reloads the balances for the
     * current mode; in course mode it also sends account_course_cash_success for other listeners.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("account_cash_success".equals(action)) {
                if (fromCourse) {
                    freebaoService.getTeacherWithdrawDetails();
                    sendBroadcast(new Intent("account_course_cash_success"));
                } else {
                    freebaoService.getAccountInfo();
                }
            }
        }
    };

    private void unresigterBroadcast() {
        this.unregisterReceiver(receiver);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private PayWay payWay = PayWay.ALIPAY;
    /**
     * Price of the last grid item tapped.
     */
    private String unitPrice = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads unitPrice from the tapped row of dataList; a row without that key throws
        // NullPointerException on toString.
        unitPrice = dataList.get(position).get("unitPrice").toString();
        Intent chargeIntent = new Intent(AccountActivity.this, ChargeActivity.class);
        // isSuite true with an empty suiteId and couponFee sends only the price to the charge
        // screen.
        chargeIntent.putExtra("isSuite", true);
        chargeIntent.putExtra("suiteId", "");
        chargeIntent.putExtra("suitePrice", unitPrice);
        chargeIntent.putExtra("couponFee", "");
        startActivity(chargeIntent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }
}
