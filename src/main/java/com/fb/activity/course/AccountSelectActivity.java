/*
 * Lets the user choose between two withdrawal account rows and opens AccountAddActivity for the
 * chosen one. The incoming intent's credit, origin flags and threshold extras are forwarded, with
 * "type" set to "2" for the account_paypal row and "1" for the account_zhifubao row. After
 * launching the next screen it finishes itself, so going back does not return here. initView wires
 * the click listeners, but initAction must assign the intent before a row is clicked. The callback
 * methods have empty bodies.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 
 * @describe 直播选择提现方式
 */
public class AccountSelectActivity extends SwipeBackActivity implements
		OnClickListener ,IFreebaoCallback{
	private TextView tvTitle;
	private Button btnCancle;
	private Intent intent;
	private LinearLayout palImg;
	private LinearLayout payImg;
	/**
	 * The "" default is replaced by getStringExtra, which returns null when the caller did not
	 * supply "wcCredit".
	 */
	private String wcCredit = "";
	private boolean fromCourse = false;
	private boolean fromTeacherTraining = false;
	/**
	 * Both thresholds are 0 when the caller omits them, and that 0 is forwarded unchanged.
	 */
	private double minThreshold;
	private double maxThreshold;
	private FreebaoService freebaoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().addOnLayoutChangeListener(
				(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
						initStatusBar());
		setContentView(R.layout.account_select);

		initView();
		initAction();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.live_txt37));

		btnCancle = (Button) findViewById(R.id.button_cancel);
		btnCancle.setVisibility(View.VISIBLE);

		palImg = (LinearLayout) findViewById(R.id.account_paypal);
		payImg = (LinearLayout) findViewById(R.id.account_zhifubao);

		btnCancle.setOnClickListener(this);
		palImg.setOnClickListener(this);
		payImg.setOnClickListener(this);
	}

	private void initAction() {
		// onClick reuses this intent object. It stays null until this method runs, so a row click
		// before then would have no intent to redirect.
		intent = getIntent();
		wcCredit = intent.getStringExtra("wcCredit");
		fromCourse = intent.getBooleanExtra("fromCourse", false);
		maxThreshold = intent.getDoubleExtra("maxThreshold", 0);
		minThreshold = intent.getDoubleExtra("minThreshold", 0);
		fromTeacherTraining = intent.getBooleanExtra("fromTeacherTraining", false);

		freebaoService = new FreebaoService(this, this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.button_cancel:
			finish();
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
			break;
		case R.id.account_paypal:
			// setClass retargets the received intent, so extras not put again here also travel to
			// AccountAddActivity.
			intent.setClass(this, AccountAddActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("wcCredit", wcCredit);
			intent.putExtra("fromCourse", fromCourse);
			intent.putExtra("fromTeacherTraining", fromTeacherTraining);
			intent.putExtra("minThreshold", minThreshold);
			intent.putExtra("maxThreshold", maxThreshold);
			startActivity(intent);
			// Finishing after startActivity removes this screen from the back stack, so back from
			// AccountAddActivity skips the selection step.
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.account_zhifubao:
			intent.setClass(this, AccountAddActivity.class);
			// Same forwarding as the row above, differing only in the type value "1".
			intent.putExtra("type", "1");
			intent.putExtra("wcCredit", wcCredit);
			intent.putExtra("fromCourse", fromCourse);
			intent.putExtra("fromTeacherTraining", fromTeacherTraining);
			intent.putExtra("minThreshold", minThreshold);
			intent.putExtra("maxThreshold", maxThreshold);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object... obj) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the service reference when the activity is destroyed.
		freebaoService = null;
	}

	@Override
	public void onException(Object... obj) {
	}

	@Override
	public void onError(Object... obj) {
	}

	@Override
	public void onUpdateUI(Object... obj) {
	}
}
