/*
 * Shows the user's wallet balance, split into top-up and gift amounts, and leads to charging,
 * trade records and the service terms. onCreate builds the views, then initData shows the locally
 * stored credit and creates the FreebaoService with this activity as its callback. onResume asks
 * that service for fresh credit each time the screen returns. Results come back through onSuccess,
 * keyed by a numeric flag: 747 refreshes the three amounts and saves the balance, and 749 stores
 * an ad link on the application object, which howToMake later opens in a web view.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.TermsPrivacyActivity;
import com.fb.activity.WebViewActivity;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钱包
 */
public class WalletActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private Button backBtn;
    private Button chargeBtn;
    private TextView balanceTV;
    private TextView title;
    private Button btnAmont;

    private TextView topUpNum;
    private RelativeLayout relPay;
    private RelativeLayout relPal;
    private TextView giftNum;
    private TextView tvRecords;
    private ImageView cbPay; // 支付宝
    private ImageView cbPal;
    private TextView tvService;
    // 0: rel_pay, 1: rel_pal
    private int isChecked = 0;
    private FreebaoService freebaoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_wallet_layout);
        // Re-runs the inherited initStatusBar after every layout change of the decor view, so it
        // runs on each relayout and not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        freebaoService = null;
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backBtn = (Button)this.findViewById(R.id.button_cancel);
        backBtn.setVisibility(View.VISIBLE);
        chargeBtn = (Button)this.findViewById(R.id.charge_btn);
        title = (TextView)this.findViewById(R.id.tv_title_name);
        title.setText(R.string.more_my_wallet);
        balanceTV = (TextView)this.findViewById(R.id.balance_tv);
        topUpNum = (TextView)this.findViewById(R.id.recharge_num);
        giftNum = (TextView)this.findViewById(R.id.recharge_cens_num);
        relPay = (RelativeLayout) this.findViewById(R.id.rel_pay);
        relPal = (RelativeLayout) this.findViewById(R.id.rel_pal);
        tvRecords = (TextView) this.findViewById(R.id.wallet_records);
        cbPay = (ImageView) this.findViewById(R.id.wallet_cb_alipay);
        cbPal = (ImageView) this.findViewById(R.id.wallet_cb_paypel);
        btnAmont = (Button) this.findViewById(R.id.wallet_amount);
        tvService = (TextView) this.findViewById(R.id.service_agreement);
        // Paint.setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing; the next line turns it back on.
        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvService.getPaint().setAntiAlias(true); // 抗锯齿
        relPay.setOnClickListener(this);
        relPal.setOnClickListener(this);
        tvService.setOnClickListener(this);

        tvRecords.setOnClickListener(this);
        btnAmont.setOnClickListener(this);



    }

    private void initData() {
        backBtn.setOnClickListener(this);
        chargeBtn.setOnClickListener(this);
        // This activity is passed both as the context and as the callback, so every reply to the
        // service's requests lands in onSuccess, onException or onError below.
        freebaoService=new FreebaoService(this, this);
        MyApp app=(MyApp) getApplication();
        UserInfo info=new UserInfo(this);
        // Shows the cached credit at once, so the screen is not blank while the getFBCredit
        // request sent from onResume is pending.
        balanceTV.setText(info.getFbCredit());
        // The ad link is fetched only while the application holds no link; once the 749 reply
        // stores one, later visits skip this request.
        if(app.linkUrl==null|| app.linkUrl.equals("")){
            freebaoService.getLastestAd(getString(R.string.cur_language),"0");
        }

    }

    /**
     *充值返款详解
     */
    public void howToMake(View view) {
        // With no network this shows a toast and returns. With a network but no stored link, the
        // tap does nothing.
        if (!FuncUtil.isNetworkAvailable(this)) {
            DialogUtil.showToast(getString(R.string.error_4), this);
            return;
        }
        MyApp app=(MyApp) getApplication();
        if(app.linkUrl==null|| app.linkUrl.equals("")){
        }else{
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("linkUrl", app.linkUrl);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
        }

    }
    /*
    * 跳转交易记录
    */
    public void goTradeRecord(View view){
        // Opens the same screen as the wallet_records case in onClick, but without that case's
        // network check.
        Intent intent = new Intent();
        intent.setClass(WalletActivity.this, TradeRecordActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }
    private void goCharge(){
        Intent intent=new Intent(this, CourseSuiteActivity.class);
        // payTheme carries the last selected row: 0 for rel_pay and 1 for rel_pal. charge_btn and
        // wallet_amount reuse whatever was chosen before, which starts as 0.
        intent.putExtra("payTheme",isChecked);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onResume() {
        // Relies on initData having created freebaoService in onCreate. The refresh on each resume
        // makes the balance update after returning from the charge screen.
        freebaoService.getFBCredit();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                this.finish();
                WalletActivity.this.overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.charge_btn:
            case R.id.wallet_amount:
                // Only the charge buttons and the records row check the network here; the rel_pal
                // and rel_pay rows open the charge screen without the check.
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }
                goCharge();
                break;
            case R.id.rel_pal:
                // The choice stays in the field, so a later tap on charge_btn or wallet_amount
                // opens the charge screen with the same payment option.
                isChecked=1;
                goCharge();
                break;
            case R.id.rel_pay:
                isChecked=0;
                goCharge();
                break;
            case R.id.service_agreement:
                Intent intent=new Intent(this, TermsPrivacyActivity.class);
                intent.putExtra("tag","4");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.wallet_records:// 交易记录
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getString(R.string.error_4), this);
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(this, TradeRecordActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
                break;
            default:
                break;
        }

    }

    /**
     * When flag is true, cbPay shows as checked and cbPal as unchecked; when false, the images are
     * swapped.
     */
    private void changeCbStatus(boolean flag){
        if (flag) {
            cbPal.setImageResource(R.drawable.pay_unchecked);
            cbPay.setImageResource(R.drawable.pay_checked);
        }else{
            cbPal.setImageResource(R.drawable.pay_checked);
            cbPay.setImageResource(R.drawable.pay_unchecked);
        }
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

    @Override
    public void onSuccess(Object... params) {
        // params[0] is the request code in text form; Integer.valueOf throws NumberFormatException
        // if the text is not a whole number.
        int flag=Integer.valueOf(params[0].toString());
        if (flag == 747) {
            // 余额
            ArrayList<HashMap<String, Object>> currentfbCredit = (ArrayList<HashMap<String, Object>>) params[1];
            // Uses only the first map of the list. When fbCredit is non-empty, topUpCensFb and
            // giftCensFb must also be numeric text, or Double.valueOf throws.
            if (!((HashMap<String, Object>) currentfbCredit.get(0)).get(
                    "fbCredit").toString().equals("")) {
                double fbCredit = Double
                        .valueOf(((HashMap<String, Object>) currentfbCredit
                                .get(0)).get("fbCredit").toString())
                        .doubleValue();
                double topUpCens = Double
                        .valueOf(((HashMap<String, Object>) currentfbCredit
                                .get(0)).get("topUpCensFb").toString())
                        .doubleValue();
                double giftCens = Double
                        .valueOf(((HashMap<String, Object>) currentfbCredit
                                .get(0)).get("giftCensFb").toString())
                        .doubleValue();

                // "0.00" always prints two decimals, for example 12.5 becomes "12.50" and 3
                // becomes "3.00".
                DecimalFormat df = new DecimalFormat("0.00");
                String creditStr = df.format(fbCredit);
                balanceTV.setText(creditStr + "");
                topUpNum.setText(df.format(topUpCens));
                giftNum.setText(df.format(giftCens));
                // Stores the formatted balance, so the next initData shows this value before the
                // refresh arrives.
                UserInfo info =new UserInfo();
                info.setFbCredit(creditStr);
                info.saveCredit(this);
            }
        } else if(flag==749){
            // 广告链接
            HashMap<String, Object> newAd=(HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            MyApp app=(MyApp) getApplication();
            // Stored on the application object, so the link outlives this activity and is read by
            // howToMake and by the check in initData.
            app.linkUrl=newAd.get("linkUrl").toString();
        }
    }

    @Override
    public void onException(Object... params) {
        // params[1] is shown as the message text; String.valueOf turns a null into the text "null"
        // instead of throwing.
        DialogUtil.showToast(String.valueOf(params[1]), this);
    }

    @Override
    public void onError(Object... params) {
        // Every error reply gets the same generic message, whatever the request was.
        DialogUtil.showToast(getString(R.string.error_999), this);
    }
}
