/*
 * Builds the request for creating an Alipay trade for the KFC business and turns the server's JSON
 * reply into a list of result maps. The class overrides two hooks of its request base class.
 * initRequestData turns two caller values into POST parameters. parseResultJson reads the reply's
 * OK flag and copies either the order fields or the error code into one map.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.ui.PayWay;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @describe 创建支付宝KFC交易
 * 
 */
public class CreateAlipayKFCTradeService extends FreebaoHttpRequest {

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param requestUrl
     *            请求链接
     * @param requestCode
     *            请求码(用来区分不同的Task)
     * @param callback
     *            回调
     */
    public CreateAlipayKFCTradeService(Context context, String requestUrl,
            int requestCode, IFreebaoCallback callback) {
        super(context, requestUrl, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // The caller must pass at least two values, pass id first and user id second, or indexing
        // throws ArrayIndexOutOfBoundsException.
        requestParams.put("passId", params[0]);
        requestParams.put("userId", params[1]);
        // The business code is fixed, so every request from this class asks for a KFC trade.
        requestParams.put("bizCode", "biz:kfc");
        return requestParams;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson) throws JSonParseException, JSONException {

        LogUtil.logI("--KFCPaypel--"+resultJson);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> item = new HashMap<String, Object>();

        // Parsing the root object happens before the try block, so a parse failure propagates to
        // the caller instead of yielding an empty list.
        JSONObject rootJson = JSONUtils.parseJSONOjbect(resultJson);
        try {
            Boolean status = JSONUtils.getBoolean(rootJson, "OK");
            item.put("status", status);
            // On success the order fields come from paths under result/data, and payWay is set to
            // Alipay; on failure only errorCode is stored.
            if (status) {

                // 商品描述
                String body = JSONUtils.getString(rootJson, "result/data/body");
                String notifyUrl = JSONUtils.getString(rootJson, "result/data/notifyUrl");
                String subject = JSONUtils.getString(rootJson, "result/data/subject");
                // 金额
                String totalFee = JSONUtils.getString(rootJson, "result/data/totalFee");
                // 订单号
                String outTradeNo = JSONUtils.getString(rootJson, "result/data/outTradeNo");
                // 是否使用缤币支付
                String isBPay = JSONUtils.getString(rootJson, "result/data/isBPay");

                item.put("outTradeNo", outTradeNo);
                item.put("totalFee", totalFee);
                item.put("isBPay", isBPay);

                item.put("body", body);
                item.put("subject", subject);
                item.put("notifyUrl", notifyUrl);

                item.put("payWay", PayWay.ALIPAY);
            } else {
                int errorCode = JSONUtils.getInteger(rootJson, "errorCode");
                item.put("errorCode", errorCode);
            }

            items.add(item);
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return items;
        }
    }
}
