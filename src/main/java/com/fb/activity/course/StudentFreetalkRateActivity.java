/*
 * Collects a text comment for a freetalk course and submits it through rateStudent, or shows an
 * existing comment in detail mode. The isAssessDetail extra picks the mode. Detail mode requests
 * getAssessDetail, and its 767 reply either opens the comment box for writing or shows the saved
 * comment read-only. Otherwise the box is shown at once. The submit button is enabled only while
 * the trimmed text is non-empty. A 736 success finishes with RESULT_OK and needResult true, while
 * leaving any other way returns needResult false.
 */
package com.fb.activity.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FreebaoHttpService;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentFreetalkRateActivity extends BaseActivity implements
		OnClickListener, IFreebaoCallback {

	private Button backBtn, summitBtn;
	private TextView title;
	private EditText commentContent;
	private FreebaoService freebaoService;
	private String courseId;
	private String teacherId;
	private boolean isDetail = false;
	private ProgressDialog proDialog;
	/**
	 * Starts as the inverse of the teacherAssessed extra and is overwritten by the 767 reply;
	 * back() reads it to decide whether to ask before leaving.
	 */
	private boolean needComment = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cg_student_freetalk_rate_layout);
		// These flags let the window show over the lock screen and turn the screen on, and they
		// keep the screen on while the window is visible.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initView();
		initAction();
	}

	private void initView() {
		backBtn = (Button) this.findViewById(R.id.button_cancel);

		title = (TextView) this.findViewById(R.id.tv_title_name);
		summitBtn = (Button) this.findViewById(R.id.summit_btn);
		commentContent = (EditText) this.findViewById(R.id.comment_content);
	}

	private void initAction() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		teacherId = intent.getStringExtra("teacherId");
		isDetail = intent.getBooleanExtra("isAssessDetail", false);
		needComment = !intent.getBooleanExtra("teacherAssessed", false);
		backBtn.setVisibility(View.VISIBLE);
		title.setText(R.string.cg_no_comment);

		backBtn.setOnClickListener(this);
		summitBtn.setOnClickListener(this);
		freebaoService = new FreebaoService(this, this);
		// In detail mode the button stays hidden unless a comment is still needed, and then it
		// shows disabled until text is typed. The comment box is left as the layout sets it until
		// the 767 reply.
		if (isDetail) {
			summitBtn.setVisibility(View.INVISIBLE);
			if (needComment) {
				summitBtn.setVisibility(View.VISIBLE);
				summitBtn.setEnabled(false);
			}
			freebaoService.getAssessDetail(1, teacherId, courseId);
		} else {
			// The new-comment box starts empty, so submit stays disabled until the watcher sees
			// text.
			summitBtn.setEnabled(false);
			commentContent.setVisibility(View.VISIBLE);
		}

		commentContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so whitespace alone keeps submit disabled; for example, "
				// " switches to the empty-send background.
				String content = s.toString().trim();
				if (!TextUtils.isEmpty(content)) {
					summitBtn.setEnabled(true);
					summitBtn
							.setBackgroundResource(R.drawable.cg_send_course_bg);
				} else {
					summitBtn.setEnabled(false);
					summitBtn
							.setBackgroundResource(R.drawable.cg_course_send_null);
				}
			}
		});
	}

	private void showProDialog() {
		CustomProgressDialog.show(this,
				getString(R.string.set_remark_now), true, null);
	}

	private void hideProDialog() {
		CustomProgressDialog.dimiss();
	}

	private void back() {
		CustomProgressDialog.dimiss();
		// The condition reduces to !isDetail || needComment. A new comment, or a detail view still
		// waiting for one, asks for confirmation first; only a detail view with nothing to write
		// leaves at once. Cancelling the dialog keeps the screen open.
		if (!(isDetail && !(isDetail && needComment))) {
			DialogUtil.showPostTips(this, getString(R.string.ui_text9),
					getString(R.string.cg_freetalk_rate_student_info),
					getString(R.string.alert_dialog_cancel),
					getString(R.string.alert_dialog_ok), new TipsOnClickListener() {
						@Override
						public void OnEnsure() {
							changeActivity(false);
						}

						@Override
						public void OnCancle() {
						}
					});
		} else {
			changeActivity(false);
		}
	}

	public void onBackPressed() {
		back();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			back();
			break;
		case R.id.summit_btn:
			// With no network only a toast is shown, and neither the request nor the dialog
			// starts.
			if (!FreebaoHttpService.isNetworkAvailable(this)) {
				DialogUtil.showToast(getString(R.string.no_network), this);
				return;
			}
			String content = commentContent.getText().toString().trim();
			// Only courseId, teacherId and the trimmed comment carry values; every other argument
			// is an empty string.
			freebaoService.rateStudent(courseId, teacherId, "", "", "", content, "", "");
			showProDialog();
			break;
		default:
			break;
		}
	}

	private void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * needFresh becomes the needResult extra, true only after a 736 success, so the caller can
	 * tell a submitted rating from a plain exit.
	 */
	private void changeActivity(boolean needFresh) {
		Intent intent = new Intent();
		intent.putExtra("courseId", courseId);
		intent.putExtra("needResult", needFresh);
		setResult(RESULT_OK, intent);
		finish();
		this.overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}

	@Override
	public void onSuccess(Object... arg) {
		int msgCode = Integer.valueOf(arg[0].toString());
		if (msgCode == 736) {
			hideProDialog();
			showToast(getString(R.string.cg_rate_success));
			changeActivity(true);
		} else if (msgCode == 767) {
			ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) arg[1];
			HashMap<String, Object> result = arrayList.get(0);
			// teacherAssessed is cast straight to Integer, so the reply must hold an Integer under
			// that key, not a String.
			int teacherAssessed = ((Integer) result.get("teacherAssessed")).intValue();
			// A value of 0 sets needComment and shows the box and button for writing, with the
			// button's enabled state still driven by the watcher. Any other value shows the saved
			// comment read-only, with submit hidden.
			if (teacherAssessed == 0) {
				needComment = true;
				summitBtn.setVisibility(View.VISIBLE);
				commentContent.setVisibility(View.VISIBLE);
			} else {
				needComment = false;
				String comment = result.get("comment").toString().trim();
				commentContent.setText(comment);
				summitBtn.setVisibility(View.INVISIBLE);
				commentContent.setHint("");
				commentContent.setEnabled(false);
				commentContent.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}
	}

	@Override
	public void onUpdateUI(Object... arg) {

	}

	@Override
	public void onException(Object... arg) {
		int msgCode = Integer.valueOf(arg[0].toString());
		// Only code 737 is handled. An exception shows arg[1] as text, while onError shows a fixed
		// failure message; both hide the dialog first.
		if (msgCode == 737) {
			hideProDialog();
			showToast(String.valueOf(arg[1]));
		}
	}

	@Override
	public void onError(Object... arg) {
		int msgCode = Integer.valueOf(arg[0].toString());
		if (msgCode == 737) {
			hideProDialog();
			showToast(getString(R.string.cg_rate_fail));
		}
	}

}
