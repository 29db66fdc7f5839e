/*
 * Reads the suite extras once in onCreate. In suite mode the amount field is filled with the suite
 * price and locked; otherwise it is left for typing. The coupon line shows the coupon fee or
 * nothing. Tapping pay only checks that some amount is present.
 */
package com.fb.activity.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fb.R;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * Recharge screen. With "isSuite" it pays the chosen suite ("suiteId", "suitePrice",
 * "couponFee"); without it the user types the amount. No payment service is reachable from the
 * app here, so a payment always ends unpaid ("pay failed").
 */
public class ChargeActivity extends SwipeBackActivity implements View.OnClickListener {

	private boolean isSuite;
	private String suiteId;
	private String suitePrice;
	private String couponFee;
	private EditText amountET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_layout);
		isSuite = getIntent().getBooleanExtra("isSuite", false);
		suiteId = getIntent().getStringExtra("suiteId");
		suitePrice = getIntent().getStringExtra("suitePrice");
		couponFee = getIntent().getStringExtra("couponFee");
		Button backBtn = (Button) findViewById(R.id.button_cancel);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText(R.string.cg_charge_title);
		amountET = (EditText) findViewById(R.id.charge_amount_et);
		TextView couponTV = (TextView) findViewById(R.id.charge_coupon_tv);
		if (isSuite) {
			amountET.setText(suitePrice);
			// Disabling the field keeps the amount equal to the price sent by the offer list.
			amountET.setEnabled(false);
		}
		// When FuncUtil.isStringEmpty judges the fee empty, the line is blank rather than showing
		// a missing value.
		couponTV.setText(FuncUtil.isStringEmpty(couponFee) ? "" : couponFee);
		findViewById(R.id.charge_pay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		} else if (v.getId() == R.id.charge_pay_btn) {
			// Because of trim, an amount of only spaces counts as empty and gets the trade-failed
			// toast instead of the pay-failed one.
			String amount = amountET.getText().toString().trim();
			if (FuncUtil.isStringEmpty(amount)) {
				DialogUtil.showToast(getString(R.string.create_trade_failed), this);
				return;
			}
			DialogUtil.showToast(getString(R.string.pay_failed), this);
		}
	}
}
