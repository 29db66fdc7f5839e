/*
 * Screen for adding a withdrawal account: it shows the user's stored mobile number masked, asks
 * FreebaoService for an SMS code for it, checks the account, name and code fields, and submits
 * them. FreebaoService reports back through onSuccess, onException and onError, where the first
 * argument is a request category and the second is a list whose first element is a map. When the
 * add request succeeds, the extras this screen received are passed on to AccountExchCashActivity
 * and this screen closes. The fields areaCode, phone, toNum and hasClick are shared between the
 * click handler and these callbacks.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.CountryCodeActivity;
import com.fb.data.UserInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 新增提现账户
 */
public class AccountAddActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {
    private EditText etTo, etCode, etName;
    private Button btnCancel, add_code_btn, add_countdown_btn, add_btn_next;
    private CountDownTimer mCountDownTimer;
    private TextView tvTitle;
    private MyApp myApp;
    private Intent intent;
    private LinearLayout account_add_country, alipay_name;
    private TextView country_code, etPhone;
    /**
     * type "1" is the variant that also needs a payee name; areaCode and phone start as defaults
     * and are replaced in initAction by the logged-in user's values.
     */
    private String type = "", smsCode = "", areaCode = "86", phone = "",toNum = "", payName = "";
    /**
     * Inclusive bounds on the stored phone length, checked before an SMS code is requested; for
     * example, a 4-character number is rejected.
     */
    private int MAX_LENGTH = 20;
    private int MIN_LENGTH = 5;

