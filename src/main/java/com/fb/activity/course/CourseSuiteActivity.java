/*
 * The adapter is built over the suites list itself. A reply refills that same list in place
 * (clear, then addAll) and calls notifyDataSetChanged, so the list object is never replaced.
 * Offers are requested once in onCreate, and FreebaoService reports back through this activity's
 * IFreebaoCallback methods.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.adapter.course.CourseSuiteAdapter;
import com.fb.bean.fbcollege.CourseSuite;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Top-up offers (course suites) from the server; a tapped suite opens ChargeActivity with its id,
 * price and coupon. "payTheme" (0 Alipay, 1 PayPal) picks the currency the offers are asked in
 * and is handed on.
 */
public class CourseSuiteActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback,
		AdapterView.OnItemClickListener {

	private ListView suiteListView;
	/**
	 * Kept as one instance for the activity's life, because the adapter is built with this very
	 * list.
	 */
	private ArrayList<CourseSuite> suites = new ArrayList<CourseSuite>();
	private CourseSuiteAdapter adapter;
	private FreebaoService freebaoService;
	private int payTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_suite_layout);
		payTheme = getIntent().getIntExtra("payTheme", 0);
		Button backBtn = (Button) findViewById(R.id.button_cancel);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText(R.string.cg_course_suite_title);
		suiteListView = (ListView) findViewById(R.id.suite_list);
		adapter = new CourseSuiteAdapter(this, suites);
		suiteListView.setAdapter(adapter);
		suiteListView.setOnItemClickListener(this);
		freebaoService = new FreebaoService(this, this);
		// payTheme 1 asks for USD prices; any other value, including the default 0, asks for CNY.
		freebaoService.getCourseSuites(payTheme == 1 ? "USD" : "CNY");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseSuite suite = adapter.getItem(position);
		Intent chargeIntent = new Intent(this, ChargeActivity.class);
		chargeIntent.putExtra("isSuite", true);
		// Id, price and coupon go out as Strings through String.valueOf, matching the
		// getStringExtra reads in ChargeActivity.
		chargeIntent.putExtra("suiteId", String.valueOf(suite.getId()));
		chargeIntent.putExtra("suitePrice", String.valueOf(suite.getPrice()));
		chargeIntent.putExtra("couponFee", String.valueOf(suite.getCoupon()));
		chargeIntent.putExtra("payTheme", payTheme);
		startActivity(chargeIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_cancel) {
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
	}

	@Override
	public void onSuccess(Object... params) {
		// The reply tag in params[0] is read through its text. Only tag 792 fills the list; other
		// tags are ignored.
		if (Integer.valueOf(params[0].toString()) == 792) {
			HashMap<String, Object> result = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
			// The rows are replaced only when status is Boolean.TRUE and courseSuite is present. A
			// false status or a missing list keeps the current rows and shows no message.
			if (Boolean.TRUE.equals(result.get("status")) && result.get("courseSuite") != null) {
				suites.clear();
				suites.addAll((ArrayList<CourseSuite>) result.get("courseSuite"));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Object... params) {
		DialogUtil.showToast(getString(R.string.error_999), this);
	}

	@Override
	public void onException(Object... params) {
		// params[1] is shown as it is; String.valueOf turns a null into the text "null".
		DialogUtil.showToast(String.valueOf(params[1]), this);
	}

	@Override
	public void onUpdateUI(Object... params) {
	}
}
