package com.fb.utils;

import android.app.Activity;
import android.widget.Toast;

import com.fb.R;

import java.util.HashMap;

/**
 * Pays a trade the server created (outTradeNo, subject, body, totalFee, notifyUrl) through Alipay.
 * The Alipay app is not here, so no payment is made: the trade stays unpaid and the user is told.
 */
public class PayUtils {
    private final Activity mActivity;

    public PayUtils(Activity activity) {
        mActivity = activity;
    }

    /** The order text handed to Alipay. */
    public static String getOrderInfo(HashMap<String, Object> trade) {
        return "out_trade_no=\"" + trade.get("outTradeNo") + "\"&subject=\"" + trade.get("subject")
                + "\"&body=\"" + trade.get("body") + "\"&total_fee=\"" + trade.get("totalFee")
                + "\"&notify_url=\"" + trade.get("notifyUrl") + "\"";
    }

    public void payInfo(HashMap<String, Object> trade) {
        LogUtil.logI("pay: " + getOrderInfo(trade) + " -> unpaid");
        Toast.makeText(mActivity, mActivity.getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
    }
}
