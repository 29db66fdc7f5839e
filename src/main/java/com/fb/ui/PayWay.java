/*
 * Declares three payment method constants, with no fields or behavior of their own.
 */
package com.fb.ui;

public enum PayWay {
	ALIPAY, PAYPAL, WECHATPAY;
}
