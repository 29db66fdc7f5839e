/*
 * Lets the user enter a coupon code and trades it for a coupon id that is handed back to the
 * calling activity. initView binds the layout, then initAction reads the couponFee extra for the
 * info text and creates the FreebaoService whose callbacks land in this class. Each edit re-runs
 * check to enable or disable the confirm button, and a tap sends the code. onSuccess, onException
 * and onError then close the progress dialog and act only on replies tagged 791 while the screen
 * is still alive.
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CourseCouponActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback{
	private ProgressDialog proDialog;
  private Button backBtn;
  private TextView titleTV;
  private TextView couponInfoTV;
	private ClearableEditText couponEdit;
	private Button confirmBtn;

  private String couponId;
  /**
   * Read from the "couponFee" extra, 0 when absent, and only used to fill the info text.
   */
  private int couponFee;

	private FreebaoService freebaoService;

	/**
	 * Set true in initAction and false in onDestroy; every service callback checks it, so a reply
	 * that arrives after the screen is destroyed does not touch its views or its result.
	 */
	private boolean isActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.course_coupon_layout);
        initView();
        initAction();
    }

    private void initView(){
    	backBtn = (Button)findViewById(R.id.button_cancel);
      titleTV = (TextView)findViewById(R.id.tv_title_name);
      couponInfoTV = (TextView)findViewById(R.id.coupon_info_tv);

      backBtn.setVisibility(View.VISIBLE);
      backBtn.setOnClickListener(this);
      titleTV.setText(R.string.promotion_code_title);

			couponEdit =(ClearableEditText)findViewById(R.id.coupon_edit);
			couponEdit.addTextChangedListener(couponWatcher);
			confirmBtn =(Button)findViewById(R.id.confirm_btn);
			confirmBtn.setOnClickListener(this);
    }

    private void initAction(){
      couponFee = getIntent().getIntExtra("couponFee",0);
      // The fee is turned into a string and placed in the promotion_code_info template, e.g. an
      // extra of 50 fills its placeholder with "50".
      couponInfoTV.setText(String.format(getString(R.string.promotion_code_info),couponFee+""));
      isActive = true;
      freebaoService = new FreebaoService(CourseCouponActivity.this, CourseCouponActivity.this);
    }

	private TextWatcher couponWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			check();
		}

	};


	private void showProDialog() {
		CustomProgressDialog.show(CourseCouponActivity.this, getString(R.string.now_load), true, null);
	}
	private void hideProDialog() {
		CustomProgressDialog.dimiss();
	}

	/**
	 * Confirm is enabled only when the code has a non-whitespace character; "  " trims to empty
	 * and leaves the button disabled.
	 */
	private void check() {
		if(!FuncUtil.isStringEmpty(couponEdit.getText().toString().trim())) {
			confirmBtn.setEnabled(true);
		}else {
			confirmBtn.setEnabled(false);
		}
	}

	/**
	 * Shows the progress dialog before the request, and each of the three callbacks hides it
	 * again. The untrimmed text is sent, while check tests the trimmed text.
	 */
	private void getCouponId(){
		showProDialog();
		String couponCode = couponEdit.getText().toString();
		freebaoService.getCouponId(couponCode);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.confirm_btn:
			getCouponId();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateUI(Object... objs) {

	}

	@Override
	public void onSuccess(Object... objs) {
		// The dialog is hidden before the isActive guard, so it is closed even when the activity
		// is already gone.
		hideProDialog();
		if (!isActive) {
			return;
		}
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		if(code == 791) {
			// Takes the first map from the list passed as the second argument and returns its
			// couponId to the caller as a RESULT_OK extra, then closes with the slide-out
			// animation.
			ArrayList<?> msgObj = (ArrayList<?>) objs[1];
			HashMap<String, Object> result = (HashMap<String, Object>) msgObj.get(0);
			couponId = result.get("couponId").toString();
			Intent intent = new Intent();
			intent.putExtra("couponId",couponId);
			setResult(RESULT_OK,intent);
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}

	@Override
	public void onException(Object... objs) {
		hideProDialog();
		if (!isActive) {
			return;
		}
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		if(code == 791) {
			// The second argument is shown unchanged as the toast message.
			DialogUtil.showToast(objs[1].toString(), CourseCouponActivity.this);
		}
	}

	@Override
	public void onError(Object... objs) {
		hideProDialog();
		if (!isActive) {
			return;
		}
		int code = Integer.valueOf(objs[0].toString());
		Objects.requireNonNull(ConstantValues.getInstance());
		// The toast always shows the fixed promotion_code_incorrect text, whatever errorCode the
		// map holds.
		if(code == 791) {
			ArrayList<?> msgObj = (ArrayList<?>) objs[1];
			HashMap<String, Object> map = (HashMap<String, Object>) msgObj.get(0);
			int status = Integer.valueOf(map.get("errorCode").toString());
			DialogUtil.showToast(getString(R.string.promotion_code_incorrect), CourseCouponActivity.this);
		}
	}

}