    private UserInfo userInfo;
    private final int CODE_COUNTRYCODE = 1;
    private FreebaoService freebaoService;
    private String wcCredit;
    private boolean fromCourse, fromTeacherTraining;
    private double maxThreshold, minThreshold;
    /**
     * An area code containing this prefix is refused at submit time, and the prefix is removed
     * from the code shown after a country is picked.
     */
    protected final String codePrefix = "OT";
    private String deviceId = "";
    /**
     * Guards against duplicate submissions: it is cleared when the add request is sent and set
     * again only when category 837 returns through onSuccess, onException or onError.
     */
    private boolean hasClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                initStatusBar();
            }
        });
        // The layout must be set before initView looks up views, and initView must run before
        // initAction writes into them.
        setContentView(R.layout.account_add);
        initView();
        initAction();
    }

    private void initAction() {
        intent = getIntent();
        wcCredit = intent.getStringExtra("wcCredit");
        fromCourse = intent.getBooleanExtra("fromCourse", false);
        maxThreshold = intent.getDoubleExtra("maxThreshold", 0);
        minThreshold = intent.getDoubleExtra("minThreshold", 0);
        fromTeacherTraining= intent.getBooleanExtra("fromTeacherTraining", false);
        freebaoService = new FreebaoService(this, this);
        type = intent.getStringExtra("type");
        myApp = (MyApp)getApplication();
        userInfo = myApp.getUserInfo();
        phone = userInfo.getMobile();
        areaCode = userInfo.getAreacode();
        if(phone != null) {
            // Masks digits 4 to 7; for example, "13812345678" becomes "138" + "****" + "5678".
            // Numbers of 7 characters or fewer are shown unmasked.
            if(phone.length() > 7) {
                String phone_start = phone.substring(0,3);
                String phone_end = phone.substring(7, phone.length());
                etPhone.setText(phone_start + "****" + phone_end);
            } else {
                etPhone.setText(phone);
            }

        }
        if(areaCode != null) {
            country_code.setText("+" + areaCode);
        }


        // Type "1" shows the name row and uses its own hint; any other type hides the row, so
        // payName is not read on submit.
        if(type.equals("1")) {
            etTo.setHint(getString(R.string.live_txt39));
            alipay_name.setVisibility(View.VISIBLE);
        } else {
            etTo.setHint(getString(R.string.live_txt39_1));
            alipay_name.setVisibility(View.GONE);
        }
        // The device id is sent with every SMS code request in sendValidate.
        deviceId = FuncUtil.getDeviceId(this);

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        btnCancel = (Button) findViewById(R.id.button_cancel);
        tvTitle.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.live_txt42);
        etTo = (EditText) findViewById(R.id.account_add_to);
        etPhone = (TextView) findViewById(R.id.account_add_phone);
        etCode = (EditText) findViewById(R.id.account_add_code);
        etName = (EditText) findViewById(R.id.account_add_name);
        account_add_country = (LinearLayout) findViewById(R.id.account_add_country);
        alipay_name = (LinearLayout) findViewById(R.id.alipay_name);
        country_code = (TextView) findViewById(R.id.country_code);
        add_code_btn = (Button) findViewById(R.id.add_code_btn);
        add_countdown_btn = (Button) findViewById(R.id.add_countdown_btn);
        add_btn_next = (Button) findViewById(R.id.add_btn_next);
        btnCancel.setOnClickListener(this);
        add_code_btn.setOnClickListener(this);
        add_btn_next.setOnClickListener(this);
        account_add_country.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.slide_right_out);
                break;
            case R.id.account_add_country:
                Intent intent = new Intent();
                intent.setClass(AccountAddActivity.this, CountryCodeActivity.class);
                startActivityForResult(intent, CODE_COUNTRYCODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.add_code_btn:
                // The number checked and sent is the stored phone from UserInfo, not the masked
                // text shown on screen.
                if(TextUtils.isEmpty(phone)) {
                    Toast.makeText(AccountAddActivity.this, getString(R.string.ui_text218),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if(phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
                        Toast.makeText(AccountAddActivity.this, getString(R.string.wrong_phone_length),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request is sent first, and then the button is swapped for a 60-second
                    // countdown so that it cannot be pressed again until onFinish or a failed
                    // callback restores it.
                    sendValidate();
                    add_code_btn.setVisibility(View.INVISIBLE);
                    add_countdown_btn.setVisibility(View.VISIBLE);
                    mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows whole seconds left, truncated; for example, 59400 ms gives
                            // "59s".
                            add_countdown_btn.setText(millisUntilFinished / 1000 + "s");
                        }
                        @Override
                        public void onFinish() {
                            add_code_btn.setVisibility(View.VISIBLE);
                            add_countdown_btn.setVisibility(View.INVISIBLE);
                            // Clearing the reference means onDestroy and the failure callbacks do
                            // not cancel a timer that has already finished.
                            mCountDownTimer  = null;
                        }
                    }.start();
                }
                break;
            case R.id.add_btn_next:
                // Checks run in a fixed order: account, then name (type "1" only), then code
                // empty, then code shorter than 6, then area code prefix. Each failure shows a
                // toast and stops before submitting.
                toNum = etTo.getText().toString();
                if(TextUtils.isEmpty(toNum)) {
                    if(type.equals("1")) {
                        showToast(getString(R.string.live_txt39));
                    } else {
                        showToast(getString(R.string.live_txt39_1));
                    }
                    return;
                }
                if(type.equals("1")) {
                    payName = etName.getText().toString();
                    if(TextUtils.isEmpty(payName)) {
                        showToast(getString(R.string.live_txt46));
                        return;
                    }
                }

                // The area code is re-read from the displayed text without its leading "+", so a
                // country picked in CountryCodeActivity replaces the user's stored code here.
                areaCode = country_code.getText().toString();
                if(areaCode.startsWith("+")) {
                    areaCode = areaCode.substring(1);
                }

                String code = etCode.getText().toString();
                if(code.equals("")) {
                    showToast(getString(R.string.ui_text220));
                    return;
                } else if (code.length() < 6) {
                    showToast(getString(R.string.captcha_uncorrect));
                    return;
                } else if (!areaCode.equals(areaCode.replace(codePrefix, ""))) {
                    showToast(getString(R.string.code_uncorrect));
                    return;
                }
                // The request goes out only if no earlier add request is still waiting for its
                // callback.
                if(hasClick) {
                    hasClick = false;
                    freebaoService.addWithdrawAccount(areaCode, phone, code, type, toNum, payName);
                }
                break;
        }

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that its callbacks cannot touch the views after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    private void sendValidate() {
        // Sends the areaCode field as it stands, which after a country pick holds the raw code
        // returned by CountryCodeActivity.
        freebaoService.getAccountSmsCode(phone, areaCode, deviceId);
    }

    @Override
    public void onUpdateUI(Object... paramVarArgs) {
    }

    @Override
    public void onSuccess(Object... paramVarArgs) {
        // The category is parsed from the first argument's string form, so it may arrive as a
        // number or as text.
        int nCategory = Integer.valueOf(paramVarArgs[0].toString());
        // 836: SMS code request, 837: add withdraw account request
        if(nCategory == 836) {
            // The smsId from the first result map is kept in smsCode; submission sends the code
            // typed in etCode.
            smsCode = ((HashMap)((ArrayList)paramVarArgs[1]).get(0)).get("smsId").toString();

        } else if(nCategory == 837) {
            // Re-enabling submission before leaving matters only if the transition does not
            // happen.
            hasClick = true;
            enterExchage();
        }
    }

    private void enterExchage() {
        Intent intent = new Intent(AccountAddActivity.this, AccountExchCashActivity.class);
        // Forwards the entered account and type, together with the credit and threshold extras
        // this screen received unchanged, to the cash-out screen.
        intent.putExtra("account", toNum);
        intent.putExtra("type", type);
        intent.putExtra("wcCredit", wcCredit);
        intent.putExtra("fromCourse", fromCourse);
        intent.putExtra("fromTeacherTraining", fromTeacherTraining);
        intent.putExtra("minThreshold", minThreshold);
        intent.putExtra("maxThreshold", maxThreshold);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so Back on the next screen skips
        // it.
        finish();
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.base_slide_remain);
    }

    @Override
    public void onException(Object... paramVarArgs) {
        int nCategory = Integer.valueOf(paramVarArgs[0].toString());
        // Both failure paths read "message" and, for category 837, "errorCode" from the first map
        // in the second argument.
        HashMap map = (HashMap)((ArrayList)paramVarArgs[1]).get(0);
        String message = (String)map.get("message");
        if(nCategory == 836) {
            showToast(message);
            // On a failed code request the countdown is cancelled and the send button is shown
            // again so that the user can retry at once; mCountDownTimer keeps the cancelled timer.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            add_code_btn.setVisibility(View.VISIBLE);
            add_countdown_btn.setVisibility(View.INVISIBLE);
        } else if(nCategory == 837) {
            // Submission is unlocked before the error is shown, so the user can correct input and
            // submit again.
            hasClick = true;
            int errorCode = (Integer) map.get("errorCode");
            // Known error codes each map to their own string; any other code shows the generic
            // live_txt54 text.
            switch (errorCode) {
                case 1287:
                    showToast(getString(R.string.live_txt70));
                    break;
                case 1289:
                    showToast(getString(R.string.live_txt71));
                    break;
                case 1282:
                    showToast(getString(R.string.live_txt72));
                    break;
                case 1281:
                    showToast(getString(R.string.live_txt73));
                    break;
                case 1280:
                    showToast(getString(R.string.live_txt74));
                    break;
                case 1283:
                    showToast(getString(R.string.live_txt68));
                    break;
                case 1284:
                    showToast(getString(R.string.live_txt69));
                    break;
                default:
                    showToast(getString(R.string.live_txt54));
                    break;
            }
        }
    }
    @Override
    public void onError(Object... paramVarArgs) {
        // Handles errors with exactly the same steps as onException, so any change to one should
        // be made to both.
        int nCategory = Integer.valueOf(paramVarArgs[0].toString());
        HashMap map = (HashMap)((ArrayList)paramVarArgs[1]).get(0);
        String message = (String)map.get("message");
        if(nCategory == 836) {
            showToast(message);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            add_code_btn.setVisibility(View.VISIBLE);
            add_countdown_btn.setVisibility(View.INVISIBLE);
        } else if(nCategory == 837) {
            // Unlocks submission in the same way as onException does.
            hasClick = true;
            int errorCode = (Integer) map.get("errorCode");
            switch (errorCode) {
                case 1287:
                    showToast(getString(R.string.live_txt70));
                    break;
                case 1289:
                    showToast(getString(R.string.live_txt71));
                    break;
                case 1282:
                    showToast(getString(R.string.live_txt72));
                    break;
                case 1281:
                    showToast(getString(R.string.live_txt73));
                    break;
                case 1280:
                    showToast(getString(R.string.live_txt74));
                    break;
                case 1283:
                    showToast(getString(R.string.live_txt68));
                    break;
                case 1284:
                    showToast(getString(R.string.live_txt69));
                    break;
                default:
                    showToast(getString(R.string.live_txt54));
                    break;
            }
        }
    }

    /**
     * 选择国家码后返回国家代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored if the picker was cancelled or returned no extras.
        if (resultCode == RESULT_OK) {
            if(requestCode == CODE_COUNTRYCODE) {
                Bundle bundle = data.getExtras();
                if(bundle != null) {
                    String country = (String)bundle.get("name");
                    // areaCode keeps the code exactly as returned, while the label shows it
                    // without "OT"; for example, "OT852" is displayed as "+852".
                    areaCode = (String)bundle.get("code");
                    country_code.setText("+" + areaCode.replace(codePrefix, ""));
                }

            }
        }
    }
}
