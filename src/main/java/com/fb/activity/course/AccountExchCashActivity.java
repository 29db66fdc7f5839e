/*
 * Lets the user either withdraw earnings to a payout account or exchange credit, with the mode
 * chosen by launch extras. initAction reads the extras once and configures the screen for that
 * mode. The submit button checks the typed amount against the thresholds and the available credit,
 * then sends one of two FreebaoService requests. Results return through the IFreebaoCallback
 * methods, which broadcast success, show a result popup, or show toasts for specific error codes.
 * The contact link fetches support info, caches it in userInfo, and opens a chat.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.teachertrain.CashoutActivity;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountExchCashActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private TextView tvTitle;
    private EditText cashEt;
    private TextView cashTv, maxAcount, cash_ans;
    private View view;
    private PopupWindow cashPop;
    private TextView cash_btn;
    private ImageView cash_img_cb;
    private ImageView cashCardImg;
    private TextView cashCardTv;
    private Button cashCancel, cashBtn;
    /**
     * Both come from launch extras; a type of "1" selects the first payout icon and any other
     * value selects the second.
     */
    private String account = "", type = "";
    /**
     * Sent with the withdrawal request as a string. Teacher training takes precedence, so when
     * both flags are set the value is 3.
     */
    private int cash_category;
    private Intent intent;
    private FreebaoService freebaoService;
    private UserInfo userInfo;
    private LinearLayout cardLayout, fbexLayout;
    private String wcCredit = "";
    /**
     * Parsed from wcCredit. It stays 0 when no credit string arrives, and 0 disables the balance
     * checks in onClick because they require liveCredit > 0.
     */
    private double liveCredit = 0.0;
    private boolean fromTeacherTraining;
    private boolean fromCourse = false;

    /**
     * These initial values are overwritten in initAction by extras that default to 0, so a launch
     * without the threshold extras leaves both at 0.
     */
    private double minThreshold = 100, maxThreshold = 2000;
    private TextView tipsTxt, unitTxt, contactTxt, fbchangTxt;
    private boolean isFbExchange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls initStatusBar again after every layout change of the decor view, not only once at
        // creation.
        getWindow().getDecorView().addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7)
                -> AccountExchCashActivity.this.initStatusBar());
        setContentView(R.layout.account_exch_cash);
        // initView must run first because initAction sets text and visibility on the views it
        // looks up.
        initView();
        initAction();
    }

    private void initView() {
        cashCancel = findViewById(R.id.button_cancel);
        //把返回键显示出来
        cashCancel.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tv_title_name);
        tvTitle.setVisibility(View.VISIBLE);
        cashEt = findViewById(R.id.exch_cash_et);
        cashTv = findViewById(R.id.exch_cash_tv1);
        cashBtn = findViewById(R.id.exch_cash_btn);
        cashCardImg = findViewById(R.id.exch_cash_card_img);
        cashCardTv = findViewById(R.id.exch_cash_card_tv);
        maxAcount = findViewById(R.id.max_amount);

        tipsTxt = findViewById(R.id.exh_cash_tips);
        unitTxt = findViewById(R.id.exh_cash_unit);
        contactTxt = findViewById(R.id.contact_us);
        fbchangTxt = findViewById(R.id.account_ex_fb_notify);
        cardLayout = findViewById(R.id.card_layout);
        fbexLayout = findViewById(R.id.fb_ex_layout);

        // These four views share this activity as their click listener, and onClick tells them
        // apart by view id.
        cashCancel.setOnClickListener(this);
        cashTv.setOnClickListener(this);
        cashBtn.setOnClickListener(this);
        contactTxt.setOnClickListener(this);
    }

    private void initAction() {

        // getStringExtra returns null for any string extra that is absent.
        intent = getIntent();
        type = intent.getStringExtra("type");
        account = intent.getStringExtra("account");
        wcCredit = intent.getStringExtra("wcCredit");
        fromTeacherTraining = intent.getBooleanExtra("fromTeacherTraining", false);
        fromCourse = intent.getBooleanExtra("fromCourse", false);
        isFbExchange = intent.getBooleanExtra("isFbExchange", false);
        maxThreshold = intent.getDoubleExtra("maxThreshold", 0);
        minThreshold = intent.getDoubleExtra("minThreshold", 0);
        // 3老师培训提现入口  2课程提现入口  0其他
        if (fromTeacherTraining) {
            cash_category = 3;
        } else if (fromCourse) {
            cash_category = 2;
        } else {
            cash_category = 0;
        }

        // Exchange mode hides the card area and the account-chooser link, shows the exchange
        // notice, and clears the amount hint.
        if (isFbExchange) {
            tvTitle.setText(getString(R.string.account_ex_fb_btn));
            tipsTxt.setText(getString(R.string.account_ex_fb_btn));
            unitTxt.setText(getString(R.string.account_ex_fb));
            cardLayout.setVisibility(View.INVISIBLE);
            cashTv.setVisibility(View.GONE);
            fbchangTxt.setVisibility(View.VISIBLE);
            cashEt.setHint("");
            cashBtn.setText(getString(R.string.account_ex_fb_btn));
            fbexLayout.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getString(R.string.live_txt30));
            tipsTxt.setText(getString(R.string.live_txt33));
            if (fromTeacherTraining) {
                unitTxt.setText(getString(R.string.mei_yuan));
            } else {
                unitTxt.setText(getString(R.string.live_txt29));
            }
            cardLayout.setVisibility(View.VISIBLE);
            cashTv.setVisibility(View.VISIBLE);
            cashBtn.setText(getString(R.string.live_txt30));
            fbexLayout.setVisibility(View.VISIBLE);
            fbchangTxt.setVisibility(View.GONE);
            /*根据提现账户类型显示图标*/
            if (type.equals("1")) {
                cashCardImg.setImageResource(R.drawable.pay_zhifubao);
            } else {
                cashCardImg.setImageResource(R.drawable.live_paypal);
            }
            // The threshold is concatenated as a double, so a minimum of 100 appears in the hint
            // as "100.0".
            cashEt.setHint(String.format(getString(R.string.live_txt34), minThreshold + ""));
            maxAcount.setText(getResources().getString(R.string.if_you_have_problem));
            // When the resolved text starts with "Maximum", only the part before its first capital
            // T is kept. Other locales are shown unchanged.
            String st = maxAcount.getText().toString();
            if (st.startsWith("Maximum")) {
                String s1[] = st.split("T");
                maxAcount.setText(s1[0]);
            }
            cashCardTv.setText(account);
        }

        // A null or empty credit string leaves liveCredit at 0.
        if (!TextUtils.isEmpty(wcCredit)) {
            liveCredit = Double.parseDouble(wcCredit);
        }
        // Created last, with this activity as both context and callback, so request results arrive
        // in onSuccess, onException and onError.
        freebaoService = new FreebaoService(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onUpdateUI(Object... obj) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... obj) {
        // obj[0] carries the request type code. For type 752, obj[1] is a list whose first element
        // is a map of support-user fields.
        int type = Integer.valueOf(obj[0].toString());
        if (type == 838) {//  提现
            sendCashBroad();
            showCashPop(true);
        } else if (type == 870) {
            sendCashBroad();
            showCashPop(true);
        } else if (type == 752) {// 获取客服信息
            ArrayList<?> params = (ArrayList<?>) obj[1];
            HashMap<?, ?> map = (HashMap<?, ?>) params.get(0);
            // Expects the keys userId, nickName and facePath. The userId string must parse as a
            // long.
            String userId = map.get("userId").toString();
            String nickName = map.get("nickName").toString();
            String facePath = map.get("facePath").toString();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            userInfo.setNickname(nickName);
            userInfo.setUserId(Long.valueOf(userId));
            userInfo.setFacePath(facePath);
            // Opens the chat right after caching, so the contact tap that triggered the fetch
            // still ends in a chat.
            chatwithfreebao();
        }
    }

    private void sendCashBroad() {
        // Implicit broadcast with the action "account_cash_success" and no extras.
        Intent it = new Intent("account_cash_success");
        sendBroadcast(it);
    }

    /**
     * Each call inflates a fresh full-screen popup and replaces cashPop. A true argument gives the
     * success variant and false gives the failure variant.
     */
    private void showCashPop(final boolean cash) {
        view = View.inflate(getApplicationContext(), R.layout.cash_view, null);
        cash_btn = view.findViewById(R.id.cash_btn);
        cash_ans = view.findViewById(R.id.cash_ans);
        cash_img_cb = view.findViewById(R.id.cash_img_cb);
        if (cash) {
            cash_img_cb.setImageResource(R.drawable.blue_target);
            cash_ans.setText(getString(R.string.live_txt51));
            cash_btn.setText(getString(R.string.live_txt53));
        } else {
            cash_img_cb.setImageResource(R.drawable.grey_target);
            cash_ans.setText(getString(R.string.live_txt52));
            cash_btn.setText("OK");
        }

        cashPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cashPop.setBackgroundDrawable(new BitmapDrawable());
        cashPop.setFocusable(true);
        cashPop.setTouchable(true);
        cashPop.setOutsideTouchable(false);
        // Dims this window while the popup shows. The dismiss listener below restores full opacity
        // however the popup closes.
        changBgAlph(true);
        cashPop.showAtLocation(cashCardImg, Gravity.CENTER, 0, 0);
        cash_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From teacher training, the button opens CashoutActivity and leaves both the
                // popup and this activity in place. Otherwise, success dismisses and finishes, and
                // failure only dismisses.
                if (fromTeacherTraining) {
                    Intent it = new Intent(AccountExchCashActivity.this, CashoutActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                } else {
                    if (cash) {
                        changBgAlph(false);
                        cashPop.dismiss();
                        finish();
                        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    } else {
                        cashPop.dismiss();
                    }
                }
            }
        });
        cashPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changBgAlph(false);
            }
        });
    }


    private void changBgAlph(boolean flag) {
        // The window only picks up the changed alpha once the attributes are passed back through
        // setAttributes. Example: true sets alpha to 0.5, false sets it to 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (flag) {
            layoutParams.alpha = 0.5f;
        } else {
            layoutParams.alpha = 1f;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onException(Object... obj) {
        // For 838 and 870 a failure popup is shown. For 752 the cached nickname is blanked, so the
        // next contact tap fetches the support info again (see the nickname check in onClick).
        int type = Integer.valueOf(obj[0].toString());
        if (type == 838) {
            showCashPop(false);
        } else if (type == 870) {
            showCashPop(false);
        } else if (type == 752) {// 获取客服信息
            if (userInfo != null) {
                userInfo.setNickname("");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... obj) {
        // For 838 and 870, errorCode is read from the first map in obj[1]. Codes 1280 and 1282
        // each show their own toast, and any other code shows the failure popup.
        int type = Integer.valueOf(obj[0].toString());
        if (type == 838) {

            ArrayList<?> params = (ArrayList<?>) obj[1];
            HashMap<?, ?> map = (HashMap<?, ?>) params.get(0);
            int error_code = Integer.valueOf(map.get("errorCode").toString());
            switch (error_code) {
                case 1280:
                    DialogUtil.showToast(getString(R.string.live_txt74), this);
                    break;
                case 1282:
                    DialogUtil.showToast(getString(R.string.live_txt72), this);
                    break;
                default:
                    showCashPop(false);
                    break;
            }
        } else if (type == 870) {
            ArrayList<?> params = (ArrayList<?>) obj[1];
            HashMap<?, ?> map = (HashMap<?, ?>) params.get(0);
            int error_code = Integer.valueOf(map.get("errorCode").toString());
            switch (error_code) {
                case 1280:
                    DialogUtil.showToast(getString(R.string.live_txt74), this);
                    break;
                case 1282:
                    DialogUtil.showToast(getString(R.string.live_txt72), this);
                    break;
                default:
                    showCashPop(false);
                    break;
            }
        } else if (type == 752) {// 获取客服信息
            if (userInfo != null) {
                userInfo.setNickname("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:// 返回
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.exch_cash_tv1://进入提现账户选择界面
                Intent it = new Intent();
                // Passes the thresholds, the teacher-training flag and the raw credit string on to
                // the account picker. This activity stays open underneath it.
                it.setClass(this, AccountSelectActivity.class);
                it.putExtra("minThreshold", minThreshold);
                it.putExtra("maxThreshold", maxThreshold);
                it.putExtra("fromTeacherTraining", fromTeacherTraining);
                it.putExtra("wcCredit", wcCredit);
                startActivity(it);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.exch_cash_btn: //提交提现请求
                // Empty or non-numeric input shows the same "enter an amount" toast and sends
                // nothing.
                String cash_str = cashEt.getText().toString();
                if (TextUtils.isEmpty(cash_str)) {
                    Toast.makeText(getApplicationContext(), isFbExchange ? R.string.live_fb_txt47 : R.string.live_txt47, Toast.LENGTH_SHORT).show();
                    return;
                }

                double value;
                try {
                    value = Double.parseDouble(cash_str);
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), isFbExchange ? R.string.live_fb_txt47 : R.string.live_txt47, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exchange mode applies no min or max threshold. It sends the typed string exactly
                // as entered, not the parsed double.
                if (isFbExchange) {
                    // Zero or negative amounts return silently, without a toast.
                    if (value <= 0) {
                        return;
                    }
                    if (liveCredit > 0 && value > liveCredit) {
                        Toast.makeText(getApplicationContext(), R.string.live_txt50, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    freebaoService.exchangeFbCredit(cash_str);
                } else {

                    // Example with min 100, max 2000 and credit 500: 50 fails the minimum, 2500
                    // fails the maximum, 800 fails the credit check, and 300 is sent.
                    if (value < minThreshold) {
                        Toast.makeText(getApplicationContext(),
                                String.format(getString(isFbExchange ? R.string.live_fb_txt48 : R.string.live_txt48), isFbExchange ? ((minThreshold + getString(R.string.account_ex_fb)) + "") :
                                        ((minThreshold + getString(R.string.live_txt29)) + "")), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (value > maxThreshold) {
                        Toast.makeText(getApplicationContext(), String.format(
                                getString(isFbExchange ? R.string.live_fb_txt49 : (fromTeacherTraining ? R.string.exchange_maximum : R.string.live_txt49)), isFbExchange ? ((maxThreshold + getString(R.string.account_ex_fb)) + "") :
                                        (maxThreshold + getString(fromTeacherTraining ? R.string.mei_yuan : R.string.live_txt29) + "")), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The credit check runs only after both thresholds pass, and only when a
                    // positive credit was supplied.
                    if (liveCredit > 0 && value > liveCredit) {
                        Toast.makeText(getApplicationContext(), R.string.live_txt50, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The category goes out as a string, for example "2" for the course entry.
                    freebaoService.addWithdrawAjax(cash_str, (cash_category + ""));
                }
                break;
            case R.id.contact_us:
                // No request is made without connectivity; only the error toast is shown.
                if (!FuncUtil.isNetworkAvailable(this)) {
                    DialogUtil.showToast(getResources().getString(R.string.error_4), this);
                    return;
                }
                // A cached, non-empty nickname opens the chat directly. Otherwise the support info
                // is fetched, and onSuccess opens the chat once it arrives.
                if (userInfo != null && !userInfo.getNickname().equals("")) {
                    chatwithfreebao();
                } else {
                    freebaoService.getFeedbackService();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cashPop != null) {
            if (cashPop.isShowing()) {
            }
        }
    }

    /**
     * Requires userInfo to be set with a user id. Both callers reach it only after the support
     * info has filled userInfo.
     */
    private void chatwithfreebao() {
        TUIKitUtils.openChatActivity(AccountExchCashActivity.this, 1, userInfo.getUserId().toString(),
                userInfo.getNickname());
    }
}
