/*
 * Lets the user set a red packet's count, total amount and message, then asks FreebaoService to
 * create it and hands the created RedPacket back to the calling screen. Setup reads the isSingle
 * extra, attaches text watchers and starts a balance query. The watchers clamp each field and then
 * call dealSend, which enables the send button only when count and amount are both filled. Sending
 * is allowed only when the fetched balance covers the amount. Results come back through onSuccess,
 * onError and onException, with the event id in args[0] and a list whose first map holds the
 * payload in args[1].
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.course.CourseSuiteActivity;
import com.fb.bean.redpacket.RedPacket;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class LuckyMoneyEditActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private FreebaoService freebaoService;

    /**
     * Upper bound for the packet count, compared against the typed text as a string prefix in
     * countTextWatcher.
     */
    private final String MAX_COUNT_STR = "100";

    /**
     * Text written back into the amount field when the typed value exceeds 200.
     */
    private final String MAX_MONEY_STR = "200";

    /**
     * Request code checked in onActivityResult; it matches only because the charge screen is
     * started with the literal 0, so the two must stay equal.
     */
    private final int CHARGE_PAGE_BACK = 0;

    private TextView titleTV;

    private Button backBtn;

    private TextView cancelTV;

    private EditText countEdit;

    private EditText moneyEdit;

    private EditText msgEdit;

    private TextView chargeTV;

    private Button sendMoneyBtn;

    private TextView balanceTV;

    /**
     * Set by the credit query callback and zero until it arrives; while it is zero, isFBEnough
     * returns false and every send is refused.
     */
    private double fbBalance = 0;

    private final int USER_RED_PACKET = 2;

    /**
     * When true the count is fixed at one and its field cannot be edited.
     */
    private boolean isSingle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_edit_layout);
        // Runs initStatusBar again after every layout change of the window's decor view.
        getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    initStatusBar();
                }
        );
        initView();
        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.dimiss();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        FuncUtil.hideKeyboard(this, this.getCurrentFocus());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    private void initView() {

        isSingle = getIntent().getBooleanExtra("isSingle", false);

        backBtn = (Button) findViewById(R.id.button_cancel);
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        cancelTV = (TextView) findViewById(R.id.tv_title_cancel);
        titleTV.setText(R.string.red_packet_gift);
        backBtn.setVisibility(View.VISIBLE);
        countEdit = (EditText) findViewById(R.id.red_packet_count);
        moneyEdit = (EditText) findViewById(R.id.red_packet_total);
        msgEdit = (EditText) findViewById(R.id.red_packet_msg);
        balanceTV = (TextView) findViewById(R.id.balance_tv);
        chargeTV = (TextView) findViewById(R.id.charge_tv);
        sendMoneyBtn = (Button) findViewById(R.id.send_money_btn);
        // In single mode the count is set before any watcher is attached, so that setText does not
        // run the count checks.
        if (isSingle) {
            countEdit.setText("1");
            countEdit.setEnabled(false);
        } else {
            countEdit.addTextChangedListener(countTextWatcher);
        }
        moneyEdit.addTextChangedListener(moneyTextWatcher);
    }

    private void initAction() {
        freebaoService = new FreebaoService(this, this);
        backBtn.setOnClickListener(this);
        chargeTV.setOnClickListener(this);
        sendMoneyBtn.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        // The balance arrives later in onSuccess; until then the balance label keeps its layout
        // text.
        getFBCredit();
    }

    private TextWatcher countTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading zero empties the field; that setText runs this watcher again with empty
            // text, which passes the checks and only calls dealSend.
            if (s.toString().startsWith("0")) {
                countEdit.setText("");
            } else {
                // For example, "1005" starts with "100" but is not equal to it, so the field is
                // reset to "100" and the limit toast is shown.
                if (s.toString().startsWith(MAX_COUNT_STR)) {
                    if (!s.toString().equals(MAX_COUNT_STR)) {
                        countEdit.setText(MAX_COUNT_STR);
                        countEdit.setSelection(countEdit.getText().toString().length());
                        FuncUtil.showToast(LuckyMoneyEditActivity.this,
                                LuckyMoneyEditActivity.this.getString(R.string.red_packet_count_limit));
                    }
                } else {
                    // Other values above 100 are cut to their first two digits, for example "150"
                    // becomes "15" and "999" becomes "99".
                    if (!s.toString().equals("") && Integer.valueOf(s.toString()) > 100) {
                        countEdit.setText(s.toString().substring(0, 2));
                        countEdit.setSelection(countEdit.getText().toString().length());
                        FuncUtil.showToast(LuckyMoneyEditActivity.this,
                                LuckyMoneyEditActivity.this.getString(R.string.red_packet_count_limit));
                    }
                }
            }
            // Runs after every change, including the nested runs caused by setText above, so the
            // button state matches the final text.
            dealSend();
        }
    };

    private TextWatcher moneyTextWatcher = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //第一个字符不可以 "."
            if (s.toString().trim().substring(0).equals(".")) {
                moneyEdit.setText("");
            }
            // Trimmed text is read after the possible clearing above, so the checks below see the
            // current field content.
            String textStr = getTextViewText(moneyEdit);
            // Because a leading zero is cleared, amounts such as "0.5" cannot be typed; any other
            // value below 1 is cleared with a minimum-amount toast.
            if (textStr.toString().startsWith("0")) {
                moneyEdit.setText("");
            } else {
                if (!textStr.toString().equals("") && Double.valueOf(textStr.toString()) < 1) {
                    moneyEdit.setText("");
                    FuncUtil.showToast(LuckyMoneyEditActivity.this,
                            LuckyMoneyEditActivity.this.getString(R.string.red_packet_money_min_limit));
                } else if (!textStr.toString().equals("") && Double.valueOf(textStr.toString()) > 200) {
                    // Values above 200 are replaced by "200" and the cursor is moved to the end.
                    moneyEdit.setText(MAX_MONEY_STR);
                    moneyEdit.setSelection(getTextViewText(moneyEdit).length());
                    FuncUtil.showToast(LuckyMoneyEditActivity.this,
                            LuckyMoneyEditActivity.this.getString(R.string.red_packet_money_limit));
                }
            }
            // Keeps at most two decimals: for "12.345" the length is 6 and the dot is at index 2,
            // so 6-1-2 = 3 > 2 and the text becomes substring(0, 5) = "12.34". The nested run then
            // finds two decimals and stops.
            String text = getTextViewText(moneyEdit);
            if (text.contains(".")) {
                if (text.length() - 1 - text.toString().indexOf(".") > 2) {
                    text = text.toString().substring(0, text.toString().indexOf(".") + 3);
                    moneyEdit.setText(text);
                    moneyEdit.setSelection(getTextViewText(moneyEdit).length());
                }
            }
            dealSend();
        }
    };

    /**
     * The message field is not checked, so only count and amount decide the button state. The
     * cancel text in the title is shown only while the button is enabled.
     */
    private void dealSend() {
        String leftTextStr = getTextViewText(countEdit);
        String rightTextStr = getTextViewText(moneyEdit);

        if (leftTextStr.equals("") || rightTextStr.equals("")) {
            sendMoneyBtn.setEnabled(false);
            sendMoneyBtn.setBackgroundResource(R.drawable.red_packet_btn_disabled);
            cancelTV.setVisibility(View.GONE);
        } else {
            sendMoneyBtn.setEnabled(true);
            sendMoneyBtn.setBackgroundResource(R.drawable.red_packet_send_selector);
            cancelTV.setVisibility(View.VISIBLE);
        }

    }

    private void showProDialog() {
        CustomProgressDialog.show(this, getString(R.string.now_load), true, null);
    }

    private void hideProDialog() {
        CustomProgressDialog.dimiss();
    }

    private void getFBCredit() {
        freebaoService.getFBCredit();
    }

    /**
     * True only when the balance is positive, the amount is filled, and amount minus balance is
     * not above zero. With a balance of 50, an amount of 50 gives 0 and returns true, while 50.01
     * returns false.
     */
    private boolean isFBEnough() {
        if (fbBalance > 0) {
            String money = getTextViewText(moneyEdit);
            if (FuncUtil.isStringEmpty(money)) {
                return false;
            }
            double result = Double.valueOf(money) - fbBalance;
            if (result > 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isValidMoney() {
        double money = Double.valueOf(getTextViewText(moneyEdit));
        int count = Integer.valueOf(getTextViewText(countEdit));

        if (money < 1) {
            return false;
        }
        if (money / count < 0.01) {
            return false;
        }
        return true;
    }

    /**
     * Returns the packet to the caller under the "redPacket" extra with RESULT_OK, then closes
     * with the slide-out animation.
     */
    private void successFinish(RedPacket redPacket) {
        Intent intent = new Intent();
        intent.putExtra("redPacket", redPacket);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    private void createRedPacket() {
        // An empty message is replaced by the default leave-message string.
        String msg = getTextViewText(msgEdit).equals("") ?
                this.getString(R.string.red_packet_leave_msg) :
                getTextViewText(msgEdit);
        // Count and amount are sent as the trimmed text the watchers have already clamped.
        freebaoService.createRedPacket(getTextViewText(countEdit), getTextViewText(moneyEdit), msg, "" + 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is queried again only when the charge screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == this.CHARGE_PAGE_BACK) {
            getFBCredit();
        }
    }


    private String getTextViewText(TextView tv) {
        return tv.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
            case R.id.tv_title_cancel:
                goBack();
                break;
            case R.id.charge_tv:
                // Opens the course screen for a result; its return is handled in onActivityResult.
                Intent courseIntent = new Intent(this, CourseSuiteActivity.class);
                this.startActivityForResult(courseIntent, 0);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.send_money_btn:
                // The request is sent before the progress dialog is shown. The dialog is closed in
                // onError or onException for this event, or by onDestroy after a successful
                // finish.
                if (isFBEnough()) {
                    createRedPacket();
                    showProDialog();
                } else {
                    FuncUtil.showToast(this, getString(R.string.reward_unafford));
                }
                break;
            default:
                break;
        }
    }

    private void goBack() {
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... args) {
        // The event id decides how args[1] is cast and read, as described in the comment below.
        int eventId = Integer.valueOf(args[0].toString());
        // 747: FB credit query, 777: red packet creation
        if (eventId == 747) {
            ArrayList<HashMap<String, Object>> result =
                    (ArrayList<HashMap<String, Object>>) args[1];
            // The raw "fbCredit" value fills fbBalance for the balance check, while the label
            // shows the same raw value formatted by FuncUtil.getFbDoubleStr.
            fbBalance = Double.valueOf(result.get(0).get("fbCredit").toString());
            String balance = fbBalance + "";
            if (!balance.equals("")) {//两位小数截取方式
                balance = FuncUtil.getFbDoubleStr(result.get(0).get("fbCredit").toString());
                balanceTV.setText(String.format(getString(R.string.reward_balance), balance + ""));
            }

        } else if (eventId == 777) {
            ArrayList<HashMap<String, Object>> result =
                    (ArrayList<HashMap<String, Object>>) args[1];
            // The created packet is taken from the first map under "redPacket" and returned
            // through successFinish.
            RedPacket redPacket = (RedPacket) result.get(0).get("redPacket");
            successFinish(redPacket);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... args) {
        int eventId = Integer.valueOf(args[0].toString());
        if (eventId == 777) {
            hideProDialog();
            ArrayList<HashMap<String, Object>> result =
                    (ArrayList<HashMap<String, Object>>) args[1];
            // The error code from the first map chooses between a specific message for 277 and a
            // generic creation-failure message.
            int code = Integer.valueOf(result.get(0).get("errorCode").toString());
            if (code == 277) {
                FuncUtil.showToast(this, this.getString(R.string.non_curriculum));
            } else {
                FuncUtil.showToast(this, this.getString(R.string.create_red_packet_fail));
            }
        }
    }

    @Override
    public void onUpdateUI(Object... objs) {

    }

    @Override
    public void onException(Object... args) {
        // For the credit query the exception text in args[1] is shown directly; for packet
        // creation only the progress dialog is closed.
        int eventId = Integer.valueOf(args[0].toString());
        if (eventId == 747) {
            FuncUtil.showToast(this, args[1].toString());
        } else if (eventId == 777) {
            hideProDialog();
        }
    }

}
